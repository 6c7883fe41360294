/*
 * Acts as the transaction module's single entry point: it turns calls from other modules into
 * navigation URIs built from string resource templates and hands them to Nav, and it wraps the two
 * cart RPCs exposed by ThorService. Screens that need structured data, such as the SKU dialog, the
 * speed-order dialog and the pay-success page, get it as Bundle extras alongside the URI.
 * initialize must run before navigation so that the CartNavPreprocessor created in the constructor
 * is registered with Nav. addCart skips Nav and feeds its Intent straight to that same
 * preprocessor. A few UI flags and the UiCustomer live on the one shared instance so different
 * screens can read and set them.
 */
package com.jalnelix.transaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.Globals;
import com.fenvolin.env.EnvController;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.bean.RightsInterests;
import com.jalnelix.transaction.cart.UiCustomer;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.CartTagsRespDTO;
import com.jalnelix.transaction.vap.cart.model.ListCartNumProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.ListCartNumProxyRespDTO;
import com.jalnelix.transaction.vap.cart.model.QueryCartTagsReqDTO;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;

import transaction.jump.CartNavPreprocessor;

import java.net.URLEncoder;
import java.util.ArrayList;

public class WdTransaction {

    public static final String TAG = "WdTransaction";

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call, so
     * the instance is created lazily and exactly once.
     */
    private static final class InstanceHolder {
        public static final WdTransaction INSTANCE = new WdTransaction();
    }

    public static final WdTransaction getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only read and written through isDebug and setDebug here.
     */
    private boolean mIsDebug;

    /**
     * Plain flag on the singleton; one screen sets it and another reads it through the accessors
     * below.
     */
    private boolean cartRefreshFlag = false;

    /** 软键盘是否显示 */
    private boolean isSoftKeyboardShow = false;

    /** the host for nav */
    private String mNavHost;

    /**
     * Created once in the constructor and shared by two paths: Nav calls it after initialize
     * registers it, and addCart calls it directly.
     */
    private CartNavPreprocessor mPreNavProcessor;

    /**
     * Stays null until setUiCustomer is called, so readers of getUiCustomer must cope with null.
     */
    private UiCustomer mUiCustomer;

    private WdTransaction() {
        super();
        mPreNavProcessor = new CartNavPreprocessor();
    }
    
    /**
     * 初始化交易
     * @param context
     * @param navHost 导航host，不能为null
     */
    @Deprecated
    public void initialize(Context context, String navHost) {
        // Delegates to the one-argument form; the context parameter is not used.
        this.initialize(navHost);
        if (EnvController.getInstance().getCurrentEnv() == EnvController.Env.Daily) {
        }
    }

    public void initialize(String navHost) {
        // The host is stored before the preprocessor is registered, so it is already set by the
        // first navigation the preprocessor sees.
        mNavHost = TransactionUtil.checkNotNull(navHost);
        Nav.registerPreprocessor(mPreNavProcessor);
    }
    
    /**
     * 展示购物车
     */
    public void showShoppingCart() {
        // The cart URI is the raw string resource with no placeholders filled in.
        Nav.from(Globals.getApplication()).toUri(Globals.getApplication().getString(R.string.lib_transaction_url_nav_cart));
    }
    
    /**
     * 展示订单确认页
     */
    public void showOrderConfirmation(String orders, String uniqueIds, String biz, String userToken,String orderChannel) {
        // With no orders there is nothing to confirm, so no navigation happens.
        if(TextUtils.isEmpty(orders)) return;
        if(TextUtils.isEmpty(userToken)){
        	// An empty or null token is replaced with a fixed token string, so the template always
        	// gets a non-empty value.
        	userToken = "e82f20af4d5b8ba226c2b4e70f1b11d0";
        }
        StringBuilder builder = new StringBuilder();
        // The template takes four arguments in the order orders, userToken, uniqueIds and an empty
        // fourth value; a null uniqueIds is formatted as the text null.
        builder.append(String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_order_mix), orders, userToken, uniqueIds, ""));
        // Optional parameters are appended without URL encoding and only when present, so the
        // template must already contain a query string; for example biz "a" adds "&biz=a".
        if (!TextUtils.isEmpty(biz)) {
            builder.append("&biz=");
            builder.append(biz);
        }
        if (!TextUtils.isEmpty(orderChannel)) {
            builder.append("&orderChannel=");
            builder.append(orderChannel);
        }
        Nav.from(Globals.getApplication()).toUri(builder.toString());
    }
    
    /**
     * 显示用户地址列表
     */
    public void showUserAddressList() {
        Nav.from(Globals.getApplication()).toUri(Globals.getApplication().getString(R.string.lib_transaction_url_nav_address));
    }
    
    /**
     * 显示用户地址添加
     */
    public void showUserAddressAdd() {
        // The edit template gets an empty id, which opens it as an add form; showUserAddressUpdate
        // fills in a real id instead.
        Nav.from(Globals.getApplication()).toUri(
                String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_address_edit), ""));
    }

    /**
     * 显示用户地址编辑
     * @param addressId
     */
    public void showUserAddressUpdate(String addressId) {
        // Without an id the edit page would behave like add, so the call is ignored.
        if(TextUtils.isEmpty(addressId)) return;
        
        Nav.from(Globals.getApplication()).toUri(
                String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_address_edit), addressId));
    }

    /**
     * 显示商品SKU对话框
     * @param itemId
     * @param skuId
     * @deprecated {@link #showSkuDialog(String, String, boolean, SkuEvent, boolean) }
     */
    @Deprecated
    public void showSkuDialog(String itemId, String skuId) {
        // Each shorter overload forwards to the next longer one with defaults: selectable true, a
        // new SkuEvent, goOrder true, then showDefaultSku false, fromPageName "", promotionSubType
        // "", coupons null, canSelectFixedGoods false and fromGetCoupon false.
        showSkuDialog(itemId, skuId, true, new SkuEvent(),true);
    }

    /**
     * 显示商品SKU对话框
     * @param itemId
     * @param skuId
     * @param selectable
     * @deprecated {@link #showSkuDialog(String, String, boolean, SkuEvent, boolean) }
     */
    @Deprecated
    public void showSkuDialog(String itemId, String skuId, boolean selectable) {
        showSkuDialog(itemId, skuId, selectable, new SkuEvent(),true);
    }
    
    /**
     * 显示商品SKU对话框
     * @param itemId
     * @param skuId
     * @param selectable
     * @param SkuEvent Sku操作的事件
     * @deprecated {@link #showSkuDialog(String, String, boolean, SkuEvent, boolean) }
     */
    @Deprecated
    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent) {
        showSkuDialog(itemId, skuId, selectable, SkuEvent,true);
    }
    
    /**
     * 显示商品SKU对话框
     * @param itemId
     * @param skuId
     * @param selectable
     * @param SkuEvent Sku操作的事件
     * @param goOrder
     */
    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent, boolean goOrder) {
        // Current entry point named by the deprecation notes; showDefaultSku defaults to false
        // here.
        showSkuDialog(itemId, skuId, selectable, SkuEvent,goOrder,false);
    }

    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent,boolean goOrder,boolean showDefaultSku){
        showSkuDialog( itemId,  skuId,  selectable,  SkuEvent,goOrder,showDefaultSku,"");
    }

    /**
     * 显示商品SKU对话框
     * @param itemId
     * @param skuId
     * @param selectable
     * @param SkuEvent Sku操作的事件
     * @param goOrder
     * @param showDefaultSku
     * @param fromPageName 打开sku的来源页面
     */
    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent, boolean goOrder,boolean showDefaultSku,String fromPageName){
        showSkuDialog( itemId,  skuId,  selectable,  SkuEvent,goOrder,showDefaultSku,fromPageName,"");
    }


    /**
     * 显示商品SKU对话框
     * @param itemId
     * @param skuId
     * @param selectable
     * @param SkuEvent Sku操作的事件
     * @param goOrder
     * @param showDefaultSku
     * @param fromPageName 打开sku的来源页面
     * @param promotionSubType
     */
    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent, boolean goOrder,boolean showDefaultSku,String fromPageName,String promotionSubType) {
        // Passes null for the coupon list, so the "unfetchCouponInfo" extra is null.
        showSkuDialog(itemId,  skuId,  selectable,  SkuEvent,  goOrder, showDefaultSku, fromPageName, promotionSubType,null);
    }

    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent, boolean goOrder,boolean showDefaultSku,String fromPageName,String promotionSubType,ArrayList<UnFetchedCoupon> unFetchCouponMessages) {
        showSkuDialog( itemId,  skuId,  selectable,  SkuEvent,  goOrder, showDefaultSku, fromPageName, promotionSubType, unFetchCouponMessages,false);
    }
    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent, boolean goOrder,boolean showDefaultSku,String fromPageName,String promotionSubType,ArrayList<UnFetchedCoupon> unFetchCouponMessages,boolean canSelectFixedGoods) {
        showSkuDialog( itemId,  skuId,  selectable,  SkuEvent,  goOrder, showDefaultSku, fromPageName, promotionSubType, unFetchCouponMessages, canSelectFixedGoods,false );
    }
    /**
     * 显示商品SKU对话框
     * @param itemId
     * @param skuId
     * @param selectable
     * @param SkuEvent Sku操作的事件
     * @param goOrder
     * @param showDefaultSku
     * @param fromPageName 打开sku的来源页面
     * @param promotionSubType
     */
    public void showSkuDialog(String itemId, String skuId, boolean selectable, SkuEvent SkuEvent, boolean goOrder,boolean showDefaultSku,String fromPageName,String promotionSubType,ArrayList<UnFetchedCoupon> unFetchCouponMessages,boolean canSelectFixedGoods,boolean fromGetCoupon) {
        // Unlike showMiniSkuDialog, both ids are required here; if either is empty the dialog is
        // not shown.
        if(TextUtils.isEmpty(itemId) || TextUtils.isEmpty(skuId)) return;
        Bundle bundle = new Bundle();
        // Objects and the source page name travel as Bundle extras, not in the URI, so SkuEvent
        // and each UnFetchedCoupon must be Serializable.
        bundle.putSerializable("skuEvent", SkuEvent);
        bundle.putString("fromPageName", fromPageName);
        bundle.putSerializable("unfetchCouponInfo",unFetchCouponMessages);

        // The eight format arguments must match the template's placeholder order; booleans become
        // "true" or "false", and a null promotionSubType becomes the text null.
        Nav.from(Globals.getApplication()).withExtras(bundle).toUri(
                String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_sku), itemId, skuId, String.valueOf(selectable), String.valueOf(goOrder), String.valueOf(showDefaultSku), promotionSubType, String.valueOf(canSelectFixedGoods), String.valueOf(fromGetCoupon)));
    }
    
    /**
     * 显示精简的SKU
     * @param itemId
     * @param skuId
     */
    public void showMiniSkuDialog(String itemId, String skuId) {
        // Only itemId is checked; a null skuId is formatted as the text null.
        if(TextUtils.isEmpty(itemId)) return;
        Nav.from(Globals.getApplication()).toUri(
                String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_mini_sku_default), itemId, skuId));
    }
    
    /**
     * 显示闪电下单的SKU
     * @param itemId
     * @param skuEvent
     * @param extraParam
     */
    public void showSpeedOrderDialog(String itemId, SkuEvent skuEvent,String extraParam) {
    	// Forwards with no rights-interests extra.
    	showSpeedOrderDialog(itemId, skuEvent,extraParam, null);
    }

    public void showSpeedOrderDialog(String itemId, SkuEvent skuEvent,String extraParam, RightsInterests rightsInterests) {
        if (TextUtils.isEmpty(itemId)) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("skuEvent", skuEvent);
        // The extra is added only when present, so the receiving screen sees it as absent rather
        // than null.
        if (rightsInterests != null) {
            bundle.putSerializable("rightsInterests",rightsInterests);
        }
        // extraParam goes into the URI as given, without URL encoding.
        Nav.from(Globals.getApplication()).withExtras(bundle).toUri(
                String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_speed_order), itemId,extraParam));
    }

    /**
     * 显示商品SKU对话框，展示默认Sku
     * @param itemId
     * @deprecated {@link #showSkuDialog(String, String, boolean, SkuEvent, boolean) }
     */
    @Deprecated
    public void showDefaultSkuDialog(String itemId, SkuEvent SkuEvent) {
        // Opens the default-SKU template, which takes only the item id; the SkuEvent travels as an
        // extra.
        if(TextUtils.isEmpty(itemId)) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("skuEvent", SkuEvent);
        Nav.from(Globals.getApplication()).withExtras(bundle).toUri(
                String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_sku_default), itemId));
    }
    
    /**
     * 添加购物车
     * @param skuId
     * @param num
     */
    @Deprecated
    public void addCart(String skuId, String itemId, String num) {
        // Legacy form that always passes type "0".
        addCart(skuId, itemId, num, "0");
    }

    /**
     * 添加购物车
     * @param skuId
     * @param num
     */
    public void addCart(String skuId, String itemId, String num,String type) {
        // itemId and type are not checked, so a null value is formatted as the text null.
        if(TextUtils.isEmpty(skuId) || TextUtils.isEmpty(num)) return;

        Intent intent = new Intent();
        // The add-cart URI is wrapped in a bare Intent so it can be given to the preprocessor;
        // this works even if initialize has not registered the preprocessor with Nav.
        intent.setData(Uri.parse(
                        String.format(Globals.getApplication().getString(R.string.lib_transaction_url_nav_add_cart), skuId,itemId, num,type)));
        mPreNavProcessor.beforeNavTo(intent);
    }
    
    public boolean isDebug() {
        return mIsDebug;
    }

    public void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }



    public String getNavHost() {
        return mNavHost;
    }

    public void setNavHost(String navHost) {
        this.mNavHost = navHost;
    }

    /**
     * Always returns the application context from Globals, never an Activity.
     */
    public Context getContext() {
        return Globals.getApplication();
    }

    public boolean isCartRefreshFlag() {
        return cartRefreshFlag;
    }

    public void setCartRefreshFlag(boolean cartRefreshFlag) {
        this.cartRefreshFlag = cartRefreshFlag;
    }

    public boolean isSoftKeyboardShow() {
        return isSoftKeyboardShow;
    }

    public void setSoftKeyboardShow(boolean softKeyboardShow) {
        isSoftKeyboardShow = softKeyboardShow;
    }

    public UiCustomer getUiCustomer() {
        return mUiCustomer;
    }

    public void setUiCustomer(UiCustomer uiCustomer) {
        this.mUiCustomer = uiCustomer;
    }

    /**
     * Sends an empty tag query and forwards the result unchanged; a null callback is allowed and
     * the response is then dropped.
     */
    public void getCardTags(final ThorCallback<CartTagsRespDTO> callback) {
        QueryCartTagsReqDTO dto = new QueryCartTagsReqDTO();
        ThorCallback<CartTagsRespDTO> rpc = new ThorCallback<CartTagsRespDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, CartTagsRespDTO returnValue) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(thorStatus,returnValue);
            }

            @Override
            public void onFailure(ThorException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        };
        ThorService.getCartThorServer().getCartTags(dto,rpc);
    }

    /**
     * Asks the server for the cart count and passes it on as a plain int.
     */
    public void getCardNum(final ThorCallback<Integer> callback) {
        ListCartNumProxyReqDTO2 dto = new ListCartNumProxyReqDTO2();
        ThorCallback<ListCartNumProxyRespDTO> rpc = new ThorCallback<ListCartNumProxyRespDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, ListCartNumProxyRespDTO returnValue) {
                if (callback == null) {
                    return;
                }
                // When the response has no count, the callback is not called at all, not even
                // onFailure, so callers must not wait on it.
                if(returnValue.count == null){
                    return;
                }
                // The boxed count is unboxed here, so the caller always gets a concrete int.
                callback.onSuccess(thorStatus,returnValue.count.intValue());
            }

            @Override
            public void onFailure(ThorException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        };
        ThorService.getCartThorServer().countCart(dto,rpc);
    }

    /**
     * Returns false at once when either argument is empty, and also when an exception is logged;
     * otherwise returns the Nav result or true.
     */
    public boolean onPaySuccess(String orderString, String outTradeNo) {
        if(TextUtils.isEmpty(orderString) || TextUtils.isEmpty(outTradeNo)) {
            return false;
        }
        try {
            // orderString is read as a URI so its own query parameters decide which page to open.
            Uri uri = Uri.parse(orderString);
            // Goes to the pay-success page unless native is "0" or order_string or out_trade_no is
            // missing; an absent native counts as not "0", so "x?order_string=a&out_trade_no=b"
            // takes this branch.
            if(!TextUtils.equals(uri.getQueryParameter("native"), "0")
                    && !TextUtils.isEmpty(uri.getQueryParameter("order_string"))
                    && !TextUtils.isEmpty(uri.getQueryParameter("out_trade_no"))) {
                StringBuilder builder = new StringBuilder(Globals.getApplication().getString(R.string.lib_transaction_url_pay_success));
                // Both values are form-encoded, so characters such as & and = in orderString do
                // not break the outer query, and spaces become "+".
                String orders = URLEncoder.encode(orderString, "UTF-8");
                String path = URLEncoder.encode(outTradeNo, "UTF-8");
                // Produces "<pay-success>?orders=<encoded orderString>&tradeNo=<encoded
                // outTradeNo>".
                builder.append("?")
                        .append("orders").append("=").append(orders).append("&")
                        .append("tradeNo").append("=").append(path);
                return Nav.from(Globals.getApplication()).toUri(builder.toString());
            } else {
                // Otherwise the original URI is opened as is, and true is returned without
                // checking the Nav result.
                Nav.from(WdTransaction.getInstance().getContext()).toUri(uri);
                return true;
            }
        } catch (Exception e) {
            // Any failure in parsing, encoding or navigation is logged here instead of reaching
            // the caller.
            LoggerFactory.getLogger(TAG).w(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Works like the two-argument form, but also passes ct and token to the pay-success page as
     * extras.
     */
    public boolean onPaySuccess(String orderString, String outTradeNo,String ct,String token) {
        if(TextUtils.isEmpty(orderString) || TextUtils.isEmpty(outTradeNo)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(orderString);
            if(!TextUtils.equals(uri.getQueryParameter("native"), "0")
                    && !TextUtils.isEmpty(uri.getQueryParameter("order_string"))
                    && !TextUtils.isEmpty(uri.getQueryParameter("out_trade_no"))) {
                StringBuilder builder = new StringBuilder(Globals.getApplication().getString(R.string.lib_transaction_url_pay_success));
                String orders = URLEncoder.encode(orderString, "UTF-8");
                String path = URLEncoder.encode(outTradeNo, "UTF-8");
                builder.append("?")
                        .append("orders").append("=").append(orders).append("&")
                        .append("tradeNo").append("=").append(path);
                Bundle bundle = new Bundle();
                // Concatenating with "" means a null ct or token is stored as the text null.
                bundle.putString("ct",""+ct);
                bundle.putString("token",""+token);
                // The extras go only to the pay-success branch; the fallback below opens the URI
                // without them.
                return Nav.from(Globals.getApplication()).withExtras(bundle).toUri(builder.toString());
            } else {
                Nav.from(WdTransaction.getInstance().getContext()).toUri(uri);
                return true;
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(TAG).w(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Returns false for empty input or when navigation throws; otherwise returns the Nav result.
     */
    public boolean toSimilarPage(String pictures) {
        if(TextUtils.isEmpty(pictures)) {
            return false;
        }

        try {
            // The two-argument getString puts pictures into the resource's placeholder as given,
            // without URL encoding.
            StringBuilder builder = new StringBuilder(Globals.getApplication().getString(R.string.lib_transaction_url_similar, pictures));
            return Nav.from(Globals.getApplication()).toUri(builder.toString());
        } catch (Exception e) {
            LoggerFactory.getLogger(TAG).w(e.getMessage(), e);
        }
        return false;
    }
}
