/*
 * Inflates a red-envelope tip layout into this FrameLayout and forwards taps to one registered
 * listener. Tapping anywhere on the view reports a close and then a click, in that order, while
 * tapping the close image reports only a close. Until a listener is set, taps do nothing.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;

/**
 * 购物车提示View，这里先用于红包之类的显示
 */

public class ShoppingCartTipView extends FrameLayout {
    private WDImageView hongbaoImage;

    private TipActionListener listener;

    public ShoppingCartTipView(Context context) {
        this(context, null);
    }

    public ShoppingCartTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the layout is inflated and wired once per
     * instance.
     */
    public ShoppingCartTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_view_shopping_cart_tip, this);
        // The cast requires the layout's wdiv_hongbao view to be a WDImageView, or it throws
        // ClassCastException.
        hongbaoImage = (WDImageView) findViewById(R.id.wdiv_hongbao);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击整个提示View：先关闭，再回调点击
                if (listener != null) {
                    listener.onTipClose();
                    listener.onTipClick();
                }
            }
        });
        // Giving the close image its own click listener makes it consume its taps, so they never
        // reach the whole-view listener and onTipClick is not called.
        this.findViewById(R.id.envelope_img_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击关闭按钮，关闭红包
                if (listener != null) {
                    listener.onTipClose();
                }
            }
        });

        hongbaoImage.load(R.drawable.lib_transaction_red_envelope);
    }

    /**
     * Replaces any earlier listener, and passing null silences both callbacks.
     */
    public void setScrollToPositionCallBack(TipActionListener tipActionListener) {
        this.listener = tipActionListener;
    }

    public interface TipActionListener {
        //点击关闭
        void onTipClose();

        //点击提示View
        void onTipClick();
    }
}
