/*
 * Lists price types, each as a row with a description and a check box, and lets the user pick one.
 * The picked state lives in each PriceType's isChecked field, which is 1 for the checked type.
 * Binding reads that flag and records the checked type in selected. A tap compares the tapped type
 * with selected and moves the flag only when they differ. The listener is told in either case.
 */
package com.jalnelix.transaction.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.PriceType;

import java.util.ArrayList;

public class PriceTypeAdapter extends RecyclerView.Adapter<PriceTypeAdapter.PriceTypeViewHolder> {
    /**
     * isChecked is changed on these objects in place. getTypes returns this same list, so it shows
     * the current choice.
     */
    private ArrayList<PriceType> types;
    /**
     * This is assigned only in bindItem, from a row whose isChecked is 1. select reads it to
     * decide whether a tap changed anything.
     */
    private PriceType selected;
    private PriceTypeListener listener;

    @Override
    public void onBindViewHolder(@NonNull PriceTypeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public PriceTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ArrayList<PriceType> getTypes() {
        return types;
    }


    /**
     * 价格类型选择监听器
     */
    public interface PriceTypeListener {

        /**
         * 选择了价格类型
         *
         * @param type 被点击的价格类型
         * @param same 是否与当前选中的类型相同
         */
        void onSelected(PriceType type, boolean same);
    }


    public PriceTypeAdapter(ArrayList<PriceType> types, PriceTypeListener listener) {
        this.types = types;
        this.listener = listener;
    }

    public PriceTypeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_transaction_price_type_list_item, parent, false);
        return new PriceTypeViewHolder(view);
    }

    public void bindItem(PriceTypeViewHolder holder, int position) {
        final PriceType type = types.get(position);
        holder.descText.setText(type.desc);
        if (type.isChecked == 1) {
            selected = type;
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(type, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types != null ? types.size() : 0;
    }

    /**
     * Types compare by their type field using equals. Example with A checked and B not: tapping B
     * clears A's flag and sets B's. notifyDataSetChanged then rebinds, which moves selected to B,
     * and the listener gets (B, false). Tapping A when A is already selected changes nothing and
     * sends (A, true).
     */
    private void select(PriceType type, int position) {
        boolean same = type.type.equals(selected.type);
        if (!same) {
            // The loop stops at the first checked entry. That is enough while at most one type
            // carries the flag.
            for (PriceType typeItem : types) {
                if (typeItem.isChecked == 1) {
                    typeItem.isChecked = 0;
                    break;
                }
            }
            types.get(position).isChecked = 1;
            notifyDataSetChanged();
        }

        if (listener != null) {
            listener.onSelected(type, same);
        }
    }

    public static class PriceTypeViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        AppCompatCheckBox checkBox;
        RelativeLayout rootLayout;

        PriceTypeViewHolder(View itemView) {
            super(itemView);
            this.descText = itemView.findViewById(R.id.discount_value);
            this.checkBox = itemView.findViewById(R.id.discount_select);
            this.rootLayout = itemView.findViewById(R.id.discount_item);
        }
    }

}
