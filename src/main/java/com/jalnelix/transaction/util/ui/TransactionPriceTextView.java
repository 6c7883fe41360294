/*
 * TextView that uses a price typeface and writes prices as spanned text in up to three sizes, read
 * from XML attributes. setPriceWithPointsStyled does the sizing work and the plain setters
 * delegate to it. Each builder prefixes the text with a currency string resource when it is
 * missing. It gives the first character the prefix size, the part from the first '.' on the
 * integer size, and the points suffix the suffix size.
 */
package com.jalnelix.transaction.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;

/**
 * 价格自动分级显示TextView
 */
public class TransactionPriceTextView extends AppCompatTextView {
    /**
     * Pixel sizes for the prefix, the decimal and points part, and the points suffix; they stay 0
     * when no attributes are given.
     */
    private int yuanSize;
    private int integerSize;
    private int suffixSize;

    public TransactionPriceTextView(Context context) {
        super(context);
        init(null);
    }

    public TransactionPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TransactionPriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 设置字体
        setTypeface(AppUtil.getmPriceTypeface());
        // 读取属性
        readStyleAttributes(attrs);
    }

    private void readStyleAttributes(AttributeSet attrs) {
        if (attrs == null) {
            // Without attrs this returns early, so the three sizes keep their field default of 0.
            return;
        }

        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.lib_transaction_TransactionPriceTextView);
        yuanSize = a.getDimensionPixelSize(
                0,
                TransactionUtil.DensityUtil.dipToPx(13f));
        integerSize = a.getDimensionPixelSize(
                2,
                TransactionUtil.DensityUtil.dipToPx(13f));
        suffixSize = a.getDimensionPixelSize(
                1,
                TransactionUtil.DensityUtil.dipToPx(10f));
        a.recycle();
    }

    /**
     * 设置文本内容
     * @param priceString
     */
    public void setPrice(String priceString) {
        setPriceWithPoints(priceString, null);
    }

    /**
     * 设置文本内容
     * @param priceString 价格的String类型值
     * @param pointsNum 积分数量
     */
    public void setPriceWithPoints(String priceString, String pointsNum) {
        setPriceWithPointsStyled(priceString, pointsNum, false);
    }

    /**
     * 设置文本内容，支持文本后缀
     *
     * @param priceString 文本内容字符串
     * @param suffix      文本后缀
     */
    public void setPriceWithSuffix(String priceString, String suffix) {
        // The prefix size spans the whole price string, and the appended suffix keeps the view's
        // own text size.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceString);
        spannableStringBuilder.append(suffix);

        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(yuanSize, false), 0, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(spannableStringBuilder);
    }

    public void setPriceWithPointsStyled(String price, String pointNum, boolean isPrecision) {
        // Returns without touching the text when there is neither a price nor a nonzero point
        // count, so the view keeps what it showed before.
        if (TextUtils.isEmpty(price) && (TextUtils.isEmpty(pointNum) || TextUtils.equals(pointNum, "0"))) {
            return;
        }
        StringBuilder buf = new StringBuilder(price == null ? "" : price);
        if (!buf.toString().startsWith(getContext().getString(R.string.lib_transaction_yuan))) {
            buf.insert(0, getContext().getString(R.string.lib_transaction_yuan));
        }

        //精确小数点以前的长度
        int integerLen = buf.length();
        // integerLen is the index of the first '.', or the whole length when there is none. For
        // example, with a one-character prefix Y and price 12.50, the text is Y12.50 and
        // integerLen is 3.
        String[] arys = buf.toString().split("\\.");
        if (arys.length > 1) {
            integerLen = arys[0].length();
        }
        //找下面连用 样式对应
        int offset = !TextUtils.isEmpty(buf) ? buf.length() : 0;

        // A point count of "0" counts as no points, and "+" is added only when the text before it
        // is non-empty.
        if (!TextUtils.isEmpty(pointNum) && !TextUtils.equals(pointNum, "0")) {
            if (!TextUtils.isEmpty(buf)) {
                buf.append("+");
            }
            buf.append(pointNum);
            buf.append((isPrecision) ? "积分起" : "积分");
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(buf);
        // The prefix span covers only index 0, so it fits a prefix of exactly one character.
        builder.setSpan(new AbsoluteSizeSpan(yuanSize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(pointNum) && !TextUtils.equals(pointNum, "0")) {
            if (isPrecision) {
                // The points suffix is three characters here and two in the else branch, so it is
                // sized by counting back from the end. For example, Y12.50+200 plus the
                // two-character suffix has length 12, giving integerSize over [3,10) and
                // suffixSize over [10,12).
                builder.setSpan(new AbsoluteSizeSpan(integerSize, false), integerLen, buf.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(suffixSize, false), buf.length() - 3, buf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new AbsoluteSizeSpan(integerSize, false), integerLen, buf.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(suffixSize, false), buf.length() - 2, buf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // With no points the span runs from the '.' to the end of the price. A price without
            // '.' makes integerLen equal offset, so the span is empty and the digits keep the
            // view's size.
            builder.setSpan(new AbsoluteSizeSpan(integerSize, false), integerLen, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * 设置带积分的文本
     */
    public void setPriceWithPointsOptions(String price, String pointNum, boolean isPrecision, boolean showPrice) {
        if (TextUtils.isEmpty(price) && (TextUtils.isEmpty(pointNum) || TextUtils.equals(pointNum, "0"))) {
            return;
        }
        // The price comes first when showPrice is set, then "+" and the points when there are
        // any. showPrice false gives prefix + "+" + points.
        StringBuilder buf = new StringBuilder();
        if (showPrice) {
            buf.append(price);
        }
        if (!TextUtils.isEmpty(pointNum) && !TextUtils.equals(pointNum, "0")) {
            buf.append("+");
            buf.append(pointNum);
            buf.append((isPrecision) ? "积分起" : "积分");
        }
        // Unlike setPriceWithPointsStyled, the prefix is checked after the points are appended,
        // and no size spans are set, so all the text uses the view's own size.
        if (!buf.toString().startsWith(getContext().getString(R.string.lib_transaction_yuan))) {
            buf.insert(0, getContext().getString(R.string.lib_transaction_yuan));
        }
        setText(buf);
    }
}
