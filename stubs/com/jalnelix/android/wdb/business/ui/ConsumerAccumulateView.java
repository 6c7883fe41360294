// Stand-in for the host app's in-house shop WeChat card (not available here): a text view that keeps the shop's WeChat data; the data carries no field this code reads, so nothing more shows.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.bean.WeChatInfo;

public class ConsumerAccumulateView extends TextView {
    private WeChatInfo data;

    public ConsumerAccumulateView(Context context) {
        super(context);
    }

    public ConsumerAccumulateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size of the shop's display name, in sp. */
    public void setDisplayNameTextSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setData(WeChatInfo data) {
        this.data = data;
    }
}
