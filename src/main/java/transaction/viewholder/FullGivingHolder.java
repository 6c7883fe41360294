/*
 * Fills a container with rows for given-away goods. bindItems clears the container and inflates
 * one item layout per model, setting its image, name, SKU title, price, original price and
 * quantity.
 */
package transaction.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;

import java.util.List;

public class FullGivingHolder extends RecyclerView.ViewHolder {

    public LinearLayout fullGivingLayout;

    public FullGivingHolder(View itemView) {
        super(itemView);
        fullGivingLayout = itemView.findViewById(R.id.full_giving_item_ll);
    }

    public void bindItems(List<ItemOrderModel> infoList) {
        // Clearing first makes each bind replace the rows instead of appending to those from an
        // earlier bind.
        fullGivingLayout.removeAllViews();
        for (int i = 0; i < infoList.size(); i++) {
            // Inflating with attachToRoot false gives the row the parent's layout params; addView
            // at the end of the loop attaches the rows in list order.
            View view = LayoutInflater.from(fullGivingLayout.getContext()).inflate(R.layout.lib_transaction_send_item_view, fullGivingLayout, false);
            WDImageView commodityLogo = view.findViewById(R.id.commodity_logo);
            TextView commodityName = view.findViewById(R.id.commodity_name_tv);
            TextView skuNameTV = view.findViewById(R.id.sku_name_tv);
            TextView priceTV = view.findViewById(R.id.price_tv);
            TextView oriPriceTV = view.findViewById(R.id.original_price_tv);
            TextView numbersTV = view.findViewById(R.id.commodity_num_tv);
            ItemOrderModel orderModel = infoList.get(i);
            commodityLogo.load(orderModel.getItemHeadImg());
            commodityName.setText(orderModel.itemName);
            if (!TextUtils.isEmpty(orderModel.itemSkuTitle)) {
                skuNameTV.setVisibility(View.VISIBLE);
                skuNameTV.setText(orderModel.itemSkuTitle);
            } else {
                // INVISIBLE rather than GONE keeps the SKU line's space, so rows with and without
                // a title take the same room.
                skuNameTV.setVisibility(View.INVISIBLE);
            }
            // Prices show a yen sign before the PriceUtil-formatted value, and the quantity shows
            // "×" plus the number, so quantity 2 reads "×2".
            priceTV.setText("¥" + PriceUtil.formatPrice(orderModel.price));
            if (!TextUtils.isEmpty(orderModel.oriPrice)) {
                oriPriceTV.setVisibility(View.VISIBLE);
                oriPriceTV.setText("¥" + PriceUtil.formatPrice(orderModel.oriPrice));
            } else {
                // Without an original price, the view is removed from the layout entirely.
                oriPriceTV.setVisibility(View.GONE);
            }
            numbersTV.setText("×" + orderModel.quantity);
            fullGivingLayout.addView(view);
        }
    }
}
