package com.jalnelix.transaction.cart.adapter.cart;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.vap.cart.model.PurchaseItem;
import com.jalnelix.transaction.widget.TransactionFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transaction.jump.UriUtils;

/**
 * 购物车的其他商品，如其他人都同时购买了多多少
 */
public class OthersBuyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null list means no rows. setItems replaces the list and refreshes every row.
     */
    public List<PurchaseItem> items;

    /**
     * create layout helper
     * it is not suggested return null here
     *
     * @return layout helper instance
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display different
     * items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View holder = inflater.inflate(R.layout.lib_transaction_cart_new_others_buy, parent, false);
        return new OthersBuyHolder(holder);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((OthersBuyHolder) holder).bindItem(items.get(position), this);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<PurchaseItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses RecyclerView's default type.
        return super.getItemViewType(position);
    }

    // ------------------------------------------------
    //  ViewHolder
    // ------------------------------------------------
    public static class OthersBuyHolder extends RecyclerView.ViewHolder {
        /**
         * 商品头像
         */
        private WDImageView headImage;
        /**
         * 推荐商品的区域
         */
        private LinearLayout itemsContent;
        /**
         * 显示更多的商品
         */
        private TextView moreItemsText;
        /**
         * 推荐的原因，如其他人都同时购买了多多少
         */
        private TextView reasonText;
        /**
         * 源商品id，点击推荐商品时上报使用
         */
        private String sourceItemId;

        public OthersBuyHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.wdiv_head);
            itemsContent = itemView.findViewById(R.id.items_content);
            moreItemsText = itemView.findViewById(R.id.more_items_content);
            // Widens the tap target of the small "more" text.
            TouchUtil.expendTouchArea(moreItemsText, 10);
            reasonText = itemView.findViewById(R.id.tv_recommend_reason);
        }


        public void bindItem(final PurchaseItem item, final OthersBuyAdapter adapter) {
            // Kept so the click event of a recommended item can name the item the recommendation
            // came from.
            sourceItemId = item.itemId;
            headImage.load(item.headImg);
            reasonText.setText(item.text);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriUtils.openGoodsDetail(item.itemId);
                }
            });
            // The holder is reused, so rows from the previous bind are removed before new ones are
            // added.
            itemsContent.removeAllViews();
            if (!CollectionUtil.isEmpty(item.recommendItems)) {
                // Steps three items at a time, one inflated row per step, while i is below showNum
                // and below 9. A group is drawn only when at least two items remain from i.
                // Because whole rows are added, showNum 4 with 8 items gives i = 0 and 3, so 6
                // items are shown.
                for (int i = 0; i < item.recommendItems.size()
                        && i < item.showNum && i < 9; i += 3) {
                    if (i + 1 < item.recommendItems.size()) {
                        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                        // Inflated without a parent, so layout_* attributes on the XML root are
                        // not applied when the row is added.
                        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.lib_transaction_cart_new_double_sub_others_buy, null);
                        itemsContent.addView(rootView);
                        // Children 0, 1 and 2 of the row are its three item slots. A slot with no
                        // item keeps its inflated look.
                        bindRecommendItem(item.recommendItems.get(i), (ViewGroup) rootView.getChildAt(0));
                        if (item.recommendItems.size() > i + 1) {
                            bindRecommendItem(item.recommendItems.get(i + 1), (ViewGroup) rootView.getChildAt(1));
                        }
                        if (item.recommendItems.size() > i + 2) {
                            bindRecommendItem(item.recommendItems.get(i + 2), (ViewGroup) rootView.getChildAt(2));
                        }
                    }

                }
            }
            // "More" shows only when there are more items than showNum and showNum is below 9.
            // After expanding to 9 it stays hidden.
            if (CollectionUtil.isEmpty(item.recommendItems)) {
                moreItemsText.setVisibility(View.GONE);
            } else if (item.recommendItems.size() > item.showNum && item.showNum < 9) {
                moreItemsText.setVisibility(View.VISIBLE);
            } else {
                moreItemsText.setVisibility(View.GONE);
            }
            moreItemsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expands to the 9-item cap and rebinds everything. The value is stored on the
                    // PurchaseItem, so the expansion survives recycling of this holder.
                    item.showNum = 9;
                    adapter.notifyDataSetChanged();
                    WDUT.commitClickEvent("cart_view_more");
                }
            });
        }

        /**
         * A null item leaves its slot INVISIBLE so the row keeps its spacing. Slots are inflated
         * anew on each bind, so this state does not carry over.
         */
        private View bindRecommendItem(PurchaseItem.RecommendItem item, ViewGroup parentView) {
            if (item == null) {
                parentView.setVisibility(View.INVISIBLE);
            } else {
                new RecommendItemHolder(parentView).bind(item);
            }
            return parentView;
        }

        /**
         * A plain helper, not a RecyclerView holder; a new one is made for each slot on every
         * bind.
         */
        private class RecommendItemHolder {
            private WDImageView image;
            /**
             * 标题
             */
            private TextView titleText;
            /**
             * 现在的售价
             */
            private TextView priceText;
            /**
             * 原商品价格
             */
            private TextView originalPriceText;
            /**
             * 价格区域，单行显示
             */
            private TransactionFlowLayout priceLayout;
            private View itemView;

            public RecommendItemHolder(View itemView) {
                this.itemView = itemView;
                image = (WDImageView) itemView.findViewById(R.id.image);
                titleText = (TextView) itemView.findViewById(R.id.item_des_txt);
                priceText = (TextView) itemView.findViewById(R.id.price_tv);
                originalPriceText = (TextView) itemView.findViewById(R.id.original_price);
                priceLayout = (TransactionFlowLayout) itemView.findViewById(R.id.price_layout);
                // Keeps the sale price and the original price on one line.
                priceLayout.setSingleLine(true);
            }

            public void bind(final PurchaseItem.RecommendItem item) {
                image.load(item.headImg);
                //价格字体
                Typeface customTypeface = AppUtil.getmPriceTypeface();
                priceText.setTypeface(customTypeface);

                //设置商品价格
                if (TextUtils.isEmpty(item.promotionPrice) || item.promotionPrice.equals(item.price)) {
                    // Prices are strings in cents, so "1990" is formatted from 19.9. parseDouble
                    // throws on a null or non-numeric price.
                    priceText.setText("¥" + PriceUtil.formatPrice(Double.parseDouble(item.price) / 100));
                    originalPriceText.setVisibility(View.GONE);
                } else {
                    priceText.setText("¥" + PriceUtil.formatPrice(Double.parseDouble(item.promotionPrice) / 100));
                    // The strike flag is added with OR and never cleared. The views are new on
                    // each bind, so it does not leak.
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setVisibility(View.VISIBLE);
                    originalPriceText.setText("¥" + PriceUtil.formatPrice(Double.parseDouble(item.price) / 100));
                }
                titleText.setText(item.itemTitle);
                //点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemId goes under both product_id and itemId. adsk and spoor are added
                        // only when non-empty.
                        Map params = new HashMap();
                        params.put("product_id", item.itemId);
                        params.put("itemId", item.itemId);
                        params.put("shopId", item.shopId);

                        if (!TextUtils.isEmpty(item.adsk)) {
                            params.put("adsk", item.adsk);
                        }

                        if (!TextUtils.isEmpty(item.spoor)) {
                            params.put("spoor", item.spoor);
                        }
                        WDBRoute.goodsDetail(OthersBuyHolder.this.itemView.getContext(), params);
                        //ut相关
                        Map utParam = new HashMap();
                        // Unlike the route params, the event always carries adsk and spoor. "" +
                        // null gives the text "null".
                        utParam.put("shopId", "" + item.shopId);
                        utParam.put("itemId", "" + item.itemId);
                        utParam.put("adsk", "" + item.adsk);
                        utParam.put("spoor", "" + item.spoor);
                        utParam.put("sourceItemId", sourceItemId);
                        utParam.put("contentId", item.commentId);
                        utParam.put("cardType", "0");
                        WDUT.commitClickEvent("cart_recitem", utParam);
                    }
                });
            }
        }
    }
}
