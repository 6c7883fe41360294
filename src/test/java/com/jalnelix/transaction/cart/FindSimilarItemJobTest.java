/*
 * Robolectric tests of the similar-items page for an expired cart item. The first case reaches the
 * page from the cart's 找相似 button; the error and empty cases open it directly for item 10009. Each
 * case that needs a different answer builds a temporary copy of the cart answers with one answer
 * replaced, using CartScreen.answersWith, and points Screens at that copy before the page opens,
 * so the load request reads from the copy.
 */
package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Similar items for an expired cart item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CartScreen.PHONE)
public class FindSimilarItemJobTest {

    @Test
    public void findSimilarOnAnExpiredCartItemListsSimilarItems() {
        Activity cart = CartScreen.open(CartScreen.ANSWERS);

        Screens.withText(cart.getWindow().getDecorView(), "找相似").performClick();
        Activity similar = Screens.openStarted();

        // Exactly one similar-item request is sent, carrying the expired item's id 10009 and a
        // limit of 20.
        assertEquals(Collections.singletonList("{\"itemId\":\"10009\",\"limit\":20}"),
                CartScreen.requestsTo("ares/recommend.similarItem/1.0"));
        assertEquals(Arrays.asList("相似商品", "赣南脐橙 10斤装", "¥49", "已售120件",
                "奉节脐橙 8斤装", "¥39.9", "¥45.9", "热销356件", "秭归夏橙 5斤装", "¥29.9", "热销88件"),
                Screens.texts(similar.getWindow().getDecorView()));
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        // This copy adds a 500 error answer with a description for the similar-item API, so the
        // first load is expected to show that description and a 重新加载 button.
        Screens.answersFrom(CartScreen.answersWith("ares/recommend.similarItem.error.json",
                "{\"code\":500,\"description\":\"服务繁忙，请稍后再试\"}"));
        Activity similar = open();
        View root = similar.getWindow().getDecorView();
        View retry = Screens.withText(root, "重新加载");
        assertTrue(Screens.texts(root).contains("服务繁忙，请稍后再试"));

        // The answers are switched back before the retry, so the second load can succeed. The same
        // root is checked again, so the list must appear in the page that is already open.
        Screens.answersFrom(CartScreen.ANSWERS);
        retry.performClick();
        Screens.idle();

        assertTrue(Screens.texts(root).contains("奉节脐橙 8斤装"));
    }

    @Test
    public void noSimilarItemsShowsTheEmptyState() throws Exception {
        Screens.answersFrom(CartScreen.answersWith("ares/recommend.similarItem.json", "{\"itemInfos\":[]}"));
        Activity similar = open();

        assertEquals(Arrays.asList("相似商品", similar.getString(R.string.lib_transaction_no_data_recommend)),
                Screens.texts(similar.getWindow().getDecorView()));
    }

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindSimilarItemActivity.class);
        // This is the same item id that the cart case sends in its request, 10009.
        intent.putExtra("expire_item_id", "10009");
        Activity similar = Robolectric.buildActivity(FindSimilarItemActivity.class, intent).setup().get();
        Screens.idle();
        return similar;
    }
}
