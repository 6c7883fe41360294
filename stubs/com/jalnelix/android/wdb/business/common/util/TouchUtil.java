// Stand-in for the host app's in-house touch helper (not available here): widens a view's touch area through its parent's TouchDelegate.
package com.jalnelix.android.wdb.business.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchUtil {

    /**
     * After the next layout, touches up to size pixels outside the view, within its parent, go
     * to the view. A parent has one TouchDelegate, so the last call for its children wins.
     */
    public static void expendTouchArea(final View view, final int size) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                Rect area = new Rect();
                view.getHitRect(area);
                area.inset(-size, -size);
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }
}
