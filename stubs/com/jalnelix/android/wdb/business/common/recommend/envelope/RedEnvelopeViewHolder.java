// Stand-in for the host app's in-house red envelope card (not available here): the coupon server is not rebuilt, so it finds no coupon.
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class RedEnvelopeViewHolder extends RecyclerView.ViewHolder {

    public RedEnvelopeViewHolder(Context context) {
        super(new FrameLayout(context));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the given coupons; a tap goes to the listener.
     */
    public void load(String scene, CouponResp resp, View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    /**
     * Asks for the scene's coupons: there is no coupon server, so the listener hears null, on
     * the main thread.
     */
    public void load(String scene, CouponResp resp, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(null);
            }
        });
    }

    public void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }
}
