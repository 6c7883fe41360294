/*
 * Follows a local-delivery address edit started from the order chooser with a location needed and
 * a shop id. Saving first asks the distance API whether the address is in the shop's range. The
 * out-of-range answer starts DeliveryCertifyActivity for a result. Only after that Activity
 * returns OK is the update sent and the editor finished, and the chooser then passes the edited id
 * on as its own result. Results between Activities are delivered by hand with receiveResult.
 */
package com.jalnelix.transaction.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.activity.DeliveryCertifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit a local-delivery address from the order's chooser; out of range, the buyer saves anyway. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressEditJobTest {

    @Before
    public void setUp() {
        Screens.answersFrom("src/test/resources/thor/addr");
    }

    @Test
    public void outOfRangeAddressIsSavedAfterTheBuyerConfirms() {
        Intent intent = new Intent().putExtra("OLD_ADDRESS_ID", "30001").putExtra("NEED_LOCATION", true)
                .putExtra("ORDER_SHOP_ID", "40001");
        intent.setClassName("com.jalnelix.transaction", ChooseAddressDialogActivity.class.getName());
        ChooseAddressDialogActivity chooser = Robolectric.buildActivity(ChooseAddressDialogActivity.class, intent)
                .setup().get();
        Screens.idle();
        RecyclerView rows = chooser.findViewById(R.id.address_content_rcy);
        // The first row is the address with id 30001, the one passed as OLD_ADDRESS_ID.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_edit).performClick();

        Intent editIntent = shadowOf(chooser).getNextStartedActivity();
        AddressEditForDeliveryActivityV1 edit = Robolectric.buildActivity(AddressEditForDeliveryActivityV1.class,
                editIntent).setup().get();
        Screens.idle();
        assertEquals("张晓明", ((TextView) edit.findViewById(R.id.address_name_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.door_number_detail_edit)).setText("3号楼1205室");

        edit.findViewById(R.id.save_btn).performClick();
        Screens.idle();
        String check = Screens.request("cityexpress/expressfee.template.distance/1.0");
        // The distance check sends the shop id from ORDER_SHOP_ID and the loaded address's
        // longitude.
        assertTrue(check, check.contains("\"shopId\":\"40001\"") && check.contains("\"lng\":\"121.437\""));
        // Started for a result, so the editor waits for the buyer's confirmation before saving.
        Intent certifyIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryCertifyActivity.class.getName(), certifyIntent.getComponent().getClassName());

        DeliveryCertifyActivity certify = Robolectric.buildActivity(DeliveryCertifyActivity.class, certifyIntent)
                .setup().get();
        certify.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(certify).getResultCode());
        // Robolectric does not route results between Activities, so the confirmation's OK is
        // handed to the editor by hand.
        shadowOf(edit).receiveResult(certifyIntent, Activity.RESULT_OK, null);
        Screens.idle();

        String update = Screens.request("address/buyerUpdateAddress/1.0");
        // The door number typed in goes out as house_num, beside the loaded street.
        assertTrue(update, update.contains("\"addressId\":\"30001\"") && update.contains("\"street\":\"漕溪北路88号\"")
                && update.contains("\"house_num\":\"3号楼1205室\""));
        assertTrue(edit.isFinishing());
        // The chooser hands the edited address on to the order.
        shadowOf(chooser).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The chooser's own result carries the edited address id on to the order.
        assertEquals("30001", shadowOf(chooser).getResultIntent().getStringExtra("NEW_ADDRESS_ID"));
    }
}
