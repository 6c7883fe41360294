/*
 * Callback that receives the first and last visible positions after scrolling settles.
 */
package com.jalnelix.transaction.widget;

public interface TransactionSpoorReporter {
    void triggerReport(int first, int last);
}
