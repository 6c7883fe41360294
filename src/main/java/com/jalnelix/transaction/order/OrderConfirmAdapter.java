/*
 * Turns a confirm-order response into one flat RecyclerView list with several row kinds. The list
 * holds an order header, then for each shop a header, its item rows, its discount rows and a
 * footer, then platform discount rows, then invalid item rows. addData stores the response and
 * replaces null lists with empty ones. It then runs payInfoInit to settle each shop's pay
 * selection, and sizeCount to fill two SparseArrays: one maps each position to a view type, the
 * other to a data-index string. getItemViewType and onBindViewHolder read those arrays back. Input
 * the user types or picks (custom fields, ID code, per-shop messages, pay selections) stays in
 * adapter fields that the host reads through getters, and user actions go out through Callback.
 */
package com.jalnelix.transaction.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.address.AddressEditActivity;
import com.jalnelix.transaction.address.AddressListActivity;
import com.jalnelix.transaction.cart.ExpireGoodsItemView;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.BaseDiscount;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CustomInfo;
import com.jalnelix.transaction.vap.buy.model.CustomInfoReq;
import com.jalnelix.transaction.vap.buy.model.Express;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.OrderType;
import com.jalnelix.transaction.vap.buy.model.PriceType;
import com.jalnelix.transaction.vap.buy.model.ShopDiscount;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.vap.buy.model.TransactionDiscount;
import com.jalnelix.transaction.widget.ShopDeliveryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "OrderConfirmAdapter";

    /**
     * View type codes. sizeCount stores one for each position, and onCreateViewHolder uses it to
     * choose the layout and holder class.
     */
    private static final int VIEW_TYPE_ORDER_HEADER = 100;
    private static final int VIEW_TYPE_SHOP_HEADER = 101;
    private static final int VIEW_TYPE_SHOP_ITEM = 102;
    private static final int VIEW_TYPE_SHOP_DISCOUNT = 103;
    public static final int VIEW_TYPE_SHOP_FOOTER = 104;
    private static final int VIEW_TYPE_COUPON_ITM = 105;
    private static final int VIEW_TYPE_POINT_ITEM = 106;
    private static final int VIEW_TYPE_DISCOUNT_DEFAULT = 107;
    private static final int VIEW_TYPE_EXPIRE_ITEM = 108;
    private static final int VIEW_TYPE_COUPON_CODE_ITM = 109;

    /**
     * Compared with ShopInfo.getNeedIdCard() while binding the header; any shop matching it makes
     * the ID card area appear.
     */
    public static final String NEED_ID_CODE = "1";
    public static final String USE_POINT = "1";

    private Context mContext;
    private Callback mCallback;
    /**
     * Passed to OrderItemView.setOrderItem for every item row. addData resets it to false, so
     * propPriceType(...) only takes effect if called after addData.
     */
    private boolean propPriceType;

    /**
     * Row count, set only by sizeCount and returned by getItemCount. It stays 0 until addData has
     * run, and setAddress does not recompute it.
     */
    private int mAdapterCount;
    /**
     * Starts as an empty response so the header can read defaults before addData replaces it.
     */
    private ConfirmOrderRespProxyDTO mConfirmOrderRespProxyDTO = new ConfirmOrderRespProxyDTO();
    /**
     * Set by setAddress. sizeCount uses it to decide whether a header row exists, and the header's
     * address click reads its address_id.
     */
    private ConfirmOrderRespProxyDTO.BuyerAddress mAddress;
    protected List<ShopInfo> mNormalItemList = new ArrayList<>();
    private List<InvalidItemInfo> mInvalidItemList = new ArrayList<>();

    /**
     * Buyer messages keyed by shop index in mNormalItemList, written by each footer's text watcher
     * and handed to the host by getMsgMap.
     */
    private SparseArray<String> mLocalMsgMap = new SparseArray<>(); // 用于保存留言
    private SparseArray<String> mLocalWeChatNumMap = new SparseArray<>(); // 用于保存微信号
    /**
     * Position to view type, written by sizeCount for keys 0 to count-1; raw SparseArray, so
     * readers cast the value to int.
     */
    private SparseArray positionViewTypeArray = new SparseArray();
    /**
     * Position to data index string, written alongside positionViewTypeArray: "0" for the header,
     * "i" for a shop header, footer, platform discount or invalid item, and "i,j" for item, shop
     * discount and coupon code rows.
     */
    private SparseArray positionDataIndexArray = new SparseArray();
    private String totalIntegral;
    private String vjifenBalance;
    /**
     * Becomes true during header binding when any shop needs an ID card; binding never sets it
     * back to false, only setShowIdCardArea does.
     */
    private boolean isShowIdCardArea = false;
    /**
     * Latest text of the ID code field, kept current by the field's watcher and returned by
     * getIdCode.
     */
    private String mIdCode = ""; //身份证id
    /**
     * Marker appended to shortened custom-field text. Text containing it is never copied into the
     * request value, so the shortened form cannot replace what the user typed.
     */
    private final String endEllipsis = "...";
    /**
     * Shop id to the currently chosen order type; payInfoInit, the pay method view and the footer
     * switch button all write it, and getOrderSel exposes it.
     */
    private SimpleArrayMap<String,Integer> mShopOrderSelMap = new SimpleArrayMap<>();
    /**
     * Shop id to the order type payInfoInit settled on during the last addData; the footer switch
     * button uses it to return to that type.
     */
    private SimpleArrayMap<String,Integer> mShopOriginOrderTypeMap = new SimpleArrayMap<>();


    /**
     * Platform-level discounts; sizeCount adds one row each, after all shop rows, with its type
     * chosen by the discount's expand type.
     */
    public List<TransactionDiscount> mDiscountList = new ArrayList<TransactionDiscount>();

    /**
     * Field name to request entry for each custom field on screen. setCustom rebuilds it on every
     * header bind, and LinkedHashMap keeps display order for getCustom.
     */
    Map<String, CustomInfoReq> customReq = new LinkedHashMap<>();

    /**
     * Adapter-to-host events fired by user actions. Only deliveryTypeChange is guarded by a null
     * check on mCallback, so every other event needs a non-null Callback.
     */
    public interface Callback {
        void itemNumChange(List<ShopInfo> shops);

        void payChange(int orderSel);

        void deliveryTypeChange(int deliveryType);

        /**
         * 商品的平台优惠选择
         *
         * @param UnOption
         */
        void platformDiscountSel(BaseDiscount UnOption);

        /**
         * 商品的店铺优惠选择
         *
         * @param UnOption
         */
        void discountSel(ShopInfo shopInfo, BaseDiscount UnOption, int shopIndex);

        /**
         * 返点开关回调
         *
         * @param usePoint 1：使用返点；0：不使用返点
         */
        void pointSwitch(int usePoint);

        /**
         * 使用优惠码
         */
        void discountCodeSel(BaseDiscount discountItem, int shopIndex);

        /**
         * 商品规格改变
         * @param shopIndex
         * @param itemIndex
         * @param priceTypes
         */
        void priceTypeSwitch(int shopIndex, int itemIndex, ArrayList<PriceType> priceTypes);
    }

    /**
     * mContext must be an OrderConfirmActivity, because the address click casts it to start the
     * address screens for a result.
     */
    public OrderConfirmAdapter(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Stores the flag that later item rows pass to OrderItemView; call it after addData, which
     * clears it.
     */
    public void propPriceType(boolean bBuyConstPriceType) {
        propPriceType = bBuyConstPriceType;
    }

    /**
     * Inflates the layout that matches the view type and wraps it in its holder; the header holder
     * also keeps the parent. A type not listed here yields a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ORDER_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_header, parent, false);
            holder = new ViewHolderHeader(v, parent);
        } else if (viewType == VIEW_TYPE_SHOP_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_item_header, parent, false);
            holder = new ViewHolderShopHeader(v);
        } else if (viewType == VIEW_TYPE_SHOP_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_confirm_shop_item, parent, false);
            holder = new ViewHolderShopItem(v);
        } else if (viewType == VIEW_TYPE_SHOP_DISCOUNT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_discount_item, parent, false);
            holder = new ViewHolderShopDiscount(v);
        } else if (viewType == VIEW_TYPE_COUPON_CODE_ITM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_coupon_code_item, parent, false);
            holder = new ViewHolderCouponCode(v);
        } else if (viewType == VIEW_TYPE_SHOP_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_shop_item_footer, parent, false);
            holder = new ViewHolderShopFooter(v);
        } else if (viewType == VIEW_TYPE_COUPON_ITM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_coupon_item, parent, false);
            holder = new ViewHolderCoupon(v);
        } else if (viewType == VIEW_TYPE_POINT_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_point_item, parent, false);
            holder = new ViewHolderPointItem(v);
        } else if (viewType == VIEW_TYPE_DISCOUNT_DEFAULT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_discount_default, parent, false);
            holder = new ViewHolderDefaultDiscount(v);
        } else if (viewType == VIEW_TYPE_EXPIRE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_transaction_order_expire_item, parent, false);
            holder = new ViewHolderExpireItem(v);
        }

        return holder;
    }

    /**
     * Rebuilds the custom-field rows inside customView from custom_info and carries over values
     * already typed. The previous customReq is copied into a cache and then cleared, so after the
     * call customReq holds only fields from the current list. A field whose name was present
     * before gets its old value back. For example, if "abc" was typed under a given name, a rebind
     * restores "abc" into the new EditText and into the new request entry.
     */
    private void setCustom(List<CustomInfo> custom_info, LinearLayout customView, ViewGroup parent) {
        Map<String, CustomInfoReq> customReqCache = new LinkedHashMap<>();
        customReqCache.putAll(customReq);
        // Clearing after the copy drops fields that left custom_info from getCustom, while
        // same-named fields still find their old value in the cache.
        customReq.clear();
        customView.removeAllViews();
        // An empty or null list hides the container; the rows were already removed above, so
        // nothing stale remains.
        if (custom_info == null || custom_info.size() == 0) {
            customView.setVisibility(View.GONE);
        } else {
            customView.setVisibility(View.VISIBLE);
            for (final CustomInfo info : custom_info) {
                // Entries without a name are skipped, because the name is the key in customReq.
                if (info == null || TextUtils.isEmpty(info.name)) continue;
                View item = LayoutInflater.from(customView.getContext()).inflate(R.layout.lib_transaction_shop_delivery_custom_item, null);
                TextView key = (TextView) item.findViewById(R.id.custom_key);
                final EditText valueEdit = (EditText) item.findViewById(R.id.custom_value);
                // Labels longer than five characters are split onto two lines by changeLineTxt.
                key.setText(changeLineTxt(info.name));
                valueEdit.setHint(info.def_value);
                final CustomInfoReq customInfoReq = new CustomInfoReq();
                customInfoReq.format = info.format;
                customInfoReq.name = info.name;
                customInfoReq.def_value = info.def_value;
                // A cached non-empty value wins; otherwise the value starts as empty and only the
                // hint shows def_value.
                if(customReqCache.get(info.name)!=null&&!TextUtils.isEmpty(customReqCache.get(info.name).value)){
                    customInfoReq.value = customReqCache.get(info.name).value;
                    valueEdit.setText(customReqCache.get(info.name).value);
                }else{
                    customInfoReq.value = "";
                }
                // Formats "num" and "mobile" switch to the numeric keyboard; any other format
                // keeps the default input type.
                if (TextUtils.equals(info.format, "num") || TextUtils.equals(info.format, "mobile"))
                    valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                customReq.put(info.name, customInfoReq);
                valueEdit.setSingleLine(true);
                // Acts only when the text is wider than the field or already shows the ellipsis.
                // On focus gain it puts back the full stored value with the cursor at the end; on
                // focus loss it shortens the display.
                valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (checkEditTextContentOverflow(valueEdit) || valueEdit.getText().toString().contains(endEllipsis)) {
                            if (hasFocus) {
                                valueEdit.setText(customInfoReq.value);
                                valueEdit.setSelection(customInfoReq.value.length());
                            } else {
                                // Estimated number of characters that fit, based on the current
                                // text's measured width.
                                int cardHolderContainLength = calculateEditTextContainLength(valueEdit);
                                // Keeps (fitting length - 3) characters and adds "..." so the
                                // shown text fits the field. With 15 characters fitting, this
                                // shows the first 12 characters plus "...". The kept length is
                                // limited to the text length and is never below zero.
                                String valueText = valueEdit.getText().toString();
                                String cardHolderUIShowText = valueText.substring(0, Math.max(0, Math.min(valueText.length(), cardHolderContainLength - 3))) + endEllipsis;
                                valueEdit.setText(cardHolderUIShowText);
                            }
                        }
                    }
                });

                valueEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Editing a shortened display text would put "..." into the value, so such
                        // edits are ignored. A value that really contains "..." is not saved
                        // either.
                        if (!editable.toString().contains(endEllipsis)) {
                            customInfoReq.value = valueEdit.getText().toString();
                            // Puts the same object under the same name again, so customReq keeps
                            // the entry even after a later rebuild replaced the map contents.
                            customReq.put(customInfoReq.name, customInfoReq);
                        }

                    }
                });
                customView.addView(item);
            }
        }
    }

    /**
     * True when the pixel width of the current text, measured with the field's paint, exceeds the
     * field's width. Before layout the width is 0, so any non-empty text counts as overflowing.
     */
    private boolean checkEditTextContentOverflow(EditText editText) {
        if (editText != null) {
            int editTextWidth = editText.getWidth();
            String cardHolderName = editText.getText().toString();
            float nameTextWidth = editText.getPaint().measureText(cardHolderName);
            return editTextWidth < nameTextWidth;
        } else {
            return false;
        }
    }

    /**
     * Estimates how many characters fit by assuming every character has the same width: length
     * times field width divided by text width. For example, 20 characters measuring 400 px in a
     * 300 px field give 20 * 300 / 400 = 15. The text width is cast to int first, and the result
     * uses integer division.
     */
    private int calculateEditTextContainLength(EditText editText) {
        if (editText == null) {
            return 0;
        } else {
            int editTextWidth = editText.getWidth();
            String cardHolderName = editText.getText().toString();
            float nameTextWidth = editText.getPaint().measureText(cardHolderName);
            int strLength = cardHolderName.length();
            return strLength * editTextWidth / (int) nameTextWidth;
        }
    }

    /***
     * 自定义项字数过长时换行显示
     */
    private String changeLineTxt(String info) {
        if (!TextUtils.isEmpty(info) && info.length() > 5) {
            return info.substring(0, 5) + "\n" + info.substring(5, info.length());
        }
        return info;
    }

    /**
     * Looks up the data index for the position, then binds according to the holder's view type.
     * Listeners are set again on every bind, so a recycled holder always acts on its current data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String dataIndex = (String) positionDataIndexArray.get(position);
        if (holder.getItemViewType() == VIEW_TYPE_ORDER_HEADER) {
            final ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
            // Only can_self_delivery 1 shows the delivery type selector; 0 and any other value
            // hide it.
            if (mConfirmOrderRespProxyDTO.can_self_delivery == 0) { //不支持自提
                holderHeader.mDeliveryTypeLayout.setVisibility(View.GONE);
            } else if (1 == mConfirmOrderRespProxyDTO.can_self_delivery) { //支持自提
                holderHeader.mDeliveryTypeLayout.setVisibility(View.VISIBLE);
            } else {
                holderHeader.mDeliveryTypeLayout.setVisibility(View.GONE);
            }
            // deliveryType 0 places the custom fields in customWuliuView, and any other value
            // places them in customZitiView; the unused container is hidden. Each call resets
            // customReq, so only one container's fields are ever reported by getCustom.
            if (mConfirmOrderRespProxyDTO.deliveryType == 0) {
                setCustom(mConfirmOrderRespProxyDTO.custom_info, holderHeader.customWuliuView, holderHeader.parent);
                holderHeader.customZitiView.setVisibility(View.GONE);
            } else {
                setCustom(mConfirmOrderRespProxyDTO.custom_info, holderHeader.customZitiView, holderHeader.parent);
                holderHeader.customWuliuView.setVisibility(View.GONE);
            }
            // Selecting the ZiTi tab: highlights it, dims the WuLiu tab, shows mLayoutZiTi and
            // reports delivery type 1. Colors are ARGB ints.
            holderHeader.mZiTiTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holderHeader.mZiTiTv.setSelected(true);
                    holderHeader.mWuLiuTv.setSelected(false);
                    holderHeader.mZiTiTv.setTextColor(0xFFFE5A4C);
                    holderHeader.mWuLiuTv.setTextColor(0xFF333333);
                    holderHeader.mLayoutZiTi.setVisibility(View.VISIBLE);
                    holderHeader.mLayoutWuLiu.setVisibility(View.GONE);
                    if (mCallback != null) {
                        mCallback.deliveryTypeChange(1);
                    }
                }
            });
            // Mirror of the ZiTi click: selects the WuLiu tab, shows mLayoutWuLiu and reports
            // delivery type 0.
            holderHeader.mWuLiuTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holderHeader.mZiTiTv.setSelected(false);
                    holderHeader.mWuLiuTv.setSelected(true);
                    holderHeader.mWuLiuTv.setTextColor(0xFFFE5A4C);
                    holderHeader.mZiTiTv.setTextColor(0xFF333333);
                    holderHeader.mLayoutZiTi.setVisibility(View.GONE);
                    holderHeader.mLayoutWuLiu.setVisibility(View.VISIBLE);
                    if (mCallback != null) {
                        mCallback.deliveryTypeChange(0);
                    }
                }
            });
            //自提设置数据
            holderHeader.mLayoutZiTi.bindOrder(mConfirmOrderRespProxyDTO, position);
            //地址控件
            final String mAddressId = mAddress == null ? null : mAddress.address_id;
            // The address id is captured at bind time, so the click uses the address from the last
            // bind; setAddress triggers a rebind that refreshes it.
            holderHeader.mAddressView.setData(mConfirmOrderRespProxyDTO);
            holderHeader.mAddressView.setVisibility(View.VISIBLE);
            holderHeader.mAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> properties = new HashMap<>();
                    // With a null id, "" + null puts the text "null" into the tracking property.
                    properties.put("address_id", "" + mAddressId);
                    TransactionUtil.commitClickEvent(
                            "trade_address",
                            properties);

                    // With an existing address id, the address list opens and receives the old id;
                    // otherwise the edit screen opens in add mode. Both return through
                    // GET_NEW_ADDRESS.
                    if (!TextUtils.isEmpty(mAddressId)) {
                        Intent intent = new Intent(mContext, AddressListActivity.class);
                        intent.putExtra("OLD_ADDRESS_ID", mAddressId);
                        ((OrderConfirmActivity) mContext).startActivityForResult(intent, OrderConfirmActivity.GET_NEW_ADDRESS);
                    } else {
                        Intent intent = new Intent(mContext, AddressEditActivity.class);
                        intent.putExtra("ADD_ADDRESS_FLAG", true);
                        ((OrderConfirmActivity) mContext).startActivityForResult(intent, OrderConfirmActivity.GET_NEW_ADDRESS);
                    }
                }
            });

            /* 身份证输入区域的显示与隐藏 */
            if (null != mNormalItemList && mNormalItemList.size() > 0) {
                // Stops at the first shop whose needIdCard equals "1".
                for (ShopInfo shopInfo : mNormalItemList) {
                    if (!TextUtils.isEmpty(shopInfo.getNeedIdCard()) && shopInfo.getNeedIdCard().equals(NEED_ID_CODE)) {
                        isShowIdCardArea = true;
                        break;
                    }
                }
                if (isShowIdCardArea) {
                    // Only the first shop's stored ID code is restored, whichever shop needed the
                    // card.
                    ShopInfo shopInfo = mNormalItemList.get(0);
                    // 显示后恢复上一次设置的身份证号
                    if (!TextUtils.isEmpty(shopInfo.getIdCardCode())) {
                        mIdCode = shopInfo.getIdCardCode();
                        holderHeader.idCodeInput.setText(shopInfo.getIdCardCode());
                    }
                    holderHeader.idCodeInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicking the ID field empties it, which also clears mIdCode through
                            // the watcher below.
                            holderHeader.idCodeInput.setText("");
                        }
                    });
                    holderHeader.idCodeInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mIdCode = holderHeader.idCodeInput.getText().toString();
                        }
                    });
                    holderHeader.idCardArea.setVisibility(View.VISIBLE);
                } else {
                    holderHeader.idCardArea.setVisibility(View.GONE);
                }
            } else {
                holderHeader.idCardArea.setVisibility(View.GONE);
            }

            /* 一次性、分期付款选择 && 积分额度 */
            if (null != mNormalItemList && mNormalItemList.size() > 0) {
                // The pay method view is bound from the first shop only: its order types, its
                // current selection (-1 when it has none), the shop count and totalIntegral. A
                // choice is written back under the first shop's id and reported through payChange.
                holderHeader.mPayMethodView.bindOrderTypes(mNormalItemList.get(0).getShopBase().getOrderTypeList(),
                        new PayMethodView.PayMethodListener() {
                            @Override
                            public void onPayTypeChanged(int orderType) {
                                mShopOrderSelMap.put(mNormalItemList.get(0).getShopBase().getShopId(),
                                        orderType);
                                mCallback.payChange(orderType);
                            }
                        }, mShopOrderSelMap.get(mNormalItemList.get(0).getShopBase().getShopId()) == null ? -1
                                : mShopOrderSelMap.get(mNormalItemList.get(0).getShopBase().getShopId()),
                        mNormalItemList.size(), totalIntegral);
            } else {
                holderHeader.mPayMethodView.setVisibility(View.GONE);
            }

            /* 展示V积分额度 */
            if (TextUtils.isEmpty(vjifenBalance)) {
                holderHeader.mIntegralLastView.setVisibility(View.GONE);
            } else {
                holderHeader.mIntegralLastView.setVisibility(View.VISIBLE);
                TextView txt = (TextView) holderHeader.mIntegralLastView.findViewById(R.id.txt_integral);
                txt.setText(vjifenBalance + "积分");
                if (holderHeader.mPayMethodView.getVisibility() != View.VISIBLE) {
                    holderHeader.mIntegralLastView.findViewById(R.id.divider).setVisibility(View.GONE);
                } else {
                    holderHeader.mIntegralLastView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }
            }

            // The pay divider hides only when both the pay method view and the integral row are
            // hidden.
            if (holderHeader.mPayMethodView.getVisibility() != View.VISIBLE && holderHeader.mIntegralLastView.getVisibility() != View.VISIBLE) {
                holderHeader.mPayDivider.setVisibility(View.GONE);
            } else {
                holderHeader.mPayDivider.setVisibility(View.VISIBLE);
            }

            // mConfirmOrderRespProxyDTO.is_no_ship_addr
            // 0为需要邮寄地址, 1为不需要邮寄地址 即无收货地址
            if (1 == mConfirmOrderRespProxyDTO.is_no_ship_addr) { //无收货地址
                holderHeader.mDeliveryTypeLayout.setVisibility(View.GONE);
                holderHeader.mAddressView.setVisibility(View.GONE);
                return;
            }

        } else if (holder.getItemViewType() == VIEW_TYPE_SHOP_HEADER) {
            // A shop header's data index is the shop's position in mNormalItemList.
            final ShopInfo shopInfo = mNormalItemList.get(Integer.parseInt(dataIndex));
            ViewHolderShopHeader holderShopHeader = (ViewHolderShopHeader) holder;
            holderShopHeader.shopNameTxt.setText(shopInfo.getShopBase().getShopName());
        } else if (holder.getItemViewType() == VIEW_TYPE_SHOP_ITEM) {
            ViewHolderShopItem holderShopItem = (ViewHolderShopItem) holder;
            // The index string is "shopIndex,itemIndex"; a string without a comma binds nothing.
            final String[] array = dataIndex.split(",");
            if (array.length >= 2) {
                final int shopIndex = Integer.parseInt(array[0]);
                final int itemIndex = Integer.parseInt(array[1]);
                final ShopInfo shopInfo = mNormalItemList.get(shopIndex);
                final ItemOrderModel item = shopInfo.getItemInfoList().get(itemIndex);
                holderShopItem.shopItemView.setOrderItem(item, propPriceType);
                holderShopItem.shopItemView.setShowMode(0);
                // Every item except the shop's last shows the item divider; the last shows the
                // shop line. With three items, items 0 and 1 get dividers and item 2 gets the
                // line.
                if (itemIndex != shopInfo.getItemInfoList().size() - 1) { //小于最大值
                    holderShopItem.mShopItemDivider.setVisibility(View.VISIBLE);
                    holderShopItem.shopLine.setVisibility(View.GONE);
                } else { // 等于最大值
                    holderShopItem.mShopItemDivider.setVisibility(View.GONE);
                    holderShopItem.shopLine.setVisibility(View.VISIBLE);
                }

                // A quantity change updates the item in place, writes it back through the shop and
                // list setters, and passes the whole shop list to the host. Rows are not recounted
                // or rebound here.
                holderShopItem.shopItemView.setNumChangeListener(new OrderItemView.NumChangeListener() {
                    @Override
                    public void onNumChanged(int num) {
                        item.setQuantity(num);
                        List<ItemOrderModel> itemInfoList = shopInfo.getItemInfoList();
                        itemInfoList.set(itemIndex, item);
                        shopInfo.setItemInfoList(itemInfoList);
                        mNormalItemList.set(shopIndex, shopInfo);
                        mCallback.itemNumChange(mNormalItemList);
                    }

                    public void onSkuChange() {
                    }
                });

                holderShopItem.shopItemView.setOnPriceTypeCLickListener(new OrderItemView.PriceTypeClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the row's indexes and the item's price types, so the host can tell
                        // which item to change.
                        mCallback.priceTypeSwitch(shopIndex, itemIndex, item.priceTypes);
                    }
                });
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_SHOP_DISCOUNT) {
            ViewHolderShopDiscount holderShopDiscount = (ViewHolderShopDiscount) holder;
            final String[] array = dataIndex.split(",");
            if (array.length >= 2) {
                final int shopIndex = Integer.parseInt(array[0]);
                final int discountIndex = Integer.parseInt(array[1]);
                final ShopInfo shopInfo = mNormalItemList.get(shopIndex);
                final ShopDiscount discountItem = shopInfo.getDiscountList().get(discountIndex);
                holderShopDiscount.shopDiscountItemView.setData(discountItem);
                // The row is clickable only when there is a real choice: some unselectable
                // options, or more than one option. A discount with no unselectable options and a
                // single option stays inert.
                if (CollectionUtil.isEmpty(discountItem.getUnOptionList()) && (CollectionUtil.isEmpty(discountItem.getOptionList()) || discountItem.getOptionList().size() <= 1)) {
                    holderShopDiscount.shopDiscountItemView.setClickable(false);
                } else {
                    holderShopDiscount.shopDiscountItemView.setClickable(true);
                    holderShopDiscount.shopDiscountItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click is tracked with the shop id before the host is asked to
                            // open the selection.
                            HashMap<String, String> properties = new HashMap<>();
                            properties.put("shop_id", shopInfo.getShopBase().getShopId());
                            TransactionUtil.commitClickEvent(
                                    "trade_coupon",
                                    properties);

                            mCallback.discountSel(shopInfo, discountItem, shopIndex);
                        }
                    });
                }

            }
        } else if (holder.getItemViewType() == VIEW_TYPE_COUPON_ITM) {
            // Here the index is read by the holder's adapter position instead of the position
            // argument; the value indexes mDiscountList directly.
            String dataIndexStr = (String) positionDataIndexArray.get(holder.getAdapterPosition());
            ViewHolderCoupon holderDiscount = (ViewHolderCoupon) holder;
            final TransactionDiscount discount = mDiscountList.get(Integer.parseInt(dataIndexStr));
            holderDiscount.shopDiscountItemView.setData(discount);
            if (CollectionUtil.isEmpty(discount.getUnOptionList()) && (CollectionUtil.isEmpty(discount.getOptionList()) || discount.getOptionList().size() <= 1)) {
                holderDiscount.shopDiscountItemView.setClickable(false);
            } else {
                holderDiscount.shopDiscountItemView.setClickable(true);
                holderDiscount.shopDiscountItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.platformDiscountSel(discount);
                    }
                });
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_COUPON_CODE_ITM) {
            ViewHolderCouponCode holderShopDiscountCode = (ViewHolderCouponCode) holder;
            final String[] array = dataIndex.split(",");
            if (array.length >= 2) {
                final int shopIndex = Integer.parseInt(array[0]);
                final int discountIndex = Integer.parseInt(array[1]);
                final ShopInfo shopInfo = mNormalItemList.get(shopIndex);
                final ShopDiscount discountItem = shopInfo.getDiscountList().get(discountIndex);
                // Coupon code rows bind through setDataCode and are always clickable, unlike
                // ordinary shop discount rows.
                holderShopDiscountCode.shopDiscountItemCodeView.setDataCode(discountItem);

                holderShopDiscountCode.shopDiscountItemCodeView.setClickable(true);
                holderShopDiscountCode.shopDiscountItemCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("shop_id", shopInfo.getShopBase().getShopId());
                        TransactionUtil.commitClickEvent(
                                "trade_salecode",
                                properties);

                        mCallback.discountCodeSel(discountItem, shopIndex);
                    }
                });
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_SHOP_FOOTER) {
            final ViewHolderShopFooter holderShopFooter = (ViewHolderShopFooter) holder;
            final ShopInfo shopInfo = mNormalItemList.get(Integer.parseInt(dataIndex));
            List<Express> expressList = shopInfo.getExpressList();
            // Only the first express option is shown: a fee of exactly "0.00" shows the express
            // name, any other fee shows the currency string followed by the fee.
            if (expressList != null && expressList.size() > 0) {
                final Express express = expressList.get(0);
                if (express.getExpressFee().equals("0.00")) {
                    holderShopFooter.shopDeliveryPriceTxt.setText(express.getExpressName());
                } else {
                    holderShopFooter.shopDeliveryPriceTxt.setText(
                            mContext.getResources().getString(R.string.lib_transaction_yuan) + express.getExpressFee());
                }
            }
            // Splits the shop total into integer and decimal parts and appends any vjifen amount.
            itemPriceShow(holderShopFooter, shopInfo.getTotalPayPrice(), shopInfo.totalVjifen);

            // The old watcher is removed before setText; otherwise restoring this shop's message
            // would fire a watcher left by an earlier bind of a recycled holder and overwrite that
            // other shop's entry.
            if (holderShopFooter.msgWatcher != null) {
                holderShopFooter.leaveMsgEdit.removeTextChangedListener(holderShopFooter.msgWatcher);
            }
            // A shop with no saved message gets null from the SparseArray, which TextView shows as
            // empty text.
            holderShopFooter.leaveMsgEdit.setText(mLocalMsgMap.get(Integer.parseInt(dataIndex)));
            holderShopFooter.msgWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Saved under the shop index captured for this bind, so each shop keeps its
                    // own message across scrolling.
                    mLocalMsgMap.put(Integer.parseInt(dataIndex), editable.toString());
                }
            };
            holderShopFooter.leaveMsgEdit.addTextChangedListener(holderShopFooter.msgWatcher);
            holderShopFooter.leaveMsgEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Past three lines the field scrolls its own text, so the parent is told not
                    // to take the touch. Returning false lets normal touch handling continue.
                    if (holderShopFooter.leaveMsgEdit.getLineCount() > 3) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
            holderShopFooter.leaveMsgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("shop_id", shopInfo.getShopBase().getShopId());
                    TransactionUtil.commitClickEvent(
                            "trade_message",
                            properties);
                }
            });

            /* 控制支付方式两种不同场景的展示与隐藏 */
            if (mNormalItemList != null && mNormalItemList.size() > 0) {
                // Draws the agreement text and switch button from this shop's current and original
                // pay selections.
                payShowControl(holderShopFooter, shopInfo.getShopBase().getShopId(), shopInfo.getShopBase().getCanSwitchPay());
            } else {
                holderShopFooter.payAgreementLLayout.setVisibility(View.GONE);
            }

        } else if (holder.getItemViewType() == VIEW_TYPE_POINT_ITEM) {
            String dataIndexStr = (String) positionDataIndexArray.get(holder.getAdapterPosition());
            final ViewHolderPointItem holderOrderFooter = (ViewHolderPointItem) holder;
            final TransactionDiscount discount = mDiscountList.get(Integer.parseInt(dataIndexStr));
            holderOrderFooter.pointTxt.setText(discount.getTitle());

            // The toggle starts from the discount's isUse flag; a click writes the new state into
            // the discount object and reports 1 or 0 to the host.
            holderOrderFooter.pointSwitch.setChecked(discount.getIsUse() == 1);
            holderOrderFooter.pointSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    discount.setIsUse((byte) (holderOrderFooter.pointSwitch.isChecked() ? 1 : 0));
                    mCallback.pointSwitch(holderOrderFooter.pointSwitch.isChecked() ? 1 : 0);
                }
            });
        } else if (holder.getItemViewType() == VIEW_TYPE_DISCOUNT_DEFAULT) {
            String dataIndexStr = (String) positionDataIndexArray.get(holder.getAdapterPosition());
            final ViewHolderDefaultDiscount holderDefaultDiscount = (ViewHolderDefaultDiscount) holder;
            final TransactionDiscount discount = mDiscountList.get(Integer.parseInt(dataIndexStr));
            // Default platform discount rows only show the discount's logo text.
            holderDefaultDiscount.pointTxt.setText(discount.getLogo());
        } else if (holder.getItemViewType() == VIEW_TYPE_EXPIRE_ITEM) {
            ViewHolderExpireItem holderExpireItem = (ViewHolderExpireItem) holder;
            // Invalid item rows index mInvalidItemList by the single number in the data index.
            final InvalidItemInfo mInvalidItem = mInvalidItemList.get(Integer.parseInt(dataIndex));
            holderExpireItem.expireItemView.setInvalidData(mInvalidItem);

        }
    }

    @Override
    public int getItemCount() {
        return mAdapterCount;
    }

    /**
     * Lays out every row in order and counts them. For one shop with two items and one discount,
     * one platform discount and no invalid items, the result is: 0 header "0", 1 shop header "0",
     * 2 item "0,0", 3 item "0,1", 4 discount "0,0", 5 footer "0", 6 platform row "0", for a count
     * of 7. Only keys below the new count are written.
     */
    private void sizeCount() {
        int count = 0;
        // No header row when there is no address, no valid item and no invalid item.
        if (mAddress == null && (mNormalItemList == null || mNormalItemList.size() <= 0)
                && (mInvalidItemList == null || mInvalidItemList.size() <= 0)) {
        } else {
            positionViewTypeArray.put(count, VIEW_TYPE_ORDER_HEADER);
            positionDataIndexArray.put(count++, "0");
        }

        if (mNormalItemList != null && mNormalItemList.size() > 0) {
            for (int i = 0; i < mNormalItemList.size(); i++) {
                positionViewTypeArray.put(count, VIEW_TYPE_SHOP_HEADER);
                positionDataIndexArray.put(count++, String.valueOf(i));

                ShopInfo shopInfo = mNormalItemList.get(i);
                for (int j = 0; j < shopInfo.getItemInfoList().size(); j++) {
                    positionViewTypeArray.put(count, VIEW_TYPE_SHOP_ITEM);
                    positionDataIndexArray.put(count++, String.valueOf(i) + "," + j);
                }
                for (int j = 0; j < shopInfo.getDiscountList().size(); j++) {
                    ShopDiscount discount = shopInfo.getDiscountList().get(j);
                    // Shop discounts with expand type "2" become coupon code rows; any other
                    // expand type becomes a normal shop discount row.
                    if (TextUtils.equals("2",discount.getExpandType())){
                        positionViewTypeArray.put(count, VIEW_TYPE_COUPON_CODE_ITM);
                    }else {
                        positionViewTypeArray.put(count, VIEW_TYPE_SHOP_DISCOUNT);
                    }
                    positionDataIndexArray.put(count++, String.valueOf(i) + "," + j);
                }
                positionViewTypeArray.put(count, VIEW_TYPE_SHOP_FOOTER);
                positionDataIndexArray.put(count++, String.valueOf(i));
            }
        }

        if (mDiscountList != null && !mDiscountList.isEmpty()) {
            for (int i = 0; i < mDiscountList.size(); i++) {
                TransactionDiscount discount = mDiscountList.get(i);
                // Platform discounts: "1" gives a coupon row, "3" a point switch row, and anything
                // else a default row.
                switch (discount.getExpandType()) {
                    case "1"://平台优惠券
                        positionViewTypeArray.put(count, VIEW_TYPE_COUPON_ITM);
                        positionDataIndexArray.put(count++, String.valueOf(i));
                        break;
                    case "3"://返点
                        positionViewTypeArray.put(count, VIEW_TYPE_POINT_ITEM);
                        positionDataIndexArray.put(count++, String.valueOf(i));
                        break;
                    default:
                        positionViewTypeArray.put(count, VIEW_TYPE_DISCOUNT_DEFAULT);
                        positionDataIndexArray.put(count++, String.valueOf(i));
                        break;
                }
            }
        }

        if (mInvalidItemList != null && mInvalidItemList.size() > 0) {
            for (int i = 0; i < mInvalidItemList.size(); i++) {
                positionViewTypeArray.put(count, VIEW_TYPE_EXPIRE_ITEM);
                positionDataIndexArray.put(count++, String.valueOf(i));
            }
        }
        // getItemCount returns this until the next sizeCount.
        mAdapterCount = count;
    }

    @Override
    public int getItemViewType(int position) {
        // valueAt reads the entry at index position in key order, which matches the key position
        // while the keys run 0 to count-1 without gaps.
        return positionViewTypeArray == null ? VIEW_TYPE_SHOP_ITEM : (int) positionViewTypeArray.valueAt(position);
    }

    /**
     * Only stores the address and rebinds; rows are not recounted, so whether a header exists
     * still follows the last sizeCount.
     */
    public void setAddress(ConfirmOrderRespProxyDTO.BuyerAddress address) {
        this.mAddress = address;
        notifyDataSetChanged();
    }

    /**
     * Order matters: the shop list is set before payInfoInit needs it, and every list is non-null
     * before sizeCount walks it. propPriceType is reset to false, and the final notify rebinds all
     * rows.
     */
    public void addData(ConfirmOrderRespProxyDTO _confirmOrderRespProxyDTO) {
        this.mConfirmOrderRespProxyDTO = _confirmOrderRespProxyDTO;
        mNormalItemList = _confirmOrderRespProxyDTO.getShopProxyDTOs();
        if (mNormalItemList == null)
            mNormalItemList = new ArrayList<ShopInfo>(0);
        payInfoInit();
        mInvalidItemList = _confirmOrderRespProxyDTO.getInvalidItemList();
        if (mInvalidItemList == null)
            mInvalidItemList = new ArrayList<>(0);
        mDiscountList = _confirmOrderRespProxyDTO.getDiscountList();
        if (mDiscountList == null)
            mDiscountList = new ArrayList<>(0);
        totalIntegral = _confirmOrderRespProxyDTO.totalIntegral;
        propPriceType = false;
        vjifenBalance = _confirmOrderRespProxyDTO.vjifenBalance;
        sizeCount();
        notifyDataSetChanged();
    }

    /**
     * Settles each shop's pay selection. A shop seen for the first time takes the order type
     * flagged as default, and gets no entry if none is flagged. A shop seen before keeps its
     * selection if the new list still offers it; otherwise it takes the new default, or -1. For
     * example, a previous selection of 3 with a new list of 2 (default) and 4 becomes 2. The
     * result is also recorded as the shop's original type.
     */
    private void payInfoInit() {
        String shopId;
        if (null != mNormalItemList && mNormalItemList.size() > 0) {
            for (ShopInfo shopInfo : mNormalItemList) {
                shopId = shopInfo.getShopBase().getShopId();
                List<OrderType> orderTypeList = shopInfo.getShopBase().getOrderTypeList();

                /* 调接口没带选择过，默认取接口是默认的支付方式 */
                if (!mShopOrderSelMap.containsKey(shopId)) {
                    for (OrderType orderType : orderTypeList) {
                        if (orderType.getIsDefault() == 1) {
                            mShopOrderSelMap.put(shopId, orderType.getOrderType());
                            break;
                        }
                    }
                } else {
                    int newDefOrderType = -1; //新的默认支付方式，-1 表示没有
                    boolean isExistFlag = false; //新的支付方式是否存在原来的支付方式 默认值是 false
                    for (OrderType orderType : orderTypeList) {
                        if (orderType.getIsDefault() == 1) newDefOrderType = orderType.getOrderType();
                        if (orderType.getOrderType() == mShopOrderSelMap.get(shopId)) isExistFlag = true;
                        // Stops early once both the new default and the old selection have been
                        // found.
                        if (newDefOrderType != -1 && isExistFlag)
                            break; //两者都已找到，提前结束遍历
                    }

                    if (!isExistFlag) {
                        //如果新的支付列表 没找到原来的支付方式 则使用新的默认支付方式
                        mShopOrderSelMap.put(shopId, newDefOrderType);
                    }
                }

                // When a first-time shop has no default type, this stores a null original, which
                // payShowControl reads as -1.
                mShopOriginOrderTypeMap.put(shopId,mShopOrderSelMap.get(shopId));

            }
        }
    }

    /**
     * Returns the live map, keyed by shop index.
     */
    public SparseArray<String> getMsgMap() {
        return mLocalMsgMap;
    }

    public SparseArray<String> getWeChatNumMap() {
        return mLocalWeChatNumMap;
    }

    /**
     * Splits the price at the first dot: "12.50" shows "12." and "50", while "12" shows "12" and
     * an empty decimal. A non-empty integral is appended to the decimal part, so "12.50" with
     * "300" shows "50+300积分".
     */
    private void itemPriceShow(ViewHolderShopFooter holder, String newPrice, String integral) {
        String[] newPriceArray = newPrice.split("\\.");
        if (newPriceArray.length > 1) {
            holder.shopTotalPriceIntTxt.setText(newPriceArray[0] + ".");
            holder.shopTotalPriceDecTxt.setText(newPriceArray[1]);
        } else {
            holder.shopTotalPriceIntTxt.setText(newPriceArray[0]);
            holder.shopTotalPriceDecTxt.setText("");
        }
        if (!TextUtils.isEmpty(integral)) {
            holder.shopTotalPriceDecTxt.setText(holder.shopTotalPriceDecTxt.getText() + "+" + integral + "积分");
        }
    }

    /**
     * 不同支付方式下提示文字与切换按钮的展示控制
     *
     * @param canSwitchPay 是否可以切换支付方式 1:可以
     */
    private void payShowControl(final ViewHolderShopFooter holder, final String shopId, final String canSwitchPay) {
        final int orderSel = mShopOrderSelMap.get(shopId) == null ? -1 : mShopOrderSelMap.get(shopId);
        final int originOrderType = mShopOriginOrderTypeMap.get(shopId) == null ? -1 : mShopOriginOrderTypeMap.get(shopId); //初始化接口为默认值的支付方式

        if (orderSel == 1) {

            holder.payAgreementLLayout.setVisibility(View.GONE);

        } else if (orderSel == 2) {

            /*文字部分 展示与控制*/
            holder.payAgreementTxt.setText(mContext.getResources().getString(R.string.lib_transaction_agreement_order_type2));
            holder.payAgreementTxt.setClickable(false);
            holder.payAgreementLLayout.setVisibility(View.VISIBLE);
            /*文字部分 END*/

            /*按钮 展示与控制*/
            if (!TextUtils.isEmpty(canSwitchPay) && canSwitchPay.equals("1")) { //可切换支付方式
                holder.paySwitchTxt.setText(String.format(mContext.getResources().getString(R.string.lib_transaction_order_switch_pay),
                        mContext.getResources().getString(R.string.lib_transaction_order_pay_guarantee)));
                holder.paySwitchTxt.setVisibility(View.VISIBLE);
                holder.paySwitchTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From type 2 the button goes to the original type, or to 3 when the
                        // original is unknown or is 2 itself. With original 3: selection 3 goes to
                        // 2 on the other button, and clicking here returns to 3.
                        if (originOrderType == -1 || originOrderType == orderSel) {
                            mShopOrderSelMap.put(shopId,3);
                        }else {
                            mShopOrderSelMap.put(shopId,originOrderType);
                        }

                        // Redraws this footer right away so the text and button match the new
                        // selection.
                        payShowControl(holder,shopId,canSwitchPay);
                    }
                });
            } else {
                holder.paySwitchTxt.setVisibility(View.GONE);
            }

        } else if (orderSel == 3 || orderSel == 4) {

            /*文字部分 展示与控制*/
            holder.payAgreementTxt.setText(mContext.getResources().getString(R.string.lib_transaction_agreement_order_type3or4));
            holder.payAgreementLLayout.setVisibility(View.VISIBLE);
            /*文字部分 END*/

            /*按钮 展示与控制*/
            if (!TextUtils.isEmpty(canSwitchPay) && canSwitchPay.equals("1")) { //可切换支付方式
                holder.paySwitchTxt.setText(String.format(mContext.getResources().getString(R.string.lib_transaction_order_switch_pay),
                        mContext.getResources().getString(R.string.lib_transaction_order_pay_direct)));
                holder.paySwitchTxt.setVisibility(View.VISIBLE);
                holder.paySwitchTxt.setClickable(true);
                holder.paySwitchTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From type 3 or 4 the button always switches back to type 2.
                        mShopOrderSelMap.put(shopId,2);
                        payShowControl(holder,shopId,canSwitchPay);
                    }
                });
            } else {
                holder.paySwitchTxt.setVisibility(View.GONE);
            }

        }
    }

    public boolean isShowIdCardArea() {
        return isShowIdCardArea;
    }

    public void setShowIdCardArea(boolean showIdCardArea) {
        this.isShowIdCardArea = showIdCardArea;
    }

    /**
     * @return 身份证ID号
     */
    public String getIdCode() {
        return mIdCode;
    }

    /**
     * Returns the response's no-ship-address flag, or 0 when no response is held.
     */
    public int getShipAddr() {
        return mConfirmOrderRespProxyDTO == null ? 0 : mConfirmOrderRespProxyDTO.is_no_ship_addr;
    }

    /**
     * Builds a new list from customReq's values in insertion order: the fields of the last
     * setCustom call with their latest edits.
     */
    public List<CustomInfoReq> getCustom() {
        List<CustomInfoReq> custom = new ArrayList<>();
        for (String name : customReq.keySet()) {
            custom.add(customReq.get(name));
        }
        return custom;
    }

    /**
     * Only call this for a shop id with an entry; a missing one returns null, and unboxing it to
     * int throws NullPointerException.
     */
    public int getOrderSel(String shopId) {
        return mShopOrderSelMap.get(shopId);
    }

    /**
     * Returns the adapter's own map, so changes made through it change the adapter's state.
     */
    public SimpleArrayMap<String,Integer> getOrderSel() {
        return mShopOrderSelMap;
    }

    /**
     * Holds the header's views and the parent RecyclerView. It starts with the WuLiu tab selected,
     * and later tab clicks change that.
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {
        private PersonalAddressView mAddressView;
        private LinearLayout idCardArea;
        private EditText idCodeInput;
        private PayMethodView mPayMethodView;
        private View mPayDivider;
        private ViewGroup mIntegralLastView;

        private View mLayoutWuLiu;//快递方式的布局对象
        private ShopDeliveryView mLayoutZiTi;//自提方式的布局对象
        private TextView mWuLiuTv;
        private TextView mZiTiTv;
        private View mDeliveryTypeLayout; //配送方式选择
        private LinearLayout customWuliuView; //物流方式自定义配送信息
        private LinearLayout customZitiView;
        ViewGroup parent;

        public ViewHolderHeader(View v, ViewGroup parent) {
            super(v);
            this.parent = parent;
            mAddressView = (PersonalAddressView) v.findViewById(R.id.address);
            idCardArea = (LinearLayout) v.findViewById(R.id.id_card_area);
            idCodeInput = (EditText) v.findViewById(R.id.id_code_edit);
            mPayMethodView = (PayMethodView) v.findViewById(R.id.pay_method);
            mPayDivider = v.findViewById(R.id.pay_divider);
            mIntegralLastView = (ViewGroup) v.findViewById(R.id.ll_integral);

            mLayoutWuLiu = v.findViewById(R.id.layout_wuliu);
            mLayoutZiTi = (ShopDeliveryView) v.findViewById(R.id.layout_ziti);
            mWuLiuTv = (TextView) v.findViewById(R.id.tv_wuliu);
            mZiTiTv = (TextView) v.findViewById(R.id.tv_ziti);
            mDeliveryTypeLayout = v.findViewById(R.id.layout_delivery_type);
            customWuliuView = (LinearLayout) v.findViewById(R.id.custom_wuliu_view);
            customZitiView = (LinearLayout) v.findViewById(R.id.custom_ziti_view);
            mWuLiuTv.setSelected(true);
            mZiTiTv.setSelected(false);
        }
    }

    /**
     * Shop header row; only the name text is bound.
     */
    public static class ViewHolderShopHeader extends RecyclerView.ViewHolder {
        public RelativeLayout shopHeaderRLayout;
        public TextView shopNameTxt;

        public ViewHolderShopHeader(View v) {
            super(v);
            shopHeaderRLayout = (RelativeLayout) v.findViewById(R.id.shop_header);
            shopNameTxt = (TextView) v.findViewById(R.id.dialog_title);
        }
    }

    /**
     * Item row: the item view, the divider between items and the line drawn after a shop's last
     * item.
     */
    public static class ViewHolderShopItem extends RecyclerView.ViewHolder {
        private View shopLine;
        public OrderItemView shopItemView;
        public View mShopItemDivider;

        public ViewHolderShopItem(View v) {
            super(v);
            shopItemView = (OrderItemView) v.findViewById(R.id.cart_item);
            mShopItemDivider = v.findViewById(R.id.item_divider_line);
            shopLine = v.findViewById(R.id.shop_line);
        }
    }

    /**
     * Ordinary shop discount row; only the discount item view is bound.
     */
    public static class ViewHolderShopDiscount extends RecyclerView.ViewHolder {
        private View discountDividerBottom;
        public DiscountItemView shopDiscountItemView;

        public ViewHolderShopDiscount(View v) {
            super(v);
            shopDiscountItemView = (DiscountItemView) v.findViewById(R.id.discount_item);
            discountDividerBottom = v.findViewById(R.id.item_divider_line_bottom);
        }
    }

    //使用优惠码
    public static class ViewHolderCouponCode extends RecyclerView.ViewHolder {
        /**
         * Shared with ordinary discounts as a view class, but bound through setDataCode.
         */
        public DiscountItemView shopDiscountItemCodeView;

        public ViewHolderCouponCode(View v) {
            super(v);
            shopDiscountItemCodeView = (DiscountItemView) v.findViewById(R.id.discount_item);
        }
    }

    /**
     * Footer row: delivery price, buyer message, pay agreement and switch, and the split total
     * price.
     */
    public static class ViewHolderShopFooter extends RecyclerView.ViewHolder {
        public TextView shopDeliveryPriceTxt;
        public EditText leaveMsgEdit;
        private TextView payAgreementTxt;
        private TextView paySwitchTxt;
        private LinearLayout payAgreementLLayout;
        public TextView shopTotalPriceIntTxt;
        public TextView shopTotalPriceDecTxt;
        /**
         * The watcher last attached to leaveMsgEdit, kept so the next bind can detach it before
         * attaching a new one.
         */
        private TextWatcher msgWatcher;

        public ViewHolderShopFooter(View v) {
            super(v);
            shopDeliveryPriceTxt = (TextView) v.findViewById(R.id.delivery_price);
            leaveMsgEdit = (EditText) v.findViewById(R.id.msg_leave);
            payAgreementTxt = (TextView) v.findViewById(R.id.pay_agreement);
            paySwitchTxt = (TextView) v.findViewById(R.id.switch_pay);
            payAgreementLLayout = (LinearLayout) v.findViewById(R.id.agreement_layout);
            shopTotalPriceIntTxt = (TextView) v.findViewById(R.id.price_total_int);
            shopTotalPriceDecTxt = (TextView) v.findViewById(R.id.price_total_dec);
        }
    }

    /**
     * Platform coupon row, bound from mDiscountList.
     */
    public static class ViewHolderCoupon extends RecyclerView.ViewHolder {
        public DiscountItemView shopDiscountItemView;

        public ViewHolderCoupon(View v) {
            super(v);
            shopDiscountItemView = (DiscountItemView) v.findViewById(R.id.discount_item);
        }
    }

    /**
     * Point row: the discount title and a ToggleButton for the discount's use flag.
     */
    public static class ViewHolderPointItem extends RecyclerView.ViewHolder {
        public RelativeLayout pointArea;
        public TextView pointTxt;
        public ToggleButton pointSwitch;

        public ViewHolderPointItem(View v) {
            super(v);
            this.pointArea = (RelativeLayout) v.findViewById(R.id.point_area);
            this.pointTxt = (TextView) v.findViewById(R.id.point_txt);
            this.pointSwitch = (ToggleButton) v.findViewById(R.id.point_switch);
        }
    }

    /**
     * Default platform discount row; its pointTxt shows the discount's logo text.
     */
    public static class ViewHolderDefaultDiscount extends RecyclerView.ViewHolder {
        public TextView pointTxt;

        public ViewHolderDefaultDiscount(View v) {
            super(v);
            this.pointTxt = (TextView) v.findViewById(R.id.point_txt);
        }
    }

    /**
     * Row for an invalid item, drawn by ExpireGoodsItemView.
     */
    public static class ViewHolderExpireItem extends RecyclerView.ViewHolder {
        public ExpireGoodsItemView expireItemView;

        public ViewHolderExpireItem(View v) {
            super(v);
            expireItemView = (ExpireGoodsItemView) v.findViewById(R.id.expire_item);
        }
    }
}
