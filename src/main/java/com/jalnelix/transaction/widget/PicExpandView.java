/*
 * Inflates a frame that holds one icon view, fixes the icon's glyph when it is created, and lets
 * callers change only its color through setIconColor.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.transaction.R;

public class PicExpandView extends FrameLayout {

    private VIcon iconView;

    public PicExpandView(Context context) {
        super(context);
        initView(context);
    }

    public PicExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_view_img_expand, this);
        iconView = findViewById(R.id.vIcon_view);
        // The glyph is set once here; after construction only the color can change.
        iconView.setIconData("&#xe7e5;");
    }

    public void setIconColor(int color){
        iconView.setColor(color);
    }
}
