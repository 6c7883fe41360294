// Stand-in for the host app's in-house JSBridge plugin (not available here): handles a page's calls of the given actions in one module.
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

import java.util.List;

public interface IPlugin {
    String module();

    List<String> identifiers();

    void handle(String action, JSONObject params, ICallback callback);
}
