// Stand-in for the host app's in-house load-more footer (not available here): a full-width row with a spinner.
package com.jalnelix.lib.pulltorefresh.base.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class DefaultLoadMoreFooterView extends BaseLoadMoreView {
    private final ProgressBar mProgress;

    public DefaultLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public DefaultLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.INVISIBLE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }
}
