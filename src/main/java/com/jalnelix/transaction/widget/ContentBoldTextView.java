/*
 * A text view whose typeface follows its content: each setText call goes through the override,
 * which picks the bold FontUtils face for non-empty text and the normal face otherwise.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.business.tool.FontUtils;

/**
 * description:动态修改字体样式
 */
public class ContentBoldTextView extends AppCompatTextView {
    public ContentBoldTextView(Context context) {
        super(context);
    }

    public ContentBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Checks getText after the super call, so it tests the stored text; a null or empty input
        // ends up with the normal face.
        if (getText() != null && getText().length() > 0) {
            setTypeface(FontUtils.getBoldFontTypeFace());
        } else {
            setTypeface(FontUtils.getNormalFontTypeFace());
        }
    }

}
