// Stand-in for the host app's in-house media picker callback (not available here): the picked assets, a failure or a cancel.
package com.jalnelix.android.lib.media.callback;

import com.jalnelix.android.lib.media.base.AssetInterface;

import java.util.List;

public interface AssetsCallback {
    void onResult(List<AssetInterface> result);

    void onFailed(int type, String message);

    void onCancel();
}
