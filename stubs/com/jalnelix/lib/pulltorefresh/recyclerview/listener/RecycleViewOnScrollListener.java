// Stand-in for the host app's in-house exposure scroll listener (not available here): reports the visible positions when a list comes to rest.
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;

/**
 * Add it to the list with addOnScrollListener. It reports when scrolling stops and when the
 * rows on screen change while the list is at rest (new data laid out). The exposure filter, on
 * until closed, skips a report of the same range as the last one.
 */
public class RecycleViewOnScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView mRecyclerView;
    private TriggerRecycleToReport mTrigger;
    private boolean mFilter = true;
    private int mLastFirst = RecyclerView.NO_POSITION;
    private int mLastLast = RecyclerView.NO_POSITION;

    public RecycleViewOnScrollListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setTriggerRecycleToReport(TriggerRecycleToReport trigger) {
        mTrigger = trigger;
    }

    public void closeExposureFilter() {
        mFilter = false;
    }

    /**
     * Forgets the last reported range, so the next report goes out even if it is the same.
     */
    public void clearExpouseFilter() {
        mLastFirst = RecyclerView.NO_POSITION;
        mLastLast = RecyclerView.NO_POSITION;
    }

    public void callReport() {
        report(false);
    }

    public void callReportForce() {
        report(true);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            report(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            report(false);
        }
    }

    private void report(boolean force) {
        if (mTrigger == null) {
            return;
        }
        int first;
        int last;
        if (mRecyclerView instanceof TriggerReportRecycleView) {
            first = ((TriggerReportRecycleView) mRecyclerView).getFirstVisiblePosition();
            last = ((TriggerReportRecycleView) mRecyclerView).getLastVisiblePosition();
        } else if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            first = manager.findFirstVisibleItemPosition();
            last = manager.findLastVisibleItemPosition();
        } else {
            return;
        }
        if (first < 0 || last < first) {
            return;
        }
        if (!force && mFilter && first == mLastFirst && last == mLastLast) {
            return;
        }
        mLastFirst = first;
        mLastLast = last;
        mTrigger.triggerReport(first, last);
    }
}
