/*
 * Lists price types with one checkbox each and moves the check between rows by changing the
 * isChecked flag inside the list given to the constructor, which getData hands back. Binding a
 * checked row records it as the current selection. A tap goes through discountReSel, which updates
 * the flags, rebinds all rows and reports the tapped type to the ItemCheckCallback.
 */
package com.jalnelix.transaction.order;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.PriceType;

import java.util.ArrayList;

public class PriceTypeListAdapter extends RecyclerView.Adapter<PriceTypeListAdapter.ViewHolder> {
    /**
     * The caller's own list, so flags changed here are visible to the caller; a null list shows
     * zero rows.
     */
    private ArrayList<PriceType> mData;
    private PriceType mOptionSel;
    private ItemCheckCallback mItemCheckCallback;

    public ArrayList<PriceType> getData() {
        return mData;
    }

    public PriceTypeListAdapter(ArrayList<PriceType> data, ItemCheckCallback checkCallback) {
        mData = data;
        mItemCheckCallback = checkCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_price_type_list_item,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PriceType option = mData.get(position);
        holder.discountValueTxt.setText(option.desc);
        // Binding a checked row updates mOptionSel, so the selection follows the last checked row
        // bound.
        if (option.isChecked == 1) {
            mOptionSel = option;
            holder.discountChk.setChecked(true);
        } else {
            holder.discountChk.setChecked(false);
        }
        // Captured for the click handler; the listener is reset on each bind, so the position
        // stays current.
        final int pos = position;
        holder.discountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountReSel(option, pos);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Moves the check to the tapped type when its type differs from the current selection. The
     * callback fires on every tap, with isRepeat telling the caller whether the same type was
     * tapped again. If no checked row has been bound yet, mOptionSel is taken from the data.
     */
    private void discountReSel(final PriceType option, final int position) {
        if (mOptionSel == null) {
            for (PriceType item : mData) {
                if (item.isChecked == 1) {
                    mOptionSel = item;
                    break;
                }
            }
        }
        // Types are compared with equals, so the tapped option's type must be non-null. Example:
        // with type A checked, tapping A gives isRepeat true and changes nothing, while tapping B
        // moves the check to B.
        boolean isRepeat = mOptionSel != null && option.type.equals(mOptionSel.type);
        if (!isRepeat) {
            for (PriceType item : mData) {
                if (item.isChecked == 1) {
                    item.isChecked = 0;
                    break;
                }
            }
            // mOptionSel is not reassigned here; the rebind that notifyDataSetChanged triggers
            // updates it when the newly checked row is bound.
            mData.get(position).isChecked = 1;
            notifyDataSetChanged();
        }
        if (mItemCheckCallback != null) {
            mItemCheckCallback.onItemChecked(option, isRepeat);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView discountValueTxt;
        AppCompatCheckBox discountChk;
        RelativeLayout discountItem;

        ViewHolder(View itemView) {
            super(itemView);
            discountValueTxt = (TextView) itemView.findViewById(R.id.discount_value);
            discountChk = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
            discountItem = (RelativeLayout) itemView.findViewById(R.id.discount_item);
        }
    }

    public interface ItemCheckCallback {
        /**
         * isItemReselect is true when the tapped type equals the selected one and no flags were
         * changed.
         */
        void onItemChecked(PriceType selectedType, boolean isItemReselect);
    }
}
