/*
 * Robolectric tests of the single-item order page opened with the order1 answers: reading it,
 * changing quantity, submitting and paying, leaving, and choosing a discount. The page is started
 * through WdTransaction and fetched with Screens.openStarted. It is then laid out at a fixed size
 * so its texts can be read. Results of the retain and discount screens are handed back by building
 * those screens from the started intents and feeding their results to the page. Requests are
 * checked by looking up the last one sent to an API.
 */
package com.jalnelix.transaction.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.order.dialog.OrderRetainPayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The order page: review, submit and pay, leave, choose discounts. */
@RunWith(RobolectricTestRunner.class)
public class OrderReviewAndPayJobsTest {
    /**
     * The page opened before each test; typedReceivePhoneIsSentWithTheOrder replaces it with a
     * second page.
     */
    private OrderConfirmActivity page;

    @Before
    public void openOrderPage() {
        openOrderPage("src/test/resources/thor/order1");
    }

    /**
     * Answers are set before initialize and showOrderConfirmation so that the first confirm
     * already reads them.
     */
    private void openOrderPage(String answers) {
        Screens.answersFrom(answers);
        WdTransaction.getInstance().initialize("wdb");
        WdTransaction.getInstance().showOrderConfirmation("10001_1_20001_0_0_0_0_0", "", "", "", "");
        page = Screens.openStarted();
        layOut();
    }

    /**
     * Lays out the decor view at 1080 by 4000; it is called again after a reconfirm so newly bound
     * rows are laid out as well.
     */
    private void layOut() {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /**
     * Scans every recorded request and keeps the last one that starts with the API name, or null
     * if none does; callers check for null.
     */
    private String lastRequest(String api) {
        String found = null;
        for (String request : Screens.requests()) {
            if (request.startsWith(api)) {
                found = request;
            }
        }
        return found;
    }

    @Test
    public void reviewOrder() {
        List<String> texts = Screens.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小林茶铺"));
        assertTrue(texts.contains("西湖龙井"));
        assertTrue(texts.contains("满100减8"));
        assertTrue(texts.contains("¥92.00"));
        assertTrue(texts.contains("已享会员价"));
        String confirm = lastRequest("vbuy/ConfirmOrder/1.0");
        // The first confirm names the item and its SKU side by side.
        assertTrue(confirm, confirm.contains("\"item_id\":\"10001\",\"item_sku_id\":\"20001\""));

        // Raising the quantity sends a reconfirm with quantity 2, and the page then shows the new
        // total 192.00.
        page.findViewById(R.id.btn_add).performClick();
        Screens.idle();
        layOut();

        String reconfirm = lastRequest("vbuy/ReConfirmOrder/1.0");
        assertTrue(reconfirm, reconfirm != null && reconfirm.contains("\"quantity\":2"));
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("¥192.00"));
    }

    @Test
    public void submitOrderAndPay() {
        ((ViewGroup) page.findViewById(R.id.pay_btn_content)).getChildAt(0).performClick();
        Screens.idle();

        String create = lastRequest("vbuy/CreateOrder/1.0");
        assertTrue(create, create != null && create.contains("\"item_id\":\"10001\"") && create.contains("\"buyer_address_id\":\"30001\""));
        // After creating the order, the page asks Nav for the pay link carrying the cashier
        // address URL-encoded, and stays open.
        assertTrue(ShadowLog.getLogsForTag("Nav").toString().contains("http://wdb/pay?url=https%3A%2F%2Fpay.example%2Fcashier"));
        assertFalse(page.isFinishing());

        // A local broadcast with PAY_ACTION and the default category stands for the pay result and
        // finishes the page.
        Intent payResult = new Intent(OrderConfirmActivity.PAY_ACTION);
        payResult.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(page).sendBroadcast(payResult);
        Screens.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void typedReceivePhoneIsSentWithTheOrder() {
        // An order whose codes go to a phone, for a buyer with no registered phone.
        openOrderPage("src/test/resources/thor/order-ecode");
        ((EditText) page.findViewById(R.id.receive_phone_number_edt)).setText("13900000000");
        ((ViewGroup) page.findViewById(R.id.pay_btn_content)).getChildAt(0).performClick();
        Screens.idle();

        // Screens.request fetches the body sent to this API.
        String create = Screens.request("vbuy/CreateOrder/1.0");
        assertTrue(create, create.contains("\"eCode_receive_phone\":\"13900000000\""));
    }

    @Test
    public void leaveOrderPage() {
        // Going back asks for retain info and starts the retain dialog for a result rather than
        // finishing at once.
        page.onBackPressed();
        Screens.idle();
        assertTrue(lastRequest("tradeview/buyer.retain.info/1.0") != null);
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        // The dialog is built from the intent the page started, so the result below matches that
        // request.
        OrderRetainPayDialog dialog = Robolectric.buildActivity(OrderRetainPayDialog.class, started).setup().get();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("确定要离开吗？"));

        dialog.findViewById(R.id.close_btn).performClick();
        // Closing the dialog with RESULT_OK and its result intent lets the page finish.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void chooseDiscount() {
        clickRowWithText(page.getWindow().getDecorView(), "店铺券");
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        DiscountDialogActivity dialog = Robolectric.buildActivity(DiscountDialogActivity.class, started).setup().get();
        // Choosing a coupon closes the discount screen.
        clickRowWithText(dialog.getWindow().getDecorView(), "满50减3");
        assertTrue(dialog.isFinishing());

        // The result handed back triggers a reconfirm carrying the chosen coupon's id, 70002.
        shadowOf(page).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Screens.idle();
        String reconfirm = lastRequest("vbuy/ReConfirmOrder/1.0");
        assertTrue(reconfirm, reconfirm != null && reconfirm.contains("\"id\":\"70002\""));
    }

    /** Clicks the nearest clickable parent of the shown text. */
    private static void clickRowWithText(View root, String text) {
        // Climbs from the text view to the first ancestor with a click listener, since rows handle
        // clicks above their labels.
        View view = Screens.withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }
}
