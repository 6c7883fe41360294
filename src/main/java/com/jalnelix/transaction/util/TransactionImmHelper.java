/*
 * Applies window insets to a view as extra padding and, when the view has a fixed height, grows
 * that height by the same amount. Callers configure the helper with chained setters, then call
 * apply(), which installs an insets listener and asks for an insets pass now or once the view is
 * attached. Each time insets arrive, the listener rebuilds top and/or bottom padding from the
 * saved source padding plus the inset, so repeated passes do not stack. It may also zero the
 * consumed side in the insets it returns.
 */
package com.jalnelix.transaction.util;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TransactionImmHelper {

    /**
     * The consume and apply flags share the bit values 1 (top) and 2 (bottom), so either set can
     * be checked with the same mask.
     */
    public static final int FLAG_CONSUME_TOP = 1, FLAG_CONSUME_BOTTOM = 1 << 1;
    public static final int FLAG_APPLY_TOP = 1, FLAG_APPLY_BOTTOM = 1 << 1;

    /**
     * Not read by the listener below; the height is appended whenever the layout height is a fixed
     * positive value.
     */
    private boolean autoAppendLayoutHeight = true;
    private int consumeFlag = 0;
    /**
     * By default only the top inset is applied and nothing is consumed.
     */
    private int applyFlag = FLAG_APPLY_TOP;
    /**
     * Bits for the sides whose inset has already been added to the layout height, so that happens
     * once per side even if insets are dispatched many times.
     */
    private int hasAppendLayoutHeightFlag = 0;

    @NonNull
    private final View targetView;
    /**
     * Padding the view had before any inset; when null, the inset alone replaces that side's
     * padding.
     */
    @Nullable
    private Rect sourcePadding;


    /**
     * Used only while the view is detached: attaching triggers an insets request, and the listener
     * is removed on the first insets pass.
     */
    private View.OnAttachStateChangeListener requestApplyInsertListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            ViewCompat.requestApplyInsets(v);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    /**
     * Captures the toolbar's current padding first, so the insets are added on top of it, then
     * applies with an immediate insets request.
     */
    public static TransactionImmHelper installToolbar(@NonNull View toolbar) {
        return new TransactionImmHelper(toolbar).setSourcePaddingFromTargetView().apply();
    }

    public TransactionImmHelper(@NonNull View targetView) {
        this.targetView = targetView;
    }

    public boolean isAutoAppendLayoutHeight() {
        return autoAppendLayoutHeight;
    }

    public TransactionImmHelper setAutoAppendLayoutHeight(boolean autoAppendLayoutHeight) {
        this.autoAppendLayoutHeight = autoAppendLayoutHeight;
        return this;
    }

    public int getConsumeFlag() {
        return consumeFlag;
    }

    public TransactionImmHelper setConsumeFlag(int consumeFlag) {
        this.consumeFlag = consumeFlag;
        return this;
    }

    public int getApplyFlag() {
        return applyFlag;
    }

    public TransactionImmHelper setApplyFlag(int applyFlag) {
        this.applyFlag = applyFlag;
        return this;
    }

    public TransactionImmHelper setSourcePadding(@Nullable Rect sourcePadding) {
        this.sourcePadding = sourcePadding;
        return this;
    }

    public TransactionImmHelper setSourcePaddingFromTargetView() {
        setSourcePadding(new Rect(targetView.getPaddingLeft(), targetView.getPaddingTop(), targetView.getPaddingRight(), targetView.getPaddingBottom()));
        return this;
    }

    @NonNull
    public View getTargetView() {
        return targetView;
    }

    public TransactionImmHelper apply() {
        return apply(true);
    }

    /**
     * Replaces any insets listener already set on the view with this helper's listener.
     */
    public TransactionImmHelper apply(boolean requestApplyInsets) {
        ViewCompat.setOnApplyWindowInsetsListener(targetView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Once insets have arrived, the attach listener is no longer needed, so later
                // re-attaches do not request extra passes.
                targetView.removeOnAttachStateChangeListener(requestApplyInsertListener);
                int left = v.getPaddingLeft();
                int top = v.getPaddingTop();
                int right = v.getPaddingRight();
                int bottom = v.getPaddingBottom();

                boolean needSetPadding = false;
                final int insetTop = insets.getSystemWindowInsetTop();
                // Top uses the system window inset, but bottom uses the stable inset, which does
                // not change while the soft keyboard is shown.
                final int insetBottom = insets.getStableInsetBottom();

                //处理applyTop
                if (hasFlag(applyFlag, FLAG_APPLY_TOP) && insetTop > 0) {
                    if (sourcePadding != null) {
                        // Example: source top padding 8 and insetTop 24 give top padding 32 on
                        // every pass, never 56 on a second pass.
                        top = sourcePadding.top + insetTop;
                    } else {
                        top = insetTop;
                    }
                    needSetPadding = true;

                    // Only a fixed positive height is grown; MATCH_PARENT and WRAP_CONTENT are
                    // negative, so they are left alone. Example: height 56 with insetTop 24
                    // becomes 80.
                    if (v.getLayoutParams() != null && v.getLayoutParams().height > 0) {
                        if (!hasFlag(hasAppendLayoutHeightFlag, FLAG_APPLY_TOP)) {
                            v.getLayoutParams().height += insetTop;
                            v.requestLayout();
                            hasAppendLayoutHeightFlag = hasAppendLayoutHeightFlag | (FLAG_APPLY_TOP);
                        }
                    }

                    if (hasFlag(consumeFlag, FLAG_CONSUME_TOP)) {
                        // Consuming zeroes the top in the insets returned from this listener, so
                        // the value handed back to the dispatch no longer reports it.
                        insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0,
                                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                    }
                }

                //处理applyBottom
                if (hasFlag(applyFlag, FLAG_APPLY_BOTTOM) && insetBottom > 0) {
                    if (sourcePadding != null) {
                        bottom = sourcePadding.bottom + insetBottom;
                    } else {
                        bottom = insetBottom;
                    }
                    needSetPadding = true;

                    if (v.getLayoutParams() != null && v.getLayoutParams().height > 0) {
                        if (!hasFlag(hasAppendLayoutHeightFlag, FLAG_APPLY_BOTTOM)) {
                            v.getLayoutParams().height += insetBottom;
                            v.requestLayout();
                            hasAppendLayoutHeightFlag = hasAppendLayoutHeightFlag | (FLAG_APPLY_BOTTOM);
                        }
                    }

                    if (hasFlag(consumeFlag, FLAG_CONSUME_BOTTOM)) {
                        insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                                insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), 0);
                    }
                }

                // Padding is only touched when a side was applied, so a pass with zero insets
                // keeps the current padding.
                if (needSetPadding) {
                    v.setPadding(left, top, right, bottom);
                }

                return insets;
            }
        });

        // Passing false only installs the listener and waits for the next insets pass the system
        // sends.
        if (requestApplyInsets) {
            if (ViewCompat.isAttachedToWindow(targetView)) {
                ViewCompat.requestApplyInsets(targetView);
            } else {
                // Removing before adding keeps a single registration when apply() is called more
                // than once before the view is attached.
                targetView.removeOnAttachStateChangeListener(requestApplyInsertListener);
                targetView.addOnAttachStateChangeListener(requestApplyInsertListener);
            }
        }
        return this;
    }

    /**
     * True only when every bit of targetFlag is set in flag.
     */
    private boolean hasFlag(int flag, int targetFlag) {
        return (flag & targetFlag) == targetFlag;
    }
}
