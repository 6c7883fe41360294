/*
 * Lays out child views left to right, wrapping to a new row when the next child would pass the
 * right padding edge, with horizontal and vertical gaps taken from styled attributes. onMeasure
 * and onLayout run the same wrapping walk; onMeasure sums row heights and, in single-line mode,
 * stores the first child that does not fit in overflowIndex, where onLayout stops placing
 * children.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.transaction.R;

/**
 * 流式布局
 */
public class TransactionFlowLayout extends ViewGroup {

    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    private boolean singleLine = false;
    private int overflowIndex;

    public TransactionFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_transaction_TransactionFlowLayout);
        // Attributes are read by index, vertical spacing at 1 and horizontal at 0, both defaulting
        // to 0 pixels.
        verticalSpacing = a.getDimensionPixelSize(1, 0);
        horizontalSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset on every pass so an overflow recorded earlier does not truncate layout after
        // single-line mode is turned off.
        overflowIndex = 0;
        // With no width limit there is nothing to wrap against, so the default measurement is
        // used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int lineWidth = 0;
            int height;
            int measureWidth;
            int lineHeight = 0;
            int individualMeasureWidth;
            int individualMeasureHeight;

            int childCount = getChildCount();
            measureWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int startntPadding = getPaddingLeft();
            int totalHeight = 0;
            lineWidth = startntPadding;
            for (int i = 0; i < childCount; i++) {
                View l = getChildAt(i);
                if (l.getVisibility() == GONE) {
                    continue;
                }
                // Width is capped at the content width; a height spec of 0 is UNSPECIFIED, letting
                // each child pick its own height.
                l.measure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST), 0);
                individualMeasureWidth = l.getMeasuredWidth();
                individualMeasureHeight = l.getMeasuredHeight();
                // lineWidth starts at the left padding and includes the gap after each child.
                // Example: padding 10, content width 100, one 60-wide child with gap 8 gives 78; a
                // 40-wide child makes 118 > 110 and wraps.
                if (lineWidth + individualMeasureWidth > measureWidth + startntPadding) {
                    // 单行模式下记录第一个放不下的子View，后续不再布局
                    if (singleLine) {
                        overflowIndex = i;
                        break;
                    }
                    totalHeight += lineHeight + verticalSpacing;
                    lineWidth = startntPadding;
                    lineHeight = 0;
                }
                lineWidth += individualMeasureWidth + horizontalSpacing;
                lineHeight = Math.max(lineHeight, individualMeasureHeight);
            }
            // The last row's height is added here because the loop only adds rows when it wraps.
            height = totalHeight + lineHeight + getPaddingTop() + getPaddingBottom();
            // Width is always the full given size, not the widest row.
            setMeasuredDimension(measureWidth + getPaddingLeft() + getPaddingRight(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int measureWidth = r - l - getPaddingLeft() - getPaddingRight();
        int startLeftPadding = getPaddingLeft();
        int startRightPadding = startLeftPadding + measureWidth;
        int currentChildLeft = startLeftPadding;
        int currentChildTop = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            // 0 means no overflow, so children from the recorded index onward get no layout call.
            if (overflowIndex != 0 && i == overflowIndex) {
                break;
            }
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Same wrap test as onMeasure, since startRightPadding equals left padding plus
            // content width.
            if (currentChildLeft + childWidth > startRightPadding) {
                currentChildTop += lineHeight + verticalSpacing;
                currentChildLeft = startLeftPadding;
                lineHeight = 0;
            }
            childView.layout(currentChildLeft, currentChildTop, currentChildLeft + childWidth, currentChildTop + childHeight);
            lineHeight = Math.max(lineHeight, childHeight);
            currentChildLeft += childWidth + horizontalSpacing;
        }
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

}
