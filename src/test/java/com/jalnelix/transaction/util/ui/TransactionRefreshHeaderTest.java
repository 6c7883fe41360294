/*
 * Checks that a TransactionRefreshHeader built without attributes shows the pull text 下拉刷新 when a
 * pull-to-refresh PtrFrameLayout prepares a refresh.
 */
package com.jalnelix.transaction.util.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.jalnelix.transaction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class TransactionRefreshHeaderTest {

    @Test
    public void pullToRefreshPrepareShowsThePullTextWhenTheLayoutGivesNoPullStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing null attributes means no layout supplies a pull style, which is the case this
        // test covers.
        TransactionRefreshHeader header = new TransactionRefreshHeader(activity, null);
        PtrFrameLayout frame = new PtrFrameLayout(activity);
        frame.setPullToRefresh(true);

        header.onUIRefreshPrepare(frame);

        TextView title = header.findViewById(R.id.refresh_header_title);
        assertEquals("下拉刷新", title.getText().toString());
    }
}
