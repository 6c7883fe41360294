/*
 * Overlay panel that lists extra-payment details as key/value rows and slides above an anchor
 * view. setAnchorView must be called before animateVisibility, which moves the panel by animating
 * its bottom margin; setData rebuilds the rows. A tap on the outer frame or on the close icon
 * hides the panel, while the inner dialog layout consumes its own taps so they do not reach the
 * frame.
 */
package com.jalnelix.transaction.order;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil.DensityUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.AdditionPaymentInfo;

import java.util.List;

public class StoredValueSubsidiaryView extends FrameLayout {

    private VIcon closeIcon;
    private LinearLayout contentLayout;
    private View anchorView;
    private RelativeLayout dialogLayout;

    /**
     * Starts false, so a first animateVisibility(false) does nothing. It is updated when an
     * animation starts, not when it ends.
     */
    private boolean expanded;
    /**
     * Held so that a new animation is refused while the previous one is still running.
     */
    private ValueAnimator animator = null;

    public StoredValueSubsidiaryView(Context context) {
        super(context);
        initViews();
        initListeners();
    }

    public StoredValueSubsidiaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    public StoredValueSubsidiaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    private void initListeners() {
        closeIcon.setIconData("&#xe738;");
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateVisibility(false);
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateVisibility(false);
            }
        });

        dialogLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不做事，防止直接关闭弹框
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_stored_value_subsidiary_layout, this);
        closeIcon = (VIcon) findViewById(R.id.close_img);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialog_rl);
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }

    /**
     * Throws IllegalArgumentException when there is no anchor. It returns early if an animation is
     * running or the panel is already in the requested state, so repeated taps during the 200 ms
     * slide are dropped. A null Boolean fails when unboxed in the state comparison.
     */
    public void animateVisibility(Boolean isVisiable) {
        if (anchorView == null) {
            throw new IllegalArgumentException("The anchorView must not be null");
        }

        if (animator != null && animator.isRunning()) {
            return;
        }

        if (expanded == isVisiable) {
            return;
        }

        if (isVisiable) {
            // show this
            this.setVisibility(VISIBLE);
            expanded = true;

            // 从下往上展开
            animator = ValueAnimator.ofFloat(-412, DensityUtil.px2dip(AppUtil.getAppContext(), anchorView.getHeight()));
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The cast requires the parent to supply MarginLayoutParams. Each frame sets
                    // the params again so that the new margin is laid out.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(AppUtil.getAppContext(), (float) animation.getAnimatedValue()));
                    setLayoutParams(layoutParams);
                }
            });
        } else {
            // The collapse path sets GONE before its margin animation starts, while the show path
            // sets VISIBLE before expanding.
            this.setVisibility(GONE);
            expanded = false;

            // 从上往下收缩
            animator = ValueAnimator.ofFloat(DensityUtil.px2dip(AppUtil.getAppContext(), anchorView.getHeight()), -412);
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(AppUtil.getAppContext(), (float) animation.getAnimatedValue()));
                    setLayoutParams(layoutParams);
                }
            });
        }
        animator.start();
    }

    public void setData(List<AdditionPaymentInfo.AdditionPaymentDetail> data) {
        // Old rows are removed first, so calling setData again replaces the rows rather than
        // appending. A null list throws at data.size().
        contentLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            contentLayout.addView(createDetailItem(data.get(i)));
        }
    }

    private View createDetailItem(AdditionPaymentInfo.AdditionPaymentDetail detail) {
        // Passing this as parent with attachToRoot false gives the row layout params without
        // adding it; setData adds the row itself.
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.lib_transaction_store_value_subsidiary_item, this, false);
        ((TextView) itemLayout.findViewById(R.id.key)).setText(detail.key);
        // The value text is prefix then value, with the prefix left out when empty. For example,
        // prefix "-" and value "5.00" give "-5.00".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(detail.prefix)) {
            sb.append(detail.prefix);
        }
        sb.append(detail.value);
        ((TextView) itemLayout.findViewById(R.id.value)).setText(sb);
        return itemLayout;
    }
}
