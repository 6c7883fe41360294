/*
 * Helpers that turn price values into display text and move Price objects in and out of JSON.
 * mergerPrice and readPrice build Price objects, and writePrice stores one under a key as a
 * value/unit pair. The getPriceString and formatPrice pairs trim a number to at most two decimals,
 * dropping the fraction of whole numbers and a zero in the hundredths. setPointPrice fills a price
 * view and an optional struck-through original-price view, in either cash or points mode.
 */
package com.jalnelix.transaction.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.qualator.buyer.util.LogUtil;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 价格转换工具类
 */
public class PriceUtil {
    private static Logger logger = LogUtil.getLogger();

    /**
     * An empty value gives null; otherwise the first non-empty entry of units is used, falling
     * back to the default unit U+FFE5. Example: ("9.9", null, "$") yields value "9.9" with unit
     * "$".
     */
    public static Price mergerPrice(String value, String... units) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String unit = null;
        if (null != units) {
            for (String u : units) {
                if (!TextUtils.isEmpty(u)) {
                    unit = u;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(unit)) {
            unit = "\uffe5";
        }

        return new Price(value, unit);
    }

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise value and unit are
     * compared as text, so "1.0" and "1" differ.
     */
    public static boolean equals(Price p1, Price p2) {
        if (p1 == null || p2 == null) {
            return p1 == p2;
        }
        return TextUtils.equals(p1.getValue(), p2.getValue()) && TextUtils.equals(p1.getUnit(), p2.getUnit());
    }

    public static String getFullPriceValue(Price price) {
        return (null == price) ? "" : price.getFullValue();
    }

    /**
     * json must be non-null; a missing or non-object entry gives null, and missing value or unit
     * fields become empty strings through optString.
     */
    public static Price readPrice(JSONObject json, String key) {
        JSONObject obj = json.optJSONObject(key);
        if (null == obj) {
            return null;
        }

        return new Price(obj.optString("value"), obj.optString("unit"));
    }

    /**
     * Does nothing when json or price is null; otherwise any existing entry under key is replaced.
     */
    public static void writePrice(JSONObject json, String key, Price price) throws JSONException {
        if (null == json || null == price) {
            return;
        }

        JSONObject obj = new JSONObject();
        obj.put("value", price.getValue());
        obj.put("unit", price.getUnit());
        json.put(key, obj);
    }

    /**
     * Null, empty or unparsable text gives an empty string. The parsed float is widened to double,
     * so 9.9 arrives as about 9.8999996, but rounding to cents still prints "9.9".
     */
    public static String getPriceString(String price) {
        try {
            if (!TextUtils.isEmpty(price)) {
                return getPriceString(Float.parseFloat(price));
            }
        } catch (NumberFormatException e) {
            logger.e("getPriceString", e);
        }
        return "";
    }

    /**
     * Rounds to cents, and whole values are cast to int. Example: 3.456 gives t=346, so 3.46; 2.5
     * gives t=250, and 250/10/10f is 2.5.
     */
    private static float getPriceFloat(float price) {
        float ret;
        if (Math.ceil(price) == price) {
            ret = (int) price;
        } else {
            int t = Math.round(price * 100f);
            if (t % 10 == 0) {
                ret = t / 10 / 10f;
            } else {
                ret = t / 100f;
            }
        }
        return ret;
    }

    /**
     * Whole values print with no decimal point through BigInteger; others are rounded to cents and
     * a zero in the hundredths is dropped. Example: 12.0 gives "12", 3.456 gives "3.46", 2.5 gives
     * 250 then 25 then "2.5", and 2.999 gives 300 then "3.0".
     */
    public static String getPriceString(double price) {
        if (Math.ceil(price) == price) {
            return BigDecimal.valueOf(price).toBigInteger().toString();
        } else {
            long l = Math.round(price * 100);
            if (l % 10 == 0) {
                l = l / 10;
                return BigDecimal.valueOf(l / 10.0).toString();
            } else {
                return BigDecimal.valueOf(l / 100.0).toString();
            }
        }
    }

    public static String getPriceDeltaString(float leftPrice, float rightPrice) {
        // Each side is rounded to cents first, then the difference is taken in hundredths and
        // scaled back. Example: 10 and 3.456 give 1000 - 346 = 654, then 6.54, printed as "6.54".
        float delta = getPriceFloat(leftPrice) * 100 - getPriceFloat(rightPrice) * 100;
        delta = delta / 100f;
        return getPriceString(delta);
    }

    public static void setPointPrice(TextView priceTv, TextView oriPriceTv, String price, String oriPrice, String pointPrice, int point, String priceMark, boolean isPointModel) {
        setPointPrice(priceTv, oriPriceTv, price, oriPrice, pointPrice, point, priceMark, isPointModel, "积分");
    }

    public static void setPointPrice(TextView priceTv, TextView oriPriceTv, String price, String oriPrice, String pointPrice, int point, String priceMark, boolean isPointModel, String pointMark) {
        // In points mode the text is priceMark, then pointPrice if present, then "+N" and
        // pointMark when point is 0 or more. Example: ("$", "9.9", 20, "积分") gives "$9.9+20积分". In
        // cash mode price must parse as a number; trailing zeros are stripped, so "12.50" shows as
        // "12.5", and an empty price hides the view.
        if (isPointModel) {
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(priceMark);
            if (!TextUtils.isEmpty(pointPrice)) {
                text.append(pointPrice);
            }

            if (point >= 0) {
                text.append("+").append(String.valueOf(point)).append(pointMark);
            }

            priceTv.setText(text.toString());
        } else {
            if (!TextUtils.isEmpty(price)) {
                SpannableStringBuilder text = new SpannableStringBuilder();
                text.append(priceMark).append(new BigDecimal(price).stripTrailingZeros().toPlainString());
                priceTv.setText(text);
                priceTv.setVisibility(View.VISIBLE);
            } else {
                priceTv.setVisibility(View.GONE);
            }
        }

        if (oriPriceTv != null) {
            // The original price is hidden when both prices are empty, or in cash mode when it
            // equals the price as text; in points mode an empty original falls back to the cash
            // price.
            if (TextUtils.isEmpty(oriPrice) && TextUtils.isEmpty(price)) {
                oriPriceTv.setVisibility(View.GONE);
            } else if (!isPointModel && TextUtils.equals(price, oriPrice)) {
                oriPriceTv.setVisibility(View.GONE);
            } else {
                if (isPointModel) {
                    oriPrice = TextUtils.isEmpty(oriPrice) ? price : oriPrice;
                }
                // this logic is to avoid showing string "null" on screen
                if (TextUtils.isEmpty(oriPrice) || "null".equals(oriPrice)) {
                    oriPriceTv.setVisibility(View.GONE);
                } else {
                    oriPriceTv.setVisibility(View.VISIBLE);
                    oriPriceTv.setText("");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    SpannableStringBuilder ss = new SpannableStringBuilder();
                    // oriPrice must parse as a number here, since new BigDecimal throws
                    // NumberFormatException otherwise.
                    ss.append(priceMark).append(new BigDecimal(oriPrice).stripTrailingZeros().toPlainString());
                    // The strike covers the whole text, the mark included, from 0 to its length.
                    ss.setSpan(strikethroughSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    oriPriceTv.setText(ss);
                    oriPriceTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 将价格文本格式化为展示文本，为空或解析失败时返回空串
     *
     * @param priceString 价格文本
     */
    public static String formatPrice(String priceString) {
        try {
            if (!TextUtils.isEmpty(priceString)) {
                // Parses through float like getPriceString(String), so the same float rounding
                // applies before formatting.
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
        // Same steps as getPriceString(double), so both give equal text for any input, e.g. 2.999
        // gives "3.0".
        String priceStr;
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
        // Only the exact text "0" counts as zero; "0.0" or "0.00" return false.
        return TextUtils.isEmpty(str) || "0".equals(str);
    }
}
