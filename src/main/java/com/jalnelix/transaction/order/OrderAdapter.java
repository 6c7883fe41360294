/*
 * Drives the order confirmation list: setConfirmOrder takes a server response and flattens its
 * shops, goods, discounts, payment and agreement data into a dense table of row positions, and
 * RecyclerView then asks for view types and binds each row from that table. buildItems fills two
 * parallel maps, one from position to a numeric row type and one from position to a key string
 * naming a shop, item or discount index, and onBindViewHolder parses that key back to reach the
 * model. The header row carries delivery mode tabs, address, expected delivery time, receive
 * phone, ID card and tax details, and writes user choices straight into the shared
 * ConfirmOrderRespProxyDTO. User actions that need the screen to react go out through
 * OrderCallback, while values such as the ID card code, custom info and chosen order types are
 * read back through getters.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.address.ChooseAddressDialogActivity;
import com.jalnelix.transaction.address.CountrySelActivity;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.dialog.TaxFixInfoDialogActivity;
import com.jalnelix.transaction.dialog.TimeSelectedDialogFragment;
import com.jalnelix.transaction.order.adapter.StorePriceAdapter;
import com.jalnelix.transaction.util.DeliveryTimeUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.BaseDiscount;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespShopMember;
import com.jalnelix.transaction.vap.buy.model.CustomInfo;
import com.jalnelix.transaction.vap.buy.model.CustomInfoReq;
import com.jalnelix.transaction.vap.buy.model.ExpressTypeData;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.OrderType;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import com.jalnelix.transaction.vap.buy.model.PriceType;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.vap.buy.model.TransactionDiscount;
import com.jalnelix.transaction.vap.buy.model.VCardActivityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import transaction.viewholder.AgreementViewHolder;
import transaction.viewholder.AgreementViewHolder2;
import transaction.viewholder.CartItemViewHolder;
import transaction.viewholder.ChangePurchaseViewHolder;
import transaction.viewholder.ContentViewHolder;
import transaction.viewholder.CustomInfoHolder;
import transaction.viewholder.DeliveryViewHolder;
import transaction.viewholder.DiscountHolder;
import transaction.viewholder.DiscountViewHolder;
import transaction.viewholder.ExpireGoodsHolder;
import transaction.viewholder.FullGivingHolder;
import transaction.viewholder.FullSendingHolder;
import transaction.viewholder.InvalidGoodsHolder;
import transaction.viewholder.MustBuyViewHolder;
import transaction.viewholder.OrderInfoHolder;
import transaction.viewholder.PayOptionViewHolder;
import transaction.viewholder.PointDiscountViewHolder;
import transaction.viewholder.PointTextHolder;
import transaction.viewholder.ShopDiscountViewHolder;
import transaction.viewholder.ShopDiscountViewHolder2;
import transaction.viewholder.ShopHeaderViewHolder;
import transaction.viewholder.VCardViewHolder;
import transaction.viewmodel.ConfirmOrderViewModel;

/**
 * Acts as its own TextWatcher: bindHeader attaches it to the receive-phone field, so
 * afterTextChanged is the path by which a typed phone number reaches the order model.
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextWatcher {


    private Context context;
    private OrderCallback callback;

    /**
     * Passed to each cart item row. setConfirmOrder resets it to false, so a call to
     * setAllowSelect lasts only until the next order arrives, and the setter does not refresh rows
     * by itself.
     */
    private boolean allowSelect;

    /**
     * Number of rows computed by the last buildItems run; it stays 0 until setConfirmOrder has
     * been called, so the list is empty before then.
     */
    private int itemCount;

    protected List<ShopInfo> shopList = new ArrayList<>();
    protected List<ShopInfo> invalidShopList = new ArrayList<>();
    private List<InvalidItemInfo> invalidItems = new ArrayList<>();
    private SparseArray<String> shopNames = new SparseArray<>();
    private SparseArray<String> discountNames = new SparseArray<>();
    /**
     * Row position to view type code, written by buildItems. Positions are inserted from 0 upward
     * without gaps, which lets getItemViewType read it by index.
     */
    private SparseArray itemViewTypes = new SparseArray();
    /**
     * Row position to key string: a single index such as 2 for shop-level, invalid-shop and
     * order-discount rows, or shop index and item index joined by a comma, such as 2,0 for the
     * first item of the third shop. Some row types, such as the divider, get no key.
     */
    private SparseArray itemPositions = new SparseArray();
    /**
     * Shop index to the position of that shop's must-buy row; only shops with must-buy rules get
     * an entry.
     */
    private SparseIntArray shopItemPositions = new SparseIntArray();
    /**
     * Starts as an empty response so the text watcher has an object to check before the first
     * setConfirmOrder replaces it.
     */
    private ConfirmOrderRespProxyDTO confirmOrder = new ConfirmOrderRespProxyDTO();


    /**
     * Order-level delivery types, refreshed from confirmOrder on each header bind; the tab click
     * handlers read this field, so they work on the list from the latest bind.
     */
    private List<ExpressTypeData.ExpressType> expressTypes;
    /**
     * Delivery types of the first shop, kept in step with expressTypes when a tab is clicked. It
     * is assigned only when that list is non-empty, so a later response without one leaves the
     * previous list in place.
     */
    private List<ExpressTypeData.ExpressType> shopExpressTypes;

    private ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress;
    
    /**
     * Set to true in bindHeader when any shop asks for an ID card; nothing in this adapter sets it
     * back to false except setIdCardRequired.
     */
    private boolean idCardRequired = false;
    /**
     * Latest ID card number, trimmed and stripped of line breaks; filled from the first shop's
     * stored value and then kept current by idCodeWatcher.
     */
    private String idCardCode = "";
    /**
     * Held so the watcher added on the previous header bind can be removed before a new one is
     * added; otherwise each rebind would stack one more watcher on the same field.
     */
    private TextWatcher idCodeWatcher;

    private String totalIntegral;
    private String vjifenBalance;


    /**
     * Shop id to the order type currently chosen for that shop; rebuilt by buildOrderTypes,
     * updated when the user changes the pay method in the header, and handed to the delivery rows.
     */
    private SimpleArrayMap<String, Integer> orderTypeByShop = new SimpleArrayMap<>();
    /**
     * Shop id to the order type that buildOrderTypes picked for that shop, kept apart from any
     * later choice the user makes.
     */
    private SimpleArrayMap<String, Integer> defaultOrderTypeByShop = new SimpleArrayMap<>();
    public Map<String, String> invoiceInfo;
    

    public List<TransactionDiscount> discountList = new ArrayList<>();
    /**
     * A one-element array, so the agreement row holder and this adapter share the same slot for
     * the agreement selection.
     */
    public int[] agreementSelection = new int[]{0};
    ConfirmOrderRespShopMember shopMember;

    /**
     * Custom info entries of the header area, used when customInfoPosition is 1; a LinkedHashMap
     * so getCustomInfoList returns them in the order the views were added.
     */
    Map<String, CustomInfoReq> customInfoMap = new LinkedHashMap<>();
    /**
     * Custom info maps handed to the separate custom info row, used when customInfoPosition is 2.
     */
    List<Map<String, CustomInfoReq>> customInfoMaps = new ArrayList<>();
    /**
     * Guards the initial delivery tab selection in bindHeader so it runs only on the first header
     * bind; later binds keep whatever tab the user picked.
     */
    private boolean expressInitialized = false;


    public OrderAdapter(Context context, OrderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setAllowSelect(boolean allowSelect) {
        this.allowSelect = allowSelect;
    }


    /**
     * Copies every edit of the receive-phone field into the buyer record; it does nothing while
     * the response has no buyer.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (confirmOrder != null && confirmOrder.buyer != null) {
            confirmOrder.buyer.eCode_receive_phone = editable.toString();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Maps each view type code from buildItems to a layout and holder. 101 and 114 share the shop
     * header layout for valid and invalid shops, 113 and 115 share the invalid goods layout with
     * 115 adding a bottom background, and 122 and 123 both use MustBuyViewHolder with different
     * layouts. A code not listed here yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_header, parent, false);
            viewHolder = new OrderInfoHolder(view, parent);
        } else if (viewType == 101) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_item_header, parent, false);
            viewHolder = new ShopHeaderViewHolder(view);
        } else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_confirm_shop_item, parent, false);
            viewHolder = new CartItemViewHolder(view);
        } else if (viewType == 103) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_discount_item, parent, false);
            viewHolder = new ShopDiscountViewHolder2(view);
        } else if (viewType == 109) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_coupon_code_item, parent, false);
            viewHolder = new ShopDiscountViewHolder(view);
        } else if (viewType == 104) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_item_footer, parent, false);
            viewHolder = new DeliveryViewHolder(view);
        } else if (viewType == 110) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_installment, parent, false);
            viewHolder = new PayOptionViewHolder(view);
        } else if (viewType == 105) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_coupon_item, parent, false);
            viewHolder = new DiscountViewHolder(view);
        } else if (viewType == 106) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_point_item, parent, false);
            viewHolder = new PointDiscountViewHolder(view);
        } else if (viewType == 107) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_discount_default, parent, false);
            viewHolder = new PointTextHolder(view);
        } else if (viewType == 108) {
             //下架失效商品
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_expire_item, parent, false);
            viewHolder = new ExpireGoodsHolder(view);
        } else if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_unsupported_refund_item, parent, false);
            viewHolder = new AgreementViewHolder2(view);
        } else if (viewType == 112) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_item_view_gift_card, parent, false);
            viewHolder = new DiscountHolder(view);
        } else if (viewType == 113) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_invalid_items, parent, false);
            viewHolder = new InvalidGoodsHolder(view);
        } else if (viewType == 114) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_item_header, parent, false);
            viewHolder = new ShopHeaderViewHolder(view);
        } else if (viewType == 115) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_invalid_items, parent, false);
            view.setBackgroundResource(R.drawable.lib_transaction_confirm_order_block_bottom_bg);
            viewHolder = new InvalidGoodsHolder(view);
        } else if (viewType == 116) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_cross_tax_tip_item, parent, false);
            viewHolder = new AgreementViewHolder(view);
        }else if (viewType == 118) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_change_view, parent, false);
            viewHolder = new ChangePurchaseViewHolder(view);
        } else if (viewType == 119) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_custom_info_view, parent, false);
            viewHolder = new CustomInfoHolder(view);
        } else if (viewType == 120) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_full_giving_view, parent, false);
            viewHolder = new FullGivingHolder(view);
        } else if (viewType == 121) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_full_send_view, parent, false);
            viewHolder = new FullSendingHolder(view, this);
        } else if (viewType == 122) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_must_buy_area_view, parent, false);
            viewHolder = new MustBuyViewHolder(view);
        }  else if (viewType == 123) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_divide_line_view, parent, false);
            viewHolder = new MustBuyViewHolder(view);
        }  else if (viewType == 124) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_store_price, parent, false);
            viewHolder = new VCardViewHolder(view);
        } else if (viewType == 125) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_bottom_support_text_view, parent, false);
            viewHolder = new ContentViewHolder(view);
        }

        return viewHolder;
    }


    /**
     * 添加自定义信息
     */
    private void addCustomInfoViews(List<CustomInfo> customInfos, int eachOne, LinearLayout customArea) {
        // Builds the header's custom info fields once per container: if the area already has
        // children it returns at once, so rebinding leaves the existing views and their input
        // alone. Otherwise it copies the current entries aside, clears customInfoMap, and lets
        // OrderCustomInfoHelper create one view per entry given both the old and the new map.
        // Entries that are null or have an empty name are skipped; a null or empty list hides the
        // area.
        if (customArea.getChildCount() != 0) {
            return;
        }
        Map<String, CustomInfoReq> oldCustomInfoMap = new LinkedHashMap<>();
        oldCustomInfoMap.putAll(customInfoMap);
        customInfoMap.clear();
        customArea.removeAllViews();
        if (customInfos == null || customInfos.size() == 0) {
            customArea.setVisibility(View.GONE);
            return;
        }
        customArea.setVisibility(View.VISIBLE);
        for (CustomInfo customInfo : customInfos) {
            if (customInfo == null || TextUtils.isEmpty(customInfo.name)) {
                continue;
            }
            customArea.addView(OrderCustomInfoHelper.createItemView(oldCustomInfoMap, customInfoMap, customArea, customInfo, 1));
        }
    }

    /**
     * 判断当前是否需要定位：选中了可选的配送方式 8 时需要
     */
    private boolean isLocationNeeded() {
        // For example, with type 4 selected and type 8 selectable but not selected, the loop finds
        // no match and the chooser is told no location is needed.
        if (confirmOrder == null || confirmOrder.express_types == null || CollectionUtil.isEmpty(confirmOrder.express_types.type_list)) {
            return false;
        }
        for (ExpressTypeData.ExpressType expressType : confirmOrder.express_types.type_list) {
            if (expressType.can_select == 1 && expressType.selected == 1 && expressType.type == 8) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the key buildItems stored for this position and dispatches on the holder's view type.
     * Shop-level rows parse the key as an index into shopList, invalid shop rows into
     * invalidShopList, invalid item rows into invalidItems, and order-level discount rows into
     * discountList. The divider has no branch here and stays as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        String key = (String) itemPositions.get(position);

        if (holder.getItemViewType() == 100) {
            bindHeader((OrderInfoHolder) holder, position);
        } else if (holder.getItemViewType() == 101) {
            // Shop header keys are a plain shop index, so parseInt works; item and discount keys
            // contain a comma and are handed to their holders as strings instead.
            int shopIndex = Integer.parseInt(key);
            ShopInfo shopInfo = shopList.get(shopIndex);
            ((ShopHeaderViewHolder) holder).bind(shopInfo, key);
        } else if (holder.getItemViewType() == 102) {
            ((CartItemViewHolder) holder).bind(shopList, key, allowSelect, callback);
        } else if (holder.getItemViewType() == 103) {
            ((ShopDiscountViewHolder2) holder).bindDiscount(shopList, key, callback);
        } else if (holder.getItemViewType() == 105) {
            // Order-level discount rows look the key up again by the holder's adapter position;
            // the key is the discount's index in discountList.
            String key2 = (String) itemPositions.get(holder.getAdapterPosition());
            TransactionDiscount discount = discountList.get(Integer.parseInt(key2));
            ((DiscountViewHolder) holder).bind(key2, discount, callback, confirmOrder);
        } else if (holder.getItemViewType() == 109) {
            ((ShopDiscountViewHolder) holder).bindShopDiscount(key, shopList, callback);
        } else if (holder.getItemViewType() == 110) {
            ((PayOptionViewHolder) holder).bindPayOptions(confirmOrder);
        } else if (holder.getItemViewType() == 104) {
            ((DeliveryViewHolder) holder).bind(shopList, key, shopNames, orderTypeByShop, defaultOrderTypeByShop, invoiceInfo, callback, confirmOrder.flagInfo, confirmOrder.express_types == null ? new ArrayList<ExpressTypeData.ExpressType>() : confirmOrder.express_types.type_list, position);
        } else if (holder.getItemViewType() == 106) {
            String key2 = (String) itemPositions.get(holder.getAdapterPosition());
            ((PointDiscountViewHolder) holder).bindPointDiscount(key2, discountList, callback);
        } else if (holder.getItemViewType() == 107) {
            String key2 = (String) itemPositions.get(holder.getAdapterPosition());
            PointTextHolder pointDiscountViewHolder = (PointTextHolder) holder;
            TransactionDiscount discount = discountList.get(Integer.parseInt(key2));
            // Plain order discount rows show only the discount's logo text.
            pointDiscountViewHolder.pointText.setText(discount.getLogo());
        } else if (holder.getItemViewType() == 108) {
            ExpireGoodsHolder expireGoodsHolder = (ExpireGoodsHolder) holder;
            InvalidItemInfo invalidItemInfo = invalidItems.get(Integer.parseInt(key));
            // Invalid item rows use the key as an index into invalidItems.
            expireGoodsHolder.expireItem.setInvalidData(invalidItemInfo);
        } else if (holder.getItemViewType() == 111) {
            ((AgreementViewHolder2) holder).bind(confirmOrder.agreementInfoList, agreementSelection, confirmOrder.pay_options, confirmOrder.customAgreementTips, confirmOrder.platformAgreementTitle,
                    confirmOrder.customAgreementTitle, confirmOrder.agreementTips);
        } else if (holder.getItemViewType() == 112) {
            ((DiscountHolder) holder).bindDiscount(shopList, key, callback);
        } else if (holder.getItemViewType() == 113) {
            ((InvalidGoodsHolder) holder).bindInvalidGoods(shopList.get(Integer.parseInt(key)));
        } else if (holder.getItemViewType() == 114) {
            // Invalid shop keys index invalidShopList, not shopList.
            ShopInfo shopInfo = invalidShopList.get(Integer.parseInt(key));
            ((ShopHeaderViewHolder) holder).bind(shopInfo, key);
        } else if (holder.getItemViewType() == 115) {
            ((InvalidGoodsHolder) holder).bindInvalidGoods(invalidShopList.get(Integer.parseInt(key)));
        } else if (holder.getItemViewType() == 116) {
            ((AgreementViewHolder) holder).bindAgreement();
        } else if (holder.getItemViewType() == 118) {
            ChangePurchaseViewHolder viewHolder = (ChangePurchaseViewHolder) holder;
            // Both the change-purchase data and the current shop id come from the shop at the
            // key's index.
            viewHolder.bind(shopList.get(Integer.parseInt(key)).getChangePurchase(), shopList.get(Integer.parseInt(key)).getShopBase().curShopId);
            // Listeners are set again on every bind and only forward to the callback, skipping the
            // call when no callback was given.
            viewHolder.setChangeListener(new ChangePurchaseViewHolder.ChangeListener() {
                @Override
                public void onChanged() {
                    if (callback != null) {
                        callback.onChangePurchaseClick();
                    }
                }
            });

            viewHolder.setChangeCallback(new ChangePurchaseViewHolder.ChangeCallback() {
                @Override
                public void onRefresh() {
                    if (callback != null) {
                        callback.onChangePurchaseCancel();
                    }
                }

                @Override
                public void openUrl(String itemId, String url) {
                    if (callback != null) {
                        callback.onChangePurchaseSelected(itemId, url);
                    }
                }
            });
        } else if (holder.getItemViewType() == 120) {
            ShopInfo shopInfo = shopList.get(Integer.parseInt(key));
            ((FullGivingHolder) holder).bindItems(shopInfo.proItems);
        } else if (holder.getItemViewType() == 121) {
            ShopInfo shopInfo = shopList.get(Integer.parseInt(key));
            ((FullSendingHolder) holder).bindSendingItems(shopInfo.sendItems, shopInfo.presentArea, shopInfo.getShopBase().curShopId);
        } else if (holder.getItemViewType() == 119) {
            CustomInfoHolder customInfoHolder = (CustomInfoHolder) holder;
            // The custom info row gets the response's fields and the shared customInfoMaps list,
            // which getCustomInfoList reads back when customInfoPosition is 2.
            customInfoHolder.bindCustomInfo(confirmOrder.custom_info, confirmOrder.customInfoNum, confirmOrder.templateName, customInfoMaps);
        }
        else if (holder.getItemViewType() == 122) {
            MustBuyViewHolder mustBuyViewHolder = (MustBuyViewHolder) holder;
            ShopInfo shopInfo = shopList.get(Integer.parseInt(key));
            // Rules and shop id come from the shop at the key's index; buildItems only creates
            // this row when that shop has a non-empty rule list.
            mustBuyViewHolder.bind(shopInfo.mustbuyArea.ruleList, shopInfo.getShopBase().curShopId);
            mustBuyViewHolder.setSelectionListener(new MustBuyViewHolder.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged() {
                    if (callback != null) {
                        callback.onMustBuyClick();
                    }

                }
            });

            mustBuyViewHolder.setActionListener(new MustBuyViewHolder.OnItemActionListener() {
                @Override
                public void onDataChanged() {
                    if (callback != null) {
                        callback.onMustBuyCancel();
                    }
                }
                @Override
                public void onItemClick(String skuId, String url) {
                    if (callback != null) {
                        callback.onMustBuySelected(skuId, url);
                    }
                }
            });

        }
        else if (holder.getItemViewType() == 124) {
            VCardViewHolder viewHolder = (VCardViewHolder) holder;
            viewHolder.bindCards(confirmOrder.vcardActivityInfos, new StorePriceAdapter.ActivityListener() {
                @Override
                public void onSelectedChanged(boolean isChecked, VCardActivityInfo target) {

                    // Keeps at most one card selected: checking a card selects it, matched by
                    // reference, and clears all others, while unchecking clears every card. With
                    // three cards and the second one checked, the flags become false, true, false;
                    // unchecking it gives false for all three.
                    for (int i = 0; i < confirmOrder.vcardActivityInfos.size(); i++) {
                        if (isChecked) {
                            if (confirmOrder.vcardActivityInfos.get(i) == target) {
                                confirmOrder.vcardActivityInfos.get(i).selected = true;
                            } else {
                                confirmOrder.vcardActivityInfos.get(i).selected = false;
                            }
                        } else {
                            confirmOrder.vcardActivityInfos.get(i).selected = false;
                        }
                    }

                    // Called after the flags are updated, so the callback sees the new selection.
                    callback.onVCardChanged();
                }

                @Override
                public void onActivityClick(String activityUrl) {
                    callback.onVCardActivityClick(activityUrl);
                }
            });
        }
        else if (holder.getItemViewType() == 125) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Bottom text row; buildItems adds it only when bottomSupportText is non-empty.
            contentViewHolder.setContent(confirmOrder.bottomSupportText);
        }

    }


    /**
     * 构建头部的view
     */
    private void bindHeader(final OrderInfoHolder holder, final int position) {

        // Binds the header in a fixed order: click handlers first, then the delivery type lists,
        // then tab selection, then the time-slot section, which reads the logistics area
        // visibility that tab selection sets, and last the outer address block, whose visibility
        // depends on every sub-area set before it.
        bindThirdExpressClick(holder);

        bindFirstExpressClick(holder);

        bindSecondExpressClick(holder);

        if (confirmOrder.express_types != null) {
            expressTypes = confirmOrder.express_types.type_list;
        } else {
            expressTypes = null;
        }
        // Only the first shop's delivery types are tracked, and selectExpressType mirrors tab
        // choices into that single list.
        if (confirmOrder.getShopProxyDTOs() != null && confirmOrder.getShopProxyDTOs().size() > 0
                && confirmOrder.getShopProxyDTOs().get(0).express_types != null
                && !CollectionUtil.isEmpty(confirmOrder.getShopProxyDTOs().get(0).express_types.type_list)
                ) {
            shopExpressTypes = confirmOrder.getShopProxyDTOs().get(0).express_types.type_list;
        }

        // The tab strip shows only when at least two delivery types are selectable: can_select
        // flags 1, 0, 1 count 2 and show it, while a null list counts 0 and hides it.
        final int selectCount = countSelectable(expressTypes);
        if (selectCount <= 1) {
            holder.deliveryTypeArea.setVisibility(View.GONE);
        } else {
            holder.deliveryTypeArea.setVisibility(View.VISIBLE);
        }

        // Picks the starting tab once. A buyer address with deliver_type 1 forces pickup;
        // otherwise the first order-level type marked selected decides, with 4 choosing logistics,
        // 8 takeaway and 16 pickup. Each branch acts only if that tab is not already selected, and
        // reports the mode to the callback as 1 for pickup and 0 otherwise, with false as the
        // second argument.
        if (!expressInitialized) {
            if (confirmOrder.buyer_address != null && confirmOrder.buyer_address.deliver_type == 1) {
                if (!holder.pickupText.isSelected()) {
                    holder.setTabSelected(holder.pickupText, true);
                    holder.setTabSelected(holder.logisticsText, false);
                    holder.setTabSelected(holder.takeawayText, false);
                    holder.pickupView.setVisibility(View.VISIBLE);
                    holder.logisticsArea.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onDeliveryTypeChanged(1, false);
                    }
                }
            } else {
                if (expressTypes != null) {
                    for (ExpressTypeData.ExpressType type : expressTypes) {
                        if (type.selected == 1) {
                            switch (type.type) {
                                case 4:
                                    if (!holder.logisticsText.isSelected()) {
                                        holder.setTabSelected(holder.pickupText, false);
                                        holder.setTabSelected(holder.logisticsText, true);
                                        holder.setTabSelected(holder.takeawayText, false);
                                        holder.pickupView.setVisibility(View.GONE);
                                        holder.logisticsArea.setVisibility(View.VISIBLE);
                                        if (callback != null) {
                                            callback.onDeliveryTypeChanged(0, false);
                                        }
                                    }
                                    break;
                                case 8:
                                    if (!holder.takeawayText.isSelected()) {
                                        holder.setTabSelected(holder.pickupText, false);
                                        holder.setTabSelected(holder.logisticsText, false);
                                        holder.setTabSelected(holder.takeawayText, true);
                                        holder.pickupView.setVisibility(View.GONE);
                                        holder.logisticsArea.setVisibility(View.VISIBLE);
                                        if (callback != null) {
                                            callback.onDeliveryTypeChanged(0, false);
                                        }
                                    }
                                    break;
                                case 16:
                                    if (!holder.pickupText.isSelected()) {
                                        holder.setTabSelected(holder.pickupText, true);
                                        holder.setTabSelected(holder.logisticsText, false);
                                        holder.setTabSelected(holder.takeawayText, false);
                                        holder.pickupView.setVisibility(View.VISIBLE);
                                        holder.logisticsArea.setVisibility(View.GONE);
                                        if (callback != null) {
                                            callback.onDeliveryTypeChanged(1, false);
                                        }
                                    }
                                    break;
                            }
                            // Stops at the first selected type even when its code is not 4, 8 or
                            // 16, in which case no tab changes.
                            break;
                        }
                    }
                }
            }

            expressInitialized = true;
        }

        // Hides all three tabs and then shows each one whose type is selectable, so a type that
        // becomes unselectable in a newer response loses its tab.
        if (expressTypes != null) {
            holder.takeawayText.setVisibility(View.GONE);
            holder.logisticsText.setVisibility(View.GONE);
            holder.pickupText.setVisibility(View.GONE);
            for (int i = 0; i < expressTypes.size(); i++) {
                if (expressTypes.get(i).can_select == 1) {
                    switch (expressTypes.get(i).type) {
                        case 4:
                            holder.logisticsText.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            holder.takeawayText.setVisibility(View.VISIBLE);
                            break;
                        case 16:
                            holder.pickupText.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

        }

        // The pickup view is bound with the order only while the pickup tab is selected.
        if (holder.pickupText.isSelected()) {
            holder.pickupView.bindOrder(confirmOrder, position);
        }

        // customInfoPosition 1 puts custom fields in the header; 2 gives them a row of their own,
        // laid out in buildItems.
        if (confirmOrder.customInfoPosition == 1) {
            addCustomInfoViews(confirmOrder.custom_info, confirmOrder.customInfoNum, holder.customArea);
        }

        // is_no_ship_addr equal to 1 hides the address; otherwise tapping it opens the address
        // chooser, which reads the address stored by setBuyerAddress.
        if (confirmOrder.is_no_ship_addr == 1) {
            holder.addressView.setVisibility(View.GONE);
        } else {
            holder.addressView.setData(confirmOrder);
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressChooser();
                }
            });
        }


        // The expected-time picker appears only with the logistics area visible, exactly one shop
        // with delivery settings, timeDeliverySwitch equal to 1 and no period buy; every other
        // case hides it.
        if (holder.logisticsArea.getVisibility() == View.VISIBLE &&  confirmOrder.getShopProxyDTOs() != null && confirmOrder.getShopProxyDTOs().size() == 1
                && confirmOrder.getShopProxyDTOs().get(0).getShopDelivery() != null) {
            if (confirmOrder.getShopProxyDTOs().get(0).getShopDelivery().timeDeliverySwitch == 1 && !isPeriodBuy()) {
                //展示时间配送选择
                final Long currentTime = System.currentTimeMillis();
                final ShopInfo shopInfo = confirmOrder.getShopProxyDTOs().get(0);
                // Available days are computed from the bind time, and the same timestamp is later
                // handed to the dialog, so the dialog works from the time of the last bind, not of
                // the tap.
                final ArrayList<Long> availableDays = DeliveryTimeUtil.getAvailableDays(shopInfo.getShopDelivery(), currentTime);

                // Both are seeded only while empty, so rebinding keeps a choice the user made
                // earlier.
                if (holder.selectedDay == null && availableDays != null && availableDays.size() > 0) {
                    holder.selectedDay = availableDays.get(0);
                }
                // Slots are looked up for the selected day, whether seeded just above or kept from
                // an earlier pick; the first slot is used only when no slot is stored yet.
                final List<String> availableTimeQuantums = DeliveryTimeUtil.getAvailableTimeQuantums(shopInfo.getShopDelivery(), holder.selectedDay, currentTime);
                if (TextUtils.isEmpty(holder.selectedTimeSlot) && availableTimeQuantums != null && availableTimeQuantums.size() > 0) {
                    holder.selectedTimeSlot = availableTimeQuantums.get(0);
                }
                holder.shopInfo = shopInfo;
                holder.deliverTimeArea.setVisibility(View.VISIBLE);
                // Three states follow. With no available day, a fixed text is shown, the expected
                // time is cleared and taps show a toast. With fillTimeType 0 or an earlier pick,
                // the day and slot are shown and written to waiMaiExpectTime at once. Otherwise a
                // grey placeholder is shown and waiMaiExpectTime is left untouched until the user
                // picks.
                if (holder.selectedDay == null) {
                    holder.deliverTimeText.setText("\u6682\u65e0\u53ef\u9009\u65f6\u95f4\u6bb5");
                    confirmOrder.getShopProxyDTOs().get(0).waiMaiExpectTime = "";
                    holder.deliverTimeArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TransactionUtil.showToast("\u5f53\u524d\u6ca1\u6709\u53ef\u9009\u7684\u9001\u8fbe\u65f6\u95f4");
                        }
                    });
                } else if (shopInfo.shopDelivery.fillTimeType == 0 || holder.checked) {
                    holder.deliverTimeText.setText(DeliveryTimeUtil.formatDayLabel(holder.selectedDay) + " " + holder.selectedTimeSlot);
                    // The expected time stored on the shop is the formatted date, a space, then
                    // the slot text, while the label above uses the day label form instead.
                    confirmOrder.getShopProxyDTOs().get(0).waiMaiExpectTime = DeliveryTimeUtil.formatDate(holder.selectedDay) + " " + holder.selectedTimeSlot;
                    holder.deliverTimeArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ShopInfo shopInfo1 = confirmOrder.getShopProxyDTOs().get(0);
                            TimeSelectedDialogFragment dialogFragment = new TimeSelectedDialogFragment();
                            Bundle bundle = new Bundle();
                            // The dialog receives the bind-time timestamp, the shop delivery
                            // settings, the available days and the current day and slot, so it can
                            // open on the present choice.
                            bundle.putLong("selectTimeStamp", currentTime);
                            bundle.putSerializable("shopDelivery", shopInfo1.getShopDelivery());
                            bundle.putSerializable("selectDays", availableDays);
                            bundle.putLong("selectDay", holder.selectedDay);
                            bundle.putBoolean("showDayInfo", true);
                            bundle.putString("selectTime", holder.selectedTimeSlot);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(Long selectDay, String selectTime,  String selectTimeStr, String waiMaiExpectTime) {
                                    holder.deliverTimeText.setText(selectTimeStr);
                                    holder.shopInfo.waiMaiExpectTime = waiMaiExpectTime;
                                    holder.selectedDay = selectDay;
                                    holder.selectedTimeSlot = selectTime;
                                }
                            });
                            BaseDialogFragment.showDialog(dialogFragment, context);
                        }
                    });
                } else {
                    // Leaves the time area and this row's position on the shop model, where they
                    // stay until the user picks a time, which resets the position to -1.
                    shopInfo.localTimeSelectedView = holder.deliverTimeArea;
                    shopInfo.localTimeSelectedPositionInAdapter = position;
                    holder.deliverTimeText.setTextColor(Color.parseColor("#C0C0C0"));
                    holder.deliverTimeText.setTypeface(FontUtils.getNormalFontTypeFace());
                    holder.deliverTimeText.setText("\u8bf7\u9009\u62e9\u671f\u671b\u9001\u8fbe\u7684\u65f6\u95f4");
                    holder.deliverTimeArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ShopInfo shopInfo1 = confirmOrder.getShopProxyDTOs().get(0);
                            TimeSelectedDialogFragment dialogFragment = new TimeSelectedDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("selectTimeStamp", currentTime);
                            bundle.putSerializable("shopDelivery", shopInfo1.getShopDelivery());
                            bundle.putSerializable("selectDays", availableDays);
                            bundle.putBoolean("showDayInfo", true);
                            // A previous day and slot are passed only after the user has picked
                            // once. Before that, holder.selectedDay may be a seeded default or null.
                            if (holder.checked) {
                                bundle.putLong("selectDay", holder.selectedDay);
                                bundle.putString("selectTime", holder.selectedTimeSlot);
                            }
                            dialogFragment.setArguments(bundle);
                            dialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(Long selectDay, String selectTime,  String selectTimeStr, String waiMaiExpectTime) {
                                    holder.deliverTimeText.setText(selectTimeStr);
                                    holder.deliverTimeText.setTextColor(Color.parseColor("#333333"));
                                    holder.deliverTimeText.setTypeface(FontUtils.getBoldFontTypeFace());
                                    holder.shopInfo.waiMaiExpectTime = waiMaiExpectTime;
                                    holder.selectedDay = selectDay;
                                    holder.selectedTimeSlot = selectTime;
                                    // Marks the pick as made, so the next bind takes the branch
                                    // that shows the chosen day and slot and writes
                                    // waiMaiExpectTime, and the dialog is opened with the stored
                                    // day and slot.
                                    holder.checked = true;
                                    shopInfo1.localTimeSelectedPositionInAdapter = -1;
                                }
                            });
                            BaseDialogFragment.showDialog(dialogFragment, context);
                        }
                    });
                }

            } else {
                holder.deliverTimeArea.setVisibility(View.GONE);
            }

        } else {
            holder.deliverTimeArea.setVisibility(View.GONE);
        }
        // The receive-phone block shows only when eCode_flag is 1. The registered phone is copied
        // in only while the field is empty, so an edit the user made survives rebinding; a missing
        // country code is set to 86 first.
        if (confirmOrder.eCode_info != null && confirmOrder.eCode_info.eCode_flag == 1) {
            holder.receivePhoneArea.setVisibility(View.VISIBLE);
            if (confirmOrder.buyer != null) {
                if (!TextUtils.isEmpty(confirmOrder.buyer.register_phone) && TextUtils.isEmpty(holder.receivePhoneEdit.getText().toString())) {
                    if (TextUtils.isEmpty(confirmOrder.buyer.country_code)) {
                        confirmOrder.buyer.country_code = "86";
                    }
                    confirmOrder.buyer.eCode_country = confirmOrder.buyer.country_code;
                    holder.countryCodeText.setText("+" + confirmOrder.buyer.country_code);
                    holder.receivePhoneEdit.setText(confirmOrder.buyer.register_phone);
                }
                // Removing before adding keeps exactly one copy of this adapter as a watcher on
                // the field across rebinds. The explicit assignment below covers text set before
                // the watcher was attached, which afterTextChanged would not have seen.
                holder.receivePhoneEdit.removeTextChangedListener(this);
                holder.receivePhoneEdit.addTextChangedListener(this);
                confirmOrder.buyer.eCode_receive_phone = holder.receivePhoneEdit.getText().toString();
            }
            holder.countryCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CountrySelActivity.class);
                    // The activity is taken from the view's context; any exception from that cast
                    // or the launch is caught and ignored, so the tap then does nothing.
                    try {
                        Activity activity = (Activity) TransactionUtil.getContextFromView(v);
                        activity.startActivityForResult(intent, OrderConfirmActivity.GET_NEW_SELECT_COUNTRY_CODE);
                    } catch (Exception e) {
                    }

                }
            });
        } else {
            holder.receivePhoneArea.setVisibility(View.GONE);
        }
        // Any shop whose need-ID-card value equals 1 turns on the ID card field, but the prefilled
        // number comes from the first shop only.
        if (shopList != null && shopList.size() > 0) {
            for (ShopInfo shopInfo : shopList) {
                if (!TextUtils.isEmpty(shopInfo.getNeedIdCard()) && shopInfo.getNeedIdCard().equals("1")) {
                    idCardRequired = true;
                    break;
                }
            }
            if (idCardRequired) {
                ShopInfo shopInfo = shopList.get(0);
                if (!TextUtils.isEmpty(shopInfo.getIdCardCode())) {
                    // CR LF, lone CR and lone LF are removed from the stored value, and the field
                    // gets the cleaned text; idCardCode is trimmed as well.
                    shopInfo.setIdCardCode(shopInfo.getIdCardCode().replaceAll("(\r\n|\r|\n|\n\r)", ""));
                    idCardCode = shopInfo.getIdCardCode().trim();
                    holder.idCodeEdit.setText(shopInfo.getIdCardCode());
                }
                holder.idCodeEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the field clears it, which makes the watcher below set
                        // idCardCode to an empty string.
                        holder.idCodeEdit.setText("");
                    }
                });
                holder.idCodeEdit.removeTextChangedListener(idCodeWatcher);
                idCodeWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        idCardCode = holder.idCodeEdit.getText().toString().trim().replaceAll("(\r\n|\r|\n|\n\r)", "");
                    }
                };
                holder.idCodeEdit.addTextChangedListener(idCodeWatcher);
                holder.idCardArea.setVisibility(View.VISIBLE);
            } else {
                holder.idCardArea.setVisibility(View.GONE);
            }
        } else {
            holder.idCardArea.setVisibility(View.GONE);
        }


        // Cross-border orders show the tax identity row. The label joins name and number with two
        // spaces in bold only when both are present; otherwise it is empty in the normal font.
        if (confirmOrder.flagInfo != null && confirmOrder.flagInfo.crossBorder == 1) {
            holder.taxIdArea.setVisibility(View.VISIBLE);
            if (confirmOrder.buyer_address != null && !TextUtils.isEmpty(confirmOrder.buyer_address.buyerIdNoCode) && !TextUtils.isEmpty(confirmOrder.buyer_address.buyerIdNoName)) {
                StringBuilder builder = new StringBuilder();
                builder.append(confirmOrder.buyer_address.buyerIdNoName);
                if (builder.length() > 0) {
                    builder.append("  " + confirmOrder.buyer_address.buyerIdNoCode);
                }
                holder.taxIdText.setText(builder);
                holder.taxIdText.setTypeface(FontUtils.getBoldFontTypeFace());
            } else {
                holder.taxIdText.setText("");
                holder.taxIdText.setTypeface(FontUtils.getNormalFontTypeFace());
            }
            holder.taxIdArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tax info editor with the current name and number and expects a
                    // result under GET_CROSS_TAX_INFO; context must be an Activity for this cast.
                    Intent intent = new Intent(context, TaxFixInfoDialogActivity.class);
                    intent.putExtra("name", confirmOrder.buyer_address.buyerIdNoName);
                    intent.putExtra("id", confirmOrder.buyer_address.buyerIdNoCode);
                    ((Activity) context).startActivityForResult(intent, OrderConfirmActivity.GET_CROSS_TAX_INFO);
                }
            });
        } else {
            holder.taxIdArea.setVisibility(View.GONE);
        }

        // The pay method view shows only the first shop's order types, and a change there is
        // stored for that shop before the callback is told.
        if (shopList != null && shopList.size() > 0) {
            holder.payMethodView.bindOrderTypes(shopList.get(0).getShopBase().getOrderTypeList(), new PayMethodView.PayMethodListener() {
                @Override
                public void onPayTypeChanged(int type) {
                    orderTypeByShop.put(shopList.get(0).getShopBase().getShopId(), type);
                    callback.onOrderTypeChanged(type);
                }
            }, orderTypeByShop.valueAt(0), shopList.size(), totalIntegral);
        } else {
            holder.payMethodView.setVisibility(View.GONE);
        }


        // The points row shows when vjifenBalance is non-empty, with the balance followed by a
        // fixed suffix.
        if (TextUtils.isEmpty(vjifenBalance)) {
            holder.integralArea.setVisibility(View.GONE);
        } else {
            holder.integralArea.setVisibility(View.VISIBLE);
            TextView integralText = holder.integralArea.findViewById(R.id.txt_integral);
            integralText.setText(vjifenBalance + "\u79ef\u5206");
        }


        // The outer address block stays visible if any of its five sub-areas is visible and is
        // hidden only when all five are hidden.
        if (holder.deliveryTypeArea.getVisibility() == View.VISIBLE
                || holder.pickupView.getVisibility() == View.VISIBLE
                || holder.addressView.getVisibility() == View.VISIBLE
                || holder.deliverTimeArea.getVisibility() == View.VISIBLE
                || holder.idCardArea.getVisibility() == View.VISIBLE) {
            holder.addressArea.setVisibility(View.VISIBLE);
        } else {
            holder.addressArea.setVisibility(View.GONE);
        }
    }

    private boolean isPeriodBuy() {
        // periodBuy equal to 1 in flagInfo marks a period buy; a missing flagInfo counts as not
        // one.
        return confirmOrder.flagInfo != null && confirmOrder.flagInfo.periodBuy == 1;
    }

    private int countSelectable(List<ExpressTypeData.ExpressType> expressTypes) {
        // Counts entries with can_select equal to 1; a null list gives 0.
        int count = 0;
        for (int i = 0; expressTypes != null && i < expressTypes.size(); i++) {
            if (expressTypes.get(i).can_select == 1) {
                count++;
            }
        }
        return count;
    }

    private void bindFirstExpressClick(final OrderInfoHolder holder) {
        // Logistics tab: reports mode 0 to the callback, marks type 4 selected in both type lists,
        // then switches the tabs and shows the logistics area.
        holder.logisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDeliveryTypeChanged(0, false);
                }
                selectExpressType(4, shopExpressTypes, expressTypes);
                holder.setTabSelected(holder.logisticsText, true);
                holder.setTabSelected(holder.pickupText, false);
                holder.setTabSelected(holder.takeawayText, false);
                holder.pickupView.setVisibility(View.GONE);
                holder.logisticsArea.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindSecondExpressClick(final OrderInfoHolder holder) {
        // Takeaway tab: same steps as logistics but for type 8; it shows the logistics area too,
        // not the pickup view.
        holder.takeawayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDeliveryTypeChanged(0, false);
                }
                selectExpressType(8, shopExpressTypes, expressTypes);
                holder.setTabSelected(holder.takeawayText, true);
                holder.setTabSelected(holder.logisticsText, false);
                holder.setTabSelected(holder.pickupText, false);
                holder.pickupView.setVisibility(View.GONE);
                holder.logisticsArea.setVisibility(View.VISIBLE);
            }
        });
    }


    private void selectExpressType(int expressType, List<ExpressTypeData.ExpressType> shopExpressTypes, List<ExpressTypeData.ExpressType> expressTypes) {
        // Sets selected to 1 on entries whose type matches and to 0 on the rest, first in the shop
        // list when present, then in the order-level list, which must not be null. Only the
        // order-level match is posted on the selected_express_type channel. For types 4, 8 and 16
        // and a pick of 8, the flags become 0, 1, 0.
        if (shopExpressTypes != null) {
            for (int i = 0; i < shopExpressTypes.size(); i++) {
                if (shopExpressTypes.get(i).type == expressType) {
                    shopExpressTypes.get(i).selected = 1;
                } else {
                    shopExpressTypes.get(i).selected = 0;
                }
            }
        }
        for (int i = 0; i < expressTypes.size(); i++) {
            if (expressTypes.get(i).type == expressType) {
                expressTypes.get(i).selected = 1;
                WDMessager.getInstance().post("selected_express_type", expressTypes.get(i));
            } else {
                expressTypes.get(i).selected = 0;
            }
        }
    }

    private void bindThirdExpressClick(final OrderInfoHolder holder) {
        // Pickup tab: switches the tabs and shows the pickup view, then reports mode 1 with true
        // as the second argument; unlike the other two tabs it leaves the selected flags in the
        // type lists unchanged.
        holder.pickupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setTabSelected(holder.pickupText, true);
                holder.setTabSelected(holder.logisticsText, false);
                holder.setTabSelected(holder.takeawayText, false);
                holder.pickupView.setVisibility(View.VISIBLE);
                holder.logisticsArea.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onDeliveryTypeChanged(1, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;//buildItems 计算出的条目数
    }


    private void buildItems() {
        // Lays rows out in order: header, then per shop its header, items, gift and promotion
        // rows, must-buy, invalid goods, divider, shop discounts, delivery, the stored-value card
        // row after the first shop only, and change purchase; then invalid shops, order discounts,
        // custom info, pay options, agreements, cross-border tip and bottom text. Example: one
        // named shop with two items and one plain discount gives header 0, shop header 1, items 2
        // and 3 keyed 0,0 and 0,1, divider 4, discount 5 keyed 0,0 and delivery 6, so itemCount is
        // 7.
        int position = 0;

        // The header row appears if there are valid shops or invalid items.
        if ((shopList != null && shopList.size() > 0) || (invalidItems != null && invalidItems.size() > 0)) {
            itemViewTypes.put(position, 100);
            itemPositions.put(position, "0");
            position++;
        }

        if (shopList != null && shopList.size() > 0) {
            for (int i = 0; i < shopList.size(); i++) {
                ShopInfo shopInfo = shopList.get(i);
                // A shop header row is added only when the shop has a non-empty name, but the
                // shop's other rows are laid out either way.
                if (shopInfo != null && shopInfo.getShopBase() != null && !TextUtils.isEmpty(shopInfo.getShopBase().shopName)) {
                    itemViewTypes.put(position, 101);
                    itemPositions.put(position, String.valueOf(i));
                    position++;
                }

                for (int j = 0; j < shopInfo.getItemInfoList().size(); j++) {
                    itemViewTypes.put(position, 102);
                    itemPositions.put(position, String.valueOf(i) + "," + String.valueOf(j));
                    position++;
                }
                // Row 121 covers a present area or send items; row 120 covers promotion items.
                if(shopInfo.presentArea != null || (shopInfo.sendItems != null && shopInfo.sendItems.size() > 0)){
                    itemViewTypes.put(position, 121);
                    itemPositions.put(position, String.valueOf(i));
                    position++;
                }
                if(shopInfo.proItems != null && shopInfo.proItems.size()> 0){
                    itemViewTypes.put(position, 120);
                    itemPositions.put(position, String.valueOf(i));
                    position++;
                }
                if(shopInfo.mustbuyArea!=null && shopInfo.mustbuyArea.ruleList!=null&&shopInfo.mustbuyArea.ruleList.size()>0){
                    itemViewTypes.put(position, 122);
                    itemPositions.put(position, String.valueOf(i));
                    // Records where this shop's must-buy row sits, keyed by shop index.
                    shopItemPositions.put(i, position);
                    position++;
                }
                
                if (shopInfo.getInvalidItemInfoList() != null && shopInfo.getInvalidItemInfoList().size() > 0) {
                    itemViewTypes.put(position, 113);
                    itemPositions.put(position, String.valueOf(i));
                    position++;
                }

                // The divider gets no key, and onBindViewHolder has no branch for its type.
                itemViewTypes.put(position, 123);
                position++;

                for (int j = 0; j < shopInfo.getDiscountList().size(); j++) {
                    // Shop discount rows: expand type 2 gives the coupon code row 109, a tool code
                    // containing giftcard gives 112, and anything else 103; each is keyed by shop
                    // index and discount index.
                    if (TextUtils.equals("2", shopInfo.getDiscountList().get(j).getExpandType())) {
                        itemViewTypes.put(position, 109);
                    } else if (shopInfo.getDiscountList().get(j).toolCode.contains("giftcard")) {
                        itemViewTypes.put(position, 112);
                    } else {
                        itemViewTypes.put(position, 103);
                    }
                    itemPositions.put(position, String.valueOf(i) + "," + String.valueOf(j));
                    position++;
                }
                itemViewTypes.put(position, 104);
                itemPositions.put(position, String.valueOf(i));
                position++;

                // The stored-value card row is placed once, after the first shop's delivery row.
                if (confirmOrder.vcardActivityInfos != null && confirmOrder.vcardActivityInfos.size() > 0 && i == 0) {
                    itemViewTypes.put(position, 124);
                    position++;
                }

                if (shopInfo.getChangePurchase() != null && shopInfo.getChangePurchase().changePurchaseItemList != null && shopInfo.getChangePurchase().changePurchaseItemList.size() > 0) {
                    itemViewTypes.put(position, 118);
                    itemPositions.put(position, String.valueOf(i));
                    position++;
                }
            }
        }


        // Each invalid shop gets a header row 114 and a goods row 115, both keyed by its index in
        // invalidShopList.
        if (invalidShopList != null) {
            for (int i=0; i<invalidShopList.size(); i++) {
                itemViewTypes.put(position, 114);
                itemPositions.put(position, String.valueOf(i));
                position++;

                itemViewTypes.put(position, 115);
                itemPositions.put(position, String.valueOf(i));
                position++;
            }
        }

        if (discountList != null && !discountList.isEmpty()) {
            for (int i = 0; i < discountList.size(); i++) {
                // Order-level discounts: expand type 1 gives row 105, 3 gives 106, and any other
                // value the plain text row 107.
                switch (discountList.get(i).getExpandType()) {
                    case "1":
                        itemViewTypes.put(position, 105);
                        itemPositions.put(position, String.valueOf(i));
                        position++;
                        break;
                    case "3":
                        itemViewTypes.put(position, 106);
                        itemPositions.put(position, String.valueOf(i));
                        position++;
                        break;
                    default:
                        itemViewTypes.put(position, 107);
                        itemPositions.put(position, String.valueOf(i));
                        position++;
                        break;
                }
            }
        }

        if (confirmOrder.customInfoPosition == 2) {
            itemViewTypes.put(position, 119);
            position++;
        }

        if (!CollectionUtil.isEmpty(confirmOrder.pay_options)) {
            itemViewTypes.put(position, 110);
            itemPositions.put(position, "0");
            position++;
        }

        // The agreement row appears only if some agreement survives filtering for the selected pay
        // type. With agreement types 1 and 5 and no pay option selected, type 1 survives and the
        // row shows; with only type 5 it does not.
        if (confirmOrder.agreementInfoList != null && filterAgreements(confirmOrder.agreementInfoList, getSelectedPayType(confirmOrder.pay_options)).size() > 0) {
            itemViewTypes.put(position, 111);
            position++;
        }

        if (confirmOrder.flagInfo != null && confirmOrder.flagInfo.crossBorder == 1) {
            itemViewTypes.put(position, 116);
            position++;
        }
        if (!TextUtils.isEmpty(confirmOrder.bottomSupportText)) {
            itemViewTypes.put(position, 125);
            position++;
        }

        // The final position counts every row added above.
        itemCount = position;
    }

    private int getSelectedPayType(List<PayOption> payOptions) {
        // Returns pay_type of the first option with selected equal to 1, skipping null entries;
        // with none selected, or a null list, it returns 0.
        for (int i = 0; payOptions != null && i < payOptions.size(); i++) {
            if (payOptions.get(i) != null && payOptions.get(i).selected == 1) {
                return payOptions.get(i).pay_type;
            }
        }
        return 0;
    }


    public List<ConfirmOrderRespProxyDTO.AgreementInfo> filterAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementInfos, int payType) {
        // Keeps every agreement except type 5, which is kept only when payType is 2; the result is
        // a new list and the input is left as it was.
        List<ConfirmOrderRespProxyDTO.AgreementInfo> resultList = new ArrayList<>();
        for (int i = 0; agreementInfos != null && i < agreementInfos.size(); i++) {
            if (agreementInfos.get(i).agreementType == 5) {
                if (payType == 2) {
                    resultList.add(agreementInfos.get(i));
                }
            } else {
                resultList.add(agreementInfos.get(i));
            }
        }
        return resultList;
    }

    @Override
    public int getItemViewType(int position) {
        // valueAt reads by index, and buildItems inserts keys 0, 1, 2 and so on in order, so index
        // and position coincide.
        return itemViewTypes == null ? 102 : ((Integer) itemViewTypes.valueAt(position)).intValue();
    }

    public void setBuyerAddress(ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress) {
        // Publishes the address to the activity's ConfirmOrderViewModel, so context must be a
        // FragmentActivity and, as with any LiveData setValue, this must run on the main thread;
        // the stored copy is what openAddressChooser reads.
        ViewModelProviders.of((FragmentActivity) context).get(ConfirmOrderViewModel.class).getAddressData().setValue(buyerAddress);
        this.buyerAddress = buyerAddress;
        notifyDataSetChanged();
    }



    public void setConfirmOrder(ConfirmOrderRespProxyDTO confirmOrder) {
        // Replaces all order state and rebuilds the layout. shopList must be set before
        // buildOrderTypes, which reads it, and every list must be in place before buildItems. Null
        // shop, invalid item and discount lists become empty lists; a null invalid shop list is
        // kept, and buildItems checks it for null. allowSelect is reset here.
        this.confirmOrder = confirmOrder;
        shopList = this.confirmOrder.getShopProxyDTOs();
        if (shopList == null) {
            shopList = new ArrayList<>(0);
        }
        
        invalidShopList = confirmOrder.getInvalidShopProxyDTOs();

        buildOrderTypes();


        invalidItems = this.confirmOrder.getInvalidItemList();
        if (invalidItems == null) {
            invalidItems = new ArrayList<>(0);
        }

 
        discountList = this.confirmOrder.getDiscountList();
        if (discountList == null) {
            discountList = new ArrayList<>(0);
        }
        invoiceInfo = this.confirmOrder.invoice_info;
        totalIntegral = confirmOrder.totalIntegral;
        allowSelect = false;
        vjifenBalance = confirmOrder.vjifenBalance;
        shopMember = this.confirmOrder.shopMemberInfo;

        buildItems();
        notifyDataSetChanged();
    }

    private void buildOrderTypes() {
        // For each shop, the order type with isDefault 1 becomes its choice. Because the map is
        // cleared first, a shop id already present can only come from an earlier shop with the
        // same id in this list; the earlier choice then stays if this shop also offers it, else
        // this shop's default replaces it, or -1 when it has none. A shop with no default and no
        // earlier entry gets no choice, and its default entry is stored as null.
        if (shopList != null && shopList.size() > 0) {
            orderTypeByShop.clear();
            for (ShopInfo shopInfo : shopList) {
                String shopId = shopInfo.getShopBase().getShopId();
                List<OrderType> orderTypes = shopInfo.getShopBase().getOrderTypeList();
                if (!orderTypeByShop.containsKey(shopId)) {
                    for (OrderType orderType : orderTypes) {
                        if (orderType.getIsDefault() == 1) {
                            orderTypeByShop.put(shopId, orderType.getOrderType());
                            break;
                        }
                    }
                } else {
                    boolean containsDefault = false;
                    boolean containsCurrentSelected = false;
                    int defaultOrderType = -1;
                    for (OrderType orderType : orderTypes) {
                        if (orderType.getIsDefault() == 1) {
                            containsDefault = true;
                            defaultOrderType = orderType.getOrderType();
                        }
                        if (orderType.getOrderType() == orderTypeByShop.get(shopId)) {
                            containsCurrentSelected = true;
                        }
                        if (containsDefault && containsCurrentSelected) {
                            break;
                        }
                    }

                    if (!containsCurrentSelected) {
                        orderTypeByShop.put(shopId, defaultOrderType);
                    }
                }
                defaultOrderTypeByShop.put(shopId, orderTypeByShop.get(shopId));
            }
        }
    }

    public SparseArray<String> getShopNames() {
        return shopNames;
    }

    public SparseArray<String> getDiscountNames() {
        return discountNames;
    }

    public SparseIntArray getShopItemPositions() {
        return shopItemPositions;
    }

    public boolean isIdCardRequired() {
        return idCardRequired;
    }

    public void setIdCardRequired(boolean idCardRequired) {
        this.idCardRequired = idCardRequired;
    }

    public String getIdCardCode() {
        return idCardCode;
    }

    /**
     * Returns 0 when no order has been set, otherwise is_no_ship_addr from the response.
     */
    public int getNoShipAddr() {
        if (confirmOrder == null) {
            return 0;
        }
        return confirmOrder.is_no_ship_addr;
    }

    /**
     * Collects the custom info requests from wherever customInfoPosition placed the fields: 1
     * reads the header map in insertion order, 2 flattens the maps of the separate row while
     * skipping null or empty ones, and any other value gives an empty list.
     */
    public List<CustomInfoReq> getCustomInfoList() {
        if (confirmOrder.customInfoPosition == 1) {
            List<CustomInfoReq> customInfo = new ArrayList<>();
            for (String key : customInfoMap.keySet()) {
                customInfo.add(customInfoMap.get(key));
            }
            return customInfo;
        } else if (confirmOrder.customInfoPosition == 2) {
            List<CustomInfoReq> customInfo = new ArrayList<>();
            for (int i = 0; i < customInfoMaps.size(); i++) {
                if (customInfoMaps.get(i) == null || customInfoMaps.get(i).isEmpty()) {
                    continue;
                }
                for (String key : customInfoMaps.get(i).keySet()) {
                    customInfo.add(customInfoMaps.get(i).get(key));
                }
            }
            return customInfo;
        }
        return new ArrayList<>();
    }

    public int getOrderType(String shopId) {
        return orderTypeByShop.get(shopId);
    }

    /**
     * Returns the field itself, so changes made by a caller reach the delivery rows on their next
     * bind.
     */
    public SimpleArrayMap<String, Integer> getOrderTypeMap() {
        return orderTypeByShop;
    }


    /**
     * 打开下单地址更换
     */
    public void openAddressChooser() {
        // Logs the tap with the current address id, then opens the chooser only when that id is
        // non-empty. It needs setBuyerAddress to have run and context to be the
        // OrderConfirmActivity, which receives the result under GET_NEW_ADDRESS. The shop id is
        // added only for single-shop orders, and NEED_LOCATION comes from isLocationNeeded.
        String address_id = buyerAddress.address_id;

        Map<String, String> param = new HashMap<String, String>();
        param.put("addressId", "" + address_id);
        TransactionUtil.commitClickEvent("trade_address", param);

        if (!TextUtils.isEmpty(address_id)) {
            Intent intent = new Intent(context, ChooseAddressDialogActivity.class);

            if (confirmOrder.getShopProxyDTOs() != null && confirmOrder.getShopProxyDTOs().size() == 1) {
                intent.putExtra("ORDER_SHOP_ID", confirmOrder.getShopProxyDTOs().get(0).getShopBase().curShopId);
            }
            intent.putExtra("OLD_ADDRESS_ID", address_id);
            intent.putExtra("NEED_LOCATION", isLocationNeeded());
            OrderConfirmActivity orderConfirmActivity = (OrderConfirmActivity) context;
            orderConfirmActivity.startActivityForResult(intent, OrderConfirmActivity.GET_NEW_ADDRESS);
        }
    }

    /**
     * Receives user actions from this adapter and from the row holders it is handed to in
     * onBindViewHolder.
     */
    public interface OrderCallback {
        void onDiscountSelected(BaseDiscount discount, int adapterPosition);
        void onShopDiscountSelected(ShopInfo shopInfo, BaseDiscount discount, int adapterPosition);
        void onPayTypeChanged(int payType);
        /**
         * In this adapter, type is 1 for pickup and 0 for logistics or takeaway, and isChosen is
         * true only when the pickup tab is tapped.
         */
        void onDeliveryTypeChanged(int type, boolean isChosen);
        void onOrderTypeChanged(int orderType);
        void onDiscountTagSelected(BaseDiscount discount, String discountTag);
        void onShopItemClick(String key, int position);
        void onItemOrderChanged(List<ShopInfo> shopInfos, ItemOrderModel itemOrderModel, int position);
        void onPriceTypesChanged(int shopPosition, int itemPosition, ArrayList<PriceType> priceTypes);

        void onVCardChanged();

        void onVCardActivityClick(String activityUrl);

        void onChangePurchaseClick();

        void onChangePurchaseCancel();

        void onChangePurchaseSelected(String itemId, String url);
        void onMustBuyClick();
        void onMustBuyCancel();
        void onMustBuySelected(String skuId, String url);
    }
}
