/*
 * Opens the shopping cart against canned answer directories and checks the basic cart tasks:
 * loading, retrying, selecting, quantity change and deletions. It also covers tab choice, and the
 * bar text with points. A test that needs different answers first finishes the @Before cart, then
 * reopens it through open, replacing activity and root. Some answers are built in place by
 * CartScreen.answersWith or cartWith. The results are checked through hasRequest against the
 * recorded "api/version JSON" strings, and through row, which climbs from an item's name to its
 * ShoppingItemView.
 */
package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** View the cart, select items, change a quantity, delete items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CartItemsJobsTest {
    /**
     * Replaced on each open. Tests that reopen the cart finish the old one first.
     */
    private ShoppingCartNewActivity activity;
    private View root;

    @Before
    public void openCart() {
        // cart1 holds the answers that most tests here expect. Tests that need other answers
        // reopen the cart.
        open("src/test/resources/thor/cart1");
    }

    private void open(String answers) {
        Screens.answersFrom(answers);
        // The cart is opened through the same entry point an app would use, after initializing the
        // library.
        WdTransaction.getInstance().initialize("wdb");
        WdTransaction.getInstance().showShoppingCart();
        // Builds the cart activity that showShoppingCart started.
        activity = Screens.openStarted();
        root = activity.getWindow().getDecorView();
    }

    @Test
    public void viewCart() {
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "全部(3)", "青禾茶叶小铺", "西湖龙井", "紫砂壶", "失效商品1件", "冰糖心苹果",
                "买了西湖龙井的人还买了", "公道杯", "¥39", "为你推荐", "结算(0)")));
        // The tab list is fetched first, and the list request then names the chosen tab, "all".
        assertTrue(Screens.requests().toString(), Screens.requests().get(0).startsWith("vcart/getCartTabs/2.0"));
        assertTrue(Screens.requests().toString(), hasRequest("vcart/getListCart/3.0", "\"tabKey\":\"all\""));
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoadsTheCart() {
        activity.finish();
        // The cart1-fail answers make the list load fail, so the cart shows the server's error
        // text.
        open("src/test/resources/thor/cart1-fail");
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("购物车服务繁忙"));

        // The answers are switched before the retry tap, so the retry's request gets the working
        // answers.
        Screens.answersFrom("src/test/resources/thor/cart1");
        Screens.withText(root, "再试一次").performClick();
        Screens.idle();
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("西湖龙井"));
    }

    @Test
    public void selectItemShowsTotalAndPromotionBreakdown() {
        // Selecting one item sends a promotion refresh for just its cart id, c1.
        row("西湖龙井").findViewById(R.id.item_select_area).performClick();
        Screens.idle();

        // The bar then shows that refresh's totals, ¥128.00 minus ¥10.00 giving ¥118.00, and the
        // count in "结算(1)".
        assertTrue(Screens.requests().toString(), hasRequest("vcart/refreshCartPromotion/1.0", "\"groupedIds\":[[\"c1\"]]"));
        List<String> bar = Screens.texts(root.findViewById(R.id.go_pay));
        assertTrue(bar.toString(), bar.containsAll(Arrays.asList("¥118.00", "已优惠¥10.00", "优惠明细", "结算(1)")));

        root.findViewById(R.id.content_promotion).performClick();
        Screens.idle();
        // The fragment is found by a tag built from the class's toString. A renamed or moved class
        // changes the tag and makes this lookup return null.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("class com.jalnelix.transaction.dialog.CartPromotionDetailDialogFragment")).getDialog();
        List<String> rows = Screens.texts(dialog.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(
                "商品总价", "¥128.00", "店铺满减", "-¥10.00", "共优惠", "合计：", "¥118.00")));
    }

    @Test
    public void changeItemQuantity() {
        // Raising the quantity sends the new count, 3, for c2. The row then shows 3, and the line
        // about red-packet deduction appears.
        row("紫砂壶").findViewById(R.id.btn_add).performClick();
        Screens.idle();

        assertTrue(Screens.requests().toString(), hasRequest("vcart/editCartNotSyncPromotion/3.0", "\"count\":3,\"id\":\"c2\""));
        TextView amount = row("紫砂壶").findViewById(R.id.txt_amount);
        assertEquals("3", amount.getText().toString());
        assertTrue(Screens.texts(row("紫砂壶")).contains("可用红包抵扣5元"));
    }

    @Test
    public void deleteItemByLongPress() {
        // The long press opens the delete dialog. Its delete button sends c1 alone, and the row
        // disappears while 紫砂壶 stays.
        row("西湖龙井").findViewById(R.id.ll_item_parent).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_button).performClick();
        Screens.idle();

        assertTrue(Screens.requests().toString(), hasRequest("vcart/deleteCartNotSyncPromotion/3.0", "\"idList\":[\"c1\"]"));
        List<String> texts = Screens.texts(root);
        assertFalse(texts.toString(), texts.contains("西湖龙井"));
        assertTrue(texts.contains("紫砂壶"));
    }

    @Test
    public void batchDeleteInEditMode() {
        root.findViewById(R.id.edit_text).performClick();
        Screens.idle();
        TextView delete = root.findViewById(R.id.edit_delete);
        // The delete button is disabled until something is selected in edit mode.
        assertFalse(delete.isEnabled());
        root.findViewById(R.id.checkbox_all_parent).performClick();
        Screens.idle();
        // Select-all counts the two orderable items only; the expired item is not part of it.
        assertEquals("删除(2)", delete.getText().toString());
        // The button's right edge equals its parent's width, so it sits flush against the right
        // side.
        assertEquals(((View) delete.getParent()).getWidth(), delete.getRight());
        delete.performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("确定要删除这2个商品吗？"));
        // The confirm dialog's "删除" sends both ids in one request.
        Screens.withText(dialog.getWindow().getDecorView(), "删除").performClick();
        Screens.idle();
        assertTrue(Screens.requests().toString(), hasRequest("vcart/deleteCartNotSyncPromotion/3.0", "\"idList\":[\"c1\",\"c2\"]"));
        assertFalse(Screens.texts(root).contains("紫砂壶"));
    }

    @Test
    public void clearExpiredItems() {
        // Clearing expired items goes through a confirm dialog. Confirming deletes only the
        // expired cart id, c9.
        Screens.withText(root, "清空失效商品").performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.withText(dialog.getWindow().getDecorView(), "确定").performClick();
        Screens.idle();
        assertTrue(Screens.requests().toString(), hasRequest("vcart/deleteCartNotSyncPromotion/3.0", "\"idList\":[\"c9\"]"));
        List<String> texts = Screens.texts(root);
        assertFalse(texts.toString(), texts.contains("冰糖心苹果"));
    }

    @Test
    public void cartLoadsTheSelectedTabWhenARecommendTabIsListedFirst() throws Exception {
        activity.finish();
        // The recommend tab comes first in the list, but the cart must load the tab marked
        // selected.
        open(CartScreen.answersWith("vcart/getCartTabs.json", "{\"cartTabList\":["
                + "{\"tabKey\":\"similar_recommend\",\"tabName\":\"猜你喜欢\"},"
                + "{\"tabKey\":\"all\",\"tabName\":\"全部\",\"selected\":true,\"tabNum\":2},"
                + "{\"tabKey\":\"reduce\",\"tabName\":\"降价\",\"tabNum\":1}]}"));

        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全部(2)", "降价(1)", "砀山酥梨 3斤装")));
        // Screens.request gives the JSON body alone. The exact body proves tabKey is "all" rather
        // than the first listed tab.
        assertEquals("{\"sdk_version\":\"5.8.7\",\"source\":\"native\",\"tabKey\":\"all\"}",
                Screens.request("vcart/getListCart/3.0"));
    }

    @Test
    public void itemWithALimitAndNoStockIsShown() throws Exception {
        activity.finish();
        // The item has a purchase limit but no stock field. The test only needs it to render.
        open(CartScreen.answersWith("vcart/getListCart.json", "{\"shops\":[{\"shopId\":\"1001\",\"groupId\":\"g1001\","
                + "\"shopName\":\"小林鲜果铺\",\"partitions\":[{\"partitionId\":\"p1\",\"itemList\":["
                + "{\"id\":\"c2\",\"itemId\":\"10002\",\"skuId\":\"20002\",\"itemName\":\"砀山酥梨 3斤装\","
                + "\"price\":\"25.00\",\"count\":1,\"canOrder\":1,\"limitCount\":\"2\"}]}]}]}"));

        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("砀山酥梨 3斤装"));
    }

    @Test
    public void deletingTwoItemsInTurnWhilePromotionsFailRemovesBothRows() throws Exception {
        activity.finish();
        // Four items, with every promotion refresh answered by an error, so each selection or
        // deletion also meets a failing refresh.
        open(cartWith("{\"shops\":[{\"shopId\":\"1001\",\"groupId\":\"g1001\",\"shopName\":\"小林鲜果铺\","
                + "\"partitions\":[{\"partitionId\":\"p1\",\"itemList\":["
                + "{\"id\":\"c1\",\"itemId\":\"10001\",\"itemName\":\"苹果\",\"price\":\"10.00\",\"count\":1,\"canOrder\":1,\"stock\":\"9\"},"
                + "{\"id\":\"c2\",\"itemId\":\"10002\",\"itemName\":\"香梨\",\"price\":\"10.00\",\"count\":1,\"canOrder\":1,\"stock\":\"9\"},"
                + "{\"id\":\"c3\",\"itemId\":\"10003\",\"itemName\":\"橙子\",\"price\":\"10.00\",\"count\":1,\"canOrder\":1,\"stock\":\"9\"},"
                + "{\"id\":\"c4\",\"itemId\":\"10004\",\"itemName\":\"葡萄\",\"price\":\"10.00\",\"count\":1,\"canOrder\":1,\"stock\":\"9\"}"
                + "]}]}]}",
                "vcart/refreshCartPromotion.error.json", "{\"code\":5001,\"description\":\"购物车服务繁忙\"}"));
        // Selecting 苹果 sends the first refresh, which fails.
        row("苹果").findViewById(R.id.item_select_area).performClick();
        Screens.idle();
        // A second passes before the first long press, as it does for a user (delayed redraws run).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Each deletion opens a fresh dialog, found through getLatestDialog, and idles before the
        // next one.
        for (String name : Arrays.asList("香梨", "橙子")) {
            row(name).findViewById(R.id.ll_item_parent).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
            Screens.idle();
        }

        List<String> texts = Screens.texts(root);
        // Both deleted rows must be gone while the two others remain, even though every refresh
        // failed.
        assertFalse(texts.toString(), texts.contains("香梨") || texts.contains("橙子"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("苹果", "葡萄")));
    }

    @Test
    public void pointsLineShowsInTheBarWhenThePromotionHasNoPromotionPrice() throws Exception {
        activity.finish();
        // The item is paid with points: payType "2" and 100 points. The promotion answer has
        // totals but no promotion price field.
        open(cartWith("{\"shops\":[{\"shopId\":\"1001\",\"groupId\":\"g1001\",\"shopName\":\"小林鲜果铺\","
                + "\"partitions\":[{\"partitionId\":\"p1\",\"itemList\":[{\"id\":\"c2\",\"itemId\":\"10002\",\"skuId\":\"20002\","
                + "\"itemName\":\"砀山酥梨 3斤装\",\"price\":\"25.00\",\"count\":1,\"canOrder\":1,\"stock\":\"50\","
                + "\"payType\":\"2\",\"point\":\"100\"}]}]}]}",
                "vcart/refreshCartPromotion.json", "[{\"settlementTitle\":\"合计\",\"settlementDesc\":\"已优惠\","
                + "\"settlementButtonText\":\"结算\",\"cartSettlementDetail\":{\"totalPrice\":\"25.00\",\"totalDiscountFee\":\"5.00\"}}]"));

        row("砀山酥梨 3斤装").findViewById(R.id.item_select_area).performClick();
        Screens.idle();

        View bar = root.findViewById(R.id.go_pay);
        // The bar joins the total and the points as "¥25.00+100积分", and takes "已优惠¥5.00" from the
        // discount fee.
        assertTrue(Screens.texts(bar).toString(), Screens.texts(bar).containsAll(Arrays.asList("¥25.00+100积分", "已优惠¥5.00", "结算(1)")));
    }

    /** The cart2 answers with the given cart list and one more answer ("scope/name.json") replaced. */
    private static String cartWith(String listCart, String answer, String json) throws IOException {
        // answersWith returns the directory it prepared. The extra answer is written into that
        // same directory, so both replacements are served together.
        String answers = CartScreen.answersWith("vcart/getListCart.json", listCart);
        // The answer name is a path relative to the directory. For example,
        // "vcart/refreshCartPromotion.error.json" lands next to the replaced getListCart.json.
        Files.write(Paths.get(answers, answer), json.getBytes(StandardCharsets.UTF_8));
        return answers;
    }

    /** Whether a request went to the API (scope/name/version) whose JSON holds the part. */
    private static boolean hasRequest(String api, String part) {
        // A match needs the API followed by a space, which keeps names like vcart/addCart/2.0 from
        // matching longer ones. Any request whose JSON contains the part counts, including earlier
        // requests.
        for (String request : Screens.requests()) {
            if (request.startsWith(api + " ") && request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The cart row that shows the item name. */
    private View row(String itemName) {
        // Takes the view Screens.withText returns for the exact name. The climb below assumes that
        // view sits inside a ShoppingItemView.
        View view = Screens.withText(root, itemName);
        // Climbs parents because the name's TextView is nested inside the row. The row's own child
        // views, such as item_select_area or btn_add, are found from the ShoppingItemView.
        while (!(view instanceof ShoppingItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
