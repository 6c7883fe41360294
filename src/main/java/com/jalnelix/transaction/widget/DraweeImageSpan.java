/*
 * Shows an image loaded through Fresco inline in a TextView as a span, and the span itself is the
 * drawable's callback, so redraws and animation frames reach the host view. A builder collects
 * sizing and alignment options. The private constructor creates the drawee holder and starts
 * loading if a uri is set. attach() must be called by hand to hook the TextView's window attach
 * state and text changes; while attached, window attach and detach are forwarded to the holder,
 * and text that no longer contains this span detaches it. When the final image arrives, its bounds
 * are scaled to the max size and the TextView is laid out again.
 */
package com.jalnelix.transaction.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.lang.ref.WeakReference;

public class DraweeImageSpan extends DynamicDrawableSpan implements Drawable.Callback {
    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;
    /**
     * Held weakly so this span does not keep the TextView reachable; every use goes through
     * getTextView() and skips its work when that returns null.
     */
    private WeakReference<TextView> textViewRef;
    /**
     * Decode size hints turned into ResizeOptions in loadImage; zero or less means no hint for
     * that side.
     */
    private int resizeWidth;
    private int resizeHeight;

    /**
     * Display size limits applied in onFinalImageSet; zero or less leaves that side unconstrained.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Guards attach() and detach() so listeners are added and removed once, and gates invalidation
     * and frame scheduling from the drawable.
     */
    private boolean attached;

    /**
     * Registered only between attach() and detach(), so the image request follows the view in and
     * out of the window.
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            draweeHolder.onAttach();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            draweeHolder.onDetach();
        }
    };

    /**
     * 当把SpannableString覆盖时，触发detach操作
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Scans the whole new text and compares by identity, so another span showing the same
            // image still counts as missing.
            DraweeImageSpan[] spans = s.getSpans(0, s.length(), DraweeImageSpan.class);
            boolean hasSpan = false;
            for (DraweeImageSpan span : spans) {
                if (span == DraweeImageSpan.this) {
                    hasSpan = true;
                    break;
                }
            }
            if (!hasSpan) {
                detach();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private BaseControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // Bounds are the decoded size times the smaller of maxWidth/imageWidth and
            // maxHeight/imageHeight. Example: a 400x200 image with max 100x50 gives rates 0.25 and
            // 0.25, so bounds are 100x50. With only maxHeight 40 set, the rate is 0.2, giving
            // 80x40. The rate can exceed 1 and enlarge small images, and with no limit the natural
            // size is kept.
            Drawable drawable = getDrawable();
            if (imageInfo instanceof CloseableImage) {
                CloseableImage closeableImage = (CloseableImage) imageInfo;
                int imageWidth = closeableImage.getWidth();
                int imageHeight = closeableImage.getHeight();
                float rate = Float.MAX_VALUE;
                if (maxWidth > 0) {
                    rate = maxWidth * 1.0f / imageWidth;
                }

                if (maxHeight > 0) {
                    rate = Math.min(rate, (maxHeight * 1.0f / imageHeight));
                }

                if (rate != Float.MAX_VALUE) {
                    // Compound assignment casts the float product back to int, dropping any
                    // fraction.
                    imageWidth *= rate;
                    imageHeight *= rate;
                }

                drawable.setBounds(0, 0, imageWidth, imageHeight);
            }
            TextView textView = getTextView();
            if (textView != null) {
                // The span's reported size comes from the drawable bounds, so the text must be
                // measured again.
                textView.requestLayout();
            }
        }
    };

    public static DraweeSpanBuilder createBuilder(TextView textView) {
        return new DraweeSpanBuilder(textView);
    }

    /**
     * Builds a request for the uri resolved through WdImageUrl and swaps it into the holder.
     * Resize is set only when at least one side is positive, and the other side then falls back to
     * 2048. Example: the builder defaults of width 0 and height 40 (text size) give
     * ResizeOptions(2048, 40).
     */
    public void loadImage(Uri imageUri) {
        ResizeOptions resizeOptions = null;

        int resizeWidth = this.resizeWidth;
        int resizeHeight = this.resizeHeight;
        if (resizeWidth > 0 || resizeHeight > 0) {
            if (resizeWidth <= 0) {
                resizeWidth = 2048;
            }
            if (resizeHeight <= 0) {
                resizeHeight = 2048;
            }
            resizeOptions = new ResizeOptions(resizeWidth, resizeHeight);
        }

        WdImageUrl wdImageUrl = WdImageUrl.from(imageUri);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(wdImageUrl.getFinalUri())
                .setResizeOptions(resizeOptions)
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setOldController(draweeHolder.getController())
                .build();

        draweeHolder.setController(controller);
    }

    /**
     * 手动调用，注册监听并开始显示图片
     */
    public void attach() {
        // Does nothing if already attached or the TextView is gone. A view already in a window
        // gets no attach callback for the current attachment, so the holder is attached directly.
        TextView textView = getTextView();
        if (textView != null && !attached) {
            textView.addOnAttachStateChangeListener(attachListener);
            textView.addTextChangedListener(textWatcher);
            if (ViewCompat.isAttachedToWindow(textView)) {
                draweeHolder.onAttach();
            }
            this.attached = true;
            // Requests a redraw so the span paints now that invalidation is allowed.
            textView.postInvalidate();
        }
    }

    /**
     * Reverses attach(). It is a no-op when not attached or when the TextView has been collected,
     * and in that case the holder stays attached.
     */
    public void detach() {
        TextView textView = getTextView();
        if (attached && textView != null) {
            textView.removeOnAttachStateChangeListener(attachListener);
            textView.removeTextChangedListener(textWatcher);
            draweeHolder.onDetach();
            this.attached = false;
        }
    }

    /**
     * Fade is disabled so the image appears at once. The holder's top-level drawable gets this
     * span as its callback, so invalidation and animation frames go through the TextView. Loading
     * starts here only if the builder carries a uri.
     */
    private DraweeImageSpan(@NonNull DraweeSpanBuilder builder) {
        super(builder.verticalAlignment);
        draweeHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(builder.textView.getResources())
                .setActualImageScaleType(builder.scaleType)
                .setFadeDuration(0)
                .build(), builder.textView.getContext());
        textViewRef = new WeakReference<>(builder.textView);

        this.resizeWidth = builder.resizeWidth;
        this.resizeHeight = builder.resizeHeight;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;

        draweeHolder.getTopLevelDrawable().setCallback(this);

        if (builder.uri != null) {
            loadImage(builder.uri);
        }
    }

    private TextView getTextView() {
        return textViewRef.get();
    }

    @Override
    public Drawable getDrawable() {
        return draweeHolder.getTopLevelDrawable();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        TextView view = getTextView();
        // Repaints only while attached, so before attach() a finished load does not redraw the
        // view.
        if (view != null && attached)
            view.invalidate();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        TextView view = getTextView();
        // The drawable passes an absolute uptime and postDelayed needs a relative delay, hence the
        // subtraction.
        if (view != null && attached)
            view.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        TextView view = getTextView();
        // Unlike scheduling, removal is not gated on attached, so pending frames can still be
        // cancelled after detach().
        if (view != null)
            view.removeCallbacks(what);
    }

    /**
     * Translates to x and a vertical offset chosen by alignment, then draws. The starting offset
     * puts the image bottom at the line bottom, baseline alignment lifts it by the font descent,
     * and value 3 leaves the image bottom at the line top.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int align = getVerticalAlignment();
        Drawable b = getDrawable();
        // save/restore keeps the translation from affecting later drawing on the shared canvas.
        canvas.save();
        int transY = bottom - b.getBounds().bottom;
        switch (align) {
            case ALIGN_BASELINE:
                transY -= paint.getFontMetricsInt().descent;
                break;
            case 2:
                // 垂直居中于文字
                Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
                // Centres on the text. Example: baseline y 100, ascent -30 and descent 8 give
                // (200-22)/2 = 89; a 40px-high image then gets transY 69.
                transY = (y + y + metricsInt.descent + metricsInt.ascent) / 2;
                transY -= (b.getBounds().bottom / 2);
                break;
            case 3:
                transY -= bottom - top;
                break;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Builder模式
     */
    public static class DraweeSpanBuilder {
        /**
         * Defaults to 2, the text-centred branch in draw().
         */
        private int verticalAlignment = 2;

        private int resizeWidth;
        private int resizeHeight;

        private int maxWidth;
        private int maxHeight;

        private final TextView textView;
        private Uri uri;
        private ScalingUtils.ScaleType scaleType;

        public DraweeSpanBuilder(@NonNull TextView textView) {
            this.textView = textView;
            // Resize height and max height default to the text size, so images fit the line height
            // unless setMaxSize overrides them; width stays unlimited.
            this.resizeHeight = (int) textView.getTextSize();
            this.maxHeight = this.resizeHeight;
        }

        /**
         * Zero or less leaves that side unconstrained when the image is sized.
         */
        public DraweeSpanBuilder setMaxSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        public DraweeSpanBuilder setVerticalAlignment(int verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public DraweeImageSpan build() {
            return new DraweeImageSpan(this);
        }
    }
}
