/*
 * Handles refreshConfirmOrder in module VDTrade by reading up to seven optional SKU fields from
 * the page's JSON. When the OrderSkuWebView's context is an OrderConfirmActivity, it posts those
 * fields plus the web view's item id as a routed WDMessage, then hides and detaches the web view.
 * In any other context the call changes nothing and sends no callback.
 */
package transaction.plugins;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.transaction.order.OrderConfirmActivity;
import com.jalnelix.transaction.widget.OrderSkuWebView;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认的刷新
 */
public class OrderConfirmRefreshPlugin implements IPlugin {

	private OrderSkuWebView webView;

	public OrderConfirmRefreshPlugin(OrderSkuWebView webView) {
		this.webView = webView;
	}

	@Override
	public List<String> identifiers() {
		List<String> list = new ArrayList<>();
		list.add("refreshConfirmOrder");
		return list;
	}

	@Override
	public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
		// Every field starts null, so an absent key is passed on as null.
		String skuId = null;
		String itemPrice = null;
		String itemOriPrice = null;
		String skuName = null;
		String skuTitle = null;
		String type = null;
		String activityId = null;
		// Each getString is guarded by has(), so a missing key yields null instead of a throw.
		try {
			skuId = jsonObject.has("skuId") ? jsonObject.getString("skuId") : null;
			itemPrice = jsonObject.has("itemPrice") ? jsonObject.getString("itemPrice") : null;
			itemOriPrice = jsonObject.has("itemOriPrice") ? jsonObject.getString("itemOriPrice") : null;
			skuName = jsonObject.has("skuName") ? jsonObject.getString("skuName") : null;
			skuTitle = jsonObject.has("skuTitle") ? jsonObject.getString("skuTitle") : null;
			type = jsonObject.has("type") ? jsonObject.getString("type") : null;
			activityId = jsonObject.has("activityId") ? jsonObject.getString("activityId") : null;
		} catch (JSONException e) {
			// A failure part-way is only logged. Fields read before it keep their values, later
			// ones stay null, and processing continues.
			e.printStackTrace();
		}
		// This check also gates the teardown: elsewhere the web view stays visible and attached.
		if (webView.getContext() instanceof OrderConfirmActivity) {
			// itemId is the only extra taken from the web view rather than from the request; the
			// message travels under route refreshConfirmOrder.
			WDMessage message = WDMessage.builder()
					.extra("skuId", skuId)
					.extra("itemPrice", itemPrice)
					.extra("itemOriPrice", itemOriPrice)
					.extra("skuName", skuName)
					.extra("skuTitle", skuTitle)
					.extra("itemId", webView.getItemId())
					.extra("type", type)
					.extra("activityId", activityId)
					.route("refreshConfirmOrder").build();
			WDMessager.getInstance().post(message);
			webView.setVisibility(View.GONE);
			// The cast is guarded, since removeView exists only on ViewGroup; with another kind of
			// parent the view is just hidden.
			if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
		}
	}

	@Override
	public String module() {
		return "VDTrade";
	}
}
