// Stand-in for the host app's in-house empty/error view texts (not available here): the texts shown when a request or the network fails.
package com.jalnelix.android.lib.configmap;

public class EmptyViewConfig {
    private static final EmptyViewConfig CONFIG = new EmptyViewConfig();

    public String requestErrorHint = "请求失败，请稍后重试";
    public String requestErrorText = "加载失败了";
    public String requestErrorButtonText = "重新加载";
    public String networkErrorText = "网络不可用，请检查网络设置";
    public String networkErrorButtonText = "重新加载";

    public static EmptyViewConfig getConfig() {
        return CONFIG;
    }
}
