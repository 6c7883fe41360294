package com.jalnelix.transaction.cart.adapter.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.popmenu.DestinyUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.cart.ExpireGoodsItemView;
import com.jalnelix.transaction.cart.FindSimilarItemActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.LongClickDialog;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.DeleteCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import transaction.jump.UriUtils;

/**
 * Section of expired cart items. It keeps the list instance passed in and removes entries from it
 * on delete. When that list becomes empty it resets cartModel.invalidItems to an empty list and
 * removes itself from delegateAdapter.
 */
public class ExpireGoodsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected List<ItemCartModel2> expireItems;
    protected DelegateAdapter delegateAdapter;
    protected QueryCartProxyRespDTO2 cartModel;
    public ExpireGoodsAdapter(QueryCartProxyRespDTO2 cartModel, DelegateAdapter delegateAdapter, List<ItemCartModel2> invalidItems) {
        this.cartModel = cartModel;
        this.delegateAdapter = delegateAdapter;
        this.expireItems = invalidItems;
    }

    /**
     * create layout helper
     * it is not suggested return null here
     *
     * @return layout helper instance
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Adds an 8dp gap above the section. It converts with the app context because no view
        // exists when the helper is created.
        helper.setMarginTop(DestinyUtil.dpToPx(WdTransaction.getInstance().getContext(), 8.0F));
        return helper;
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
        View view = inflater.inflate(R.layout.lib_transaction_cart_expire_item, parent, false);
        return new ExpireItemHolder(view);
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
        if (expireItems.isEmpty()) holder.itemView.setVisibility(View.GONE);
        else holder.itemView.setVisibility(View.VISIBLE);
        final ExpireItemHolder expireHolder = (ExpireItemHolder) holder;
        // The listeners below capture this model, so they act on the item bound now, not on
        // whatever the holder shows later.
        ItemCartModel2 model = expireItems.get(position);
        //应用背景
        applyBottomBackground(expireHolder.expireItemView, position == expireItems.size() - 1);
        //失效商品数量
        expireHolder.contentTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        //铺满，避免滑动穿透
        expireHolder.contentTop.setOnClickListener(new View.OnClickListener() {
            // The header sits inside itemView. Consuming its clicks here keeps them from reaching
            // itemView's listener, which would open the item detail.
            @Override
            public void onClick(View v) {

            }
        });
        // getItemCount() equals expireItems.size(), so this picks the same drawable as
        // applyBottomBackground above.
        expireHolder.expireItemView.setBackgroundResource(position == getItemCount() - 1 ? R.drawable.lib_transaction_bg_white_bottom_radiu : R.color.lib_transaction_white);
        //失效商品数量
        expireHolder.topText.setText("失效商品" + getItemCount() + "件");

        //失效商品清空按钮
        expireHolder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionUtil.commitClickEvent("cart_clear");

                // Collects the cart row ids (id, not itemId) of every expired item, not only this
                // row's, because clearing empties the whole section.
                ArrayList<String> expireIds = new ArrayList<>();
                for (int i = 0, size = expireItems.size(); i < size; i++) {
                    expireIds.add(i, expireItems.get(i).id);
                }
                confirmClearAll(expireHolder, expireIds, v.getContext());
            }
        });


        //元素长按事件
        expireHolder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        HashMap<String, String> params = new HashMap<>(3);
                        if (model != null) {
                            params.put("shopId", model.shopId);
                            params.put("itemId", model.itemId);
                        }
                        TransactionUtil.commitClickEvent("cart_similar", params);

                        LongClickDialog dialog = new LongClickDialog(v.getContext());
                        dialog.setListener(new LongClickDialog.OnDialogActionListener() {
                            @Override
                            public void onDeleteClick(View v) {
                                // Deletes only the long-pressed item, through a one-id request.
                                deleteItem(model);
                            }

                            @Override
                            public void onFindSimilarClick(View v) {
                                // The similar-item page is keyed by itemId, passed as the
                                // expire_item_id extra.
                                String itemId = model.itemId;
                                HashMap<String, String> params = new HashMap<>(1);
                                params.put("itemId", itemId);
                                TransactionUtil.commitClickEvent("cart_uneffect_similar", params);

                                Intent intent = new Intent(v.getContext(), FindSimilarItemActivity.class);
                                intent.putExtra("expire_item_id", itemId);
                                v.getContext().startActivity(intent);
                            }
                        });
                        dialog.show();
                        // Returning true consumes the long press, so no click follows when the
                        // finger lifts.
                        return true;
                    }
                }
        );
        //元素点击事件
        expireHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<>();
                // Detail navigation uses itemId; deletion uses the cart row id.
                params.put("itemId", model.itemId);
                TransactionUtil.commitClickEvent("cart_uneffect_item", params);
                UriUtils.openGoodsDetail(model.itemId);
            }
        });

        expireHolder.expireItemView.setGoodsModel(model);
    }

    /**
     * The bottom row gets the rounded white background and 27dp of bottom padding. Other rows get
     * plain white and 0 bottom padding, which resets recycled holders. Left, top and right padding
     * are kept.
     */
    public void applyBottomBackground(ExpireGoodsItemView view, boolean bottom) {
        view.setBackgroundResource(bottom ? R.drawable.lib_transaction_bg_white_bottom_radiu : R.color.lib_transaction_white);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom ? TransactionUtil.DensityUtil.dipToPx(27.0F) : 0);
    }

    private void confirmClearAll(ExpireItemHolder expireHolder, ArrayList<String> expireIds, Context context) {
        // With nothing to clear, no dialog is shown.
        if (expireIds == null || expireIds.size() == 0) return;

        String message = context.getResources().getString(R.string.lib_transaction_cart_expire_item_clean);
        showClearConfirmDialog(message, expireHolder, expireIds, context);
    }

    private void deleteItem(ItemCartModel2 item) {
        // The list and the section change only after the server reports success; on failure only a
        // toast is shown.
        if (item == null) return;

        ArrayList<String> ids = new ArrayList<>(1);
        ids.add(item.id);

        DeleteCartProxyReqDTO2 proxyModel = new DeleteCartProxyReqDTO2();
        proxyModel.idList = ids;

        ThorService.getCartThorServer().deleteCart(proxyModel, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus status, Boolean result) {
                // Looks the item up again on success because the list may have changed while the
                // request ran. If the item is already gone, nothing changes.
                int index = expireItems.indexOf(item);
                if (index < 0) return;

                expireItems.remove(index);
                // After the last expired item is deleted, the section is removed from the
                // DelegateAdapter instead of staying with zero rows. The cart model gets an
                // immutable empty list.
                if (CollectionUtil.isEmpty(expireItems)) {
                    cartModel.invalidItems = Collections.<ItemCartModel2>emptyList();
                    delegateAdapter.removeAdapter(ExpireGoodsAdapter.this);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ThorException e) {
                TransactionUtil.showToast("删除失败");
            }
        });
        // The click event is sent when the request goes out, whatever its outcome.
        HashMap<String, String> params = new HashMap<>(3);
        if (item != null) {
            params.put("shopId", item.shopId);
            params.put("itemId", item.itemId);
        }
        params.put("type", "1");
        TransactionUtil.commitClickEvent("cart_delete", params);
    }

    /**
     * Cancel re-enables the clear button; confirm deletes every id in expireItemList. Tapping
     * outside the dialog also closes it.
     */
    public void showClearConfirmDialog(String message,
                                       final ExpireItemHolder expireHolder,
                                       final ArrayList<String> expireItemList, Context context) {
        CommonDialog.newInstance().isShowLeftButton(true).setBodyText(message)
                // 设置正文字体颜色
                .setBodyTextColor(context, Color.parseColor("#333333"))
                // 设置"左边"/"取消"按钮文案
                .setLeftButtonText("取消")
                // 设置"取消"按钮事件
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expireHolder.clearButton.setEnabled(true);
                    }
                })
                // 设置"取消"按钮字体颜色
                .setLeftButtonTextColor(Color.parseColor("#333333"))
                // 设置中间"确定"按钮文案
                .setCommonButtonText("确定")
                // 设置中间"确定"按钮事件
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stays disabled until the clear request fails, so repeated taps cannot
                        // send several clear requests. On success the whole section is removed,
                        // so it is not re-enabled there.
                        expireHolder.clearButton.setEnabled(false);
                        clearAllItems(expireHolder, expireItemList);
                    }
                })
                // 设置中间"确定"按钮字体颜色
                .setCommonButtonTextColor(Color.parseColor("#FF1F50"))
                // 设置点击弹窗外是否可以关闭弹窗
                .setCanQuitClickOut(true)
                .showDialog(context);
    }

    private void clearAllItems(final ExpireItemHolder finalHolder, ArrayList<String> expireItemList) {
        DeleteCartProxyReqDTO2 proxyModel = new DeleteCartProxyReqDTO2();
        proxyModel.idList = expireItemList;
        // This callback is tied to the row's view; only the ...WithLifecycle methods are
        // overridden.
        ThorService.getCartThorServer().deleteCart(proxyModel, new ThorLifecycleCallback<Boolean>(finalHolder.itemView) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, Boolean result) {
                TransactionUtil.showToast("清空成功");
                // Clearing removes the whole section at once rather than row by row. cartModel is
                // reset so a later rebuild from the model sees no expired items.
                cartModel.invalidItems = Collections.<ItemCartModel2>emptyList();
                delegateAdapter.removeAdapter(ExpireGoodsAdapter.this);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // Re-enabled so the user can retry.
                finalHolder.clearButton.setEnabled(true);
                TransactionUtil.showToast("清空失败");
            }
        });
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // This is the same list the owner passed in. Changes made there appear here only after the
        // owner notifies.
        return expireItems.size();
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // All rows share one type, so every holder is an ExpireItemHolder and the cast in
        // onBindViewHolder holds.
        return ShoppingCartConstant.ViewType.EXPIRE_ITEM_STATUS;
    }

    // ------------------------------------------------
    //  ViewHolder
    // ------------------------------------------------

    public static class ExpireItemHolder extends RecyclerView.ViewHolder {
        public ExpireGoodsItemView expireItemView;
        private View contentTop;
        private TextView topText;
        private TextView clearButton;

        /**
         * Looks up the row's views once; each bind reuses these references.
         */
        public ExpireItemHolder(View view) {
            super(view);
            this.expireItemView = view.findViewById(R.id.expire_item);
            contentTop = view.findViewById(R.id.content_top);
            this.topText = view.findViewById(R.id.tv_top);
            this.clearButton = view.findViewById(R.id.tv_clear_expire_item);
        }
    }

}
