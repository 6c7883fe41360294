/*
 * Drives the address editor, region picker, dialing-code list and order-confirm location screens
 * through their public entry points, then asserts on shown text and on recorded request strings.
 * Before each step that sends a request, Screens.answersFrom switches the answer directory so that
 * request gets the intended reply; addr-end is selected just before the pick that should end the
 * region choice. Each started screen is captured from the shadow of its starter and built with
 * open, which also idles the main looper. This lets pending callbacks settle before the next
 * assertion runs.
 */
package com.jalnelix.transaction.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.dialog.SelectLocationDialogInConfirmActivity;
import com.jalnelix.transaction.order.OrderConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Pick the region and the dialing code in the editor; confirm the precise location of an order address. */
@RunWith(RobolectricTestRunner.class)
public class SelectRegionCountryLocationJobTest {

    @Before
    public void setUp() {
        // Every test starts from the addr answers. The tests that need other replies switch
        // directories before the calls those replies serve.
        Screens.answersFrom("src/test/resources/thor/addr");
    }

    @Test
    public void pickedRegionAndCountryCodeReachTheEditor() {
        WdTransaction.getInstance().showUserAddressAdd();
        AddressEditActivityV1 edit = Screens.openStarted();

        edit.findViewById(R.id.area_select_tv).performClick();
        // The picker is not launched by Robolectric on its own. open builds it from the intent the
        // editor recorded, so the editor and picker are two live activities sharing the recorded
        // requests.
        AddressSelDialogActivity regions = open(shadowOf(edit).getNextStartedActivity(), AddressSelDialogActivity.class);
        // The switch has to come before the row click: that click's request decides whether the
        // list offers another level or the choice ends and the picker finishes.
        Screens.answersFrom("src/test/resources/thor/addr-end");
        row(regions, R.id.recycler_view, 1).performClick();
        // Idling runs the queued result delivery. Without it the isFinishing and editor-text
        // assertions would see the state before the pick.
        Screens.idle();
        assertTrue(regions.isFinishing());
        assertEquals("浙江省", text(edit, R.id.area_select_tv));

        edit.findViewById(R.id.country_code).performClick();
        // Switched back before the country list opens, so its load is served from addr rather than
        // addr-end.
        Screens.answersFrom("src/test/resources/thor/addr");
        CountrySelActivity countries = open(shadowOf(edit).getNextStartedActivity(), CountrySelActivity.class);
        row(countries, R.id.recycler_view, 2).performClick();
        assertEquals("+852", text(edit, R.id.country_code));
    }

    @Test
    public void changingTheAreaOfARegionWithATownDropsTheTown() {
        WdTransaction.getInstance().showUserAddressUpdate("30001");
        AddressEditActivityV1 edit = Screens.openStarted();
        // the stored region ends at the area: the dialog asks once for its towns
        edit.findViewById(R.id.area_select_tv).performClick();
        AddressSelDialogActivity regions = open(shadowOf(edit).getNextStartedActivity(), AddressSelDialogActivity.class);
        // Recorded requests have the form "api/version JSON". The trailing space in the prefix
        // keeps longer API names that share the prefix from being counted.
        assertEquals(1, Screens.requests().stream().filter(r -> r.startsWith("address/baseGetSortedSubAddress/1.0 ")
                && r.contains("\"region\":\"4\"")).count());
        row(regions, R.id.recycler_view, 0).performClick();
        assertEquals("上海上海市徐汇区安徽省", text(edit, R.id.area_select_tv));

        edit.findViewById(R.id.area_select_tv).performClick();
        regions = open(shadowOf(edit).getNextStartedActivity(), AddressSelDialogActivity.class);
        // Tapping the area tab goes back a level. With addr-end active, the next pick ends the
        // choice there, so the text loses the town: "上海上海市徐汇区安徽省" becomes "上海上海市浙江省".
        regions.findViewById(R.id.area_txt).performClick();
        Screens.idle();
        Screens.answersFrom("src/test/resources/thor/addr-end");
        row(regions, R.id.recycler_view, 1).performClick();
        Screens.idle();
        assertTrue(regions.isFinishing());
        assertEquals("上海上海市浙江省", text(edit, R.id.area_select_tv));
    }

    @Test
    public void orderAddressWithoutCoordinatesGetsThePickedLocation() {
        Screens.answersFrom("src/test/resources/thor/addr-locate");
        // The items argument is one underscore-joined entry, the same shape the cart tests read
        // back from the order page's items parameter.
        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001_0_0_0_0_0", "", "", "", "");
        OrderConfirmActivity order = Screens.openStarted();
        // The location lookup is sent while the order page opens, before the dialog is built, so
        // its city field can be checked right away.
        assertTrue(Screens.request("cityexpress/cityexpress.location.find/1.0").contains("\"city\":\"杭州市\""));
        SelectLocationDialogInConfirmActivity dialog = open(shadowOf(order).getNextStartedActivity(),
                SelectLocationDialogInConfirmActivity.class);
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("昌地火炬大厦"));

        WdRecyclerView tips = dialog.findViewById(R.id.recycler_view);
        ((RecyclerView) tips.getContentView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.idle();
        String update = Screens.request("address/buyerSelectiveUpdateAddress/1.0");
        assertTrue(update, update.contains("\"addressId\":\"30001\"") && update.contains("\"longitude\":\"120.131\"")
                && update.contains("\"latitude\":\"30.279\""));
        assertTrue(dialog.isFinishing());
        // CONFIRM_ORDER_REFRESH has the order page confirm the order again.
        Screens.request("vbuy/ReConfirmOrder/1.0");
    }

    @Test
    public void orderPagePathsToTheMapEditorCarryTheShopOfTheOrder() {
        Screens.answersFrom("src/test/resources/thor/addr-pin");
        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001_0_0_0_0_0", "", "", "", "");
        OrderConfirmActivity order = Screens.openStarted();
        // the new-address dialog of a local-delivery order, the address tip, the pin request on submit
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新建地址").performClick();
        assertEquals("60001", shadowOf(order).getNextStartedActivityForResult().intent.getStringExtra("shopId"));
        order.findViewById(R.id.address_tip_txt).performClick();
        assertEquals("60001", shadowOf(order).getNextStartedActivityForResult().intent.getStringExtra("shopId"));
        View submit = Screens.withText(order.getWindow().getDecorView(), "提交订单");
        // The visible text view has no click listener of its own. Parents are climbed until the
        // view that handles the submit tap is found.
        while (!submit.hasOnClickListeners()) {
            submit = (View) submit.getParent();
        }
        submit.performClick();
        Screens.idle();
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去定位").performClick();
        assertEquals("60001", shadowOf(order).getNextStartedActivityForResult().intent.getStringExtra("shopId"));
    }

    /**
     * setup() takes the activity through create, start and resume so its views exist. The extra
     * idle lets work posted during those steps finish before the caller looks.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.idle();
        return activity;
    }

    /**
     * The position must already be laid out; otherwise findViewHolderForAdapterPosition returns
     * null and the chained itemView access throws.
     */
    private static android.view.View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Works only for views that are TextViews, since the lookup is cast unconditionally.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
