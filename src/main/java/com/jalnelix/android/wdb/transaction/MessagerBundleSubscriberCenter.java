/*
 * Builds a static registry that maps message names to ordered lists of Subscriber descriptors.
 * Each descriptor names a class, the method on it to call, that method's single WDMessage
 * parameter type, the message name again and a thread mode. The static block fills the registry
 * through put when the class is first initialised. Put groups entries by key, drops blank keys and
 * null subscribers, and skips a subscriber already in that key's list. Get hands back the list
 * stored for a key, or null.
 */
package com.jalnelix.android.wdb.transaction;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class MessagerBundleSubscriberCenter {
    
        /**
         * Raw map from message name to a List of Subscriber objects. Each list is created on the
         * first put for its key and is never removed. Keys are matched exactly, case included, so
         * "CONFIRM_ORDER_REFRESH" and a lowercase form would be separate entries.
         */
        private static final Map SUBSCRIBERS = new HashMap<>();
    
        static {
                // In every entry the string passed as the key equals the name string given to
                // setMethodSubscriber; keep the two the same when adding or editing a line. This
                // first put for "sku_pay_method_change" creates its list, and the next line
                // appends to it, giving SpeedSkuDialogActivity then SkuDialogActivity in that
                // order.
                put("sku_pay_method_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.SpeedSkuDialogActivity.class).setMethodSubscriber("onPayMethodChangeEvent", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "sku_pay_method_change", com.jalnelix.android.messager_annotation.ThreadMode.MAIN));
                put("sku_pay_method_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.SkuDialogActivity.class).setMethodSubscriber("onPayMethodChangeEvent", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "sku_pay_method_change", com.jalnelix.android.messager_annotation.ThreadMode.MAIN));
                // OrderConfirmActivity is registered under six keys, each with its own method:
                // update_confirm_order, update_gift_card, self_address_select,
                // CONFIRM_ORDER_REFRESH, CONFIRM_PRESENT_SELECT and selected_express_type.
                put("update_confirm_order", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.OrderConfirmActivity.class).setMethodSubscriber("updateConfirmOrder", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "update_confirm_order", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // Classes are written with fully qualified names, so no imports are needed. This
                // entry and the next both use the method name refreshConfirmOrder, on two
                // different view holder classes under the same key.
                put("refreshConfirmOrder", com.jalnelix.android.messager.core.Subscriber.create(transaction.viewholder.ChangePurchaseViewHolder.class).setMethodSubscriber("refreshConfirmOrder", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "refreshConfirmOrder", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("refreshConfirmOrder", com.jalnelix.android.messager.core.Subscriber.create(transaction.viewholder.MustBuyViewHolder.class).setMethodSubscriber("refreshConfirmOrder", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "refreshConfirmOrder", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // Three classes share "address_change". The lines run in order, so the list reads
                // AddressEditActivityV1, FillInAddressDialogActivity, EditAddressView.
                put("address_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.address.AddressEditActivityV1.class).setMethodSubscriber("addressChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "address_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("address_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.dialog.FillInAddressDialogActivity.class).setMethodSubscriber("addressChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "address_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("address_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.widget.EditAddressView.class).setMethodSubscriber("addressChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "address_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // ShoppingCartFragment appears under three keys, here, at "event_refresh_cart" and
                // at "coupon_card_update", and each key calls a different method on it.
                put("refreshCartPromotion", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.ShoppingCartFragment.class).setMethodSubscriber("refreshCartPromotion", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "refreshCartPromotion", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("update_country_code", com.jalnelix.android.messager.core.Subscriber.create(transaction.viewholder.OrderInfoHolder.class).setMethodSubscriber("updateCountryCode", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "update_country_code", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("setInvoiceInfo", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.WriteInvoiceItemView.class).setMethodSubscriber("setInvoiceInfo", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "setInvoiceInfo", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // The method name onRefreshCart is also registered for four address classes under
                // "event_update_address". The key alone decides which of these subscribers a
                // message reaches.
                put("event_refresh_cart", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.ShoppingCartFragment.class).setMethodSubscriber("onRefreshCart", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "event_refresh_cart", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // The entries that use ThreadMode.MAIN are the two sku_pay_method_change lines,
                // sku_select, order_confirm_sku_edit and the three sku_edit lines; every other
                // entry uses POST.
                put("sku_select", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.ShoppingItemView.class).setMethodSubscriber("onSkuSelectEvent", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "sku_select", com.jalnelix.android.messager_annotation.ThreadMode.MAIN));
                put("update_gift_card", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.dialog.GiftCardDialogFragment.class).setMethodSubscriber("giftCardChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "update_gift_card", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("update_gift_card", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.OrderConfirmActivity.class).setMethodSubscriber("giftCardChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "update_gift_card", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // ItemAmountAlterView is registered here with onOrderConfirmCardEditResultEvent
                // and again under "sku_edit" with onCardEditResultEvent, so it belongs to two
                // separate lists.
                put("order_confirm_sku_edit", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.ItemAmountAlterView.class).setMethodSubscriber("onOrderConfirmCardEditResultEvent", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "order_confirm_sku_edit", com.jalnelix.android.messager_annotation.ThreadMode.MAIN));
                put("event_commodity_negative", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.adapter.cart.CartRecommendAdapter.class).setMethodSubscriber("removeNegativeCommodity", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "event_commodity_negative", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("self_address_select", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.OrderConfirmActivity.class).setMethodSubscriber("onAddressSelect", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "self_address_select", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("self_address_select", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.widget.ShopDeliveryView.class).setMethodSubscriber("onAddressSelect", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "self_address_select", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // "country_change" has the longest list, built from five puts. After the static
                // block, get("country_change") returns AddressEditForDeliveryActivityV1,
                // AddressEditActivityV1, FillInDeliveryAddressDialogActivity,
                // FillInAddressDialogActivity and EditAddressView, in that order.
                put("country_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.address.AddressEditForDeliveryActivityV1.class).setMethodSubscriber("countryChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "country_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("country_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.address.AddressEditActivityV1.class).setMethodSubscriber("countryChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "country_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("country_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.dialog.FillInDeliveryAddressDialogActivity.class).setMethodSubscriber("countryChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "country_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("country_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.dialog.FillInAddressDialogActivity.class).setMethodSubscriber("countryChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "country_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("country_change", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.widget.EditAddressView.class).setMethodSubscriber("countryChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "country_change", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("CONFIRM_ORDER_REFRESH", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.OrderConfirmActivity.class).setMethodSubscriber("onHeadViewStateChange", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "CONFIRM_ORDER_REFRESH", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("coupon_card_update", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.ShoppingCartFragment.class).setMethodSubscriber("updateCouponCard", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "coupon_card_update", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // Four of the five country_change classes, all except EditAddressView, also
                // subscribe to "event_update_address" through onRefreshCart.
                put("event_update_address", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.address.AddressEditForDeliveryActivityV1.class).setMethodSubscriber("onRefreshCart", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "event_update_address", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("event_update_address", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.address.AddressEditActivityV1.class).setMethodSubscriber("onRefreshCart", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "event_update_address", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("event_update_address", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.dialog.FillInDeliveryAddressDialogActivity.class).setMethodSubscriber("onRefreshCart", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "event_update_address", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("event_update_address", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.dialog.FillInAddressDialogActivity.class).setMethodSubscriber("onRefreshCart", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "event_update_address", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                put("CONFIRM_PRESENT_SELECT", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.OrderConfirmActivity.class).setMethodSubscriber("onPresentSelect", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "CONFIRM_PRESENT_SELECT", com.jalnelix.android.messager_annotation.ThreadMode.POST));
                // Three view classes share "sku_edit" with the same method name and MAIN mode, so
                // the list order here is ShoppingItemView, ItemAmountAlterView,
                // SkuItemAmountAlterView.
                put("sku_edit", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.ShoppingItemView.class).setMethodSubscriber("onCardEditResultEvent", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "sku_edit", com.jalnelix.android.messager_annotation.ThreadMode.MAIN));
                put("sku_edit", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.ItemAmountAlterView.class).setMethodSubscriber("onCardEditResultEvent", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "sku_edit", com.jalnelix.android.messager_annotation.ThreadMode.MAIN));
                put("sku_edit", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.cart.SkuItemAmountAlterView.class).setMethodSubscriber("onCardEditResultEvent", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "sku_edit", com.jalnelix.android.messager_annotation.ThreadMode.MAIN));
                put("selected_express_type", com.jalnelix.android.messager.core.Subscriber.create(com.jalnelix.transaction.order.OrderConfirmActivity.class).setMethodSubscriber("selectedExpressType", new Class[]{com.jalnelix.android.messager.core.WDMessage.class}, "selected_express_type", com.jalnelix.android.messager_annotation.ThreadMode.POST));
        }
    
        /**
         * Returns the stored list itself, not a copy, so a caller that changes it changes the
         * registry. An unknown key, or a key that put rejected, gives null, so callers must check
         * before iterating. The cast is unchecked because the map is raw.
         */
        public static List get(String key) {
            return (List) SUBSCRIBERS.get(key);
        }
    
        public static void put(String key, com.jalnelix.android.messager.core.Subscriber subscriber) {
            // The null check runs before length(), and the short-circuit keeps an empty or null
            // key from throwing. Bad input is dropped without an exception, so a registration with
            // a blank key simply never appears in get.
            if (key == null || key.length() == 0 || subscriber == null) {
                    return;
            }
            // Looks up any list that earlier calls already built for this key.
            List subscribers = (List) SUBSCRIBERS.get(key);
            // On the first subscriber for a key, a new one-element list is stored and the method
            // returns at once. The duplicate check below is skipped, which is fine because the new
            // list holds nothing else yet.
            if (subscribers == null) {
                    subscribers = new ArrayList<>();
                    subscribers.add(subscriber);
                    SUBSCRIBERS.put(key,subscribers);
                    return;
            }
            // List.contains compares with the Subscriber's equals method, so which registrations
            // count as repeats depends on how Subscriber defines equality. The scan is linear, and
            // each list here has at most five entries.
            if (subscribers.contains(subscriber)) {
                    return;
            }
            // Adds to the end, so each list keeps the order in which its put calls ran.
            subscribers.add(subscriber);
        }
    
}
