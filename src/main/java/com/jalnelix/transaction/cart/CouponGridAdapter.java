/*
 * Shows a shop's coupons as tiles and lets the shopper claim one by tapping it. onBindViewHolder
 * styles each tile by the coupon's status: an uncollected tile is red and can be claimed, while a
 * collected or exhausted one is grey with a badge image. A tap on an uncollected tile calls
 * fetchCoupon, which sends a request through the coupon service. On success the callback updates
 * the coupon model in mData and rebinds; on failure it only shows the error message as a toast.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.coupon.model.FetchShopCouponReqDTO;
import com.jalnelix.transaction.vap.coupon.model.FetchShopCouponRespDTO;
import com.jalnelix.transaction.vap.coupon.model.ShopCouponModel;

import java.util.List;

public class CouponGridAdapter extends RecyclerView.Adapter<CouponGridAdapter.ViewHolder> {

    private static final String TAG = "CouponGridAdapter";
    private List<ShopCouponModel> mData;
    private Context mContext;
    private String mShopId;
    /**
     * Status values held by ShopCouponModel; they decide how a tile is styled.
     */
    private static final int COUPON_STATUS_UNCOLLECTED = 0;//可领取
    private static final int COUPON_STATUS_COLLECTED = 1;//已领取
    private static final int COUPON_STATUS_ALL_OVER = 2;//领完
    /**
     * Codes from the fetch response's buyer coupon status, which onGetCouponSuccess maps onto the
     * model statuses above.
     */
    private static final int COUPON_OVER = 2;//优惠券领完
    private static final int COUPON_FETCHED = 1;//优惠券已领取

    public CouponGridAdapter(Context context, List<ShopCouponModel> data, String shopId) {
        this.mContext = context;
        mData = data;
        this.mShopId = shopId;
    }

    @Override
    public CouponGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_coupon_grid_item, parent, false);
        return new CouponGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponGridAdapter.ViewHolder holder, final int position) {
        final ShopCouponModel coupon = mData.get(position);

        // Amounts are divided by 100 before display, so a reduce value of 1000 shows as ten units;
        // the spend-threshold label treats the full amount the same way.
        holder.couponValueTxt.setText("￥" + coupon.getReduce() / 100);
        holder.couponLimitTxt.setText("满" + coupon.getFull() / 100 + "元可用");
        // Any type other than exactly "item", including null or empty, is labelled as a shop
        // coupon.
        holder.couponTypeTxt.setText(TextUtils.isEmpty(coupon.getType()) || !coupon.getType().equals("item") ? mContext.getString(R.string.lib_transaction_coupon_type_shop) : mContext.getString(R.string.lib_transaction_coupon_type_item));
        // Each branch sets every styled view, so a recycled holder takes on the new look; a status
        // outside 0, 1 and 2 leaves the views as they were last bound.
        if (coupon.getStatus() == COUPON_STATUS_UNCOLLECTED) {
            holder.couponValueTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.couponLimitTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.couponTypeTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.couponStatusTxt.setVisibility(View.VISIBLE);
            holder.couponStatusImg.setVisibility(View.GONE);
            holder.divider.setBackgroundColor(mContext.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.couponItemLayout.setBackgroundResource(R.drawable.lib_transaction_coupon_collect_bg);
        } else if (coupon.getStatus() == COUPON_STATUS_COLLECTED) {
            holder.couponValueTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponLimitTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponTypeTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponStatusTxt.setVisibility(View.GONE);
            holder.couponStatusImg.setImageResource(R.drawable.lib_transaction_coupon_collected);
            holder.couponStatusImg.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponItemLayout.setBackgroundResource(R.drawable.lib_transaction_coupon_collected_bg);
        } else if (coupon.getStatus() == COUPON_STATUS_ALL_OVER) {
            holder.couponValueTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponLimitTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponTypeTxt.setTextColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponStatusTxt.setVisibility(View.GONE);
            holder.couponStatusImg.setImageResource(R.drawable.lib_transaction_coupon_all_over);
            holder.couponStatusImg.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundColor(mContext.getResources().getColor(R.color.lib_transaction_grey));
            holder.couponItemLayout.setBackgroundResource(R.drawable.lib_transaction_coupon_collected_bg);
        }
        // The position is captured at bind time and passed along, so the response updates the same
        // list entry.
        final int finalPosition = position;
        holder.couponItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击领取优惠券
                if (coupon.getStatus() == COUPON_STATUS_UNCOLLECTED) {
                    fetchCoupon(coupon.getId() + "", mShopId, finalPosition);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout couponItemLayout;
        TextView couponValueTxt;
        TextView couponLimitTxt;
        TextView couponStatusTxt;
        TextView couponTypeTxt;
        ImageView couponStatusImg;
        View divider;

        ViewHolder(View view) {
            super(view);
            this.couponItemLayout = (FrameLayout) view.findViewById(R.id.coupon_item);
            this.couponValueTxt = (TextView) view.findViewById(R.id.coupon_value);
            this.couponLimitTxt = (TextView) view.findViewById(R.id.coupon_limit);
            this.couponStatusTxt = (TextView) view.findViewById(R.id.coupon_status);
            this.couponTypeTxt = (TextView) view.findViewById(R.id.coupon_type);
            this.couponStatusImg = (ImageView) view.findViewById(R.id.coupon_status_logo);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Builds the request from the coupon id and shop id and sends it asynchronously; the callback
     * passes the bound position on success and the exception on failure.
     */
    private void fetchCoupon(String couponId, String shopId, final int position) {
        FetchShopCouponReqDTO dto = new FetchShopCouponReqDTO();
        dto.setCouponId(couponId);
        dto.setShopId(shopId);
        ThorCallback<FetchShopCouponRespDTO> thorCallback = new ThorCallback<FetchShopCouponRespDTO>() {
            @Override
            public void onSuccess(@Nullable ThorStatus thorStatus, @Nullable FetchShopCouponRespDTO result) {
                onGetCouponSuccess(result, position);
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
                onGetCouponFailed(e);
            }
        };
        ThorService.getCouponThorServer().fetchShopCoupon(dto, thorCallback);

    }

    /**
     * The success toast is shown on every success, even when the result is null. The tile changes
     * only when the response says no further fetch is possible: buyer status 1 marks it collected
     * and 2 marks it exhausted. Otherwise it stays claimable, so the shopper can claim again.
     */
    private void onGetCouponSuccess(FetchShopCouponRespDTO result, int position) {
        TransactionUtil.showToast(mContext.getResources().getString(R.string.lib_transaction_get_coupon_success));
        if (result != null && !result.isCouldContinueFetch()) {
            ShopCouponModel coupon = mData.get(position);
            if (result.getBuyerCouponStatus() == COUPON_FETCHED) {
                coupon.setStatus(COUPON_STATUS_COLLECTED);
            } else if (result.getBuyerCouponStatus() == COUPON_OVER) {
                coupon.setStatus(COUPON_STATUS_ALL_OVER);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * A failure only shows the exception message; the coupon model is left as it was, so the tile
     * can still be claimed.
     */
    private void onGetCouponFailed(ThorException status) {
        TransactionUtil.showToast(status.getMessage());
    }

}
