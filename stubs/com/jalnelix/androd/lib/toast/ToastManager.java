// Stand-in for the host app's in-house toast helper (not available here): shows platform android.widget.Toast messages.
package com.jalnelix.androd.lib.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastManager {

    public static void appDefaultToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The platform knows two lengths only: up to 2000 ms is the short one, longer the long one.
     */
    public static void showCustomView(Context context, View view, int durationMs, int gravity, int xOffset, int yOffset) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
