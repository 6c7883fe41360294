/*
 * Lets web content ask the app to refresh the cart. A "refreshCart" bridge call posts the
 * argument-less "event_refresh_cart" event on WDMessager, and whatever subscribes to that event
 * reacts. The JSON arguments are ignored and the callback is never answered.
 */
package transaction.jsbridge;

import android.app.Activity;
import android.content.Context;

import com.jalnelix.android.messager.WDMessager;
import com.qualator.lib.wdjsbridge.annotation.JSBridgeInject;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * js刷新购物车
 */
@JSBridgeInject
public class CartRefreshPlugin extends AbsPlugin{
    public CartRefreshPlugin(Context context) {
        super(context);
    }

    @Override
    public List<String> identifiers() {
        List<String> uriList = new ArrayList<>();
        uriList.add("refreshCart");
        return uriList;
    }

    @Override
    public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
        if ("refreshCart".equals(s)) {
            WDMessager.getInstance().post("event_refresh_cart");
        }
    }

    @Override
    protected Activity getActivity() {
        return super.getActivity();
    }

    @Override
    public String module() {
        return "cart";
    }
}
