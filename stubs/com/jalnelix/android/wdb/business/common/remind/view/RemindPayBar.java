// Stand-in for the host app's in-house unpaid-order bar (not available here): an empty bar that keeps the data it is given.
package com.jalnelix.android.wdb.business.common.remind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.business.common.remind.response.RemindPayBarResp;

public class RemindPayBar extends FrameLayout {
    private RemindPayBarResp mData;

    public RemindPayBar(Context context) {
        super(context);
    }

    public RemindPayBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RemindPayBarResp data) {
        mData = data;
    }
}
