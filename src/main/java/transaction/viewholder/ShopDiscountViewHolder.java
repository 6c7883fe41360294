/*
 * Binds one shop-level discount, found by a "shopIndex,discountIndex" key, to a DiscountItemView.
 * A tap on the row logs a click event with the shop id and then reports the discount and its shop
 * index to the order callback.
 */
package transaction.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.DiscountItemView;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 优惠方案选择ViewHolder
 */
public class ShopDiscountViewHolder extends RecyclerView.ViewHolder {

    public DiscountItemView discountView;

    public ShopDiscountViewHolder(View itemView) {
        super(itemView);
        discountView = (DiscountItemView) itemView.findViewById(R.id.discount_item);
    }

    public void bindShopDiscount(final String keyCode, final List<ShopInfo> shopInfos, final OrderAdapter.OrderCallback callback) {
        // For example, the key "1,0" picks shopInfos[1] and then its discount list entry 0.
        String[] keys = keyCode.split(",");
        if (keys.length < 2) {
            // With fewer than two parts, nothing is bound and the recycled view keeps its previous
            // data and listener.
            return;
        }
        // A part that is not a number makes Integer.parseInt throw NumberFormatException, and an
        // index outside the lists throws from get().
        final int shopIndex = Integer.parseInt(keys[0]);
        final int discountIndex = Integer.parseInt(keys[1]);
        final ShopInfo shop = shopInfos.get(shopIndex);
        final ShopDiscount discount = shop.getDiscountList().get(discountIndex);
        discountView.setDataCode(discount);
        discountView.setClickable(true);
        discountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("shop_id", shop.getShopBase().getShopId());
                // The click event is logged before the callback, so it is recorded even if the
                // callback goes on to change the screen.
                TransactionUtil.commitClickEvent("trade_salecode", params);
                callback.onDiscountSelected(discount, shopIndex);
            }
        });
    }
}
