// Stand-in for the host app's in-house exposure list contract (not available here): a list that tells its first and last visible positions.
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

public interface TriggerReportRecycleView {
    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
