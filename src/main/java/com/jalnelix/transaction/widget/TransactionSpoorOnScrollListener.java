/*
 * Reports which list positions stayed visible once scrolling has rested for
 * Constants.SPOOR_TRACK_TIME. Reaching idle queues a delayed message on a handler bound to a
 * shared background thread, and starting a drag or fling removes it. Only a pause that lasts the
 * full delay reaches TransactionSpoorReporter.triggerReport, with the RecyclerView's first and
 * last visible positions.
 */
package com.jalnelix.transaction.widget;

import com.jalnelix.transaction.util.Constants;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class TransactionSpoorOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int MSG_TRIGGER = 1;
    private TransactionSpoorReporter mTriggerRecycleToReport;
    private TransactionRecycleView mRecyclerView;
    private Handler mHandler;
    private HandlerThread timerThread;
    /**
     * Static, so the thread is created once and reused by every later listener.
     */
    private static HandlerThread sTimerThread;


    public TransactionSpoorOnScrollListener(TransactionRecycleView recyclerView, TransactionSpoorReporter triggerRecycleToReport) {
        this.mRecyclerView = recyclerView;
        this.mTriggerRecycleToReport = triggerRecycleToReport;
        // All instances share one HandlerThread, started by the first instance.
        if (sTimerThread == null) {
            sTimerThread = new HandlerThread("spoorThread");
            sTimerThread.start();
        }
        timerThread = sTimerThread;
        if (mHandler == null) {
            // handleMessage runs on the shared background thread, so triggerReport and the
            // position queries are called off the main thread.
            mHandler = new Handler(timerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_TRIGGER:
                            if (mTriggerRecycleToReport != null)
                                mTriggerRecycleToReport.triggerReport(mRecyclerView.getFirstVisiblePosition(), mRecyclerView.getLastVisiblePosition());
                            break;
                    }
                }
            };
        }
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (mHandler != null && mTriggerRecycleToReport != null) {
                // Cancels a report still pending from the last idle state, so scrolling again
                // restarts the wait.
                mHandler.removeMessages(MSG_TRIGGER);
                Log.i("TriggerListToReport", "timer_cancel");
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mHandler != null && mTriggerRecycleToReport != null) {
                // Settling also cancels, so after a fling the full delay starts again only once
                // the list stops.
                mHandler.sendEmptyMessageDelayed(MSG_TRIGGER, Constants.SPOOR_TRACK_TIME);
                Log.i("TriggerListToReport", "scrol_end");
            }
        }
    }
}
