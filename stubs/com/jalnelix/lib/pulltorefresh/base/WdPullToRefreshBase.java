// Stand-in for the host app's in-house pull-to-refresh base widget (not available here): holds the mode and fires the refresh listener.
package com.jalnelix.lib.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;

/**
 * A vertical container for a scrolling content view. There is no pull gesture: {@link #refresh()}
 * starts a pull-down refresh, and subclasses start a pull-up load when the content reaches its end.
 */
public class WdPullToRefreshBase extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_END, BOTH
    }

    protected Mode mMode = Mode.BOTH;
    protected OnRefreshListener mOnRefreshListener;
    protected boolean mRefreshing;

    public WdPullToRefreshBase(Context context) {
        this(context, null);
    }

    public WdPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Does what a pull-down gesture does: asks the listener to reload, in mode BOTH only.
     */
    public void refresh() {
        if (mMode == Mode.BOTH && mOnRefreshListener != null && !mRefreshing) {
            mRefreshing = true;
            mOnRefreshListener.onPullDownToRefresh();
        }
    }

    /**
     * Ends a running refresh or load, so the next one can start.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
    }
}
