/*
 * Checks that WdTransaction.addCart, called as another module would call it, sends one
 * vcart/addCart request with the given item, SKU, count and pay type. The result is then broadcast
 * locally and the cart refresh flag is raised, without any screen opening. Answers come from the
 * thor/sku folder, and a local receiver records each action_add_cart broadcast.
 */
package com.jalnelix.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Another module adds an item to the cart through WdTransaction.addCart. */
@RunWith(RobolectricTestRunner.class)
public class AddCartJobTest {

    @Test
    public void addToCartFromAnotherModule() {
        Screens.answersFrom("src/test/resources/thor/sku");
        // Collects every add-cart broadcast so the test can assert that exactly one arrived.
        final List<Intent> added = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                added.add(intent);
            }
        }, new IntentFilter("action_add_cart"));
        // Cleared first, so a true flag at the end can only come from this addCart call.
        WdTransaction.getInstance().setCartRefreshFlag(false);

        // as the module's callers pass them: item id first, then the SKU
        WdTransaction.getInstance().addCart("10001", "20003", "2", "0");
        // The server answer and the broadcast wait on the main looper, so nothing is recorded
        // until it runs.
        Screens.idle();

        assertTrue(Screens.requests().contains(
                "vcart/addCart/2.0 {\"count\":\"2\",\"itemId\":\"10001\",\"payType\":\"0\",\"sdk_version\":\"5.8.7\",\"skuId\":\"20003\"}"));
        assertEquals(1, added.size());
        assertTrue(added.get(0).getBooleanExtra("action_add_cart_result", false));
        assertEquals("3", added.get(0).getStringExtra("action_add_cart_item_count"));
        assertTrue(WdTransaction.getInstance().isCartRefreshFlag());
        // the preprocessor stops the navigation: no screen opens
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
