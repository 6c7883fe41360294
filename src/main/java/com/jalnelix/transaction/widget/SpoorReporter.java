/*
 * Callback receiving the first and last visible list positions.
 */
package com.jalnelix.transaction.widget;

public interface SpoorReporter {
    void reportRange(int firstVisiblePos, int lastVisiblePos);
}
