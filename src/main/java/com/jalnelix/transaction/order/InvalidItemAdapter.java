/*
 * Shows a list of invalid items. Each row has a picture, a name, an optional tag, an optional SKU
 * name, a price and the reason the item is invalid. The base adapter creates rows through
 * onCreateDefViewHolder and fills them through convert. convert passes each item on to bindItem,
 * which hands it to the row's own bind method.
 */
package com.jalnelix.transaction.order;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.jalnelix.transaction.vap.buy.model.ItemNameHeadIconModel;
import com.jalnelix.transaction.widget.DraweeImageSpan;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

public class InvalidItemAdapter extends BaseQuickAdapter<InvalidItemInfo> {

    private List<DraweeImageSpan> items = new ArrayList<DraweeImageSpan>();

    @Override
    protected void convert(BaseViewHolder holder, InvalidItemInfo item, int position) {
        bindItem(holder, item, position);
    }

    /**
     * The cast relies on the holder having come from onCreateDefViewHolder, which returns an
     * InvalidItemViewHolder. A holder of any other type would throw ClassCastException here.
     */
    protected void bindItem(BaseViewHolder holder, final InvalidItemInfo info, final int position) {
        final InvalidItemViewHolder itemViewHolder = (InvalidItemViewHolder) holder;
        itemViewHolder.bind(info);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new InvalidItemViewHolder(getItemView(R.layout.lib_transaction_invalid_goods_dialog_item, parent));
    }


    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter. The
     * views are looked up once in the constructor, so bind only sets data.
     */
    public class InvalidItemViewHolder extends BaseViewHolder {
        public WdImageView picture;
        public TextView nameText;
        public TextView skuText;
        public TransactionPriceTextView priceText;
        public TextView invalidReasonText;
        public TextView tagText;

        public InvalidItemViewHolder(View itemView) {
            super(itemView);
            this.picture = (WdImageView) itemView.findViewById(R.id.item_pic);
            this.nameText = (TextView) itemView.findViewById(R.id.item_name);
            this.skuText = (TextView) itemView.findViewById(R.id.item_sku_name);
            this.tagText = (TextView) itemView.findViewById(R.id.tag_tv);
            this.priceText = (TransactionPriceTextView) itemView.findViewById(R.id.item_price);
            this.invalidReasonText = (TextView) itemView.findViewById(R.id.item_invalid_reason);
        }

        /**
         * Each optional view gets both its visibility and its text on every bind. This keeps a
         * recycled row from showing the tag or SKU name of the item it held before.
         */
        public void bind(InvalidItemInfo item) {
            this.picture.load(item.getItemHeadImg());
            setItemName(item.getItemName());
            // Only the first head icon feeds the tag. A null list, an empty list or a null first
            // entry all fall through to showTag with an empty string, which hides the tag.
            if (item.getAheadIconList() != null && item.getAheadIconList().size() > 0 && item.getAheadIconList().get(0) != null) {
                ItemNameHeadIconModel itemNameHeadIconModel = item.getAheadIconList().get(0);
                showTag(itemNameHeadIconModel.text);
            } else {
                showTag("");
            }
            if (TextUtils.isEmpty(item.getSkuName())) {
                this.skuText.setVisibility(View.GONE);
            } else {
                this.skuText.setVisibility(View.VISIBLE);
                this.skuText.setText(item.getSkuName());
            }

            this.priceText.setPrice(TransactionUtil.doublePrecision(item.getPrice()));
            this.invalidReasonText.setText(item.getInvalidReason());
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so either one hides the tag. GONE also frees
         * the space the tag would take, and any other text makes it visible.
         */
        private void showTag(String tag) {
            if (!TextUtils.isEmpty(tag)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(tag);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }

        private void setItemName(String name) {
            this.nameText.setText(name);
        }
    }

}
