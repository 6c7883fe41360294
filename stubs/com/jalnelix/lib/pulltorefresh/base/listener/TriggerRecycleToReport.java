// Stand-in for the host app's in-house exposure listener (not available here): told which list positions are on screen.
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface TriggerRecycleToReport {
    /**
     * firstVisiblePosition to lastVisiblePosition, both included, are on screen.
     */
    void triggerReport(int firstVisiblePosition, int lastVisiblePosition);
}
