// Stand-in for the host app's in-house media kind (not available here): which kind of asset to pick.
package com.jalnelix.android.lib.media.base;

public enum WDMediaAssetType {
    IMAGE
}
