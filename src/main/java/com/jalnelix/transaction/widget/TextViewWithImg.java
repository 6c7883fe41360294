/*
 * Lays a row of remote images over the start of a single text view. The images sit in a horizontal
 * container inside this FrameLayout. The text is prefixed with spaces until the blank run is at
 * least as wide as that row, so the words begin after the images. When inflated from XML, the text
 * size, color and image spacing come from attributes.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.List;

/**
 * describe:带图片的文本
 */

public class TextViewWithImg extends FrameLayout {

    private TextView textView;
    private LinearLayout imgContainer;
    /**
     * Right margin after each image, applied directly in pixels; 18 unless the XML attribute
     * overrides it.
     */
    private float imgSpacing;
    /**
     * Image height in dp, converted to pixels for each image; the width is WRAP_CONTENT with an
     * aspect ratio set per image.
     */
    private float imgSize;


    public TextViewWithImg(Context context) {
        super(context);
        imgSpacing = 18f;
        imgSize = 14f;
        initView(context);
    }

    public TextViewWithImg(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        imgSpacing = 18f;
        imgSize = 14f;
        initView(context);
        // Runs after initView because it styles the text view found there.
        readAttrs(context, attributeSet);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_text_imgs, this);
        textView = (TextView) findViewById(R.id.item_des_text_img);
        imgContainer = (LinearLayout) findViewById(R.id.icon_ll_text_img);
    }

    private void readAttrs(Context context, AttributeSet attributeSet) {
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.lib_transaction_TransactionTextViewWithImg);
        // Defaults are 39 px text and color #333333 when the attributes are absent.
        int textSize = arr.getDimensionPixelSize(R.styleable.lib_transaction_TransactionTextViewWithImg_lib_transaction_textSize, 39);
        int textColor = arr.getColor(R.styleable.lib_transaction_TransactionTextViewWithImg_lib_transaction_textColor, Color.parseColor("#333333"));
        imgSpacing = arr.getDimension(R.styleable.lib_transaction_TransactionTextViewWithImg_lib_transaction_iconLeftMargin, 18);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        arr.recycle();
    }

    public void setTextWithImages(String text, List<String> imgUrls) {
        // Old images are removed first, so each call replaces the row rather than extending it.
        imgContainer.removeAllViews();
        for (int i = 0; imgUrls != null && i < imgUrls.size(); i++) {
            WdImageView imageView = new WDImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), imgSize));
            lp.rightMargin = (int) imgSpacing;
            imageView.setLayoutParams(lp);
            imageView.load(imgUrls.get(i));
            // The aspect ratio is read from the URL, with 1 passed as the fallback.
            imageView.setAspectRatio(WdImageUrl.from(imgUrls.get(i)).getRatioInPath(1f));
            imgContainer.addView(imageView);
        }
        Paint paint = textView.getPaint();
        StringBuilder builder = new StringBuilder();
        // A spec of 0 means unspecified width and height, so the row gets its natural width
        // whatever this view's size.
        imgContainer.measure(0, 0);
        // pad with spaces so the text starts after the images
        while (imgContainer.getMeasuredWidth() - paint.measureText(builder.toString()) > 0) {
            builder.append(" ");
        }
        // Example: a 60 px row and 10 px spaces give 6 spaces; with no images the row is 0 wide
        // and no spaces are added. text must not be null, and its own surrounding whitespace is
        // trimmed.
        builder.append(text.trim());
        textView.setText(builder);
    }

    public TextView getTextView() {
        return textView;
    }
}
