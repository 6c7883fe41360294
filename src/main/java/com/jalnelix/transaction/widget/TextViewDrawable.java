/*
 * Text view that re-bounds its left and right compound drawables at their intrinsic size whenever
 * its size changes. It moves them up so they line up with the first line of multi-line text
 * instead of its vertical center.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewDrawable extends AppCompatTextView {

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The array order is left, top, right, bottom; the top and bottom drawables are passed
        // back with their bounds untouched.
        Drawable[] drawables = getCompoundDrawables();
        Drawable dLeft = drawables[0];
        Drawable dTop = drawables[1];
        Drawable dRight = drawables[2];
        Drawable dBottom = drawables[3];

        if (dLeft != null) {
            setDrawableBounds(dLeft, 0,
                    dLeft.getIntrinsicWidth(), dLeft.getIntrinsicHeight());
        }

        if (dRight != null) {
            setDrawableBounds(dRight, 2,
                    dRight.getIntrinsicWidth(), dRight.getIntrinsicHeight());
        }

        setCompoundDrawables(dLeft, dTop, dRight, dBottom);
    }

    /**
     * @param direction 0:left 2:right; any other value gets empty bounds
     */
    private void setDrawableBounds(Drawable drawable, int direction, int width,
                         int height) {
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        int top = 0;
        int bottom = 0;
        switch (direction){
            case 0:
            case 2:
                // Moves the drawable up by half the text height minus half a line, counting no
                // more than maxLines lines. Example: 3 lines of height 40 give -3*40/2 + 40/2 =
                // -40, so a 24 px icon spans -40 to -16. A single line gives a top of 0.
                top = - Math.min(getLineCount(), getMaxLines()) * getLineHeight()/2 + getLineHeight()/2;
                bottom = top + height;
                break;
            default:
                width = 0;
                break;
        }
        drawable.setBounds(0, top, width, bottom);
    }

}
