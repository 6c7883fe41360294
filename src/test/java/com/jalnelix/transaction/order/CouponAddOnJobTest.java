/*
 * Robolectric tests of the add-on flow from the order page: from the shop coupon list to the
 * add-on item page, adding one item there, and returning to the order. A separate case covers an
 * item search whose answer fails. The very tall screen qualifier lets the whole order page lay
 * out. After each step, the first case checks the last one or two recorded requests.
 */
package com.jalnelix.transaction.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** From an unusable shop coupon of the order, add items that reach its threshold, then back to the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class CouponAddOnJobTest {

    @Test
    public void addOnItemsForACouponUpdateTheOrderOnReturn() {
        ActivityController<OrderConfirmActivity> page = OrderPage.open();
        OrderPage.tap(page.get().getWindow().getDecorView(), "店铺优惠券");
        Activity coupons = Screens.openStarted();
        coupons.findViewById(R.id.tv_goto_make_up).performClick();
        Activity addOn = Screens.openStarted();

        List<String> texts = Screens.texts(addOn.getWindow().getDecorView());
        // The add-on page must list 海南香蕉 with an add button and a 12.00 gap. Before that, it must
        // have asked the price gap for coupon c1 of owner 60001.
        assertTrue(texts.toString(), texts.contains("海南香蕉") && texts.contains("加购") && texts.contains("还差12.00元可享受优惠"));
        assertTrue(Screens.requests().toString(), Screens.requests().toString().contains(
                "buyerShopCoupon.calculatePriceDiff/1.0 {\"couponId\":\"c1\",\"couponOwnerId\":\"60001\",\"firstEntryTime\":1700000000000"));

        addOn.findViewById(R.id.add_cart).performClick();
        Screens.idle();
        List<String> requests = Screens.requests();
        // Adding sends the cart add for item 10003 and then asks for the price gap again; these
        // are the last two requests, in that order.
        assertTrue(requests.toString(), requests.get(requests.size() - 2).startsWith("vcart/addCart/2.0 {\"count\":\"1\",\"itemId\":\"10003\""));
        assertTrue(requests.toString(), requests.get(requests.size() - 1).startsWith("promotion/buyerShopCoupon.calculatePriceDiff"));

        addOn.finish();
        Screens.idle();
        // Pausing and resuming the order page stands in for returning from the add-on page. It
        // must fetch add-on items added since 1700000000000 and then send 10003 with quantity 1.
        page.pause().resume();
        Screens.idle();
        requests = Screens.requests();
        assertTrue(requests.toString(), requests.get(requests.size() - 2).startsWith("vcart/getAddOnItem/3.0 {\"addTimeFrom\":1700000000000"));
        assertTrue(requests.toString(), requests.get(requests.size() - 1).contains("{\"item_id\":\"10003\",\"quantity\":1"));
        page.pause().stop().destroy();
    }

    @Test
    public void aFailedItemSearchShowsTheServerMessage() {
        // The failing answers make the item search fail. The intent carries an empty ItemInfo
        // list, shop 60001 and coupon c1, and the page must show the server's description.
        Screens.answersFrom("src/test/resources/thor/order2/failing");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOnItemFromOrderActivity.class)
                .putExtra("itemIds", new ArrayList<ItemInfo>()).putExtra("shopId", "60001").putExtra("coupon_id", "c1");
        Activity addOn = Robolectric.buildActivity(AddOnItemFromOrderActivity.class, intent).setup().get();
        Screens.idle();

        assertTrue(Screens.texts(addOn.getWindow().getDecorView()).contains("服务繁忙，请稍后再试"));
    }
}
