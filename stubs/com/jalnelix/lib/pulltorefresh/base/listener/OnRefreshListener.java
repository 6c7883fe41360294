// Stand-in for the host app's in-house pull-to-refresh listener (not available here): told when a refresh or a load of more is wanted.
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface OnRefreshListener {
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
