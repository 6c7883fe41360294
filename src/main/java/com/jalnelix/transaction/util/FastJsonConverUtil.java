package com.jalnelix.transaction.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具类
 */
public class FastJsonConverUtil {
    private FastJsonConverUtil() {

    }

    /**
     * 把json串转换为object
     *
     * @param jsonStr JSON字符串
     * @param clss    具体的Bean类Class对象
     * @return 具体的类对象
     */
    public final static <T> T JsonToObject(String jsonStr, Class<T> clss) {
        // Returns null for empty input, a null class, or JSON that fails to parse. Parse errors
        // are swallowed, so callers must check for null.
        T object = null;
        if (!TextUtils.isEmpty(jsonStr) && clss != null) {
            try {
                object = JSON.parseObject(jsonStr, clss);
            } catch (Exception e) {
                // 过滤掉
            }

        }
        return object;
    }

    /**
     * 将对象 转化成json string
     *
     * @param obj 数据结构
     * @return json对象
     */
    public final static String ObjectToJsonString(Object obj) {
        // Null in gives null out; a serialization failure also yields null rather than throwing.
        String result = null;
        if (obj != null) {
            try {
                result = JSON.toJSONString(obj);
            } catch (Exception e) {
                //过滤掉
            }
        }
        return result;
    }

    /**
     * 将对象 转化成json 对象
     *
     * @param obj 数据结构
     * @return json对象
     */
    public final static Object ObjectToJson(Object obj) {
        // Follows the same null rules and returns fastjson's JSON form of the object.
        Object object = null;
        if (obj != null) {
            try {
                object = JSON.toJSON(obj);
            } catch (Exception e) {
                //过滤掉
            }
        }
        return object;
    }
}
