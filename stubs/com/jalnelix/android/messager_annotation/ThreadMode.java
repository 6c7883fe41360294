// Stand-in for the host app's in-house messager thread mode (not available here): MAIN delivers on the main thread, POST on the posting thread.
package com.jalnelix.android.messager_annotation;

public enum ThreadMode {
    MAIN,
    POST
}
