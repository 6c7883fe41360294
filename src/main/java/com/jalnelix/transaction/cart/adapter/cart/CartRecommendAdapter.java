/*
 * Feeds the cart's recommendation list into a two-column staggered grid section of a vlayout
 * DelegateAdapter. Each row's view type is chosen from its item. A RedEnvelopeDO becomes the red
 * envelope card, items RecommendHolderFactory accepts get a converted type and factory-built
 * holders, and all others use StaggeredRecommendV1ViewHolder. Holder creation and binding follow
 * the same three-way split. The backing list is held by reference and changed in place by
 * appendItems, replaceItems, the delayed envelope removal and the negative-feedback subscriber,
 * each followed by notifyDataSetChanged. Both constructors register the adapter with WDMessager so
 * the event_commodity_negative route reaches it.
 */
package com.jalnelix.transaction.cart.adapter.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.recommend.envelope.NewRedEnvelopeViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.message.CommodityNegativeEvent;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.cart.model.RedEnvelopeDO;

import java.util.Iterator;
import java.util.List;

public class CartRecommendAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    /**
     * Its toString() is compared with the event's activity string to decide whether a
     * negative-feedback event belongs to this page.
     */
    private Context mContext;
    /**
     * Set only by the three-argument constructor and used only when the red envelope card is
     * clicked.
     */
    protected ShoppingCartConstant.CartEventListener mListener;
    /**
     * The caller's list itself is stored, so changes made here are visible to the caller and the
     * reverse.
     */
    public List<RecommendItemModel> mDataList;
    /**
     * Passed to factory-built holders when they are created, so it must be set before those
     * holders are made.
     */
    private String pageSource;
    private RecommendHolderFactory mHolderFactory;
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Registration is done in finally, so the adapter subscribes even if one of the assignments
     * above throws.
     */
    public CartRecommendAdapter(ShoppingCartConstant.CartEventListener listener, List<RecommendItemModel> dataList,Context context) {
        try {
            mHolderFactory = new RecommendHolderFactory();
            mListener = listener ;
            mDataList = dataList;
            mContext = context;
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    public CartRecommendAdapter(List<RecommendItemModel> dataList,Context context) {
        try {
            mHolderFactory = new RecommendHolderFactory();
            mDataList = dataList;
            mContext = context;
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    public void setPageSource(String pageSource){
        this.pageSource = pageSource;
    }

    /**
     * A null list is ignored; other input is passed through filterUnknownItem before being
     * appended.
     */
    public void appendItems(List<RecommendItemModel> comItems) {
        if (comItems == null) {
            return;
        }
        mDataList.addAll(mHolderFactory.filterUnknownItem(comItems));
        notifyDataSetChanged();
    }

    /**
     * Clears and refills in place; a null argument leaves the current contents untouched rather
     * than emptying the list.
     */
    public void replaceItems(List<RecommendItemModel> comItems) {
        if (comItems == null) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(mHolderFactory.filterUnknownItem(comItems));
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Applies 7dp of padding on each side of the two-column grid, for example about 21px at a
        // density of 3.0.
        int offset = DensityUtils.dip2px(AppUtil.getAppContext(), 7f);
        StaggeredGridLayoutHelper helper =  new StaggeredGridLayoutHelper(2);
        helper.setPaddingLeft(offset);
        helper.setPaddingRight(offset);
        return helper;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Factory-handled types are tested first, so they never reach the switch below.
        if (mHolderFactory.typeConvert.isRecommendConvertType(viewType)) {
            return mHolderFactory.getViewHolder(viewType, parent, LayoutInflater.from(parent.getContext()), pageSource);
        }

        switch (viewType){
            case TYPE_RED_ENVELOPE_CARD:
                NewRedEnvelopeViewHolder holder = new NewRedEnvelopeViewHolder(parent, LayoutInflater.from(parent.getContext()));
                holder.load("vcart", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click goes to mListener, which is set only by the three-argument
                        // constructor.
                        mListener.goToGuessLike();
                    }
                });
                holder.setMargin(true);
                return holder;
            default:
                // Covers TYPE_RecommendItem (403) and any other type the factory does not claim.
                return new StaggeredRecommendV1ViewHolder(parent, LayoutInflater.from(parent.getContext()));
        }

    }

    public void bindItemHolder(BaseViewHolder holder, final int position) {
        // Uses the same test as createItemHolder, so a holder that reaches the cast below was
        // built by the factory.
        if (mHolderFactory.typeConvert.isRecommendConvertType(getItemViewType(position)) ){
            mHolderFactory.setData((BaseRecommendViewHolder) holder, mDataList.get(position), true);
            return;
        }

        switch (getItemViewType(position)) {
            case TYPE_RED_ENVELOPE_CARD:
                // a hidden red envelope view gets its item dropped from the list shortly after
                if(holder.itemView.getVisibility() == View.GONE){
                    // The item is captured at bind time and removed by reference, so a list that
                    // changed during the 200ms delay does not lose an unrelated item.
                    final RecommendItemModel envelopeItem = mDataList.get(position);
                    holder.itemView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(!CollectionUtil.isEmpty(mDataList)){
                                                            try {
                                                                // Removal by reference returns false if the item is
                                                                // already gone, and then no refresh is triggered.
                                                                if (mDataList.remove(envelopeItem)) {
                                                                    notifyDataSetChanged();
                                                                }
                                                            }catch (Exception e){

                                                            }
                                                        }

                                                    }
                                                },
                            200);
                }
                ;
                break;
            default:
                // This cast holds because createItemHolder's default branch builds this holder
                // type for the same view types.
                StaggeredRecommendV1ViewHolder holder1 = (StaggeredRecommendV1ViewHolder) holder;
                holder1.setData(mDataList.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    final static int TYPE_RecommendItem = 403;
    final static int TYPE_RED_ENVELOPE_CARD = 402;

    @Override
    public int getItemViewType(int position) {
        // RedEnvelopeDO extends RecommendItemModel, so it must be tested before the general branch
        // or the factory check could claim it.
        if(mDataList.get(position) instanceof RedEnvelopeDO){
            return TYPE_RED_ENVELOPE_CARD;
        }else if(mDataList.get(position) instanceof RecommendItemModel && mHolderFactory.typeConvert.isRecommendType(mDataList.get(position))) {
            // The converted type is derived from the item's own viewType field.
            return mHolderFactory.typeConvert.typeConvert(mDataList.get(position).viewType);
        }

        // For example, an item that isRecommendType rejects gets 403 here and is shown by
        // StaggeredRecommendV1ViewHolder.
        return TYPE_RecommendItem;
    }

    @WDSubscribe(route = "event_commodity_negative")
    public void removeNegativeCommodity(final WDMessage wdMessage) {
        // The message value is cast to CommodityNegativeEvent without a check.
        CommodityNegativeEvent event = (CommodityNegativeEvent) wdMessage.getValue();

        String pageSource = event.activityString;
        String itemId = event.itemId;

        // Events carrying an empty activity string, or one that does not equal this adapter's
        // context string, are ignored.
        if (TextUtils.isEmpty(pageSource) || !pageSource.equals(mContext.toString())) {
            return;
        }

        // Only the first item whose itemId matches is removed, and the scan stops there; items
        // with an empty itemId never match.
        Iterator<RecommendItemModel> iter = mDataList.iterator();
        while (iter.hasNext()) {
            RecommendItemModel commodityItemDO = iter.next();
            // The list's element type makes this test act as a null check, so null elements are
            // skipped.
            if (commodityItemDO instanceof RecommendItemModel) {
                if (!TextUtils.isEmpty(commodityItemDO.itemId) && commodityItemDO.itemId.equals(itemId)) {
                    iter.remove();
                    CartRecommendAdapter.this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
