/*
 * Receives an "updateAddress" call from web content through the JS bridge, copies the region codes
 * and names, coordinates, street and house number out of its JSON arguments into an AddressJs, and
 * posts that object on WDMessager under "event_update_address" for whatever subscribes there. The
 * @JSBridgeInject annotation registers the plugin, and identifiers() names the single call it
 * accepts. handle() never invokes the callback, so the web side gets no reply.
 */
package transaction.jsbridge;

import android.app.Activity;
import android.content.Context;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.transaction.vap.buy.model.AddressJs;
import com.qualator.lib.wdjsbridge.annotation.JSBridgeInject;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * js编辑地址
 */
@JSBridgeInject
public class AddressEditPlugin extends AbsPlugin {
    public AddressEditPlugin(Context context) {
        super(context);
    }

    @Override
    public List<String> identifiers() {
        List<String> uriList = new ArrayList<>();
        uriList.add("updateAddress");
        return uriList;
    }

    @Override
    public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
        // Any other identifier is ignored silently. Every field is read with an opt* call and a
        // default, so a missing key never throws: codes fall back to 0 and strings to the empty
        // string.
        if ("updateAddress".equals(s)) {
            AddressJs address = new AddressJs();
            address.province = jsonObject.optInt("province", 0);
            address.provinceName = jsonObject.optString("provinceName", "");
            address.city = jsonObject.optInt("city", 0);
            address.cityName = jsonObject.optString("cityName", "");
            address.area = jsonObject.optInt("area", 0);
            address.areaName = jsonObject.optString("areaName", "");
            address.town = jsonObject.optInt("town", 0);
            address.townName = jsonObject.optString("townName", "");
            address.longitude = jsonObject.optString("longitude", "");
            address.latitude = jsonObject.optString("latitude", "");
            address.street = jsonObject.optString("street", "");
            address.house_num = jsonObject.optString("house_num", "");
            // municipality alone defaults to -1, so an absent value stays distinct from an
            // explicit 0.
            address.municipality = jsonObject.optInt("municipality", -1);
            WDMessager.getInstance().post("event_update_address", address);
        }
    }

    @Override
    protected Activity getActivity() {
        return super.getActivity();
    }

    @Override
    public String module() {
        return "EditAddress";
    }
}
