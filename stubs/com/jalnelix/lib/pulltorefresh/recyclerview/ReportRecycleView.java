// Stand-in for the host app's in-house exposure list (not available here): an androidx RecyclerView that tells its visible positions.
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.recyclerview.listener.TriggerReportRecycleView;

public class ReportRecycleView extends RecyclerView implements TriggerReportRecycleView {

    public ReportRecycleView(Context context) {
        super(context);
    }

    public ReportRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getFirstVisiblePosition() {
        return getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() : NO_POSITION;
    }

    @Override
    public int getLastVisiblePosition() {
        return getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() : NO_POSITION;
    }
}
