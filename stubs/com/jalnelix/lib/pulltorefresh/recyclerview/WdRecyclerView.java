// Stand-in for the host app's in-house refreshable list (not available here): a RecyclerView with header/footer rows, refresh, load-more at the end and exposure reports.
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The list shows header views, then the adapter's rows, then footer views, in that order of
 * positions. When the user scrolls to the end (modes PULL_FROM_END and BOTH) the refresh
 * listener's onPullUpToRefresh runs once, until onRefreshComplete, onAutoLoadingFinish or
 * pauseAutoLoading; pauseAutoLoading stops it until reopenPullUp.
 */
public class WdRecyclerView extends WdPullToRefreshBase {
    private final ReportRecycleView mRecyclerView;
    private final ViewsAdapter mHeaders = new ViewsAdapter();
    private final ViewsAdapter mFooters = new ViewsAdapter();
    private BaseQuickAdapter<?> mAdapter;
    private ConcatAdapter mWithViews;
    private RecyclerView.ItemDecoration mDefaultDecoration;
    private ScrollRecycleListener mScrollListener;
    private RecycleViewOnScrollListener mReportListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingReport;
    private boolean mLoadingMore;
    private boolean mAutoLoadPaused;

    public WdRecyclerView(Context context) {
        this(context, null);
    }

    public WdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new ReportRecycleView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mDefaultDecoration = new LinearLayoutItemDecoration(context);
        mRecyclerView.addItemDecoration(mDefaultDecoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(recyclerView, dx, dy);
                }
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ReportRecycleView getContentView() {
        return mRecyclerView;
    }

    public void setAdapter(BaseQuickAdapter<?> adapter) {
        mAdapter = adapter;
        ConcatAdapter.Config config = new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build();
        mWithViews = adapter == null ? null : new ConcatAdapter(config, mHeaders, adapter, mFooters);
        showAdapter();
    }

    /**
     * The list shows the adapter itself until it has a header or footer view.
     */
    private void showAdapter() {
        RecyclerView.Adapter<?> shown = mHeaders.getItemCount() + mFooters.getItemCount() == 0 ? mAdapter : mWithViews;
        if (mRecyclerView.getAdapter() != shown) {
            mRecyclerView.setAdapter(shown);
        }
    }

    /**
     * A grid keeps its own span lookup if it has one; otherwise header and footer rows take the
     * full width.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            if (grid.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int rows = mAdapter == null ? 0 : mAdapter.getItemCount();
                        int row = position - mHeaders.getItemCount();
                        return row >= 0 && row < rows ? 1 : grid.getSpanCount();
                    }
                });
            }
        }
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Replaces the default divider.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        removeDefaultItemDecoration();
        mDefaultDecoration = decoration;
        mRecyclerView.addItemDecoration(decoration);
    }

    public void removeDefaultItemDecoration() {
        if (mDefaultDecoration != null) {
            mRecyclerView.removeItemDecoration(mDefaultDecoration);
            mDefaultDecoration = null;
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        showAdapter();
    }

    public void removeAllHeadView() {
        mHeaders.clear();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        showAdapter();
    }

    public void removeAllFooterView() {
        mFooters.clear();
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void setOnScrollChangeListener(ScrollRecycleListener listener) {
        mScrollListener = listener;
    }

    public void setTriggerRecycleToReportListener(TriggerRecycleToReport trigger) {
        setTriggerRecycleToReportListener(trigger, 0);
    }

    /**
     * The trigger hears the visible positions once the list has rested for delayMillis: after a
     * scroll stops and after new rows are laid out.
     */
    public void setTriggerRecycleToReportListener(final TriggerRecycleToReport trigger, final int delayMillis) {
        if (mReportListener == null) {
            mReportListener = new RecycleViewOnScrollListener(mRecyclerView);
            mReportListener.closeExposureFilter();
            mRecyclerView.addOnScrollListener(mReportListener);
        }
        mReportListener.setTriggerRecycleToReport(trigger == null ? null : new TriggerRecycleToReport() {
            @Override
            public void triggerReport(final int first, final int last) {
                if (mPendingReport != null) {
                    mHandler.removeCallbacks(mPendingReport);
                }
                mPendingReport = new Runnable() {
                    @Override
                    public void run() {
                        trigger.triggerReport(first, last);
                    }
                };
                mHandler.postDelayed(mPendingReport, Math.max(0, delayMillis));
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        mLoadingMore = false;
    }

    public void onAutoLoadingFinish() {
        mLoadingMore = false;
    }

    /**
     * No more loads at the end of the list until reopenPullUp.
     */
    public void pauseAutoLoading() {
        mAutoLoadPaused = true;
        mLoadingMore = false;
    }

    public void reopenPullUp() {
        mAutoLoadPaused = false;
    }

    private void loadMore() {
        if (mMode == Mode.DISABLED || mOnRefreshListener == null || mAdapter == null || mAdapter.getItemCount() == 0
                || mLoadingMore || mAutoLoadPaused || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mOnRefreshListener.onPullUpToRefresh();
    }

    /**
     * Rows that each show one given view (headers or footers).
     */
    private static class ViewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // View types far below the adapters' own, one per view ever added.
        private static int sNextType = Integer.MIN_VALUE / 2;
        private final List<View> mViews = new ArrayList<>();
        private final List<Integer> mTypes = new ArrayList<>();

        void add(View view) {
            mViews.add(view);
            mTypes.add(sNextType++);
            notifyItemInserted(mViews.size() - 1);
        }

        void clear() {
            int count = mViews.size();
            mViews.clear();
            mTypes.clear();
            notifyItemRangeRemoved(0, count);
        }

        @Override
        public int getItemCount() {
            return mViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mTypes.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mViews.get(mTypes.indexOf(viewType));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
