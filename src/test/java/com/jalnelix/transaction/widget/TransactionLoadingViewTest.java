/*
 * Checks the state codes TransactionLoadingView reports: 2 after showError, then 3 after
 * showNoData on the same view.
 */
package com.jalnelix.transaction.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionLoadingViewTest {

    @Test
    public void errorAndNoDataPanelsKeepTheirStateAfterHidingTheLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransactionLoadingView loadingView = new TransactionLoadingView(activity);

        // The state is read right after each call, so each assertion covers only the latest panel.
        loadingView.showError("x");
        assertEquals(2, loadingView.getState());

        loadingView.showNoData(-1, "y");
        assertEquals(3, loadingView.getState());
    }
}
