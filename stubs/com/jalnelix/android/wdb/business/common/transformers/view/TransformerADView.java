// Stand-in for the host app's in-house ad slot view (not available here): shows a banner image or a web page it is given; taps go to the listener and the link.
package com.jalnelix.android.wdb.business.common.transformers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.transformers.listener.BannerClickListener;
import com.jalnelix.android.wdb.business.common.transformers.listener.RemoveListener;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class TransformerADView extends FrameLayout {
    protected String mCodeName;
    protected RemoveListener mRemoveListener;
    private BannerClickListener mBannerClickListener;

    public TransformerADView(Context context) {
        super(context);
    }

    public TransformerADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The slot's code on the ad server.
     */
    public void setCodeName(String codeName) {
        mCodeName = codeName;
    }

    /**
     * Hears when the slot should be taken off the page.
     */
    public void setRemoveListener(RemoveListener removeListener) {
        mRemoveListener = removeListener;
    }

    public void setBannerClickListener(BannerClickListener listener) {
        mBannerClickListener = listener;
    }

    /**
     * Shows the image, 750:216 until it loads and tells its own ratio. A tap tells the banner
     * listener and opens redirectUrl.
     */
    public void renderImage(String imageUrl, final String redirectUrl) {
        removeAllViews();
        WdImageView image = new WdImageView(getContext());
        image.setAspectRatio(750f / 216f);
        image.setEnableAutoRatio(true);
        image.showImgWithUri(imageUrl);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null) {
                    mBannerClickListener.onClick();
                }
                HybridClient.request(v.getContext(), redirectUrl);
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the page at url.
     */
    public void renderWebView(String url) {
        removeAllViews();
        WebView web = new WebView(getContext());
        web.loadUrl(url);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
