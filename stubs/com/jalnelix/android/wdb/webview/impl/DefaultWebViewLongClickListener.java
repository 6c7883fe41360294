// Stand-in for the host app's in-house web view long-press handler (not available here): takes the long press, so no text-selection menu opens on the page.
package com.jalnelix.android.wdb.webview.impl;

import android.view.View;

public class DefaultWebViewLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
