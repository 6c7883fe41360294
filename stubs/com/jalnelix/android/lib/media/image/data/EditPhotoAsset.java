// Stand-in for the host app's in-house edited photo (not available here): the edited, cropped and raw file paths of a picked photo.
package com.jalnelix.android.lib.media.image.data;

import com.jalnelix.android.lib.media.base.AssetInterface;

public class EditPhotoAsset implements AssetInterface {
    private String newLocalPath;
    private String cropPath;
    private String rawPath;

    public String getNewLocalPath() {
        return newLocalPath;
    }

    public String getCropPath() {
        return cropPath;
    }

    public String getRawPath() {
        return rawPath;
    }
}
