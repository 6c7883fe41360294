// Stand-in for the host app's in-house recommendation tracking (not available here): builds exposure events and hands them to WDUT.
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.util.HashMap;
import java.util.Map;

public class RecommendExposedUtil {
    /**
     * The event id of an exposure.
     */
    private static final int EXPOSURE = 2201;

    public static TraceInfo.TraceBuilder spoorTraceBuilderFactory(HashMap<String, String> args, String page) {
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(EXPOSURE);
        if (!TextUtils.isEmpty(page)) {
            builder.setPage(page);
        }
        return builder.setArgs(args);
    }

    public static void commitGuessLike(String spoor, String adsk, String clientKey, String tab, int index,
                                       String cardType, String clusterId) {
        HashMap<String, String> args = new HashMap<>();
        put(args, "spoor", spoor);
        put(args, "adsk", adsk);
        put(args, "clientKey", clientKey);
        put(args, "tab", tab);
        put(args, "index", String.valueOf(index));
        put(args, "cardType", cardType);
        put(args, "clusterName", clusterId);
        WDUT.commitEvent(spoorTraceBuilderFactory(args, null));
    }

    public static void commitGuessLike(RecommendItemModel item, int index) {
        commitGuessLike(item, index, null);
    }

    public static void commitGuessLike(RecommendItemModel item, int index, String page) {
        if (item == null) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        put(args, "spoor", item.spoor);
        put(args, "shopId", item.sellerId);
        put(args, "itemId", item.itemId);
        put(args, "type", item.type);
        put(args, "index", String.valueOf(index));
        WDUT.commitEvent(spoorTraceBuilderFactory(args, page));
    }

    private static void put(Map<String, String> args, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            args.put(key, value);
        }
    }
}
