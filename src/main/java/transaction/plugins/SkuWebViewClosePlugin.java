/*
 * Answers popWebView in module WDJSBridge by hiding the SkuWebView given at construction and
 * detaching it from its parent view. Unlike the invoice close handler, it sends nothing back
 * through the callback.
 */
package transaction.plugins;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.transaction.widget.SkuWebView;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SkuWebViewClosePlugin implements IPlugin {

	private SkuWebView webView;

	public SkuWebViewClosePlugin(SkuWebView webView) {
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
		// Hiding first keeps the view invisible even if it has no ViewGroup parent to be removed
		// from.
		webView.setVisibility(View.GONE);
		if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
	}

	@Override
	public String module() {
		return "WDJSBridge";
	}
}
