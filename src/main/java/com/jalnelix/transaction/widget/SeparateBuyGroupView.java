/*
 * Renders one group of a split purchase as a horizontal strip of item pictures, a quantity line, a
 * price line and a settle button. bind fills the views from a group and keeps the extra selected
 * items and the dialog for later. Tapping settle first claims any unfetched shop coupons in one
 * batch. Whether claiming succeeds or fails, it then calls submitOrder, which dismisses the
 * dialog, encodes the group items and selected items into one item string plus optional
 * secret-discount JSON, logs a click event and opens order confirmation.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.dialog.SeparateBuyDialogFragment;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponReq;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponResp;
import com.jalnelix.transaction.vap.cart.model.ExtendDTo;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyResp;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;
import transaction.separatebuy.SeparateBuyItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拆单购买
 */
public class SeparateBuyGroupView extends FrameLayout {

    private RecyclerView itemPicsView; //多个商品图片

    private TextView itemNumView; //商品数量

    private TextView priceView; //商品合计价格+优惠后价格

    private TextView settleButton; //结算按钮

    private SeparateBuyItemAdapter adapter; //拆单购买的商品列表适配器

    /**
     * May be null; submitOrder dismisses it only when it is set.
     */
    private SeparateBuyDialogFragment dialog;

    /**
     * Appended after the group items in the order string, each with quantity 1 and its activity
     * id; null adds nothing.
     */
    private ArrayList<RefreshCartPromotionResp.SelectedItem> selectedItems;
    

    public SeparateBuyGroupView(Context context) {
        super(context);
        initViews();
    }

    public SeparateBuyGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SeparateBuyGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_balance_single_sort_layout, this, true);
        itemPicsView = (RecyclerView) findViewById(R.id.item_pics_rlv);
        itemNumView = (TextView) findViewById(R.id.item_num_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        settleButton = (TextView) findViewById(R.id.settle_balance_tv);
        // Runs after findViewById because it configures itemPicsView.
        setupRecyclerView();
    }

    private void setupRecyclerView(){
        LinearLayoutManager mgr = new LinearLayoutManager(getContext());
        mgr.setOrientation(RecyclerView.HORIZONTAL);
        itemPicsView.setLayoutManager(mgr);
        adapter = new SeparateBuyItemAdapter();
        itemPicsView.setAdapter(adapter);
    }

    /**
     * Each call overwrites the stored dialog and selected items and replaces the settle click
     * listener, so the latest bind wins.
     */
    public void bind(final SeperateBuyResp.Group group, ArrayList<RefreshCartPromotionResp.SelectedItem> selectedItems, SeparateBuyDialogFragment dialog){
        this.dialog = dialog;
        this.selectedItems = selectedItems;
        adapter.setItems(group.items);
        // These defaults hold when the group has no promotion response or the response fields are
        // empty.
        String settleTitle = "合计";
        String settleButtonText = "结算";
        if (group.refreshCartPromotionResp != null) {
            if (!TextUtils.isEmpty(group.refreshCartPromotionResp.settlementTitle)) {
                settleTitle = group.refreshCartPromotionResp.settlementTitle;
            }
            if (!TextUtils.isEmpty(group.refreshCartPromotionResp.settlementButtonText)) {
                settleButtonText = group.refreshCartPromotionResp.settlementButtonText;
            }
            // The button text is set only when a promotion response exists; otherwise the button
            // keeps whatever text it already has.
            settleButton.setText(settleButtonText);
        }
        // For example, totalQuantity 3 with the default title gives "共计3件，合计".
        itemNumView.setText(String.format("共计%s件，" + settleTitle, group.totalQuantity));

        StringBuilder builder = new StringBuilder();
        // For example, price 12.50, points 100 and discount 3.00 give "¥12.50+100积分    优惠减¥3.00".
        builder.append("¥").append(group.totalPrice);
        if (!TextUtils.isEmpty(group.totalPoint)) {
            builder.append("+").append(group.totalPoint).append("积分");
        }
        // The discount part is added only when settlement details exist and PriceUtil reports the
        // discount fee as neither empty nor zero.
        if (group.refreshCartPromotionResp != null && group.refreshCartPromotionResp.cartSettlementDetail != null
                && !PriceUtil.isEmptyOrZero(group.refreshCartPromotionResp.cartSettlementDetail.totalDiscountFee)) {
            String settleDesc = !TextUtils.isEmpty(group.refreshCartPromotionResp.settlementDesc) ? group.refreshCartPromotionResp.settlementDesc : "优惠减";
            builder.append("    " + settleDesc).append("¥").append(group.refreshCartPromotionResp.cartSettlementDetail.totalDiscountFee);
        }
        priceView.setText(builder.toString());

        settleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coupons are claimed only when the unfetched list is non-empty; otherwise the
                // order is submitted at once.
                if (group.refreshCartPromotionResp != null && group.refreshCartPromotionResp.cartSettlementDetail != null &&
                        !CollectionUtil.isEmpty(group.refreshCartPromotionResp.cartSettlementDetail.unfetchedCoupons)) {
                    fetchCoupons(group.refreshCartPromotionResp.cartSettlementDetail.unfetchedCoupons, new ThorCallback<BatchFetchShopCouponResp>() {
                        @Override
                        public void onSuccess(ThorStatus thorStatus, BatchFetchShopCouponResp data) {
                            handleResponse(thorStatus, data);
                        }

                        // Shows the error string if there is one, otherwise the success string. A
                        // null response shows no toast, and the order is submitted in every case.
                        public void handleResponse(ThorStatus thorStatus, BatchFetchShopCouponResp resp) {
                            if(resp != null) {
                                if(!TextUtils.isEmpty(resp.getErrorString())){
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), resp.getErrorString());
                                }else{
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), resp.getSuccessString());
                                }
                            }
                            submitOrder(group);
                        }

                        @Override
                        public void onFailure(ThorException e) {
                            // A failed claim still continues to the order, so checkout is never
                            // blocked by coupons.
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), "领券失败，请在下单页重新领取");
                            submitOrder(group);
                        }
                    });
                } else {
                    submitOrder(group);
                }
            }

            // Builds one request entry per coupon. retailId is copied only when it is nonzero, so
            // a zero leaves that field at the request's own default.
            private void fetchCoupons(List<UnFetchedCoupon> unFetchedCoupons, ThorCallback<BatchFetchShopCouponResp> callback) {
                BatchFetchShopCouponReq params = new BatchFetchShopCouponReq();
                params.couponQueryList = new ArrayList<>();
                for (UnFetchedCoupon coupon : unFetchedCoupons) {
                    BatchFetchShopCouponReq.Coupon param = new BatchFetchShopCouponReq.Coupon();
                    param.couponId = coupon.couponId;
                    param.shopId = coupon.shopId;
                    if (coupon.retailId != 0) {
                        param.retailId = coupon.retailId;
                    }
                    params.couponQueryList.add(param);
                }
                ThorService.getCartThorServer().batchFetchShopCoupon(params, callback);
            }
        });
    }

    private void submitOrder(SeperateBuyResp.Group group) {
        if (dialog != null) {
            // The dialog is dismissed before the strings are built, on every path that reaches
            // here.
            dialog.dismissDialog();
        }
        List<SeperateBuyResp.Item> items = group.items;

        StringBuilder itemQuantity = new StringBuilder();
        StringBuilder secretDiscount = new StringBuilder();
        // CollectionUtil.isEmpty guards the loop, so a null or empty item list leaves both
        // builders empty.
        if (!CollectionUtil.isEmpty(group.items)) {
            for (int i = 0; i < items.size(); i++) {
                SeperateBuyResp.Item item = items.get(i);
                // Adds "itemId_sku:secretId" entries joined by "|", with 0 when there is no SKU;
                // items 101 (no SKU, secret s1) and 102 (SKU 7, secret s2) give
                // "101_0:s1|102_7:s2".
                if (item.ext != null && item.ext.containsKey("secret_discount_id")) {
                    String secretId = (String) item.ext.get("secret_discount_id");
                    if (!TextUtils.isEmpty(secretDiscount.toString())) {
                        secretDiscount.append("|");
                    }
                    secretDiscount.append(item.itemId).append("_");
                    if (!TextUtils.isEmpty(item.itemSkuId)) {
                        secretDiscount.append(item.itemSkuId);
                    } else {
                        secretDiscount.append(0);
                    }
                    secretDiscount.append(":");
                    secretDiscount.append(secretId);
                }
                // Each entry is itemId_quantity_sku_priceType__, with empty slots kept. Item 101,
                // quantity 2, SKU 7, price type "0" gives "101_2_7___"; with no SKU and price type
                // 3 it gives "101_2__3__".
                itemQuantity.append(item.itemId).append("_").append(item.quantity).append("_");
                if (!TextUtils.isEmpty(item.itemSkuId)) {
                    itemQuantity.append(item.itemSkuId).append("_");
                } else {
                    itemQuantity.append("_");
                }
                if (!TextUtils.isEmpty(item.priceType) && !TextUtils.equals(item.priceType, "0")) {
                    itemQuantity.append(item.priceType).append("_");
                } else {
                    itemQuantity.append("_");
                }
                itemQuantity.append("_");
                // Commas go only between group entries, never after the last one.
                if (i != items.size() - 1) {
                    itemQuantity.append(",");
                }
            }
        }

        if (selectedItems != null) {
            for (int i=0; i<selectedItems.size(); i++) {
                // Before the first selected item, a comma is added only if group entries were
                // written, so the string never starts with a comma.
                if (i==0 && !TextUtils.isEmpty(itemQuantity)) {
                    itemQuantity.append(",");
                }
                RefreshCartPromotionResp.SelectedItem item = selectedItems.get(i);
                // Quantity is fixed at 1 and the activity id goes in the last slot; item 201, SKU
                // 9, activity 55 gives "201_1_9___55".
                itemQuantity.append(item.itemId).append("_").append(1).append("_");
                if (!TextUtils.isEmpty(item.skuId)) {
                    itemQuantity.append(item.skuId).append("_");
                } else {
                    itemQuantity.append("_");
                }
                itemQuantity.append("_");
                itemQuantity.append("_").append(item.activityId);
                if (i != selectedItems.size()-1) {
                    itemQuantity.append(",");
                }
            }
        }
        HashMap<String, String> values = new HashMap<>(1);
        // Commas become full-width commas only in the tracked value; the string passed to order
        // confirmation keeps ASCII commas.
        values.put("itemId", itemQuantity.toString().replaceAll(",", "，"));
        TransactionUtil.commitClickEvent("cart_split_to_order", values);
        // Stays empty unless at least one group item carried secret_discount_id, in which case the
        // joined entries are serialized as the extend payload.
        String jsonString = "";
        if (!TextUtils.isEmpty(secretDiscount.toString())) {
            ExtendDTo extendDTo = new ExtendDTo();
            extendDTo.extend = new ExtendDTo.Extend();
            extendDTo.extend.secret_discount = secretDiscount.toString();
            jsonString = FastJsonUtil.toJson(extendDTo);
        }
        // Passes the encoded item string and the extension JSON on; the remaining arguments are
        // fixed here.
        WdTransaction.getInstance().showOrderConfirmation(itemQuantity.toString(), "", jsonString, "5774937da7853cd3860c022c7fb13f84", "");
    }
}
