// Stand-in for the host app's in-house image URL (not available here): the URI to fetch, and the width-to-height ratio its w and h query parameters give.
package com.qualator.wdimage.imagelib.widget;

import android.net.Uri;
import android.text.TextUtils;

public class WdImageUrl {
    private final Uri uri;

    private WdImageUrl(Uri uri) {
        this.uri = uri == null ? Uri.EMPTY : uri;
    }

    public static WdImageUrl from(Uri uri) {
        return new WdImageUrl(uri);
    }

    public static WdImageUrl from(String url) {
        return new WdImageUrl(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url));
    }

    public Uri getFinalUri() {
        return uri;
    }

    /** w / h from "...?w=750&h=300" (2.5 here); defaultRatio when either is missing or not positive. */
    public float getRatioInPath(float defaultRatio) {
        if (!uri.isHierarchical()) {
            return defaultRatio;
        }
        float width = parsePositive(uri.getQueryParameter("w"));
        float height = parsePositive(uri.getQueryParameter("h"));
        return width > 0 && height > 0 ? width / height : defaultRatio;
    }

    private static float parsePositive(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
