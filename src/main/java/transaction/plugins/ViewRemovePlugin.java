/*
 * Answers popWebView in module WDJSBridge by hiding the view given at construction and then
 * removing it from its parent, unlike the hide-only handler. The callback is not used.
 */
package transaction.plugins;

import android.view.View;
import android.view.ViewGroup;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 隐藏View
 */
public class ViewRemovePlugin implements IPlugin {
	private View view;


	public ViewRemovePlugin(View view) {
		this.view = view;
	}


	@Override
	public List<String> identifiers() {
		List<String> list = new ArrayList<>();
		list.add("popWebView");
		return list;
	}

	@Override
	public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
		view.setVisibility(View.GONE);
		// With no parent, or a parent that is not a ViewGroup, the view is only hidden.
		if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	@Override
	public String module() {
		return "WDJSBridge";
	}
}
