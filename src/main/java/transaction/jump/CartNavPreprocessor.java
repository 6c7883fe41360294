package transaction.jump;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.H5Navigator;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyReqDTO;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyRespDTO;
import com.qualator.configcenter.ConfigCenter;

/**
 * 交易页面跳转预处理（购物车、下单、加购）
 */
public class CartNavPreprocessor implements Nav.NavPreprocessor {

    @Override
    public boolean beforeNavTo(Intent intent) {
        // A null data URI, or a link that is not http with host "trade", leaves navigation
        // untouched.
        Uri uri = intent.getData();
        if(uri != null){
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            int type = classifyUrl(scheme, host, path);
            // Add-to-cart links are handled before the config check, so they are intercepted
            // whether or not the native switch is on. Query values come from the encoded query, so
            // they are still percent-encoded, and a missing key gives null.
            if(type == 5){
                SimpleArrayMap<String,String> map = UriUtils.parseQuery(uri.getEncodedQuery());
                if (map == null) {
                    map = new SimpleArrayMap<>();
                }
                String item_id = map.get("item_id");
                String sku = map.get("");
                String count = map.get("count");
                String payType = map.get("payType");
                addToCart(item_id, sku, count, payType);
                //特殊处理不继续导航
                return false;
            }
            // With the switch on, cart links (code 1) open the native cart and order links (code
            // 2) open the native order page, both with the intent's extras; every other code
            // continues normally.
            boolean useNative = isNativeCartEnabled();
            if(useNative){
                int code = classifyUrl(scheme,host,path);
                if(code == 1){
                    Bundle bundle = intent.getExtras();
                    H5Navigator.openCart(bundle);
                    return false;
                }else if(code == 2){
                    SimpleArrayMap<String, String> simpleArrayMap = UriUtils.parseQuery(uri.getEncodedQuery());
                    if (simpleArrayMap == null) {
                        simpleArrayMap = new SimpleArrayMap<>();
                    }
                    String itemIds = simpleArrayMap.get("items");
                    String sourceId = simpleArrayMap.get("source_id");
                    Bundle bundle = intent.getExtras();
                    H5Navigator.openOrder(itemIds, sourceId, bundle);
                    return false;
                }
            }
            else{
                // With the switch off, only order links with orderChannel=1 and an items value of
                // two or more underscore-separated parts are intercepted. For items=123_2_456 this
                // opens create-order with item 123, count 2 and skuShopId 456. Any part count
                // other than three gives an empty skuShopId. Fewer than two parts falls through to
                // normal navigation.
                int code = classifyUrl(scheme, host, path);
                if(code == 2){
                    SimpleArrayMap<String, String> simpleArrayMap = UriUtils.parseQuery(uri.getEncodedQuery());
                    if (simpleArrayMap == null) {
                        simpleArrayMap = new SimpleArrayMap<>();
                    }
                    String orderChannelStr = simpleArrayMap.get("orderChannel");
                    if(!TextUtils.isEmpty(orderChannelStr) && orderChannelStr.equals("1")){
                        String itemKey = simpleArrayMap.get("items");
                        String[] keys = itemKey == null ? new String[0] : itemKey.split("_");
                        if (keys.length >= 2) {
                            String itemId = keys[0];
                            String skuShopId = keys.length == 3 ? keys[2] : "";
                            int count = TransactionUtil.safeStrToInt(keys[1]);
                            H5Navigator.openCreateOrder(itemId, skuShopId, count, simpleArrayMap.get("price"), intent.getExtras());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Maps a URI to 0 (not a trade link) or to 1 through 5 by substring tests on the path, checked
     * in the order shown, so the first match wins: the path "/cart/conf_order" gives 1, not 2. The
     * scheme must be exactly "http" and the host exactly "trade", and any empty part gives 0.
     */
    private int classifyUrl(String scheme,String host,String path){
        int code = 0;
        if (!TextUtils.isEmpty(scheme)&&!TextUtils.isEmpty(host)&&!TextUtils.isEmpty(path)&&scheme.equals("http")&&host.equals("trade")) {
            if(path.contains("/cart")){
                code =  1;
            }
            else if(path.contains("/conf_order")){
                code =  2;
            }
            else if(path.contains("/delivery_address")){
                code =  3;
            }
            else if(path.contains("/edit_delivery_address")){
                code =  4;
            }
            else if(path.contains("/add_cart")){
                code =  5;
            }
        }
        return code;
    }

    /**
     * Reads the trade config synchronously. A missing config returns false. Otherwise fastjson's
     * getIntValue yields 0 for an absent "native" key, so only a non-zero value makes this false.
     */
    private boolean isNativeCartEnabled(){
        JSONObject config = ConfigCenter.getInstance().getConfigSync("VDTradeCenterConfig4Android", JSONObject.class);
        if (config == null){
            return false;
        }
        int native_misc = config.getIntValue("native");
        return native_misc == 0;
    }

    /**
     * Builds the request and sends it asynchronously. The parameters are final because the
     * anonymous callback captures them to report which item the result belongs to.
     */
    private void addToCart(final String item_id,final String sku,final String count,final String payType ){
        AddCartProxyReqDTO addCartProxyReqDTO = new AddCartProxyReqDTO();
        addCartProxyReqDTO.setItemId(item_id);
        addCartProxyReqDTO.setSkuId(sku);
        addCartProxyReqDTO.setCount(count);
        addCartProxyReqDTO.payType = payType;
        ThorCallback callback = new ThorCallback<AddCartProxyRespDTO>() {
            @Override
            public void onSuccess(ThorStatus status, AddCartProxyRespDTO o) {
                handleAddCartResponse(status, o);
            }

            public void handleAddCartResponse(ThorStatus status, AddCartProxyRespDTO model) {
                // The response status is not examined, so any onSuccess counts as a successful
                // add.
                onAddCartSuccess(model, item_id, sku, payType);
            }

            @Override
            public void onFailure(ThorException e) {
                onAddCartFailure(e, item_id);
            }
        };
        ThorService.getCartThorServer().addCart(addCartProxyReqDTO, callback);
    }

    private void onAddCartSuccess(AddCartProxyRespDTO model, String itemId, String sku, String payType) {
        // Receivers get the count from the response, not the count that was requested.
        String itemCount = String.valueOf(model.getCount());
        sendAddCartBroadcast(true, itemId, itemCount, sku, payType);
        TransactionUtil.showToastWithImg(WdTransaction.getInstance().getContext().getResources().getString(R.string.lib_transaction_add_cart_success),
                R.drawable.lib_transaction_icon_right);
        // 加购成功需要设置标志位
        WdTransaction.getInstance().setCartRefreshFlag(true);
    }

    private void onAddCartFailure(ThorException e, String itemId) {
        // A failure broadcast carries only the item id, with empty count, sku and pay type. The
        // server's description is shown when present, otherwise the default failure string.
        sendAddCartBroadcast(false, itemId, "", "", "");
        String msg = e.getDescription();
        msg = TextUtils.isEmpty(e.getDescription()) ? WdTransaction.getInstance().getContext().getResources()
                .getString(R.string.lib_transaction_add_cart_fail) : msg;
        TransactionUtil.showToastWithImg(msg, R.drawable.lib_transaction_icon_wrong);
    }

    /**
     * Both outcomes use the same extra keys, so a receiver reads the result flag to know whether
     * count and sku are meaningful.
     */
    private void sendAddCartBroadcast(boolean isSuccess, String itemId, String count, String sku, String payType) {
        Intent intent = new Intent();
        intent.setAction("action_add_cart"); // 广播Action
        intent.putExtra("action_add_cart_item_id", itemId);
        intent.putExtra("action_add_cart_item_count", count);
        intent.putExtra("action_add_cart_item_sku", sku);
        intent.putExtra("action_add_cart_item_pay_type", payType);
        intent.putExtra("action_add_cart_result", isSuccess);
        TransactionUtil.getLocalBroadcastManager().sendBroadcast(intent);
    }
}
