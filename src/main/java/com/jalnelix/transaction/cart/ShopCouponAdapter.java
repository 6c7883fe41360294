/*
 * Shows a shop's coupons in a RecyclerView and styles each one by its status. Status 0 is drawn in
 * red with the status text and can be tapped; statuses 1 and 2 are grey with a logo. A tap on a
 * status-0 coupon sends a fetch request with the coupon id and shop id. On success a toast is
 * shown, and when the response says no further fetch is possible, the local model takes the status
 * from the response and the whole list is redrawn. On failure the exception's message is shown as
 * a toast.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

public class ShopCouponAdapter extends RecyclerView.Adapter<ShopCouponAdapter.CouponViewHolder> {

    private Context context;
    /**
     * Held by reference, so onCouponFetched changes the caller's model objects in place.
     */
    private List<ShopCouponModel> coupons;
    private String shopId;

    public ShopCouponAdapter(Context context, List<ShopCouponModel> coupons, String shopId) {
        this.context = context;
        this.coupons = coupons;
        this.shopId = shopId;
    }

    @Override
    public CouponViewHolder onCreateViewHolder (final ViewGroup parent, final int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_coupon_grid_item, parent, false);
        return new CouponViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder (final CouponViewHolder holder, final int position) {
        final ShopCouponModel coupon = coupons.get(position);
        // Integer division drops the remainder, so a reduce of 1050 shows as "￥10".
        holder.valueText.setText("￥" + coupon.getReduce() / 100);
        // The threshold uses the same integer division: a full of 9900 shows "满99元可用".
        holder.limitText.setText("满" + coupon.getFull() / 100 + "元可用");
        // Only a type exactly equal to "item" picks the item label; null, empty or any other value
        // picks the shop label, and the isEmpty check keeps equals from being called on null.
        holder.typeText.setText((!TextUtils.isEmpty(coupon.getType()) && coupon.getType().equals("item"))
                ? context.getString(R.string.lib_transaction_coupon_type_item)
                : context.getString(R.string.lib_transaction_coupon_type_shop));
        // Statuses other than 0, 1 and 2 set no colours, visibility or background, so a recycled
        // holder keeps whatever styling its previous bind gave it.
        if (coupon.getStatus() == 0) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.limitText.setTextColor(context.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusLogo.setVisibility(View.GONE);
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.lib_transaction_coupon_divide_red));
            holder.itemLayout.setBackgroundResource(R.drawable.lib_transaction_coupon_collect_bg);
        } else if (coupon.getStatus() == 1) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.limitText.setTextColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.statusText.setVisibility(View.GONE);
            holder.statusLogo.setImageResource(R.drawable.lib_transaction_coupon_collected);
            holder.statusLogo.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.itemLayout.setBackgroundResource(R.drawable.lib_transaction_coupon_collected_bg);
        } else if (coupon.getStatus() == 2) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.limitText.setTextColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.statusText.setVisibility(View.GONE);
            holder.statusLogo.setImageResource(R.drawable.lib_transaction_coupon_all_over);
            holder.statusLogo.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.lib_transaction_grey));
            holder.itemLayout.setBackgroundResource(R.drawable.lib_transaction_coupon_collected_bg);
        }

        // The listener captures this bind's coupon and position but reads the status again at
        // click time, so a coupon whose status changed after a fetch ignores taps even before it
        // is rebound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (coupon.getStatus() == 0) {
                    // Concatenating with "" turns the numeric id into the string the request
                    // expects.
                    fetchCoupon(coupon.getId() + "", shopId, position);
                }
            }
        });
    }

    @Override
    public int getItemCount () {
        // A null list is treated as empty.
        return coupons!=null?coupons.size():0;
    }

    /**
     * The callback carries the bind-time position through to onCouponFetched, which uses it to
     * find the model to update.
     */
    private void fetchCoupon (final String couponId, final String shopId, final int position) {
        FetchShopCouponReqDTO reqDTO = new FetchShopCouponReqDTO();
        reqDTO.setCouponId(couponId);
        reqDTO.setShopId(shopId);
        ThorCallback<FetchShopCouponRespDTO> call = new ThorCallback<FetchShopCouponRespDTO>() {
            @Override
            public void onSuccess (ThorStatus status, FetchShopCouponRespDTO respDTO) {
                onCouponFetched(respDTO, position);
            }

            @Override
            public void onFailure (ThorException exception) {
                showFetchError(exception);
            }
        };
        ThorService.getCouponThorServer().fetchShopCoupon(reqDTO, call);
    }

    /**
     * The success toast shows for every successful response. The model changes only when the
     * response is non-null and reports that no further fetch is possible. A buyer status other
     * than 1 or 2 leaves the coupon at status 0 but still redraws the list.
     */
    private void onCouponFetched (final FetchShopCouponRespDTO respDTO, final int position) {
        TransactionUtil.showToast(context.getResources().getString(R.string.lib_transaction_get_coupon_success));
        if (respDTO != null && !respDTO.isCouldContinueFetch()) {
            ShopCouponModel coupon = coupons.get(position);
            if (respDTO.getBuyerCouponStatus() == 1) {
                coupon.setStatus(1);
            } else if (respDTO.getBuyerCouponStatus() == 2) {
                coupon.setStatus(2);
            }
            // Rebinds every row, so the changed coupon's colours, logo, background and click
            // behaviour all refresh together.
            notifyDataSetChanged();
        }
    }

    private void showFetchError (final ThorException exception) {
        TransactionUtil.showToast(exception.getMessage());
    }

    /**
     * Looks up the views of lib_transaction_coupon_grid_item once per holder, so each bind only
     * sets their values.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        FrameLayout itemLayout;
        TextView valueText;
        TextView limitText;
        TextView statusText;
        TextView typeText;
        ImageView statusLogo;
        View divider;

        CouponViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (FrameLayout) itemView.findViewById(R.id.coupon_item);
            this.valueText = (TextView) itemView.findViewById(R.id.coupon_value);
            this.limitText = (TextView) itemView.findViewById(R.id.coupon_limit);
            this.statusText = (TextView) itemView.findViewById(R.id.coupon_status);
            this.typeText = (TextView) itemView.findViewById(R.id.coupon_type);
            this.statusLogo = (ImageView) itemView.findViewById(R.id.coupon_status_logo);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

}
