// Stand-in for the host app's in-house price text view (not available here): a TextView in the app's price typeface.
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class WDPriceTextView extends TextView {

    public WDPriceTextView(Context context) {
        this(context, null);
    }

    public WDPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppUtil.getmPriceTypeface());
    }
}
