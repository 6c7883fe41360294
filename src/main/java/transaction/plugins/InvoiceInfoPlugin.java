/*
 * Keeps the invoice choices shared between the web page and the native order confirmation, under
 * module confirmOrder. Each handle call first fetches the map from InvoiceStore. setInvoiceInfo
 * copies eight fixed keys from the request into it and broadcasts setInvoiceInfo through
 * WDMessager. getInvoiceInfo copies the same keys back onto the request JSON and returns it
 * through the callback.
 */
package transaction.plugins;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.transaction.util.InvoiceStore;
import com.qualator.lib.wdjsbridge.annotation.JSBridgeInject;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票选项更改
 */
@JSBridgeInject
public class InvoiceInfoPlugin implements IPlugin {

	/**
	 * Reassigned at the start of every handle call; nothing relies on its value from an earlier
	 * call.
	 */
	private Map<String, String> invoiceInfo;

	@Override
	public List<String> identifiers() {
		List<String> list = new ArrayList<>();
		list.add("setInvoiceInfo");
		list.add("getInvoiceInfo");
		return list;
	}

	@Override
	public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
		invoiceInfo = InvoiceStore.getInstance().getInvoiceInfo();
		if (invoiceInfo == null) {
			// This fresh map is not handed back to the store, so it lives for this call only. In
			// that case a set fills it, and a get answers null for every key.
			invoiceInfo = new HashMap<>();
		}
		if ("setInvoiceInfo".equals(s)) {
			// optString yields an empty string for an absent key, so all eight keys are written,
			// as "" when the page omitted them.
			invoiceInfo.put("invoice_type", jsonObject.optString("invoice_type"));
			invoiceInfo.put("company_name", jsonObject.optString("company_name"));
			invoiceInfo.put("tax_payer_id", jsonObject.optString("tax_payer_id"));
			invoiceInfo.put("reciever_email", jsonObject.optString("reciever_email"));
			invoiceInfo.put("material_kind_choice", jsonObject.optString("material_kind_choice"));
			invoiceInfo.put("invoice_type_name", jsonObject.optString("invoice_type_name"));
			invoiceInfo.put("material_kind", jsonObject.optString("material_kind"));
			invoiceInfo.put("material_kind_name", jsonObject.optString("material_kind_name"));

			WDMessager.getInstance().post("setInvoiceInfo");
			iCallback.onSuccess(null);
		} else if ("getInvoiceInfo".equals(s)) {
			try {
				// The reply reuses the incoming JSON object. A key the map lacks gives null, which
				// org.json's put treats as removing that key.
				jsonObject.put("invoice_type", invoiceInfo.get("invoice_type"));
				jsonObject.put("company_name", invoiceInfo.get("company_name"));
				jsonObject.put("tax_payer_id", invoiceInfo.get("tax_payer_id"));
				jsonObject.put("reciever_email", invoiceInfo.get("reciever_email"));
				jsonObject.put("material_kind_choice", invoiceInfo.get("material_kind_choice"));
				jsonObject.put("invoice_type_name", invoiceInfo.get("invoice_type_name"));
				jsonObject.put("material_kind", invoiceInfo.get("material_kind"));
				jsonObject.put("material_kind_name", invoiceInfo.get("material_kind_name"));
			} catch (JSONException e) {
				// A JSONException is only logged; the callback still fires with whatever was
				// copied before it.
				e.printStackTrace();
			}
			iCallback.onSuccess(jsonObject);
		}
	}

	@Override
	public String module() {
		return "confirmOrder";
	}
}
