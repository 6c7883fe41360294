// Stand-in for the host app's in-house pull-to-refresh header (not available here): a text line telling the pull, release and refreshing states.
package com.fenvolin.qualator.buyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class VDHeaderLoadingView extends FrameLayout implements PtrUIHandler {
    private final TextView stateText;

    public VDHeaderLoadingView(Context context) {
        this(context, null);
    }

    public VDHeaderLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        stateText = new TextView(context);
        stateText.setTextColor(0xFF999999);
        stateText.setGravity(Gravity.CENTER);
        stateText.setPadding(0, pad, 0, pad);
        stateText.setText("下拉刷新");
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stateText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        stateText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        stateText.setText("正在刷新…");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stateText.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
            boolean overOffset = indicator.getCurrentPosY() >= frame.getOffsetToRefresh();
            stateText.setText(overOffset ? "松开刷新" : "下拉刷新");
        }
    }
}
