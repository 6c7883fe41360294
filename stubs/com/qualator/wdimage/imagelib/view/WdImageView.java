// Stand-in for the host app's in-house image view (not available here): a fresco SimpleDraweeView that loads a URL or a drawable resource, optionally taking the loaded image's aspect ratio.
package com.qualator.wdimage.imagelib.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class WdImageView extends SimpleDraweeView {
    private boolean enableAutoRatio;

    private final BaseControllerListener<ImageInfo> ratioListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (enableAutoRatio && imageInfo != null && imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                setAspectRatio(imageInfo.getWidth() / (float) imageInfo.getHeight());
            }
        }
    };

    public WdImageView(Context context) {
        super(context);
    }

    public WdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void load(String url) {
        load(TextUtils.isEmpty(url) ? null : WdImageUrl.from(url).getFinalUri());
    }

    public void load(int resId) {
        load(UriUtil.getUriForResourceId(resId));
    }

    public void showImgWithUri(String url) {
        load(url);
    }

    private void load(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setControllerListener(ratioListener)
                .setOldController(getController())
                .build());
    }

    /** When on, the view takes the width-to-height ratio of each image once it has loaded. */
    public void setEnableAutoRatio(boolean enableAutoRatio) {
        this.enableAutoRatio = enableAutoRatio;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }
}
