// Stand-in for the host app's in-house push-permission prompt (not available here): the host's prompt page is not here, so the request is logged.
package com.fenvolin.qualator.buyer.push;

import android.app.Activity;
import android.util.Log;

public class PushTipDialogActivity {

    public static void showNow(String tip, Activity activity, String scene) {
        Log.i("PushTipDialogActivity", "push prompt (scene " + scene + "): " + tip);
    }
}
