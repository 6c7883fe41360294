/*
 * Opens the add-on page from the "去凑单" row of a cart opened by CartScreen, then checks its list,
 * paging and add-to-cart paths. Answers are swapped with CartScreen.answersWith before each load,
 * and outcomes are read from recorded requests, started intents and the texts under the page's
 * decor view. The @Before step fills cart, addOn and root. Tests that need a different first page
 * reopen the add-on page, which replaces addOn and root.
 */
package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Items that complete a shop promotion ("凑单"), added to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CartScreen.PHONE)
public class AddOnItemJobTest {
    /**
     * The cart screen stays open underneath, so openAddOn can be clicked again from it.
     */
    private Activity cart;
    private Activity addOn;
    /**
     * Decor view of the current add-on page. It is reassigned whenever the page is reopened, so
     * lookups always target the latest one.
     */
    private View root;

    @Before
    public void openFromThePromotionRow() {
        cart = CartScreen.open(CartScreen.ANSWERS);
        root = openAddOn();
    }

    /**
     * The cart's "去凑单" tap records a start; Screens.openStarted builds that activity, and its
     * decor view is returned for text searches.
     */
    private View openAddOn() {
        Screens.withText(cart.getWindow().getDecorView(), "去凑单").performClick();
        addOn = Screens.openStarted();
        return addOn.getWindow().getDecorView();
    }

    @Test
    public void addOnPageListsThePromotionItemsAndAddsThroughTheSkuPicker() {
        // The list is compared in full and in order, so any extra, missing or reordered text on
        // the page fails the test.
        assertEquals(Arrays.asList("满赠", "满99元送赠品，再买一件更划算", "库尔勒香梨 2斤装", "热销230件", "¥19.9",
                "￥25.00", "加购", "阳光玫瑰葡萄 1串", "热销86件", "¥32", "加购", "104.8", "已满足满99元送赠品", "去购物车"),
                Screens.texts(root));
        // A non-zero width shows the struck-through original price was laid out, not just present
        // in the tree with zero size.
        assertTrue(Screens.withText(root, "￥25.00").getWidth() > 0);
        // Exactly one page request is expected at this point, for pageNum 0 with a pageSize of 20.
        assertEquals(Arrays.asList("{\"activityId\":\"7001\",\"creatorId\":\"1001\",\"pageNum\":0,\"pageSize\":20,"
                        + "\"partitionId\":\"p1\",\"sdk_version\":\"5.8.7\",\"shopId\":\"1001\",\"source\":\"native\","
                        + "\"toolCodeView\":\"MZ\"}"),
                CartScreen.requestsTo("vcart/shopPromotion/3.0"));

        // Position 1 is an item that opens the SKU picker instead of adding directly. Its item id
        // and a type of "1" travel in the started intent's data URI.
        addCartButton(1).performClick();

        // The picker is started from the application context, so the intent is read from the
        // application shadow, not from the add-on activity.
        Intent sku = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SkuDialogActivity.class.getName(), sku.getComponent().getClassName());
        assertEquals("10032", sku.getData().getQueryParameter("item_id"));
        assertEquals("1", sku.getData().getQueryParameter("type"));
    }

    @Test
    public void itemWithoutSkusGoesStraightIntoTheCartAndShowsAsInCartWithTheNextPageKept() throws Exception {
        // The replaced answer becomes the next page. The pull-up call loads it and appends the
        // banana row after the existing items.
        Screens.answersFrom(CartScreen.answersWith("vcart/shopPromotion.json", "{\"recommendItemRespList\":["
                + "{\"itemId\":\"10033\",\"itemName\":\"海南香蕉 3斤装\",\"price\":\"15.80\",\"hasSku\":0}]}"));
        ((AddOnItemActivity) addOn).onPullUpToRefresh();
        Screens.idle();
        // The count before the add is kept so the test can show that the add triggers at least one
        // more price merge.
        int priceRequests = CartScreen.requestsTo("vcart/mergePromotion/3.0").size();

        addCartButton(0).performClick();
        Screens.idle();

        // Position 0 has no SKUs, so one addCart call goes out directly with its item id of 10031,
        // and its row switches to "已在购物车".
        assertEquals(1, CartScreen.requestsTo("vcart/addCart/2.0").size());
        assertTrue(CartScreen.requestsTo("vcart/addCart/2.0").get(0).contains("\"itemId\":\"10031\""));
        assertTrue(Screens.texts(root).containsAll(Arrays.asList("库尔勒香梨 2斤装", "已在购物车", "阳光玫瑰葡萄 1串", "海南香蕉 3斤装")));
        assertTrue(CartScreen.requestsTo("vcart/mergePromotion/3.0").size() > priceRequests);
    }

    @Test
    public void failedLoadMoreKeepsTheItemsShownAndTheNextScrollLoadsThePageAgain() throws Exception {
        // a first page long enough to scroll
        StringBuilder page = new StringBuilder("{\"recommendItemRespList\":[");
        // Builds eight rows with ids 20001 to 20008 and names 商品1 to 商品8. For example, i = 1
        // writes {"itemId":"20001","itemName":"商品1",...}, and every later entry is prefixed with a
        // comma.
        for (int i = 1; i <= 8; i++) {
            page.append(i > 1 ? "," : "").append("{\"itemId\":\"2000").append(i).append("\",\"itemName\":\"商品")
                    .append(i).append("\",\"price\":\"10.00\",\"hasSku\":0}");
        }
        Screens.answersFrom(CartScreen.answersWith("vcart/shopPromotion.json", page.append("]}").toString()));
        // Reopened because the page from @Before was loaded before this answer existed.
        root = openAddOn();
        RecyclerView list = ((WdRecyclerView) root.findViewById(R.id.recycler_view)).getContentView();
        // Baseline count, so the following assertions count only the requests made by scrolling.
        int asked = CartScreen.requestsTo("vcart/shopPromotion/3.0").size();

        Screens.answersFrom(CartScreen.answersWith("vcart/shopPromotion.error.json",
                "{\"code\":5001,\"description\":\"购物车服务繁忙\"}"));
        // Scrolling far past the end triggers one load-more, which is answered with the error.
        list.scrollBy(0, 10000);
        Screens.idle();

        // Exactly one extra request: the failure neither retries by itself nor sends duplicates.
        assertEquals(asked + 1, CartScreen.requestsTo("vcart/shopPromotion/3.0").size());
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("商品8"));
        assertFalse(Screens.texts(root).toString(), Screens.texts(root).contains("购物车服务繁忙"));
        // The loading footer must be hidden after the failure, or the next scroll could not
        // trigger a new load.
        assertEquals(View.GONE, root.findViewById(R.id.loadingView).getVisibility());

        // the server is back: scrolling to the end again asks for the same page and appends it
        Screens.answersFrom(CartScreen.answersWith("vcart/shopPromotion.json", "{\"recommendItemRespList\":["
                + "{\"itemId\":\"10033\",\"itemName\":\"海南香蕉 3斤装\",\"price\":\"15.80\",\"hasSku\":0}]}"));
        // Scrolling up and then past the end again is what re-arms and fires the load-more.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        Screens.idle();
        // Position 8 is the ninth row, the appended banana. Scrolling to it lays it out, so its
        // text appears in the view tree.
        list.scrollToPosition(8);
        Screens.idle();

        List<String> pages = CartScreen.requestsTo("vcart/shopPromotion/3.0");
        assertEquals(asked + 2, pages.size());
        // pageNum 1 shows the failed page was requested again rather than skipped to page 2.
        assertTrue(pages.get(asked + 1), pages.get(asked + 1).contains("\"pageNum\":1"));
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("海南香蕉 3斤装"));
    }

    @Test
    public void noItemsToAddShowsTheEmptyState() throws Exception {
        Screens.answersFrom(CartScreen.answersWith("vcart/shopPromotion.json", "{\"recommendItemRespList\":[]}"));
        View empty = openAddOn();

        // The expected text is read from resources, so the test follows the string resource rather
        // than a copy of it.
        assertTrue(Screens.texts(empty).contains(cart.getString(R.string.lib_transaction_no_data_add_on)));
    }

    private View addCartButton(int position) {
        // WdRecyclerView wraps the real list. Holders come from getContentView, and the position
        // must be laid out or the holder is null.
        RecyclerView list = (RecyclerView) ((WdRecyclerView) root.findViewById(R.id.recycler_view)).getContentView();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.add_cart);
    }
}
