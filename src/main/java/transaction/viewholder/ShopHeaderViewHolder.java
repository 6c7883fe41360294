/*
 * Binds the shop header row of the order-confirmation list: the shop name, an optional coupon
 * button and a threshold-limit description. Tapping the coupon button builds a Bundle with a shop
 * id, source tag, shop index and the shop's item ids. It then opens the coupon dialog through
 * UriUtils and records a click event.
 */
package transaction.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import transaction.jump.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopHeaderViewHolder extends RecyclerView.ViewHolder {

    public View shopHeaderView;
    public TextView titleView;
    public ImageView couponImageView;
    public TextView insuranceDescView;

    public ShopHeaderViewHolder(View itemView) {
        super(itemView);
        shopHeaderView = itemView.findViewById(R.id.shop_header);
        titleView = (TextView) itemView.findViewById(R.id.dialog_title);
        couponImageView = (ImageView) itemView.findViewById(R.id.get_coupon_img);
        insuranceDescView = (TextView) itemView.findViewById(R.id.tv_express_insurance_desc);
    }

    /**
     * shopIndex is parsed with Integer.valueOf only when the coupon button is tapped, so a
     * non-numeric value fails at click time rather than at bind time.
     */
    public void bind(final ShopInfo shopInfo, final String shopIndex) {
        titleView.setText(shopInfo.getShopBase().getShopName());
        if (shopInfo.isDisplayFetchCoupon()) {
            couponImageView.setVisibility(View.VISIBLE);
            couponImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Prefers the FShopId when present and otherwise falls back to the regular
                    // shop id, always under the same "shopId" key.
                    if (!TextUtils.isEmpty(shopInfo.getShopBase().getFShopId())) {
                        bundle.putString("shopId", shopInfo.getShopBase().getFShopId());
                    } else {
                        bundle.putString("shopId", shopInfo.getShopBase().getShopId());
                    }
                    bundle.putString("source", "order_confirm");
                    bundle.putInt("SHOP_INDEX",Integer.valueOf(shopIndex));

                    List<ItemOrderModel> itemOrderModelList = shopInfo.getItemInfoList();
                    ArrayList<String> itemIds = new ArrayList<>();
                    if (itemOrderModelList != null && itemOrderModelList.size() > 0) {
                        for (int i = 0; i < itemOrderModelList.size(); i++) {
                            itemIds.add(itemOrderModelList.get(i).itemId);
                        }
                    }
                    // The itemIds key is added only for a non-empty list, so the receiver sees no
                    // key at all rather than an empty list.
                    if (itemIds.size() > 0) {
                        bundle.putSerializable("itemIds", itemIds);
                    }

                    UriUtils.openCouponDialog(TransactionUtil.getContextFromView(view), bundle, true);
                    TransactionUtil.commitClickEvent("trade_get_coupon");
                }
            });
        } else {
            couponImageView.setVisibility(View.GONE);
        }

        // The description view is shown only when thresLimitDesc is non-empty; it is hidden
        // otherwise so an old text never lingers after rebinding.
        if (!TextUtils.isEmpty(shopInfo.thresLimitDesc)) {
            insuranceDescView.setVisibility(View.VISIBLE);
            insuranceDescView.setText(shopInfo.thresLimitDesc);
        } else {
            insuranceDescView.setVisibility(View.GONE);
        }
    }
}
