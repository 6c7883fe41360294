/*
 * Shows recommended add-on products as a vertical list with one footer row after them, and lets
 * the shopper open a product or put it in the cart. onCreateViewHolder picks the layout from the
 * type that getItemViewType returns. onBindViewHolder fills only item rows from the backing list
 * and leaves the footer static. The footer is counted only when the list has entries, so a null or
 * empty list gives no rows at all. addData and clearData change that same list and then tell
 * RecyclerView to rebind every row.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.nav.RouteUtils;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.cart.model.ReItemModel;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddOnItemAdapter extends RecyclerView.Adapter<AddOnItemAdapter.ViewHolder> {
    private Context mContext;
    private List<ReItemModel> mRecommendList;
    private String shopId;

    /**
     * View-type codes: every position below the list size is an item, and the one position equal
     * to the size is the footer.
     */
    public static final int VIEW_TYPE_ADD_ON_ITEM = 100;
    public static final int VIEW_TYPE_ADD_ON_FOOTER = 101;

    public AddOnItemAdapter(Context context, List<ReItemModel> list, String shopId) {
        mContext = context;
        mRecommendList = list;
        this.shopId = shopId;
    }

    @Override
    public AddOnItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than these two codes, and getItemViewType never returns
        // another.
        AddOnItemAdapter.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ADD_ON_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_add_on_item, parent, false);
            viewHolder = new AddOnItemAdapter.ViewHolder(view, viewType);
        } else if (viewType == VIEW_TYPE_ADD_ON_FOOTER) {//list尾View
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_list_footer, parent, false);
            viewHolder = new AddOnItemAdapter.ViewHolder(footerView, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AddOnItemAdapter.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ADD_ON_ITEM) {
            // Only item rows get past the type check, so the position is always a valid list
            // index; the footer's position equals the size and is skipped.
            final ReItemModel item = mRecommendList.get(position);
            holder.addOnItemImg.showImgWithUri(item.itemImg);
            // The sales text is hidden when the count is empty or zero; counts above 99999 are
            // capped, so "123456" is shown as "99999+" while "150" is shown as it is, inside the
            // formatted sales string.
            if (!TextUtils.isEmpty(item.sold)) {
                if (Integer.parseInt(item.sold) == 0) {
                    holder.addOnItemSales.setVisibility(View.GONE);
                } else {
                    String recommendDes = String.format(mContext.getResources().getString(R.string.lib_transaction_recommend_sales), Integer.parseInt(item.sold) > 99999 ? "99999+" : item.sold);
                    holder.addOnItemSales.setVisibility(View.VISIBLE);
                    holder.addOnItemSales.setText(recommendDes);
                }
            } else {
                holder.addOnItemSales.setVisibility(View.GONE);
            }
            holder.addOnItemDes.setText(item.itemName);
            // The sale price is passed through TransactionUtil.doublePrecision before display.
            holder.addOnPriceFinalTxt.setPrice(TransactionUtil.doublePrecision(item.price));
            // The original price gets the U+FFE5 sign and a strike-through flag OR-ed into the
            // paint's existing flags; it is hidden when empty, so a recycled row does not keep an
            // old value.
            if (!TextUtils.isEmpty(item.oriPrice)) {
                holder.addOnPriceOriTxt.setText("\uFFE5" + item.oriPrice);
                holder.addOnPriceOriTxt.getPaint().setFlags(holder.addOnPriceOriTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.addOnPriceOriTxt.setVisibility(View.VISIBLE);
            } else {
                holder.addOnPriceOriTxt.setVisibility(View.GONE);
            }

            // A tap on the row logs a click event keyed by item id, then opens the product detail
            // page for that id.
            holder.addOnItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> info = new HashMap<>(1);
                    info.put("itemId", item.itemId);
                    TransactionUtil.commitClickEvent("together_item", info);
                    String itemId = item.itemId;
                    RouteUtils.NavToProductDetail(itemId);
                }
            });
            // Visibility is set in both branches because holders are recycled and must not keep
            // the last item's badge.
            if (item.inCart) {
                holder.addOnAlreadyInCartTxt.setVisibility(View.VISIBLE);
            } else {
                holder.addOnAlreadyInCartTxt.setVisibility(View.GONE);
            }
            // 点击加入购物车
            holder.addCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When hasSku is 0 the item is added at once with quantity "1" and its own
                    // skuId, and a join-cart event is logged; any other value opens the SKU
                    // chooser with quantity "1" and logs nothing.
                    if (item.hasSku == 0) {
                        HashMap<String, String> info = new HashMap<>();
                        info.put("itemId", item.itemId);
                        TransactionUtil.commitClickEvent("together_joincart", info);
                        WdTransaction.getInstance().addCart(item.itemId, item.skuId, "1");
                    } else {
                        WdTransaction.getInstance().showSkuDialog(item.itemId, "1");
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one footer, so 4 items give 5 rows; a null or empty list
        // gives 0, so no footer appears on its own.
        int footerSize = 0;
        if (mRecommendList != null && mRecommendList.size() > 0) {
            footerSize = mRecommendList.size() + 1;
        }
        return footerSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the footer; with getItemCount that is only the
        // last position, e.g. position 4 for 4 items.
        if (position < mRecommendList.size()) {
            return VIEW_TYPE_ADD_ON_ITEM;
        } else {
            return VIEW_TYPE_ADD_ON_FOOTER;
        }
    }

    /**
     * Replaces the contents rather than appending. A null or empty input leaves the current rows
     * as they are. A non-null list passed to the constructor is cleared and refilled in place.
     */
    public void addData(List<ReItemModel> data) {
        if (data != null && data.size() > 0) {
            if (mRecommendList == null) {
                mRecommendList = new ArrayList<>();
            }
            mRecommendList.clear();
            mRecommendList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the shared list in place when there is one and always notifies, so the count falls to
     * 0 and the footer goes too.
     */
    public void clearData() {
        if (mRecommendList != null) {
            mRecommendList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up by list index with a bounds check; an out-of-range index or a null list returns
     * null instead of throwing.
     */
    public ReItemModel getItem(int position) {
        return mRecommendList != null && position >= 0 && position < mRecommendList.size() ? mRecommendList.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout addOnItemView;
        public WdImageView addOnItemImg;
        public TextView addOnItemSales;
        public TextView addOnItemDes;
        public TransactionPriceTextView addOnPriceFinalTxt;
        public TextView addOnPriceOriTxt;
        public TextView addOnAlreadyInCartTxt;
        public ImageView addCart;

        /**
         * Only item rows look up their child views; for the footer every field stays null, and
         * onBindViewHolder reads them only for the item type.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // item view holder
            if (viewType == VIEW_TYPE_ADD_ON_ITEM) {
                addOnItemView = (RelativeLayout) itemView.findViewById(R.id.add_on_item);
                addOnItemImg = (WdImageView) itemView.findViewById(R.id.item_img);
                addOnItemSales = (TextView) itemView.findViewById(R.id.item_sales_txt);
                addOnItemDes = (TextView) itemView.findViewById(R.id.item_des_txt);
                addOnPriceFinalTxt = (TransactionPriceTextView) itemView.findViewById(R.id.final_price);
                addOnPriceOriTxt = (TextView) itemView.findViewById(R.id.original_prize);
                addOnAlreadyInCartTxt = (TextView) itemView.findViewById(R.id.item_already_in_cart_txt);
                addCart = (ImageView) itemView.findViewById(R.id.add_cart);
            }
        }
    }
}
