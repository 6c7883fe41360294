// Stand-in for the host app's in-house text style span (not available here): the framework StyleSpan (bold, italic) under the host's name.
package com.jalnelix.android.wdb.business.common.span;

import android.text.style.StyleSpan;

public class WdStyleSpan extends StyleSpan {

    public WdStyleSpan(int style) {
        super(style);
    }
}
