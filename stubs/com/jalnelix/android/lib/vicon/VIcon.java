// Stand-in for the host app's in-house icon-font view (not available here): a TextView showing the glyph an HTML character code ("&#xe722;") names; no icon font ships, so each glyph shows as a plain dot in the icon's colour.
package com.jalnelix.android.lib.vicon;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class VIcon extends TextView {

    public VIcon(Context context) {
        super(context);
        setTransformationMethod(DOTS);
    }

    public VIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(DOTS);
    }

    /** Shows each glyph of the font's private range as a dot; the text itself keeps the glyph. */
    private static final TransformationMethod DOTS = new TransformationMethod() {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source.toString().replaceAll("[\\uE000-\\uF8FF]", "\u25CF");
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }
    };

    public void setIconData(String iconData) {
        setText(TextUtils.isEmpty(iconData) ? "" : Html.fromHtml(iconData, Html.FROM_HTML_MODE_LEGACY).toString());
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
