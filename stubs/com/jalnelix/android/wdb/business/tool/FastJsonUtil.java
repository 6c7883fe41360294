// Stand-in for the host app's in-house JSON helper (not available here): writes an object as JSON with fastjson.
package com.jalnelix.android.wdb.business.tool;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
