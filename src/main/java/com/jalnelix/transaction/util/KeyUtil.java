/*
 * Builds underscore-joined string keys from an access name, position, id, cart page and optional
 * service, and forces the cart page to "1" or "2".
 */
package com.jalnelix.transaction.util;

import android.text.TextUtils;

/**
 * key 拼接工具类
 */
public class KeyUtil {

    /**
     * cartPage 是否为 "1" 或 "2"
     */
    public static boolean isOneOrTwo(String cartPage) {
        return !TextUtils.isEmpty(cartPage) && ("1".equals(cartPage) || "2".equals(cartPage));
    }

    /**
     * 创建key，cartPage：1普通购物车、2分销购物车，其他值按 1 处理
     *
     * key：access_position_zeusId_cartPage[_service]
     **/
    public static String buildKey(String access, int position, String zeusId, String cartPage, String service) {
        // Example: access "cart", position 3, zeusId "z9", cartPage "5" and service "s" give
        // "cart_3_z9_1_s". An empty service drops the last part, giving "cart_3_z9_1".
        StringBuilder key = new StringBuilder(access);
        key.append("_").append(position).append("_").append(zeusId);

        if (isOneOrTwo(cartPage)) {
            key.append("_").append(cartPage);
        } else {
            key.append("_").append("1");
        }

        if (!TextUtils.isEmpty(service)) {
            key.append("_").append(service);
        }
        return key.toString();
    }
}
