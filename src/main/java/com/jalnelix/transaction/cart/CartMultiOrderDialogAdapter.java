/*
 * Lists shop orders in a dialog as single-choice rows, each showing the shop name, an overseas
 * supply address when there is one, the item count, and a checkbox that mirrors isShopSel. A tap
 * on the row or on its checkbox moves the selection flag to that row's model and stores its
 * position in orderIndex, which callers read through getOrderIndex. Every tap rebinds all rows, so
 * the checkboxes follow the models.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.cart.model.ShopItemModel2;

import java.util.List;

public class CartMultiOrderDialogAdapter extends RecyclerView.Adapter<CartMultiOrderDialogAdapter.ViewHolder> {
    private List<ShopItemModel2> mShopItemList;
    private Context mContext;
    /**
     * Position of the chosen order; it stays 0 until a checkbox tap sets it, whatever isShopSel
     * holds at the start.
     */
    private int orderIndex = 0; // 默认勾选第一个
    private static final int OVERSEAS_ORDER = 1;

    public CartMultiOrderDialogAdapter(Context context, List<ShopItemModel2> list) {
        this.mContext = context;
        this.mShopItemList = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_mutil_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShopItemModel2 shopItemModel = mShopItemList.get(position);
        holder.orderTitle.setText(shopItemModel.shopName);
        StringBuilder sb = new StringBuilder();
        // Overseas shops (flag 1) get the supply address, when present, and two spaces before the
        // count text; other shops get the count text alone.
        if (shopItemModel.isOverseasSupplier == OVERSEAS_ORDER) {
            if (!TextUtils.isEmpty(shopItemModel.overseasSupplyAddr)) {
                sb.append(shopItemModel.overseasSupplyAddr);
                sb.append("  ");
            }
            sb.append(String.format(mContext.getResources().getString(R.string.lib_transaction_item_count), String.valueOf(shopItemModel.items.size())));
        } else {
            sb.append(String.format(mContext.getResources().getString(R.string.lib_transaction_item_count), String.valueOf(shopItemModel.items.size())));
        }
        holder.orderInfo.setText(sb.toString());
        if (shopItemModel.isShopSel) {
            holder.itemChk.setChecked(true);
        } else {
            holder.itemChk.setChecked(false);
        }
        // performClick toggles the checkbox and runs its listener, so a tap on the row acts the
        // same as a tap on the box.
        holder.itemChkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemChk.performClick();
            }
        });
        holder.itemChk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap that leaves the box checked changes the models, and clearing stops at
                // the first selected entry, assuming there is at most one. A tap on the box that
                // is already selected unchecks it on screen, but the rebind below checks it again
                // from isShopSel, so a selection cannot be removed.
                if (holder.itemChk.isChecked()) {
                    for (ShopItemModel2 itemModel : mShopItemList) {
                        if (itemModel.isShopSel) {
                            itemModel.isShopSel = false;
                            break;
                        }
                    }
                    setOrderIndex(position);
                    shopItemModel.isShopSel = true;
                }
                // Rebinds every row so the previously selected row's checkbox turns off, and each
                // listener is created again with its current position.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShopItemList == null ? 0 : mShopItemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemChkLayout;
        public AppCompatCheckBox itemChk;
        public TextView orderTitle;
        public TextView orderInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            itemChkLayout = (FrameLayout) itemView.findViewById(R.id.chk_layout);
            itemChk = (AppCompatCheckBox) itemView.findViewById(R.id.order_chk);
            orderTitle = (TextView) itemView.findViewById(R.id.order_title);
            orderInfo = (TextView) itemView.findViewById(R.id.order_info);

        }
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

}
