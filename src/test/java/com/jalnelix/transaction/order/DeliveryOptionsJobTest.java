/*
 * Robolectric tests that drive the delivery rows of the order confirmation page opened by
 * OrderPage.open() with the order2 answers. Rows are tapped by their visible text, and the tests
 * then check either the last request recorded by Screens or the texts the page shows afterwards. A
 * fresh page is built before every test and its decor view is kept in root. Rows in separate
 * screens or dialogs are searched under those windows' own decor views instead. The tall screen
 * qualifier gives every row room to be laid out, so lookups by text can reach it.
 */
package com.jalnelix.transaction.order;

import static com.jalnelix.transaction.order.OrderPage.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Pattern;

/** Delivery options of the order page: express type, self-pickup point, time slot, shipping insurance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class DeliveryOptionsJobTest {
    /**
     * Decor view of the page opened for the current test; taps and text checks on the order page
     * itself search under it.
     */
    private View root;

    @Before
    public void openOrder() {
        // open() hands back an ActivityController that is already set up, and get() yields the
        // activity whose window is searched.
        root = OrderPage.open().get().getWindow().getDecorView();
    }

    @Test
    public void expressTypeChoiceReconfirmsTheShop() {
        OrderPage.tap(root, "配送方式");
        // The express type chooser is its own activity, so its option is looked up under that
        // activity's decor view rather than root.
        Activity dialog = Screens.openStarted();
        OrderPage.tap(dialog.getWindow().getDecorView(), "同城配送");
        Screens.idle();

        // Choosing the option must send a reconfirm whose body has express_type 8 directly before
        // the item list; the request text is the failure message.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/ReConfirmOrder/1.0") && lastRequest().contains("\"express_type\":\"8\",\"item_list\":[{"));
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("同城配送"));
    }

    @Test
    public void shopTotalWithoutCentsAfterReconfirmShowsNoOldCents() {
        // Before any reconfirm, the cents part of the total comes from the order2 answers.
        assertEquals("00", text(R.id.price_total_dec));
        OrderPage.tap(root, "配送方式");
        Activity dialog = Screens.openStarted();
        // the reconfirmed first shop costs a whole "88"
        Screens.answersFrom("src/test/resources/thor/order-price");
        OrderPage.tap(dialog.getWindow().getDecorView(), "同城配送");
        Screens.idle();

        assertEquals("88", text(R.id.price_total_int));
        // A whole total leaves the cents view empty instead of keeping the "00" shown before.
        assertEquals("", text(R.id.price_total_dec));
    }

    @Test
    public void pickupPointChosenFromTheListIsShownAndSubmitted() {
        OrderPage.tap(root, "到店自提");
        OrderPage.tap(root, "文三路门店");
        // Granted after the taps but before the list screen is brought up, so that screen starts
        // with location permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity points = Screens.openStarted();
        // The list is fetched for seller 60001, the first shop of the order.
        assertTrue(lastRequest(), lastRequest().startsWith("address/buyerGetSellerAddressList/2.0") && lastRequest().contains("\"seller_id\":\"60001\""));
        OrderPage.tap(points.getWindow().getDecorView(), "西溪门店");

        // Picking a point closes the list and puts that point's address on the order page.
        assertTrue(points.isFinishing());
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("杭州市西湖区西溪路8号"));
        OrderPage.tap(root, "提交订单");
        // The chosen point's id, 70002, is what CreateOrder carries as self_address_id.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/CreateOrder/1.0") && lastRequest().contains("\"self_address_id\":\"70002\""));
    }

    @Test
    public void timeSlotPickedForAShopIsSentWithTheOrder() {
        OrderPage.tap(root, "送达时间");
        // The time slot picker is a dialog on the page, not a started activity, so it is taken
        // from ShadowDialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OrderPage.tap(dialog, "明天");
        OrderPage.tap(dialog, "14:00-18:00");

        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("明天 14:00-18:00"));
        OrderPage.tap(root, "提交订单");
        // The date part depends on the day the test runs, so only its yyyy-mm-dd shape is matched
        // before the chosen slot.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/CreateOrder/1.0") && Pattern.compile("\"expect_delivery_time\":\"\\d{4}-\\d\\d-\\d\\d 14:00-18:00\"").matcher(lastRequest()).find());
    }

    @Test
    public void shippingInsuranceOpensItsExplanation() {
        OrderPage.tap(root, "运费险");
        Activity insurance = Screens.openStarted();

        WebView web = insurance.findViewById(R.id.webview);
        // The insurance row opens a screen whose WebView must have loaded this explanation page
        // last.
        assertEquals("https://pages.example/insurance.html", shadowOf(web).getLastLoadedUrl());
    }

    private String text(int id) {
        // Reads the text of a view under root by id; the view must be a TextView for the cast to
        // succeed.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
