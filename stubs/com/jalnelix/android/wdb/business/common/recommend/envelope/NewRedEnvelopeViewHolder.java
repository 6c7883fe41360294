// Stand-in for the host app's in-house red envelope grid card (not available here): the coupon server is not rebuilt, so the card shows only with given coupons.
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class NewRedEnvelopeViewHolder extends BaseViewHolder {

    public NewRedEnvelopeViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(new FrameLayout(parent.getContext()));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads the scene's coupons itself: there is no coupon server, so the card hides.
     */
    public void load(String scene, View.OnClickListener listener) {
        load(scene, null, listener);
    }

    /**
     * Shows the card only when resp holds coupons; a tap goes to the listener.
     */
    public void load(String scene, CouponResp resp, View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        boolean hasCoupon = resp != null && resp.cashCouponDetailList != null && !resp.cashCouponDetailList.isEmpty();
        itemView.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }

    /**
     * With margin, the card keeps 4dp clear on each side.
     */
    public void setMargin(boolean margin) {
        int space = margin ? (int) (4 * itemView.getResources().getDisplayMetrics().density) : 0;
        itemView.setPadding(space, space, space, space);
    }
}
