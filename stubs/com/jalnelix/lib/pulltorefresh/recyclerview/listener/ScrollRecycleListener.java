// Stand-in for the host app's in-house scroll listener (not available here): told of scroll state changes and scroll steps of a list.
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

import android.view.ViewGroup;

public interface ScrollRecycleListener {
    void onScrollStateChanged(ViewGroup parent, int newState);

    void onScroll(ViewGroup parent, int dx, int dy);
}
