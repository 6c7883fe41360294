// Stand-in for the host app's in-house web view JSBridge (not available here): carries a page's calls (module, action, JSON params) to the plugins added to its web view, else to the global plugins, and answers the page.
package com.jalnelix.android.wdb.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.wdjsbridge.JSBridgeDispatcher;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page calls {@code WDJSBridge.call(module, action, paramsJson, callbackId)}; the answer goes
 * to {@code window.WDJSBridgeCallback(callbackId, {"status":0,"result":{...}})} (status 1 with a
 * "message" on failure) when the page gave a callbackId.
 */
public class WDBJSBridge {
    private static final String TAG = "WDBJSBridge";

    private final WDWebView webView;
    private final List<IPlugin> plugins = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean attached;

    private WDBJSBridge(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBJSBridge create(WDWebView webView) {
        return new WDBJSBridge(webView);
    }

    public WDBJSBridge addPlugin(IPlugin plugin) {
        if (plugin != null) {
            plugins.add(plugin);
        }
        return this;
    }

    /** Makes the bridge reachable from the web view's pages (done by WDBWebCreator). */
    void attach() {
        if (!attached) {
            attached = true;
            webView.addJavascriptInterface(new PageInterface(), "WDJSBridge");
        }
    }

    /** The object pages reach as WDJSBridge (public, so the web view can call it). */
    public class PageInterface {
        @JavascriptInterface
        public void call(final String module, final String action, final String params, final String callbackId) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                handle(module, action, params, callbackId);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handle(module, action, params, callbackId);
                    }
                });
            }
        }
    }

    private void handle(String module, String action, String params, String callbackId) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        ICallback callback = new PageCallback(callbackId);
        for (IPlugin plugin : plugins) {
            if (TextUtils.equals(plugin.module(), module) && plugin.identifiers() != null
                    && plugin.identifiers().contains(action)) {
                plugin.handle(action, json, callback);
                return;
            }
        }
        if (!JSBridgeDispatcher.dispatch(webView.getContext(), module, action, json, callback)) {
            Log.w(TAG, "no plugin for " + module + "." + action);
            callback.onFail("no plugin for " + module + "." + action);
        }
    }

    private class PageCallback implements ICallback {
        private final String callbackId;

        PageCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onSuccess(JSONObject result) {
            JSONObject answer = new JSONObject();
            try {
                answer.put("status", 0);
                answer.put("result", result == null ? new JSONObject() : result);
            } catch (JSONException ignored) {
            }
            reply(answer);
        }

        @Override
        public void onFail(String message) {
            JSONObject answer = new JSONObject();
            try {
                answer.put("status", 1);
                answer.put("message", message);
            } catch (JSONException ignored) {
            }
            reply(answer);
        }

        private void reply(JSONObject answer) {
            if (TextUtils.isEmpty(callbackId)) {
                return;
            }
            final String script = "window.WDJSBridgeCallback && window.WDJSBridgeCallback("
                    + JSONObject.quote(callbackId) + "," + answer + ")";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
