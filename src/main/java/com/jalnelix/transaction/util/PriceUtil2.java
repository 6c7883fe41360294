package com.jalnelix.transaction.util;

import android.text.TextUtils;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.qualator.buyer.util.LogUtil;

import java.math.BigDecimal;

/**
 * 价格转换工具类
 */
public class PriceUtil2 {

    private static Logger logger = LogUtil.getLogger();

    /**
     * 将价格文本格式化为展示文本，为空或解析失败时返回空串
     *
     * @param priceString 价格文本
     */
    public static String formatPrice(String priceString) {
        try {
            if (!TextUtils.isEmpty(priceString)) {
                // Empty text returns "" without parsing. Text that is not a number is logged and
                // also gives "".
                return formatPrice(Float.parseFloat(priceString));
            }
        } catch (NumberFormatException ne) {
            logger.e("getPriceString", ne);
        }
        return "";
    }

    /**
     * 格式化价格，整数不显示小数点，否则最多保留两位小数
     *
     * @param price 价格
     */
    public static String formatPrice(double price) {
        // 整数的话不显示小数点
        double priceValueTemp = Math.ceil(price);
        String priceStr;
        // ceil equals the value only for whole numbers, so 12.0 prints as "12".
        if (priceValueTemp == price) {
            priceStr = BigDecimal.valueOf(price).toBigInteger().toString();
        } else {
            // 保留两位小数，第二位为0时只保留一位
            long priceLong = Math.round((price * 100));
            if (priceLong % 10 == 0) {
                priceStr = BigDecimal.valueOf((priceLong / 10) / 10.0).toString();
            } else {
                priceStr = BigDecimal.valueOf(priceLong / 100.0).toString();
            }
        }
        return priceStr;
    }

    /**
     * 判断是否为空或者0
     */
    public static boolean isEmptyOrZero(String str) {
        // Only the exact text "0" counts as zero. "0.0" and "0.00" do not.
        return TextUtils.isEmpty(str) || "0".equals(str);
    }
}
