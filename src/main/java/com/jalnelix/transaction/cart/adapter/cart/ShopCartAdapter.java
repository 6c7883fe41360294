/*
 * Renders one shop's section of the shopping cart as a vlayout DelegateAdapter section. A single
 * `items` list mixes the shop header, shop, cross-shop and partition promotions, change-purchase
 * blocks and cart item rows. getItemViewType maps each row's class to a numeric view type, which
 * selects the holder layout and the bind method. The constructor builds the list from the
 * ShopItemModel2. refreshPromotions later rewrites it from a promotion refresh response: it fills
 * refreshed fields on the existing models, adds synthetic promotion rows and places the
 * change-purchase blocks again, then rebinds every row. User actions (selection, quantity and SKU
 * changes, deletes, change-purchase add and remove) change the shared shop and item models in
 * place and report to the CartEventListener, handing it queryResp for pay recalculation.
 */
package com.jalnelix.transaction.cart.adapter.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fenvolin.Globals;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.cart.FindSimilarItemActivity;
import com.jalnelix.transaction.cart.ShoppingItemView;
import com.jalnelix.transaction.dialog.PresentDialogFragment;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.LongClickDialog;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyReqDTO;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyRespDTO;
import com.jalnelix.transaction.vap.cart.model.CrossAct;
import com.jalnelix.transaction.vap.cart.model.DeleteCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.ItemPartitionDetail;
import com.jalnelix.transaction.vap.cart.model.PartitionAct;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.vap.cart.model.ShopItemModel2;
import com.jalnelix.transaction.vap.cart.model.ShopPromotionModel2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transaction.jump.UriUtils;

/**
 * One instance per shop. getItemCount, getItemViewType and every bind path read rows from `items`,
 * so any change to that list has to be followed by a notify call before the next layout pass.
 */
public class ShopCartAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The shop model this section draws. Its partitions, selection flags and canSel are changed
     * directly by the listeners below, so other holders of the same object see those changes.
     */
    public ShopItemModel2 shop;
    /**
     * Passed back unchanged to listener.cartPayChanged whenever selection, counts or cart contents
     * change.
     */
    public QueryCartProxyRespDTO2 queryResp;
    /**
     * Ordered display rows. refreshPromotions and refreshChangePurchaseViews swap in new ArrayList
     * instances rather than editing in place, so a reference to the list taken before a refresh
     * goes stale.
     */
    public ArrayList<Object> items = new ArrayList<Object>();
    protected ShoppingCartConstant.CartEventListener listener;
    protected DelegateAdapter delegate;
    /**
     * When true, item rows are bound as selectable, and the header's select-all also selects items
     * whose canOrder is not 1.
     */
    private boolean forceSelectable = false;

    /**
     * The row list is built eagerly. The shop's partitions, acts, crossActs and
     * changePurchaseViews must therefore be filled before construction. Refreshed promotion data
     * only appears after a later refreshPromotions call.
     */
    public ShopCartAdapter(DelegateAdapter delegate, ShopItemModel2 shop,
                           QueryCartProxyRespDTO2 queryResp, ShoppingCartConstant.CartEventListener listener) {
        this.delegate = delegate;
        this.shop = shop;
        this.queryResp = queryResp;
        this.listener = listener;
        buildItems();
    }

    /**
     * Rebuilds rows in a fixed order: shop header, cross-shop acts, shop acts, change-purchase
     * views, then for each partition an optional partition-promotion row followed by its items.
     * The header and all promotion rows except the change-purchase views are omitted for an
     * experience cart. The header is also omitted when there are no partitions.
     */
    private void buildItems() {
        items.clear();
        final boolean isExperience = isExperienceCart();
        if (!CollectionUtil.isEmpty(shop.partitions) && !isExperience) {  //体验中心的商品，没有“满减”
            items.add(shop);
        }
        if (!CollectionUtil.isEmpty(shop.crossActs) && !isExperience) {
            items.addAll(shop.crossActs);
        }
        if (!CollectionUtil.isEmpty(shop.acts) && !isExperience) {
            items.addAll(shop.acts);
        }
        if (!CollectionUtil.isEmpty(shop.changePurchaseViews)) {
            items.addAll(shop.changePurchaseViews);
        }
        // Example: partitions P1 (with cartPartitionActs and items i1, i2) and P2 (no acts, item
        // i3), outside an experience cart, give a tail of P1, i1, i2, i3.
        if (!CollectionUtil.isEmpty(shop.partitions)) {
            for (ItemPartitionDetail partitionDetail : shop.partitions) {
                // A partition row is only added when cartPartitionActs is non-null.
                // bindPartitionDetail relies on this when refreshPartitionAct is absent.
                if (!isExperience && partitionDetail.cartPartitionActs != null &&
                        !CollectionUtil.isEmpty(partitionDetail.itemList)) {
                    items.add(partitionDetail);
                }
                // Copies the partition id onto each item. refreshPromotions later passes
                // item.partitionId to findPartitionItem, so items without it cannot match
                // refreshed partition tips.
                if (!TextUtils.isEmpty(partitionDetail.partitionId) && !CollectionUtil.isEmpty(partitionDetail.itemList)) {
                    for (int i = 0; i < partitionDetail.itemList.size(); i++) {
                        partitionDetail.itemList.get(i).partitionId = partitionDetail.partitionId;
                    }
                }
                if (!CollectionUtil.isEmpty(partitionDetail.itemList)) {
                    items.addAll(partitionDetail.itemList);
                }
            }
        }
    }

    /**
     * Reports whether a shop promotion or cross-shop act row is present. bindPartitionDetail uses
     * it to decide whether the partition row needs its own top padding.
     */
    private boolean hasShopPromotion() {
        if (CollectionUtil.isEmpty(items)) {
            return false;
        }
        for (Object item : items) {
            if (item instanceof ShopPromotionModel2 || item instanceof CrossAct) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a promotion refresh. It first strips synthetic rows from the previous refresh. It
     * then finds this shop's entry by the header's groupId and writes refreshed fields onto
     * partition, shop-promotion and item models. Promotions the response has but the list lacks
     * are inserted after the header, and change-purchase blocks are placed again. Nothing is
     * rebuilt or notified when the list is empty.
     */
    public void refreshPromotions(List<RefreshCartPromotionResp.RefreshShopPromotion> refreshShopPromotions) {
        // drop the promotions added locally by the previous refresh
        ArrayList<Object> keptItems = new ArrayList<>();
        // Synthetic promotions are marked localRefreshPromotion. Dropping them first stops them
        // piling up over repeated refreshes, since findMissingShopPromotions would otherwise
        // compare against them.
        for (Object item : items) {
            if (item instanceof ShopPromotionModel2 && ((ShopPromotionModel2) item).localRefreshPromotion) {
                continue;
            }
            keptItems.add(item);
        }
        items = keptItems;

        ArrayList<Object> shownItems = new ArrayList<>();

        if (!CollectionUtil.isEmpty(items)) {
            // The groupId is only read when the first row is the shop header. Otherwise "" is
            // looked up, and shopPromotion stays null unless an entry has an empty groupId.
            RefreshCartPromotionResp.RefreshShopPromotion shopPromotion =
                    findRefreshShopPromotion(items.get(0) instanceof ShopItemModel2 ?
                                    ((ShopItemModel2) items.get(0)).groupId : "", refreshShopPromotions);

            for (Object item : items) {
                if (item instanceof ItemPartitionDetail) {
                    final ItemPartitionDetail partitionDetail = ((ItemPartitionDetail) item);
                    // With no matching entry, refreshPartitionAct is reset to null.
                    // bindPartitionDetail then falls back to the partition's own
                    // cartPartitionActs.
                    if (shopPromotion != null) {
                        partitionDetail.refreshPartitionAct = findPartitionAct(partitionDetail.partitionId,
                                shopPromotion.partitionActs);
                    } else {
                        partitionDetail.refreshPartitionAct = null;
                    }
                    shownItems.add(item);
                } else if ((item instanceof ShopPromotionModel2)) {
                    if (shopPromotion != null) {
                        final ShopPromotionModel2 shopPromotionModel2 = (ShopPromotionModel2) item;
                        shopPromotionModel2.refreshPromotion = findShopPromotion(shopPromotion.shopActs, shopPromotionModel2);
                    } else {
                        ((ShopPromotionModel2) item).refreshPromotion = null;
                    }
                    shownItems.add(item);
                } else if ((item instanceof ItemCartModel2)) {
                    // Refreshed tips replace the item's tips only when a matching partition item
                    // exists. Otherwise the item's original tips are used, so a later refresh
                    // without data restores the original text.
                    if (shopPromotion != null && shopPromotion.partitionItems != null) {
                        final ItemCartModel2 itemCartModel2 = (ItemCartModel2) item;
                        RefreshCartPromotionResp.Item item1 =
                                findPartitionItem(itemCartModel2.partitionId, itemCartModel2.itemId,
                                        itemCartModel2.skuId, shopPromotion.partitionItems);
                        itemCartModel2.promotionItemTips = item1 == null ? itemCartModel2.tips : item1.tips;
                    } else {
                        ((ItemCartModel2) item).promotionItemTips = ((ItemCartModel2) item).tips;
                    }
                    // An empty description is written when nothing matches, which clears any
                    // description from a previous refresh.
                    if (shopPromotion != null && shopPromotion.itemPromotions != null) {
                        final ItemCartModel2 itemCartModel2 = (ItemCartModel2) item;
                        RefreshCartPromotionResp.ItemPromotion itemPromotion =
                                findItemPromotion(itemCartModel2.itemId, itemCartModel2.skuId,
                                        shopPromotion.itemPromotions);
                        itemCartModel2.itemPromotionItemDesc = itemPromotion == null ? "" : itemPromotion.promotionDesc;
                    } else {
                        ((ItemCartModel2) item).itemPromotionItemDesc = "";
                    }
                    shownItems.add(item);
                } else {
                    shownItems.add(item);
                }

                // The header is the first row, so synthetic promotions land right after it, before
                // the existing shop acts. The check uses `items`, the list kept after stripping,
                // not shownItems.
                if (shopPromotion != null && item instanceof ShopItemModel2) {
                    shownItems.addAll(findMissingShopPromotions(shopPromotion.shopActs, items));
                }
            }

            //补充满减的差价等文案，换购凑单
            items = shownItems;
            // Runs after `items` has been replaced, because refreshChangePurchaseViews reads and
            // replaces the `items` field itself.
            refreshChangePurchaseViews(shopPromotion);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds `items` with change-purchase blocks placed after the first row. The refreshed
     * blocks are used if present, else the shop's original blocks; with neither, all such rows are
     * removed and shop.refreshChangePurchaseViews is cleared. The chosen list is stored on the
     * shop.
     */
    private void refreshChangePurchaseViews(RefreshCartPromotionResp.RefreshShopPromotion shopPromotion) {
        ArrayList<Object> refreshItems = new ArrayList<>();
        // The refreshed list takes priority over shop.changePurchaseViews. The else branch
        // therefore only runs when the response carries no non-empty change-purchase list.
        if (shopPromotion != null && shopPromotion.changePurchaseViews != null && shopPromotion.changePurchaseViews.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                // Existing change-purchase rows are skipped and the block is appended again once
                // at i == 0, so rerunning does not duplicate them.
                if (!(object instanceof RefreshCartPromotionResp.ChangePurchaseView)) {
                    // Shop promotions met after the block are moved in front of it. Example: with
                    // two views, [header, cv1, cv2] plus promo A gives index 3 - 2 = 1, so
                    // [header, A, cv1, cv2]. Promo B then goes to 4 - 2 = 2, so [header, A, B,
                    // cv1, cv2].
                    if (refreshItems.size() > 0
                            && refreshItems.get(refreshItems.size() - 1) instanceof RefreshCartPromotionResp.ChangePurchaseView
                            && object instanceof ShopPromotionModel2) { //当前的promotion不展示了。所以把文案放到promotion之前
                        refreshItems.add(refreshItems.size() - shopPromotion.changePurchaseViews.size(), object);
                    } else {
                        refreshItems.add(object);
                    }
                }
                // The block is appended right after the first row is copied, which puts it after
                // the header when one exists.
                if (i == 0) {
                    shop.refreshChangePurchaseViews = shopPromotion.changePurchaseViews;

                    // Only views with no selected items count toward the limit. Example: three
                    // such views with none selected leave the first two shown and set
                    // isChangePurchaseViewShow false on the third. Views that have selected items
                    // are never hidden here.
                    int moreThanTwo = 0;  //默认至多展示两个
                    for (RefreshCartPromotionResp.ChangePurchaseView changePurchaseView : shopPromotion.changePurchaseViews) {
                        if (changePurchaseView.selectedItems == null || changePurchaseView.selectedItems.size() == 0) {
                            moreThanTwo++;
                            if (moreThanTwo > 2) {
                                changePurchaseView.isChangePurchaseViewShow = false;
                            }
                        }
                    }

                    // The top divider is shown for the first view only; the others keep whatever
                    // showDivideLine value they already hold.
                    shopPromotion.changePurchaseViews.get(0).showDivideLine = true;
                    refreshItems.addAll(shopPromotion.changePurchaseViews);
                }
            }
        } else if (shop.changePurchaseViews != null && shop.changePurchaseViews.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (!(object instanceof RefreshCartPromotionResp.ChangePurchaseView)) {
                    if (refreshItems.size() > 0
                            && refreshItems.get(refreshItems.size() - 1) instanceof RefreshCartPromotionResp.ChangePurchaseView
                            && object instanceof ShopPromotionModel2) { //当前的promotion不展示了。所以把文案放到promotion之前
                        refreshItems.add(refreshItems.size() - shop.changePurchaseViews.size(), object);
                    } else {
                        refreshItems.add(object);
                    }
                }
                if (i == 0) {
                    shop.refreshChangePurchaseViews = shop.changePurchaseViews;

                    int moreThanTwo = 0;  //默认至多展示两个
                    for (RefreshCartPromotionResp.ChangePurchaseView changePurchaseView : shop.changePurchaseViews) {
                        if (changePurchaseView.selectedItems == null || changePurchaseView.selectedItems.size() == 0) {
                            moreThanTwo++;
                            if (moreThanTwo > 2) {
                                changePurchaseView.isChangePurchaseViewShow = false;
                            }
                        }
                    }

                    shop.changePurchaseViews.get(0).showDivideLine = true;
                    refreshItems.addAll(shop.changePurchaseViews);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (!(object instanceof RefreshCartPromotionResp.ChangePurchaseView)) {
                    refreshItems.add(items.get(i));
                }
            }
            shop.refreshChangePurchaseViews = null;
        }
        items = refreshItems;
    }

    /**
     * Builds synthetic rows for refreshed shop acts whose actName matches no ShopPromotionModel2
     * in items. The inner loop adds a row when j reaches the last index without breaking. A match
     * at the last index breaks first, so it is not added. With an empty items list nothing is
     * added. The entries in list need non-null actName.
     */
    private Collection<ShopPromotionModel2> findMissingShopPromotions(ArrayList<ShopPromotionModel2> list,
                                                                      ArrayList<Object> items) {
        final List<ShopPromotionModel2> models = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) instanceof ShopPromotionModel2) {
                    if (list.get(i).actName.equals(((ShopPromotionModel2) items.get(j)).actName)) {
                        break;
                    }
                }
                if (j == items.size() - 1) {
                    ShopPromotionModel2 model = new ShopPromotionModel2();
                    model.localRefreshPromotion = true;
                    model.refreshPromotion = list.get(i);
                    model.actName = list.get(i).actName;
                    model.toolId = list.get(i).toolId;
                    models.add(model);
                }
            }
        }

        return models;
    }

    /**
     * With a SKU id, only an entry with the same skuId and itemId matches. Without one, only
     * entries that also lack a skuId and share the itemId match. The first match in list order
     * wins.
     */
    private RefreshCartPromotionResp.ItemPromotion findItemPromotion(String itemId, String skuId, List<RefreshCartPromotionResp.ItemPromotion> itemPromotions) {
        for (int j = 0; j < itemPromotions.size(); j++) {
            final RefreshCartPromotionResp.ItemPromotion itemPromotion = itemPromotions.get(j);
            if (!TextUtils.isEmpty(skuId)) {
                if (!TextUtils.isEmpty(itemPromotion.skuId) && itemPromotion.skuId.equals(skuId) &&
                        itemPromotion.itemId.equals(itemId)) {
                    return itemPromotion;
                }
            } else if (TextUtils.isEmpty(itemPromotion.skuId) && itemPromotion.itemId.equals(itemId)) {
                return itemPromotion;
            }
        }
        return null;
    }

    /**
     * Searches partitions with the given id. Within them, an entry matches when it has no skuId
     * and the same itemId, or when it has the same itemId and skuId. Null partition entries are
     * skipped; non-null ones need a non-null partitionId and itemList.
     */
    private RefreshCartPromotionResp.Item findPartitionItem(String partitionId, String itemId, String skuId,
                                                            List<RefreshCartPromotionResp.PartitionItem> partitionItems) {
        for (int i = 0; i < partitionItems.size(); i++) {
            if (partitionItems.get(i) != null && partitionItems.get(i).partitionId.equals(partitionId)) {
                final List<RefreshCartPromotionResp.Item> itemList = partitionItems.get(i).itemList;
                for (int j = 0; j < itemList.size(); j++) {
                    if ((TextUtils.isEmpty(itemList.get(j).skuId) && itemList.get(j).itemId.equals(itemId)) ||
                            (itemList.get(j).itemId.equals(itemId) && itemList.get(j).skuId.equals(skuId))) {
                        return itemList.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches by actName on the refreshed acts. An empty or null list yields null, which clears
     * the model's refreshPromotion.
     */
    private ShopPromotionModel2 findShopPromotion(ArrayList<ShopPromotionModel2> shopActs,
                                                  ShopPromotionModel2 shopPromotionModel) {
        if (!CollectionUtil.isEmpty(shopActs)) {
            for (ShopPromotionModel2 promotion : shopActs) {
                if (promotion.actName.equals(shopPromotionModel.actName)) {
                    return promotion;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first refreshed shop entry whose groupId equals the given one, or null for an
     * empty list. Each entry's groupId must be non-null.
     */
    private RefreshCartPromotionResp.RefreshShopPromotion findRefreshShopPromotion(String groupId,
                                                                                   List<RefreshCartPromotionResp.RefreshShopPromotion> shopPromotions) {
        if (!CollectionUtil.isEmpty(shopPromotions)) {
            for (RefreshCartPromotionResp.RefreshShopPromotion promotion : shopPromotions) {
                if (promotion.groupId.equals(groupId)) {
                    return promotion;
                }
            }
        }
        return null;
    }

    /**
     * Returns the refreshed partition act of the first holder with the same partitionId, or null
     * when the list is empty or nothing matches.
     */
    private PartitionAct findPartitionAct(String partitionId,
                                          List<RefreshCartPromotionResp.PartitionActsHolder> partitionActs) {
        if (!CollectionUtil.isEmpty(partitionActs)) {
            for (RefreshCartPromotionResp.PartitionActsHolder partitionAct : partitionActs) {
                if (partitionAct.partitionId.equals(partitionId)) {
                    return partitionAct.partitionAct;
                }
            }
        }
        return null;
    }

    /**
     * The whole shop is treated as an experience cart when the first item of the first partition
     * carries a non-null experience value. Other items are not checked.
     */
    private boolean isExperienceCart() {
        return !CollectionUtil.isEmpty(shop.partitions) && !CollectionUtil.isEmpty(
                shop.partitions.get(0).itemList) && shop.partitions.get(0).itemList.get(0).experience != null;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Only stores the flag. Rows rebind with it on the next bind, so the caller must trigger a
     * notify to see the change.
     */
    public void setForceSelectable(boolean forceSelectable) {
        this.forceSelectable = forceSelectable;
    }

    /**
     * The view types come from getItemViewType. Types 201, 202 and 206 share one promotion layout,
     * and bindPromotionView tells them apart by the row's class. An unlisted type returns a null
     * holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 200: // shop header
                View shopView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_shop_header, parent, false);
                holder = new ShopHeaderViewHolder(shopView);
                break;
            case 203: // cart item
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_shop_item, parent, false);
                holder = new ItemViewHolder(itemView);
                break;
            case 201: // partition promotion
            case 202: // shop promotion
            case 206: // cross-shop promotion
                View promotionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_shop_promotion, parent, false);
                holder = new PromotionViewHolder(promotionView);
                break;
            case 205: // change purchase
                View changedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_cart_shop_change_view, parent, false);
                holder = new ChangePurchaseViewHolder(changedView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getItemViewType matching each row's class. For example, any unlisted
        // class maps to 203 and is cast to ItemCartModel2.
        switch (getItemViewType(position)) {
            case 200:
                bindShopHeader((ShopHeaderViewHolder) holder, position);
                break;
            case 201:
            case 202:
                bindPromotionView((PromotionViewHolder) holder, items.get(position));
                break;
            case 203:
                bindItemHolder((ItemViewHolder) holder, (ItemCartModel2) items.get(position), position,
                        forceSelectable);
                break;
            case 205:
                bindChangePurchaseView((ChangePurchaseViewHolder) holder,
                        (RefreshCartPromotionResp.ChangePurchaseView) items.get(position));
                break;
        }
    }

    /**
     * Same dispatch as onBindViewHolder, and also routes 206 cross-shop rows to bindPromotionView.
     */
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        switch (getItemViewType(position)) {
            case 200:
                bindShopHeader((ShopHeaderViewHolder) holder, position);
                break;
            case 201:
            case 202:
            case 206:
                bindPromotionView((PromotionViewHolder) holder, items.get(position));
                break;
            case 203:
                bindItemHolder((ItemViewHolder) holder, (ItemCartModel2) items.get(position), position,
                        forceSelectable);
                break;
            case 205:
                bindChangePurchaseView((ChangePurchaseViewHolder) holder,
                        (RefreshCartPromotionResp.ChangePurchaseView) items.get(position));
                break;
        }
    }

    /**
     * Each text part is shown only when it has content. The selectable strip and the selected list
     * are shown only when the view is marked for display and has items.
     */
    private void bindChangePurchaseView(ChangePurchaseViewHolder holder, final RefreshCartPromotionResp.ChangePurchaseView changePurchaseView) {
        if (changePurchaseView.showDivideLine) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(changePurchaseView.actLabel)) {
            holder.actNameText.setVisibility(View.VISIBLE);
            holder.actNameText.setText(changePurchaseView.actLabel);
        } else {
            holder.actNameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(changePurchaseView.actText)) {
            holder.actDescText.setVisibility(View.VISIBLE);
            holder.actDescText.setText(changePurchaseView.actText);
        } else {
            holder.actDescText.setVisibility(View.GONE);
        }

        // The add-on button opens the button's URL through the listener's H5 popup.
        if (changePurchaseView.actButton != null) {
            holder.addOnText.setVisibility(View.VISIBLE);
            holder.addOnText.setText(changePurchaseView.actButton.content);
            holder.addOnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showH5PopupWindow(changePurchaseView.actButton.url);
                }
            });
        } else {
            holder.addOnText.setVisibility(View.GONE);
        }

        if (changePurchaseView.isChangePurchaseViewShow) {
            holder.selectableScroll.setVisibility(View.VISIBLE);
            holder.selectedLayout.setVisibility(View.VISIBLE);
            if (changePurchaseView.selectableItems != null && changePurchaseView.selectableItems.size() > 0) {
                holder.selectableScroll.setVisibility(View.VISIBLE);
                // Without an action button, the "more" link gets an empty URL and detailShopId is
                // null; otherwise both come from the button's URL.
                bindSelectableItems(holder.selectableLayout,
                        changePurchaseView.selectableItems, changePurchaseView.actButton == null ?
                                "" : changePurchaseView.actButton.url, changePurchaseView.actId,
                        changePurchaseView.actButton == null ?
                                null : extractDetailShopId(changePurchaseView.actButton.url), changePurchaseView.canSelect,
                        changePurchaseView.canNotSelectMsg);
            } else {
                holder.selectableScroll.setVisibility(View.GONE);
            }
            if (changePurchaseView.selectedItems != null && changePurchaseView.selectedItems.size() > 0) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
                bindSelectedItems(holder.selectedLayout, changePurchaseView);
            } else {
                holder.selectedLayout.setVisibility(View.GONE);
            }
        } else {
            holder.selectableScroll.setVisibility(View.GONE);
            holder.selectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uri.getQueryParameter returns null when the URL has no detailShopId parameter.
     */
    private String extractDetailShopId(String url) {
        final Uri uri = Uri.parse(url);
        return uri.getQueryParameter("detailShopId");
    }

    /**
     * Rebuilds the selected-item rows from scratch on every bind. Collapsed state shows two items,
     * then a "show all" row. Example: four items collapsed give item0, item1 and "查看全部(4)";
     * expanded they give all four plus a collapse row. With two or fewer items the list is always
     * shown whole, with neither toggle row.
     */
    private void bindSelectedItems(LinearLayout linearLayout,
                                   RefreshCartPromotionResp.ChangePurchaseView purchaseView) {
        final List<RefreshCartPromotionResp.SelectedItem> selectedItems = purchaseView.selectedItems;
        linearLayout.removeAllViews();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (i == 2 && !purchaseView.isSelectedItemShow) {
                linearLayout.addView(createShowMoreView(purchaseView, linearLayout));
                break;
            }

            linearLayout.addView(createSelectedItemView(selectedItems.get(i), linearLayout, selectedItems));
        }

        if (selectedItems.size() > 2 && purchaseView.isSelectedItemShow) { //有1个或两个单品的时候，不显示【点击收起】
            linearLayout.addView(createCollapseView(purchaseView, linearLayout));
        }

    }

    /**
     * The expanded flag is kept on the view model rather than the holder, so it survives
     * rebinding. notifyDataSetChanged rebinds the section to apply it.
     */
    private View createShowMoreView(final RefreshCartPromotionResp.ChangePurchaseView purchaseView,
                                    LinearLayout linearLayout) {
        final View view = LayoutInflater.from(linearLayout.getContext()).inflate(
                R.layout.lib_transaction_change_selected_more_layout, linearLayout, false);
        final TextView contentTv = view.findViewById(R.id.content_tv);
        contentTv.setText("查看全部(" + purchaseView.selectedItems.size() + ")");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseView.isSelectedItemShow = true;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Reuses the "show more" layout with its arrow rotated 180 degrees and clears the expanded
     * flag.
     */
    private View createCollapseView(final RefreshCartPromotionResp.ChangePurchaseView purchaseView,
                                    LinearLayout linearLayout) {
        final View view = LayoutInflater.from(linearLayout.getContext()).inflate(
                R.layout.lib_transaction_change_selected_more_layout, linearLayout, false);
        final TextView contentTv = view.findViewById(R.id.content_tv);
        contentTv.setText("点击收起");
        final View contentImg = view.findViewById(R.id.content_img);
        contentImg.setRotation(180);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseView.isSelectedItemShow = false;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * A tap opens the goods detail page for the item. A long press opens the long-click dialog
     * with find-similar hidden, so only delete can act. The owning list is passed along so a
     * successful delete can drop the item from it.
     */
    private View createSelectedItemView(final RefreshCartPromotionResp.SelectedItem item, LinearLayout linearLayout,
                                        final List<RefreshCartPromotionResp.SelectedItem> selectedItems) {
        final View view = LayoutInflater.from(linearLayout.getContext()).inflate(
                R.layout.lib_transaction_change_selected_item_layout, linearLayout, false);
        final WDImageView picImg = view.findViewById(R.id.commodity_pic_img);
        final TextView nameTv = view.findViewById(R.id.name_tv);
        final TextView specTv = view.findViewById(R.id.spec_tv);
        final TextView priceTv = view.findViewById(R.id.price_tv);
        priceTv.setTypeface(AppUtil.getmPriceTypeface());
        final TextView oriPriceTv = view.findViewById(R.id.ori_price_tv);
        oriPriceTv.setPaintFlags(oriPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        picImg.load(item.picture);
        // Names and specs are trimmed with newlines removed to keep them on one line; null or
        // empty values show as empty text.
        nameTv.setText(TextUtils.isEmpty(item.name) ? "" : item.name.trim().replace("\n", ""));
        specTv.setText(TextUtils.isEmpty(item.spec) ? "" : item.spec.trim().replace("\n", ""));
        priceTv.setText("¥" + PriceUtil.formatPrice(item.price));
        oriPriceTv.setText("¥" + PriceUtil.formatPrice(item.oriPrice));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, String> paramMap = new NullMap();
                paramMap.put("product_id", item.itemId);
                WDBRoute.goodsDetail(v.getContext(), paramMap);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LongClickDialog dialog = new LongClickDialog(v.getContext());
                dialog.hideFindSimilarButton();
                dialog.setListener(new LongClickDialog.OnDialogActionListener() {
                    @Override
                    public void onFindSimilarClick(View v) {
                    }

                    @Override
                    public void onDeleteClick(View v) {
                        removeSelectedItem(item, selectedItems);
                    }
                });
                dialog.show();
                return true;
            }
        });

        return view;
    }

    /**
     * Shows at most five selectable items. Example: seven items give five item views plus one
     * "more" view that opens the full list URL in an H5 popup.
     */
    private void bindSelectableItems(LinearLayout linearLayout,
                                     List<RefreshCartPromotionResp.SelectableItem> selectableItems, String url,
                                     final String activityId, final String shopDetailId, final int canSelect, final String canNotSelectMsg) {
        linearLayout.removeAllViews();
        for (int i = 0; i < selectableItems.size() && i < 5; i++) { //最多展示5个
            linearLayout.addView(createSelectableItemView(selectableItems.get(i), linearLayout, activityId, shopDetailId,
                    canSelect, canNotSelectMsg));
        }

        if (selectableItems.size() > 5) {
            linearLayout.addView(createSelectableMoreView(linearLayout, url));
        }
    }

    private View createSelectableMoreView(LinearLayout linearLayout, final String url) {
        final View view = LayoutInflater.from(linearLayout.getContext()).inflate(
                R.layout.lib_transaction_change_selectable_more_layout, linearLayout, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showH5PopupWindow(url);
            }
        });
        return view;
    }

    /**
     * A non-zero canSelect means the change-purchase can proceed. Items with SKUs open an H5 SKU
     * chooser; items without are added to the cart straight away.
     */
    private View createSelectableItemView(final RefreshCartPromotionResp.SelectableItem item,
                                          LinearLayout linearLayout, final String activityId, final String shopDetailId,
                                          final int canSelect, final String canNotSelectMsg) {
        final View view = LayoutInflater.from(linearLayout.getContext()).inflate(
                R.layout.lib_transaction_change_selectable_item_layout, linearLayout, false);
        final WDImageView picImg = view.findViewById(R.id.commodity_pic_img);
        final TextView nameTv = view.findViewById(R.id.name_tv);
        final TextView tagTv = view.findViewById(R.id.tag_tv);
        final TextView priceTv = view.findViewById(R.id.price_tv);
        final VIcon addCartImg = view.findViewById(R.id.img_add_cart);
        addCartImg.setIconData("&#xe782;");
        final LinearLayout priceContainLl = view.findViewById(R.id.price_contain_ll);
        priceTv.setTypeface(AppUtil.getmPriceTypeface());
        final TextView oriPriceTv = view.findViewById(R.id.ori_price_tv);
        oriPriceTv.setPaintFlags(oriPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        picImg.load(item.picture);
        nameTv.setText(TextUtils.isEmpty(item.name) ? "" : item.name.trim().replace("\n", ""));
        tagTv.setText(TextUtils.isEmpty(item.tag) ? "" : item.tag.trim().replace("\n", ""));
        priceTv.setText("¥" + PriceUtil.formatPrice(item.price));
        oriPriceTv.setText("¥" + PriceUtil.formatPrice(item.oriPrice));

        // MeasureSpec value 0 is UNSPECIFIED, so these calls give each view's natural width before
        // layout. The check below needs those widths.
        tagTv.measure(0, 0);
        priceTv.measure(0, 0);
        priceContainLl.measure(0, 0);
        oriPriceTv.measure(0, 0);

        // The original price is hidden unless the tag, price and original price together are
        // narrower than 147dp minus 6dp, each converted to pixels separately, which keeps the row
        // from overflowing.
        if (tagTv.getMeasuredWidth() + priceTv.getMeasuredWidth() + oriPriceTv.getMeasuredWidth() <
                AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 147) -
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6)) {
            oriPriceTv.setVisibility(View.VISIBLE);
        } else {
            oriPriceTv.setVisibility(View.GONE);
        }

        // The add icon is grey when selection is blocked and red otherwise; a tap on a blocked
        // item only shows canNotSelectMsg.
        if (canSelect == 0) {
            addCartImg.setColor(Color.parseColor("#C0C0C0"));
        } else {
            addCartImg.setColor(Color.parseColor("#F15A4C"));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSelect == 0) {
                    ToastManager.appDefaultToast(v.getContext(), canNotSelectMsg);
                } else {
                    if(item.hasSku == 1) {
                        // The configured URL is used when present, otherwise a built-in default.
                        // Activity, shop, item and detailShopId go in as query parameters, with
                        // detailShopId sent as "" when absent.
                        final String urlWithoutParam = ConfigAgent.getConfigParams("ChangePurchaseH5Url");
                        Uri.Builder buileder =
                                Uri.parse(TextUtils.isEmpty(urlWithoutParam) ?
                                        "https://h5.mall.example/m/mkt-h5-markup/sku.html" : urlWithoutParam).buildUpon();
                        buileder.appendQueryParameter("detailId", activityId);
                        buileder.appendQueryParameter("shopId", shop.shopId);
                        buileder.appendQueryParameter("itemId", item.itemId);
                        buileder.appendQueryParameter("skuPage", "0");
                        buileder.appendQueryParameter("detailShopId", TextUtils.isEmpty(shopDetailId) ? "" : shopDetailId);
                        listener.showH5PopupWindow(buileder.toString());
                    } else {
                        addToCart(item, activityId);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Binds a cart item row and wires its selection, quantity, SKU, long-press and delete
     * callbacks. The callbacks capture item and position as they were at bind time.
     */
    private void bindItemHolder(final ItemViewHolder holder, final ItemCartModel2 item,
                                final int position, boolean forceSelectable) {
        holder.cartItemView.bindItem(item, forceSelectable);
        holder.cartItemView.setShowMode(shop.editMode);
        holder.cartItemView.setIsLastItem(position == items.size() - 1);
        holder.cartItemView.setItemSelListener(new ShoppingItemView.ItemSelListener() {
            @Override
            public void onItemSelected() {
                // After one item is selected, scans every item in every partition. Only if all are
                // selected does the shop flag flip and the section rebind, so the header checkbox
                // updates. An unselected item ends only the inner loop, but the false result
                // stays.
                if (!shop.isShopSel) {
                    boolean isSelectedAll = true;
                    for (ItemPartitionDetail partitionModel : shop.partitions) {
                        for (ItemCartModel2 itemCartModel2 : partitionModel.itemList) {
                            if (!itemCartModel2.isItemSel) {
                                isSelectedAll = false;
                                break;
                            }
                        }
                    }
                    if (isSelectedAll) {
                        shop.isShopSel = true;
                        notifyDataSetChanged();
                    }
                }
                notifyCartChanged();
                HashMap<String, String> params = new HashMap<>(2);
                params.put("shopId", shop.shopId);
                params.put("itemId", item.itemId);
                // Selection analytics are sent only for selections; deselection only clears the
                // shop flag and reports the cart change.
                TransactionUtil.commitClickEvent("cart_check_item", params);
            }

            @Override
            public void onItemDeselected() {
                if (shop.isShopSel) {
                    shop.isShopSel = false;
                    notifyDataSetChanged();
                }
                notifyCartChanged();
            }
        });

        holder.cartItemView.setNumChangeListener(new ShoppingItemView.NumChangeListener() {

            @Override
            public void onNumChanged(int modifySkuCount) {
                // The previous count is kept in lastSkuCount before the new one is written, so the
                // listener can compare or roll back.
                item.lastSkuCount = item.count;
                item.count = modifySkuCount;

                if (listener != null) {
                    listener.cartSkuChanged(ShopCartAdapter.this, item, shop, position, modifySkuCount);
                }
            }

            @Override
            public boolean onSkuChangeRequest(SkuEvent skuEvent) {
                // Looks for another row with the target SKU by building a probe with the new skuId
                // and this itemId, then matching it through ItemCartModel2's equals. If a
                // different row is found, the change is allowed only when both counts fit the
                // stock. Otherwise it is allowed outright.
                boolean isNullItem = false;
                ItemCartModel2 failItem = new ItemCartModel2();
                if (skuEvent != null && skuEvent.skuModel != null) {
                    failItem.skuId = skuEvent.skuModel.skuId;
                    failItem.itemId = item.itemId;
                }

                final int itemPos = items.indexOf(failItem);
                if (itemPos == -1) {
                    isNullItem = true;
                }

                if (!isNullItem) {
                    final ItemCartModel2 temp = (ItemCartModel2) items.get(itemPos);
                    if (!item.toString().equals(temp.toString())) {
                        return checkSkuStock(holder.itemView.getContext(), skuEvent, item, temp);
                    }
                }

                return true;
            }

            @Override
            public void onSkuChanged() {
                // After a SKU change the item may equal another row, found when indexOf and
                // lastIndexOf differ. The two rows are merged into item: the duplicate's count is
                // added to item.count and the duplicate is removed from items and from its
                // partition.
                int firstPos = items.indexOf(item);
                int lastPos = items.lastIndexOf(item);
                // The count before merging is what the listener receives.
                int lastCount = item.count;

                final boolean cartInCart = firstPos != lastPos;
                if (cartInCart) {
                    final ItemCartModel2 temp = (ItemCartModel2) items.get(lastPos);
                    ItemCartModel2 aftertemp = (ItemCartModel2) items.get(firstPos);

                    // If the row at lastPos prints the same as item, item is taken to sit at
                    // lastPos, so the row at firstPos is removed. Example: counts 2 at firstPos
                    // and 3 at item give item.count 5. Otherwise the row at lastPos is removed.
                    if (item.toString().equals(temp.toString())) {
                        item.count += aftertemp.count;

                        items.remove(firstPos);
                        notifyItemRemoved(firstPos);
                    } else {
                        item.count += temp.count;
                        items.remove(lastPos);
                        notifyItemRemoved(lastPos);
                    }

                    holder.cartItemView.bindItem(item, forceSelectable);
                    // Repeats the removal in the shop's partition lists so later rebuilds and
                    // selection scans do not see the duplicate. Only the first partition holding a
                    // duplicate is changed.
                    for (ItemPartitionDetail partitionModel : shop.partitions) {
                        firstPos = partitionModel.itemList.indexOf(item);
                        lastPos = partitionModel.itemList.lastIndexOf(item);

                        if (firstPos != lastPos) {
                            aftertemp = partitionModel.itemList.get(lastPos);
                            if (item.toString().equals(aftertemp.toString())) {
                                partitionModel.itemList.remove(firstPos);
                            } else {
                                partitionModel.itemList.remove(lastPos);
                            }
                            break;
                        }
                    }
                } else {
                    notifyDataSetChanged();
                }

                // Merging or changing SKUs can change whether any item is orderable. The section
                // rebinds only when the shop's canSel flag actually flips.
                boolean temp = shop.canSel;
                shop.canSel = canSelectAnyItem(shop);
                if (temp != shop.canSel) {
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.cartSkuChanged(ShopCartAdapter.this, item, shop, position, lastCount);
                }

            }
        });

        // One listener serves the row and its image, description and parent layout, so a long
        // press anywhere on the item opens the same dialog. Find-similar starts
        // FindSimilarItemActivity with the item id; delete removes the cart entry by its cart id.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HashMap<String, String> params = new HashMap<>(3);
                if (item != null) {
                    params.put("shopId", item.shopId);
                    params.put("itemId", item.itemId);
                }
                TransactionUtil.commitClickEvent("cart_similar", params);

                LongClickDialog dialog = new LongClickDialog(v.getContext());
                dialog.setListener(new LongClickDialog.OnDialogActionListener() {
                    @Override
                    public void onFindSimilarClick(View v) {
                        String invalidItemId = item.itemId;

                        HashMap<String, String> params = new HashMap<>(1);
                        params.put("itemId", invalidItemId);
                        TransactionUtil.commitClickEvent("cart_uneffect_similar", params);

                        Intent intent = new Intent(v.getContext(), FindSimilarItemActivity.class);
                        intent.putExtra("expire_item_id", invalidItemId);
                        v.getContext().startActivity(intent);
                    }

                    @Override
                    public void onDeleteClick(View v) {
                        deleteCartItem(item, item.id, position);
                    }
                });
                dialog.show();
                return true;
            }
        };

        holder.cartItemView.findViewById(R.id.ll_item_parent).setOnLongClickListener(longClickListener);
        holder.cartItemView.itemImage.setOnLongClickListener(longClickListener);
        holder.cartItemView.itemDesc.setOnLongClickListener(longClickListener);
        holder.cartItemView.setOnLongClickListener(longClickListener);

        holder.cartItemView.setDelCartShopListener(new ShoppingItemView.DelCartShopListener() {
        });
    }

    /**
     * Deletes a selected change-purchase item, tagged with the changePurchase business source. On
     * success the item is removed from the view's selectedItems list and the listener is told
     * about pay changes and a delete with no item. On failure only a toast appears.
     */
    private void removeSelectedItem(final RefreshCartPromotionResp.SelectedItem item,
                                    final List<RefreshCartPromotionResp.SelectedItem> items) {
        final DeleteCartProxyReqDTO2 deleteCartProxyReqDTO = new DeleteCartProxyReqDTO2();
        ArrayList<String> idList = new ArrayList<>();
        idList.add(item.id);
        deleteCartProxyReqDTO.idList = idList;
        deleteCartProxyReqDTO.cartBizSource = "changePurchase";
        com.jalnelix.transaction.vap.ThorService.getCartThorServer().deleteCart(deleteCartProxyReqDTO, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, Boolean o) {
                TransactionUtil.showToast(WdTransaction.getInstance().getContext().getResources().getString(
                        R.string.lib_transaction_item_del_success));
                items.remove(item);
                refreshCartState();
            }

            @Override
            public void onFailure(ThorException e) {
                TransactionUtil.showToast(WdTransaction.getInstance().getContext().getResources().getString(
                        R.string.lib_transaction_item_del_failed));
            }

            private void refreshCartState() {
                if (listener != null) {
                    listener.cartPayChanged(queryResp);
                }

                if (listener != null) {
                    listener.cardDelete(null);
                }
            }
        });
    }

    /**
     * Adds one unit of a non-SKU change-purchase item, passing the activity id in ext. On success
     * the selectable item is marked selected and the listener is notified. On failure the
     * service's error description is shown as a toast.
     */
    private void addToCart(final RefreshCartPromotionResp.SelectableItem item, String activityId) {
        AddCartProxyReqDTO addCartProxyReqDTO = new AddCartProxyReqDTO();
        addCartProxyReqDTO.setItemId(item.itemId);
        addCartProxyReqDTO.setCount("1");
        addCartProxyReqDTO.payType = "0";
        addCartProxyReqDTO.cartBizSource = "changePurchase";

        HashMap<String, String> params = new HashMap<>();
        params.put("change_purchase_activity_id", activityId);
        addCartProxyReqDTO.ext = params;

        ThorCallback<AddCartProxyRespDTO> callback = new ThorCallback<AddCartProxyRespDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, AddCartProxyRespDTO addCartProxyRespDTO) {
                TransactionUtil.showToast("换购成功");
                refreshCartState();
            }

            @Override
            public void onFailure(ThorException e) {
                TransactionUtil.showToast(e.getDescription());
            }

            private void refreshCartState() {
                item.isSelected = true;
                if (listener != null) {
                    listener.cartPayChanged(queryResp);
                }
                if (listener != null) {
                    listener.cardDelete(null);
                }
            }
        };

        com.jalnelix.transaction.vap.ThorService.getCartThorServer().addCart(addCartProxyReqDTO, callback);
    }

    /**
     * Deletes one cart row by its cart id. On success, a shop whose only partition holds only this
     * item asks the listener to remove the whole section. Otherwise the item is removed from the
     * partitions and from items, and removal is animated when it was still present. The listener
     * is then notified of pay and delete changes either way.
     */
    private void deleteCartItem(ItemCartModel2 item, String cartId, final int position) {
        DeleteCartProxyReqDTO2 deleteCartProxyReqDTO = new DeleteCartProxyReqDTO2();
        ArrayList<String> idList = new ArrayList<>();
        idList.add(cartId);
        deleteCartProxyReqDTO.idList = idList;
        com.jalnelix.transaction.vap.ThorService.getCartThorServer().deleteCart(deleteCartProxyReqDTO, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, Boolean o) {
                TransactionUtil.showToast(WdTransaction.getInstance().getContext().getResources().getString(
                        R.string.lib_transaction_item_del_success));
                refreshCartState();
            }

            @Override
            public void onFailure(ThorException e) {
                TransactionUtil.showToast(WdTransaction.getInstance().getContext().getResources().getString(
                        R.string.lib_transaction_item_del_failed));
            }

            private void refreshCartState() {
                boolean isTmpSel = item.isItemSel;
                // The single-item check looks only at the partition count and the first
                // partition's size. Any other layout takes the in-place removal path.
                if (shop.partitions.size() == 1 &&
                        shop.partitions.get(0).itemList.size() == 1) {
                    //remove this shop from list
                    if (listener != null) {
                        listener.removeShop(ShopCartAdapter.this);
                    }
                } else {
                    removeItemFromShop(shop, item);

                    int itemPos = items.indexOf(item);
                    if (itemPos > -1) {
                        items.remove(item);
                        notifyItemRemoved(itemPos);
                    }
                }
                if (listener != null) {
                    listener.cartPayChanged(queryResp);
                }
                if (listener != null) {
                    listener.cardDelete(item);
                }
            }
        });
    }

    /**
     * Removes the item from every partition list. Each itemList must be non-null when partitions
     * exist.
     */
    private void removeItemFromShop(ShopItemModel2 shop, ItemCartModel2 item) {
        if (!CollectionUtil.isEmpty(shop.partitions)) {
            for (ItemPartitionDetail partitionModel : shop.partitions) {
                partitionModel.itemList.remove(item);
            }
        }
    }

    /**
     * Counts and pay totals both depend on selection, so each selection change reports both.
     */
    private void notifyCartChanged() {
        if (listener != null) {
            listener.cardCountChanged();
            listener.cartPayChanged(queryResp);
        }
    }

    /**
     * View types 201, 202 and 206 share this holder; the row's runtime class decides which binder
     * runs, and other classes leave the holder unchanged.
     */
    private void bindPromotionView(PromotionViewHolder holder, Object object) {
        if (object instanceof ShopPromotionModel2) {
            bindShopPromotion(holder, (ShopPromotionModel2) object);
        } else if (object instanceof ItemPartitionDetail) {
            bindPartitionDetail(holder, (ItemPartitionDetail) object);
        } else if (object instanceof CrossAct) {
            bindCrossAct(holder, (CrossAct) object);
        }
    }

    /**
     * Prefers refreshed partition act data over the original cartPartitionActs. The original is
     * safe to read because buildItems adds a partition row only when cartPartitionActs is
     * non-null. The gift area is shown only for refreshed acts of type 3.
     */
    private void bindPartitionDetail(final PromotionViewHolder holder, final ItemPartitionDetail detail) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.dividerView.setVisibility(View.VISIBLE);
        // The top padding of 6dp is added only when no shop promotion or cross-shop row sits above
        // to provide spacing.
        holder.itemView.setPadding(0, hasShopPromotion() ? 0 : TransactionUtil.DensityUtil.dipToPx(6.0F), 0, 0);
        if (detail.refreshPartitionAct != null) {
            holder.actDescText.setText(detail.refreshPartitionAct.actDecs);
            if (!TextUtils.isEmpty(detail.refreshPartitionAct.actName)) {
                holder.actNameText.setText(detail.refreshPartitionAct.actName);
                holder.actNameText.setVisibility(View.VISIBLE);
            } else {
                holder.actNameText.setVisibility(View.GONE);
            }
            holder.goToAddOnText.setText(detail.refreshPartitionAct.addOnItemDesc);
            holder.goToAddOnText.setVisibility(View.VISIBLE);
            if (detail.refreshPartitionAct.actType != null && detail.refreshPartitionAct.actType == 3) {
                // A type-3 act without chosen gifts shows its tips as a single ellipsized line
                // with a "去选择" prompt opening the gift dialog. With no tips either, the gift area
                // is hidden.
                if (detail.refreshPartitionAct.actItems == null ||
                        detail.refreshPartitionAct.actItems.size() == 0) {
                    if (!TextUtils.isEmpty(detail.refreshPartitionAct.tips)) {
                        holder.presentAreaLayout.setVisibility(View.VISIBLE);
                        final TextView tipTextView = new TextView(holder.itemView.getContext());
                        tipTextView.setTextColor(Color.parseColor("#E59E45"));
                        tipTextView.setTextSize(12);
                        tipTextView.setText(detail.refreshPartitionAct.tips);
                        tipTextView.setMaxLines(1);
                        tipTextView.setEllipsize(TextUtils.TruncateAt.END);
                        holder.presentContentLayout.removeAllViews();
                        holder.presentContentLayout.addView(tipTextView);
                        holder.presentTipText.setText("去选择");
                        holder.presentTipText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPresentDialog(v, detail);
                            }
                        });
                    } else {
                        holder.presentAreaLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.presentAreaLayout.setVisibility(View.VISIBLE);
                    holder.presentContentLayout.removeAllViews();
                    // Lists at most three gifts, while the summary counts all of them. Example:
                    // five gifts show three rows and "已赠5种".
                    for (int i = 0; i < detail.refreshPartitionAct.actItems.size() && i < 3; i++) {
                        final RefreshCartPromotionResp.SelectedItem selectedItem = detail.refreshPartitionAct.actItems.get(i);
                        final View view = LayoutInflater.from(holder.itemView.getContext()).inflate(
                                R.layout.lib_transaction_cart_present_content, holder.presentContentLayout, false);
                        TextView nameTv = view.findViewById(R.id.tv_name);

                        nameTv.setText("[赠品]" + selectedItem.name);
                        TextView numTv = view.findViewById(R.id.num_tv);
                        numTv.setText("x" + selectedItem.quantity);
                        holder.presentContentLayout.addView(view);
                    }
                    holder.presentTipText.setText("已赠" + detail.refreshPartitionAct.actItems.size() + "种");
                    holder.presentTipText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPresentDialog(v, detail);
                        }
                    });
                }
            } else {
                holder.presentAreaLayout.setVisibility(View.GONE);
            }
        } else {
            holder.actDescText.setText(detail.cartPartitionActs.actDecs);
            holder.goToAddOnText.setText(detail.cartPartitionActs.addOnItemDesc);
            if (!TextUtils.isEmpty(detail.cartPartitionActs.actName)) {
                holder.actNameText.setText(detail.cartPartitionActs.actName);
                holder.actNameText.setVisibility(View.VISIBLE);
            } else {
                holder.actNameText.setVisibility(View.GONE);
            }
            holder.presentAreaLayout.setVisibility(View.GONE);
        }
        // The add-on tap follows a priority order: the refreshed act's H5 URL, then the original
        // act's URL, then the listener's own add-on page for this shop and partition.
        holder.goToAddOnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail.refreshPartitionAct != null && !TextUtils.isEmpty(detail.refreshPartitionAct.itemOnH5Url)) {
                    Nav.from(Globals.getApplication()).toUri(detail.refreshPartitionAct.itemOnH5Url);
                } else if (detail.cartPartitionActs != null && !TextUtils.isEmpty(detail.cartPartitionActs.itemOnH5Url)) {
                    Nav.from(Globals.getApplication()).toUri(detail.cartPartitionActs.itemOnH5Url);
                } else {
                    if (listener != null) {
                        listener.gotoAddOnItem(shop, detail);
                    }
                }
            }
        });
    }

    /**
     * Opens the cart-sourced gift dialog for the partition's refreshed act. It needs
     * refreshPartitionAct to be set, and its actId must be a decimal string because Long.valueOf
     * throws NumberFormatException otherwise.
     */
    private void showPresentDialog(View v, ItemPartitionDetail detail) {
        final PresentDialogFragment presentDialogFragment = new PresentDialogFragment();
        presentDialogFragment.setSourceType(PresentDialogFragment.SourceType.CART);
        presentDialogFragment.setRequestParams(shop.shopId, detail.refreshPartitionAct.actBizKey,
                detail.refreshPartitionAct.shopCode, Long.valueOf(detail.refreshPartitionAct.actId),
                detail.refreshPartitionAct.toolCodeView, detail.refreshPartitionAct.mjCycleLevel);
        presentDialogFragment.setSelectedItems(detail.refreshPartitionAct.actItems);
        PresentDialogFragment.showDialog(presentDialogFragment, v.getContext());
    }

    /**
     * Shop promotions never show a name or divider. The description prefers non-empty refreshed
     * text over the model's own.
     */
    private void bindShopPromotion(final PromotionViewHolder holder, final ShopPromotionModel2 model) {
        holder.itemView.setPadding(0, 0, 0, 0);
        holder.dividerView.setVisibility(View.GONE);
        holder.actNameText.setVisibility(View.GONE);
        if (model.refreshPromotion != null && !TextUtils.isEmpty(model.refreshPromotion.actDecs)) {
            holder.actDescText.setText(model.refreshPromotion.actDecs);
        } else {
            holder.actDescText.setText(model.actDecs);
        }

        // Only the first of the shop's acts gets the jump to the shop page. Example: acts [A, B]
        // give A the link and hide it on B. A synthetic promotion is not in acts (index -1), so it
        // gets the link only when acts is empty and refreshed text exists.
        int goToAddOnItemPosition = !CollectionUtil.isEmpty(shop.acts) ? shop.acts.indexOf(model) : -1;
        if (CollectionUtil.isEmpty(shop.acts) && model.refreshPromotion != null && !TextUtils.isEmpty(model.refreshPromotion.actDecs)) {
            goToAddOnItemPosition = 0;
        }
        if (goToAddOnItemPosition == 0) {
            holder.goToAddOnText.setText(model.getJumpName());
            holder.goToAddOnText.setVisibility(View.VISIBLE);
            holder.goToAddOnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> param = new HashMap<>();
                    param.put("shop_id", shop.shopId);
                    WDBRoute.shopDetail(holder.itemView.getContext(), param);
                }
            });
        } else {
            holder.goToAddOnText.setVisibility(View.GONE);
        }
    }

    /**
     * Cross-shop rows hide each empty part. The add-on text, when present, opens the act's H5 URL
     * through HybridClient.
     */
    private void bindCrossAct(final PromotionViewHolder holder, final CrossAct crossAct) {
        holder.itemView.setPadding(0, 0, 0, 0);
        holder.dividerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(crossAct.actName)) {
            holder.actNameText.setVisibility(View.VISIBLE);
            holder.actNameText.setText(crossAct.actName);
        } else {
            holder.actNameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(crossAct.actDecs)) {
            holder.actDescText.setVisibility(View.VISIBLE);
            holder.actDescText.setText(crossAct.actDecs);
        } else {
            holder.actDescText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(crossAct.addOnItemDesc)) {
            holder.goToAddOnText.setText(crossAct.addOnItemDesc);
            holder.goToAddOnText.setVisibility(View.VISIBLE);
            holder.goToAddOnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HybridClient.request(v.getContext(), crossAct.itemOnH5Url);
                }
            });
        } else {
            holder.goToAddOnText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the shop name, coupon entry, mall badge and select-all checkbox. Select-all is wired
     * only when shop.canSel is true; otherwise the checkbox is disabled and the tap area has no
     * listener.
     */
    private void bindShopHeader(final ShopHeaderViewHolder holder, final int shopPosition) {
        final String shopId = shop.shopId;
        holder.shopNameText.setText(shop.shopName);
        holder.couponText.setVisibility(shop.isDisplayCoupon == 1 ? View.VISIBLE : View.GONE);
        holder.couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开优惠券的dailog
                HashMap<String, String> params = new HashMap<>(1);
                params.put("shopId", shopId);
                TransactionUtil.commitClickEvent("cart_get_coupon", params);

                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                ArrayList<String> params2 = new ArrayList<>();
                // The coupon dialog receives every non-null item id across all partitions, plus
                // the shop id and a cart source marker.
                for (ItemPartitionDetail partitionDetail : shop.partitions) {
                    for (ItemCartModel2 itemCartModel : partitionDetail.itemList) {
                        if (itemCartModel == null) {
                            continue;
                        }
                        params2.add(itemCartModel.itemId);
                    }
                }
                bundle.putStringArrayList("itemIds", params2);
                bundle.putString("source", "cart");
                UriUtils.openCouponDialog(WdTransaction.getInstance().getContext(), bundle, false);
            }
        });

        holder.shopCheckBox.setChecked(shop.isShopSel);

        holder.mallImage.setVisibility(shop.isDisplayMall == 1 ? View.VISIBLE : View.GONE);

        final View.OnClickListener onSelectListener;
        if (shop.canSel) {
            onSelectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shop.canSel may be stale, so orderability is checked again at tap time. The
                    // tap is ignored when no item can be ordered.
                    if (!canSelectAnyItem(shop)) {
                        return;
                    }

                    boolean isSel = !holder.shopCheckBox.isChecked();
                    holder.shopCheckBox.setChecked(isSel);
                    shop.isShopSel = isSel;

                    if (!CollectionUtil.isEmpty(shop.partitions)) {
                        for (ItemPartitionDetail partitionModel : shop.partitions) {
                            for (ItemCartModel2 itemCartModel2 : partitionModel.itemList) {
                                // Only items whose flag differs are changed, and only if canOrder
                                // is 1 or selection is forced. Example: select-all on a shop with
                                // one canOrder 0 item leaves that item unselected unless
                                // forceSelectable is set.
                                if (itemCartModel2.isItemSel != isSel
                                        && (itemCartModel2.canOrder == 1 || forceSelectable)) {
                                    itemCartModel2.isItemSel = isSel;
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    notifyCartChanged();

                    if (isSel) {
                        HashMap<String, String> params = new HashMap<>(1);
                        params.put("shopId", shopId);
                        TransactionUtil.commitClickEvent("cart_check_shop", params);
                    }
                }
            };
        } else {
            onSelectListener = null;
        }

        holder.shopCheckBox.setEnabled(shop.canSel);
        holder.shopSelectArea.setOnClickListener(onSelectListener);
        holder.shopNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>(1);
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

    @Override
    public int getItemViewType(int position) {
        // Class checks map rows to view types: header 200, shop promotion 202, partition 201,
        // change-purchase 205, cross-shop act 206. Every other row is treated as a cart item
        // (203).
        Object item = items.get(position);
        if (item instanceof ShopItemModel2) {
            return 200;
        } else if (item instanceof ShopPromotionModel2) {
            return 202;
        } else if (item instanceof ItemPartitionDetail) {
            return 201;
        } else if (item instanceof RefreshCartPromotionResp.ChangePurchaseView) {
            return 205;
        } else if (item instanceof CrossAct) {
            return 206;
        }
        return 203;
    }

    /**
     * Prepares a list of shops before adapters are built: stamps each item with its shop id and
     * sets canSel when at least one item has a non-zero canOrder. A shop with no partitions or
     * items gets canSel false.
     */
    public static void updateShopsSelectable(List<ShopItemModel2> data) {
        if (!CollectionUtil.isEmpty(data)) {
            for (ShopItemModel2 shopItemModel : data) {
                boolean isSel = false;
                if (!CollectionUtil.isEmpty(shopItemModel.partitions)) {
                    for (ItemPartitionDetail partitionModel : shopItemModel.partitions) {
                        if (!CollectionUtil.isEmpty(partitionModel.itemList)) {
                            for (ItemCartModel2 model2 : partitionModel.itemList) {
                                model2.shopId = shopItemModel.shopId;
                                if (model2.canOrder != 0) {
                                    isSel = true;
                                }
                            }
                        }
                    }
                }
                shopItemModel.canSel = isSel;
            }
        }
    }

    /**
     * True when any item in any partition has a non-zero canOrder. The break ends only the inner
     * loop, which does not change the result. Each partition's itemList must be non-null.
     */
    public static boolean canSelectAnyItem(ShopItemModel2 shop) {
        boolean result = false;
        if (!CollectionUtil.isEmpty(shop.partitions)) {
            for (ItemPartitionDetail partitionDetail : shop.partitions) {
                for (ItemCartModel2 item : partitionDetail.itemList) {
                    if (item.canOrder != 0) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Decides whether a SKU change may merge cartItem into dest. A missing event or destination
     * blocks it; an empty stock string allows it. Otherwise stock is capped by a positive
     * limitCount and the combined count must not exceed it. Example: stock 10, limit 3, counts 2 +
     * 2 = 4 exceed 3, so a toast names the stock of 3 and false is returned.
     */
    public static boolean checkSkuStock(Context context, SkuEvent skuEvent, ItemCartModel2 cartItem,
                                        ItemCartModel2 dest) {
        if (skuEvent == null || dest == null) {
            return false;
        }
        if (TextUtils.isEmpty(skuEvent.skuModel.skuStock)) {
            return true;
        }
        int stock = Integer.parseInt(skuEvent.skuModel.skuStock);
        if (skuEvent.skuModel.limitCount > 0) {
            stock = Math.min(stock, skuEvent.skuModel.limitCount);
        }
        if (cartItem.count + dest.count <= stock) {
            return true;
        }
        String tip = "该型号剩余库存" + stock + "件，请调整购买数量";
        ToastManager.appDefaultToast(context, tip);
        return false;
    }

    /**
     * Holds the views of the shared promotion layout used by partition, shop and cross-shop
     * promotion rows. The gift-area views are used only by partition rows.
     */
    public static class PromotionViewHolder extends RecyclerView.ViewHolder {
        public TextView actNameText;
        public TextView actDescText;
        public TextView goToAddOnText;
        public View dividerView;
        public LinearLayout presentAreaLayout;
        public LinearLayout presentContentLayout;
        public TextView presentTipText;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            actNameText = itemView.findViewById(R.id.txt_acname);
            actDescText = itemView.findViewById(R.id.txt_acdesc);
            goToAddOnText = itemView.findViewById(R.id.goto_addon);
            dividerView = itemView.findViewById(R.id.top_divider);

            //赠品
            presentAreaLayout = itemView.findViewById(R.id.present_area_ll);
            presentContentLayout = itemView.findViewById(R.id.present_content_ll);
            presentTipText = itemView.findViewById(R.id.present_tip_tv);
        }
    }

    /**
     * Wraps the custom item view that does the real item rendering; bindItemHolder wires its
     * callbacks.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ShoppingItemView cartItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cartItemView = (ShoppingItemView) itemView.findViewById(R.id.cart_item);
        }
    }

    /**
     * Holds the header's select checkbox, its larger tap area, the shop name, the coupon entry and
     * the mall badge.
     */
    public static class ShopHeaderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox shopCheckBox;
        public TextView shopNameText;
        public TextView couponText;
        public View shopSelectArea;
        public ImageView mallImage;

        public ShopHeaderViewHolder(View itemView) {
            super(itemView);
            shopCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.shop_select);
            shopNameText = (TextView) itemView.findViewById(R.id.dialog_title);
            couponText = (TextView) itemView.findViewById(R.id.shop_get_coupon);
            shopSelectArea = itemView.findViewById(R.id.shop_select_area);
            mallImage = itemView.findViewById(R.id.display_mall_img);
        }
    }

    /**
     * Holds one change-purchase block: texts, the horizontal strip of selectable items, the
     * vertical list of selected items and the top divider.
     */
    public static class ChangePurchaseViewHolder extends RecyclerView.ViewHolder {
        public TextView actNameText;
        public TextView actDescText;
        public TextView addOnText;
        public HorizontalScrollView selectableScroll;
        public LinearLayout selectableLayout;
        public LinearLayout selectedLayout;
        public View dividerView;

        public ChangePurchaseViewHolder(View itemView) {
            super(itemView);
            actNameText = itemView.findViewById(R.id.txt_acname);
            actDescText = itemView.findViewById(R.id.txt_acdesc);
            addOnText = itemView.findViewById(R.id.goto_addon);
            selectableScroll = itemView.findViewById(R.id.change_selectable_scroll);
            selectableLayout = itemView.findViewById(R.id.change_selectable_ll);
            selectedLayout = itemView.findViewById(R.id.change_selected_ll);
            dividerView = itemView.findViewById(R.id.top_divider);
        }
    }

}
