// Stand-in for the host app's in-house "more" title-bar button (not available here): a text button that shows "更多" unless the layout gives it a text.
package com.jalnelix.android.lib.popmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class WDBMoreMenu extends TextView {

    public WDBMoreMenu(Context context) {
        this(context, null);
    }

    public WDBMoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("更多");
            setGravity(Gravity.CENTER);
        }
    }
}
