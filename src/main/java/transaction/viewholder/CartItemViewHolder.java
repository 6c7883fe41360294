/*
 * Binds one cart line, found by a "shop,item" index pair, into an OrderItemView and reports its
 * edits to OrderAdapter.OrderCallback. Quantity changes update the model in place before the whole
 * shop list is handed over, and price-type taps report the two indexes.
 */
package transaction.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.order.OrderItemView;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

import java.util.List;

public class CartItemViewHolder extends RecyclerView.ViewHolder {
    public OrderItemView cartItem;
    public View dividerLine;

    public CartItemViewHolder(View itemView) {
        super(itemView);
        cartItem = (OrderItemView) itemView.findViewById(R.id.cart_item);
        dividerLine = itemView.findViewById(R.id.item_divider_line);
    }

    /**
     * indexes such as "1,3" mean shop 1, item 3. With fewer than two parts the view is left as it
     * was, extra parts are ignored, and a non-numeric part makes parseInt throw. itemOrder is null
     * when the shop has too few items.
     */
    public void bind(final List<ShopInfo> shopInfoList, String indexes, boolean showDividerLine, final OrderAdapter.OrderCallback callback) {
        String[] indexStrs = indexes.split(",");
        if (indexStrs.length < 2) {
            return;
        }
        final int shopIndex = Integer.parseInt(indexStrs[0]);
        final int itemIndex = Integer.parseInt(indexStrs[1]);
        final ShopInfo shopInfo = shopInfoList.get(shopIndex);
        final ItemOrderModel itemOrder = !CollectionUtil.isEmpty(shopInfo.getItemInfoList())
                && shopInfo.getItemInfoList().size() > itemIndex ? shopInfo.getItemInfoList().get(itemIndex) : null;
        cartItem.setOrderItem(itemOrder, showDividerLine);
        cartItem.setShowMode(0);
        cartItem.setNumChangeListener(new OrderItemView.NumChangeListener() {
            @Override
            public void onNumChanged(int newNum) {
                // The old quantity is kept, truncated to int, so the callback can compare it with
                // newNum. The set calls store the same objects back into their lists before the
                // list is reported.
                int oldNum = (int) itemOrder.getQuantity();
                itemOrder.setQuantity(newNum);
                List<ItemOrderModel> itemOrderModelList = shopInfo.getItemInfoList();
                itemOrderModelList.set(itemIndex, itemOrder);
                shopInfo.setItemInfoList(itemOrderModelList);
                shopInfoList.set(shopIndex, shopInfo);
                callback.onItemOrderChanged(shopInfoList, itemOrder, oldNum);
            }
        });
        cartItem.setOnPriceTypeCLickListener(new OrderItemView.PriceTypeClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPriceTypesChanged(shopIndex, itemIndex, itemOrder.priceTypes);
            }
        });
    }
}
