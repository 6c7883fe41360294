// Stand-in for the host app's in-house load-more footer base (not available here): a footer view that can show loading.
package com.jalnelix.lib.pulltorefresh.base.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseLoadMoreView extends FrameLayout {

    public BaseLoadMoreView(Context context) {
        super(context);
    }

    public BaseLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows that more rows are being loaded.
     */
    public abstract void onLoading();
}
