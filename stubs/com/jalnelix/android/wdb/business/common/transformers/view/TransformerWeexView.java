// Stand-in for the host app's in-house Weex slot view (not available here): an ad slot view; the Weex engine is not rebuilt.
package com.jalnelix.android.wdb.business.common.transformers.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same slot as TransformerADView (a layout can declare this class where code reads either).
 */
public class TransformerWeexView extends TransformerADView {

    public TransformerWeexView(Context context) {
        super(context);
    }

    public TransformerWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
