// Stand-in for the host app's in-house list divider (not available here): a one-dp line under each row of a vertical list.
package com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration;

import android.content.Context;

public class LinearLayoutItemDecoration extends BaseItemDecoration {

    public LinearLayoutItemDecoration(Context context) {
        super(Math.max(1, (int) context.getResources().getDisplayMetrics().density));
    }
}
