// Stand-in for the host app's in-house zoom gesture helper (not available here): the single-tap callback of a zoomable image.
package com.qualator.wdimage.imagelib.view.zoomable;

import android.view.MotionEvent;

public class ZoomableGestureHelper {

    public interface OnSingleTapListener {
        boolean onSingleTap(MotionEvent ev);
    }
}
