// Stand-in for the host app's in-house grid layout manager (not available here): a vertical androidx grid.
package com.jalnelix.lib.pulltorefresh.recyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class WdGridLayoutManager extends GridLayoutManager {

    public WdGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
