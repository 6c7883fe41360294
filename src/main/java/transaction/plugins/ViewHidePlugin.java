/*
 * Answers popWebView in module WDJSBridge by setting the view given at construction to GONE. The
 * view stays attached to its parent, and no result goes back through the callback.
 */
package transaction.plugins;

import android.view.View;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 隐藏View
 */
public class ViewHidePlugin implements IPlugin {
	private View view;


	public ViewHidePlugin(View view) {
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
		// GONE also frees the view's layout space, not just its pixels.
		view.setVisibility(View.GONE);
	}

	@Override
	public String module() {
		return "WDJSBridge";
	}
}
