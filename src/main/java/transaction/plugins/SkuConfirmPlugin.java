/*
 * Turns the page's confirmSku bridge call, in module VDTrade, into a native callback. handle
 * parses the chosen SKU from the JSON and passes it to the SkuConfirmListener given at
 * construction. No result goes back through the bridge callback.
 */
package transaction.plugins;

import android.view.View;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sku确认选择
 */
public class SkuConfirmPlugin implements IPlugin {

	/**
	 * May be null; a parsed SKU is then dropped without notice.
	 */
	private SkuConfirmListener listener;
	private View view;

	public SkuConfirmPlugin(View view, SkuConfirmListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public List<String> identifiers() {
		List<String> list = new ArrayList<>();
		list.add("confirmSku");
		return list;
	}

	@Override
	public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
		String skuId = null;
		String itemPrice = null;
		String itemOriPrice = null;
		String skuName = null;
		try {
			// skuId is required; without it the listener is not called. An absent price or name
			// leaves that field null.
			skuId = jsonObject.getString("skuId");
			itemPrice = jsonObject.has("itemPrice") ? jsonObject.getString("itemPrice") : null;
			itemOriPrice = jsonObject.has("itemOriPrice") ? jsonObject.getString("itemOriPrice") : null;
			skuName = jsonObject.has("skuName") ? jsonObject.getString("skuName") : null;
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException aborts the whole call, so the listener gets either the full parse
			// or nothing.
			return;
		}
		if (listener != null) {
			listener.onSkuConfirmed(skuId, itemPrice, itemOriPrice, skuName);
		}
	}

	@Override
	public String module() {
		return "VDTrade";
	}

	/**
	 * skuId is always the value read from the request; the other three arguments may be null.
	 */
	public interface SkuConfirmListener {
		void onSkuConfirmed(String skuId, String itemPrice, String itemOriPrice, String skuName);
	}
}
