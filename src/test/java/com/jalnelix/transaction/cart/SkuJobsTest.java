/*
 * Robolectric tests of the SKU dialog, the mini SKU dialog, the speed-order sheet and the pages
 * they open, each started through WdTransaction as the host or the cart starts it. setUp points
 * Screens at the sku answers and initializes WdTransaction before every case. A case that needs
 * other data switches the answer folder before the request that should read it. Started Activities
 * are taken from the application's or the caller's started-intent queue and built with
 * Robolectric, and results are passed back to the caller by hand with receiveResult. The checks
 * read recorded request strings, shown texts, local broadcasts and messager values.
 */
package com.jalnelix.transaction.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.Screens;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.address.CountrySelActivity;
import com.jalnelix.transaction.event.MiniSkuEvent;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.dialog.PayMethodDialogActivity;
import com.jalnelix.transaction.order.OrderConfirmActivity;
import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.widget.PayTypeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The SKU pickers and the speed-order sheet, started where the user or the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class SkuJobsTest {

    /**
     * This runs before each case, so every case starts from the sku answers and an initialized
     * WdTransaction even if an earlier case switched folders.
     */
    @Before
    public void setUp() {
        Screens.answersFrom("src/test/resources/thor/sku");
        WdTransaction.getInstance().initialize("wdb");
    }

    @Test
    public void changeSkuOfCartItem() {
        WdTransaction.getInstance().showShoppingCart();
        View cart = Screens.openStarted().getWindow().getDecorView();
        // Tapping the cart row's SKU text starts the SKU dialog for that cart line.
        click(cart, "型号:白色 M");
        ActivityController<SkuDialogActivity> sku = openStarted(SkuDialogActivity.class);
        click(sku.get().getWindow().getDecorView(), "藏青");
        sku.get().findViewById(R.id.ok_btn).performClick();
        // close checks that the dialog finished itself after OK, then runs the teardown the system
        // would run.
        close(sku);

        // The last request must be the cart edit for line c1 carrying the new SKU 20003. The cart
        // row must then show 藏青 M.
        assertTrue(last(Screens.requests()).startsWith("vcart/editCartNotSyncPromotion/3.0"));
        assertTrue(last(Screens.requests()).contains("\"id\":\"c1\""));
        assertTrue(last(Screens.requests()).contains("\"skuId\":\"20003\""));
        assertTrue(Screens.texts(cart).contains("型号:藏青 M"));
    }

    @Test
    public void pickSkuAndAddToCart() {
        // The receiver is registered before the dialog opens, so the add-to-cart broadcast is
        // caught.
        List<Intent> added = receive("action_add_cart");
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        View root = sku.getWindow().getDecorView();
        click(root, "白色");
        click(root, "M");
        assertTrue(Screens.texts(root).containsAll(Arrays.asList("¥59", "库存：10件", "白色 M")));
        sku.findViewById(R.id.add_cart).performClick();
        Screens.idle();

        // Picking 白色 and M asks for the discount price of SKU 20001. The add-cart request then
        // carries count 1, pay type 0 and that SKU.
        assertTrue(Screens.requests().contains("detailmjb/getSkuDiscountPrice/1.0 {\"itemId\":\"10001\",\"skuId\":\"20001\"}"));
        assertTrue(Screens.requests().contains(
                "vcart/addCart/2.0 {\"count\":\"1\",\"itemId\":\"10001\",\"payType\":\"0\",\"sdk_version\":\"5.8.7\",\"skuId\":\"20001\"}"));
        // Exactly one add-cart broadcast arrives, naming SKU 20001, and the dialog finishes.
        assertEquals(1, added.size());
        assertEquals("20001", added.get(0).getStringExtra("action_add_cart_item_sku"));
        assertTrue(sku.isFinishing());
    }

    @Test
    public void previewSkuImageAndPickTheShownSku() {
        Screens.answersFrom("src/test/resources/thor/sku-pic");
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        ActivityController<SkuDialogActivity> sku = openStarted(SkuDialogActivity.class);
        // The text view sits two levels inside its attribute cell, so two getParent calls reach
        // the cell that holds the preview button and the selected state.
        View navy = (View) Screens.withText(sku.get().findViewById(R.id.model), "藏青").getParent().getParent();
        navy.findViewById(R.id.pic_expand_view).performClick();
        // The preview is started for a result, so its intent comes from the dialog's result queue.
        // It is built by hand and its result is passed back with receiveResult.
        Intent request = shadowOf(sku.get()).getNextStartedActivityForResult().intent;
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class, request).setup();
        Screens.idle();
        ViewPager pager = preview.get().findViewById(R.id.pager);
        // Opened from the 藏青 cell, the preview starts on page 2; page 1 is then chosen before
        // finishing.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        preview.get().finish();
        shadowOf(sku.get()).receiveResult(request, shadowOf(preview.get()).getResultCode(),
                shadowOf(preview.get()).getResultIntent());

        // Returning page 1 selects the 白色 cell and clears 藏青.
        View white = (View) Screens.withText(sku.get().findViewById(R.id.model), "白色").getParent().getParent();
        assertTrue(white.isSelected());
        assertFalse(navy.isSelected());
    }

    @Test
    public void discountPriceAnsweredAfterTheSkuIsClearedStaysHidden() {
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        View root = sku.getWindow().getDecorView();
        click(root, "白色");
        // M picks 白色 M and asks its discount price; a second tap clears it before the answer arrives
        Screens.withText(root, "M").performClick();
        Screens.withText(root, "M").performClick();
        Screens.idle();

        // The discount request for 20001 was still sent, yet the coupon price view must stay
        // hidden once the SKU is cleared.
        assertTrue(Screens.requests().contains("detailmjb/getSkuDiscountPrice/1.0 {\"itemId\":\"10001\",\"skuId\":\"20001\"}"));
        TextView price = sku.findViewById(R.id.post_coupon_price_tv);
        assertFalse("coupon price " + price.getText(), price.isShown());
    }

    @Test
    public void imagePreviewSelectsAnEarlierSkuOfAPlainSkuList() {
        // skus without attribute rows; a plain list has no preview button, so the preview's answer is handed in
        Screens.answersFrom("src/test/resources/thor/sku-plain");
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        click(sku.findViewById(R.id.model), "藏青");
        // page 1 of the preview is the first sku image: 白色
        sku.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("SKU_CURRENT_INDEX", 1));

        // Index 1 selects 白色 even though 藏青 was picked, so the returned index can move the choice
        // to an earlier SKU in a plain list.
        assertTrue(Screens.withText(sku.findViewById(R.id.model), "白色").isSelected());
        assertFalse(Screens.withText(sku.findViewById(R.id.model), "藏青").isSelected());
    }

    @Test
    public void pointsAndCashRangeWithoutPointsKeepsTheHighPrice() {
        Screens.answersFrom("src/test/resources/thor/sku-points");
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        // the item's points-and-cash prices need no points: the range is cash only
        click(sku.getWindow().getDecorView(), "积分+现金");

        // Both ends of the range are cash prices: ¥59 low and ¥69 high.
        assertEquals("¥59", ((TextView) sku.findViewById(R.id.final_price)).getText().toString());
        assertEquals("¥69", ((TextView) sku.findViewById(R.id.final_price_high)).getText().toString());
    }

    @Test
    public void buyNowOpensOrderConfirmation() {
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        click(sku.getWindow().getDecorView(), "藏青");
        click(sku.getWindow().getDecorView(), "M");
        sku.findViewById(R.id.buy_now).performClick();

        // Buy now starts the order page through the application, so its intent is read from the
        // application's queue, not the dialog's.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // The items parameter must be exactly 10001_1_20003_1, naming item 10001 and the SKU 20003
        // picked above.
        assertEquals("10001_1_20003_1", order.getData().getQueryParameter("items"));
        assertTrue(sku.isFinishing());
    }

    @Test
    public void quickSkuChoice() {
        // the messager holds its subscribers weakly: the test keeps this one
        Listener listener = listen("mini_sku_select");
        WdTransaction.getInstance().showMiniSkuDialog("10001", "20001");
        MiniSkuDialogActivity mini = Screens.openStarted();
        View root = mini.getWindow().getDecorView();
        // The mini dialog opens with 白色 already selected, from the SKU 20001 passed in.
        assertTrue(Screens.withText(root, "白色").isSelected());
        click(root, "藏青");
        mini.findViewById(R.id.confirm_btn).performClick();

        // Confirming posts one mini_sku_select message whose MiniSkuEvent carries SKU 20003 and
        // title 藏青 M, and the dialog finishes.
        assertEquals(1, listener.values.size());
        assertEquals("20003", ((MiniSkuEvent) listener.values.get(0)).skuId);
        assertEquals("藏青 M", ((MiniSkuEvent) listener.values.get(0)).skuTitle);
        assertTrue(mini.isFinishing());
    }

    @Test
    public void answerWithoutSkuInfosOpensBothPickersAndLeavesConfirmOff() {
        // attribute rows and a plain SKU list, but no SKU infos tying values to SKUs
        Screens.answersFrom("src/test/resources/thor/sku-nolist");
        WdTransaction.getInstance().showMiniSkuDialog("10001", "");
        MiniSkuDialogActivity mini = Screens.openStarted();
        click(mini.getWindow().getDecorView(), "藏青");
        click(mini.getWindow().getDecorView(), "M");
        // Both values can be tapped, but with no SKU infos the pair maps to no SKU, so confirm
        // stays disabled.
        assertFalse(mini.findViewById(R.id.confirm_btn).isEnabled());

        // The full SKU dialog must still open from the same answer and list the attribute values.
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        assertTrue(Screens.texts(sku.getWindow().getDecorView()).containsAll(Arrays.asList("藏青", "M")));
    }

    @Test
    public void arrivalNoticeForSoldOutSku() {
        WdTransaction.getInstance().showSkuDialog("10001", "0", true, new SkuEvent());
        SkuDialogActivity sku = Screens.openStarted();
        click(sku.getWindow().getDecorView(), "白色");
        // 白色 L is SKU 20002, which is sold out, so choosing it shows the arrival-notice button.
        click(sku.getWindow().getDecorView(), "L");
        TextView remind = sku.findViewById(R.id.commodity_remind_btn);
        assertTrue(remind.isShown());
        remind.performClick();
        Screens.idle();

        // Subscribing must be the last request, with subscribeType 3 for SKU 20002. Afterwards the
        // button reads 已开启到货提醒 and is disabled.
        assertEquals("itemtask/itemnotice.subscribe/1.0 {\"itemId\":\"10001\",\"skuId\":\"20002\",\"subscribeType\":3}", last(Screens.requests()));
        assertEquals("已开启到货提醒", remind.getText().toString());
        assertFalse(remind.isEnabled());
    }

    @Test
    public void speedOrder() {
        SpeedSkuDialogActivity speed = openSpeedOrder("20003");
        View root = speed.getWindow().getDecorView();
        // The sheet shows the item with its SKU and count, the buyer's address, the pay methods
        // and a total of ¥69.00.
        assertTrue(Screens.texts(root).containsAll(Arrays.asList("纯棉短袖T恤\n藏青 M  ×1", "浙江省杭州市西湖区 文三路100号",
                "在线支付", "微信支付", "支付宝", "合计：¥69.00")));
        // pay on delivery, chosen in the pay method dialog
        speed.findViewById(R.id.ll_pay_method_type).performClick();
        // The pay method dialog is started for a result from the sheet, so its intent comes from
        // the sheet's queue and its result is passed back by hand.
        ActivityController<PayMethodDialogActivity> payMethod = openStartedForResult(speed, PayMethodDialogActivity.class);
        payMethod.get().findViewById(R.id.pay_on_delivery).performClick();
        shadowOf(speed).receiveResult(payMethod.getIntent(), shadowOf(payMethod.get()).getResultCode(),
                shadowOf(payMethod.get()).getResultIntent());
        View alipay = Screens.withText(root, "支付宝");
        // This walks up from the 支付宝 text to the enclosing PayTypeView, the view that takes the
        // tap.
        while (!(alipay instanceof PayTypeView)) {
            alipay = (View) alipay.getParent();
        }
        alipay.performClick();
        // +852 for the receiving phone, picked in the country list
        speed.findViewById(R.id.country_code_tv).performClick();
        // The country list reads the addr answers, so the folder is switched just before it opens
        // and switched back to sku before ordering.
        Screens.answersFrom("src/test/resources/thor/addr");
        ActivityController<CountrySelActivity> countries = openStartedForResult(speed, CountrySelActivity.class);
        ((RecyclerView) countries.get().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(speed).receiveResult(countries.getIntent(), shadowOf(countries.get()).getResultCode(),
                shadowOf(countries.get()).getResultIntent());
        assertEquals("+852", ((TextView) speed.findViewById(R.id.country_code_tv)).getText().toString());
        Screens.answersFrom("src/test/resources/thor/sku");
        speed.findViewById(R.id.to_order_btn).performClick();
        Screens.idle();

        assertTrue(Screens.texts(root).contains("货到付款"));
        // The first recorded request in this case already names item 10001 with SKU 20003.
        assertTrue(Screens.requests().get(0).contains("\"item_list\":[{\"item_id\":\"10001\",\"item_sku_id\":\"20003\""));
        String create = last(Screens.requests());
        // CreateOrder is the last request. It sends address 30001 and country code 852 without the
        // plus, along with fixed pay_type and order_type values and the same item.
        assertTrue(create, create.startsWith("vbuy/CreateOrder/1.0 {\"buyer\":{\"buyer_address_id\":\"30001\",\"eCode_country\":\"852\","));
        assertTrue(create.contains("\"pay_type\":3"));
        assertTrue(create.contains("\"item_list\":[{\"item_id\":\"10001\",\"item_sku_id\":\"20003\""));
        assertTrue(create.contains("\"order_type\":1"));
        assertTrue(speed.isFinishing());
    }

    @Test
    public void speedOrderSendsTheTypedReceivingPhoneOfABuyerWithoutARegisteredOne() {
        // eCode_flag 1 and a buyer without register_phone
        Screens.answersFrom("src/test/resources/thor/order-ecode");
        SpeedSkuDialogActivity speed = openSpeedOrder("20001");
        ((TextView) speed.findViewById(R.id.receive_phone_number_edt)).setText("13900000000");
        speed.findViewById(R.id.to_order_btn).performClick();
        Screens.idle();

        String create = Screens.request("vbuy/CreateOrder/1.0");
        assertTrue(create, create.contains("\"eCode_receive_phone\":\"13900000000\""));
    }

    /**
     * The list must not be empty; an empty list makes get throw.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /**
     * This registers a local broadcast receiver for the action and returns the list it fills as
     * broadcasts arrive, so the caller reads it after the action.
     */
    private static List<Intent> receive(String action) {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    /** What the host does for a message the module posts: a subscriber center entry and a registered instance. */
    private static Listener listen(String route) {
        // The shared CENTER is added as a subscriber center, mapping a route to
        // Listener.onMessage; register then adds the instance the test keeps.
        WDMessager.getInstance().addSubscriberCenter(CENTER);
        Listener listener = new Listener();
        listener.route = route;
        WDMessager.getInstance().register(listener);
        return listener;
    }

    private static final Center CENTER = new Center();

    /**
     * For any route asked, this returns one subscriber: Listener's onMessage taking a WDMessage,
     * with ThreadMode.POST.
     */
    public static class Center {
        public List<Subscriber> get(String route) {
            return Collections.singletonList(Subscriber.create(Listener.class)
                    .setMethodSubscriber("onMessage", new Class[]{WDMessage.class}, route, ThreadMode.POST));
        }
    }

    /**
     * This keeps the values of messages whose route equals its own and ignores other routes. route
     * must be set before a message arrives, or equals throws.
     */
    public static class Listener {
        String route;
        final List<Object> values = new ArrayList<>();

        public void onMessage(WDMessage message) {
            if (route.equals(message.getRoute())) {
                values.add(message.getValue());
            }
        }
    }

    /** The host's speed order for one piece of item 10001 in the given sku. */
    private static SpeedSkuDialogActivity openSpeedOrder(String skuId) {
        // Only skuId and skuNum are set; the other SkuModel and SkuEvent fields keep their
        // defaults.
        SkuEvent chosen = new SkuEvent();
        chosen.skuModel = new SkuModel();
        chosen.skuModel.skuId = skuId;
        chosen.skuNum = 1;
        WdTransaction.getInstance().showSpeedOrderDialog("10001", chosen, "");
        return Screens.openStarted();
    }

    /**
     * This takes the next intent started from the application, fails unless it targets the given
     * class, then builds, sets up and idles that Activity.
     */
    private static <T extends Activity> ActivityController<T> openStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Screens.idle();
        return controller;
    }

    /**
     * This works like openStarted but reads the queue of Activities started for a result by from,
     * whose result the test must pass back itself.
     */
    private static <T extends Activity> ActivityController<T> openStartedForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Screens.idle();
        return controller;
    }

    /** The system stops an Activity that finished itself. */
    private static void close(ActivityController<?> controller) {
        // This fails unless the Activity already finished itself, then runs pause, stop and
        // destroy and idles.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        Screens.idle();
    }

    /**
     * This taps the view with that text under root and idles, so the tap's work settles before the
     * next step reads the screen.
     */
    static void click(View root, String text) {
        Screens.withText(root, text).performClick();
        Screens.idle();
    }
}
