/*
 * Reports a RecyclerView's visible position range once scrolling has stayed stopped for
 * Constants.SPOOR_TRACK_TIME. Going idle posts a delayed message to a background handler, and
 * dragging or settling removes it, so a report follows only an idle period that lasts the full
 * delay. The report runs on the shared background thread, which reads the visible positions from
 * the list at that moment.
 */
package com.jalnelix.transaction.widget;

import com.jalnelix.transaction.util.Constants;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.instrument.thread.ShadowHandlerThread;
import com.jalnelix.android.lib.instrument.thread.ShadowThread;

/**
  RecyclerView 滚动判断, 停止滚动1秒后上报可见范围
 **/
public class SpoorScrollListener  extends RecyclerView.OnScrollListener {

    private SpoorReporter reporter;
    private TransactionRecycleView recycleView;
    /**
     * Static, so all instances share one looper thread.
     */
    private static HandlerThread spoorThread;
    private Handler handler;

    public SpoorScrollListener(TransactionRecycleView recycleView, SpoorReporter reporter) {
        super();
        this.recycleView = recycleView;
        this.reporter = reporter;
        // The thread is shared by all listeners and started only once.
        if (spoorThread == null) {
            spoorThread = ShadowHandlerThread.newHandlerThread("spoorThread", "\u200bcom.jalnelix.transaction.widget.TransactionSpoorOnScrollListener");
            ShadowThread.setThreadName(spoorThread, "\u200bcom.jalnelix.transaction.widget.TransactionSpoorOnScrollListener").start();
        }
        handler = new Handler(spoorThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message code 1 is the delayed report. Positions are read when the message runs,
                // not when scrolling stopped.
                if (msg.what == 1 && SpoorScrollListener.this.reporter != null) {
                    SpoorScrollListener.this.reporter.reportRange(SpoorScrollListener.this.recycleView.getFirstVisiblePosition(), SpoorScrollListener.this.recycleView.getLastVisiblePosition());
                }
            }
        };
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (handler != null && reporter != null) {
                // Cancels any pending report so a resumed scroll does not report a range that is
                // out of date.
                handler.removeMessages(1);
                Log.i("TriggerListToReport", "timer_cancel");
            }
        } else {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (handler != null && reporter != null) {
                    // Starts the delay on idle; scrolling again before it elapses removes the
                    // message in the branch above.
                    handler.sendEmptyMessageDelayed(1, Constants.SPOOR_TRACK_TIME);
                    Log.i("TriggerListToReport", "scrol_end");
                }
            }
        }
    }
}
