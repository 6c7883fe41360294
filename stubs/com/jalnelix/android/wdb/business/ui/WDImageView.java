// Stand-in for the host app's in-house business image view (not available here): the image library's view plus rounded corners.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class WDImageView extends WdImageView {

    public WDImageView(Context context) {
        super(context);
    }

    public WDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounds all four corners by radius pixels. */
    public void setCornersRadius(int radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
