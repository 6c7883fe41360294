// Stand-in for the host app's in-house flow layout (not available here): lays children out in rows that wrap at the width, with a gap between neighbours and an optional row limit.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    private int horSpace;
    // 0: no limit. Children that do not fit in the allowed rows are not shown.
    private int maxLineNum;
    private int contentWidth;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLineNum(int maxLineNum) {
        this.maxLineNum = maxLineNum;
        requestLayout();
    }

    public void setHorSpace(int horSpace) {
        this.horSpace = horSpace;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - padH;
        int height = arrange(maxWidth, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(contentWidth + padH, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the rows; returns the content height and sets contentWidth (the widest row). */
    private int arrange(int maxWidth, boolean layout) {
        int top = getPaddingTop();
        int x = 0;
        int lineHeight = 0;
        int line = 1;
        int widest = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!full && x > 0 && x + horSpace + w > maxWidth) {
                if (maxLineNum > 0 && line >= maxLineNum) {
                    full = true;
                } else {
                    top += lineHeight;
                    x = 0;
                    lineHeight = 0;
                    line++;
                }
            }
            if (full) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            int left = x > 0 ? x + horSpace : 0;
            if (layout) {
                child.layout(getPaddingLeft() + left, top, getPaddingLeft() + left + w, top + h);
            }
            x = left + w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, x);
        }
        contentWidth = widest;
        return top + lineHeight - getPaddingTop();
    }
}
