/*
 * Shows the item images of one purchase group, with each row loading a single item's itemImg into
 * a WdImageView. The list starts empty and is replaced wholesale by setItems, which refreshes
 * every row.
 */
package transaction.separatebuy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyResp;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 单独分组项单项适配器
 */
public class SeparateBuyItemAdapter extends RecyclerView.Adapter<SeparateBuyItemAdapter.SeparateBuyItemViewHolder> {

    /**
     * Replaced by reference in setItems; it must not be null, because getItemCount reads its size.
     */
    List<SeperateBuyResp.Item> items;

    public SeparateBuyItemAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public SeparateBuyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SeparateBuyItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SeparateBuyItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the inflater generates no layout parameters from the RecyclerView for
        // the row's root view.
        return new SeparateBuyItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_seperate_buy_item_layout, null));
    }

    public void bindItemViewHolder(SeparateBuyItemViewHolder holder, int position) {
        // Only the image is bound; no other item field is shown.
        holder.itemImage.load(items.get(position).itemImg);
    }

    public void setItems(List<SeperateBuyResp.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class SeparateBuyItemViewHolder extends RecyclerView.ViewHolder {

        private WdImageView itemImage;

        /**
         * The layout must provide a WdImageView with id item_pic.
         */
        public SeparateBuyItemViewHolder(View itemView) {
            super(itemView);
            itemImage = (WdImageView) itemView.findViewById(R.id.item_pic);
        }

    }

}
