/*
 * Places a one-item order from a sheet: the SKU comes from the skuEvent extra and the item id from
 * the route URI, the buy service confirms the order, the response fills the section views, and the
 * order button turns the confirmed order plus what those views hold into a create-order request.
 * The confirmed order is the shared state: it stays null until the first confirm succeeds, and
 * createOrder, onActivityResult and onPayOptionSelected do nothing while it is null. A failed
 * confirm closes the sheet, while a failed create only shows a toast so the user can retry. The
 * activity subscribes to WDMessager from construction until onDestroy.
 */
package com.jalnelix.transaction.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.Observer;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.event.SkuDialogPayMethodChangeEvent;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Buyer;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CreateOrderReqItemModel;
import com.jalnelix.transaction.vap.buy.model.CreateOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CreateOrderReqShopInfo;
import com.jalnelix.transaction.vap.buy.model.CreateOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.OrderType;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.SpeedOrderAddressView;
import com.jalnelix.transaction.widget.SpeedOrderCustomView;
import com.jalnelix.transaction.widget.SpeedOrderFreightView;
import com.jalnelix.transaction.widget.SpeedOrderIdCardView;
import com.jalnelix.transaction.widget.SpeedOrderPayTypeView;
import com.jalnelix.transaction.widget.SpeedOrderPhoneNumView;
import com.jalnelix.transaction.widget.SpeedOrderUnSupportRefundView;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import transaction.jump.UriInfo;
import transaction.jump.UriUtils;
import transaction.viewmodel.ConfirmOrderViewModel;

/**
 * The quick-order sheet, twin of SkuDialogActivity: it orders the SKU the caller chose (extra
 * skuEvent) in one sheet. It confirms the order for that SKU, shows the speed-order sections
 * (address, receiving phone, ID card, freight and message, custom fields, pay type, agreements)
 * and places the order. A new address (request 100), a new pay method (111), the receiving phone's
 * country code (107), the cash/points price type of this item and the installment choice of its
 * InstallmentView go into the order.
 */
public class SpeedSkuDialogActivity extends BaseDialogActivity implements IForbidPage {

    /**
     * Read from the route's item_id query parameter and null when it is absent; it is sent with
     * each confirm and used to filter pay-method change events.
     */
    String itemId;
    /**
     * Stays the empty string unless the skuEvent extra or a pay-method change event supplies a
     * price type; each confirm sends the current value.
     */
    String priceType = "";
    /**
     * The last result of the installment view (keys INVALID_INSTALLMENT, WDF_PAY_URL,
     * INSTALLMENT_INST_CODE, INSTALLMENT_ID, CHANNEL), null until one came.
     */
    Bundle installmentArgs;
    /**
     * Null until request 100 returns a new address id; every later confirm sends it.
     */
    private String addressId;
    private UriInfo routeParams;
    private SkuEvent skuEvent;
    /**
     * Last successful confirm response, replaced on each reload; null means nothing has loaded
     * yet.
     */
    private ConfirmOrderRespProxyDTO order;
    /**
     * A one-element array passed to refundView.bindData, so that view and createOrder share one
     * cell; createOrder reads 0 as not yet agreed.
     */
    private final int[] agreementChecked = {0};
    private ConfirmOrderViewModel viewModel;
    private WdImageView itemImg;
    private TextView skuText;
    private TextView priceText;
    private SpeedOrderAddressView addressView;
    private SpeedOrderPhoneNumView phoneView;
    private SpeedOrderIdCardView idCardView;
    private SpeedOrderFreightView freightView;
    private SpeedOrderCustomView customView;
    private SpeedOrderPayTypeView payTypeView;
    private SpeedOrderUnSupportRefundView refundView;
    private TransactionLoadingView loadingView;

    /**
     * Registration happens before onCreate, so route events can arrive before the views and the
     * order exist; onPayMethodChangeEvent only stores the price type until an order is loaded.
     */
    public SpeedSkuDialogActivity() {
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_speed_sku_dialog);
        // The order of these steps matters: readRouteParams needs routeParams from parseIntent,
        // bindListeners and loadOrder need the views from bindViews, and loadOrder needs itemId
        // and priceType.
        parseIntent(getIntent());
        readRouteParams();
        bindViews();
        bindListeners();
        loadOrder();
    }

    private void parseIntent(Intent intent) {
        this.routeParams = UriUtils.parseIntentUri(intent);
        skuEvent = (SkuEvent) intent.getSerializableExtra("skuEvent");
        // An event without a price type keeps the empty default instead of writing null.
        if (skuEvent != null && !TextUtils.isEmpty(skuEvent.priceType)) {
            priceType = skuEvent.priceType;
        }
    }

    private void readRouteParams() {
        // A missing route or a missing item_id key leaves itemId null.
        SimpleArrayMap<String, String> queryParams = routeParams == null ? null : routeParams.getQueryParams();
        if (queryParams != null && queryParams.containsKey("item_id")) {
            itemId = queryParams.get("item_id");
        }
    }

    private void bindViews() {
        itemImg = (WdImageView) findViewById(R.id.item_img);
        skuText = (TextView) findViewById(R.id.sku_content_tv);
        priceText = (TextView) findViewById(R.id.item_pay_price_tv);
        addressView = (SpeedOrderAddressView) findViewById(R.id.address_view);
        phoneView = (SpeedOrderPhoneNumView) findViewById(R.id.phone_number_view);
        idCardView = (SpeedOrderIdCardView) findViewById(R.id.id_card_view);
        freightView = (SpeedOrderFreightView) findViewById(R.id.freight_view);
        customView = (SpeedOrderCustomView) findViewById(R.id.custom_view);
        payTypeView = (SpeedOrderPayTypeView) findViewById(R.id.pay_type_view);
        refundView = (SpeedOrderUnSupportRefundView) findViewById(R.id.unsupport_refund_view);
        loadingView = (TransactionLoadingView) findViewById(R.id.loadingView);
    }

    private void bindListeners() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // The root content frame and the close button share one listener, so a tap on either
        // finishes the sheet.
        findViewById(android.R.id.content).setOnClickListener(close);
        findViewById(R.id.sku_close).setOnClickListener(close);
        findViewById(R.id.to_order_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        viewModel = ConfirmOrderViewModel.fromContext(this);
        // LiveData hands this observer the latest pay option while the activity is started; an
        // option that arrives before the first confirm is ignored by onPayOptionSelected and is
        // picked up by showOrder instead.
        viewModel.getPayOptionData().observe(this, new Observer<PayOption>() {
            @Override
            public void onChanged(PayOption payOption) {
                onPayOptionSelected(payOption);
            }
        });
    }

    private void loadOrder() {
        // The loading view appears on every confirm, reloads included; showOrder hides it, and a
        // failure finishes the activity.
        loadingView.showLoading();
        ItemInfo item = new ItemInfo();
        item.setItemId(itemId);
        if (skuEvent != null && skuEvent.skuModel != null) {
            item.setItemSkuId(skuEvent.skuModel.skuId);
        }
        // Quantity falls back to 1 when there is no event or skuNum is not positive: skuNum 0
        // sends 1, and skuNum 3 sends 3.
        item.setQuantity(skuEvent != null && skuEvent.skuNum > 0 ? skuEvent.skuNum : 1);
        item.setPriceType(priceType);
        ConfirmOrderReqProxyDTO request = new ConfirmOrderReqProxyDTO();
        request.setChannel(TransactionUtil.getAppChannel());
        request.setItemInfos(Collections.singletonList(item));
        request.setAddressId(addressId);
        ThorService.getBuyThorServer().confirmOrder(request, new ThorLifecycleCallback<ConfirmOrderRespProxyDTO>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, ConfirmOrderRespProxyDTO result) {
                showOrder(result);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                ToastManager.appDefaultToast(SpeedSkuDialogActivity.this, e.getDescription());
                // There is nothing to show without a confirmed order, so a failure closes the
                // sheet, including a reload after a new address or price type.
                finish();
            }
        });
    }

    private void showOrder(ConfirmOrderRespProxyDTO result) {
        order = result;
        loadingView.setVisibility(View.GONE);
        // Only the first shop and its first item are shown, so the response must hold at least one
        // shop with at least one item, or get(0) throws.
        ShopInfo shop = result.getShopProxyDTOs().get(0);
        ItemOrderModel item = shop.getItemInfoList().get(0);
        itemImg.showImgWithUri(item.getItemHeadImg());
        // For example, name "Tee", SKU title "Red L" and quantity 2 give "Tee\nRed L  ×2"; with no
        // SKU title the text is "Tee  ×2".
        skuText.setText(item.getItemName() + (TextUtils.isEmpty(item.getItemSkuTitle()) ? "" : "\n" + item.getItemSkuTitle())
                + "  ×" + item.getQuantity());
        // The total uses whatever pay option is already published, because the observer skipped
        // any option that came before order was set.
        showTotal(viewModel.getPayOptionData().getValue());
        addressView.bindAddress(result.buyer_address, shop);
        phoneView.setPhoneData(result);
        // createOrder applies the same "1" check to decide whether the ID code is sent.
        idCardView.setVisibility("1".equals(shop.getNeedIdCard()) ? View.VISIBLE : View.GONE);
        idCardView.setIdData(shop);
        freightView.setShopData(shop, null);
        customView.setCustomInfo(result.custom_info);
        payTypeView.setPayData(result, shop);
        // The agreement check in createOrder applies only while this view is visible, so an empty
        // agreement list lets the order go out without a check.
        if (CollectionUtil.isEmpty(result.agreementInfoList)) {
            refundView.setVisibility(View.GONE);
        } else {
            refundView.setVisibility(View.VISIBLE);
            refundView.bindData(result.agreementInfoList, agreementChecked, result.pay_options, result.customAgreementTips,
                    result.platformAgreementTitle, result.customAgreementTitle, result.agreementTips);
        }
    }

    /** A PayTypeView row published its option: it alone stays selected. */
    private void onPayOptionSelected(PayOption payOption) {
        // Options published before the first confirm succeeds are dropped here and only affect the
        // total through showOrder.
        if (order == null || order.pay_options == null) {
            return;
        }
        boolean changed = false;
        for (PayOption option : order.pay_options) {
            // The match is by identity, so the published option must be one of the objects in the
            // current order.pay_options; an option held over from an earlier response matches
            // none, and every flag drops to 0.
            int selected = option == payOption ? 1 : 0;
            // The flags accumulate so that the view is rebound only when one actually changed;
            // republishing the option that is already selected just refreshes the total.
            changed |= option.selected != selected;
            option.selected = selected;
        }
        if (changed) {
            payTypeView.setPayData(order, order.getShopProxyDTOs().get(0));
        }
        showTotal(payOption);
    }

    private void showTotal(PayOption payOption) {
        // A non-empty promotion_amount wins over the order total: an option with "89.00" shows the
        // yuan sign followed by 89.00, while null or an empty amount shows getTotalPayPrice. order
        // is dereferenced, so callers run this only after order is set.
        String total = payOption != null && !TextUtils.isEmpty(payOption.promotion_amount)
                ? payOption.promotion_amount : order.getTotalPayPrice();
        priceText.setText("合计：" + getString(R.string.lib_transaction_yuan) + total);
    }

    private void createOrder() {
        if (order == null) {
            return;
        }
        // Agreement is enforced only when the refund view is shown and its shared cell is still 0.
        if (refundView.getVisibility() == View.VISIBLE && agreementChecked[0] == 0) {
            ToastManager.appDefaultToast(this, "请先阅读并同意协议");
            return;
        }
        ShopInfo shop = order.getShopProxyDTOs().get(0);
        PayOption payOption = viewModel.getPayOptionData().getValue();
        // With no published option, 0 is sent, and the same value goes out as both the pay type
        // and the button type.
        int payType = payOption == null ? 0 : payOption.pay_type;
        CreateOrderReqProxyDTO request = new CreateOrderReqProxyDTO();
        request.setChannel(TransactionUtil.getAppChannel());
        request.setPayType(payType);
        request.setButtonType(payType);
        // The request carries the confirmed total, not the promotion amount shown in priceText.
        request.setTotalPayPrice(order.getTotalPayPrice());
        Buyer buyer = new Buyer();
        // The confirm response must include buyer_address, since its address_id is read without a
        // check.
        buyer.setBuyerAddressId(order.buyer_address.address_id);
        // The eCode phone and country are copied only when the eCode flag is 1; the country may
        // already have been changed by the request 107 handler.
        if (order.eCode_info != null && order.eCode_info.eCode_flag == 1 && order.buyer != null) {
            buyer.eCode_receive_phone = order.buyer.eCode_receive_phone;
            buyer.eCode_country = order.buyer.eCode_country;
        }
        request.setBuyer(buyer);
        request.custom_info = customView.getCustom();
        // getBoolean defaults to true, so a bundle without INVALID_INSTALLMENT counts as invalid;
        // only an explicit false sends the installment id and code.
        if (installmentArgs != null && !installmentArgs.getBoolean("INVALID_INSTALLMENT", true)) {
            request.installment_id = installmentArgs.getString("INSTALLMENT_ID");
            request.installment_inst_code = installmentArgs.getString("INSTALLMENT_INST_CODE");
        }
        CreateOrderReqShopInfo shopInfo = new CreateOrderReqShopInfo();
        shopInfo.setShopId(shop.getShopBase().getShopId());
        shopInfo.setfShopId(shop.getShopBase().getFShopId());
        shopInfo.setSupId(shop.getShopBase().getSupId());
        shopInfo.setPrice(shop.getTotalPayPrice());
        shopInfo.setOriPrice(shop.getOriTotalPrice());
        // An empty express list sends "0.00"; otherwise the first entry's fee is sent.
        shopInfo.setExpressFee(CollectionUtil.isEmpty(shop.getExpressList()) ? "0.00"
                : shop.getExpressList().get(0).getExpressFee());
        // The order type comes from the pay type view, which is rebound with the shop's order
        // types after request 111 changes their default flags.
        shopInfo.setOrderType(payTypeView.getOrderType());
        shopInfo.setNote(freightView.getLeaveMsg());
        if ("1".equals(shop.getNeedIdCard())) {
            shopInfo.setIdCard(idCardView.getIdCode());
        }
        List<CreateOrderReqItemModel> items = new ArrayList<>();
        // Items are copied from the confirmed shop and not from skuEvent, and quantity is sent as
        // text: 2 becomes "2".
        for (ItemOrderModel model : shop.getItemInfoList()) {
            CreateOrderReqItemModel item = new CreateOrderReqItemModel();
            item.setItemId(model.getItemId());
            item.setItemSkuId(model.getItemSkuId());
            item.setQuantity("" + model.getQuantity());
            item.setPrice(model.getPrice());
            item.priceType = model.priceType;
            items.add(item);
        }
        shopInfo.setItemInfoList(items);
        request.setShopInfos(Collections.singletonList(shopInfo));
        ThorService.getBuyThorServer().createOrder(request, new ThorLifecycleCallback<CreateOrderRespProxyDTO>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, CreateOrderRespProxyDTO result) {
                // A non-empty success_url is opened through Nav; otherwise the payment page opens
                // with result.url. The sheet finishes in both cases.
                if (!TextUtils.isEmpty(result.success_url)) {
                    Nav.from(SpeedSkuDialogActivity.this).toUri(result.success_url);
                } else {
                    UriUtils.openPayPage(result.url);
                }
                finish();
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                ToastManager.appDefaultToast(SpeedSkuDialogActivity.this, e.getDescription());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data, arriving after an order has loaded, is handled.
        if (resultCode != RESULT_OK || data == null || order == null) {
            return;
        }
        // The new address id is stored and the order is confirmed again so prices and sections
        // match it; a missing extra sets addressId back to null.
        if (requestCode == 100) {
            addressId = data.getStringExtra("NEW_ADDRESS_ID");
            loadOrder();
        } else if (requestCode == 111) {
            // The chosen pay method becomes the shop's default order type, as setPayData reads it.
            int orderType = data.getIntExtra("order_type", 0);
            ShopInfo shop = order.getShopProxyDTOs().get(0);
            for (OrderType type : shop.getShopBase().getOrderTypeList()) {
                // Exactly the types whose code matches get the flag: with types 1, 2 and 3 and a
                // result of 2, isDefault becomes 0, 1, 0. A missing extra reads as 0.
                type.setIsDefault(type.getOrderType() == orderType ? 1 : 0);
            }
            payTypeView.setPayData(order, shop);
        } else if (requestCode == 107) {
            // The country code is written into order.buyer so createOrder can send it, the label
            // is set directly, and the code is posted on "update_country_code" for other
            // subscribers.
            TransactionCountryInfo countryInfo = (TransactionCountryInfo) data.getSerializableExtra("country");
            if (countryInfo != null) {
                if (order.buyer != null) {
                    order.buyer.eCode_country = countryInfo.countryCode;
                }
                ((TextView) phoneView.findViewById(R.id.country_code_tv)).setText("+" + countryInfo.countryCode);
                WDMessager.getInstance().post("update_country_code", countryInfo);
            }
        }
    }

    @WDSubscribe(route = "sku_pay_method_change", thread = ThreadMode.MAIN)
    public void onPayMethodChangeEvent(final WDMessage message) {
        SkuDialogPayMethodChangeEvent changeEvent = (SkuDialogPayMethodChangeEvent) message.getValue();
        // Events for other items are ignored; TextUtils.equals also treats two null ids as a
        // match.
        if (!TextUtils.equals(changeEvent.itemId, itemId)) {
            return;
        }
        // The price type is always stored, but the order is reloaded only once one exists; before
        // that, the new value goes out with the next confirm.
        priceType = changeEvent.priceType;
        if (order != null) {
            loadOrder();
        }
    }

    public void handleInstallmentArgs(Bundle bundle) {
        // The bundle is kept as is and read only when createOrder runs, and each later call
        // replaces it.
        this.installmentArgs = bundle;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the constructor's registration, so no route events reach
        // the activity after it is destroyed.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }
}
