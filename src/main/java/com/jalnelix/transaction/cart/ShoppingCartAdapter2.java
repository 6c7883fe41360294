/*
 * Builds the regions of a shopping-cart screen as vlayout DelegateAdapter.Adapter subclasses. The
 * regions are one-row placeholders (loading footer, empty state, sticky tip bar, section titles,
 * head weex slot), a per-shop block of header, promotion and item rows, an invalid-item block with
 * swipe deletion and a clear-all footer, and recommendation lists. A host combines these adapters
 * into one DelegateAdapter and receives user actions through CartActionListener. The shop and
 * invalid-item adapters change the shared QueryCartProxyRespDTO2 and ShopItemModel2 models in
 * place and call the cart delete service. Afterwards they notify themselves, ask the listener to
 * drop the shop, or remove themselves from the parent DelegateAdapter. The static helpers at the
 * end compute shop selectability and SKU stock limits for those adapters.
 */
package com.jalnelix.transaction.cart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.popmenu.DestinyUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.RecommendBannerViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.StaggeredRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.envelope.CouponResp;
import com.jalnelix.android.wdb.business.common.recommend.envelope.NewRedEnvelopeViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.envelope.RedEnvelopeViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.envelope.RequestListener;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.WeexViewHolder;
import com.jalnelix.android.wdb.business.common.transformers.TransformerWeexHelper;
import com.jalnelix.android.wdb.business.common.transformers.listener.RemoveListener;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.lib.pulltorefresh.base.loadview.BaseLoadMoreView;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadMoreFooterView;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.base.CartBaseAdapter;
import com.jalnelix.transaction.cart.model.RedEnvelopeDO;
import com.jalnelix.transaction.cart.model.WeexItemDO;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.LongClickDialog;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.DeleteCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.ItemPartitionDetail;
import com.jalnelix.transaction.vap.cart.model.PartitionAct;
import com.jalnelix.transaction.vap.cart.model.PurchaseItem;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.vap.cart.model.ShopItemModel2;
import com.jalnelix.transaction.vap.cart.model.ShopPromotionModel2;
import com.jalnelix.transaction.vap.njord.GetRecommendByServiceResponse;
import com.jalnelix.transaction.widget.ShoppingCartTipView;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import transaction.jump.UriUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace with no instance state; every adapter, holder, annotation and helper
 * directly inside it is static, so the host can create each region on its own.
 */
public class ShoppingCartAdapter2 {
    /**
     * One-row adapter that reports the constructor's view type for its only position;
     * onCreateViewHolder builds a holder only when that type is ViewType.CART_FOOTER.
     */
    public static class LoadMoreAdapter extends DelegateAdapter.Adapter<SimpleViewHolder> {
        public int viewType;
        public LoadMoreAdapter(int viewType){
            this.viewType = viewType;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // SingleLayoutHelper lays out one child, which matches the fixed item count of 1.
            return new SingleLayoutHelper();
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ViewType.CART_FOOTER:
                    BaseLoadMoreView view = new DefaultLoadMoreFooterView(parent.getContext());
                    // onLoading is called once, when the view is created; onBindViewHolder is
                    // empty, so the footer keeps its loading state for as long as the holder
                    // lives.
                    view.onLoading();
                    return new SimpleViewHolder(view);
            }
            // Any type other than CART_FOOTER yields null here, so this adapter is only usable
            // when constructed with CART_FOOTER.
            return null;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }
    }

    /**
     * 购物车空view
     */
    public static class EmptyCartAdapter extends DelegateAdapter.Adapter<SimpleViewHolder> {

        /**
         * 购物车是否为空
         */
        public boolean cartEmpty;
        /**
         * Reported for the single row; onCreateViewHolder inflates a view only when this equals
         * ViewType.CART_EMPTY.
         */
        public int viewType;

        public EmptyCartAdapter(int viewType) {
            this.viewType = viewType;
        }

        /**
         * 设置是否为空
         * @param cartEmpty
         */
        public void setEmptyFlag(boolean cartEmpty){
            // Only stores the flag; it is read on the next bind, so a row that is already on
            // screen changes only after the caller notifies the adapter.
            this.cartEmpty = cartEmpty;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ViewType.CART_EMPTY:
                    LinearLayout viewGroup = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_empty_cart_view, parent, false);
                    return new SimpleViewHolder(viewGroup);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // Looked up on every bind because SimpleViewHolder keeps no view references of its
            // own.
            TransactionLoadingView loadingView = (TransactionLoadingView) holder.itemView.findViewById(R.id.loadingView);
            // cartEmpty picks the message: true shows the empty-cart prompt, false shows the text
            // for having no items that match.
            loadingView.showNoData(R.drawable.lib_transaction_empty_cart, cartEmpty ? "购物车还是空的\n" + "快去逛逛吧" : "暂无符合条件的商品");
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }
    }

    /**
     * 购物车的优惠信息和引导
     */
    public static class TipAdapter extends DelegateAdapter.Adapter<TipViewHolder>
            implements ShoppingCartTipView.TipActionListener {
        /**
         * May be null; both tip callbacks below check it before forwarding.
         */
        protected CartActionListener listener;
        /**
         * Replaced each time onCreateViewHolder runs; the adapter keeps only the latest tip view.
         */
        private ShoppingCartTipView tipView;

        public TipAdapter(CartActionListener listener) {
            this.listener = listener;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // StickyLayoutHelper(true) pins the row to the top, so the tip bar stays in place
            // while the cart scrolls beneath it.
            return new StickyLayoutHelper(true);
        }

        @Override
        public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            tipView = new ShoppingCartTipView(parent.getContext());
            // The adapter registers itself as the tip view's action listener, so onTipClick and
            // onTipClose below route tip actions to CartActionListener.
            tipView.setScrollToPositionCallBack(this);
            // setZ exists only from API 21; on older devices the bar keeps its default elevation,
            // and on newer ones a high z draws it above rows that scroll under it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tipView.setZ(100f);
            }
            return new TipViewHolder(tipView);
        }

        /**
         * Binding does nothing; all setup happens in onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(TipViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Always CART_TIP whatever the position, since the adapter has exactly one row.
            return ViewType.CART_TIP;
        }

        @Override
        public void onTipClick() {
            if (null != listener){
                listener.goToEnvelope();
            }
        }

        @Override
        public void onTipClose() {
            if (null != listener){
                listener.envelopeClose();
            }
        }
    }

    /**
     * 购物车提示条的 view holder
     */
    public static class TipViewHolder extends RecyclerView.ViewHolder {
        public ShoppingCartTipView tipView;

        public TipViewHolder(View itemView) {
            super(itemView);
            // The item view is the tip view itself, so this cast requires the holder to be built
            // from a ShoppingCartTipView, as TipAdapter.onCreateViewHolder does.
            tipView = (ShoppingCartTipView) itemView;
        }
    }

    /**
     * Linear list of purchase cards; each card lays out its own recommendation grid inside bind
     * and grows it in place when its more area is tapped.
     */
    public static class OthersBuyAdapter extends DelegateAdapter.Adapter<OthersBuyViewHolder> {
        /**
         * Public and set by setItems; a null list counts as empty in getItemCount.
         */
        public List<PurchaseItem> items;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public OthersBuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.lib_transaction_cart_others_buy, parent, false);
            OthersBuyViewHolder holder = new OthersBuyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(OthersBuyViewHolder holder, int position) {
            // Passes the adapter to the holder so that the holder's more click can trigger a full
            // refresh of this adapter.
            holder.bind(items.get(position), this);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<PurchaseItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public static class OthersBuyViewHolder extends RecyclerView.ViewHolder {
        private WDImageView headImage;
        private LinearLayout itemsContent;
        private LinearLayout moreItemsContent;
        private TextView reasonText;

        /**
         * Item id of the card most recently bound to this recycled holder; the inner
         * RecommendItemView click handler reads it when it tags analytics.
         */
        private String sourceItemId;

        public OthersBuyViewHolder(View itemView) {
            super(itemView);
            headImage = (WDImageView)itemView.findViewById(R.id.wdiv_head);
            itemsContent = (LinearLayout)itemView.findViewById(R.id.items_content);
            moreItemsContent = (LinearLayout)itemView.findViewById(R.id.more_items_content);
            reasonText = (TextView)itemView.findViewById(R.id.tv_recommend_reason);
        }

        /**
         * Rebuilds the whole card on every bind: head image and reason text, a grid of paired
         * recommendation rows, and the visibility and handler of the more area.
         */
        public void bind(PurchaseItem item, OthersBuyAdapter adapter) {
            sourceItemId = item.itemId;
            headImage.load(item.headImg);
            reasonText.setText(item.text);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriUtils.openGoodsDetail(item.itemId);
                }
            });

            // Rows from the previous bind are dropped first; without this a recycled holder would
            // stack one grid on top of another.
            itemsContent.removeAllViews();
            if (!CollectionUtil.isEmpty(item.recommendItems)) {
                // Steps two items at a time and adds one row per pair, stopping once i reaches
                // showNum. Example: with 5 recommendations and showNum 4 the rows hold indices 0-1
                // and 2-3; with showNum 6 the loop reaches i=4, finds no index 5, and stops.
                for (int i = 0; i < item.recommendItems.size() && i < item.showNum; i += 2) {
                    // A row needs both of its children filled, so a lone last item ends the loop
                    // instead of producing half a row.
                    if (i + 1 >= item.recommendItems.size()) {
                        break;
                    }
                    ViewGroup parent = (ViewGroup)LayoutInflater.from(itemView.getContext()).inflate(
                            R.layout.lib_transaction_cart_double_sub_others_buy, null);
                    itemsContent.addView(parent);

                    //双列，顺序添加
                    bindRecommendItem(item.recommendItems.get(i), (ViewGroup)parent.getChildAt(0));
                    bindRecommendItem(item.recommendItems.get(i + 1), (ViewGroup)parent.getChildAt(1));
                }
            }

            // The more area shows only when items remain past showNum. Example: 8 items with
            // showNum 8 hide it, and 9 items show it.
            if (CollectionUtil.isEmpty(item.recommendItems)) {
                moreItemsContent.setVisibility(View.GONE);
            } else if (item.recommendItems.size() <= item.showNum) {
                moreItemsContent.setVisibility(View.GONE);
            } else {
                moreItemsContent.setVisibility(View.VISIBLE);
            }
            moreItemsContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raises the limit by eight and redraws the whole adapter. showNum is stored
                    // on the model, so the expansion survives recycling for as long as the same
                    // model is kept.
                    item.showNum += 8;
                    adapter.notifyDataSetChanged();

                    WDUT.commitClickEvent("cart_view_more");
                }
            });
        }

        /**
         * A null recommendation makes its slot INVISIBLE, not GONE, so the slot keeps its space
         * and the pair stays aligned.
         */
        private View bindRecommendItem(final PurchaseItem.RecommendItem recommend, ViewGroup itemView) {
            if (null == recommend) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                RecommendItemView recommendItemView = new RecommendItemView(itemView);
                recommendItemView.bind(recommend);
            }
            return itemView;
        }

        /**
         * Inner, non-static class, so its click handler can read the outer holder's itemView and
         * sourceItemId; a fresh instance wraps each newly inflated slot.
         */
        private class RecommendItemView {
            private WDImageView image;
            private TextView adText;
            private WDImageView koubeiHead;
            private TextView koubeiName;
            private TextView koubeiRelated;
            private TextView koubeiDesc;
            private TextView priceText;
            private TextView buyerNumText;
            private TextView itemDesc;

            private View rootView;

            public RecommendItemView(View root) {
                rootView = root;
                image = (WDImageView)root.findViewById(R.id.image);
                adText = (TextView)root.findViewById(R.id.tv_ad);
                koubeiHead = (WDImageView)root.findViewById(R.id.wdiv_koubei_head);
                koubeiName = (TextView)root.findViewById(R.id.tv_koubei_name);
                koubeiRelated = (TextView)root.findViewById(R.id.tv_koubei_related);
                koubeiDesc = (TextView)root.findViewById(R.id.tv_koubei_des);
                itemDesc = (TextView)root.findViewById(R.id.item_des_txt);
                priceText = (TextView)root.findViewById(R.id.price_tv);
                buyerNumText = (TextView)root.findViewById(R.id.buyer_num_tv);
            }

            public void bind(final PurchaseItem.RecommendItem object) {
                image.load(object.headImg);
                // The ad label is hidden on every recommendation in this card.
                adText.setVisibility(View.GONE);
                koubeiHead.load(object.commentHead);
                koubeiName.setText(object.commentNick);
                koubeiDesc.setText(object.commentContent);
                if (!TextUtils.isEmpty(object.recRean)) {
                    koubeiRelated.setVisibility(View.VISIBLE);
                    koubeiRelated.setText(object.recRean);
                } else {
                    koubeiRelated.setVisibility(View.GONE);
                }

                // A sold count of zero hides the sales line instead of showing a zero.
                if (object.sold == 0){
                    buyerNumText.setVisibility(View.GONE);
                } else {
                    buyerNumText.setVisibility(View.VISIBLE);
                    buyerNumText.setText("销量" + object.sold);
                }
                // Dividing by 100.0 turns a price of 1990 into 19.9, which is passed to
                // doublePrecision as a string.
                priceText.setText("￥" + TransactionUtil.doublePrecision("" + object.price / 100.0));

                itemDesc.setText(object.itemTitle);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tips-feed page with the item id, type, content id and spoor of
                        // this recommendation as query parameters.
                        Nav.from(itemView.getContext())
                                .toUri("weidianbuyer://wdb/buyer_tips_feed?itemId=" + object.itemId + "&type=" + object.type + "&id=" + object.id + "&spoor=" + object.spoor);

                        // Analytics payload; cardType "0" marks this card, while
                        // PersonalRecommendViewHolder sends "1" for the same event name.
                        Map<String, String> params = new HashMap<>();
                        params.put("shopId", "" + object.shopId);
                        params.put("itemId", "" + object.itemId);
                        params.put("adsk", "" + object.adsk);
                        params.put("spoor", "" + object.spoor);
                        params.put("sourceItemId", sourceItemId);
                        params.put("contentId", object.commentId);
                        params.put("cardType", "0");

                        //埋点
                        WDUT.commitClickEvent("cart_recitem", params);
                    }
                });
            }
        }
    }

    /**
     * 承载 weex 视图的 view holder
     */
    public static class WeexSpaceViewHolder extends RecyclerView.ViewHolder{
        private TransformerWeexView weexView;

        /**
         * Sets up the embedded weex view once per holder: a fixed code name, the caller's remove
         * listener, and registration with TransformerWeexHelper when the context is an Activity.
         */
        public WeexSpaceViewHolder(View itemView, RemoveListener removeListener) {
            super(itemView);
            weexView = (TransformerWeexView)itemView.findViewById(R.id.weex_view);
            weexView.setCodeName("vcart_cybertron_space");
            weexView.setRemoveListener(removeListener);
            // Registration takes an Activity, so a holder whose context is not an Activity skips
            // it.
            if (itemView.getContext() instanceof Activity) {
                TransformerWeexHelper.getInstance().registerWeexView((Activity)itemView.getContext(), weexView);
            }
        }
    }

    /**
     * 头部推荐位
     */
    public static class HeadRecommendAdapter extends DelegateAdapter.Adapter<WeexSpaceViewHolder> {

        /**
         * Handed to each holder this adapter creates, which passes it to its weex view through
         * setRemoveListener.
         */
        private RemoveListener removeListener;

        public HeadRecommendAdapter(RemoveListener removeListener){
            this.removeListener = removeListener;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @Override
        public WeexSpaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            WeexSpaceViewHolder weexSpaceViewHolder = new WeexSpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_head_recommend,parent,false),removeListener);
            return weexSpaceViewHolder;
        }

        /**
         * The weex view is fully set up in the holder constructor, so nothing changes per bind.
         */
        @Override
        public void onBindViewHolder(final WeexSpaceViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return ViewType.CART_TRAMPOLINE;
        }
    }

    /**
     * 推荐商品列表（含红包、banner 和 weex 位）
     */
    public static class RecommendAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
        /**
         * Set by the coupon request in the four-argument constructor and read when an envelope
         * holder is created, to decide whether it is shown or collapsed.
         */
        public boolean hasCoupon;
        /**
         * Most recent coupon response; holders created before the request answers load with null.
         */
        private CouponResp couponResp;
        //推荐分桶命中时为1，使用新样式
        private int recommendStyle;
        /**
         * Limits envelopeClose to one post per adapter instance, however often the envelope row is
         * rebound; nothing in this class resets it.
         */
        public boolean envelopeCloseNotified = false;
        protected CartActionListener listener;
        /**
         * Receives each coupon response; the constructor's callback calls it without a null check,
         * so the four-argument constructor needs a non-null listener.
         */
        public RequestListener requestListener;
        public List<RecommendItemModel> items;

        /**
         * Starts the coupon request at construction through a temporary RedEnvelopeViewHolder;
         * when it answers, hasCoupon is set, the response goes to requestListener, and only then
         * is it cached in couponResp.
         */
        public RecommendAdapter(Context context, CartActionListener listener, final RequestListener requestListener,
                                List<RecommendItemModel> items) {
            this.listener = listener;
            this.requestListener = requestListener;
            this.items = items;
            // hasCoupon becomes true only for a non-null response with a non-empty
            // cashCouponDetailList. requestListener runs before couponResp is stored, so code it
            // triggers still sees the previous response on this adapter.
            new RedEnvelopeViewHolder(context).load("vcart", null, new RequestListener() {
                @Override
                public void onResponse(CouponResp resp) {
                    if (resp != null && !CollectionUtil.isEmpty(resp.cashCouponDetailList)) {
                        RecommendAdapter.this.hasCoupon = true;
                    } else {
                        RecommendAdapter.this.hasCoupon = false;
                    }
                    requestListener.onResponse(resp);
                    RecommendAdapter.this.couponResp = resp;
                }
            });
        }

        /**
         * Leaves listener and requestListener null and hasCoupon false, and sends no coupon
         * request.
         */
        public RecommendAdapter(List<RecommendItemModel> items) {
            this.items = items;
        }

        /**
         * Appends to the list passed at construction, so that list must be mutable; a null
         * argument is ignored.
         */
        public void addItems(List<RecommendItemModel> list) {
            if (list == null) {
                return;
            }
            items.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Replaces the contents in place instead of swapping the reference, so any other holder of
         * the same list sees the new contents; null leaves the list untouched.
         */
        public void setItems(List<RecommendItemModel> list) {
            if (list == null) {
                return;
            }
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // 10dp padding on each side of a two-column staggered grid, converted with the
            // application context rather than the host's.
            int padding = DensityUtils.dip2px(AppUtil.getAppContext(), 10.0F);
            StaggeredGridLayoutHelper helper = new StaggeredGridLayoutHelper(2);
            helper.setPaddingLeft(padding);
            helper.setPaddingRight(padding);
            return helper;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ViewType.NEW_RED_ENVELOPE:
                    NewRedEnvelopeViewHolder envelopeHolder = new NewRedEnvelopeViewHolder(parent,
                            LayoutInflater.from(parent.getContext()));
                    // Loads with the cached couponResp, which is still null if the coupon request
                    // has not answered.
                    envelopeHolder.load("vcart", couponResp, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.goToGuessLike();
                        }
                    });
                    // Without a coupon the holder is hidden and given 0x0 layout params so it
                    // takes no space; onBindViewHolder then sees GONE and drops the placeholder
                    // from items.
                    if (hasCoupon) {
                        envelopeHolder.setVisibility(View.VISIBLE);
                    } else {
                        envelopeHolder.setVisibility(View.GONE);
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, 0);
                        envelopeHolder.itemView.setLayoutParams(params);
                    }
                    envelopeHolder.setMargin(true);
                    return envelopeHolder;
                case ViewType.RECOMMEND_BANNER:
                    return new RecommendBannerViewHolder(parent, LayoutInflater.from(parent.getContext()));
                case ViewType.RECOMMEND_WEEX:
                    return new WeexViewHolder(parent, "order_guessLike_cybertron_space");
                default:
                    // recommendStyle is set from getItemViewType. onBindViewHolder picks the cast
                    // from the holder's class, so holders created before the switch still bind.
                    if (recommendStyle == 1) {
                        return new StaggeredRecommendV1ViewHolder(parent, LayoutInflater.from(parent.getContext()));
                    }
                    return new StaggeredRecommendViewHolder(parent, LayoutInflater.from(parent.getContext()));
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            // The type is worked out from items, not from the holder; getItemViewType can also set
            // recommendStyle as it runs.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case ViewType.RECOMMEND_ITEM:
                    if (holder instanceof StaggeredRecommendV1ViewHolder) {
                        ((StaggeredRecommendV1ViewHolder) holder).setData(items.get(position), true);
                    } else {
                        ((StaggeredRecommendViewHolder) holder).setData(items.get(position), true);
                    }
                    // Each recommendation bind schedules guessLikeBtnClose 200 ms later, so the
                    // listener is called once per bound item while the list scrolls, not once in
                    // all.
                    holder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.guessLikeBtnClose();
                            }
                        }
                    }, 200L);
                    break;
                case ViewType.NEW_RED_ENVELOPE:
                    if (holder.itemView.getVisibility() == View.GONE) {
                        //没有红包时，把占位项从列表中移除
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs after the current layout pass, because changing the list
                                // and calling notifyDataSetChanged from inside onBindViewHolder
                                // would happen while RecyclerView is laying out. position is the
                                // one captured at bind time. The guard checks that it is still in
                                // range and still holds the envelope placeholder.
                                if (!CollectionUtil.isEmpty(items) && items.size() > position
                                        && items.get(position) instanceof RedEnvelopeDO) {
                                    items.remove(position);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                    }
                    // Only a visible envelope triggers envelopeClose, and only on its first bind,
                    // because the flag stays set afterwards.
                    if (holder.itemView.getVisibility() == View.VISIBLE && !envelopeCloseNotified) {
                        envelopeCloseNotified = true;
                        holder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.envelopeClose();
                            }
                        }, 200L);
                    }
                    break;
                case ViewType.RECOMMEND_BANNER:
                    ((RecommendBannerViewHolder) holder).setData(items.get(position), true);
                    break;
                case ViewType.RECOMMEND_WEEX:
                    ((WeexViewHolder) holder).setData(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // items must be non-null here; unlike OthersBuyAdapter and PersonalRecommendAdapter
            // there is no null fallback.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Checked in order: a RedEnvelopeDO is the envelope row, any model with viewType 3 is
            // a banner, a WeexItemDO is the weex slot, and everything else is a recommendation
            // item.
            if (items.get(position) instanceof RedEnvelopeDO) {
                return ViewType.NEW_RED_ENVELOPE;
            }
            if (items.get(position).viewType == 3) {
                return ViewType.RECOMMEND_BANNER;
            }
            if (items.get(position) instanceof WeexItemDO) {
                return ViewType.RECOMMEND_WEEX;
            }
            // Sets the style flag but never clears it: once any item whose bucket info matches has
            // been typed, item holders created afterwards use the V1 style.
            if (RecommendItemModel.isRecommendBucket(items.get(position).bucketInfo)) {
                recommendStyle = 1;
            }
            return ViewType.RECOMMEND_ITEM;
        }
    }

    /**
     * 推荐头部、列表底部和其他商品标题
     */
    public static class SectionAdapter extends DelegateAdapter.Adapter<SimpleViewHolder> {
        /**
         * Count shown in the other-items title; zero leaves the parenthesised number out.
         */
        private int otherCount = 0;
        /**
         * Chooses which of three layouts the single row inflates; any other value makes
         * onCreateViewHolder return null.
         */
        public int viewType;

        public SectionAdapter(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ViewType.RECOMMEND_HEADER:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_recommend_header, parent, false);
                    return new SimpleViewHolder(headerView);
                case ViewType.LIST_FOOTER:
                    View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_list_footer, parent, false);
                    return new SimpleViewHolder(footerView);
                case ViewType.OTHER_CART:
                    View otherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_list_other_cart, parent, false);
                    return new SimpleViewHolder(otherView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // Only the other-cart row has text that changes; the header and footer layouts are
            // bound as inflated.
            if (viewType == ViewType.OTHER_CART) {
                // Example: otherCount 3 appends "(3)" to the title, and 0 leaves the bare title.
                String title = otherCount != 0 ? "购物车其他商品(" + otherCount + ")" : "购物车其他商品";
                ((TextView) holder.itemView.findViewById(R.id.tv_others_cart)).setText(title);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        /**
         * Stores the value only; a title already on screen updates after the adapter is notified.
         */
        public void setOtherCount(int otherCount) {
            this.otherCount = otherCount;
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * 红包入口
     */
    public static class RedEnvelopeAdapter extends DelegateAdapter.Adapter<RedEnvelopeViewHolder> {
        public boolean hasCoupon;
        private CouponResp couponResp;
        public boolean envelopeCloseNotified = false;
        protected CartActionListener listener;
        public RequestListener requestListener;

        /**
         * Uses the same coupon request as RecommendAdapter: fired at construction through a
         * temporary holder, with hasCoupon and couponResp updated when it answers, the cache only
         * after requestListener has run.
         */
        public RedEnvelopeAdapter(Context context, CartActionListener listener, final RequestListener requestListener) {
            this.listener = listener;
            this.requestListener = requestListener;
            new RedEnvelopeViewHolder(context).load("vcart", null, new RequestListener() {
                @Override
                public void onResponse(CouponResp resp) {
                    if (resp != null && !CollectionUtil.isEmpty(resp.cashCouponDetailList)) {
                        RedEnvelopeAdapter.this.hasCoupon = true;
                    } else {
                        RedEnvelopeAdapter.this.hasCoupon = false;
                    }
                    requestListener.onResponse(resp);
                    RedEnvelopeAdapter.this.couponResp = resp;
                }
            });
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @Override
        public RedEnvelopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Built straight from the context rather than inflated, and loaded with the cached
            // response; a holder created before the request answers gets null data.
            RedEnvelopeViewHolder holder = new RedEnvelopeViewHolder(parent.getContext());
            holder.load("vcart", couponResp, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.goToGuessLike();
                }
            });
            // Visibility is decided once, at creation; a later change of hasCoupon affects only
            // holders created after it.
            if (hasCoupon) {
                holder.setVisibility(View.VISIBLE);
            } else {
                holder.setVisibility(View.GONE);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, 0);
                holder.itemView.setLayoutParams(params);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RedEnvelopeViewHolder holder, int position) {
            // The first bind of a visible envelope schedules envelopeClose 200 ms later; later
            // binds do nothing because the flag stays set.
            if (holder.itemView.getVisibility() == View.VISIBLE && !envelopeCloseNotified) {
                envelopeCloseNotified = true;
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.envelopeClose();
                    }
                }, 200L);
            }
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return ViewType.RED_ENVELOPE;
        }
    }

    /**
     * 个性化推荐商品的 view holder
     */
    public static class PersonalRecommendViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topContent;
        private LinearLayout itemContent;
        private WDImageView headImage;
        private TextView nameText;
        private LinearLayout contentCenter;
        private TextView familiarCountText;
        private TextView tagText;
        private TextView priceText;
        private LinearLayout experienceContent;
        private WDImageView experienceHead;
        private TextView experienceNameText;
        private TextView experienceDesText;

        public PersonalRecommendViewHolder(View itemView) {
            super(itemView);
            topContent = (LinearLayout)itemView.findViewById(R.id.top_content);
            itemContent = (LinearLayout)itemView.findViewById(R.id.item_content);
            headImage = (WDImageView)itemView.findViewById(R.id.wdiv_head);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            contentCenter = (LinearLayout)itemView.findViewById(R.id.content_center);
            familiarCountText = (TextView)itemView.findViewById(R.id.tv_num_return_custom);
            tagText = (TextView)itemView.findViewById(R.id.new_custom_tag_tv);
            priceText = (TextView)itemView.findViewById(R.id.tv_price);
            experienceContent = (LinearLayout)itemView.findViewById(R.id.experience_content);
            experienceHead = (WDImageView)itemView.findViewById(R.id.experience_head_wdiv);
            experienceNameText = (TextView)itemView.findViewById(R.id.experience_name_tv);
            experienceDesText = (TextView)itemView.findViewById(R.id.experience_des_tv);

            //屏蔽掉topbar的点击
            topContent.setClickable(false);
        }

        /**
         * position and isLast come from the adapter: only position 0 shows the section top bar,
         * and only the last row gets the rounded-bottom background that closes the list's card.
         */
        public void bind(int position, final GetRecommendByServiceResponse.ItemInfo item, boolean isLast) {
            topContent.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (isLast) {
                itemContent.setBackgroundResource(R.drawable.lib_transaction_bg_white_bottom_radiu);
            } else {
                // Rows that are not last are set back to white because a recycled holder may still
                // carry the rounded background from an earlier last row.
                itemContent.setBackgroundColor(0xFFFFFFFF);
            }

            headImage.load(item.headImg);
            nameText.setText(item.itemTitle);
            familiarCountText.setText(item.familiarCnt + "位回头客");
            if (TextUtils.isEmpty(item.promotionName)) {
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(item.promotionName);
            }
            priceText.setText("￥" + TransactionUtil.doublePrecision("" + item.price / 100.0));

            // The experience block needs all three of nickname, content and avatar; if any is
            // empty the whole block is hidden.
            if (TextUtils.isEmpty(item.commentNick) || TextUtils.isEmpty(item.commentContent) || TextUtils.isEmpty(item.commentHead)) {
                experienceContent.setVisibility(View.GONE);
            } else {
                experienceContent.setVisibility(View.VISIBLE);
                experienceHead.load(item.commentHead);
                experienceNameText.setText(item.commentNick);
                experienceDesText.setText("推荐：" + item.commentContent);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(itemView.getContext())
                            .toUri("weidianbuyer://wdb/buyer_tips_feed?itemId=" + item.itemId);
                    Map<String, String> params = new HashMap<>();
                    params.put("shopId", "" + item.shopId);
                    params.put("itemId", "" + item.itemId);
                    params.put("adsk", "" + item.adsk);
                    params.put("spoor", "" + item.spoor);
                    params.put("cardType", "1");

                    //埋点
                    WDUT.commitClickEvent("cart_recitem", params);
                }
            });
        }
    }

    /**
     * 个性化推荐商品列表
     */
    public static class PersonalRecommendAdapter extends DelegateAdapter.Adapter<PersonalRecommendViewHolder> {
        public List<GetRecommendByServiceResponse.ItemInfo> items;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public PersonalRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lib_transaction_cart_personal_custom_recommend, parent, false);
            return new PersonalRecommendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PersonalRecommendViewHolder holder, int position) {
            // isLast compares with getItemCount() - 1; with 4 items only position 3 gets the
            // rounded bottom.
            holder.bind(position, items.get(position), position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Unlike OthersBuyAdapter.setItems this does not notify, so the caller must refresh the
         * adapter itself.
         */
        public void setItems(List<GetRecommendByServiceResponse.ItemInfo> items) {
            this.items = items;
        }
    }

    /**
     * 通用的简单 view holder
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 过期商品底部的清空按钮
     */
    public static class ClearFooterViewHolder extends RecyclerView.ViewHolder {
        public TextView clearText;
        public ClearFooterViewHolder(View itemView) {
            super(itemView);
            clearText = (TextView) itemView.findViewById(R.id.item_footer_clear);
        }
    }

    public static class PromotionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView descText;
        public TextView gotoText;
        /**
         * Private, but ShopCartAdapter sets it because both sit in the same outer class; partition
         * promotion rows show it and shop promotion rows hide it.
         */
        private View topDivider;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.txt_acname);
            descText = (TextView)itemView.findViewById(R.id.txt_acdesc);
            gotoText = (TextView)itemView.findViewById(R.id.goto_addon);
            topDivider = itemView.findViewById(R.id.top_divider);
        }
    }

    public static class ShopHeaderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox selectBox;
        public TextView couponText;
        public TextView titleText;
        /**
         * Gets the shop selection click listener, which may be null; the checkbox's checked state
         * is set from the model on every bind.
         */
        public View selectArea;

        public ShopHeaderViewHolder(View itemView) {
            super(itemView);
            selectBox = (AppCompatCheckBox)itemView.findViewById(R.id.shop_select);
            titleText = (TextView)itemView.findViewById(R.id.dialog_title);
            couponText = (TextView)itemView.findViewById(R.id.shop_get_coupon);
            selectArea = itemView.findViewById(R.id.shop_select_area);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EditMode {
    }

    /**
     * Source-retained IntDef over the outer adapters' view type ids, so lint can flag a raw int
     * passed where one of them is expected. None of these values collide with the nested
     * ShopCartAdapter ids (100, 101, 107, 119) or ExpireCartAdapter ids (102, 103).
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {ViewType.CART_EMPTY, ViewType.RECOMMEND_HEADER, ViewType.RECOMMEND_ITEM,
            ViewType.LIST_FOOTER, ViewType.CART_TIP, ViewType.CART_FOOTER, ViewType.RED_ENVELOPE,
            ViewType.CART_TRAMPOLINE, ViewType.OTHER_CART, ViewType.NEW_RED_ENVELOPE,
            ViewType.RECOMMEND_BANNER, ViewType.RECOMMEND_WEEX})
    public @interface ViewType {
        int CART_EMPTY = 99;
        int RECOMMEND_HEADER = 104;
        int RECOMMEND_ITEM = 105;
        int LIST_FOOTER = 106;
        int CART_TIP = 108;
        int CART_FOOTER = 110;
        int RED_ENVELOPE = 112;
        int CART_TRAMPOLINE = 114;
        int OTHER_CART = 115;
        int NEW_RED_ENVELOPE = 116;
        int RECOMMEND_BANNER = 117;
        int RECOMMEND_WEEX = 118;
    }

    /**
     * 店铺内商品的 view holder
     */
    public static class ShopItemViewHolder extends RecyclerView.ViewHolder {
        public ShoppingItemView shoppingItemView;

        public ShopItemViewHolder(View itemView) {
            super(itemView);
            shoppingItemView = (ShoppingItemView) itemView.findViewById(R.id.cart_item);
        }
    }

    /**
     * 过期物品的view holder
     */
    public static class ExpireItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topContent;
        public ExpireGoodsItemView expireItem;
        public View dividerLine;

        public Button deleteButton;
        private SwipeLayout swipeLayout;

        /**
         * One manager shared by every item holder of the adapter, so opening one row can close the
         * others.
         */
        public SwipeItemRecyclerMangerImpl swipeManager;

        public ExpireItemViewHolder(View itemView, SwipeItemRecyclerMangerImpl swipeManager) {
            super(itemView);
            topContent = (LinearLayout)itemView.findViewById(R.id.top_content);
            expireItem = (ExpireGoodsItemView) itemView.findViewById(R.id.expire_item);
            this.swipeManager = swipeManager;
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            deleteButton = (Button) itemView.findViewById(R.id.wdb_btn_delete);
            //删除按钮默认隐藏
            deleteButton.setVisibility(View.GONE);

            dividerLine = itemView.findViewById(R.id.expire_item_divider_line);
            // Must run after swipeLayout and swipeManager are assigned, since setupSwipe and its
            // listener read both.
            setupSwipe(itemView);
        }

        /**
         * 侧滑设置
         * @param view
         */
        private void setupSwipe(View view){
            // Tapping an open row closes it, and with left swipe disabled only the right-side menu
            // can be revealed.
            swipeLayout.setClickToClose(true);

            //禁止左侧滑出
            swipeLayout.setLeftSwipeEnabled(false);

            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // Keeps at most one row open: opening this row closes every other row the
                    // shared manager tracks.
                    swipeManager.closeAllExcept(layout);
                }
            });
        }
    }

    /**
     * 店铺及其商品的 adapter
     */
    public static class ShopCartAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        protected CartActionListener listener;
        protected DelegateAdapter delegate;
        /**
         * Shared cart response, handed back to the listener through cartPayChanged after selection
         * changes or deletions.
         */
        public QueryCartProxyRespDTO2 cartResp;
        /**
         * Source model for this shop. Selection flags, counts and partition lists are changed in
         * place, and items is derived from it by buildItems.
         */
        public ShopItemModel2 shopItem;
        /**
         * Rows in display order: an optional shop header, shop-level acts, then for each partition
         * an optional promotion row followed by its items. getItemViewType tells them apart with
         * instanceof.
         */
        public ArrayList<Object> items = new ArrayList<>();

        /**
         * Passed to each item view on bind; setEditMode only stores it, so rows already on screen
         * change after a notify.
         */
        private boolean editMode = false;//是否是编辑模式
        /**
         * Pairs of item id to SKU id, used on first entry to preselect matching items.
         */
        private Map<String, String> skuFilter = new HashMap<>();

        public ShopCartAdapter(DelegateAdapter parent, ShopItemModel2 shopItem,
                               QueryCartProxyRespDTO2 cartResp, CartActionListener listener) {
            this.delegate = parent;
            this.shopItem = shopItem;
            this.cartResp = cartResp;
            this.listener = listener;
            // items is built once, here. Later changes to shopItem.partitions are copied into
            // items by hand in onSkuChanged and removeFromCart rather than by rebuilding.
            buildItems();
        }

        /**
         * Example: partitions P1 (with promotion, items a, b) and P2 (no promotion, item c) plus
         * one act give [shop, act, P1, a, b, c]. If the first item of the first partition has
         * experience set, the header and acts are left out, giving [P1, a, b, c].
         */
        private void buildItems() {
            items.clear();
            //店铺头部
            if (!CollectionUtil.isEmpty(shopItem.partitions) && !firstItemHasExperience()) {
                items.add(shopItem);
            }

            if (!CollectionUtil.isEmpty(shopItem.acts) && !firstItemHasExperience()) {
                items.addAll(shopItem.acts);
            }

            if (!CollectionUtil.isEmpty(shopItem.partitions)) {
                //店铺下的分组活动和商品
                for (ItemPartitionDetail itemDetail : shopItem.partitions) {
                    // A partition row is added only when it has promotion data and at least one
                    // item, so bindPartitionPromotion can read cartPartitionActs.
                    if (itemDetail.cartPartitionActs != null && !CollectionUtil.isEmpty(itemDetail.itemList)) {
                        items.add(itemDetail);
                    }
                    if (!CollectionUtil.isEmpty(itemDetail.itemList)) {
                        items.addAll(itemDetail.itemList);
                    }
                }
            }
        }

        /**
         * 设置商品到达凑单链接和标签
         */
        public void applyPromotions(List<RefreshCartPromotionResp.RefreshShopPromotion> shopPromotions) {
            if (CollectionUtil.isEmpty(items)) {
                return;
            }
            // The shop's group id is taken only from the first row. If that row is not a header,
            // because there are no partitions or the first item has experience, the lookup uses an
            // empty id.
            Object o = items.get(0);
            String shopId = (o instanceof ShopItemModel2) ? ((ShopItemModel2) o).groupId : "";
            RefreshCartPromotionResp.RefreshShopPromotion shopPromotion = findShopPromotion(shopId, shopPromotions);
            // Only changes the models; the caller must notify the adapter for the rows to redraw.
            for (Object item : items) {
                if (item instanceof ItemPartitionDetail) {
                    ItemPartitionDetail partition = (ItemPartitionDetail) item;
                    if (shopPromotion != null) {
                        partition.refreshPartitionAct = findPartitionAct(partition.partitionId, shopPromotion.partitionActs);
                    } else {
                        partition.refreshPartitionAct = null;
                    }
                } else if (item instanceof ShopItemModel2) {
                    // isDisplayCoupon is left as it was when no promotion matches the shop, while
                    // partitions have refreshPartitionAct reset to null in that case.
                    if (shopPromotion != null) {
                        ((ShopItemModel2) item).isDisplayCoupon = shopPromotion.showCoupon ? 1 : 0;
                    }
                }
            }
        }

        /**
         * Returns the first promotion whose groupId equals shopId, or null for a null or empty
         * list or when none matches.
         */
        private RefreshCartPromotionResp.RefreshShopPromotion findShopPromotion(String shopId,
                                                                                List<RefreshCartPromotionResp.RefreshShopPromotion> shopPromotions) {
            if (!CollectionUtil.isEmpty(shopPromotions)) {
                for (RefreshCartPromotionResp.RefreshShopPromotion shopPromotion : shopPromotions) {
                    if (shopPromotion.groupId.equals(shopId)) {
                        return shopPromotion;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the act of the first holder whose partitionId equals the given id, or null for a
         * null or empty list or when none matches.
         */
        private PartitionAct findPartitionAct(String partitionId, List<RefreshCartPromotionResp.PartitionActsHolder> partitionActsHolders) {
            if (!CollectionUtil.isEmpty(partitionActsHolders)) {
                for (RefreshCartPromotionResp.PartitionActsHolder holder : partitionActsHolders) {
                    if (holder.partitionId.equals(partitionId)) {
                        return holder.partitionAct;
                    }
                }
            }
            return null;
        }

        /**
         * True when the first item of the first partition has experience data; buildItems then
         * leaves out the shop header and acts.
         */
        private boolean firstItemHasExperience() {
            return !CollectionUtil.isEmpty(shopItem.partitions) && !CollectionUtil.isEmpty(shopItem.partitions.get(0).itemList)
                    && shopItem.partitions.get(0).itemList.get(0).experience != null;
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ViewType.SHOP_HEADER:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_shop_header, parent, false);
                    return new ShopHeaderViewHolder(headerView);
                case ViewType.SHOP_ITEM:
                    View shopItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_shop_item, parent, false);
                    return new ShopItemViewHolder(shopItemView);
                // Shop acts and partition promotions share one layout; bindPromotion tells them
                // apart by model class.
                case ViewType.SHOP_SUB_PROMOTION:
                case ViewType.SHOP_PROMOTION:
                    View promotionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_shop_promotion, parent, false);
                    return new PromotionViewHolder(promotionView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch(viewType) {
                case ViewType.SHOP_HEADER:
                    bindShopHeader((ShopHeaderViewHolder)holder, position);
                    break;
                case ViewType.SHOP_ITEM:
                    //设置是否是编辑模式
                    bindItemView((ShopItemViewHolder)holder, (ItemCartModel2)items.get(position), position, editMode);
                    break;
                case ViewType.SHOP_SUB_PROMOTION:
                case ViewType.SHOP_PROMOTION:
                    bindPromotion((PromotionViewHolder)holder, items.get(position));
                    break;
            }
        }

        /**
         * Binds by the adapter-local position with the same dispatch as onBindViewHolder.
         */
        protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
            int viewType = getItemViewType(position);
            switch(viewType) {
                case ViewType.SHOP_HEADER:
                    bindShopHeader((ShopHeaderViewHolder)holder, position);
                    break;
                case ViewType.SHOP_ITEM:
                    //设置是否是编辑模式
                    bindItemView((ShopItemViewHolder)holder, (ItemCartModel2)items.get(position), position, editMode);
                    break;
                case ViewType.SHOP_SUB_PROMOTION:
                case ViewType.SHOP_PROMOTION:
                    bindPromotion((PromotionViewHolder)holder, items.get(position));
                    break;
            }
        }

        /**
         * A null or empty map is ignored rather than clearing the current filter, so a filter once
         * set stays until a non-empty map replaces it.
         */
        public void setSkuFilter(Map<String, String> skuFilter) {
            if (skuFilter != null && !skuFilter.isEmpty()) {
                this.skuFilter.clear();
                this.skuFilter.putAll(skuFilter);
            }
        }

        /**
         * Binds one item row and wires its selection, count and SKU handlers, the long-press
         * dialog and first-entry preselection. position is captured by these closures at bind
         * time, so it can differ from the row's index after earlier rows are removed.
         */
        private void bindItemView(ShopItemViewHolder itemHolder, final ItemCartModel2 item, final int position, boolean isEditMode) {
            itemHolder.shoppingItemView.setData(item, isEditMode);
            // The view gets two modes: the adapter-wide editMode as setData's flag, and the shop
            // model's own editMode as its show mode.
            itemHolder.shoppingItemView.setShowMode(shopItem.editMode);
            // Only the adapter's last row gets the rounded-bottom background that closes the shop
            // card.
            itemHolder.shoppingItemView.setItemContentBackgroundResource(position == items.size() - 1 ? R.drawable.lib_transaction_bg_white_bottom_radiu : R.color.lib_transaction_white);
            itemHolder.shoppingItemView.setItemSelListener(new ShoppingItemView.ItemSelListener() {
                @Override
                public void onItemSelected() {
                    // Selects the shop once every item in every partition is selected. Example:
                    // with a and b selected and c not, the shop stays unselected; selecting c
                    // leaves no unselected item, so isShopSel becomes true and the header redraws.
                    if (!shopItem.isShopSel) {
                        //商品有一个未选的 店铺的不选就不选中
                        boolean isAllChecked = true;
                        for (ItemPartitionDetail itemDetail : shopItem.partitions) {
                            for (ItemCartModel2 item : itemDetail.itemList) {
                                if (!item.isItemSel) {
                                    isAllChecked = false;
                                    break;
                                }
                            }
                        }

                        if (isAllChecked) {
                            //所有的商品都选中了 店铺的状态自动选中
                            shopItem.isShopSel = true;
                            notifyDataSetChanged();
                        }
                    }

                    // Count and pay changes are reported on every selection, even when the shop
                    // flag did not change.
                    notifyCartChanged();

                    Map<String, String> params = new HashMap<>(2);
                    params.put("shopId",shopItem.shopId);
                    params.put("itemId",item.itemId);
                    TransactionUtil.commitClickEvent("cart_check_item",params);
                }

                @Override
                public void onItemDeselected() {
                    // Deselecting any item clears the shop flag at once; no scan is needed.
                    if (shopItem.isShopSel) {
                        //商品有一个未选的 店铺的不选就不选中
                        shopItem.isShopSel = false;
                        notifyDataSetChanged();
                    }

                    notifyCartChanged();
                }
            });

            itemHolder.shoppingItemView.setNumChangeListener(new ShoppingItemView.NumChangeListener() {
                @Override
                public void onNumChanged(int count) {
                    // The previous count is kept in lastSkuCount before the new one is stored,
                    // then the new count goes to the listener with the bind-time position.
                    item.lastSkuCount = item.count;
                    item.count = count;
                    if (null != listener) listener.cartSkuChanged(ShopCartAdapter.this, item, shopItem, position, count);
                }

                @Override
                public boolean onSkuChangeRequest(SkuEvent s) {
                    // Decides whether switching to the chosen SKU may go ahead. A probe holding
                    // only itemId and skuId is looked up with indexOf, which matches through
                    // ItemCartModel2.equals; no row found means the SKU is not in the cart yet, so
                    // the change is allowed.
                    ItemCartModel2 model = new ItemCartModel2();
                    if (s != null && s.skuModel != null) {
                        model.skuId = s.skuModel.skuId;
                        model.itemId = item.itemId;
                    }

                    int targetIndex = items.indexOf(model);
                    if (targetIndex == -1) {
                        return true;
                    }

                    ItemCartModel2 targetItem = (ItemCartModel2)items.get(targetIndex);
                    // If the found row's toString equals this item's, the change is allowed
                    // without a stock check; otherwise both counts together must fit the stock, as
                    // checkSkuStock decides.
                    if (!item.toString().equals(targetItem.toString())) {
                        return checkSkuStock(itemHolder.itemView.getContext(), s, item, targetItem);
                    } else {
                        return true;
                    }
                }

                /**
                 * 规格调整后的回调处理
                 */
                @Override
                public void onSkuChanged() {
                    // After a SKU switch this item may now equal another row; differing first and
                    // last indexes mean a duplicate exists. Example: item with count 2 now equals
                    // a row with count 3, so item ends with count 5 and the other row is removed
                    // from items and then from the partition list.
                    int originIndex = items.indexOf(item);
                    int lastIndex = items.lastIndexOf(item);

                    // The count before any merge; cartSkuChanged receives it as originCount.
                    int lastCount = item.count;
                    //检查是否有重复数据，判断有几条.
                    if (originIndex != lastIndex) {
                        ItemCartModel2 lastItem = (ItemCartModel2)items.get(lastIndex);
                        ItemCartModel2 originItem = (ItemCartModel2)items.get(originIndex);

                        if (item.toString().equals(lastItem.toString())) {
                            item.count = item.count + originItem.count;
                            items.remove(originIndex);
                            notifyItemRemoved(originIndex);
                        } else {
                            item.count = item.count + lastItem.count;
                            items.remove(lastIndex);
                            notifyItemRemoved(lastIndex);

                        }

                        // The merged item is bound again at once so its row shows the summed
                        // count.
                        itemHolder.shoppingItemView.setData(item, isEditMode);

                        //直接合并
                        for (ItemPartitionDetail detail : shopItem.partitions) {
                            // Mirrors the merge in the partition model. It drops the duplicate
                            // from the first partition where the item is found twice, then stops.
                            int itemIndex = detail.itemList.indexOf(item);
                            int lastItemIndex = detail.itemList.lastIndexOf(item);
                            if (itemIndex != lastItemIndex) {
                                ItemCartModel2 lastPartitionItem = detail.itemList.get(lastItemIndex);
                                if (item.toString().equals(lastPartitionItem.toString())) {
                                    detail.itemList.remove(itemIndex);
                                } else {
                                    detail.itemList.remove(lastItemIndex);
                                }
                                break;
                            }

                        }
                    } else {
                        // No duplicate was found, so a full redraw is all that is needed.
                        notifyDataSetChanged();
                    }

                    // A SKU change can change canOrder, so shop selectability is worked out again,
                    // and the adapter redraws only when it flips.
                    boolean hasOrderableItem = hasOrderableItem(shopItem);
                    if (hasOrderableItem != shopItem.canSel) {
                        shopItem.canSel = hasOrderableItem;
                        notifyDataSetChanged();
                    }

                    if (null != listener) listener.cartSkuChanged(ShopCartAdapter.this, item, shopItem, position, lastCount);
                }
            });

            // Shared by four views of the row, so a long press anywhere on it opens the same
            // dialog; it returns false, so the long click is reported as not consumed.
            View.OnLongClickListener longClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The analytics params stay empty when item is null.
                    Map<String, String> params = new HashMap<>(3);
                    if (item != null) {
                        params.put("shopId", item.shopId);
                        params.put("itemId", item.itemId);
                    }
                    TransactionUtil.commitClickEvent("cart_similar", params);
                    LongClickDialog dialog = new LongClickDialog(v.getContext());
                    dialog.setListener(new LongClickDialog.OnDialogActionListener() {
                        @Override
                        public void onDeleteClick(View v) {
                            // Deletes using the cart id and the position captured when this row
                            // was bound.
                            deleteItem(item, item.id, position);
                        }

                        @Override
                        public void onFindSimilarClick(View v) {
                            String itemId = item.itemId;
                            Map<String, String> params = new HashMap<>(1);
                            params.put("itemId", itemId);
                            TransactionUtil.commitClickEvent("cart_uneffect_similar", params);

                            // Opens the similar-items screen, passing the item id under the same
                            // extra key the invalid-item list uses.
                            Intent intent = new Intent(v.getContext(), FindSimilarItemActivity.class);
                            intent.putExtra("expire_item_id", itemId);
                            v.getContext().startActivity(intent);
                        }
                    });
                    dialog.show();
                    return false;
                }
            };
            itemHolder.shoppingItemView.findViewById(R.id.ll_item_parent).setOnLongClickListener(longClick);
            itemHolder.shoppingItemView.itemImageView.setOnLongClickListener(longClick);
            itemHolder.shoppingItemView.propertyView.setOnLongClickListener(longClick);
            itemHolder.shoppingItemView.setOnLongClickListener(longClick);

            itemHolder.shoppingItemView.setDelCartShopListener(new ShoppingItemView.DelCartShopListener() {
            });

            // 首次进入时，选中与过滤条件一致的商品
            if (ShoppingCartFragment.isFirstEnter) {
                // The static flag is cleared once an item matching the filter is selected.
                for (Map.Entry<String, String> entry : skuFilter.entrySet()) {
                    // Example: filter {A: S1}. Item A with skuId S1 matches, item A with skuId S2
                    // is skipped, and item A with skuId "0" or with an empty filter SKU matches on
                    // item id alone.
                    String filterItemId = entry.getKey();
                    String filterSkuId = entry.getValue();
                    if (!TextUtils.isEmpty(filterItemId) && filterItemId.equals(item.itemId)) {
                        if (!TextUtils.isEmpty(filterSkuId) && !TextUtils.equals(item.skuId, "0")) {
                            if (!filterSkuId.equals(item.skuId)) {
                                // skuId不一致
                                continue;
                            }
                        }
                        // Clearing the shared static flag first stops later rows and other shop
                        // adapters from preselecting, so only the first matching row bound gets
                        // selected.
                        ShoppingCartFragment.isFirstEnter = false;
                        itemHolder.shoppingItemView.selectItem();
                        notifyCartChanged();
                        // Returns after the first match, so one item is selected at most once per
                        // bind.
                        return;
                    }
                }
            }
        }

        /**
         * 删除购物车内商品
         * @param item
         * @param id
         * @param position
         */
        private void deleteItem(ItemCartModel2 item, String id, final int position){
            DeleteCartProxyReqDTO2 deleteProxy = new DeleteCartProxyReqDTO2();
            ArrayList<String> idList = new ArrayList<>();
            idList.add(id);
            deleteProxy.idList = idList;
            ThorService.getCartThorServer().deleteCart(deleteProxy, new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus status, Boolean data) {
                    TransactionUtil.showToast(WdTransaction.getInstance().getContext().getResources().getString(R.string.lib_transaction_item_del_success));
                    removeFromCart();
                }

                @Override
                public void onFailure(ThorException e) {
                    TransactionUtil.showToast(WdTransaction.getInstance().getContext().getResources().getString(R.string.lib_transaction_item_del_failed));
                }

                /**
                 * 从购物车移除
                 */
                private void removeFromCart() {
                    //判断是否是选中状态
                    boolean wasSelected = item.isItemSel;

                    // If this is the only item in the shop's only partition, the whole shop goes
                    // through removeShop and items is left as is; otherwise the item leaves the
                    // partitions and its row is removed.
                    if (shopItem.partitions.size() == 1 && shopItem.partitions.get(0).itemList.size() == 1) {
                        if (null != listener) listener.removeShop(ShopCartAdapter.this);
                    } else {
                        removeItemFromPartitions(shopItem, item);
                        // Removed by identity lookup. The notification uses the item's current
                        // index.
                        int itemIndex = items.indexOf(item);
                        if (itemIndex > -1) {
                            items.remove(item);
                            notifyItemRemoved(itemIndex);
                        }
                    }
                    // Pay totals change only when the removed item was selected; wasSelected is
                    // read before removal for this reason.
                    if (wasSelected) {
                        if (null != listener) listener.cartPayChanged(cartResp);
                    }
                    if (null != listener) listener.cardDelete(item);
                    ShoppingCartAdapter2.notifyShopUpdated(ShopCartAdapter.this, shopItem);
                }
            });
            Map<String, String> params = new HashMap<>(3);
            if (shopItem != null) {
                params.put("shopId",shopItem.shopId);
            }
            if (item != null) {
                params.put("itemId", item.itemId);
            }
            //type有效商品为"0"
            params.put("type","0");
            TransactionUtil.commitClickEvent("cart_delete", params);
        }

        /**
         * Removes the item from every partition, not only the first that holds it; List.remove
         * drops one element per list that equals it.
         */
        private void removeItemFromPartitions(ShopItemModel2 shop, ItemCartModel2 item) {
            if (CollectionUtil.isEmpty(shop.partitions)) {
                return;
            }

            for (ItemPartitionDetail partition : shop.partitions) {
                partition.itemList.remove(item);
            }
        }

        /**
         * Every selection change reports the count change first and then the pay change.
         */
        private void notifyCartChanged() {
            if (listener != null) {
                listener.cardCountChanged();
                listener.cartPayChanged(cartResp);
            }
        }

        private void bindPromotion(PromotionViewHolder itemHolder, Object act) {
            if (act instanceof ShopPromotionModel2) {
                bindShopPromotion(itemHolder, (ShopPromotionModel2)act);
            } else if (act instanceof ItemPartitionDetail) {
                bindPartitionPromotion(itemHolder, (ItemPartitionDetail)act);
            }
        }

        /**
         * When refreshPartitionAct is set by applyPromotions, the row shows that act with an arrow
         * and a clickable add-on link. Otherwise it shows the static cartPartitionActs with a
         * plain link that has no listener.
         */
        private void bindPartitionPromotion(PromotionViewHolder itemHolder, ItemPartitionDetail itemPartition) {
            // Visibility and description color are set here because shop promotion rows bind the
            // same holder type with a different color.
            itemHolder.itemView.setVisibility(View.VISIBLE);
            itemHolder.descText.setTextColor(0xFF333333);
            //分组活动显示顶部分割线
            itemHolder.topDivider.setVisibility(View.VISIBLE);

            if (itemPartition.refreshPartitionAct != null) {
                //有可凑优惠
                itemHolder.descText.setText(itemPartition.refreshPartitionAct.actDecs);
                if (!TextUtils.isEmpty(itemPartition.refreshPartitionAct.actName)){
                    itemHolder.nameText.setText(itemPartition.refreshPartitionAct.actName);
                    itemHolder.nameText.setVisibility(View.VISIBLE);
                }else{
                    // An empty act name keeps its space (INVISIBLE) when a refreshed act is shown,
                    // but collapses (GONE) when the static act is shown.
                    itemHolder.nameText.setVisibility(View.INVISIBLE);
                }
                itemHolder.gotoText.setTextColor(0xFFF2263F);
                Drawable drawable = itemHolder.itemView.getResources().getDrawable(R.drawable.lib_transaction_arrow_right_red);
                // Bounds are set from the minimum size because setCompoundDrawables, unlike its
                // WithIntrinsicBounds variant, draws nothing without them.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemHolder.gotoText.setCompoundDrawables(null, null, drawable, null);
                itemHolder.gotoText.setText(itemPartition.refreshPartitionAct.getJumpName());
                itemHolder.gotoText.setVisibility(View.VISIBLE);

                itemHolder.gotoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // The partition link passes an empty needPay, while the shop act link
                            // passes the act's own needPay.
                            listener.gotoAddOnItem(shopItem, "");
                        }
                    }
                });
            } else {
                //无凑单优惠，直接展示
                itemHolder.descText.setText(itemPartition.cartPartitionActs.actDecs);
                itemHolder.gotoText.setText(itemPartition.cartPartitionActs.getJumpName());
                // The arrow and listener are cleared so a recycled row does not keep the link of a
                // refreshed act.
                itemHolder.gotoText.setCompoundDrawables(null, null, null, null);
                itemHolder.gotoText.setOnClickListener(null);
                itemHolder.gotoText.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(itemPartition.cartPartitionActs.actName)){
                    itemHolder.nameText.setText(itemPartition.cartPartitionActs.actName);
                    itemHolder.nameText.setVisibility(View.VISIBLE);
                }else{
                    itemHolder.nameText.setVisibility(View.GONE);
                }
            }
        }
        /**
         *
         * 处理店铺活动
         * @param itemHolder
         * @param actModel
         */
        private void bindShopPromotion(final PromotionViewHolder itemHolder, final ShopPromotionModel2 actModel) {
            //店铺活动不显示顶部分割线
            itemHolder.topDivider.setVisibility(View.GONE);

            // An empty act name is made INVISIBLE so the description keeps its place.
            if(!TextUtils.isEmpty(actModel.actName)){
                itemHolder.nameText.setText(actModel.actName);
                itemHolder.nameText.setVisibility(View.VISIBLE);
            }else{
                itemHolder.nameText.setVisibility(View.INVISIBLE);
            }
            itemHolder.descText.setText(actModel.actDecs);
            itemHolder.descText.setTextColor(0xFF999999);

            // Only the shop's first act shows the jump link. Example: with acts [x, y], x gets the
            // link and y's link is INVISIBLE so the rows stay aligned.
            int index = CollectionUtil.isEmpty(shopItem.acts) ? -1 : shopItem.acts.indexOf(actModel);
            //只在第一个店铺活动上显示跳转入口
            if (index == 0) {
                itemHolder.gotoText.setTextColor(0xFF333333);
                Drawable drawable = itemHolder.itemView.getResources().getDrawable(R.drawable.lib_transaction_jump_arrow_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemHolder.gotoText.setCompoundDrawables(null, null, drawable, null);
                itemHolder.gotoText.setText(actModel.getJumpName());
                itemHolder.gotoText.setVisibility(View.VISIBLE);

                itemHolder.gotoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) listener.gotoAddOnItem(shopItem, actModel.needPay);
                    }
                });
            } else {
                itemHolder.gotoText.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * 绑定店铺头部
         * @param headerHolder
         * @param position
         */
        private void bindShopHeader(final ShopHeaderViewHolder headerHolder, int position) {

            // Read once and captured by all three click handlers on the header.
            final String shopId = shopItem.shopId;
            headerHolder.titleText.setText(shopItem.shopName);
            // The coupon entry shows only when isDisplayCoupon is 1, which applyPromotions may
            // set.
            headerHolder.couponText.setVisibility(shopItem.isDisplayCoupon == 1 ? View.VISIBLE : View.GONE);
            headerHolder.couponText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>(1);
                    params.put("shopId", shopId);
                    TransactionUtil.commitClickEvent("cart_get_coupon", params);

                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);

                    // Collects item ids from all partitions at click time, skipping null items, so
                    // the dialog gets the shop's current items.
                    ArrayList<String> itemIds = new ArrayList<>();
                    for (ItemPartitionDetail itemPartitionDetail : shopItem.partitions) {
                        for (ItemCartModel2 item : itemPartitionDetail.itemList) {
                            if (item == null) {
                                continue;
                            }
                            itemIds.add(item.itemId);
                        }
                    }
                    bundle.putStringArrayList("itemIds", itemIds);
                    bundle.putString("source", "cart");
                    // Opens the dialog with the application-level context from WdTransaction, not
                    // the view's context.
                    UriUtils.openCouponDialog(WdTransaction.getInstance().getContext(), bundle, false);
                }
            });
            headerHolder.selectBox.setChecked(shopItem.isShopSel);
            // Stays null when the shop cannot be selected, which clears any listener left on a
            // recycled header.
            View.OnClickListener selectListener = null;
            if (shopItem.canSel) {
                selectListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because items may have changed since the
                        // header was bound.
                        if (!hasOrderableItem(shopItem)) {
                            return;
                        }
                        // The toggle pushes the new state onto every item; notifyDataSetChanged
                        // runs once for each item that changes.
                        boolean nextSel = !headerHolder.selectBox.isChecked();
                        headerHolder.selectBox.setChecked(nextSel);
                        shopItem.isShopSel = nextSel;
                        if (!CollectionUtil.isEmpty(shopItem.partitions)) {
                            for (ItemPartitionDetail dt : shopItem.partitions) {
                                for (ItemCartModel2 item : dt.itemList) {
                                    if (item.isItemSel != nextSel) {
                                        item.isItemSel = nextSel;
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        notifyCartChanged();

                        if (nextSel) {
                            Map<String, String> params = new HashMap<>(1);
                            params.put("shopId", shopId);
                            TransactionUtil.commitClickEvent("cart_check_shop",params);
                        }
                    }
                };
            }
            headerHolder.selectBox.setEnabled(shopItem.canSel);
            headerHolder.selectArea.setOnClickListener(selectListener);

            // A tap anywhere else on the header logs the event and opens the shop page.
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> params = new HashMap<>(1);
                    params.put("shopId", shopId);
                    TransactionUtil.commitClickEvent("cart_shopname", params);

                    UriUtils.openShopDetail(shopId);
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Any row that is not a header, shop act or partition is treated as an item, and
         * onBindViewHolder casts it to ItemCartModel2.
         */
        @Override
        public int getItemViewType(int i) {
            Object obj = items.get(i);
            if (obj instanceof ShopItemModel2) {
                return ViewType.SHOP_HEADER;
            } else if (obj instanceof ShopPromotionModel2) {
                return ViewType.SHOP_PROMOTION;
            } else if (obj instanceof ItemPartitionDetail) {
                return ViewType.SHOP_SUB_PROMOTION;
            }
            return ViewType.SHOP_ITEM;
        }

        /**
         * Ids for this adapter's rows; they differ from the outer ViewType values and from
         * ExpireCartAdapter's.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef(value = {ViewType.SHOP_HEADER, ViewType.SHOP_ITEM, ViewType.SHOP_PROMOTION, ViewType.SHOP_SUB_PROMOTION})
        public @interface ViewType {
            int SHOP_HEADER = 100;
            int SHOP_ITEM = 101;
            int SHOP_PROMOTION = 107;
            int SHOP_SUB_PROMOTION = 119;
        }
    }

    /**
     * 购物车失效商品的 adapter
     */
    public static class ExpireCartAdapter extends CartBaseAdapter<RecyclerView.ViewHolder> {
        protected DelegateAdapter delegate;
        protected QueryCartProxyRespDTO2 cartResp;
        /**
         * The list passed in is kept and changed in place when items are deleted.
         */
        protected List<ItemCartModel2> items;

        public ExpireCartAdapter(QueryCartProxyRespDTO2 cartResp, DelegateAdapter delegate, List<ItemCartModel2> items){
            this.cartResp = cartResp;
            this.delegate = delegate;
            this.items = items;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            LinearLayoutHelper helper =  new LinearLayoutHelper();
            // Adds an 8dp top margin, converted with the application context.
            helper.setMarginTop((int)DestinyUtil.dpToPx(WdTransaction.getInstance().getContext(), 8));
            return helper;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Here CART_FOOTER is the nested id 103, which getItemViewType gives only to the last
            // position.
            if(viewType == ViewType.CART_FOOTER){
                View viewGroup = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_expire_footer, parent, false);
                return new ClearFooterViewHolder(viewGroup);
            } else {
                View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_expire_item, parent, false);
                // itemManager comes from CartBaseAdapter and is shared with every item holder.
                return new ExpireItemViewHolder(viewGroup, itemManager);
            }
        }

        /**
         * Tells the swipe helper which view in a row is the SwipeLayout; the value is the same for
         * every position.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            // With no invalid items even the footer row is hidden, since getItemCount never falls
            // below 1.
            if (items.isEmpty()) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            if(viewType == ViewType.CART_FOOTER){
                final ClearFooterViewHolder footer = (ClearFooterViewHolder) holder;
                footer.clearText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clear link is disabled until the request fails or the dialog is
                        // cancelled, so it cannot start two clears.
                        footer.clearText.setEnabled(false);
                        TransactionUtil.commitClickEvent("cart_clear");
                        ArrayList<String> idList = new ArrayList<>();
                        // Collects the cart id of every current item at click time, in list order.
                        int size = items.size();
                        for (int i = 0; i < size; ++i) {
                            idList.add(i, items.get(i).id);
                        }
                        showClearConfirm(footer, idList, view.getContext());
                    }
                });
            }else{
                final ExpireItemViewHolder holder2 = (ExpireItemViewHolder) holder;
                final ItemCartModel2 item2 = items.get(position);
                SwipeLayout swipeLayout = holder2.swipeLayout;
                // Only the first invalid item shows the section top bar.
                holder2.topContent.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                //设置数据
                holder2.expireItem.setGoodsModel(item2);
                // The item is stored as the button's tag, and the click reads it back from the tag
                // rather than from the closure.
                holder2.deleteButton.setTag(item2);
                holder2.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes any open swipe row before the confirm dialog appears.
                        itemManager.closeAllItems();
                        ItemCartModel2 item2 = (ItemCartModel2) v.getTag();
                        showDeleteItemDialog(item2, v.getContext());
                    }
                });

                swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Map<String, String> params = new HashMap<>(3);
                        if (item2 != null) {
                            params.put("shopId",item2.shopId);
                            params.put("itemId",item2.itemId);
                        }
                        TransactionUtil.commitClickEvent("cart_similar", params);
                        LongClickDialog dialog = new LongClickDialog(v.getContext());
                        dialog.setListener(new LongClickDialog.OnDialogActionListener() {
                            @Override
                            public void onDeleteClick(View v) {
                                itemManager.closeAllItems();
                                deleteItem(item2);
                            }

                            @Override
                            public void onFindSimilarClick(View v) {
                                String itemId = item2.itemId;
                                Map<String, String> params = new HashMap<>(1);
                                params.put("itemId", itemId);
                                TransactionUtil.commitClickEvent("cart_uneffect_similar", params);

                                Intent intent = new Intent(v.getContext(),FindSimilarItemActivity.class);
                                intent.putExtra("expire_item_id", itemId);
                                v.getContext().startActivity(intent);
                            }
                        });
                        dialog.show();
                        return false;
                    }
                });
                swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("itemId",item2.itemId);
                        TransactionUtil.commitClickEvent("cart_uneffect_item", params);
                        UriUtils.openGoodsDetail(item2.itemId);
                    }
                });

                // Registers the row with the swipe manager under this position so its open or
                // closed state is tracked per position.
                itemManager.bindView(holder2.itemView, position);
            }
        }

        /**
         * Holds only the latest dialog; dismissDialog and the clear and delete handlers dismiss
         * whatever it points to when they run.
         */
        private AlertDialog dialog;
        private void showClearConfirm(final ClearFooterViewHolder holder, ArrayList<String> idList, Context context) {
            if(idList==null || idList.size()==0){
                return;
            }
            String str = context.getResources().getString(R.string.lib_transaction_cart_expire_item_clean);
            dialog = createClearDialog(R.string.lib_transaction_attention, str, holder, idList, context);
            dialog.show();
        }

        private void showDeleteItemDialog(final ItemCartModel2 item, Context context){
            // Builds a dialog with no title from a custom layout: cancel dismisses it, yes deletes
            // the item and then dismisses it.
            View customView = LayoutInflater.from(context).inflate(R.layout.lib_transaction_dialog_no_title_layout, null);
            ((TextView)customView.findViewById(R.id.dialog_msg)).setText(R.string.lib_transaction_cart_item_del);
            ((TextView)customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            ((TextView)customView.findViewById(R.id.dialog_yes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(item);
                    dialog.dismiss();
                }
            });

            dialog = new AlertDialog.Builder(context).setView(customView, 40, 0, 40, 0).create();
            dialog.show();
        }

        /**
         * 删除购物车内商品
         * @param item2
         */
        private void deleteItem(final ItemCartModel2 item2){
            if (item2 == null) {
                return;
            }
            ArrayList<String> idList = new ArrayList<>(1);
            idList.add(item2.id);
            DeleteCartProxyReqDTO2 deleteProxy = new DeleteCartProxyReqDTO2();
            deleteProxy.idList = idList;
            ThorService.getCartThorServer().deleteCart(deleteProxy, new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus status, Boolean data) {
                    // The row is looked up by indexOf when the response arrives, so deletes that
                    // finish in any order remove the right row; an index below zero means the row
                    // is already gone.
                    int index = items.indexOf(item2);
                    if(index<0){
                        return;
                    }
                    items.remove(index);
                    // Deleting the last invalid item clears invalidItems on the shared response
                    // and removes this adapter from the parent, which drops the footer too.
                    if (CollectionUtil.isEmpty(items)) {
                        cartResp.invalidItems = Collections.emptyList();
                        delegate.removeAdapter(ExpireCartAdapter.this);
                    } else {
                        notifyItemRemoved(index);
                    }

                }

                @Override
                public void onFailure(ThorException e) {
                    TransactionUtil.showToast("删除失败");
                }
            });

            Map<String, String> params = new HashMap<>(3);
            if (item2 != null) {
                params.put("shopId",item2.shopId);
                params.put("itemId",item2.itemId);
            }
            // Type "1" marks an invalid-item delete, while ShopCartAdapter sends "0" for the same
            // event.
            params.put("type","1");
            TransactionUtil.commitClickEvent("cart_delete", params);
        }

        public AlertDialog createClearDialog(int titleId, String message, final ClearFooterViewHolder footer,
                                             final ArrayList<String> idList, Context context) {
            return new AlertDialog.Builder(context)
                    .setTitle(titleId)
                    .setMessage(message)
                    .setPositiveButton(R.string.lib_transaction_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    clearAll(footer, idList);
                                }
                            })
                    .setNegativeButton(R.string.lib_transaction_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    footer.clearText.setEnabled(true);
                                    dismissDialog();
                                }
                            }).create();
        }

        /**
         * Uses a ThorLifecycleCallback bound to the footer's view, unlike the single-item deletes,
         * which use a plain ThorCallback.
         */
        private void clearAll(final ClearFooterViewHolder footer, final ArrayList<String> idList) {
            DeleteCartProxyReqDTO2 deleteProxy = new DeleteCartProxyReqDTO2();
            deleteProxy.idList = idList;
            ThorService.getCartThorServer().deleteCart(deleteProxy, new ThorLifecycleCallback<Boolean>(footer.itemView) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus status, Boolean data) {
                    TransactionUtil.showToast("清空成功");
                    // On success the shared response is cleared and the adapter removed from the
                    // parent; the items list itself is not emptied.
                    cartResp.invalidItems = Collections.emptyList();
                    delegate.removeAdapter(ExpireCartAdapter.this);
                }

                @Override
                public void onFailureWithLifecycle(ThorException e) {
                    footer.clearText.setEnabled(true);
                    TransactionUtil.showToast("清空失败");
                }
            });
            // The dialog is dismissed right away, before the response arrives.
            dialog.dismiss();
        }

        private void dismissDialog(){
            dialog.dismiss();
        }

        @Override
        public int getItemCount() {
            // One extra row for the clear footer: 3 invalid items give 4 rows, with the footer at
            // position 3.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int i) {
            if (i >= items.size()) {
                return ViewType.CART_FOOTER;
            }
            return ViewType.CART_ITEM;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef(value = {ViewType.CART_ITEM, ViewType.CART_FOOTER})
        public @interface ViewType {
            int CART_ITEM = 102;
            int CART_FOOTER = 103;
        }

    }

    /**
     * 购物车内各种操作的回调
     */
    public interface CartActionListener {

        /**
         * 处理购物车内的删除商品
         * @param item
         */
        void cardDelete(ItemCartModel2 item);

        /**
         * 跳转红包页面
         */
        void goToEnvelope();

        /**
         * 关闭红包
         */
        void envelopeClose();

        /**
         * 关闭猜你喜欢上的按钮
         */
        void guessLikeBtnClose();

        /**
         * 跳转到猜你喜欢
         */
        void goToGuessLike();

        /**
         * 数量改变
         */
        void cardCountChanged();

        /**
         * 选中状态改变
         * @param payInfo
         */
        void cartPayChanged(QueryCartProxyRespDTO2 payInfo);

        /**
         * 商品属性编辑变化
         */
        void cartSkuChanged(ShopCartAdapter adapter, ItemCartModel2 item, ShopItemModel2 shopItem, int index, int originCount);
        /**
         * 去凑单
         */
        void gotoAddOnItem(ShopItemModel2 shopItemModel, String needPay);

        /**
         * 删除商店（只有一件物品的情况下的店铺删除）
         * @param adapter
         */
        void removeShop(ShopCartAdapter adapter);
    }

    /**
     * Returns whether the two counts together fit the chosen SKU's stock. An empty skuStock means
     * no limit; otherwise the limit is the parsed stock, cut to limitCount when that is positive
     * and capped at 9999. Example: stock 20, limitCount 5, counts 3 and 3 give limit 5, and 6 > 5
     * shows a toast naming 5 and returns false.
     */
    public static boolean checkSkuStock(Context context, SkuEvent s, ItemCartModel2 item,
                                         ItemCartModel2 targetItem) {
        if (s != null && targetItem != null) {
            // The starting value is always overwritten by the parsed stock or an early return.
            int stock = 9999;
            if (TextUtils.isEmpty(s.skuModel.skuStock)) {
                //没有库存约束
                return true;
            } else {
                // Integer.parseInt throws NumberFormatException for a stock string that is not a
                // plain integer.
                stock = Integer.parseInt(s.skuModel.skuStock);
            }
            if (s.skuModel.limitCount > 0) {
                stock = Math.min(stock, s.skuModel.limitCount);
                stock = stock > 9999 ? 9999 : stock;
            } else if (stock > 9999) {
                stock = 9999;
            }

            if (item.count + targetItem.count <= stock) {
                return true;
            }

            ToastManager.appDefaultToast(context, "该型号剩余库存" + stock + "件，请调整购买数量");
        }

        return false;
    }

    /**
     * True as soon as any item in any partition has a non-zero canOrder; null or empty partitions
     * give false, and each partition's itemList must be non-null.
     */
    public static boolean hasOrderableItem(ShopItemModel2 shopItem) {
        if (!CollectionUtil.isEmpty(shopItem.partitions)) {
            for (ItemPartitionDetail partition : shopItem.partitions) {
                for (ItemCartModel2 item : partition.itemList) {
                    if (item.canOrder != 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Prepares shops after a cart load: copies the shop id down to every item, where item-level
     * analytics read it, and sets canSel when any item has a non-zero canOrder. Unlike
     * hasOrderableItem, null item lists are skipped.
     */
    public static void initShopSelection(List<ShopItemModel2> items) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }

        for (ShopItemModel2 shopItem : items) {
            boolean hasOrderItem = false;
            //给商品补上店铺id，并判断店铺是否可选
            if (!CollectionUtil.isEmpty(shopItem.partitions)) {
                for (ItemPartitionDetail partition : shopItem.partitions) {
                    if (!CollectionUtil.isEmpty(partition.itemList)) {
                        for (ItemCartModel2 item : partition.itemList) {
                            item.shopId = shopItem.shopId;
                            if (item.canOrder != 0) {
                                hasOrderItem = true;
                            }
                        }
                    }
                }
            }

            shopItem.canSel = hasOrderItem;
        }
    }

    public static void notifyShopUpdated(ShopCartAdapter adapter, ShopItemModel2 shopItem) {
    }
}
