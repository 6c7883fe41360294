/*
 * Static helpers that build views in code instead of from a layout: a styled tip label and an
 * image view sized from its url.
 */
package com.jalnelix.transaction.util.ui;

import android.content.Context;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBImageRadioUtils;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;

/**
 * 创建常用的View
 */
public class TransactionViews {

    public static TextView createTipView(Context context, String text) {
        TextView tvTip = new TextView(context);
        tvTip.setTextAppearance(context, R.style.lib_transaction_confirm_tip_text);
        tvTip.setBackgroundResource(R.drawable.lib_transaction_bg_confirm_tip);
        tvTip.setText(text);
        // 2dp converted to pixels for the screen density, the same on all four sides.
        int padding = AppUtil.DensityUtil.dip2px(context, 2.0f);
        tvTip.setPadding(padding, padding, padding, padding);
        return tvTip;
    }

    public static WDImageView createImageView(Context context, String url) {
        WDImageView imageView = new WDImageView(context);
        // The aspect ratio is the inverse of the ratio computed from the url, with 1.0 passed as
        // its second argument; a ratio of 2.0 gives 0.5.
        imageView.setAspectRatio(1.0f / WDBImageRadioUtils.getImageRatio(url, 1.0f));
        imageView.load(url);
        return imageView;
    }

}
