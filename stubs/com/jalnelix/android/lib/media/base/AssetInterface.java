// Stand-in for the host app's in-house media asset type (not available here): one picked photo or video.
package com.jalnelix.android.lib.media.base;

public interface AssetInterface {
}
