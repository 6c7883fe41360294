// Stand-in for the host app's in-house JSBridge callback (not available here): carries a plugin's answer back to the calling page.
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

public interface ICallback {
    void onSuccess(JSONObject result);

    void onFail(String message);
}
