// Stand-in for the host app's in-house image-ratio helper (not available here): the height-to-width ratio of an image URL that carries w and h query parameters.
package com.jalnelix.android.wdb.business.tool;

import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class WDBImageRadioUtils {

    /** h / w of the image the URL names; defaultRatio when the URL does not tell its size. */
    public static float getImageRatio(String url, float defaultRatio) {
        float widthToHeight = WdImageUrl.from(url).getRatioInPath(0f);
        return widthToHeight > 0 ? 1f / widthToHeight : defaultRatio;
    }
}
