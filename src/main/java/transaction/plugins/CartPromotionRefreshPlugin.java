/*
 * Answers the bridge action refreshCartPromotion in module cart. It broadcasts a
 * refreshCartPromotion message through WDMessager, then hides the SkuWebView given at construction
 * and detaches it from its parent. No result goes back through the callback.
 */
package transaction.plugins;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.transaction.widget.SkuWebView;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CartPromotionRefreshPlugin implements IPlugin {

	private SkuWebView webView;

	public CartPromotionRefreshPlugin(SkuWebView webView) {
		this.webView = webView;
	}

	@Override
	public List<String> identifiers() {
		List<String> list = new ArrayList<>();
		list.add("refreshCartPromotion");
		return list;
	}

	@Override
	public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
		// The message is posted even when webView is null; only the view teardown depends on it.
		WDMessager.getInstance().post("refreshCartPromotion");
		if (webView != null) {
			webView.setVisibility(View.GONE);
			// Hiding comes first, so the view is invisible even when its parent is not a
			// ViewGroup.
			if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
		}
	}

	@Override
	public String module() {
		return "cart";
	}
}
