// Stand-in for the host app's in-house page router (not available here): hands goods-detail, shop-detail and image-preview routes to the navigator.
package com.jalnelix.android.wdb.route;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.fenvolin.nav.Nav;

import java.util.Map;

public class WDBRoute {

    /** Opens http://wdb/goods_detail with the map as query parameters. */
    public static void goodsDetail(Context context, Map params) {
        Nav.from(context).toUri(build("http://wdb/goods_detail", params));
    }

    /** Opens http://wdb/shop_detail with the map as query parameters. */
    public static void shopDetail(Context context, Map<String, String> params) {
        Nav.from(context).toUri(build("http://wdb/shop_detail", params));
    }

    /** Opens http://wdb/image_preview with the bundle (position, listUrl) as extras. */
    public static void dynamicImagePreview(Context context, Bundle bundle) {
        Nav.from(context).withExtras(bundle).toUri("http://wdb/image_preview");
    }

    private static Uri build(String base, Map<?, ?> params) {
        Uri.Builder builder = Uri.parse(base).buildUpon();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }
}
