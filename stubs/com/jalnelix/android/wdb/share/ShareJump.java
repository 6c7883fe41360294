// Stand-in for the host app's in-house sharing (not available here): hands title, text and link to the system share sheet; the channel id is only logged.
package com.jalnelix.android.wdb.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class ShareJump {
    private static final String TAG = "ShareJump";

    public static void share(Context context, String title, String content, String iconUrl, String url, int channel) {
        Log.i(TAG, "share channel=" + channel + " title=" + title + " url=" + url + " icon=" + iconUrl);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content) ? url : content + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no share target", e);
        }
    }
}
