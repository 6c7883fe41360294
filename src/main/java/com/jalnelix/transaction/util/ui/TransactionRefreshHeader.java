/*
 * Draws the header above a pull-to-refresh list, with a title, an arrow and a progress bar, driven
 * by PtrFrameLayout through the PtrUIHandler callbacks. Construction inflates the layout and reads
 * the arrow image, two animations and four hint texts from styles named in the XML attributes,
 * falling back to default styles. While the user drags, onUIPositionChange flips the arrow and
 * swaps the hint each time the drag crosses the refresh offset. The begin, complete and reset
 * callbacks then hide the arrow and show or hide the spinner.
 */
package com.jalnelix.transaction.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnelix.transaction.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部
 */
public class TransactionRefreshHeader extends FrameLayout implements PtrUIHandler {

    private TextView titleView;
    private ProgressBar progressBar;
    private ImageView arrowView;

    /**
     * Both get fill-after, so the arrow holds its end angle until resetArrow clears it or the next
     * flip replaces it.
     */
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;

    private String pullText;
    private String releaseText;
    private String refreshingText;
    private String completeText;

    private Context context;

    public TransactionRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TransactionRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this as root makes the layout the frame's child; the lookups must run
        // before loadAttributes, which sets the arrow image.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_refresh_header, this);
        titleView = (TextView) header.findViewById(R.id.refresh_header_title);
        arrowView = (ImageView) header.findViewById(R.id.header_rotate_view);
        progressBar = (ProgressBar) header.findViewById(R.id.header_loading_progressbar);
        loadAttributes(attrs);
        setVisibility(View.VISIBLE);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Each of the three styles is read through these two attributes, so index 0 is the
        // drawable or animation resource and index 1 is the text.
        final int[] styleAttrs = new int[] { android.R.attr.src, android.R.attr.text };
        // Indices 5, 7 and 8 of this styleable give the refreshing, release and pull style ids; an
        // unset slot falls back to the default style.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.lib_transaction, 0, 0);

        // Refreshing style: arrow drawable and "refreshing,complete" texts
        final TypedArray refreshingArray = context.obtainStyledAttributes(
            a.getResourceId(5, R.style.lib_transaction_Ptr_Refreshing_Style), styleAttrs);
        int arrowRes = refreshingArray.getResourceId(0, R.drawable.lib_transaction_ptr_rotate_arrow);
        arrowView.setImageResource(arrowRes);
        // One string holds two texts split on a comma: "Loading,Done" gives refreshingText Loading
        // and completeText Done; without a comma completeText stays null.
        final String[] tips = refreshingArray.getText(1).toString().split(",");
        if (tips.length > 0) {
            refreshingText = tips[0];
        }
        if (tips.length > 1) {
            completeText = tips[1];
        }
        refreshingArray.recycle();

        // Release style: flip animation and its text
        final TypedArray releaseArray = context.obtainStyledAttributes(
            a.getResourceId(7, R.style.lib_transaction_Ptr_Release_Style), styleAttrs);
        int flipRes = releaseArray.getResourceId(0, R.drawable.lib_transaction_ptr_flip_anim);
        // The resource must define a rotate animation, since the result is cast to
        // RotateAnimation.
        flipAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, flipRes);
        flipAnimation.setFillAfter(true);
        releaseText = releaseArray.getText(1).toString();
        releaseArray.recycle();

        // Pull style: reverse flip animation and its text
        final TypedArray pullArray = context.obtainStyledAttributes(
            a.getResourceId(8, R.style.lib_transaction_Ptr_Pull_Style), styleAttrs);
        int reverseFlipRes = pullArray.getResourceId(0, R.drawable.lib_transaction_ptr_flip_reverse_anim);
        reverseFlipAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, reverseFlipRes);
        reverseFlipAnimation.setFillAfter(true);
        pullText = pullArray.getText(1).toString();
        pullArray.recycle();

        a.recycle();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetArrow();
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (frame.isPullToRefresh()) {
            titleView.setText(pullText);
        } else {
            titleView.setText(releaseText);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        titleView.setText(refreshingText);
        resetArrow();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        titleView.setText(completeText);
        resetArrow();
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only on a move that crosses the refresh offset while the finger is down and the status
     * is still prepare; the current and last Y positions are compared to the offset.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();

        if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                updateHintOnCross(frame);
            }
        }
        // Upward crossing, e.g. offset 100, lastPos 104, currentPos 96: the hint reverts to the
        // mode's first text and the arrow turns back.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                applyHintText(frame);
                if (arrowView != null) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(reverseFlipAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // Downward crossing, e.g. offset 100, lastPos 100, currentPos 108: a last position
            // equal to the offset still counts, and the arrow plays the flip animation.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                updateHintOnCross(frame);
                if (arrowView != null) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(flipAnimation);
                }
            }
        }
    }

    /**
     * Switches to the release hint only outside pull-to-refresh mode; in that mode the title keeps
     * its text.
     */
    private void updateHintOnCross(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(releaseText);
        }
    }

    private void applyHintText(PtrFrameLayout frame) {
        titleView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            titleView.setText(pullText);
        } else {
            titleView.setText(releaseText);
        }
    }

    /**
     * Clearing the fill-after rotation before hiding leaves the arrow at rest when
     * onUIRefreshPrepare shows it again.
     */
    private void resetArrow() {
        arrowView.clearAnimation();
        arrowView.setVisibility(View.INVISIBLE);
    }
}
