// Stand-in for the host app's in-house font helper (not available here): the app's normal and bold faces (system faces here, no font files ship).
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public static Typeface getNormalFontTypeFace() {
        return Typeface.DEFAULT;
    }

    public static Typeface getBoldFontTypeFace() {
        return Typeface.DEFAULT_BOLD;
    }

    /** style 1 gives the bold face, anything else the normal one. */
    public static void changeViewFont(TextView view, int style) {
        if (view != null) {
            view.setTypeface(style == 1 ? getBoldFontTypeFace() : getNormalFontTypeFace());
        }
    }
}
