// Stand-in for the host app's in-house upload service (not available here): uploads nothing; answers with the local file's file:// URL, or an error when there is no such file.
package com.fenvolin.qualator.buyer.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's file server is not part of this build. The caller shows the picture from the URL it
 * gets and sends URL and key with the order, so a readable file succeeds with its own file:// URL
 * and its name as key; anything else fails. The answer arrives on the main looper.
 */
public class WDBUploadAgent {
    private static final String TAG = "WDBUploadAgent";
    private static final int ERROR_NO_FILE = -1;

    public interface Callback<T> {
        void onSuccess(T result, Map map);

        void onError(int errorCode, String errorMsg);
    }

    public static void uploadImage(Context context, String scope, final File file, final Callback<String> callback,
                                   Object extra) {
        Log.i(TAG, "uploadImage scope=" + scope + " file=" + file);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file == null || !file.isFile() || !file.canRead()) {
                    callback.onError(ERROR_NO_FILE, "file not found: " + file);
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("key", file.getName());
                callback.onSuccess(Uri.fromFile(file).toString(), map);
            }
        });
    }
}
