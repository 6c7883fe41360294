/*
 * Binds a transaction discount to a DiscountItemView and makes the row tappable only when there is
 * something to choose. A tap reports the discount and the first shop's id to the order callback.
 */
package transaction.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.DiscountItemView;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.TransactionDiscount;

/**
 * 优惠方案ViewHolder
 */
public class DiscountViewHolder extends RecyclerView.ViewHolder {

    public DiscountItemView discountView;

    public DiscountViewHolder(View itemView) {
        super(itemView);
        discountView = (DiscountItemView) itemView.findViewById(R.id.discount_item);
    }

    public void bind(final String keyCode, final TransactionDiscount discount, final OrderAdapter.OrderCallback callback, final ConfirmOrderRespProxyDTO confirmOrder) {
        discountView.setData(discount);
        // A row is left unclickable when there are no unavailable options and at most one
        // available option. For example, 0 unavailable and 1 available gives no tap, while 0
        // unavailable and 2 available makes the row clickable.
        if (CollectionUtil.isEmpty(discount.getUnOptionList())
                && (CollectionUtil.isEmpty(discount.getOptionList()) || discount.getOptionList().size() <= 1)) {
            discountView.setClickable(false);
        } else {
            discountView.setClickable(true);
            discountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // shopId stays an empty string when there is no order or no shop list;
                    // otherwise it is taken from the first shop only.
                    String shopId = "";
                    if (confirmOrder != null && !CollectionUtil.isEmpty(confirmOrder.getShopProxyDTOs())) {
                        shopId = confirmOrder.getShopProxyDTOs().get(0).getShopBase().cShopId;
                    }
                    callback.onDiscountTagSelected(discount, shopId);
                }
            });
        }
    }
}
