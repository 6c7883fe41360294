/*
 * Chooses the toast text shown when an order request fails with a ThorException. getErrorToast
 * reads an OrderToastMessage from ConfigCenter synchronously. Without that config, it uses the
 * exception description or, when that is empty, the shared request-error hint. With the config, it
 * tries these sources in order: an item-specific toast when the error code is below a threshold,
 * then a default toast matched by code, then the same description-or-hint fallback. The private
 * helpers scan configured id and code lists and return an empty string or false when nothing
 * matches.
 */
package com.jalnelix.transaction.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.transaction.order.OrderConfirmActivity;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;
import com.qualator.configcenter.ConfigCenter;

import java.io.Serializable;
import java.util.List;

public class TextUtil {

    /**
     * One replacement toast shared by every item id in itemIds.
     */
    private static class ToastMessage implements Serializable {
        public String[] itemIds;
        public String replaceToast;
    }

    /**
     * Filled from the "OrderToastMessage" config key. Any field may be null, and each helper
     * checks for that before use.
     */
    private static class OrderToastMessage implements Serializable {
        public ToastMessage[] toastMessages;
        public List<OrderConfirmActivity.DefaultToastCode> defaultToastCodes;
        public Integer code;
    }

    public static String getErrorToast(ThorException exception, List<ItemInfo> items, Context context) {
        String toast;
        OrderToastMessage orderToastMessage = ConfigCenter.getInstance().getConfigSync(context, "OrderToastMessage", OrderToastMessage.class);
        if (orderToastMessage == null) {
            if (exception.getDescription() != null && exception.getDescription().length() > 0) {
                toast = exception.getDescription();
            } else {
                toast = EmptyViewConfig.getConfig().requestErrorHint;
            }
        } else {
            String toastMessage = findItemToast(items, orderToastMessage.toastMessages);
            // A missing threshold falls back to 800000. For example, error code 500 with a
            // matching item toast uses that toast, while code 800001 skips to the default-code
            // lookup.
            Integer needToastCode = orderToastMessage.code == null ? 800000 : orderToastMessage.code;
            // The comparison is strict, so a code equal to the threshold never uses the item
            // toast. The item lookup runs before this check, even when the code later rules it
            // out.
            if (exception.getCode() < needToastCode && !TextUtils.isEmpty(toastMessage)) {
                toast = toastMessage;
            } else if (hasDefaultToastCode(exception.getCode(), orderToastMessage.defaultToastCodes)) {
                toast = getDefaultToast(exception.getCode(), orderToastMessage.defaultToastCodes);
            } else {
                if (exception.getDescription() != null && exception.getDescription().length() > 0) {
                    toast = exception.getDescription();
                } else {
                    toast = EmptyViewConfig.getConfig().requestErrorHint;
                }
            }
        }
        return toast;
    }

    private static String findItemToast(List<ItemInfo> items, ToastMessage[] messages) {
        // Items are scanned in list order, and the first item with a non-empty toast wins. The
        // items list must be non-null, while null entries and empty ids are skipped.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                String itemId = items.get(i).getItemId();
                if (!TextUtils.isEmpty(itemId)) {
                    String toastMessage = findToastByItemId(itemId, messages);
                    if (!TextUtils.isEmpty(toastMessage)) {
                        return toastMessage;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the replaceToast of the first entry that lists the id. If that toast is empty,
     * findItemToast treats it as no match and moves on to the next item.
     */
    private static String findToastByItemId(String itemId, ToastMessage[] toastMessages) {
        if (toastMessages != null && toastMessages.length != 0) {
            for (int i = 0; i < toastMessages.length; i++) {
                String[] configIds = toastMessages[i].itemIds;
                if (configIds != null && configIds.length != 0) {
                    for (int j = 0; j < configIds.length; j++) {
                        if (!TextUtils.isEmpty(configIds[j]) && configIds[j].equals(itemId)) {
                            return toastMessages[i].replaceToast;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Uses the same matching rule as getDefaultToast, so the two agree on whether a code is
     * covered.
     */
    private static boolean hasDefaultToastCode(int requestCode, List<OrderConfirmActivity.DefaultToastCode> defaultToastCodes) {
        if (defaultToastCodes != null && defaultToastCodes.size() > 0) {
            for (int i = 0; i < defaultToastCodes.size(); i++) {
                if (defaultToastCodes.get(i) != null) {
                    List<Integer> codes = defaultToastCodes.get(i).codes;
                    if (codes != null && codes.size() > 0 && codes.contains(requestCode)) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    private static String getDefaultToast(int requestCode, List<OrderConfirmActivity.DefaultToastCode> defaultToastCodes) {
        if (defaultToastCodes != null && defaultToastCodes.size() > 0) {
            for (int i = 0; i < defaultToastCodes.size(); i++) {
                if (defaultToastCodes.get(i) == null) continue;
                List<Integer> codes = defaultToastCodes.get(i).codes;
                if (codes != null && codes.size() > 0 && codes.contains(requestCode)) return defaultToastCodes.get(i).defaultToast;
            }
        }
        // Returned only when no entry lists the code; the message is fixed in code, not taken from
        // config.
        return "抢购太火爆了, 请稍后再试";
    }

}
