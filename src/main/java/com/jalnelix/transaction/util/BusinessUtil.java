/*
 * Static helpers that check a price type and build the underscore-joined item string.
 */
package com.jalnelix.transaction.util;

import android.text.TextUtils;

public class BusinessUtil {
    //不能实例化
    private BusinessUtil(){}
    /**
     * Only "1" and "2" are legal; null, empty or any other value gives false.
     */
    public static boolean isPriceTypeLegal(String priceType) {
        boolean isLegal = false;
        if (!TextUtils.isEmpty(priceType)) {
            if ("1".equals(priceType) || "2".equals(priceType)) {
                isLegal = true;
            }
        }
        return isLegal;
    }

    /**
     * 商品item字符串拼接
     *
     * @param itemId
     * @param count
     * @param skuId
     * @param priceType
     * @return
     */
    public static String itemStrGen(String itemId, int count, String skuId, String priceType) {
        // itemId must be non-null, because StringBuilder(String) throws on null. Example: ("100",
        // 2, "7", "3") yields "100_2_7_1", since an illegal price type is replaced by "1".
        StringBuilder itemStr = new StringBuilder(itemId);
        itemStr.append("_");
        itemStr.append(count);
        itemStr.append("_");
        itemStr.append(skuId);
        itemStr.append('_');
        if(isPriceTypeLegal(priceType)){
            itemStr.append(priceType);
        }else{
            itemStr.append("1");
        }
        return itemStr.toString();
    }
}
