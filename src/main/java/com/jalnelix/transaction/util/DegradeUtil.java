/*
 * Opens web fallback pages for the cart, the order page and a common-server order call through
 * RouteUtils.NavToWebView. Cart and order URLs come from string-resource templates chosen by the
 * app environment, and the common-server URL is built from the Thor host plus JSON-serialized
 * context and request parameters.
 */
package com.jalnelix.transaction.util;

import android.content.Context;
import android.os.Bundle;

import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.nav.RouteUtils;
import com.jalnelix.transaction.vap.commonserver.model.ReqBuyCart;

import java.util.Map;

public class DegradeUtil {

    /**
     * Fetched once when the class loads, so WdTransaction must already hold its context before
     * this class is first used.
     */
    private static Context mContext = WdTransaction.getInstance().getContext();

    public static void gotoH5Cart() {
        String currentEnv = TransactionUtil.getAppEnv();
        int env = R.string.lib_transaction_url_h5_cart_online;
        // currentEnv must be non-null; "daily" and "pre" pick their own template, and any other
        // value keeps the online one, which is formatted with the channel alone.
        if (currentEnv.equals("daily")) {
            env = R.string.lib_transaction_url_h5_cart_daily;
        } else if (currentEnv.equals("pre")) {
            env = R.string.lib_transaction_url_h5_cart_pre;
        }
        RouteUtils.NavToWebView(String.format(mContext.getString(env), TransactionUtil.getAppChannel()), null);
    }

    public static void gotoH5Buy(String items, String sourceId) {
        String currentEnv = TransactionUtil.getAppEnv();
        int env = R.string.lib_transaction_url_h5_order_online;
        if (currentEnv.equals("daily")) {
            env = R.string.lib_transaction_url_h5_order_daily;
        } else if (currentEnv.equals("pre")) {
            env = R.string.lib_transaction_url_h5_order_pre;
        }
        // The order template is formatted with items, sourceId and channel, in that order.
        RouteUtils.NavToWebView(String.format(mContext.getString(env), items, sourceId, TransactionUtil.getAppChannel()), null);
    }

    public static void gotoCommonServerBuy(String productId, String skuId, int count, String skuPrice) {
        try {
            String thorHost = ThorManager.getInstance().getThorHost();
            Map<String, Object> contextParam = ThorManager.getInstance().getContextParam(true,
                    "commonserver", "order.createOrder", "1.0");
            ReqBuyCart reqCart = new ReqBuyCart();
            reqCart.setId(productId);
            reqCart.setSkuId(skuId);
            reqCart.setNum(count);
            reqCart.setPrice(skuPrice);
            String context = FastJsonConverUtil.ObjectToJsonString(contextParam);
            String param = FastJsonConverUtil.ObjectToJsonString(reqCart);
            String userRouter = "https://" + thorHost + "/commonserver/order.createOrder/1.0?context=" + context + "&param=" + param;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isGetRequest", true);
            RouteUtils.NavToWebView(userRouter, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
