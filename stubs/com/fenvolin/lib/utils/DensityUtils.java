// Stand-in for the host app's in-house density helper (not available here): converts dp to pixels with the display density.
package com.fenvolin.lib.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
