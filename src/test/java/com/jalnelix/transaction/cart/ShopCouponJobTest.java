/*
 * Robolectric tests of a shop's coupons. The cart's 领券 button must hand the host a coupon page
 * intent. The module's own coupon dialog is started directly for shop 1001. The first case catches
 * navigation with a Nav preprocessor. The dialog cases point Screens at an answer folder before
 * building the Activity, then check the requests sent and the texts and toasts shown.
 */
package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvolin.nav.Nav;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A shop's coupons from the cart (the host's coupon page; the module's own coupon dialog). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CartScreen.PHONE)
public class ShopCouponJobTest {

    @Test
    public void couponButtonOfAShopOpensTheHostCouponPageForItsItems() {
        final List<Intent> hostPages = new ArrayList<>();
        // The host app's navigator takes its own coupon page (here: records it).
        Nav.registerPreprocessor(new Nav.NavPreprocessor() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                // Only the goods_coupon_dialog path is recorded and answered with false; every
                // other intent is answered with true.
                if (!"/goods_coupon_dialog".equals(intent.getData().getPath())) {
                    return true;
                }
                hostPages.add(intent);
                return false;
            }
        });
        Activity cart = CartScreen.open(CartScreen.ANSWERS);

        Screens.withText(cart.getWindow().getDecorView(), "领券").performClick();

        // One tap must produce exactly one host page: for shop 1001, with both of its items 10001
        // and 10002, and with source cart.
        assertEquals(1, hostPages.size());
        Intent page = hostPages.get(0);
        assertEquals("weidianbuyer://wdb/goods_coupon_dialog", page.getDataString());
        assertEquals("1001", page.getStringExtra("shopId"));
        assertEquals(Arrays.asList("10001", "10002"), page.getStringArrayListExtra("itemIds"));
        assertEquals("cart", page.getStringExtra("source"));
    }

    @Test
    public void couponDialogListsTheShopCouponsAndClaimsOne() {
        Activity coupons = openCouponDialog(CartScreen.ANSWERS);
        View root = coupons.getWindow().getDecorView();
        // Opening the dialog asks for the shop's coupon list once, sending the SDK version and
        // shop id 1001.
        assertEquals(Collections.singletonList("{\"sdk_version\":\"5.8.7\",\"shop_id\":\"1001\"}"),
                CartScreen.requestsTo("vmpcoupon/getCouponListByShop/1.0"));
        assertEquals(Arrays.asList("领取优惠券", "￥10", "满99元可用", "店铺券", "领取", "￥5", "满50元可用", "单品券"),
                Screens.texts(root));

        // findViewById returns the first coupon_item in the tree. The claim request below shows
        // this is coupon 5001, the one whose texts include 领取.
        root.findViewById(R.id.coupon_item).performClick();
        Screens.idle();

        assertEquals(Collections.singletonList("{\"coupon_id\":\"5001\",\"sdk_version\":\"5.8.7\",\"shop_id\":\"1001\"}"),
                CartScreen.requestsTo("vmpcoupon/fetchShopCoupon/1.0"));
        assertEquals(coupons.getString(R.string.lib_transaction_get_coupon_success), ShadowToast.getTextOfLatestToast());
        // After a successful claim, no 领取 text remains anywhere in the dialog.
        assertFalse(Screens.texts(root).contains("领取"));
    }

    @Test
    public void shopWithoutCouponsSaysSo() throws Exception {
        // An empty coupon_list answer should produce the no-coupon toast while the dialog title
        // stays on screen.
        Activity coupons = openCouponDialog(
                CartScreen.answersWith("vmpcoupon/getCouponListByShop.json", "{\"coupon_list\":[]}"));

        assertEquals(coupons.getString(R.string.lib_transaction_shop_coupon_no), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(coupons.getWindow().getDecorView()).contains("领取优惠券"));
    }

    /** The coupon dialog as the host starts it for a shop. */
    private static Activity openCouponDialog(String answers) {
        Screens.answersFrom(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDialogActivity.class);
        // COUPON_SHOP_ID names the shop whose coupons are listed; 1001 matches the shop_id in the
        // expected requests.
        intent.putExtra("COUPON_SHOP_ID", "1001");
        Activity coupons = Robolectric.buildActivity(CouponDialogActivity.class, intent).setup().get();
        Screens.idle();
        return coupons;
    }
}
