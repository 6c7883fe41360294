/*
 * Adds the window's top system inset, and optionally the stable bottom inset, to a view's padding
 * through a window-insets listener. attachTo records the view's current padding as the base,
 * installs the listener and asks for insets, waiting for attachment if the view is not yet in a
 * window. applyFlags selects the edges (0x1 top, 0x2 bottom; top only by default). consumeFlags
 * zeroes those edges in the insets passed on. appliedFlags makes sure the view's fixed height is
 * enlarged only once per edge.
 */
package com.jalnelix.transaction.util;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetsPaddingHelper {

    private final View view;

    private boolean enabled = true;
    /**
     * Bits match applyFlags: 0x1 is the top edge and 0x2 the bottom edge. A set bit zeroes that
     * edge in the insets returned to the view's children.
     */
    private int consumeFlags = 0;
    private int applyFlags = 0x1;
    /**
     * 标记当前View是否已经应用过，防止多次应用
     */
    private int appliedFlags = 0;
    /**
     * 应用inset的额外padding，如果是根据布局文件中定义的padding来补充的话，可以用于在inset发生变化的时候正确恢复页面原始padding
     */
    private Rect extraPadding;
    /**
     * Asks for insets once the view is attached, since a request made while detached would reach
     * no window. The insets listener removes it again on the first dispatch.
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            ViewCompat.requestApplyInsets(v);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public static InsetsPaddingHelper attachTo(View view){
        return new InsetsPaddingHelper(view).captureViewPadding().apply();
    }

    public InsetsPaddingHelper(View view) {
        this.view = view;
    }

    public InsetsPaddingHelper setExtraPadding(Rect padding){
        this.extraPadding = padding;
        return this;
    }

    /**
     * Padding is recomputed as base plus inset on every dispatch, so it does not accumulate. With
     * a base top of 8 and a 24 px inset, the top is 32 after the first dispatch and still 32 after
     * the next.
     */
    public InsetsPaddingHelper captureViewPadding(){
        return setExtraPadding(new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()));
    }

    public InsetsPaddingHelper apply(){
        return install(true);
    }

    public InsetsPaddingHelper install(boolean requestApply){
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                view.removeOnAttachStateChangeListener(attachListener);
                boolean dirty = false;
                int l = v.getPaddingLeft();
                int t = v.getPaddingTop();
                int r = v.getPaddingRight();
                int b = v.getPaddingBottom();

                int topInset = insets.getSystemWindowInsetTop();
                int bottomInset = insets.getStableInsetBottom();

                WindowInsetsCompat windowInsetsCompat = insets;
                if(hasFlag(applyFlags, 0x1) && topInset > 0){
                    t = extraPadding != null ? extraPadding.top + topInset : topInset;

                    // A height of 0 or more is a fixed size, not MATCH_PARENT or WRAP_CONTENT.
                    // Growing it by the inset keeps the content area the same size, and the flag
                    // stops a later dispatch from growing it again.
                    if(v.getLayoutParams() != null && v.getLayoutParams().height >= 0 && !hasFlag(appliedFlags, 0x1)){
                        v.getLayoutParams().height += topInset;
                        v.requestLayout();
                        appliedFlags |= 0x1;
                    }

                    if(hasFlag(consumeFlags, 0x1)){
                        windowInsetsCompat = windowInsetsCompat.replaceSystemWindowInsets(windowInsetsCompat.getSystemWindowInsetLeft(), 0, windowInsetsCompat.getSystemWindowInsetRight(), windowInsetsCompat.getSystemWindowInsetBottom());
                    }
                    dirty = true;
                }
                if(hasFlag(applyFlags, 0x2) && bottomInset > 0){
                    b = extraPadding != null ? extraPadding.bottom + bottomInset : bottomInset;

                    if(v.getLayoutParams() != null && !hasFlag(appliedFlags, 0x2)){
                        v.getLayoutParams().height += bottomInset;
                        v.requestLayout();
                        appliedFlags |= 0x2;
                    }

                    if(hasFlag(consumeFlags, 0x2)){
                        windowInsetsCompat = windowInsetsCompat.replaceSystemWindowInsets(windowInsetsCompat.getSystemWindowInsetLeft(), windowInsetsCompat.getSystemWindowInsetTop(), windowInsetsCompat.getSystemWindowInsetRight(), 0);
                    }
                    dirty = true;
                }
                // The view is only repadded when an edge applied. Left and right keep the view's
                // current padding.
                if(dirty){
                    view.setPadding(l, t, r, b);
                }
                // Children receive these insets, with the consumed edges set to 0.
                return windowInsetsCompat;
            }
        });
        if(requestApply){
            if(ViewCompat.isAttachedToWindow(view)){
                ViewCompat.requestApplyInsets(view);
            } else {
                // Removing before adding keeps the listener registered only once if install runs
                // several times before attachment.
                view.removeOnAttachStateChangeListener(attachListener);
                view.addOnAttachStateChangeListener(attachListener);
            }
        }
        return this;
    }

    /**
     * True only if every bit of flag is set in src.
     */
    private boolean hasFlag(int src, int flag){
        return (src & flag) == flag;
    }
}
