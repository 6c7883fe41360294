/*
 * Shows a cart banner for a cross-shop activity from a CrossAct. A null value hides the whole
 * view; otherwise the title, description and jump link each appear only when their text is
 * non-empty. When present, the jump text opens the activity's H5 URL through HybridClient, and the
 * banner then also swallows clicks on itself.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.cart.model.CrossAct;

/**
 * 购物车-跨店铺
 */
public class CartCrossActView extends FrameLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView jumpView;
    private VIcon arrowIcon;

    public CartCrossActView(Context context) {
        super(context);
        initView();
    }

    public CartCrossActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_cart_shop_act_view,this);
        titleView = (TextView)findViewById(R.id.title_tv);
        contentView = (TextView)findViewById(R.id.content_tv);
        jumpView = (TextView)findViewById(R.id.jump_tv);
        arrowIcon = (VIcon)findViewById(R.id.arrow_vicon);
        arrowIcon.setIconData("&#xe739;");
        arrowIcon.setColor(Color.WHITE);
    }

    public void setData(final CrossAct crossAct) {
        // Null hides the banner and returns before any child view is touched.
        if(crossAct == null){
            setVisibility(GONE);
            return;
        }
        // Made visible again here because an earlier null call may have hidden it.
        setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(crossAct.actName)){
            titleView.setVisibility(VISIBLE);
            titleView.setText(crossAct.actName);
        }else {
            // INVISIBLE rather than GONE keeps the empty field's space, so the layout does not
            // shift when a field is missing.
            titleView.setVisibility(INVISIBLE);
        }
        if(!TextUtils.isEmpty(crossAct.actDecs)){
            contentView.setVisibility(VISIBLE);
            // The description alone gets the typeface returned by AppUtil.getmPriceTypeface.
            contentView.setTypeface(AppUtil.getmPriceTypeface());
            contentView.setText(crossAct.actDecs);
        }else {
            contentView.setVisibility(INVISIBLE);
        }
        if(!TextUtils.isEmpty(crossAct.addOnItemDesc)){
            jumpView.setVisibility(VISIBLE);
            arrowIcon.setVisibility(VISIBLE);
            jumpView.setText(crossAct.addOnItemDesc);
            jumpView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads itemOnH5Url at click time from the CrossAct captured when setData ran.
                    HybridClient.request(v.getContext(), crossAct.itemOnH5Url);
                }
            });
            // This listener is set only in this branch; the else branch leaves any listeners from
            // an earlier call in place.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //空实现，用于拦截点击
                }
            });

        }else {
            // The arrow follows the jump text's visibility, so one never shows without the other.
            jumpView.setVisibility(INVISIBLE);
            arrowIcon.setVisibility(INVISIBLE);
        }
    }
}
