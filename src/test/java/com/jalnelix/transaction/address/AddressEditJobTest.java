/*
 * Drives the address editor end to end with answers from the thor/addr folder. It edits a loaded
 * address, fills it from pasted free text, and adds an address whose location comes from the map
 * web page through the JS bridge. Each path ends by saving, then checks the JSON sent to the
 * update or add API and how the Activity closes. The second test points the stubs.settings
 * property at a settings file, and tearDown clears it so later tests run without it.
 */
package com.jalnelix.transaction.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.widget.MapAddressWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Edit an address from the host and fill it by pasting a text; add one placed on the map page. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditJobTest {

    @Before
    public void setUp() {
        Screens.answersFrom("src/test/resources/thor/addr");
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.settings");
    }

    @Test
    public void pastedTextFillsTheLoadedAddressAndSaveUpdatesIt() {
        WdTransaction.getInstance().showUserAddressUpdate("30001");
        AddressEditActivityV1 edit = Screens.openStarted();
        // The editor loads the address by the id passed to showUserAddressUpdate before its fields
        // are filled.
        assertTrue(Screens.request("address/buyerGetAddressDetail/1.0").contains("\"buyer_address_id\":\"30001\""));
        assertEquals("张晓明", text(edit, R.id.address_name_edit));
        assertEquals("上海上海市徐汇区", text(edit, R.id.area_select_tv));

        ((EditText) edit.findViewById(R.id.ai_edit)).setText("王磊 13700001111 浙江省杭州市西湖区文三路259号");
        // The paste button parses the text; once the looper runs, the name, area and street are
        // replaced, with the area showing province, city and district joined.
        edit.findViewById(R.id.ai_txt_btn).performClick();
        Screens.idle();
        assertEquals("王磊", text(edit, R.id.address_name_edit));
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.area_select_tv));
        assertEquals("文三路259号", text(edit, R.id.address_detail_edit));

        edit.findViewById(R.id.save_btn).performClick();
        Screens.idle();
        String update = Screens.request("address/buyerUpdateAddress/1.0");
        // The city is sent as the numeric code 3301, not as the name shown in the area field.
        assertTrue(update, update.contains("\"addressId\":\"30001\"") && update.contains("\"buyerName\":\"王磊\"")
                && update.contains("\"city\":3301") && update.contains("\"street\":\"文三路259号\""));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void addressPlacedOnTheMapPageIsAdded() {
        System.setProperty("stubs.settings", "src/test/resources/thor/addr/settings.properties");
        WdTransaction.getInstance().showUserAddressAdd();
        AddressEditActivityV1 edit = Screens.openStarted();
        ((EditText) edit.findViewById(R.id.address_name_edit)).setText("王磊");
        ((EditText) edit.findViewById(R.id.phone_num_edit)).setText("13700001111");

        // Opening the location page adds the map web view as the last child of the decor view,
        // which is how the test finds it.
        edit.findViewById(R.id.tv_location).performClick();
        ViewGroup decor = (ViewGroup) edit.getWindow().getDecorView();
        MapAddressWebView map = (MapAddressWebView) decor.getChildAt(decor.getChildCount() - 1);
        // What the map page calls when the buyer confirms a point.
        ((WDBJSBridge.PageInterface) shadowOf((WebView) map.getView()).getJavascriptInterface("WDJSBridge"))
                .call("EditAddress", "updateAddress", "{\"province\":33,\"provinceName\":\"浙江省\",\"city\":3301,"
                        + "\"cityName\":\"杭州市\",\"street\":\"文三路259号\",\"longitude\":\"120.131\",\"latitude\":\"30.279\"}", "");
        // Only province and city are shown, because the map answer carries no district.
        assertEquals("浙江省杭州市", text(edit, R.id.area_select_tv));
        assertEquals("文三路259号", text(edit, R.id.address_detail_edit));

        edit.findViewById(R.id.save_btn).performClick();
        Screens.idle();
        String add = Screens.request("address/buyerAddAddress/1.0");
        assertTrue(add, add.contains("\"longitude\":\"120.131\"") && add.contains("\"province\":33")
                && add.contains("\"city\":3301"));
        // The new id comes from the add API's answer and is handed back as the Activity's result.
        assertEquals("30003", shadowOf(edit).getResultIntent().getStringExtra("NEW_ADDRESS_ID"));
    }

    private static String text(AddressEditActivityV1 edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }
}
