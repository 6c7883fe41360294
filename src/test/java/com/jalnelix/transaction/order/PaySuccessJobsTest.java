/*
 * Robolectric tests of the pay success flow started through WdTransaction.onPaySuccess, using the
 * pay answers. Each test calls onPaySuccess, builds the started PaySuccessActivity with open, and
 * checks the texts, requests, started intents or pages logged by Nav. Shop following is checked on
 * pause, so the state of the follow checkbox at that moment decides the request. Dialogs that
 * appear only after later work are waited for by awaitDialog, which polls.
 */
package com.jalnelix.transaction.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.cart.ShoppingCartNewActivity;
import com.jalnelix.transaction.util.TransactionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The pay success page, started by the host through WdTransaction.onPaySuccess. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessJobsTest {
    /**
     * A native pay link with order string 40001 and trade number 50001; tests pass 50001 again as
     * onPaySuccess's second argument.
     */
    private static final String ORDER = "http://trade/pay?order_string=40001&out_trade_no=50001&paidAmount=88.00";
    /**
     * The test application, whose started intents are read through its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // Chosen before any onPaySuccess call, so the page's requests read the pay answers.
        Screens.answersFrom("src/test/resources/thor/pay");
        app = RuntimeEnvironment.getApplication();
    }

    /** Nav's last note: the host app's own pages (home, order list) are not in this module, so Nav names them. */
    private static String lastHostPage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Nav");
        // Message of the latest Nav log entry, or null when Nav logged nothing.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private ActivityController<PaySuccessActivity> open() {
        // Takes the next intent the application started, so it must follow an onPaySuccess call
        // that started the page.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PaySuccessActivity> page = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup();
        Screens.idle();
        return page;
    }

    private static Dialog awaitDialog() throws InterruptedException {
        // Polls up to 300 times, draining queued work and sleeping 10 ms between checks, and
        // returns the first dialog that is showing.
        for (int i = 0; i < 300; i++) {
            Screens.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void payResultShowsThePaidOrderAndOpensTheOrderList() {
        // A native pay link makes onPaySuccess return true and start the page.
        assertTrue(WdTransaction.getInstance().onPaySuccess(ORDER, "50001"));
        PaySuccessActivity page = open().get();

        List<String> texts = Screens.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("¥88.00"));
        // The trade number appears split into groups with double spaces, including a trailing one.
        assertTrue(texts.toString(), texts.contains("1234  5678  "));
        assertTrue(page.findViewById(R.id.checkbox_collect_shop).isShown());
        // Both success requests are compared with their exact bodies.
        assertTrue(Screens.requests().contains("ares/pay.success/1.0 {\"encodeOrderIds\":\"40001\"}"));
        assertTrue(Screens.requests().contains(
                "tradeview/buyer.pay.success.query/1.0 {\"encode_order_ids\":[\"40001\"],\"from\":\"native\"}"));

        page.findViewById(R.id.pay_complete).performClick();
        // Completing opens the order list of type 0 through Nav and closes the page.
        assertTrue(lastHostPage().endsWith("://wdb/order_list?type=0"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void homeButtonOpensTheHomePageNotTheTradeNumber() {
        WdTransaction.getInstance().onPaySuccess(ORDER, "50001");
        PaySuccessActivity page = open().get();

        page.findViewById(R.id.txt_go_main_page).performClick();
        // The home button asks Nav for the follow page, not for a link built from the trade
        // number.
        assertTrue(lastHostPage(), lastHostPage().endsWith("://wdb/follow?groupId=1"));
    }

    @Test
    public void nonNativeResultOpensTheOrderStringItself() {
        String orderString = "http://trade/cart?native=0&order_string=40001&out_trade_no=50001";
        // With native 0, the link itself becomes the data of the started cart screen.
        assertTrue(WdTransaction.getInstance().onPaySuccess(orderString, "50001"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(orderString, started.getDataString());
        assertEquals(ShoppingCartNewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void leavingWithFollowShopCheckedFollowsTheShop() {
        WdTransaction.getInstance().onPaySuccess(ORDER, "50001");
        ActivityController<PaySuccessActivity> page = open();

        // The follow box starts ticked, so pausing alone follows shop 60001.
        page.pause();
        assertTrue(Screens.requests().contains("ares/collect.batchCollectShop/1.0 {\"shopIds\":[\"60001\"]}"));
    }

    @Test
    public void leavingAfterUntickingFollowShopFollowsNoShopEvenAfterTheHeaderIsRebound() {
        WdTransaction.getInstance().onPaySuccess(ORDER, "50001");
        ActivityController<PaySuccessActivity> page = open();

        // The box is unticked and the header is then rebound, which must not tick it again before
        // pause.
        page.get().findViewById(R.id.checkbox_collect_shop).performClick();
        // a scroll that brings the header back binds it again
        ((RecyclerView) page.get().findViewById(R.id.cart_recycler_view)).getAdapter().notifyItemChanged(0);
        Screens.idle();
        page.pause();
        assertFalse(Screens.requests().toString(), Screens.requests().stream().anyMatch(r -> r.startsWith("ares/collect.batchCollectShop")));
    }

    @Test
    public void specialFollowDialogFollowsEachShop() throws InterruptedException {
        // The first-buy flag makes the special follow dialog appear.
        TransactionPrefs.putBoolean(app, "is_first_buy", true);
        WdTransaction.getInstance().onPaySuccess(ORDER, "50001");
        open();

        awaitDialog().findViewById(R.id.common_button).performClick();
        // Its button follows each shop with a separate request per shop id.
        assertTrue(Screens.requests().contains("ares/collect.specialCollectShop/1.0 {\"shopId\":\"60001\"}"));
        assertTrue(Screens.requests().contains("ares/collect.specialCollectShop/1.0 {\"shopId\":\"60002\"}"));
    }

    @Test
    public void shareForDiscountShowsBannerAndAlertAndSharesTheLink() throws InterruptedException {
        // The extra arguments give unique id ct7 to the share request and token tk.
        WdTransaction.getInstance().onPaySuccess(ORDER, "50001", "ct7", "tk");
        PaySuccessActivity page = open().get();

        assertTrue(Screens.requests().contains("medusa/shareDeduce.getShareAddress/1.0 {\"uniqueId\":\"ct7\"}"));
        assertTrue(page.findViewById(R.id.layout_reduce_bg).isShown());
        ViewGroup banners = page.findViewById(R.id.img_config_layout);
        assertTrue(banners.isShown());

        banners.getChildAt(0).performClick();
        ViewGroup channels = (ViewGroup) awaitDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        ((ViewGroup) channels.getChildAt(0)).getChildAt(0).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text ends with the share address for 70001.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://h5.example/share?uid=70001"));

        // Back hides the discount layer rather than leaving the page.
        page.onBackPressed();
        assertFalse(page.findViewById(R.id.layout_reduce_bg).isShown());
    }
}
