/*
 * ViewPager with touch paging turned off: while scrollLocked is true it neither intercepts nor
 * handles touches, so swipes never change the page.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    // true: touch scrolling is disabled
    private boolean scrollLocked = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.scrollLocked) {
            return false;
        }
        return super.onTouchEvent(event);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves every touch event to the child views.
        if (this.scrollLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
