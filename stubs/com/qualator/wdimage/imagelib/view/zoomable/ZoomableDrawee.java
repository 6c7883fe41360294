// Stand-in for the host app's in-house zoomable image view (not available here): a fresco image view that loads a URL at a given size, zooms with a pinch and reports single taps.
package com.qualator.wdimage.imagelib.view.zoomable;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

/**
 * Shows an image that a pinch scales between 1x and 4x by setting the view's own scaleX and
 * scaleY, and hands single taps to the listener only while no pinch is in progress; the sized
 * showImgWithUri asks fresco to decode near that size, using 2048 for a side given as 0.
 */
public class ZoomableDrawee extends WdImageView {
    private static final float MAX_SCALE = 4f;

    private ZoomableGestureHelper.OnSingleTapListener tapListener;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ZoomableDrawee(Context context) {
        this(context, null);
    }

    public ZoomableDrawee(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapListener != null && tapListener.onSingleTap(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /** Loads url decoded at about width x height pixels; a size of 0 leaves that side open. */
    public void showImgWithUri(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = WdImageUrl.from(url).getFinalUri();
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 || height > 0) {
            request.setResizeOptions(new ResizeOptions(width > 0 ? width : 2048, height > 0 ? height : 2048));
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setOldController(getController())
                .build());
    }

    public void setOnTapListener(ZoomableGestureHelper.OnSingleTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            tapDetector.onTouchEvent(event);
        }
        return true;
    }
}
