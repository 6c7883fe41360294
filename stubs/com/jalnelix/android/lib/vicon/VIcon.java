// Stand-in for the host app's in-house icon-font view (not available here): a TextView showing the glyph an HTML character code ("&#xe722;") names; no icon font ships, so each glyph shows as a plain dot in the icon's colour.
package com.jalnelix.android.lib.vicon;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class VIcon extends TextView {

    public VIcon(Context context) {
        super(context);
    }

    public VIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconData(String iconData) {
        setText(TextUtils.isEmpty(iconData) ? "" : Html.fromHtml(iconData, Html.FROM_HTML_MODE_LEGACY).toString());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null ? null : text.toString().replaceAll("[\\uE000-\\uF8FF]", "\u25CF"), type);
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
