// Stand-in for the host app's in-house list divider (not available here): leaves a gap of the given height under each row and draws a line in it.
package com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseItemDecoration extends RecyclerView.ItemDecoration {
    private final int mDividerHeight;
    private final Paint mPaint = new Paint();

    /**
     * dividerHeight in pixels.
     */
    public BaseItemDecoration(int dividerHeight) {
        mDividerHeight = dividerHeight;
        mPaint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerHeight, mPaint);
        }
    }
}
