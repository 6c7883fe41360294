/*
 * Checks the two address list screens with answers from thor/addr. The host's list shows each
 * address and opens the editor for a row. The order page's chooser finishes with the picked
 * address id as its result. A failing answer folder checks that the server's message is shown on
 * the list.
 */
package com.jalnelix.transaction.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The address list (manage, from the host) and the chooser sheet of the order page (pick). */
@RunWith(RobolectricTestRunner.class)
public class AddressListJobTest {

    @Before
    public void setUp() {
        Screens.answersFrom("src/test/resources/thor/addr");
    }

    @Test
    public void hostListShowsTheAddressesAndItsEditButtonOpensTheEditor() {
        WdTransaction.getInstance().showUserAddressList();
        AddressListActivity list = Screens.openStarted();

        List<String> texts = Screens.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "张晓明", "13812345678", "默认", "上海市徐汇区", "漕溪北路88号", "李芳", "杭州市西湖区")));
        // Fails unless the list screen called the address list API.
        Screens.request("address/buyerGetAddressList/1.0");

        // Row 1 is the second address, so the editor must be started with its id, 30002.
        row(list, R.id.address_recycler_view, 1).findViewById(R.id.address_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressEditActivityV1.class.getName(), edit.getComponent().getClassName());
        assertEquals("30002", edit.getStringExtra("id"));
    }

    @Test
    public void orderChooserReturnsThePickedAddress() {
        // As OrderAdapter.openAddressChooser starts it (request code 100).
        Intent intent = new Intent().putExtra("OLD_ADDRESS_ID", "30001").putExtra("NEED_LOCATION", false);
        // The class name is set by hand because the chooser is built directly rather than started
        // by the app, with the extras the order page passes.
        intent.setClassName("com.jalnelix.transaction", ChooseAddressDialogActivity.class.getName());
        ChooseAddressDialogActivity chooser = Robolectric.buildActivity(ChooseAddressDialogActivity.class, intent)
                .setup().get();
        // Lets the address list answer arrive so the RecyclerView has rows to click.
        Screens.idle();

        row(chooser, R.id.address_content_rcy, 1).findViewById(R.id.address).performClick();

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("30002", shadowOf(chooser).getResultIntent().getStringExtra("NEW_ADDRESS_ID"));
    }

    @Test
    public void serverFailureShowsItsMessage() {
        Screens.answersFrom("src/test/resources/thor/addr-fail");
        WdTransaction.getInstance().showUserAddressList();
        AddressListActivity list = Screens.openStarted();

        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("服务繁忙，请稍后再试"));
    }

    /**
     * Returns the item view of a bound row; findViewHolderForAdapterPosition gives null for a row
     * that is not laid out, so the position must be on screen.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
