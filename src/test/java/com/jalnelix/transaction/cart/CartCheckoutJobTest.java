/*
 * Selects cart items, taps the checkout button and follows where checkout leads: the split-order
 * dialog, coupon claiming, or straight to the order page. Each test opens the cart with its own
 * answers through open, which also keeps the activity for dialog lookups. The order page is
 * identified by orderPage from the next intent started on the application. Its items query
 * parameter shows which items were carried over.
 */
package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.order.OrderConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Checkout from the cart, split into separate orders where the server asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CartScreen.PHONE)
public class CartCheckoutJobTest {
    /**
     * Set by open. CartScreen.dialog needs the activity that hosts the split dialog.
     */
    private Activity activity;

    @Test
    public void checkoutOfItemsThatMustBeSplitOrdersTheChosenGroup() {
        // Selecting all makes the button read "结算(2)". The test taps the button by that exact
        // text, so the count must match.
        View cart = open(CartScreen.ANSWERS);
        cart.findViewById(R.id.checkbox_all_parent).performClick();
        Screens.idle();
        Screens.withText(cart, "结算(2)").performClick();
        Screens.idle();

        // One separateBuy request carries both selected items, grouped under their seller.
        assertEquals(Collections.singletonList("{\"shopItemInfos\":[{\"groupId\":\"g1001\",\"isOverseasSupplier\":0,"
                + "\"itemInfos\":[{\"itemId\":\"10001\",\"price\":\"39.90\",\"skuId\":\"20001\"},"
                + "{\"itemId\":\"10002\",\"price\":\"25.00\",\"skuId\":\"20002\"}],\"sellerId\":\"1001\"}]}"),
                CartScreen.requestsTo("vcart/separateBuy/1.0"));
        // The dialog lists each group with its count, total and its own "去结算" button, in the order
        // the answer gives them.
        View dialog = CartScreen.dialog(activity);
        assertEquals(Arrays.asList("请分开结算", "所选商品发货仓不同，需分开结算", "共计2件，合计", "¥79.80", "去结算",
                "共计1件，合计", "¥25.00", "去结算"), Screens.texts(dialog));
        // The split answer's groups are sent back to refresh promotions, one id list per group.
        assertTrue(Screens.requests().contains("vcart/refreshCartPromotion/1.0 "
                + "{\"groupedIds\":[[\"c1\"],[\"c2\"]],\"sdk_version\":\"5.8.7\",\"source\":\"native\"}"));

        ((ViewGroup) dialog.findViewById(R.id.content_rlv)).getChildAt(1)
                .findViewById(R.id.settle_balance_tv).performClick();

        // Child 1 is the second group (one item, ¥25.00), so only item 10002 reaches the order
        // page.
        assertEquals("10002_1_20002___", orderPage().getQueryParameter("items"));
    }

    @Test
    public void oneItemGoesStraightToTheOrderAfterClaimingItsCoupons() {
        View cart = open(CartScreen.ANSWERS);
        cart.findViewById(R.id.item_select_area).performClick();
        Screens.idle();
        Screens.withText(cart, "结算(1)").performClick();
        Screens.idle();

        // With a single item no split check is made. The flow goes straight to coupon claiming.
        assertEquals(Collections.emptyList(), CartScreen.requestsTo("vcart/separateBuy/1.0"));
        assertEquals(Collections.singletonList("{\"couponQueryList\":[{\"couponId\":5001,\"shopId\":1001}],"
                + "\"fromScope\":\"wdb_buyer\"}"),
                CartScreen.requestsTo("vmpcoupon/buyer.batchFetchShopCoupon/1.0"));
        // The toast count matches the single couponQueryList entry claimed above.
        assertEquals("已为您领取1张店铺优惠券", ShadowToast.getTextOfLatestToast());
        // The direct path writes more trailing empty fields than the split-group path checked in
        // the first test.
        assertEquals("10001_2_20001_____", orderPage().getQueryParameter("items"));
    }

    @Test
    public void whenTheSplitCheckFailsAllSelectedItemsAreOrderedTogether() throws Exception {
        // The separateBuy answer is given as null, so checkout has no split groups to offer.
        View cart = open(CartScreen.answersWith("vcart/separateBuy.json", null));
        cart.findViewById(R.id.checkbox_all_parent).performClick();
        Screens.idle();
        Screens.withText(cart, "结算(2)").performClick();
        Screens.idle();

        // Both selected items go in one order as comma-joined entries, in cart order.
        assertEquals("10001_2_20001_____,10002_1_20002_____", orderPage().getQueryParameter("items"));
    }

    @Test
    public void splitAnswerWithoutGroupsKeepsTheCartOpen() throws Exception {
        // The answer asks for a split but lists no groups.
        View cart = open(CartScreen.answersWith("vcart/separateBuy.json",
                "{\"needSeparate\":true,\"desc\":\"所选商品发货仓不同，需分开结算\"}"));
        cart.findViewById(R.id.checkbox_all_parent).performClick();
        Screens.idle();
        int refreshes = CartScreen.requestsTo("vcart/refreshCartPromotion/1.0").size();
        Screens.withText(cart, "结算(2)").performClick();
        Screens.idle();

        assertEquals(1, CartScreen.requestsTo("vcart/separateBuy/1.0").size());
        // An unchanged refresh count shows no group refresh was attempted; the cart stays with
        // "结算(2)" on screen.
        assertEquals(refreshes, CartScreen.requestsTo("vcart/refreshCartPromotion/1.0").size());
        assertTrue(Screens.texts(cart).toString(), Screens.texts(cart).contains("结算(2)"));
    }

    /**
     * Returns the decor view so text searches also cover views outside the content frame.
     */
    private View open(String answers) {
        activity = CartScreen.open(answers);
        return activity.getWindow().getDecorView();
    }

    /**
     * Each call takes the next recorded start, so calls must follow the order the activities were
     * started in.
     */
    private static Uri orderPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getData();
    }
}
