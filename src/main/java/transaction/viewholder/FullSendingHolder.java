/*
 * Shows a shop's free-gift area in an order: an optional link text that opens a present dialog,
 * and one inflated row per gift item. bindSendingItems sets up the link from PresentArea first and
 * then rebuilds the rows. On click, the same PresentArea and the shop id are handed to the dialog.
 */
package transaction.viewholder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.dialog.PresentDialogFragment;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.PresentArea;

import java.util.List;

public class FullSendingHolder extends RecyclerView.ViewHolder {

    public LinearLayout sendingLayout;
    public TextView presentNumText;
    private OrderAdapter orderCallback;

    public FullSendingHolder(View itemView, OrderAdapter orderCallback) {
        super(itemView);
        sendingLayout = (LinearLayout) itemView.findViewById(R.id.full_sending_item_ll);
        presentNumText = (TextView) itemView.findViewById(R.id.present_num_tv);
        this.orderCallback = orderCallback;
    }

    public void bindSendingItems(List<ItemOrderModel> items, PresentArea presentArea, String shopId) {
        // The link is shown only when presentArea exists and has a non-empty linkDesc, which
        // becomes its label.
        if (presentArea == null || TextUtils.isEmpty(presentArea.linkDesc)) {
            presentNumText.setVisibility(View.GONE);
        } else {
            presentNumText.setVisibility(View.VISIBLE);
            presentNumText.setText(presentArea.linkDesc);
            presentNumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the presentArea and shopId captured when bindSendingItems
                    // ran, not any later values.
                    PresentDialogFragment dialogFragment = new PresentDialogFragment();
                    dialogFragment.setPresentArea(presentArea, shopId);
                    PresentDialogFragment.showDialog(dialogFragment, v.getContext());
                }
            });
        }
        // Old rows are removed before the emptiness check. A null or empty list therefore leaves
        // the container cleared and hidden, and the method stops before the loop.
        sendingLayout.removeAllViews();
        if (items != null && items.size() > 0) {
            sendingLayout.setVisibility(View.VISIBLE);
        } else {
            sendingLayout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Each row is inflated without attaching, so it takes the parent's layout params and
            // is added in list order at the end of the loop.
            View presentView = LayoutInflater.from(sendingLayout.getContext()).inflate(R.layout.lib_transaction_send_item_view, sendingLayout, false);
            WDImageView commodityLogo = presentView.findViewById(R.id.commodity_logo);
            TextView commodityName = presentView.findViewById(R.id.commodity_name_tv);
            TextView skuNameTV = presentView.findViewById(R.id.sku_name_tv);
            TextView priceTV = presentView.findViewById(R.id.price_tv);
            TextView oriPriceTV = presentView.findViewById(R.id.original_price_tv);
            TextView numbersTV = presentView.findViewById(R.id.commodity_num_tv);
            ItemOrderModel orderModel = items.get(i);
            commodityLogo.load(orderModel.getItemHeadImg());
            commodityName.setText(orderModel.itemName);
            if (!TextUtils.isEmpty(orderModel.itemSkuTitle)) {
                skuNameTV.setVisibility(View.VISIBLE);
                skuNameTV.setText(orderModel.itemSkuTitle);
            } else {
                // INVISIBLE keeps the title's space, so row height does not depend on whether a
                // SKU title exists.
                skuNameTV.setVisibility(View.INVISIBLE);
            }
            priceTV.setText("¥" + PriceUtil.formatPrice(orderModel.price));
            // The original price is always set here, with no emptiness check, and the next line
            // draws it struck through.
            oriPriceTV.setText("¥" + PriceUtil.formatPrice(orderModel.oriPrice));
            // setFlags replaces the paint's flags as a whole, so only strike-through and
            // anti-aliasing remain set on that paint.
            oriPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Quantity is shown as "×" plus the number, for example "×3".
            numbersTV.setText("×" + orderModel.quantity);
            sendingLayout.addView(presentView);
        }
    }
}
