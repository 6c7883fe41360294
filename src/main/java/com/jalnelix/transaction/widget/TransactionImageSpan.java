/*
 * Shows an image loaded through Fresco as a span inside a TextView's text, using a DraweeHolder
 * whose top-level drawable serves as the span's drawable. The Builder collects the TextView,
 * sizes, scale type and URI, and the constructor builds the hierarchy and starts the load. When
 * the final image arrives, the controller listener sets the drawable's bounds and requests a
 * layout so the span is measured again. install() links the holder's attach state and the
 * drawable's redraw and animation callbacks to the TextView; unInstall() undoes it, and it also
 * runs by itself once an edit leaves the text without this span.
 */
package com.jalnelix.transaction.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.lang.ref.WeakReference;

public class TransactionImageSpan extends DynamicDrawableSpan implements Drawable.Callback {
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_TOP = 3;
    /**
     * Decode size, passed to the image pipeline as ResizeOptions; a value of zero or less leaves
     * that side unlimited.
     */
    private int decodeWidth, decodeHeight;
    /**
     * Display limit applied when the final image arrives; a value of zero or less leaves that side
     * unconstrained.
     */
    private int showWidth, showHeight;
    @NonNull
    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;
    @NonNull
    private WeakReference<TextView> bindTextViewRef;
    /**
     * Stops install and unInstall from registering or removing listeners twice, and keeps an
     * uninstalled span from invalidating the view or posting frames to it.
     */
    private boolean isInstall;
    private View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            draweeHolder.onAttach();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            draweeHolder.onDetach();
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // After any edit, the loop returns early if this span is still in the text; otherwise
            // the span detaches itself from the view.
            TransactionImageSpan[] ret = s.getSpans(0, s.length(), TransactionImageSpan.class);
            for (TransactionImageSpan span : ret) {
                if (span == TransactionImageSpan.this)
                    return;
            }
            unInstall();
        }
    };
    private BaseControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            Drawable rootDrawable = getDrawable();
            if (imageInfo instanceof CloseableImage) {
                int width = ((CloseableImage) imageInfo).getWidth();
                int height = ((CloseableImage) imageInfo).getHeight();
                // Scale is the smaller of the two fit ratios. For example, a 200x100 image with
                // showHeight 40 and showWidth 0 gives scale 0.4 and bounds of 80x40. With neither
                // limit set, scale stays MAX_VALUE and the intrinsic size is kept.
                float scale = Float.MAX_VALUE;
                if (showWidth > 0) {
                    scale = showWidth * 1.f / width;
                }
                if (showHeight > 0) {
                    scale = Math.min(scale, showHeight * 1.f / height);
                }
                if (scale != Float.MAX_VALUE) {
                    // The compound assignment truncates the float product back to an int.
                    width *= scale;
                    height *= scale;
                }
                rootDrawable.setBounds(0, 0, width, height);
            }

            // DynamicDrawableSpan measures the span from the drawable's bounds, so the new size
            // only takes effect after a layout pass.
            TextView textView = getBindTextView();
            if (textView != null)
                textView.requestLayout();
        }
    };

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /**
     * When only one side is set, the other gets 2048. For example, the Builder's default of width
     * 0 with a 42px text size gives ResizeOptions(2048, 42).
     */
    public void load(Uri uri) {
        ResizeOptions resizeOptions = null;
        int width = decodeWidth;
        int height = decodeHeight;
        if (width > 0 || height > 0) {
            if (width <= 0)
                width = 2048;
            if (height <= 0)
                height = 2048;
            resizeOptions = new ResizeOptions(width, height);
        }

        WdImageUrl wdImageUrl = WdImageUrl.from(uri);
        // Passing the holder's current controller as the old one lets Fresco reuse it, and
        // animated images start playing by themselves.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(wdImageUrl.getFinalUri())
                        .setResizeOptions(resizeOptions)
                        .build())
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setOldController(draweeHolder.getController()).build();

        draweeHolder.setController(controller);
    }

    /**
     * Only stores the decode size; it takes effect on the next load().
     */
    public void resize(int width, int height) {
        decodeWidth = width;
        decodeHeight = height;
    }

    /**
     * Only stores the limits; they are applied when the next final image is set.
     */
    public void showSize(int width, int height) {
        showWidth = width;
        showHeight = height;
    }

    /**
     * The span should already be in the TextView's text, because the watcher added here uninstalls
     * it on the first edit that finds it missing.
     */
    public void install() {
        TextView textView = getBindTextView();
        if (textView == null || isInstall)
            return;
        textView.addOnAttachStateChangeListener(attachStateChangeListener);
        textView.addTextChangedListener(textWatcher);
        // The attach listener only reports attaches that happen later, so a view that is already
        // attached is passed on to the holder here.
        if (ViewCompat.isAttachedToWindow(textView))
            draweeHolder.onAttach();
        isInstall = true;
        textView.postInvalidate();
    }

    public void unInstall() {
        TextView textView = getBindTextView();
        if (!isInstall || textView == null)
            return;
        textView.removeOnAttachStateChangeListener(attachStateChangeListener);
        textView.removeTextChangedListener(textWatcher);
        // Matches the onAttach made by install or by the attach listener.
        draweeHolder.onDetach();
        isInstall = false;
    }

    private TransactionImageSpan(Builder builder) {
        super(builder.verticalAlignment);

        // A fade duration of 0 makes the image appear as soon as it is set, with no transition.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(builder.bindTextView.getResources())
                .setActualImageScaleType(builder.scaleType)
                .setFadeDuration(0)
                .build();

        draweeHolder = DraweeHolder.create(hierarchy, builder.bindTextView.getContext());
        bindTextViewRef = new WeakReference<>(builder.bindTextView);

        decodeWidth = builder.decodeWidth;
        decodeHeight = builder.decodeHeight;
        showWidth = builder.showWidth;
        showHeight = builder.showHeight;


        // Sends the drawable's invalidate and schedule requests through this span to the TextView.
        draweeHolder.getTopLevelDrawable().setCallback(this);
        // Without a URI, the span shows nothing until load() is called.
        if (builder.loadUri != null)
            load(builder.loadUri);
    }

    @Nullable
    private TextView getBindTextView() {
        return bindTextViewRef.get();
    }

    @Override
    public Drawable getDrawable() {
        return draweeHolder.getTopLevelDrawable();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        TextView textView = getBindTextView();
        if (textView != null && isInstall)
            textView.invalidate();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        TextView textView = getBindTextView();
        // Turns the absolute uptime target into the relative delay that postDelayed expects;
        // animated frames are driven this way.
        if (textView != null && isInstall)
            textView.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        // Not gated on isInstall, so runnables posted before unInstall can still be removed.
        TextView textView = getBindTextView();
        if (textView != null)
            textView.removeCallbacks(what);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int verticalAlignment = getVerticalAlignment();
        Drawable b = getDrawable();
        canvas.save();

        // The starting offset puts the drawable's bottom on the line bottom, which is the
        // ALIGN_BOTTOM placement; the cases below move it up from there.
        int transY = bottom - b.getBounds().bottom;
        switch (verticalAlignment) {
            case ALIGN_BASELINE:
                // Lifting the image by the font descent puts its bottom on the baseline.
                transY -= paint.getFontMetricsInt().descent;
                break;
            case ALIGN_CENTER:
                // For example, with top 0, bottom 60 and a drawable height of 40: 60 - 40 - (60 -
                // 40) / 2 = 10, which centres the image in the line.
                transY -= (bottom - top - b.getBounds().height()) / 2;
                break;
            case ALIGN_TOP:
                // With bounds starting at 0, as the listener sets them, this works out to transY
                // equal to top.
                transY -= bottom - top - b.getBounds().bottom;
                break;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public static class Builder {
        @NonNull
        private final TextView bindTextView;
        private int verticalAlignment = ALIGN_CENTER;
        private ScalingUtils.ScaleType scaleType;

        private int decodeWidth;
        private int decodeHeight;

        private int showWidth;
        private int showHeight;

        private Uri loadUri;

        public Builder(@NonNull TextView bindTextView) {
            this.bindTextView = bindTextView;
            // Decode height and display height both default to the text size, so the image matches
            // the line height unless resize or showSize change it.
            decodeHeight = (int) bindTextView.getTextSize();
            showHeight = decodeHeight;
        }

        public Builder resize(int width, int height) {
            decodeWidth = width;
            decodeHeight = height;
            return this;
        }

        public Builder showSize(int width, int height) {
            showWidth = width;
            showHeight = height;
            return this;
        }

        public Builder load(Uri uri) {
            loadUri = uri;
            return this;
        }

        public Builder setScaleType(ScalingUtils.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setVerticalAlignment(int verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public TransactionImageSpan build() {
            return new TransactionImageSpan(this);
        }
    }
}
