/*
 * Binds one discount row of an order page and opens a gift-card picker dialog when the discount
 * offers a real choice. The row is found by a "shop,discount" index string into the shop list. On
 * click, the chosen discount and the shop index are passed to the dialog as arguments.
 */
package transaction.viewholder;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.dialog.GiftCardDialogFragment;
import com.jalnelix.transaction.order.DiscountItemView;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

import java.util.List;

public class DiscountHolder extends RecyclerView.ViewHolder {

    public DiscountItemView discountItem;

    public DiscountHolder(View itemView) {
        super(itemView);
        discountItem = (DiscountItemView) itemView.findViewById(R.id.discount_item);
    }

    public void bindDiscount(List<ShopInfo> shopInfoList, String positions, OrderAdapter.OrderCallback orderCallback) {
        // positions holds two comma-separated integers: "2,1" selects discount index 1 of shop
        // index 2. With fewer than two parts the method returns without touching the view.
        String[] split = positions.split(",");
        if (split.length < 2) {
            return;
        }
        int shopIndex = Integer.parseInt(split[0]);
        int discountIndex = Integer.parseInt(split[1]);
        ShopDiscount discount = shopInfoList.get(shopIndex).getDiscountList().get(discountIndex);
        discountItem.setData(discount);
        // The row is clickable only when there is at least one unavailable option or more than one
        // available option. No unavailable options plus a single available one leaves nothing to
        // choose.
        if (CollectionUtil.isEmpty(discount.getUnOptionList()) && (CollectionUtil.isEmpty(discount.getOptionList())
                || discount.getOptionList().size() <= 1)) {
            discountItem.setClickable(false);
        } else {
            discountItem.setClickable(true);
            discountItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 可选礼品卡
                    GiftCardDialogFragment giftCardDialogFragment = new GiftCardDialogFragment();
                    Bundle bundle = new Bundle();
                    // The discount goes into the Bundle as a Serializable under "discount_item",
                    // with the shop index beside it under "shop_index".
                    bundle.putSerializable("discount_item", discount);
                    bundle.putInt("shop_index", shopIndex);
                    giftCardDialogFragment.setArguments(bundle);
                    BaseDialogFragment.showDialog(giftCardDialogFragment, v.getContext());
                }
            });
        }
    }
}
