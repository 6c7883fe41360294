/*
 * Shows one shop discount chosen by a "shop,discount" position string. The row opens discount
 * selection only when the discount has unavailable options or more than one option.
 */
package transaction.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.DiscountItemView;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDiscountViewHolder2 extends RecyclerView.ViewHolder {

    public DiscountItemView discountItem;

    public ShopDiscountViewHolder2(View itemView) {
        super(itemView);
        discountItem = (DiscountItemView) itemView.findViewById(R.id.discount_item);
    }

    public void bindDiscount(List<ShopInfo> list,
                             String data,
                             final OrderAdapter.OrderCallback callback) {

        // data holds two comma-separated indices: "2,0" binds the first discount of the shop at
        // list position 2. Anything after the second part is ignored, and fewer than two parts
        // returns without touching the row.
        String[] arr = data.split(",");
        if (arr.length < 2) {
            return;
        }
        final int shopPos = Integer.parseInt(arr[0]);
        final int discountPos = Integer.parseInt(arr[1]);

        final ShopInfo shop = list.get(shopPos);

        final ShopDiscount discount = shop.getDiscountList().get(discountPos);
        discountItem.setData(discount);
        // An empty unOptionList with a single option leaves nothing to choose, so the row is made
        // unclickable.
        if (CollectionUtil.isEmpty(discount.getUnOptionList()) && (CollectionUtil.isEmpty(discount.getOptionList()) || discount.getOptionList().size() <= 1)) {
            discountItem.setClickable(false);
        } else {
            discountItem.setClickable(true);
            discountItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击了优惠券
                    Map<String, String> map = new HashMap<>();
                    // A click first records "trade_coupon" with the shop id, then passes the shop,
                    // the discount and the shop's list position to the callback.
                    map.put("shop_id", shop.getShopBase().getShopId());//商店id
                    TransactionUtil.commitClickEvent("trade_coupon", map);
                    callback.onShopDiscountSelected(shop, discount, shopPos);
                }
            });

        }
    }
}
