/*
 * Intercepts trade navigation URIs before the router opens them. Each Intent's data URI is
 * classified by scheme, host and path. The matching case either starts an add-to-cart request or
 * redirects to an H5 or server-side page, and returns false so the original navigation is dropped.
 * The degrade decision is read synchronously from the config center on each call. Add-to-cart runs
 * asynchronously through the cart service, and its callback reports the outcome as a local
 * broadcast and a toast; on success it also sets the cart refresh flag.
 */
package com.jalnelix.transaction.util.nav;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.collection.SimpleArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.DegradeUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyReqDTO;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyRespDTO;
import com.qualator.configcenter.ConfigCenter;

/**
 * 路由前置处理器
 */
public class PreNavProcessor implements Nav.NavPreprocessor {

    /**
     * 加入购物车成功Action
     */
    public static final String ADD_CART_ACTION = "action_add_cart";
    /**
     * 加入购物车返回结果的key，boolean型，成功为true，失败为false
     */
    public static final String ADD_CART_RES = "action_add_cart_result";
    /**
     * 购物车id的key
     */
    public static final String ADD_CART_ITEM_ID = "action_add_cart_item_id";
    /**
     * 购物车数量的key
     */
    public static final String ADD_CART_ITEM_COUNT = "action_add_cart_item_count";

    /**
     * 页面跳转前拦截打开行为
     * <p>
     * 情况1： 调用降级指令发生跳转至H5购物车（APP没有实现原生购物车时）
     * 情况2： 调用降级指令发生跳转至H5下单页（APP没有实现原生下单页时）
     *
     * @param intent
     * @return true 放行  false 拦截
     */
    @Override
    public boolean beforeNavTo(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            //host
            String host = uri.getHost();
            //path
            String path = uri.getPath();

            //加入购物车
            int intent_type = getNavType(scheme, host, path);
            // Add-to-cart links are always consumed here, whether or not the degrade switch is on.
            // Query values are passed as raw encoded text because queryToMap does not decode them,
            // and absent keys reach addCart as null.
            if (intent_type == 5) {
                SimpleArrayMap<String, String> maps = RouteUtils.queryToMap(uri.getEncodedQuery());
                // queryToMap returns null for a URI with no query, so an empty map keeps the
                // lookups below from failing.
                if (maps == null) {
                    maps = new SimpleArrayMap<>();
                }
                String productId = maps.get("item_id");
                String skuId = maps.get("sku_id");
                String count = maps.get("count");
                String payType = maps.get("payType");
                addCart(productId, skuId, count, payType);
                return false;
            }

            // Reached only for URIs that are not add-cart links, and each call re-reads the
            // config.
            boolean isDegradeStatus = isDegrade();
            //降级状态
            if (isDegradeStatus) {
                //H5购物车页面
                if (getNavType(scheme, host, path) == 1) {
                    // In degraded mode the cart list opens as H5 and the native route is blocked;
                    // other types fall through to the final return true.
                    DegradeUtil.gotoH5Cart();
                    return false;
                } else if (getNavType(scheme, host, path) == 2) {
                    //H5下单页
                    SimpleArrayMap<String, String> maps = RouteUtils.queryToMap(uri.getEncodedQuery());
                    if (maps == null) {
                        maps = new SimpleArrayMap<>();
                    }
                    String buyItems = maps.get("items");
                    String sourceId = maps.get("source_id");
                    DegradeUtil.gotoH5Buy(buyItems, sourceId);
                    return false;
                }
            } else {
                //H5下单页
                if (getNavType(scheme, host, path) == 2) {
                    SimpleArrayMap<String, String> maps = RouteUtils.queryToMap(uri.getEncodedQuery());
                    if (maps == null) {
                        maps = new SimpleArrayMap<>();
                    }
                    String orderChannel = maps.get("orderChannel");
                    // Only an orderChannel of exactly "1" is sent to the server buy page; any
                    // other value, or fewer than two item segments, lets the native confirm-order
                    // page open. items is split on "_", so "123_2_456" passes "123", "456" and the
                    // int parsed from "2", while "123_2" passes "" as the second argument. A
                    // four-segment value also passes "", because the third segment is used only
                    // when there are exactly three.
                    if (!TextUtils.isEmpty(orderChannel) && orderChannel.equals("1")) {
                        String buyItems = maps.get("items");
                        String[] itemList = buyItems == null ? new String[0] : buyItems.split("_");
                        if (itemList.length >= 2) {
                            DegradeUtil.gotoCommonServerBuy(itemList[0], itemList.length == 3 ? itemList[2] : "",
                                    TransactionUtil.safeStrToInt(itemList[1]), maps.get("price"));
                            return false;
                        }
                    }
                }
            }
        }
        // Reached for a null data URI, any non-trade or unmatched path, types 3 and 4, and order
        // links that match none of the cases above.
        return true;
    }

    /**
     * 获取跳转的url类型
     *
     * @param scheme
     * @param host
     * @param path
     * @return 0 非trade host
     * <p>
     * 1 购物车列表
     * 2 确认下单页
     * 3 收货地址
     * 4 编辑收货地址
     * 5 加入购物车
     */
    private int getNavType(String scheme, String host, String path) {
        // All three parts must be non-empty, with scheme "http" and host "trade". The path checks
        // are substring tests taken in order, so the first match wins: "/x/cart/list" gives 1 and
        // "/add_cart" gives 5.
        int ret = 0;
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
            if (scheme.equals("http") && host.equals("trade")) {
                if (path.contains("/cart")) {
                    ret = 1;
                } else if (path.contains("/conf_order")) {
                    ret = 2;
                } else if (path.contains("/delivery_address")) {
                    ret = 3;
                } else if (path.contains("/edit_delivery_address")) {
                    ret = 4;
                } else if (path.contains("/add_cart")) {
                    //加入购物车
                    ret = 5;
                }
            }
        }
        return ret;
    }

    /**
     * 降级状态
     *
     * @return true 降级（打开H5购物车），false 不降级
     */
    private boolean isDegrade() {
        boolean ret = false;

        JSONObject configJsonObject = ConfigCenter.getInstance().getConfigSync(
                "VDTradeCenterConfig4Android", JSONObject.class);
        if (configJsonObject != null) {
            // getIntValue yields 0 when the key is absent, so a config object without "native"
            // counts as degraded, while a missing config object means not degraded.
            int nativeSwitch = configJsonObject.getIntValue("native");
            ret = nativeSwitch == 0;
        }

        return ret;
    }

    private void addCart(String productId, String skuId, String count, String payType) {
        AddCartProxyReqDTO addCartProxyReqDTO = new AddCartProxyReqDTO();
        addCartProxyReqDTO.setItemId(productId);
        addCartProxyReqDTO.setSkuId(skuId);
        addCartProxyReqDTO.setCount(count);
        addCartProxyReqDTO.payType = payType;

        // productId is captured by the callback, so the broadcast reports the id that was
        // requested rather than anything from the response.
        ThorCallback<AddCartProxyRespDTO> addcartCallback = new ThorCallback<AddCartProxyRespDTO>() {
            @Override
            public void onSuccess(@Nullable ThorStatus status, @Nullable AddCartProxyRespDTO result) {
                addShoppingCartSuccess(result, productId);
            }

            @Override
            public void onFailure(@NonNull ThorException error) {
                addShoppingCartFail(error, productId);
            }
        };
        ThorService.getCartThorServer().addCart(addCartProxyReqDTO, addcartCallback);
    }

    private void addShoppingCartSuccess(AddCartProxyRespDTO resp, String itemId) {
        // A null response still broadcasts success, just with a null count.
        broadcastAddCartRes(true, itemId, resp == null ? null : String.valueOf(resp.getCount()));
        TransactionUtil.showToastWithImg(WdTransaction.getInstance().getContext().getResources().getString(R.string.lib_transaction_add_cart_success), R.drawable.lib_transaction_icon_right);
        // Only the success path sets the shared cart refresh flag on the transaction singleton.
        WdTransaction.getInstance().setCartRefreshFlag(true);
    }

    private void addShoppingCartFail(ThorException status, String itemId) {
        broadcastAddCartRes(false, itemId, "-1");

        // The service's error description is shown when present, else the default failure string.
        TransactionUtil.showToastWithImg(TextUtils.isEmpty(status.getDescription()) ? WdTransaction.getInstance().getContext().getResources().getString(R.string.lib_transaction_add_cart_fail) : status.getDescription(), R.drawable.lib_transaction_icon_wrong);
    }

    private void broadcastAddCartRes(boolean res, String itemId, String itemCount) {
        Intent intent = new Intent();
        intent.setAction(ADD_CART_ACTION);
        intent.putExtra(ADD_CART_RES, res);
        intent.putExtra(ADD_CART_ITEM_ID, itemId);
        // The count extra is attached only on success, so the "-1" passed by the failure path does
        // not appear in the broadcast; receivers see ADD_CART_RES false and the item id.
        if (res) {
            intent.putExtra(ADD_CART_ITEM_COUNT, itemCount);
        }

        LocalBroadcastManager localBroadcastManager = TransactionUtil.getLocalBroadcastManager();
        localBroadcastManager.sendBroadcast(intent);
    }

}
