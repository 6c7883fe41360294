/*
 * Opens in-app web pages for the cart, the order list and order creation. The cart and order pages
 * pick a URL template from string resources by the environment that TransactionUtil.getAppEnv
 * returns. They fill it with String.format, using query values and the channel from
 * TransactionUtil.getAppChannel, and hand it to UriUtils.openWebView. Order creation instead
 * builds a GET URL on the Thor host, with the Thor context parameters and a ReqBuyCart body, each
 * serialized by JsonUtils. It flags the bundle as a GET request. All three methods resolve
 * resources through one static Context.
 */
package com.jalnelix.transaction.util;

import android.content.Context;
import android.os.Bundle;

import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.vap.commonserver.model.ReqBuyCart;

import java.util.Map;

import transaction.jump.UriUtils;

/**
 * H5跳转工具类
 */
public class H5Navigator {

    /**
     * Read once when the class is first loaded, so WdTransaction must already hold its context
     * before any method here runs.
     */
    private static Context context = WdTransaction.getInstance().getContext();

    //跳转H5，购物车
    public static void openCart(Bundle bundle) {
        // Any environment other than "daily" or "pre", including "online", uses the online
        // template.
        int skipH5Url_resourceId;
        String appEnv = TransactionUtil.getAppEnv();
        if (appEnv.equals("daily")) {
            //使用daily测试
            skipH5Url_resourceId = R.string.lib_transaction_url_h5_cart_daily;
        } else if (appEnv.equals("pre")) {
            //使用pre测试
            skipH5Url_resourceId = R.string.lib_transaction_url_h5_cart_pre;
        } else {
            skipH5Url_resourceId = R.string.lib_transaction_url_h5_cart_online;
        }
        // The channel is the only format argument, so each cart template must hold exactly one
        // placeholder for it.
        String skipH5Url = String.format(context.getString(skipH5Url_resourceId),
                TransactionUtil.getAppChannel());
        UriUtils.openWebView(skipH5Url, bundle);
    }

    //跳转H5，订单列表
    public static void openOrder(String status, String refund_status, Bundle bundle) {
        int skipH5Url_resourceId;
        String appEnv = TransactionUtil.getAppEnv();
        if (appEnv.equals("daily")) {
            //使用daily测试
            skipH5Url_resourceId = R.string.lib_transaction_url_h5_order_daily;
        } else if (appEnv.equals("pre")) {
            //使用pre测试
            skipH5Url_resourceId = R.string.lib_transaction_url_h5_order_pre;
        } else {
            skipH5Url_resourceId = R.string.lib_transaction_url_h5_order_online;
        }
        // Arguments go in the order status, refund_status, channel, and the placeholders in every
        // order template must follow that order.
        String skipH5Url = String.format(context.getString(skipH5Url_resourceId), status, refund_status,
                TransactionUtil.getAppChannel());
        UriUtils.openWebView(skipH5Url, bundle);
    }

    //h5确认订单，get请求入口
    public static void openCreateOrder(String id, String skuId, int num, String price, Bundle bundle) {
        try {
            StringBuilder h5Url = new StringBuilder();
            String thorHost = ThorManager.getInstance().getThorHost();
            Map<String, String> params = ThorManager.getInstance().getContextParam(
                    true, "commonserver", "order.createOrder", "1.0");
            ReqBuyCart buyCartOrderModel = new ReqBuyCart();
            buyCartOrderModel.setId(id);
            buyCartOrderModel.setSkuId(skuId);
            buyCartOrderModel.setNum(num);
            buyCartOrderModel.setPrice(price);
            // The context map and the ReqBuyCart body are each serialized to JSON and appended
            // directly into the query string.
            h5Url.append("https://").append(thorHost)
                    .append("/commonserver/order.createOrder/1.0")
                    .append("?context=").append(JsonUtils.toJson(params))
                    .append("&param=").append(JsonUtils.toJson(buyCartOrderModel));

            // A null bundle is replaced with a new one so that the GET flag below can always be
            // set.
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putBoolean("isGetRequest", true);
            UriUtils.openWebView(h5Url.toString(), bundle);
        } catch (Exception e) {
            // Any failure while building the URL is only printed, and then no web view is opened.
            e.printStackTrace();
        }
    }

}
