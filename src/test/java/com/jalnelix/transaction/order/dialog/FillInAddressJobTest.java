/*
 * Drives the order confirmation page through Robolectric for a buyer with no address, from tapping
 * the address row to saving in the fill-in sheet, and checks the requests sent and the result the
 * sheet returns. Each step whose server answers differ first calls Screens.answersFrom with a
 * resource folder. Every click is followed by Screens.idle before anything is checked, and what
 * was sent is read back through Screens.request or Screens.requests. Two tests use the express
 * sheet opened by openFillInAddress, and the third turns on local delivery through the
 * stubs.settings system property.
 */
package com.jalnelix.transaction.order.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.address.AddressSelDialogActivity;
import com.jalnelix.transaction.order.OrderConfirmActivity;
import com.jalnelix.transaction.widget.MapAddressWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A buyer with no address fills the first one in from the order page (express or local delivery). */
@RunWith(RobolectricTestRunner.class)
public class FillInAddressJobTest {

    @Before
    public void setUp() {
        // Every test starts from the addr answer folder, and tests that need other answers switch
        // folders midway.
        Screens.answersFrom("src/test/resources/thor/addr");
    }

    @After
    public void tearDown() {
        // System properties outlive a single test in the same JVM, so the settings file set by the
        // local-delivery test is cleared after each test.
        System.clearProperty("stubs.settings");
    }

    @Test
    public void pastedFirstAddressIsAddedAndHandedToTheOrder() {
        FillInAddressDialogActivity fill = openFillInAddress();
        // The phone field is expected to be filled in before anything is typed.
        assertEquals("13700001111", ((TextView) fill.findViewById(R.id.phone_num_edit)).getText().toString());
        ((EditText) fill.findViewById(R.id.ai_edit)).setText("王磊 13700001111 浙江省杭州市西湖区文三路259号");
        // Pasting a line with name, phone and full address and then tapping recognition is
        // expected to fill the area field with its province, city and district part.
        fill.findViewById(R.id.ai_txt_btn).performClick();
        Screens.idle();
        assertEquals("浙江省杭州市西湖区", ((TextView) fill.findViewById(R.id.area_select)).getText().toString());

        fill.findViewById(R.id.save_btn).performClick();
        Screens.idle();
        // Saving must send buyerAddAddress with the recognised name in its JSON body, then finish
        // with RESULT_OK and hand the new id 30003 back as NEW_ADDRESS_ID.
        assertTrue(Screens.request("address/buyerAddAddress/1.0").contains("\"buyerName\":\"王磊\""));
        assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
        assertEquals("30003", shadowOf(fill).getResultIntent().getStringExtra("NEW_ADDRESS_ID"));
    }

    @Test
    public void recognitionWithoutRegionCodesClearsThePickedAreaSoSavingAsksForIt() {
        FillInAddressDialogActivity fill = openFillInAddress();
        // pick 浙江省 in the region picker (no cities below it)
        fill.findViewById(R.id.area_select).performClick();
        // The region picker is built from the intent that the area click started, so it gets the
        // extras the sheet put there.
        AddressSelDialogActivity regions = Robolectric.buildActivity(AddressSelDialogActivity.class,
                shadowOf(fill).getNextStartedActivity()).setup().get();
        Screens.idle();
        // The folder is switched only after the picker has loaded its first level, so the province
        // tap is answered from addr-end instead of addr.
        Screens.answersFrom("src/test/resources/thor/addr-end");
        RecyclerView list = regions.findViewById(R.id.recycler_view);
        // Position 1 is the row expected to hold 浙江省, as the next assertion checks.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.idle();
        assertEquals("浙江省", ((TextView) fill.findViewById(R.id.area_select)).getText().toString());

        // the recognition finds name, phone and street but no region
        Screens.answersFrom("src/test/resources/thor/addr-nocode");
        ((EditText) fill.findViewById(R.id.ai_edit)).setText("王磊 13700001111 文三路259号");
        fill.findViewById(R.id.ai_txt_btn).performClick();
        Screens.idle();
        // A recognition result without region codes must empty the area field rather than keep the
        // earlier pick.
        assertEquals("", ((TextView) fill.findViewById(R.id.area_select)).getText().toString());

        fill.findViewById(R.id.save_btn).performClick();
        Screens.idle();
        // With no area, saving shows the prompt toast and sends no add request. The request list
        // is the assertion message, so a failure shows what was sent.
        assertEquals("请输入所在地区", ShadowToast.getTextOfLatestToast());
        // The space after the version limits the match to this exact endpoint name, not one that
        // only begins with it.
        assertFalse(Screens.requests().toString(),
                Screens.requests().stream().anyMatch(r -> r.startsWith("address/buyerAddAddress/1.0 ")));
    }

    @Test
    public void localDeliveryFirstAddressIsCheckedAgainstTheShopOfTheOrder() {
        Screens.answersFrom("src/test/resources/thor/addr-local");
        // Both the addr-local answers and the settings file must be in place before the order page
        // opens, because the page is built from them.
        System.setProperty("stubs.settings", "src/test/resources/thor/addr/settings.properties");
        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001_0_0_0_0_0", "", "", "", "");
        OrderConfirmActivity order = Screens.openStarted();
        order.findViewById(R.id.edit_address_view).performClick();
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        // The address row must pass the order's shop id 60001 to the delivery sheet, which the
        // distance check later sends.
        assertEquals("60001", intent.getStringExtra("shopId"));

        FillInDeliveryAddressDialogActivity fill = Robolectric.buildActivity(FillInDeliveryAddressDialogActivity.class,
                intent).setup().get();
        ((EditText) fill.findViewById(R.id.address_name_edit)).setText("王磊");
        fill.findViewById(R.id.address_layout).performClick();
        ViewGroup decor = (ViewGroup) fill.getWindow().getDecorView();
        // Tapping the address row adds the map web view as the last child of the window's decor
        // view. The test takes it from there and calls updateAddress through its bridge, as the
        // map page would.
        MapAddressWebView map = (MapAddressWebView) decor.getChildAt(decor.getChildCount() - 1);
        ((WDBJSBridge.PageInterface) shadowOf((WebView) map.getView()).getJavascriptInterface("WDJSBridge"))
                .call("EditAddress", "updateAddress", "{\"province\":33,\"provinceName\":\"浙江省\",\"city\":3301,"
                        + "\"street\":\"文三路259号\",\"house_num\":\"8号楼808室\",\"longitude\":\"120.131\",\"latitude\":\"30.279\"}", "");
        fill.findViewById(R.id.save_btn).performClick();
        Screens.idle();

        // Saving is expected to check the distance using the order's shop id and the picked
        // latitude. It then adds the address with the house number from the map page and returns
        // 30004.
        String check = Screens.request("cityexpress/expressfee.template.distance/1.0");
        assertTrue(check, check.contains("\"shopId\":\"60001\"") && check.contains("\"lat\":\"30.279\""));
        assertTrue(Screens.request("address/buyerAddAddress/1.0").contains("\"house_num\":\"8号楼808室\""));
        assertEquals("30004", shadowOf(fill).getResultIntent().getStringExtra("NEW_ADDRESS_ID"));
    }

    /** The order page of a buyer with no address opens the express address sheet. */
    private static FillInAddressDialogActivity openFillInAddress() {
        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001_0_0_0_0_0", "", "", "", "");
        OrderConfirmActivity order = Screens.openStarted();
        order.findViewById(R.id.edit_address_view).performClick();
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        // The test fails here if the address row opened a different sheet than the express one.
        assertEquals(FillInAddressDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FillInAddressDialogActivity.class, intent).setup().get();
    }
}
