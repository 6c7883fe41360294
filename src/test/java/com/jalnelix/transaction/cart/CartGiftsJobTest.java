/*
 * Checks the cart's gift picker and its change-purchase rows. A cart is opened with the first item
 * selected, the gift dialog is opened from "去选择", and then the test taps rows. Its assertions
 * cover the dialog's texts and icons, the toasts, and the recorded multiAddCart, addCart, refresh
 * and delete requests. A picked gift shows as the SELECTED glyph, so selection is checked on the
 * icon text, not on any checked state.
 */
package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

/** Picking the gifts of a cart promotion (PresentDialogFragment) and change-purchase items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CartScreen.PHONE)
public class CartGiftsJobTest {
    /** The icon-font glyphs PresentSelectAdapter shows for a picked and a not picked gift. */
    private static final String SELECTED = "\ue709";
    private static final String UNSELECTED = "\ue765";
    /**
     * Set by selectFirstItem. openGifts needs it to find the dialog the cart shows.
     */
    private Activity cart;
    /**
     * Set by openGifts. The tests that open gifts read and tap inside this view.
     */
    private View dialog;

    @Test
    public void pickedGiftIsAddedToTheCartAndThePromotionRefreshed() {
        // Opening the dialog sends one presentList request for the promotion's detail and gradient
        // ids.
        openGifts();
        assertEquals(Collections.singletonList("{\"cycleCount\":1,\"detailId\":7001,\"gradientId\":\"g7001\","
                + "\"shopCode\":\"1001\",\"shopId\":\"1001\"}"), CartScreen.requestsTo("promotion/market.fullcut.presentList/1.0"));
        // Both gifts start unselected, and the footer counts picks against the limit of 1.
        assertEquals(Arrays.asList("选择赠品", "满99元送以下赠品,最多可选1种", UNSELECTED, "新疆红枣 200克", "¥0", "¥15", "x1",
                UNSELECTED, "原味腰果 100克", "¥0", "¥18", "x1", "已选0/1", "确定"), Screens.texts(dialog));

        // Picking flips that row's icon glyph and moves the footer from 已选0/1 to 已选1/1.
        selectIcon(0).performClick();
        assertEquals(SELECTED, selectIcon(0).getText().toString());
        assertTrue(Screens.texts(dialog).contains("已选1/1"));
        // Baseline, so the assertion below proves the confirm triggered a fresh promotion refresh.
        int refreshes = CartScreen.requestsTo("vcart/refreshCartPromotion/1.0").size();
        Screens.withText(dialog, "确定").performClick();
        Screens.idle();

        // Null means the cart no longer shows the gift dialog after the confirm.
        assertNull(CartScreen.dialog(cart));
        // The gift is added with its promotion ids in ext and an empty skuId.
        assertEquals(Collections.singletonList("{\"itemList\":[{\"count\":1,\"ext\":{\"activity_id\":\"7001\","
                + "\"isSelect\":1,\"type\":2,\"activity_biz_key\":\"g7001\"},\"itemId\":\"10041\",\"skuId\":\"\"}],"
                + "\"sdk_version\":\"5.8.7\"}"), CartScreen.requestsTo("vcart/multiAddCart/2.0"));
        assertTrue(CartScreen.requestsTo("vcart/refreshCartPromotion/1.0").size() > refreshes);
    }

    @Test
    public void noMoreGiftsThanTheLimitAndNoneIsNoChoice() {
        openGifts();
        // Confirming with nothing picked only shows a toast and keeps the dialog open.
        Screens.withText(dialog, "确定").performClick();
        assertEquals("请选择至少一件赠品", ShadowToast.getTextOfLatestToast());

        selectIcon(0).performClick();
        // With the limit of 1 already reached, the second pick is refused. The toast appears, row
        // 1 keeps the unselected glyph, and the count stays at 1/1.
        selectIcon(1).performClick();

        assertEquals("最多可选1种赠品", ShadowToast.getTextOfLatestToast());
        assertEquals(UNSELECTED, selectIcon(1).getText().toString());
        assertTrue(Screens.texts(dialog).contains("已选1/1"));
    }

    @Test
    public void changePurchaseItemIsAddedAndAChosenOneRemoved() throws Exception {
        // Reads a stored answer file from the shared answers directory and uses it as the
        // promotion refresh answer. This makes the selected item show a change-purchase block.
        String changePurchase = new String(Files.readAllBytes(Paths.get(CartScreen.ANSWERS,
                "vcart/refreshCartPromotion.changePurchase.json")), StandardCharsets.UTF_8);
        View root = selectFirstItem(CartScreen.answersWith("vcart/refreshCartPromotion.json", changePurchase));
        assertTrue(Screens.texts(root).containsAll(Arrays.asList("换购", "再加1元换购以下商品", "车厘子 250克", "蓝莓 125克")));

        ((ViewGroup) root.findViewById(R.id.change_selectable_ll)).getChildAt(0).performClick();
        // Idling lets the addCart reply arrive before the toast and the request are checked.
        Screens.idle();
        assertEquals("换购成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("{\"cartBizSource\":\"changePurchase\",\"count\":\"1\",\"ext\":"
                + "{\"change_purchase_activity_id\":\"8001\"},\"itemId\":\"10051\",\"payType\":\"0\",\"sdk_version\":\"5.8.7\"}"),
                CartScreen.requestsTo("vcart/addCart/2.0"));

        ((ViewGroup) root.findViewById(R.id.change_selected_ll)).getChildAt(0).performLongClick();
        // The long press opens a dialog whose delete button removes the chosen change-purchase
        // item by its cart id, c7.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        Screens.idle();
        assertEquals(Collections.singletonList("{\"cartBizSource\":\"changePurchase\",\"idList\":[\"c7\"],"
                + "\"sdk_version\":\"5.8.7\",\"source\":\"native\"}"), CartScreen.requestsTo("vcart/deleteCartNotSyncPromotion/3.0"));
    }

    /**
     * Selecting the item triggers the promotion refresh whose answer decides which promotion rows
     * appear.
     */
    private View selectFirstItem(String answers) {
        cart = CartScreen.open(answers);
        View root = cart.getWindow().getDecorView();
        root.findViewById(R.id.item_select_area).performClick();
        Screens.idle();
        return root;
    }

    /**
     * "去选择" appears only after the first item is selected and its promotion refreshed.
     */
    private void openGifts() {
        Screens.withText(selectFirstItem(CartScreen.ANSWERS), "去选择").performClick();
        Screens.idle();
        dialog = CartScreen.dialog(cart);
    }

    /**
     * The position must be laid out in the dialog's list, or the holder lookup returns null.
     */
    private TextView selectIcon(int position) {
        RecyclerView list = dialog.findViewById(R.id.present_content_rcy);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selector_icon_img);
    }
}
