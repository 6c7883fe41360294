// Stand-in for the host app's in-house icon-font view (not available here): a TextView showing the glyph an HTML character code ("&#xe722;") names; no icon font ships, so the glyph shows in the default font.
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

    public void setColor(int color) {
        setTextColor(color);
    }
}
