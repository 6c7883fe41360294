/*
 * Wraps fastjson parsing and serialization so that empty input or any failure yields null instead
 * of an exception.
 */
package com.jalnelix.transaction.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * fast json 工具类
 */
public class JsonUtils {
    public static final <T> T fromJson(String pString, Class<T> pCls) {
        // Returns null without calling the parser when the text is empty or the class is missing,
        // so callers must null-check.
        if (TextUtils.isEmpty(pString) || pCls == null) {
            return null;
        }
        try {
            return JSON.parseObject(pString, pCls);
        } catch (Exception localException) {
            return null;
        }
    }

    public static final String toJson(Object pObject) {

        if (pObject == null) {
            return null;
        }

        try {
            return JSON.toJSONString(pObject);
        } catch (Exception localException) {
            return null;
        }

    }
}
