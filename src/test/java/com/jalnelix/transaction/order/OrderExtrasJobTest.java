/*
 * Robolectric tests of the order page's extra rows: invoice, cross-border identity, custom fields,
 * price type, installments, weight tip and gift cards. Each test starts from the order2 page
 * opened in openOrder, and some reopen it with other answers through reopenWith. Rows are tapped
 * by their text, and the results of separate screens are handed back with OrderPage.returnResult.
 * The last recorded request then shows what the page sent. The page and root are replaced
 * together, so root always belongs to the current page.
 */
package com.jalnelix.transaction.order;

import static com.jalnelix.transaction.order.OrderPage.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Order extras: invoice, cross-border ID, custom fields, price type, installments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderExtrasJobTest {
    /**
     * Controller of the page under test, kept so reopenWith can take it through pause, stop and
     * destroy.
     */
    private ActivityController<OrderConfirmActivity> page;
    /**
     * Decor view of the current page; reset whenever page is replaced.
     */
    private View root;

    @Before
    public void openOrder() {
        page = OrderPage.open();
        root = page.get().getWindow().getDecorView();
    }

    /** Closes the page opened for every case and opens it again with the answers of the given folder. */
    private void reopenWith(String answers) {
        // The old page is torn down first, so only one order page is alive when the new one opens.
        page.pause().stop().destroy();
        page = OrderPage.open(answers);
        root = page.get().getWindow().getDecorView();
    }

    private static android.webkit.WebView systemWebView(View view) {
        // Depth-first search for the first android.webkit.WebView; the view found by id may only
        // wrap one, so its children are searched too.
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // The instanceof test in the loop ends the search at once for leaves that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when no WebView lies anywhere under the view.
        return null;
    }

    @Test
    public void invoiceSetByTheInvoicePageIsShownAndSubmitted() {
        OrderPage.tap(root, "不开发票");
        Activity invoice = Screens.openStarted();
        // The object registered on the WebView under the name WDJSBridge is called directly, as
        // script on the invoice page would call it.
        WDBJSBridge.PageInterface bridge = (WDBJSBridge.PageInterface) shadowOf(systemWebView(invoice.findViewById(R.id.webview)))
                .getJavascriptInterface("WDJSBridge");
        // Target confirmOrder, method setInvoiceInfo and the invoice JSON; the callback argument
        // is null.
        bridge.call("confirmOrder", "setInvoiceInfo", "{\"invoice_type\":\"1\",\"invoice_type_name\":\"电子普通发票\",\"material_kind_name\":\"商品明细\"}", null);
        Screens.idle();

        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("电子普通发票"));
        OrderPage.tap(root, "提交订单");
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/CreateOrder/1.0") && lastRequest().contains("\"invoice_type_name\":\"电子普通发票\""));
    }

    @Test
    public void crossBorderIdIsVerifiedShownAndSubmitted() {
        OrderPage.tap(root, "实名信息");
        // The identity row opens its own screen, which in turn starts the explanation screen.
        Activity idDialog = Screens.openStarted();
        OrderPage.tap(idDialog.getWindow().getDecorView(), "为什么要提交身份证信息");
        Activity why = Screens.openStarted();
        OrderPage.tap(why.getWindow().getDecorView(), "我知道了");
        // The explanation screen closes on its acknowledge button.
        assertTrue(why.isFinishing());
        ((EditText) idDialog.findViewById(R.id.name_edt)).setText("王小明");
        ((EditText) idDialog.findViewById(R.id.id_edt)).setText("330106199001011234");
        // Saving sends the verification and starts a tip screen; that tip's result has to reach
        // idDialog before the check goes on.
        idDialog.findViewById(R.id.save_btn).performClick();
        Activity tip = Screens.openStarted();
        tip.findViewById(R.id.ok_button).performClick();
        OrderPage.returnResult(idDialog, tip);
        // The verification body begins with the full typed ID number.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/identity.verification/1.0 {\"idCardCode\":\"330106199001011234\""));
        // The identity screen's result goes back to the page, which shows the buyer's data.
        OrderPage.returnResult(page.get(), idDialog);

        // Shown masked, with the middle of the name and of the number replaced by stars, while
        // CreateOrder still gets the full number.
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("王*明  3301**********1234"));
        OrderPage.tap(root, "提交订单");
        assertTrue(lastRequest(), lastRequest().contains("\"buyer_id_no_code\":\"330106199001011234\""));
    }

    @Test
    public void customFieldsTakeAChoiceAndARecommendedName() {
        OrderPage.tap(root, "留言卡片");
        // The choices of a custom field appear in a dialog on the page.
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OrderPage.tap(choices, "节日快乐");
        OrderPage.tap(choices, "确定");
        ((View) OrderPage.view(root, "收货人姓名").getParent()).findViewById(R.id.custom_value).performClick();
        Screens.idle();
        assertTrue(lastRequest(), lastRequest().startsWith("address/getBuyerRecommendInfo/1.0"));
        // The recommendation popup is reached through the static OrderCustomInfoHelper.tipPopup;
        // item 1 fills the name checked below.
        OrderCustomInfoHelper.tipPopup.performItemClick(1);

        OrderPage.tap(root, "提交订单");
        assertTrue(lastRequest(), lastRequest().contains("\"choice_value_list\":[\"节日快乐\"]") && lastRequest().contains("\"value\":\"李小红\""));
    }

    @Test
    public void priceTypeChoiceReconfirmsTheItem() {
        OrderPage.tap(root, "普通价");
        Activity priceTypes = Screens.openStarted();
        OrderPage.tap(priceTypes.getWindow().getDecorView(), "预售价");
        // Handing back the price type screen's result is what triggers the reconfirm.
        OrderPage.returnResult(page.get(), priceTypes);

        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/ReConfirmOrder/1.0") && lastRequest().contains("\"item_id\":\"10001\"")
                && lastRequest().contains("\"price_type\":\"1\""));
    }

    @Test
    public void installmentPlanFromTheBankListIsSubmitted() {
        OrderPage.tap(root, "分期付款");
        // Opening installments asks the bank list for the order amount 118.00.
        assertTrue(lastRequest(), lastRequest().startsWith("cashier/bank.list.biz/1.0 {\"amount\":\"118.00\"") && lastRequest().contains("\"defaultSku\":\"3\""));
        OrderPage.tap(root, "￥20.06 x 6期");

        OrderPage.tap(root, "分期支付");
        // After a plan is picked, the submit row is found as 分期支付, and CreateOrder carries the
        // plan's installment_id, 6.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/CreateOrder/1.0") && lastRequest().contains("\"installment_id\":\"6\""));
    }

    @Test
    public void itemWeightLineShowsItsTip() {
        // The weight line exists only in the order2-weight answers.
        reopenWith("src/test/resources/thor/order2-weight");
        OrderPage.tap(root, "重量1.2kg");

        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The tip dialog puts its text in desc_tv.
        assertEquals("含包装重量", ((TextView) tip.findViewById(R.id.desc_tv)).getText().toString());
    }

    @Test
    public void installmentFallsBackToThePlainPayOptionWhenNoBankOffersIt() {
        // Switched after the page opened, so only the bank list reply comes from order2-no-banks.
        Screens.answersFrom("src/test/resources/thor/order2-no-banks");
        OrderPage.tap(root, "分期付款");
        assertTrue(lastRequest(), lastRequest().startsWith("cashier/bank.list.biz/1.0"));

        OrderPage.tap(root, "提交订单");
        // With no bank plan, the order goes out with no installment_id key at all.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/CreateOrder/1.0") && !lastRequest().contains("installment_id"));
    }

    @Test
    public void giftCardPickedForAShopWithoutChosenDiscountsIsReconfirmed() {
        reopenWith("src/test/resources/thor/order2-giftcard");
        OrderPage.tap(root, "礼品卡");
        // Gift cards are listed in a dialog on the page.
        OrderPage.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "礼品卡A");

        // Picking a card reconfirms the order with that card's id, g1.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/ReConfirmOrder/1.0") && lastRequest().contains("\"id\":\"g1\""));
    }

    @Test
    public void customFieldTypedWithDotsIsSubmittedAsTyped() {
        EditText name = ((View) OrderPage.view(root, "收货人姓名").getParent()).findViewById(R.id.custom_value);
        // Focus is given and queued work is drained before typing, so the field's focus handling
        // has already run when the text arrives.
        name.requestFocus();
        Screens.idle();
        name.setText("周六...送达");

        OrderPage.tap(root, "提交订单");
        // The dots reach CreateOrder exactly as typed.
        assertTrue(lastRequest(), lastRequest().startsWith("vbuy/CreateOrder/1.0") && lastRequest().contains("\"value\":\"周六...送达\""));
    }
}
