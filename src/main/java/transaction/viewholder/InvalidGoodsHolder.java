/*
 * Shows a shop's goods that cannot be bought: a header with their count, a "look more" link that
 * opens a full-list screen, and a preview of the items. More than two items are previewed in a
 * horizontal RecyclerView backed by the nested InvalidItemAdapter and InvalidItemHolder. Two or
 * fewer use the two fixed InvalidItemView slots. The nested adapter and holder render only an
 * image and an optional tag per item.
 */
package transaction.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.order.InvalidGoodsDialogActivity;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.widget.InvalidItemView;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

public class InvalidGoodsHolder extends RecyclerView.ViewHolder {

    public TextView invalidShopHeadText;
    public TextView lookMoreText;
    public RecyclerView itemsRecycler;
    public LinearLayout invalidItemsArea;
    public InvalidItemView commodityOne;
    public InvalidItemView commodityTwo;

    public InvalidGoodsHolder(View itemView) {
        super(itemView);
        invalidShopHeadText = (TextView) itemView.findViewById(R.id.invalid_shop_head_tv);
        lookMoreText = (TextView) itemView.findViewById(R.id.look_more_tv);
        itemsRecycler = (RecyclerView) itemView.findViewById(R.id.invalid_items_recycle_view);
        invalidItemsArea = (LinearLayout) itemView.findViewById(R.id.invalid_items_ll);
        commodityOne = (InvalidItemView) itemView.findViewById(R.id.commodity_one);
        commodityTwo = (InvalidItemView) itemView.findViewById(R.id.commodity_two);
    }

    public void bindInvalidGoods(final ShopInfo shopInfo) {
        // The header embeds the list size as the item count, so five items show 共5件.
        invalidShopHeadText.setText("以下商品(共" + shopInfo.getInvalidItemInfoList().size() + "件)无法购买");
        lookMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click context is cast to Activity, so the row must sit in an Activity
                // context for the screen to open; the full list is passed along.
                InvalidGoodsDialogActivity.start((Activity) v.getContext(), shopInfo.getInvalidItemInfoList());
            }
        });

        ArrayList<InvalidItemInfo> invalidItemInfoList =shopInfo.getInvalidItemInfoList();
        // Three or more items switch to the horizontal list and hide the fixed slots. For example,
        // 3 items go to the RecyclerView, 2 fill both slots, and any other count fills only the
        // first slot from index 0.
        if (invalidItemInfoList.size() > 2) {
            itemsRecycler.setVisibility(View.VISIBLE);
            invalidItemsArea.setVisibility(View.GONE);
            itemsRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            // A new layout manager and adapter are created on every bind, replacing whatever the
            // recycled row held before.
            InvalidItemAdapter invalidItemAdapter = new InvalidItemAdapter();
            invalidItemAdapter.setItems(shopInfo.getInvalidItemInfoList());
            itemsRecycler.setAdapter(invalidItemAdapter);
        } else {
            itemsRecycler.setVisibility(View.GONE);
            invalidItemsArea.setVisibility(View.VISIBLE);
            // Both branches set the second slot's visibility, so a recycled row never keeps a
            // second item from an earlier bind.
            if (invalidItemInfoList.size() == 2) {
                commodityOne.setVisibility(View.VISIBLE);
                commodityTwo.setVisibility(View.VISIBLE);
                commodityOne.setData(invalidItemInfoList.get(0));
                commodityTwo.setData(invalidItemInfoList.get(1));
            } else {
                commodityOne.setVisibility(View.VISIBLE);
                commodityTwo.setVisibility(View.GONE);
                commodityOne.setData(invalidItemInfoList.get(0));
            }
        }
    }

    public static class InvalidItemHolder extends RecyclerView.ViewHolder {

        WdImageView itemImage;
        TextView tagText;

        public InvalidItemHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.invalid_item_img);
            tagText = itemView.findViewById(R.id.tag_tv);
        }

        /**
         * The tag shows the text of the first ahead icon only when the icon list exists, is
         * non-empty, and that first text is not empty; otherwise the tag view is hidden.
         */
        public void bindItem(InvalidItemInfo itemInfo) {
            itemImage.load(itemInfo.getItemHeadImg());
            if (itemInfo.getAheadIconList() != null && itemInfo.getAheadIconList().size() > 0 && !TextUtils.isEmpty(itemInfo.getAheadIconList().get(0).text)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(itemInfo.getAheadIconList().get(0).text);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A raw-typed adapter that casts each holder back to InvalidItemHolder on bind, which holds
     * because onCreateViewHolder returns only that type.
     */
    public static class InvalidItemAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, so getItemCount returns 0 until setItems is called.
         */
        List<InvalidItemInfo> items = new ArrayList<>();


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InvalidItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_invalid_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((InvalidItemHolder) holder).bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<InvalidItemInfo> items) {
            // Stores the given list itself, not a copy, and then redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }
    }

}
