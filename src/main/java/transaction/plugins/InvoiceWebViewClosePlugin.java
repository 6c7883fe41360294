/*
 * Answers popWebView in module WDJSBridge for an InvoiceWebView by finishing the activity that
 * hosts it, then reporting success. With no web view it reports failure instead.
 */
package transaction.plugins;

import android.app.Activity;
import android.content.Context;

import com.jalnelix.transaction.widget.InvoiceWebView;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InvoiceWebViewClosePlugin implements IPlugin {

	private InvoiceWebView webView;

	public InvoiceWebViewClosePlugin(InvoiceWebView webView) {
		this.webView = webView;
	}

	@Override
	public List<String> identifiers() {
		List<String> list = new ArrayList<>();
		list.add("popWebView");
		return list;
	}

	@Override
	public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
		if (webView != null) {
			Context context = webView.getContext();
			// Only an Activity context can be finished; with any other context nothing closes, yet
			// success is still reported.
			if (context != null && context instanceof Activity) {
				((Activity) context).finish();
			}
			iCallback.onSuccess(null);
		} else {
			iCallback.onFail("the WebView is null");
		}
	}

	@Override
	public String module() {
		return "WDJSBridge";
	}
}
