// Stand-in for the host app's in-house pop-menu density helper (not available here): converts dp to pixels.
package com.jalnelix.android.lib.popmenu;

import android.content.Context;

public class DestinyUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
