/*
 * RecyclerView that turns off change animations and exposes the first and last visible positions
 * for linear and grid layouts. Given a reporter, it wires a SpoorScrollListener so those positions
 * are reported after scrolling stops. Failures while restoring saved state are caught and printed
 * instead of thrown.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jalnelix.lib.pulltorefresh.recyclerview.listener.TriggerReportRecycleView;

public class TransactionRecycleView extends RecyclerView implements TriggerReportRecycleView {

    public TransactionRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With change animations off, an item change rebinds in place instead of cross-fading
        // between old and new item views.
        ItemAnimator itemAnimator = this.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // Stays 0 when there is no layout manager or it is another kind; LinearLayoutManager
        // itself returns NO_POSITION (-1) when nothing is visible.
        int result = 0;
        if(layoutManager instanceof LinearLayoutManager) {
            result = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if(layoutManager instanceof GridLayoutManager) {
            result = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return result;
    }

    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        int result = 0;
        if(layoutManager instanceof LinearLayoutManager) {
            result = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if(layoutManager instanceof GridLayoutManager) {
            result = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return result;
    }

    /**
     * A null reporter is ignored. Each call adds a new listener, so two calls produce two reports
     * per idle period.
     */
    public void setSpoorReport(SpoorReporter reporter) {
        if (reporter == null) return;
        SpoorScrollListener spoor = new SpoorScrollListener(this, reporter);
        addOnScrollListener(spoor);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // 恢复状态失败时忽略异常
        try {
            super.onRestoreInstanceState(state);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
