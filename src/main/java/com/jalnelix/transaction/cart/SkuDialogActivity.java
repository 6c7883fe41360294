/*
 * Shows a dialog-style screen where the buyer picks a SKU, a quantity, a pay method and an
 * instalment plan, then adds the item to the cart or goes to order confirmation. onCreate reads
 * route query parameters and a serialized SkuEvent from the intent, binds the views and, when the
 * item needs this panel, requests item info. applyItemInfo stores prices, limits and instalment
 * data, and renderSkuViews builds one button group per attribute, or one button per SKU. Each
 * click updates the shared selection state (attrIdByIndex, selectedPicPositions, selectedSkuIndex,
 * selectedSku) and then refreshes price, stock, amount, promotion, buy button and instalment
 * views; discount prices arrive asynchronously and are cached on the SkuModel. Login and
 * image-preview results come back through onActivityResult, and every onStop posts the current
 * selection as a "sku_select" message.
 */
package com.jalnelix.transaction.cart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.fenvolin.qualator.buyer.push.PushTipDialogActivity;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.cart.model.KeyValue2;
import com.jalnelix.transaction.event.SkuDialogPayMethodChangeEvent;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.util.KeyUtil;
import com.jalnelix.transaction.util.PriceUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponReq;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponResp;
import com.jalnelix.transaction.vap.cart.model.ItemQuantifySkuInfo;
import com.jalnelix.transaction.vap.cart.model.SkuAttrInfoModel;
import com.jalnelix.transaction.vap.cart.model.SkuAttrValueModel;
import com.jalnelix.transaction.vap.cart.model.SkuDiscountPriceReq;
import com.jalnelix.transaction.vap.cart.model.SkuDiscountPriceResp;
import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.vap.cart.model.SkuTag;
import com.jalnelix.transaction.vap.cart.model.SkuValueModel;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoFlag;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallment;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoInstallmentInfo;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoReq;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoResp;
import com.jalnelix.transaction.vap.commonserver.model.ItemNoticeSubscribeReq;
import com.jalnelix.transaction.vap.commonserver.model.ItemNoticeSubscribeResq;
import com.jalnelix.transaction.widget.TransactionFlowLayout;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import transaction.jump.UriInfo;
import transaction.jump.UriUtils;

public class SkuDialogActivity extends BaseDialogActivity implements IForbidPage {
    
    private FrameLayout rootLayout;
    
    private RelativeLayout dialogLayout;
    
    private VIcon closeIcon;
    
    private TransactionPriceTextView finalPrice;
    
    private TextView priceRangeTv;
    
    private TransactionPriceTextView finalPriceHigh;
    
    private TransactionPriceTextView postCouponPrice;
    
    private TextView originalPriceTv;
    
    private TextView skuContentText;
    
    private TextView itemStockTv;
    
    private TextView okBtn;
    
    private TextView remindBtn;
    
    private LinearLayout choiceLayout;
    
    private TextView addCartBtn;
    
    private TextView buyNowBtn;
    
    private TextView discountLabel;
    
    private TextView skuTitleTv;
    
    private TransactionFlowLayout modelLayout;
    
    private View itemCountLayout;
    
    private TextView itemRestrictTv;
    
    private SkuItemAmountAlterView amountAlterView;
    
    private ViewStub stubSku1;
    
    private ViewStub stubSku2;
    
    private ViewStub stubSku3;
    
    private View skuPanel1;
    
    private View skuPanel2;
    
    private View skuPanel3;
    
    private TransactionLoadingView loadingView;
    
    private SkuDialogPayMethodView payMethodView;
    
    private SkuDialogInstallmentView installmentView;
    
    private WdImageView itemImg;
    
    /**
     * Set from the "is_period_item" route parameter or from itemInfo.periodItem. When true,
     * readRouteParams forces sellType to "2", applyItemInfo hides the count row, and
     * confirmPurchase opens a configured page instead of the order page.
     */
    private boolean isPeriodItem;
    
    /**
     * Starts from the route parameter and is overwritten by applyItemInfo with
     * itemInfo.isPointPrice == 1. When false, updatePointPayState does nothing, and an auto action
     * after login switches the pay method to "1" instead of running.
     */
    private boolean hasPointPrice;
    
    /**
     * Only read in onCreate and onResume, to decide whether item info is loaded or the dialog
     * confirms on its own.
     */
    private boolean isMinimumLimit;
    
    /**
     * Set when the remind button is tapped while notifications are disabled. onResume reads it
     * once, subscribes if permission was granted meanwhile, and always clears it.
     */
    private boolean awaitingNotifyPermission;
    
    /**
     * Last item-info reply. It is kept so that onActivityResult can run applyItemInfo again after
     * a preview pick, and refreshInstalment reads its instalmentExtMap.
     */
    private GetItemInfoResp itemInfo;
    
    /**
     * SKUs in server order. buildSkuList fills them from the sku infos in the same order, so an
     * index here matches the same index in attrInfoList and, in the single-row layout, the button
     * array.
     */
    private List<SkuModel> skuList;
    
    /**
     * Each entry pairs one SKU with the attrIds it is made of. A SKU is found by checking which
     * entry contains every chosen id.
     */
    private List<SkuAttrInfoModel> attrInfoList;
    
    /**
     * Attribute groups in display order. A group's index is the key used in attrIdByIndex,
     * selectedPicPositions, skuViewsByAttr and picViewsByAttr.
     */
    private List<SkuAttrValueModel> attrValueList;
    
    /**
     * Index of the attribute group drawn as pictures in picture mode 1, or -1 when none.
     * renderSkuViews assigns it for each qualifying group, so the last such group wins.
     */
    private int picAttrIndex;
    
    private List<SkuTag> itemTags;
    
    /**
     * Lets onResume auto-confirm a SKU-less item on the first resume; after that, it does so again
     * only while the user is logged in.
     */
    private boolean autoSelectDone;
    
    /**
     * Coupons to claim when no SKU is selected. They start from the "unfetchCouponInfo" intent
     * extra and are replaced by a discount reply for an item without SKUs.
     */
    private List<UnFetchedCoupon> unfetchedCoupons;
    
    /**
     * Null while nothing is fully chosen. Discount-price replies write their cached texts, prices
     * and coupons into this object, so the same SkuModel instance carries cached state between
     * clicks.
     */
    private SkuModel selectedSku;
    
    private GetItemInfoFlag itemFlag;
    
    /**
     * Starts from the route parameter. applyItemInfo then sets it from the item flag, and it is
     * forced false when fromType is 1.
     */
    private boolean hasSkuInstalment;
    
    /**
     * Item-level instalment plans for the point pay type. They are used when no SKU is selected or
     * the item has no SKUs.
     */
    private GetItemInfoInstallment pointInstalmentInfo;
    
    /**
     * Item-level instalment plans for the cash pay type. When this is null, pay type "0" falls
     * back to pointInstalmentInfo.
     */
    private GetItemInfoInstallment instalmentInfo;
    
    private boolean instalmentShop;
    
    /**
     * Last promotion tip given to setPromotionText. renderPromotion draws it first.
     */
    String promotionTip;
    
    /**
     * Last promotion text given to setPromotionText. renderPromotion draws it after the tip.
     */
    String promotion;
    /**
     * Instalment promotion text passed to the installment view. applyItemInfo empties it when the
     * seller has closed instalments.
     */
    public String promotionText;
    /**
     * Pay methods offered for the item. When this is null or empty, the pay-method view's type is
     * not consulted for limits or instalments.
     */
    public String[] payMethods;
    /**
     * Compared against "1" and "2" throughout. It is set from the incoming SkuEvent, from each
     * selected SKU's defaultPayType, from pay-method change messages, and cleared by
     * updatePointPayState.
     */
    public String priceType;
    
    /**
     * Item-level low price. It goes through centToYuan before display.
     */
    private String priceLow;
    
    /**
     * Item-level high price. When it equals priceLow, a single price is shown instead of a range.
     */
    private String priceHigh;
    
    /**
     * Low end of the item's crossed-out original price.
     */
    private String originalPriceLow;
    
    /**
     * High end of the item's crossed-out original price. When it equals the low end, no range is
     * drawn.
     */
    private String originalPriceHigh;
    
    /**
     * Price last shown for the selected SKU, already converted by centToYuan. confirmPurchase
     * formats it into the order URL.
     */
    private String displayPrice;
    
    /**
     * Taken from the route and forwarded unchanged into the order URL and the confirm event.
     */
    private String extraParam;
    
    /**
     * Intent extra. The value "goods_detail" blocks the automatic purchase in canAutoSelectSku.
     */
    private String fromPageName;
    
    /**
     * Quantify line last drawn by renderPromotion. setPromotionText reuses it, so changing the
     * promotion texts keeps this line.
     */
    String quantifyText;
    
    /**
     * Item-level quantify title, drawn for an item without SKUs.
     */
    private String quantifyTitle;
    
    /**
     * True by default. The route may change it, and renderSkuViews sets it from whether any SKU
     * data came back. It decides whether discount replies are cached per SKU.
     */
    private boolean hasSkus;
    /**
     * Item high price copied from item info; it is only stored here.
     */
    public String highPrice;
    public String lowPrice;
    /**
     * Item-level stock string. It is shown and used for the amount cap whenever no SKU is
     * selected.
     */
    private String itemStock;
    private UriInfo routeParams;
    
    private String itemId;
    
    private String shopId;
    /**
     * Point-pay low and high cash amounts and the low and high point counts. When either pair
     * differs, the price is shown as a range for pay type "2".
     */
    public String pointLowPrice;
    public String pointHighPrice;
    public String lowPoint;
    public String highPoint;
    /**
     * Item-level limits and limit texts. They are restored into the amount view whenever a
     * selection is cleared.
     */
    private int itemLimitCount;
    private int itemPointLimitCount;
    private String limitNumText;
    private String pointLimitNumText;
    /**
     * Minimum purchase count from item info. Values above 1 raise the starting amount and add a
     * minimum text to the limit label.
     */
    private int saleFloorLimit;
    /**
     * Copied from the incoming SkuEvent. A value of 1 hides instalments entirely.
     */
    private int fromType;
    /**
     * Event handed in through the intent. Its skuNum is used once by refreshAmountView and then
     * zeroed, so later refreshes keep the user's own amount.
     */
    private SkuEvent skuEvent;
    private boolean hideStock;
    
    /**
     * Empty or "0" shows both the add-cart and buy-now buttons. Any other value shows the single
     * ok button, which onActionClick maps to a cart or purchase action. The two buttons overwrite
     * it with "1" or "2" before acting.
     */
    private String sellType;
    /**
     * Route "type" as received. It is kept for the confirm event even after sellType is changed by
     * a button.
     */
    private String originalCartType;
    /**
     * When it equals "0" and the pay type is not "2", the plain SKU price is shown and the
     * crossed-out original is hidden.
     */
    private String seckillOrDiscount;
    /**
     * Fallback price shown for a selected SKU that has no discount price.
     */
    private String itemLowPrice;
    
    /**
     * Empty when no SKU is chosen. It can be preset from the incoming SkuEvent or a preview pick,
     * so that renderSkuViews reselects that SKU.
     */
    private String selectedSkuId;
    private String mainPicUrl;
    
    /**
     * Maps a group index to the attrId chosen in that group. Its size equals attrValueList's size
     * exactly when every group has a choice, which gates SKU lookup and validation.
     */
    private ArrayMap<Integer, String> attrIdByIndex;
    /**
     * Text buttons per group index, in value order. refreshAttrEnabledState uses them to enable
     * buttons and show stock tags.
     */
    private SparseArray<RelativeLayout[]> skuViewsByAttr;
    
    /**
     * Picture buttons per group index, in value order. onActivityResult clicks into them after a
     * preview pick.
     */
    private SparseArray<RelativeLayout[]> picViewsByAttr;
    
    /**
     * -1 means no choice. For an item without SKUs, 0 means the single placeholder is selectable;
     * for a SKU list, it is the selected button's index.
     */
    private int selectedSkuIndex;
    /**
     * Group index to the chosen value position. get returns 0 for a group with no choice.
     */
    private SparseIntArray selectedPicPositions;
    /**
     * Position in the preview list: 0 means the main image, and n means the n-th image in
     * showImgPreview's list. It is sent to the preview and read back from its result.
     */
    private int currentSkuImgIndex;
    /**
     * Group whose image was last shown in picture mode 1. Clearing a value of that group returns
     * the view to the main image.
     */
    private int lastPicAttrIndex;
    /**
     * Item-level limits from item info. applyItemInfo zeroes them when the item has sku infos;
     * computeLimitText uses them only as a fallback for a zero limit.
     */
    private int limitCount;
    private int pointLimitCount;
    /**
     * 1 draws a fully pictured attribute group and previews value images; 2 shows SKU images on
     * selection. Any other value previews SKU images.
     */
    private int pictureMode;
    /**
     * attrIds to preselect when the groups are rendered. filterAttrIds empties it unless
     * selectedSkuId matches a SKU in the reply.
     */
    private ArrayList<String> selectedAttrIds;

    /**
     * Main-thread handler used only by showToastView to hide the in-dialog toast.
     */
    private final Handler mainHandler;
    /**
     * Keeps the preselected ids only when some sku info carries the given skuId; otherwise it
     * returns a fresh empty list. For example, ids [a, b] with id "7" come back as [a, b] only if
     * an entry's skuInfo.skuId is "7". Entries without skuInfo are skipped.
     */
    private ArrayList<String> filterAttrIds(ArrayList<String> names, List<SkuAttrInfoModel> infos, String id) {
        if (names == null || names.size() == 0) {
            return new ArrayList<>();
        }
        if (infos == null) {
            return new ArrayList<>();
        }
        for (SkuAttrInfoModel info : infos) {
            if (info.skuInfo == null || !info.skuInfo.skuId.equals(id)) {
                continue;
            }
            return names;
        }
        return new ArrayList<>();
    }

    /**
     * Allows onResume to go straight to confirmPurchase only for a buy-now flow with no point
     * price, opened from somewhere other than "goods_detail", and an incoming event that names a
     * SKU and a positive quantity.
     */
    private boolean canAutoSelectSku() {
        if (!TextUtils.isEmpty(fromPageName) && "goods_detail".equals(fromPageName)) {
            return false;
        }
        if (!TextUtils.equals("2", sellType)) {
            return false;
        }
        if (hasPointPrice) {
            return false;
        }
        return skuEvent != null
                && skuEvent.skuModel != null
                && !TextUtils.isEmpty(skuEvent.skuModel.skuId)
                && skuEvent.skuNum > 0;
    }

    /**
     * Sizes the content view's first child to 75 percent of the window height. For example, a 2000
     * px window gives 1500 px. setDialogHeight applies the same rule to the dialog layout.
     */
    @Override
    protected void adjustHeight() {
        int windowHeight = TransactionUtil.getWindowHeight(this);
        int dialogHeight = windowHeight * 75 / 100;
        ViewGroup parentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parentView.getLayoutParams();
        if (params != null) {
            params.height = dialogHeight;
            parentView.setLayoutParams(params);
        }
    }

    /**
     * Records the confirm event before the cart call, so the logged quantity and pay type match
     * what is sent. The amount is sent as text, and the pay type is read from the pay-method view
     * rather than the priceType field.
     */
    private void addCart() {
        commitConfirmEvent();
        WdTransaction.getInstance()
                .addCart(itemId, selectedSkuId, String.valueOf(amountAlterView.getCurrentAmount()),
                        payMethodView.getPriceType());
    }

    /**
     * Decides whether a group is drawn as pictures. A null or empty group counts as false, and one
     * value without an image makes the whole group a text group.
     */
    private boolean allValuesHaveImg(List<SkuValueModel> valueList) {
        if (valueList == null || valueList.size() == 0) {
            return false;
        }
        for (int i = 0; i < valueList.size(); ++i) {
            if (TextUtils.isEmpty(valueList.get(i).img)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the initial button set from sellType before any click handlers exist.
     */
    private void bindListeners() {
        updateActionButtons(false);
        // Clicks that reach the content view close the dialog.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        remindBtn.setVisibility(View.GONE);
        okBtn.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         onActionClick(0);
                                     }
                                 }
        );
        // Sets sellType before acting, so commitConfirmEvent records the way the item was taken.
        addCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellType = "1";
                onActionClick(1);
            }
        });
        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellType = "2";
                onActionClick(2);
            }
        });
        closeIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                }
        );
        // Runs after the views are bound, because it reads dialogLayout's layout params.
        setDialogHeight();
    }

    /**
     * Looks up every view this activity touches; everything else assumes it has run.
     */
    private void bindViews() {
        rootLayout = (FrameLayout) findViewById(R.id.parent);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialog_sku);
        closeIcon = (VIcon) findViewById(R.id.sku_close);
        closeIcon.setIconData("");
        finalPrice = (TransactionPriceTextView) findViewById(R.id.final_price);
        priceRangeTv = (TextView) findViewById(R.id.price_range);
        finalPriceHigh = (TransactionPriceTextView) findViewById(R.id.final_price_high);
        postCouponPrice = (TransactionPriceTextView) findViewById(R.id.post_coupon_price_tv);
        originalPriceTv = (TextView) findViewById(R.id.original_prize);
        skuContentText = (TextView) findViewById(R.id.sku_content_tv);
        itemStockTv = (TextView) findViewById(R.id.item_stock);
        okBtn = (TextView) findViewById(R.id.ok_btn);
        remindBtn = (TextView) findViewById(R.id.commodity_remind_btn);
        choiceLayout = (LinearLayout) findViewById(R.id.choice_layout);
        addCartBtn = (TextView) findViewById(R.id.add_cart);
        buyNowBtn = (TextView) findViewById(R.id.buy_now);
        discountLabel = (TextView) findViewById(R.id.discount_label_tv);
        skuTitleTv = (TextView) findViewById(R.id.sku_title);
        modelLayout = (TransactionFlowLayout) findViewById(R.id.model);
        itemCountLayout = findViewById(R.id.item_count_layout);
        itemRestrictTv = (TextView) findViewById(R.id.item_buy_restrict);
        amountAlterView = (SkuItemAmountAlterView) findViewById(R.id.amount_alter_view);
        itemImg = (WdImageView) findViewById(R.id.item_img);
        stubSku1 = (ViewStub) findViewById(R.id.stub_sku1);
        stubSku2 = (ViewStub) findViewById(R.id.stub_sku2);
        stubSku3 = (ViewStub) findViewById(R.id.stub_sku3);
        loadingView = (TransactionLoadingView) findViewById(R.id.loadingView);
        payMethodView = (SkuDialogPayMethodView) findViewById(R.id.pay_method_view);
        installmentView = (SkuDialogInstallmentView) findViewById(R.id.installment_view);
        installmentView.setType(true);
    }

    /**
     * Copies each sku info's point and cash instalment plans onto its SkuModel, so that a selected
     * SKU can reach them directly. The reply's SKU list is replaced only when sku infos exist.
     */
    private void buildSkuList(GetItemInfoResp infoResp) {
        List<SkuModel> skuModelList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(infoResp.getSkuInfos())) {
            for (SkuAttrInfoModel skuAttrInfoModel : infoResp.getSkuInfos()) {
                skuAttrInfoModel.skuInfo.pointInstalmentInfo = skuAttrInfoModel.pointInstalmentInfo;
                skuAttrInfoModel.skuInfo.instalmentInfo = skuAttrInfoModel.instalmentInfo;
                skuModelList.add(skuAttrInfoModel.getSkuInfo());
            }
            infoResp.setSkuList(skuModelList);
        }
    }

    /**
     * True when the item has no pay methods or isPointPayType holds. checkSelectionValid refuses
     * the action whenever this is false, whatever the SKU choice.
     */
    private boolean checkPayMethodRequired() {
        return payMethods == null || payMethods.length < 1 || isPointPayType();
    }

    /**
     * Validates the choice in one of three layouts before any cart or purchase action. Each
     * failing case shows the in-dialog toast.
     */
    private boolean checkSelectionValid() {
        boolean result;
        // No SKU data at all: the single placeholder counts as chosen only if renderSkuViews found
        // item stock and set selectedSkuIndex to 0.
        if ((skuList == null || skuList.size() == 0)
                && (attrInfoList == null || attrInfoList.size() == 0)) {
            if (selectedSkuIndex == -1) {
                showToastView("库存不足，请选择其他商品");
                result = false;
            } else {
                result = true;
            }
        } else if (attrValueList != null && attrValueList.size() != 0) {
            result = true;
            // Attribute layout: every group index must be present in attrIdByIndex. For example,
            // with groups color and size and only color picked, the size is 1, index 1 is missing,
            // and the toast shows the size group's title.
            if (attrIdByIndex.size() < attrValueList.size()) {
                for (int i = 0; i < attrValueList.size(); i++) {
                    if (attrIdByIndex.indexOfKey(i) < 0) {
                        showToastView("" + attrValueList.get(i).getAttrTitle());
                        result = false;
                        break;
                    }
                }
            }
        } else if (selectedSkuIndex != -1) {
            result = true;
        } else {
            showToastView("");
            result = false;
        }
        // The pay-method check runs last and overrides a valid SKU choice.
        if (!checkPayMethodRequired()) {
            showToastView("您还没有选择支付方式哦~");
            return false;
        }
        return result;
    }

    /**
     * Chooses the limit for the current pay type and writes the limit label. A zero limit falls
     * back to the item-level count. Server text wins over the built text. For example, limit 0,
     * limitCount 5, no text and minimum 2 give "(" plus the minimum text for 2 plus the restrict
     * text for 5 plus ")", and the method returns 5.
     */
    private int computeLimitText(int limitNum, int pointLimitNum, String limitText, String pointLimitText,
                           int minimumLimit) {
        if (TextUtils.equals(payMethodView.getPriceType(), "2")) {
            limitNum = pointLimitNum == 0 ? pointLimitCount : pointLimitNum;
        } else {
            limitNum = limitNum == 0 ? limitCount : limitNum;
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.equals(payMethodView.getPriceType(), "2")) {
            if (!TextUtils.isEmpty(pointLimitText)) {
                sb.append(("(" + pointLimitText));
            }
        } else if (!TextUtils.isEmpty(limitText)) {
            sb.append(("(" + limitText));
        }
        // The built text is used only when no server text was added and there is a limit or a
        // minimum above 1.
        if ((limitNum != 0 || minimumLimit > 1) && sb.length() == 0) {
            sb.append("(");
            if (minimumLimit > 1) {
                sb.append(String
                        .format(getResources().getString(R.string.lib_transaction_item_buy_minimumLimit),
                                minimumLimit + ""));
            }
            if (limitNum != 0) {
                if (minimumLimit > 1) {
                    sb.append("");
                }
                sb.append(String.format(getResources().getString(R.string.lib_transaction_item_buy_restrict),
                        limitNum + ""));
            }
        }
        // An empty builder clears the label, so no lone ")" is shown.
        if (sb.length() == 0) {
            itemRestrictTv.setText("");
        } else {
            itemRestrictTv.setText(sb.append(")").toString());
        }
        return limitNum;
    }

    /**
     * Starts a purchase once the user is logged in. The request code lets onActivityResult replay
     * the action after login. Period items open a configured page; other items first claim pending
     * coupons and only then open the order page.
     */
    private void confirmPurchase(int num, final int requestCode) {
        if (!WdLogin.getInstance().isLogin()) {
            WdLogin.getInstance().jumpToLoginPageForResult(this, requestCode);
            return;
        }
        commitConfirmEvent();
        if (isPeriodItem) {
            // The configured link is used when present; otherwise the built-in default link is
            // used.
            String configUri = ConfigAgent.getConfigParams("PeriodItemLink");
            if (TextUtils.isEmpty(configUri)) {
                configUri = "https://shop.example/new-cart/period-sku/index.php";
            }
            Uri.Builder uriBuilder = Uri.parse(configUri).buildUpon();
            uriBuilder.appendQueryParameter("itemId", itemId);
            if (!TextUtils.isEmpty(selectedSkuId)) {
                uriBuilder.appendQueryParameter("", selectedSkuId);
            }
            // The item id, the SKU when one is chosen, and receiveClose=1 are appended as query
            // parameters.
            uriBuilder.appendQueryParameter("receiveClose", "1");
            // Navigation uses the context held by WdTransaction rather than this activity.
            Nav.from(WdTransaction.getInstance().getContext())
                    .toUri(uriBuilder.toString());
        } else {
            // Captured before the coupon request, so the id reflects the plan chosen at the time
            // of the tap.
            final String installmentId = hasSkuInstalment && installmentView.getSelectedItem() != null
                    ? installmentView.getSelectedItem().instalmentId
                    : null;
            // The order page opens only after the coupon call finishes, whether it succeeded or
            // failed.
            fetchUnfetchedCoupons(new CouponFetchCallback() {
                @Override
                public void onFinished() {
                    String keyJson = KeyUtil.buildKey(itemId, num, selectedSkuId, priceType, installmentId);
                    String uriStr = String.format(getString(R.string.lib_transaction_url_nav_order_mix), keyJson, "", displayPrice,
                            extraParam);
                    Nav.from(WdTransaction.getInstance().getContext())
                            .toUri(uriStr);
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Guards against a second finish. onActionClick and the coupon callback can both reach this.
     */
    private void dismissDialog() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Claims the shop coupons that apply before ordering, and calls the callback exactly once on
     * each path. With no SKU it uses the item-level list; with a SKU it uses the point or cash
     * list, depending on which price was last shown.
     */
    private void fetchUnfetchedCoupons(final CouponFetchCallback couponFetchCallback) {
        BatchFetchShopCouponReq batchFetchShopCouponReq = new BatchFetchShopCouponReq();
        int i;
        if (selectedSku == null) {
            // An empty list skips the network call and continues at once.
            if (CollectionUtil.isEmpty(unfetchedCoupons)) {
                couponFetchCallback.onFinished();
                return;
            }
            List<BatchFetchShopCouponReq.Coupon> couponList = new ArrayList<>();
            for (i = 0; unfetchedCoupons != null && i < unfetchedCoupons.size(); ++i) {
                BatchFetchShopCouponReq.Coupon coupon = new BatchFetchShopCouponReq.Coupon();
                UnFetchedCoupon unFetchedCoupon = unfetchedCoupons.get(i);
                coupon.couponId = unFetchedCoupon.couponId;
                coupon.shopId = unFetchedCoupon.shopId;
                // retailId is set only when the coupon has a non-zero itemShopId.
                if (unFetchedCoupon.itemShopId != 0L) {
                    coupon.retailId = unFetchedCoupon.itemShopId;
                }
                couponList.add(coupon);
            }
            batchFetchShopCouponReq.couponQueryList = couponList;
        } else {
            List<UnFetchedCoupon> list = selectedSku.lastShowPoint ?
                    selectedSku.pointUnfetchedCoupons : selectedSku.unfetchedCoupons;
            if (CollectionUtil.isEmpty(list)) {
                couponFetchCallback.onFinished();
                return;
            }
            List<BatchFetchShopCouponReq.Coupon> couponList = new ArrayList<>();
            for (i = 0; list != null && i < list.size(); ++i) {
                BatchFetchShopCouponReq.Coupon coupon = new BatchFetchShopCouponReq.Coupon();
                UnFetchedCoupon unFetchedCoupon = list.get(i);
                coupon.couponId = unFetchedCoupon.couponId;
                coupon.shopId = unFetchedCoupon.shopId;
                if (unFetchedCoupon.itemShopId != 0L) {
                    coupon.retailId = unFetchedCoupon.itemShopId;
                }
                couponList.add(coupon);
            }
            batchFetchShopCouponReq.couponQueryList = couponList;
        }
        ThorService.getCartThorServer()
                .batchFetchShopCoupon(batchFetchShopCouponReq, new ThorCallback<BatchFetchShopCouponResp>() {
                    @Override
                    public void onSuccess(ThorStatus status, BatchFetchShopCouponResp data) {
                        handleCouponResult(status, data);
                    }

                    // Shows the reply's success text only when at least one result came back, then
                    // continues the purchase.
                    public void handleCouponResult(ThorStatus status, BatchFetchShopCouponResp resp) {
                        if (resp != null) {
                            if (resp.resultVOList != null && resp.resultVOList.size() > 0) {
                                ToastManager.appDefaultToast(AppUtil.getAppContext(), resp.getSuccessString());
                            }
                        }
                        if (null != couponFetchCallback) {
                            couponFetchCallback.onFinished();
                        }
                    }

                    @Override
                    public void onFailure(ThorException exception) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "存在优惠政策变化，已按最优价格重算，请下单");
                        if (null != couponFetchCallback) {
                            couponFetchCallback.onFinished();
                        }
                    }
                });
    }

    /**
     * True when the quantify info exists and has a non-empty title.
     */
    private boolean hasQuantifyTitle(ItemQuantifySkuInfo itemQuantifyInfo) {
        return itemQuantifyInfo != null && !TextUtils.isEmpty(itemQuantifyInfo.title);
    }

    /**
     * Decides between the point-aware and the plain paths in pricing, amount and buy-button code.
     */
    private boolean isPointPayType() {
        return KeyUtil.isOneOrTwo(priceType);
    }

    /**
     * Runs one of three actions: 0 for the ok button, 1 for add to cart, 2 for buy now. The same
     * numbers serve as login request codes, so onActivityResult can replay them. After a handled
     * action the dialog closes.
     */
    private void onActionClick(int action) {
        if (!checkSelectionValid()) {
            return;
        }
        if (!WdLogin.getInstance().isLogin()) {
            WdLogin.getInstance().jumpToLoginPageForResult(this, action);
            return;
        }
        if (action == 0) {
            // Starts at a value no case below matches, so an unknown sellType does nothing.
            char flag = 65535;
            switch (sellType) {
                case "0":
                    flag = 1;
                    break;
                case "1":
                    flag = 0;
                    break;
                case "2":
                    flag = 2;
                    break;
                case "3":
                    flag = 3;
                    break;
                default:
                    break;
            }
            // A sellType of "3" maps to 3, which has no case here. The dialog then closes without
            // acting.
            switch (flag) {
                case 0:
                    addCart();
                    break;
                case 2:
                case 1:
                    confirmPurchase(amountAlterView.getCurrentAmount(), action);
                    break;
            }
        } else if (action == 1) {
            addCart();
        } else if (action == 2) {
            confirmPurchase(amountAlterView.getCurrentAmount(), action);
        }
        // Skipped when validation or login returned early, so the dialog stays open in those
        // cases.
        dismissDialog();
    }

    /**
     * Handles clearing one attribute value. The caller has already removed the group from
     * attrIdByIndex, so refreshAttrEnabledState sees the reduced choice. Afterwards the SKU is
     * dropped and every view returns to item-level stock, price, limits and texts.
     */
    private void onAttrValueCleared(int attrIndex, String img, int pictureMode) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("", selectedSkuId + "");
        TransactionUtil.commitClickEvent("sku_cancel", paramsMap);
        refreshAttrEnabledState();
        selectedSkuId = "";
        selectedSku = null;
        // The main image returns unless this is a text group in picture mode 1.
        if (!TextUtils.isEmpty(img) || pictureMode != 1) {
            currentSkuImgIndex = 0;
            itemImg.showImgWithUri(mainPicUrl);
        }
        itemStockTv.setText(
                String.format(getResources().getString(R.string.lib_transaction_item_stock), itemStock));
        updateOriginalPriceView();
        refreshPriceDisplay();
        setSkuContentText("");
        updatePointPayState((SkuModel) null);
        updateInstalmentView(false);
        updateBuyButton((SkuModel) null);
        renderPromotion(promotionTip, promotion, (String) null);
        updateRemindButton(false, selectedSku);
        refreshAmountView(itemStock, itemLimitCount, itemPointLimitCount, limitNumText, pointLimitNumText,
                saleFloorLimit);
    }

    /**
     * Handles choosing one attribute value; the caller has already stored it in attrIdByIndex. It
     * first updates which values stay possible and the image, then stops unless every group has a
     * choice. Otherwise it takes the first sku info whose attrIds hold all chosen ids and applies
     * that SKU to every view.
     */
    private void onAttrValueSelected(int attrIndex, int valueIndex, String img, int pictureMode) {
        refreshAttrEnabledState();
        if (pictureMode == 2) {
            this.currentSkuImgIndex = 0;
            this.itemImg.showImgWithUri(this.mainPicUrl);
        } else if (pictureMode == 1) {
            List<SkuValueModel> values = this.attrValueList.get(attrIndex).attrValues;
            if (!allValuesHaveImg(values)) {
                this.lastPicAttrIndex = attrIndex;
                if (this.picAttrIndex == -1) {
                    this.currentSkuImgIndex = 0;
                } else {
                    List<SkuValueModel> picValues = this.attrValueList.get(this.picAttrIndex).attrValues;
                    int picPosition = this.selectedPicPositions.get(this.picAttrIndex);
                    this.currentSkuImgIndex = valueImgIndexOf(picPosition, picValues) + 1;
                }
            } else if (!TextUtils.isEmpty(img)) {
                this.lastPicAttrIndex = attrIndex;
                this.currentSkuImgIndex = valueImgIndexOf(valueIndex, values) + 1;
                this.itemImg.showImgWithUri(img);
            } else if (this.lastPicAttrIndex == attrIndex) {
                this.currentSkuImgIndex = 0;
                this.itemImg.showImgWithUri(this.mainPicUrl);
            }
        }
        // A missing choice in any group ends here, so the SKU stays null until the selection is
        // complete.
        if (this.attrIdByIndex == null || this.attrValueList == null || this.attrIdByIndex
                .size() < this.attrValueList.size()) {
            return;
        }
        SkuModel skuModel = null;
        for (SkuAttrInfoModel skuAttrInfoModel : this.attrInfoList) {
            if (skuAttrInfoModel.getAttrIds() != null && skuAttrInfoModel
                    .getAttrIds() != null && skuAttrInfoModel.getAttrIds().size() > 0) {
                boolean containsAll = true;
                // The keys are group indexes 0 to n-1, so get(k) walks every chosen id.
                for (int k = 0; k < this.attrIdByIndex.size(); k++) {
                    if (!skuAttrInfoModel.getAttrIds().contains(this.attrIdByIndex.get(k))) {
                        containsAll = false;
                        break;
                    }
                }
                if (!containsAll) {
                    continue;
                }
                skuModel = skuAttrInfoModel.getSkuInfo();
                // In picture mode 2 the preview index follows the SKU's image. This relies on
                // attrInfoList and skuList sharing order, as buildSkuList builds them.
                if (pictureMode == 2) {
                    if (TextUtils.isEmpty(skuModel.getSkuImg())) {
                        this.currentSkuImgIndex = 0;
                    } else {
                        this.currentSkuImgIndex =
                                skuImgIndexOf(this.attrInfoList.indexOf(skuAttrInfoModel), this.skuList) + 1;
                    }
                }
                break;
            }
        }
        if (skuModel != null) {
            selectedSkuId = skuModel.getSkuId();
            selectedSku = skuModel;
            priceType = String.valueOf(skuModel.defaultPayType);
            String skuStock = skuModel.getSkuStock();
            itemStockTv.setText(
                    String.format(getResources().getString(R.string.lib_transaction_item_stock),
                            skuModel.getSkuStock()));
            refreshAmountView(skuStock, selectedSku.limitCount, selectedSku.pointLimitCount,
                    selectedSku.limitNumText, selectedSku.pointLimitNumText, saleFloorLimit);
            updatePointPayState(skuModel);
            updateInstalmentView(false);
            refreshPriceDisplay();
            setSkuContentText(skuModel.skuTitle);
            refreshPayMethodView();
            // With pay methods and a pay type of "1" or "2", the buy button is not refreshed here;
            // it is refreshed by updateBuyButton when a pay-method change message arrives.
            if (payMethods == null || TextUtils.isEmpty(priceType) || TextUtils.equals(priceType, "0")) {
                updateBuyButton(selectedSku);
            }
            if (hasQuantifyTitle(skuModel.itemQuantifySkuInfo)) {
                renderPromotion(promotionTip, promotion, skuModel.itemQuantifySkuInfo.title);
            } else {
                renderPromotion(promotionTip, promotion, "");
            }
            if (!TextUtils.isEmpty(skuModel.getSkuImg()) && pictureMode == 2) {
                itemImg.showImgWithUri(skuModel.getSkuImg());
            }
            // Empty or non-positive stock shows the remind button instead of the buy buttons.
            boolean inStock = !TextUtils.isEmpty(skuModel.getSkuStock())
                    && TransactionUtil.safeStrToInt(skuModel.getSkuStock()) > 0;
            updateRemindButton(!inStock, skuModel);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("", selectedSkuId + "");
        TransactionUtil.commitClickEvent("sku_select", hashMap);
    }

    /**
     * Applies the SKU at the given index in the single-row layout to price, stock, amount, pay
     * method, promotion and remind button. For example, SKUs [image, none, image] at index 2 give
     * skuImgIndexOf 1, so currentSkuImgIndex is 2.
     */
    private void onSkuIndexSelected(int skuIndex) {
        SkuModel skuModel = skuList.get(skuIndex);
        this.selectedSkuId = skuModel.getSkuId();
        this.selectedSku = skuModel;
        this.priceType = String.valueOf(skuModel.defaultPayType);
        if (!TextUtils.isEmpty(skuModel.getSkuImg())) {
            this.currentSkuImgIndex = skuImgIndexOf(skuIndex, this.skuList) + 1;
            this.itemImg.showImgWithUri(skuModel.getSkuImg());
        } else if (this.mainPicUrl != null) {
            this.itemImg.showImgWithUri(this.mainPicUrl);
        }
        String skuStock = skuModel.getSkuStock();
        this.itemStockTv.setText(
                String.format(getResources().getString(R.string.lib_transaction_item_stock),
                        skuModel.getSkuStock()));
        refreshAmountView(skuStock, this.selectedSku.limitCount, this.selectedSku.pointLimitCount,
                this.selectedSku.limitNumText,
                this.selectedSku.pointLimitNumText, this.saleFloorLimit);
        updatePointPayState(skuModel);
        updateInstalmentView(false);
        refreshPriceDisplay();
        setSkuContentText(skuModel.skuTitle);
        refreshPayMethodView();
        if (this.payMethods == null
                || TextUtils.isEmpty(this.priceType)
                || TextUtils.equals(this.priceType, "0")) {
            updateBuyButton(this.selectedSku);
        }
        if (!hasQuantifyTitle(skuModel.itemQuantifySkuInfo)) {
            renderPromotion(this.promotionTip, this.promotion, "");
        } else {
            renderPromotion(this.promotionTip, this.promotion, skuModel.itemQuantifySkuInfo.title);
        }
        if (TextUtils.isEmpty(skuModel.getSkuStock())
                || TransactionUtil.safeStrToInt(skuModel.getSkuStock()) <= 0) {
            updateRemindButton(true, this.selectedSku);
        } else {
            updateRemindButton(false, this.selectedSku);
        }
        HashMap map = new HashMap();
        map.put("", this.selectedSkuId + "");
        TransactionUtil.commitClickEvent("sku_select", map);
    }

    /**
     * Reverses onSkuIndexSelected for the single-row layout. It logs the cancel with the old id
     * before clearing it, then returns every view to item-level values.
     */
    private void onSkuDeselected() {
        HashMap map = new HashMap();
        map.put("", selectedSkuId + "");
        TransactionUtil.commitClickEvent("sku_cancel", map);
        selectedSkuId = "";
        selectedSku = null;
        itemImg.showImgWithUri(mainPicUrl);
        itemStockTv.setText(
                String.format(getResources().getString(R.string.lib_transaction_item_stock), itemStock));
        refreshPriceDisplay();
        setSkuContentText("");
        updatePointPayState((SkuModel) null);
        updateInstalmentView(false);
        updateBuyButton((SkuModel) null);
        renderPromotion(promotionTip, promotion, (String) null);
        updateRemindButton(false, selectedSku);
        refreshAmountView(itemStock, itemLimitCount, itemPointLimitCount, limitNumText, pointLimitNumText,
                saleFloorLimit);
    }

    /**
     * Builds a fresh event describing the current selection and posts it on the "sku_select" route
     * for listeners outside this screen. The promotion, button and limit texts come from the point
     * or the cash cache, depending on which price was last shown.
     */
    private void postSkuSelectEvent() {
        SkuEvent skuEvent = new SkuEvent();
        // The ids are taken from attrIdByIndex's values in map order, not in group order.
        skuEvent.attrIds = new ArrayList<>(attrIdByIndex.values());
        skuEvent.skuModel = selectedSku;
        skuEvent.skuNum = amountAlterView.getCurrentAmount();
        // Only the extra is carried over from the incoming event.
        if (this.skuEvent != null) {
            skuEvent.extra = this.skuEvent.extra;
        }

        if (null != skuEvent.skuModel && TextUtils.isEmpty(skuEvent.skuModel.getSkuImg())) {
            //定义默认主图数据
            skuEvent.skuModel.localItemMainImgUrl = mainPicUrl;
        }
        if (null != selectedSku) {
            skuEvent.pointDeductTitle = selectedSku.pointDeductTitle;
            if (!selectedSku.lastShowPoint) {
                skuEvent.skuPromotionTip = selectedSku.skuPromotionTip;
                skuEvent.skuPromotion = selectedSku.skuPromotion;
                skuEvent.skuPromotionUrl = selectedSku.skuPromotionUrl;
                skuEvent.itemBuyButonUpText = selectedSku.itemBuyButtonUpText;
                skuEvent.itemBuyButtonDownText = selectedSku.itemBuyButtonDownText;
                skuEvent.bestDiscount = selectedSku.bestDiscount;
                skuEvent.bestDiscountTip = selectedSku.bestDiscountTip;
                skuEvent.skuLimitText = selectedSku.limitNumText;
            } else {
                skuEvent.skuPromotionTip = selectedSku.pointSkuPromotionTip;
                skuEvent.skuPromotion = selectedSku.pointSkuPromotion;
                skuEvent.skuPromotionUrl = selectedSku.pointSkuPromotionUrl;
                skuEvent.itemBuyButonUpText = selectedSku.pointItemBuyButtonUpText;
                skuEvent.itemBuyButtonDownText = selectedSku.pointItemBuyButtonDownText;
                skuEvent.bestDiscount = selectedSku.pointBestDiscount;
                skuEvent.bestDiscountTip = selectedSku.pointBestDiscountTip;
                skuEvent.skuLimitText = selectedSku.pointLimitNumText;
            }
        } else {
            skuEvent.pointDeductTitle = "";
            skuEvent.skuPromotionTip = null;
            skuEvent.skuPromotion = null;
            skuEvent.skuPromotionUrl = null;
            skuEvent.itemBuyButonUpText = null;
            skuEvent.itemBuyButtonDownText = null;
            skuEvent.bestDiscount = null;
            skuEvent.bestDiscountTip = null;
            skuEvent.skuLimitText = "";
        }
        skuEvent.minimumLimit = this.saleFloorLimit;
        // priceType is sent only for the point-aware types, and it is read from the pay-method
        // view.
        if (isPointPayType()) {
            skuEvent.priceType = payMethodView.getPriceType();
        }
        if (hasSkuInstalment) {
            skuEvent.installmentInfo = installmentView.getSelectedItem();
        }
        skuEvent.skuItemId = itemId;
        WDMessager.getInstance().post("sku_select", skuEvent);
    }

    /**
     * Reads the route query parameters and intent extras into fields. It needs parseIntent to have
     * run first; otherwise getRouteParams returns null and every route parameter is ignored.
     */
    private void readRouteParams() {
        UriInfo routerParams = getRouteParams();
        if (null == routerParams) {
            return;
        }
        SimpleArrayMap<String, String> queryParams = routerParams.getQueryParams();
        if (null == queryParams) {
            return;
        }
        if (queryParams.containsKey("item_id")) {
            itemId = queryParams.get("item_id");
        }
        // The route type is recorded twice: sellType can be changed later by the buttons, while
        // originalCartType keeps the value as received.
        if (queryParams.containsKey("type")) {
            sellType = queryParams.get("type");
            originalCartType = sellType;
        }
        if (queryParams.containsKey("")) {
            hasSkus = Boolean.parseBoolean(queryParams.get(""));
        }
        if (queryParams.containsKey("has_point_price")) {
            hasPointPrice = Boolean.parseBoolean(queryParams.get("has_point_price"));
        }
        if (queryParams.containsKey("is_minimum_limit")) {
            isMinimumLimit = Boolean.parseBoolean(queryParams.get("is_minimum_limit"));
        }
        if (queryParams.containsKey("is_period_item")) {
            isPeriodItem = Boolean.parseBoolean(queryParams.get("is_period_item"));
            if (isPeriodItem) {
                sellType = "2";
            }
        }
        if (queryParams.containsKey("has_sku_installment")) {
            hasSkuInstalment = Boolean.parseBoolean(queryParams.get("has_sku_installment"));
        }
        if (queryParams.containsKey("")) {
            extraParam = queryParams.get("");
        }
        // The incoming event supplies the SKU to restore, the attribute ids to preselect (never
        // null afterwards) and an optional pay type.
        skuEvent = (SkuEvent) getIntent().getSerializableExtra("skuEvent");
        if (skuEvent != null) {
            fromType = skuEvent.fromType;
            if (null != skuEvent.skuModel) {
                selectedSkuId = skuEvent.skuModel.skuId;
            }
            selectedAttrIds = skuEvent.attrIds;
            if (selectedAttrIds == null) {
                selectedAttrIds = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(skuEvent.priceType)) {
                priceType = skuEvent.priceType;
            }
        }
        fromPageName = getIntent().getStringExtra("fromPageName");
        unfetchedCoupons = (ArrayList) getIntent().getSerializableExtra("unfetchCouponInfo");
    }

    /**
     * true shows only the remind button; false restores the sell buttons. An empty or "0" sellType
     * gives the two-button row, and any other value gives the single ok button.
     */
    private void updateActionButtons(boolean subscribed) {
        if (subscribed) {
            remindBtn.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.GONE);
        } else {
            remindBtn.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.GONE);
            okBtn.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sellType) || TextUtils.equals(sellType, "0")) {
                okBtn.setVisibility(View.GONE);
                choiceLayout.setVisibility(View.VISIBLE);
            } else {
                okBtn.setVisibility(View.VISIBLE);
                choiceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the post-coupon price, promotion and buy-button text for a SKU, or for the item when
     * none is chosen. A cached discount reply is used when one exists; otherwise a request is made
     * and the reply fills the views. It also records whether the point or the cash price was last
     * shown. Prices are divided by 100.0, so 1990 becomes 19.9 before formatting.
     */
    private void updateBuyButton(SkuModel skuModel) {
        if (null == skuModel) {
            // With SKUs but none chosen, the discount views are simply cleared.
            if (hasSkus) {
                postCouponPrice.setVisibility(View.GONE);
                setPromotionText("", "");
                buyNowBtn.setText(getString(R.string.lib_transaction_buy_now));
            } else {
                // An item without SKUs always asks the server, using skuId "0" and payType 1, 2 or
                // none.
                if (isPointPayType()) {
                    if (TextUtils.equals("1", priceType)) {
                        requestDiscountPrice(1, "0");
                    } else {
                        requestDiscountPrice(2, "0");
                    }
                } else {
                    requestDiscountPrice((Integer) null, "0");
                }
            }
        } else {
            if (isPointPayType()) {
                if (TextUtils.equals("1", priceType)) {
                    // requestDate is set by a cash-price reply for this SKU, so the server is
                    // asked only once per SKU and pay type.
                    if (skuModel.requestDate) {
                        if (skuModel.postCouponPrice != null) {
                            postCouponPrice.setVisibility(View.VISIBLE);
                            postCouponPrice.setPriceWithSuffix("",
                                    "" + PriceUtil.formatPrice(skuModel.postCouponPrice.intValue() / 100.0));
                        } else {
                            postCouponPrice.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(skuModel.buyButtonText)) {
                            buyNowBtn.setText(skuModel.buyButtonText);
                        } else {
                            buyNowBtn.setText(
                                    getString(R.string.lib_transaction_buy_now));
                        }
                        if (!TextUtils.isEmpty(skuModel.skuPromotionTip) || !TextUtils.isEmpty(skuModel.skuPromotion)) {
                            setPromotionText(skuModel.skuPromotionTip, skuModel.skuPromotion);
                        } else {
                            setPromotionText("", "");
                        }
                        selectedSku.lastShowPoint = false;
                    } else {
                        requestDiscountPrice(1, skuModel.skuId);
                    }
                } else {
                    // pointRequestDate marks a cached point-price reply.
                    if (skuModel.pointRequestDate) {
                        if (skuModel.pointPostCouponPrice != null) {
                            postCouponPrice.setVisibility(View.VISIBLE);
                            postCouponPrice.setPriceWithSuffix("",
                                    "" + PriceUtil.formatPrice(skuModel.pointPostCouponPrice.intValue() / 100.0));
                        } else {
                            postCouponPrice.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(skuModel.pointBuyButtonText)) {
                            buyNowBtn.setText(skuModel.pointBuyButtonText);
                        } else {
                            buyNowBtn.setText(
                                    getString(R.string.lib_transaction_buy_now));
                        }
                        if (!TextUtils.isEmpty(skuModel.pointSkuPromotionTip) || !TextUtils.isEmpty(skuModel.pointSkuPromotion)) {
                            setPromotionText(skuModel.pointSkuPromotionTip, skuModel.pointSkuPromotion);
                        } else {
                            setPromotionText("", "");
                        }
                        selectedSku.lastShowPoint = true;
                    } else {
                        requestDiscountPrice(2, skuModel.skuId);
                    }
                }
            } else {
                // Plain pay path: when the cached reply has no post-coupon price, the promotion is
                // cleared as well.
                if (skuModel.requestDate) {
                    if (skuModel.postCouponPrice != null) {
                        postCouponPrice.setVisibility(View.VISIBLE);
                        postCouponPrice.setPriceWithSuffix("",
                                "" + PriceUtil.formatPrice(skuModel.postCouponPrice.intValue()
                                        / 100.0));
                        setPromotionText(skuModel.skuPromotionTip, skuModel.skuPromotion);
                        if (!TextUtils.isEmpty(skuModel.buyButtonText)) {
                            buyNowBtn.setText(skuModel.buyButtonText);
                        } else {
                            buyNowBtn.setText(
                                    getString(R.string.lib_transaction_buy_now));
                        }
                        selectedSku.lastShowPoint = false;
                    } else {
                        postCouponPrice.setVisibility(View.GONE);
                        setPromotionText("", "");
                        buyNowBtn.setText(
                                getString(R.string.lib_transaction_buy_now));
                    }
                } else {
                    requestDiscountPrice((Integer) null, skuModel.skuId);
                }
            }
        }
    }

    /**
     * Returns the position of the given SKU among the SKUs that have images, counting from 0. For
     * example, SKUs [image, none, image] give 1 for index 2. A SKU without an image gets the
     * position of the last pictured SKU before it, and there is -1 when none has an image.
     * skuIndex must be a valid index.
     */
    private int skuImgIndexOf(int skuIndex, List<SkuModel> listSkuModel) {
        if (listSkuModel == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i <= skuIndex; i++) {
            if (!TextUtils.isEmpty(listSkuModel.get(i).getSkuImg())) {
                index++;
            }
        }
        return index;
    }

    /**
     * Inverse of skuImgIndexOf: maps an image position to a SKU index by widening the bound once
     * for each SKU without an image. For example, [image, none, image] with position 1 gives 2. A
     * null list returns the position unchanged.
     */
    private int skuIndexOfImg(int index, List<SkuModel> listSkuModel) {
        if (listSkuModel == null) {
            return index;
        }
        int i = -1;
        int j = 0;
        while (j <= index) {
            if (TextUtils.isEmpty(listSkuModel.get(j).getSkuImg())) {
                index++;
            }
            j++;
            i++;
        }

        return i;
    }

    /**
     * Like skuImgIndexOf for the values of one group, but disabled values are also skipped. This
     * matches the picture-mode list built in showImgPreview.
     */
    private int valueImgIndexOf(int position, List<SkuValueModel> valueList) {
        if (valueList == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i <= position; i++) {
            if (!TextUtils.isEmpty(valueList.get(i).img) && !valueList.get(i).isDisable()) {
                index++;
            }
        }
        return index;
    }

    /**
     * Inverse of valueImgIndexOf: it skips values without an image or disabled ones. Any
     * exception, such as walking past the end of the list, gives -1, which onActivityResult treats
     * as "nothing to select".
     */
    private int valueIndexOfEnabled(int index, List<SkuValueModel> list) {
        if (list == null) {
            return index;
        }
        int x = -1;
        int i = 0;
        try {
            while (i <= index) {
                if (TextUtils.isEmpty(list.get(i).img) || list.get(i).isDisable()) {
                    index++;
                }
                x++;
                i++;
            }
        } catch (Exception e) {
            return -1;
        }
        return x;
    }

    /**
     * Rebinds the amount stepper. The upper bound is the smaller of the stock and the effective
     * limit; an empty stock counts as unlimited. The current amount, or a one-time amount from the
     * incoming event, is then adjusted to that bound and to the minimum.
     */
    private void refreshAmountView(String skuStock, int limitCnt, int pointCnt, String limitText, String pointlimit, int
            minimumLimit) {
        // Runs first because it can change priceType, which computeLimitText reads through the
        // pay-method view.
        updatePointPayState(selectedSku);
        // Pay type "0" drops the SKU limits, so computeLimitText falls back to the item-level
        // counts.
        if (payMethods != null && payMethods.length > 0) {
            if (TextUtils.equals(payMethodView.getPriceType(),"0")) {
                pointCnt = 0;
                limitCnt = 0;
            }
        }
        int limitCount = computeLimitText(limitCnt, pointCnt, limitText, pointlimit, minimumLimit);
        amountAlterView.setVisibility(View.VISIBLE);
        int stockInt = TextUtils.isEmpty(skuStock) ? Integer.MAX_VALUE : TransactionUtil.safeStrToInt(skuStock);
        int min = limitCount == 0 ? Integer.MAX_VALUE : limitCount;
        min = Math.min(stockInt, min);
        // When the limit is the binding bound, the amount is clamped to it. When stock is the
        // binding bound, the amount is reset instead.
        boolean reachLimit = limitCount != 0 && min == limitCount;
        boolean stockLimited = !reachLimit;
        int currentAmount = amountAlterView.getCurrentAmount();
        if (skuEvent != null && skuEvent.skuNum > 0) {
            currentAmount = skuEvent.skuNum;
            skuEvent.skuNum = 0;
        }
        // For example, stock "3", limit 5, minimum 1 and amount 4: the bound is 3, stock binds, so
        // the amount resets to 1. With stock "10", limit 5 and amount 7, the limit binds and the
        // amount becomes 5.
        if (currentAmount > 0) {
            // A bound below the minimum still shows the minimum.
            if (min < minimumLimit) {
                amountAlterView.bind(minimumLimit, min, itemId, stockLimited, "", minimumLimit, hideStock);
            } else {
                if (currentAmount >= min) {
                    if (stockLimited) {
                        int initialAmount = minimumLimit > 1 ? minimumLimit : 1;
                        amountAlterView.bind(initialAmount, min, this.itemId, stockLimited, "", minimumLimit, hideStock);
                    } else {
                        amountAlterView.bind(min, min, this.itemId, stockLimited, "", minimumLimit, hideStock);
                    }
                } else {
                    int initialAmount = currentAmount < minimumLimit && minimumLimit > 1 ? minimumLimit : currentAmount;
                    amountAlterView.bind(initialAmount, min, this.itemId, stockLimited, "", minimumLimit, hideStock);
                }
            }
        } else {
            amountAlterView.bind(minimumLimit > 1 ? minimumLimit : 1, min, itemId, stockLimited, "", minimumLimit, hideStock);
        }
    }

    /**
     * For every value of every group, checks whether that value plus the choices in the other
     * groups forms an existing SKU, and whether such a SKU has stock. Impossible values are
     * disabled; possible ones with no stock show the stock-out tag. For example, with red chosen
     * and SKUs red-S (stock 0) and blue-M, S shows the tag and M is disabled.
     */
    private void refreshAttrEnabledState() {
        for (int i = 0; i < attrValueList.size(); i++) {
            SkuAttrValueModel attrValueModel = attrValueList.get(i);
            for (int j = 0; j < attrValueModel.getAttrValues().size(); j++) {
                SkuValueModel valueModel = attrValueModel.getAttrValues().get(j);
                // The candidate set is this value plus the chosen ids of every other group. The
                // value's own group is excluded, so switching within a group stays possible.
                ArrayList<String> listAttrId = new ArrayList<>();
                listAttrId.add(valueModel.getAttrId());
                for (int k = 0; k < attrIdByIndex.size(); k++) {
                    if (attrIdByIndex.keyAt(k) != i) {
                        listAttrId.add(attrIdByIndex.valueAt(k));
                    }
                }
                boolean allStockEmpty = true;
                for (SkuAttrInfoModel skuAttrInfoModel : attrInfoList) {
                    boolean attrContained = true;
                    for (String attrId : listAttrId) {
                        if (skuAttrInfoModel.getAttrIds() != null) {
                            if (!skuAttrInfoModel.getAttrIds().contains(attrId)) {
                                attrContained = false;
                                break;
                            }
                        }
                    }
                    // Stock counts as present only when the stock text is non-empty and not "0".
                    if (attrContained
                            && !TextUtils.isEmpty(skuAttrInfoModel.getSkuInfo().getSkuStock())
                            && !TextUtils.equals(skuAttrInfoModel.getSkuInfo().getSkuStock(), "0")) {
                        allStockEmpty = false;
                        break;
                    }
                }
                boolean containsAttr = false;
                for (SkuAttrInfoModel skuAttrInfoModel : attrInfoList) {
                    if (skuAttrInfoModel.getAttrIds() != null) {
                        if (skuAttrInfoModel.getAttrIds().containsAll(listAttrId)) {
                            containsAttr = true;
                            break;
                        }
                    }
                }
                // Groups not yet rendered have no array, so calls made during rendering skip them.
                if (skuViewsByAttr.get(i) != null && skuViewsByAttr.get(i)[j] != null) {
                    TextView tvContent = (TextView) skuViewsByAttr.get(i)[j].findViewById(R.id.sku_content_tv);
                    TextView tvStock = (TextView) skuViewsByAttr.get(i)[j].findViewById(R.id.stock_out_tag_tv);
                    if (!containsAttr) {
                        tvContent.setEnabled(false);
                    } else {
                        tvContent.setEnabled(true);
                    }
                    if (!containsAttr) {
                        tvStock.setVisibility(View.GONE);
                    } else {
                        if (!allStockEmpty) {
                            tvStock.setVisibility(View.GONE);
                        } else {
                            tvStock.setVisibility(View.VISIBLE);
                            if (tvContent.isSelected()) {
                                tvStock.setSelected(true);
                            } else {
                                tvStock.setSelected(false);
                            }
                        }
                    }
                }
                if (picViewsByAttr.get(i) != null && picViewsByAttr.get(i)[j] != null) {
                    RelativeLayout rlItem = picViewsByAttr.get(i)[j];
                    FrameLayout flContent = (FrameLayout) rlItem.findViewById(R.id.sku_content_fl);
                    TextView tvStock = (TextView) rlItem.findViewById(R.id.stock_out_tag_tv);
                    if (!containsAttr) {
                        flContent.setEnabled(false);
                        flContent.findViewById(R.id.pic_expand_view).setEnabled(false);
                        flContent.findViewById(R.id.pic_expand_view).setAlpha(.4f);
                        flContent.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
                        // The disabled flag on the model is read again by valueImgIndexOf,
                        // valueIndexOfEnabled and showImgPreview, so preview positions follow the
                        // enabled state.
                        valueModel.setDisable(true);
                    } else {
                        flContent.setEnabled(true);
                        flContent.findViewById(R.id.pic_expand_view).setEnabled(true);
                        flContent.findViewById(R.id.pic_expand_view).setAlpha(1f);
                        flContent.findViewById(R.id.overlay).setVisibility(View.GONE);
                        valueModel.setDisable(false);
                    }
                    if (!containsAttr) {
                        tvStock.setVisibility(View.GONE);
                    } else {
                        if (!allStockEmpty) {
                            tvStock.setVisibility(View.GONE);
                        } else {
                            tvStock.setVisibility(View.VISIBLE);
                            if (flContent.isSelected()) {
                                tvStock.setSelected(true);
                            } else {
                                tvStock.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the installment view bound to the given plans, or hides it when fromType is 1,
     * instalments are off, or there are no plans. It copies instalmentShop onto the plans before
     * binding, and reads itemInfo, so applyItemInfo must have run.
     */
    private void refreshInstalment(GetItemInfoInstallment instalmentInfo, boolean isSelect) {
        if (fromType != 1
                && hasSkuInstalment
                && instalmentInfo != null) {
            instalmentInfo.instalmentShop = instalmentShop;
            installmentView.bindInstallments(this, instalmentInfo, isSelect, amountAlterView.getCurrentAmount(), promotionText);
            if (itemInfo.instalmentExtMap != null) {
                installmentView.setInterest(itemInfo.instalmentExtMap.get("interestTitle"), itemInfo.instalmentExtMap.get("interestDesc"));
            }
            installmentView.setVisibility(View.VISIBLE);
        } else {
            installmentView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the pay-method choices with the current priceType.
     */
    private void refreshPayMethodView() {
        payMethodView.bindData(itemId, payMethods, priceType);
    }

    /**
     * Sets the main price and the crossed-out original for the current selection and pay type.
     * With a SKU under point type "1", or under a plain type, the discount price is shown (or
     * itemLowPrice when it is missing), and the original is hidden when both convert to the same
     * text. Point type "2" shows the SKU's cash plus points. Without a SKU, item-level prices are
     * shown, with a point overlay for type "2".
     */
    private void refreshPriceDisplay() {
        if (selectedSku != null || isPointPayType()) {
            if (selectedSku != null && isPointPayType()) {
                if (TextUtils.equals("1", priceType)) {
                    if (!TextUtils.isEmpty(seckillOrDiscount) && TextUtils.equals(seckillOrDiscount, "0")
                            && !TextUtils.equals("2", priceType)) {
                        setSinglePrice(TransactionUtil.centToYuan(selectedSku.getSkuPrice()));
                        originalPriceTv.setVisibility(View.GONE);
                        displayPrice = TransactionUtil.centToYuan(selectedSku.getSkuPrice());
                    } else {
                        if (TextUtils.isEmpty(selectedSku.getDiscountPrice())) {
                            setSinglePrice(TransactionUtil.centToYuan(itemLowPrice));
                            displayPrice = TransactionUtil.centToYuan(itemLowPrice);
                        } else {
                            setSinglePrice(TransactionUtil.centToYuan(selectedSku.getDiscountPrice()));
                            displayPrice = TransactionUtil.centToYuan(selectedSku.getDiscountPrice());
                        }
                        if (!TextUtils.isEmpty(selectedSku.getSkuPrice()) && !TextUtils.isEmpty(displayPrice)
                                && displayPrice.equals(TransactionUtil.centToYuan(selectedSku.getSkuPrice()))) {
                            originalPriceTv.setVisibility(View.GONE);
                        } else {
                            originalPriceTv.setVisibility(View.VISIBLE);
                        }
                        originalPriceTv.setText(getString(R.string.lib_transaction_yuan) + TransactionUtil
                                .centToYuan(selectedSku.getSkuPrice()));
                        originalPriceTv.getPaint().setFlags(originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    // Any point type other than "1" shows the SKU's point price with the full SKU
                    // price crossed out.
                    setPointPrice(new KeyValue2(selectedSku.pointPrice, selectedSku.point));
                    originalPriceTv.setVisibility(View.VISIBLE);
                    originalPriceTv.setText(getResources().getString(R.string.lib_transaction_yuan)
                            + TransactionUtil.centToYuan(selectedSku.getSkuPrice()));
                    originalPriceTv.getPaint().setFlags(originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else if (selectedSku != null) {
                if (!TextUtils.isEmpty(seckillOrDiscount) && TextUtils.equals(seckillOrDiscount, "0")
                        && !TextUtils.equals("2", priceType)) {
                    setSinglePrice(TransactionUtil.centToYuan(selectedSku.getSkuPrice()));
                    originalPriceTv.setVisibility(View.GONE);
                    displayPrice = TransactionUtil.centToYuan(selectedSku.getSkuPrice());
                } else {
                    if (TextUtils.isEmpty(selectedSku.getDiscountPrice())) {
                        setSinglePrice(TransactionUtil.centToYuan(itemLowPrice));
                        displayPrice = TransactionUtil.centToYuan(itemLowPrice);
                    } else {
                        setSinglePrice(TransactionUtil.centToYuan(selectedSku.getDiscountPrice()));
                        displayPrice = TransactionUtil.centToYuan(selectedSku.getDiscountPrice());
                    }
                    if (!TextUtils.isEmpty(selectedSku.getSkuPrice()) && !TextUtils.isEmpty(displayPrice)
                            && displayPrice.equals(TransactionUtil.centToYuan(selectedSku.getSkuPrice()))) {
                        originalPriceTv.setVisibility(View.GONE);
                    } else {
                        originalPriceTv.setVisibility(View.VISIBLE);
                    }
                    originalPriceTv.setText(getResources().getString(R.string.lib_transaction_yuan) + TransactionUtil
                            .centToYuan(selectedSku.getSkuPrice()));
                    originalPriceTv.getPaint().setFlags(originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else if (isPointPayType()) {
                updateOriginalPriceView();
                if (TextUtils.equals("2", priceType)) {
                    // For an item with SKUs, a range is shown when either the cash part or the
                    // point count differs between low and high.
                    if (hasSkus
                            && (!TextUtils.equals(pointLowPrice, pointHighPrice) || !TextUtils.equals(lowPoint, highPoint))) {
                        setPointPriceWithCash(pointLowPrice, new KeyValue2(pointHighPrice, lowPoint));
                    } else {
                        setPointPrice(new KeyValue2(pointLowPrice, lowPoint));
                    }
                }
            }
        } else {
            updateOriginalPriceView();
        }
    }

    /**
     * Joins the promotion tip, the promotion text and the quantify line into one colored label,
     * and hides the label when all three are empty. The quantify line is stored so that
     * setPromotionText can redraw without it.
     */
    private void renderPromotion(String promotion, String promotionSell, String quantify) {
        quantifyText = quantify;
        SpannableStringBuilder promotionSb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(promotion)) {
            SpannableStringBuilder span = new SpannableStringBuilder(promotion);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, promotion.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            promotionSb.append(span);
        }
        if (!TextUtils.isEmpty(promotionSell)) {
            SpannableStringBuilder span2 = new SpannableStringBuilder(promotionSell);
            span2.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, promotionSell.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            promotionSb.append(span2);
        }
        if (!TextUtils.isEmpty(quantify)) {
            SpannableStringBuilder span3 = new SpannableStringBuilder();
            if (promotionSb.length() != 0) {
                span3.append("");
            }
            span3.append(quantify);
            span3.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, span3.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            promotionSb.append(span3);
        }
        if (promotionSb.length() == 0) {
            discountLabel.setVisibility(View.GONE);
        } else {
            discountLabel.setVisibility(View.VISIBLE);
            discountLabel.setText(promotionSb);
        }
    }

    /**
     * Asks the server for the discount price of one SKU, or of the whole item with skuId "0". A
     * null payType leaves the request's pay type unset. Failures are ignored, and the lifecycle
     * callback is tied to this activity.
     */
    private void requestDiscountPrice(final Integer payType, final String skuId) {
        SkuDiscountPriceReq priceReq = new SkuDiscountPriceReq();
        priceReq.itemId = itemId;
        if (payType != null) {
            priceReq.payType = payType;
        }
        priceReq.skuId = skuId;
        ThorService.getCartThorServer()
                .getSkuDiscountPrice(priceReq, new ThorLifecycleCallback<SkuDiscountPriceResp>(this) {
                    public void onSuccessWithLifecycle(ThorStatus thorStatus, SkuDiscountPriceResp data) {
                        onDiscountPriceResult(thorStatus, data);
                    }

                    // Views are updated only when the reply's skuId equals the requested one. For
                    // an item with SKUs the reply is then cached on selectedSku, under the point
                    // fields for payType 2 and the cash fields otherwise. For an item without
                    // SKUs, the reply's coupons replace the item-level list.
                    public void onDiscountPriceResult(ThorStatus thorStatus, SkuDiscountPriceResp priceResp) {
                        // A reply for a sku that is no longer selected is dropped.
                        if (hasSkus && (selectedSku == null || !TextUtils.equals(selectedSku.skuId, skuId))) {
                            return;
                        }
                        if (priceResp != null) {
                            if (priceResp.skuId != null && skuId != null) {
                                if (priceResp.skuId.equals(skuId)) {
                                    if (priceResp.discountPrice != null) {
                                        postCouponPrice.setVisibility(View.VISIBLE);
                                        postCouponPrice.setPriceWithSuffix("",
                                                "" + PriceUtil.formatPrice(priceResp.discountPrice.intValue() / 100.0));
                                    } else {
                                        postCouponPrice.setVisibility(View.GONE);
                                    }
                                    setPromotionText(priceResp.skuPromotionTip, priceResp.skuPromotion);
                                    if (!TextUtils.isEmpty(priceResp.buyButtonText)) {
                                        buyNowBtn.setText(priceResp.buyButtonText);
                                    } else {
                                        buyNowBtn.setText(
                                                getString(R.string.lib_transaction_buy_now));
                                    }
                                    if (hasSkus) {
                                        if (selectedSku == null) {
                                            return;
                                        }
                                        if (payType != null && payType == 2) {
                                            selectedSku.lastShowPoint = true;
                                        } else {
                                            selectedSku.lastShowPoint = false;
                                        }
                                    } else {
                                        unfetchedCoupons = priceResp.unfetchedCoupons;
                                    }
                                }
                            }
                            // Caching sets requestDate or pointRequestDate, which lets
                            // updateBuyButton skip the next request for this SKU and pay type.
                            if (hasSkus) {
                                if (payType != null && payType == 2) {
                                    selectedSku.pointRequestDate = true;
                                    selectedSku.pointBuyButtonText = priceResp.buyButtonText;
                                    selectedSku.pointSkuPromotionTip = priceResp.skuPromotionTip;
                                    selectedSku.pointSkuPromotion = priceResp.skuPromotion;
                                    selectedSku.pointSkuPromotionUrl = priceResp.skuPromotionUrl;
                                    selectedSku.pointPostCouponPrice = priceResp.discountPrice;
                                    selectedSku.pointItemBuyButtonUpText = priceResp.itemBuyButtonUpText;
                                    selectedSku.pointItemBuyButtonDownText = priceResp.itemBuyButtonDownText;
                                    selectedSku.pointUnfetchedCoupons = priceResp.unfetchedCoupons;
                                    selectedSku.pointBestDiscount = priceResp.bestDiscount;
                                    selectedSku.pointBestDiscountTip = priceResp.bestDiscountTip;
                                } else {
                                    selectedSku.requestDate = true;
                                    selectedSku.buyButtonText = priceResp.buyButtonText;
                                    selectedSku.skuPromotionTip = priceResp.skuPromotionTip;
                                    selectedSku.skuPromotion = priceResp.skuPromotion;
                                    selectedSku.skuPromotionUrl = priceResp.skuPromotionUrl;
                                    selectedSku.postCouponPrice = priceResp.discountPrice;
                                    selectedSku.itemBuyButtonUpText = priceResp.itemBuyButtonUpText;
                                    selectedSku.itemBuyButtonDownText = priceResp.itemBuyButtonDownText;
                                    selectedSku.unfetchedCoupons = priceResp.unfetchedCoupons;
                                    selectedSku.bestDiscount = priceResp.bestDiscount;
                                    selectedSku.bestDiscountTip = priceResp.bestDiscountTip;
                                }
                            }

                        } else {
                            // A null reply clears the discount views.
                            postCouponPrice.setVisibility(View.GONE);
                            setPromotionText("", "");
                            buyNowBtn.setText(getString(R.string.lib_transaction_buy_now));
                        }
                    }

                    public void onFailureWithLifecycle(ThorException thorException) {
                    }
                });
    }

    /**
     * Shows the loading view and fetches item info. isAuto and operateType go unchanged to
     * applyItemInfo, and a failure shows the error and closes the dialog.
     */
    private void requestItemInfo(final boolean isAuto, final int operateType) {
        loadingView.showLoading();
        GetItemInfoReq infoReq = new GetItemInfoReq();
        infoReq.setItemId(itemId);
        infoReq.setIsMutilSku("true");
        ThorLifecycleCallback itemInfoResultCallback =
                new ThorLifecycleCallback<GetItemInfoResp>(this) {
                    public void onSuccessWithLifecycle(ThorStatus thorStatus, GetItemInfoResp data) {
                        onItemInfoLoaded(thorStatus, data);
                    }

                    public void onItemInfoLoaded(ThorStatus thorStatus, GetItemInfoResp infoResp) {
                        applyItemInfo(infoResp, isAuto, operateType);
                    }

                    public void onFailureWithLifecycle(ThorException thorException) {
                        showErrorAndClose(thorException.getDescription());
                    }
                };
        ThorService.getCommonThorServer().getItemInfo(infoReq, itemInfoResultCallback);
    }

    /**
     * Copies the item-info reply into fields, then rebuilds the SKU views, prices and instalments
     * in order. buildSkuList must run before renderSkuViews, because it fills the reply's SKU
     * list. The amount view is bound with item-level values before the SKUs are rendered, because
     * rendering may select a SKU and rebind it. It is also called again from onActivityResult to
     * reselect a SKU.
     */
    private void applyItemInfo(GetItemInfoResp infoResp, boolean isAuto, int operateType) {
        if (infoResp == null) {
            return;
        }
        itemInfo = infoResp;
        highPrice = itemInfo.itemHighPrice;
        lowPrice = itemInfo.itemLowPrice;
        pointLowPrice = itemInfo.itemPointLowPrice;
        pointHighPrice = itemInfo.itemPointHighPrice;
        lowPoint = itemInfo.lowPoint;
        highPoint = itemInfo.highPoint;
        hasPointPrice = (1 == itemInfo.isPointPrice);
        payMethods = itemInfo.payMethods;
        itemFlag = infoResp.flag;
        instalmentShop = infoResp.instalmentShop;
        pointInstalmentInfo = infoResp.pointInstalmentInfo;
        instalmentInfo = infoResp.instalmentInfo;
        if (infoResp.sellerCloseInstallment) {
            promotionText = "";
        } else {
            promotionText = infoResp.promotionText;
        }
        // When instalments are supported, a change of amount rebinds them with reset true, so the
        // chosen plan is kept.
        if (fromType == 1
                || itemFlag == null
                || !itemFlag.isSupportWdInstalment) {
            hasSkuInstalment = false;
        } else {
            hasSkuInstalment = true;
            amountAlterView.setCallback(new SkuItemAmountAlterView.OnAmountChangeListener() {
                @Override
                public void onAmountChanged(int amount) {
                    updateInstalmentView(true);
                }
            });
        }

        if (itemInfo.periodItem) {
            isPeriodItem = true;
            itemCountLayout.setVisibility(View.GONE);
        }
        closeIcon.setVisibility(View.VISIBLE);
        seckillOrDiscount = infoResp.getSeckillOrDiscount();
        itemLowPrice = infoResp.itemLowPrice;
        shopId = infoResp.shopId;
        limitCount = infoResp.limitCount;
        pointLimitCount = infoResp.pointLimitCount;
        saleFloorLimit = infoResp.saleFloorLimit;
        hideStock = infoResp.hideStock;
        mainPicUrl = infoResp.getItemMainPic();
        itemImg.showImgWithUri(mainPicUrl);
        itemStock = infoResp.getItemStock();
        itemLimitCount = infoResp.limitCount;
        itemPointLimitCount = infoResp.pointLimitCount;
        limitNumText = infoResp.limitNumText;
        pointLimitNumText = infoResp.pointLimitNumText;
        if (itemInfo.itemQuantifyInfo != null && !TextUtils.isEmpty(itemInfo.itemQuantifyInfo.title)) {
            quantifyTitle = itemInfo.itemQuantifyInfo.title;
        } else {
            quantifyTitle = "";
        }
        if (hideStock) {
            itemStockTv.setVisibility(View.GONE);
        } else {
            itemStockTv.setVisibility(View.VISIBLE);
            itemStockTv.setText(
                    String.format(getResources().getString(R.string.lib_transaction_item_stock), itemStock));
        }
        itemTags = infoResp.itemTagList;
        buildSkuList(itemInfo);
        storePriceRange(infoResp);
        refreshPayMethodView();
        // For an item with sku infos, the item-level fallback limits are dropped, so only SKU
        // limits apply.
        if (!CollectionUtil.isEmpty(infoResp.getSkuInfos())) {
            limitCount = 0;
            pointLimitCount = 0;
        }
        refreshAmountView(itemStock, itemLimitCount, itemPointLimitCount, limitNumText, pointLimitNumText, saleFloorLimit);
        // Restore the attribute selection of the preselected sku
        if (!TextUtils.isEmpty(selectedSkuId)
                && infoResp.getSkuInfos() != null
                && !infoResp.getSkuInfos().isEmpty()) {
            // Only an empty id list is filled from the matching sku info, so ids given by the
            // caller take precedence.
            if (selectedAttrIds.isEmpty()) {
                for (SkuAttrInfoModel model : infoResp.getSkuInfos()) {
                    if (selectedSkuId.equals(model.skuInfo.skuId)) {
                        if (!CollectionUtil.isEmpty(model.attrIds)) {
                            selectedAttrIds.addAll(model.attrIds);
                        }
                        break;
                    }
                }
            }
        }
        renderSkuViews(infoResp.getSkuList(), infoResp.getSkuInfos(), infoResp.getAttrList(),
                Integer.valueOf(infoResp.defaultPayType), infoResp.pictureMode);
        refreshPriceDisplay();
        // Instalments reset only when the incoming event carried a plan, so
        // restoreInstalmentSelection can reapply it.
        updateInstalmentView(skuEvent != null && skuEvent.installmentInfo != null);
        // The automatic run after login: with a point price, the original action repeats;
        // otherwise the pay type is switched to "1".
        if (isAuto && TextUtils.equals(payMethodView.getPriceType(), "2")) {
            if (hasPointPrice) {
                onActionClick(operateType);
            } else {
                payMethodView.setPriceType("1");
            }
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Clears all selection state and rebuilds the buttons. There are three layouts: a single
     * placeholder when there is no SKU data, one button per SKU when there are no attributes, and
     * one group per attribute otherwise. Preselected ids and one-value groups are clicked
     * programmatically, so the normal click handlers fill in the state.
     */
    private void renderSkuViews(
            List<SkuModel> skuModels,
            List<SkuAttrInfoModel> attrInfoModels,
            List<SkuAttrValueModel> valueModels,
            Integer defaultPayType,
            final int pictureMode) {
        modelLayout.removeAllViews();
        selectedSkuIndex = -1;
        selectedPicPositions.clear();
        attrIdByIndex.clear();
        skuViewsByAttr.clear();
        picViewsByAttr.clear();
        this.pictureMode = pictureMode;
        // Uses the previous selectedSkuId, so ids survive only for a SKU that still exists in the
        // reply.
        selectedAttrIds = filterAttrIds(selectedAttrIds, attrInfoModels, selectedSkuId);
        if ((skuModels == null || skuModels.size() == 0) && (attrInfoModels == null
                || attrInfoModels.size() == 0)) {
            hasSkus = false;
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout skuItemView =
                    (RelativeLayout) inflater
                            .inflate(R.layout.lib_transaction_product_sku_model_item, modelLayout, false);
            TextView skuView = (TextView) skuItemView.findViewById(R.id.sku_content_tv);
            sizeFlowLayout(modelLayout, 1);
            skuView.setText("");
            // The placeholder is selectable only with positive item stock. checkSelectionValid
            // relies on the selectedSkuIndex value set here.
            if (!TextUtils.isEmpty(itemStock) && TransactionUtil.safeStrToInt(itemStock) > 0) {
                skuView.setEnabled(true);
                skuView.setSelected(true);
                selectedSkuIndex = 0;
            } else {
                skuView.setEnabled(false);
            }

            modelLayout.addView(skuItemView);
            // A non-zero default pay type is applied through the pay-method view while it is
            // shown. Otherwise the item's discount price is requested directly.
            if (defaultPayType.intValue() != 0 && payMethodView.getVisibility() != View.GONE) {
                if (defaultPayType == 1) {
                    payMethodView.setPriceType("1");
                } else {
                    payMethodView.setPriceType("2");
                }
            } else {
                requestDiscountPrice((Integer) null, "0");
            }

            renderPromotion(promotionTip, promotion, quantifyTitle);
        } else {
            hasSkus = true;
            if (CollectionUtil.isEmpty(valueModels)) {
                if (skuModels != null && skuModels.size() > 0) {
                    skuList = skuModels;
                    LayoutInflater inflater = LayoutInflater.from(this);
                    int size = skuModels.size();
                    final RelativeLayout[] skuItemViews = new RelativeLayout[size];
                    sizeFlowLayout(modelLayout, 1);
                    for (int i = 0; i < size; i++) {
                        SkuModel skuModel = skuModels.get(i);
                        skuItemViews[i] =
                                (RelativeLayout) inflater.inflate(R.layout.lib_transaction_product_sku_model_item,
                                        modelLayout, false);
                        final TextView tvContentFinal =
                                (TextView) skuItemViews[i].findViewById(R.id.sku_content_tv);
                        final TextView tvStockFinal =
                                (TextView) skuItemViews[i].findViewById(R.id.stock_out_tag_tv);
                        tvContentFinal.setText(skuModel.getSkuTitle());
                        tvContentFinal.setTag(i);
                        tvContentFinal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    int currIndex = Integer.parseInt(v.getTag().toString());
                                    if (tvContentFinal.isSelected()) {
                                        tvContentFinal.setSelected(false);
                                        tvStockFinal.setSelected(false);
                                        selectedSkuIndex = -1;
                                        onSkuDeselected();
                                    } else {
                                        // Clears the previous button first, so only one SKU button
                                        // is selected at a time.
                                        if (selectedSkuIndex >= 0) {
                                            skuItemViews[selectedSkuIndex].findViewById(R.id.sku_content_tv)
                                                    .setSelected(false);
                                            skuItemViews[selectedSkuIndex].findViewById(R.id.stock_out_tag_tv)
                                                    .setSelected(false);
                                        }
                                        tvContentFinal.setSelected(true);
                                        tvStockFinal.setSelected(true);
                                        selectedSkuIndex = currIndex;
                                        onSkuIndexSelected(currIndex);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(skuModel.getSkuStock())
                                && TransactionUtil.safeStrToInt(skuModel.getSkuStock()) > 0) {
                            tvStockFinal.setVisibility(View.INVISIBLE);
                            // A sole SKU in stock is selected and then locked, so it cannot be
                            // deselected.
                            if (size == 1) {
                                tvContentFinal.performClick();
                                tvContentFinal.setClickable(false);
                            }
                        } else {
                            tvStockFinal.setVisibility(View.VISIBLE);
                        }
                        // Restores a preset SKU unless the single-SKU rule above already selected
                        // it.
                        if (!TextUtils.isEmpty(selectedSkuId) && selectedSkuId.equals(skuModel.skuId)
                                && !tvContentFinal.isSelected()) {
                            tvContentFinal.performClick();
                        }
                        modelLayout.addView(skuItemViews[i]);
                    }
                } else {
                    modelLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                attrInfoList = attrInfoModels != null ? attrInfoModels : new ArrayList<SkuAttrInfoModel>();
                attrValueList = valueModels;
                skuList = skuModels;
                int attrListSize = valueModels.size();
                for (int i = 0; i < attrListSize; i++) {
                    SkuAttrValueModel attrValueModel = valueModels.get(i);
                    List<SkuValueModel> attrValues = attrValueModel.getAttrValues();
                    String attrTitle = attrValueModel.getAttrTitle();
                    int size = attrValues.size();
                    // A group becomes pictures only in mode 1 and only when every value has an
                    // image.
                    if (pictureMode == 1 && allValuesHaveImg(attrValues)) {
                        picAttrIndex = i;
                        final RelativeLayout[] skuPicItemView = new RelativeLayout[size];
                        FrameLayout flContent = null;
                        for (int j = 0; j < size; j++) {
                            final SkuValueModel valueModel = attrValues.get(j);
                            skuPicItemView[j] =
                                    (RelativeLayout) inflater.inflate(R.layout.lib_transaction_product_sku_pic_model_item,
                                            modelLayout, false);
                            sizePicItem(skuPicItemView[j]);
                            final FrameLayout flContentFinal = (FrameLayout) skuPicItemView[j].findViewById(R.id.sku_content_fl);
                            TextView tvContentFinal = (TextView) skuPicItemView[j].findViewById(R.id.content_tv);
                            WDImageView imgFinal = (WDImageView) skuPicItemView[j].findViewById(R.id.commodity_pic_img);
                            tvContentFinal.setText(valueModel.getAttrValue());
                            imgFinal.load(valueModel.getImg());
                            flContentFinal.setTag(j);
                            View expandView = skuPicItemView[j].findViewById(R.id.pic_expand_view);
                            TouchUtil.expendTouchArea(expandView, 10);
                            // The enlarge icon selects its value first, then opens the preview at
                            // that value.
                            expandView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!flContentFinal.isSelected()) {
                                        flContentFinal.performClick();
                                    }
                                    showImgPreview(v);
                                }
                            });
                            final int finalI = i;
                            flContentFinal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int currIndex = Integer.parseInt(v.getTag().toString());
                                    if (skuPicItemView[currIndex].findViewById(R.id.sku_content_fl).isSelected()) {
                                        skuPicItemView[currIndex].findViewById(R.id.sku_content_fl).setSelected(false);
                                        skuPicItemView[currIndex].findViewById(R.id.content_tv).setSelected(false);
                                        skuPicItemView[currIndex].findViewById(R.id.stock_out_tag_tv).setSelected(false);
                                        selectedPicPositions.delete(finalI);
                                        attrIdByIndex.remove(finalI);
                                        onAttrValueCleared(finalI, valueModel.getImg(), SkuDialogActivity.this.pictureMode);
                                    } else {
                                        // get returns 0 when the group has no choice yet; clearing
                                        // position 0 then changes nothing, because that button is
                                        // not selected.
                                        Integer other = selectedPicPositions.get(finalI);
                                        skuPicItemView[other].findViewById(R.id.sku_content_fl).setSelected(false);
                                        skuPicItemView[other].findViewById(R.id.content_tv).setSelected(false);
                                        skuPicItemView[other].findViewById(R.id.stock_out_tag_tv).setSelected(false);
                                        skuPicItemView[currIndex].findViewById(R.id.sku_content_fl).setSelected(true);
                                        skuPicItemView[currIndex].findViewById(R.id.content_tv).setSelected(true);
                                        skuPicItemView[currIndex].findViewById(R.id.stock_out_tag_tv).setSelected(true);
                                        selectedPicPositions.put(finalI, currIndex);
                                        attrIdByIndex.put(finalI, valueModel.getAttrId());
                                        onAttrValueSelected(finalI, currIndex, valueModel.getImg(), pictureMode);
                                    }
                                }
                            });
                            // Values listed in selectedAttrIds and the only value of a one-value
                            // group are queued for selection. If several qualify, the last one
                            // wins.
                            boolean select = ((selectedAttrIds != null && selectedAttrIds.contains(valueModel.attrId))
                                    || size == 1);
                            if (select) {
                                flContent = flContentFinal;
                            }
                            if (size == 1) {
                                flContentFinal.setClickable(false);
                            }
                        }
                        picViewsByAttr.put(i, skuPicItemView);
                        if (flContent != null) {
                            // Clicked after the whole group is built, so its handler can reach
                            // every button of the group.
                            flContent.performClick();
                        }
                        // Group 0 goes into the main layout. Groups 1 to 3 go into panels from the
                        // ViewStubs, each inflated once and then reused. Groups from index 4 get
                        // no panel and are not added to any layout.
                        if (i == 0) {
                            skuTitleTv.setText(attrTitle);
                            sizeFlowLayout(modelLayout, size);
                            for (RelativeLayout rl : skuPicItemView) {
                                modelLayout.addView(rl);
                            }
                        } else {
                            View skuPanel = null;
                            if (i == 1) {
                                if (isStubAttached(stubSku1)) {
                                    skuPanel = stubSku1.inflate();
                                    skuPanel1 = skuPanel;
                                } else {
                                    skuPanel = skuPanel1;
                                }
                            } else if (i == 2) {
                                if (isStubAttached(stubSku2)) {
                                    skuPanel = stubSku2.inflate();
                                    skuPanel2 = skuPanel;
                                } else {
                                    skuPanel = skuPanel2;
                                }
                            } else if (i == 3) {
                                if (isStubAttached(stubSku3)) {
                                    skuPanel = stubSku3.inflate();
                                    skuPanel3 = skuPanel;
                                } else {
                                    skuPanel = skuPanel3;
                                }
                            }
                            if (skuPanel != null) {
                                TextView tvSkuTitle = (TextView) skuPanel.findViewById(R.id.sku_title);
                                TransactionFlowLayout fl = (TransactionFlowLayout) skuPanel.findViewById(R.id.model);
                                fl.removeAllViews();
                                sizeFlowLayout(fl, size);
                                tvSkuTitle.setText(attrTitle);
                                for (RelativeLayout rl : skuPicItemView) {
                                    fl.addView(rl);
                                }
                            }
                        }
                    } else {
                        final RelativeLayout[] skuItemView = new RelativeLayout[size];
                        TextView tvContent = null;
                        for (int j = 0; j < size; j++) {
                            final SkuValueModel valueModel = attrValues.get(j);
                            skuItemView[j] =
                                    (RelativeLayout) inflater.inflate(R.layout.lib_transaction_product_sku_model_item,
                                            null
                                    );
                            final TextView tvContentFinal =
                                    (TextView) skuItemView[j].findViewById(R.id.sku_content_tv);
                            final TextView tvStockFinal =
                                    (TextView) skuItemView[j].findViewById(R.id.stock_out_tag_tv);
                            tvContentFinal.setText(valueModel.getAttrValue());
                            tvContentFinal.setTag(j);
                            final int finalI = i;
                            tvContentFinal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int currIndex = Integer.parseInt(v.getTag().toString());
                                    if (tvContentFinal.isSelected()) {
                                        tvContentFinal.setSelected(false);
                                        tvStockFinal.setSelected(false);
                                        selectedPicPositions.delete(finalI);
                                        attrIdByIndex.remove(finalI);
                                        onAttrValueCleared(finalI, valueModel.getImg(), SkuDialogActivity.this.pictureMode);
                                    } else {
                                        // Same rule as the picture groups: a group with no choice
                                        // yields position 0, and clearing it is harmless.
                                        Integer ahead = selectedPicPositions.get(finalI);
                                        skuItemView[ahead].findViewById(R.id.sku_content_tv).setSelected(false);
                                        skuItemView[ahead].findViewById(R.id.stock_out_tag_tv).setSelected(false);
                                        tvContentFinal.setSelected(true);
                                        tvStockFinal.setSelected(true);
                                        selectedPicPositions.put(finalI, currIndex);
                                        attrIdByIndex.put(finalI, valueModel.getAttrId());
                                        onAttrValueSelected(finalI, currIndex, valueModel.getImg(), pictureMode);
                                    }
                                }
                            });
                            boolean isSelect = (selectedAttrIds != null && selectedAttrIds.contains(valueModel.attrId))
                                    || size == 1;
                            if (isSelect) {
                                tvContent = tvContentFinal;
                            }
                            if (size == 1) {
                                tvContentFinal.setClickable(false);
                            }
                        }
                        skuViewsByAttr.put(i, skuItemView);
                        if (tvContent != null) {
                            tvContent.performClick();
                        }
                        if (i == 0) {
                            skuTitleTv.setText(attrTitle);
                            // Text groups are always sized as if they had one item, which gives
                            // the three-column width.
                            sizeFlowLayout(modelLayout, 1);
                            for (RelativeLayout rl : skuItemView) {
                                modelLayout.addView(rl);
                            }
                        } else {
                            View skuPanel = null;
                            if (i == 1) {
                                if (isStubAttached(stubSku1)) {
                                    skuPanel = stubSku1.inflate();
                                    skuPanel1 = skuPanel;
                                } else {
                                    skuPanel = skuPanel1;
                                }
                            } else if (i == 2) {
                                if (isStubAttached(stubSku2)) {
                                    skuPanel = stubSku2.inflate();
                                    skuPanel2 = skuPanel;
                                } else {
                                    skuPanel = skuPanel2;
                                }
                            } else if (i == 3) {
                                if (isStubAttached(stubSku3)) {
                                    skuPanel = stubSku3.inflate();
                                    skuPanel3 = skuPanel;
                                } else {
                                    skuPanel = skuPanel3;
                                }
                            }
                            if (skuPanel != null) {
                                TextView tvSkuTitle = (TextView) skuPanel.findViewById(R.id.sku_title);
                                TransactionFlowLayout fl = (TransactionFlowLayout) skuPanel.findViewById(R.id.model);
                                fl.removeAllViews();
                                sizeFlowLayout(fl, 1);
                                tvSkuTitle.setText(attrTitle);
                                for (RelativeLayout rl : skuItemView) {
                                    fl.addView(rl);
                                }
                            }
                        }
                    }
                }
                // Runs after every group exists, so the final enabled and stock states cover all
                // groups.
                refreshAttrEnabledState();
            }
        }
    }

    /**
     * Only on a reset, copies the isSelect flag of the incoming event's plan onto the plan with
     * the same instalmentId, so a plan chosen earlier shows as chosen again.
     */
    private void restoreInstalmentSelection(boolean reset, GetItemInfoInstallment instalment) {
        if (reset
                && instalment != null
                && !CollectionUtil.isEmpty(instalment.instalmentList)
                && skuEvent != null
                && skuEvent.installmentInfo != null) {
            for (int i = 0; i < instalment.instalmentList.size(); i++) {
                if (instalment.instalmentList.get(i) != null
                        && TextUtils.equals(instalment.instalmentList.get(i).instalmentId,
                        skuEvent.installmentInfo.instalmentId)) {
                    instalment.instalmentList.get(i).isSelect = skuEvent.installmentInfo.isSelect;
                }
            }
        }
    }

    /**
     * Sets the flow layout width from an item width of a third of the screen minus 42dp and two
     * 9dp gaps. Up to 6 items get three columns; more get (size + 1) / 2 columns. For example, a
     * 1080 px screen at density 3 gives an item width of 300, a width of 954 for six items, and
     * 1281 for seven items.
     */
    private void sizeFlowLayout(TransactionFlowLayout modelLayout1, int size) {
        int screenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());
        int SKU_ITEM_WIDTH = (screenWidth - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 42.0F)
                - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9.0F) * 2) / 3;
        if (size <= 6) {
            ViewGroup.LayoutParams layoutParams = modelLayout1.getLayoutParams();
            layoutParams.width = SKU_ITEM_WIDTH * 3 + AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9.0F) * 2;
            modelLayout1.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams1 = modelLayout1.getLayoutParams();
            layoutParams1.width = SKU_ITEM_WIDTH * ((1 + size) / 2)
                    + AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9.0F) * ((size - 1) / 2);
            modelLayout1.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Sizes a picture button to the same column width. The overlay covers the width plus 36dp of
     * height, and the image is square at the width minus the container's padding. For example, at
     * density 3 with width 300, the overlay is 300 by 408.
     */
    private void sizePicItem(RelativeLayout itemView) {
        int screenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());
        int SKU_ITEM_WIDTH = (screenWidth - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 42.0F)
                - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9.0F) * 2) / 3;
        ViewGroup.LayoutParams layoutParams = itemView.findViewById(R.id.overlay).getLayoutParams();
        layoutParams.width = SKU_ITEM_WIDTH;
        layoutParams.height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 36.0F) + SKU_ITEM_WIDTH;
        itemView.findViewById(R.id.overlay).setLayoutParams(layoutParams);
        WDImageView imageView = (WDImageView) itemView.findViewById(R.id.commodity_pic_img);
        ViewGroup.LayoutParams imageLp = imageView.getLayoutParams();
        LinearLayout containLayout = (LinearLayout) itemView.findViewById(R.id.sku_contain_ll);
        imageLp.width =
                SKU_ITEM_WIDTH - containLayout.getPaddingLeft() - containLayout.getPaddingRight();
        imageLp.height = imageLp.width;
        imageView.setLayoutParams(imageLp);
        ViewGroup.LayoutParams containLp = containLayout.getLayoutParams();
        containLp.width = imageLp.width;
        containLayout.setLayoutParams(containLp);
    }

    /**
     * Same 75 percent rule as adjustHeight, applied to the dialog layout.
     */
    private void setDialogHeight() {
        int windowHeight = TransactionUtil.getWindowHeight(this);
        int dialogHeight = windowHeight * 75 / 100;
        FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        if (dialogParams != null) {
            dialogParams.height = dialogHeight;
            dialogLayout.setLayoutParams(dialogParams);
        }
    }

    /**
     * Shows one cash-plus-points price. The key is converted by centToYuan and the value is passed
     * through as the point count. Nothing changes if either is empty.
     */
    private void setPointPrice(final KeyValue2 keyValue2) {
        if (keyValue2 == null || TextUtils.isEmpty(keyValue2.getKey()) || TextUtils.isEmpty(keyValue2.getValue())) {
            return;
        }
        finalPrice.setVisibility(View.VISIBLE);
        priceRangeTv.setVisibility(View.GONE);
        finalPriceHigh.setVisibility(View.GONE);
        finalPrice.setPriceWithPoints(TransactionUtil.centToYuan(keyValue2.getKey()), keyValue2.getValue());
    }

    /**
     * Shows the low cash price next to the high price with points. The dash appears only when the
     * cash prices differ, and the flags mark which parts of the high price are ranges.
     */
    private void setPointPriceWithCash(final String s, final KeyValue2 keyValue2) {
        if (s == null || TextUtils.isEmpty(s) || keyValue2 == null || TextUtils.isEmpty(keyValue2.getKey()) || TextUtils
                .isEmpty(keyValue2.getValue())) {
            return;
        }
        finalPrice.setVisibility(View.VISIBLE);
        if (TextUtils.equals(pointLowPrice, pointHighPrice)) {
            priceRangeTv.setVisibility(View.GONE);
        } else {
            priceRangeTv.setVisibility(View.VISIBLE);
        }
        finalPriceHigh.setVisibility(View.VISIBLE);
        finalPrice.setPrice(TransactionUtil.centToYuan(s));
        finalPriceHigh.setPriceWithPointsOptions(TransactionUtil.centToYuan(keyValue2.getKey()),
                keyValue2.getValue(),
                !TextUtils.equals(lowPoint, highPoint),
                !TextUtils.equals(pointLowPrice, pointHighPrice));
    }

    /**
     * Switches to the range layout even when a bound is empty; in that case the price texts are
     * left as they were.
     */
    private void setPriceRange(final String low, final String high) {
        finalPrice.setVisibility(View.VISIBLE);
        priceRangeTv.setVisibility(View.VISIBLE);
        finalPriceHigh.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(low) || TextUtils.isEmpty(high)) {
            return;
        }
        finalPrice.setPrice(TransactionUtil.doublePrecision(low));
        finalPriceHigh.setPrice(TransactionUtil.doublePrecision(high));
    }

    /**
     * Stores both texts, then redraws the label with the stored quantify line.
     */
    private void setPromotionText(String promotionTip, String promotion) {
        this.promotionTip = promotionTip;
        this.promotion = promotion;
        renderPromotion(this.promotionTip, this.promotion, quantifyText);
    }

    /**
     * Switches to the single-price layout first; an empty price leaves the old text.
     */
    private void setSinglePrice(String price) {
        finalPrice.setVisibility(View.VISIBLE);
        priceRangeTv.setVisibility(View.GONE);
        finalPriceHigh.setVisibility(View.GONE);
        if (TextUtils.isEmpty(price)) {
            return;
        }
        finalPrice.setPrice(TransactionUtil.doublePrecision(price));
    }

    private void setSkuContentText(String content) {
        if (!TextUtils.isEmpty(content)) {
            skuContentText.setText(content);
        } else {
            skuContentText.setText("");
        }
    }

    /**
     * Shows the server's message, then closes the dialog.
     */
    private void showErrorAndClose(String reason) {
        ToastManager.appDefaultToast(this, reason);
        dismissDialog();
    }

    /**
     * Opens the preview with the main image and a list of images and titles, with request code 3.
     * In picture mode 1 the list holds the enabled pictured values; otherwise it holds the
     * pictured SKUs. This ordering is the one skuImgIndexOf and valueImgIndexOf count in, and
     * onActivityResult maps the returned index back through it.
     */
    public void showImgPreview(View v) {
        TransactionUtil.commitClickEvent("");
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("MAIN_IMG_URL", mainPicUrl);
        intent.putExtra("picture_mode", pictureMode);
        ArrayList<String> listImgUrl = new ArrayList<>();
        ArrayList<String> listSkuTitle = new ArrayList<>();
        if (attrValueList != null && attrValueList.size() != 0) {
            if (pictureMode == 2 || pictureMode == 0) {
                if (skuList != null && skuList.size() >= 0) {
                    for (SkuModel skuModel : skuList) {
                        if (!TextUtils.isEmpty(skuModel.getSkuImg())) {
                            listImgUrl.add(skuModel.getSkuImg());
                            listSkuTitle.add(skuModel.getSkuTitle());
                        }
                    }
                }
            } else if (pictureMode == 1) {
                for (SkuAttrValueModel attrValueModel : attrValueList) {
                    if (attrValueModel.getAttrValues() != null && attrValueModel.getAttrValues().size()
                            > 0)
                        for (SkuValueModel skuValueModel : attrValueModel.getAttrValues()) {
                            if (!TextUtils.isEmpty(skuValueModel.getImg()) && !skuValueModel.isDisable()) {
                                listImgUrl.add(skuValueModel.getImg());
                                listSkuTitle.add(skuValueModel.getAttrValue());
                            }
                        }
                }
            }
        } else {
            if (skuList != null && skuList.size() >= 0) {
                for (SkuModel skuModel : skuList) {
                    if (!TextUtils.isEmpty(skuModel.getSkuImg())) {
                        listImgUrl.add(skuModel.getSkuImg());
                        listSkuTitle.add(skuModel.getSkuTitle());
                    }
                }
            }
        }
        intent.putStringArrayListExtra("IMG_URL_LIST", listImgUrl);
        intent.putStringArrayListExtra("SKU_TITLE_LIST", listSkuTitle);
        intent.putExtra("SKU_CURRENT_INDEX", currentSkuImgIndex);
        startActivityForResult(intent, 3);
    }

    /**
     * Keeps the item-level current and original price bounds for updateOriginalPriceView.
     */
    private void storePriceRange(GetItemInfoResp resp) {
        if (resp == null) {
            return;
        }
        priceHigh = resp.itemHighPrice;
        priceLow = resp.itemLowPrice;
        originalPriceHigh = resp.itemOriginalHighPrice;
        originalPriceLow = resp.itemOriginalLowPrice;
    }

    /**
     * Subscribes the user to a restock notice for the SKU. On success it marks the SKU as
     * subscribed, which updateRemindButton reads to keep the button disabled, and shows the
     * reply's button text and toast.
     */
    private void subscribeArriveRemind(final SkuModel sku) {
        ItemNoticeSubscribeReq req = new ItemNoticeSubscribeReq();
        req.skuId = sku.skuId;
        req.itemId = itemId;
        ThorLifecycleCallback callback = new ThorLifecycleCallback<ItemNoticeSubscribeResq>(this) {
            public void onSuccessWithLifecycle(ThorStatus status, ItemNoticeSubscribeResq data) {
                onSubscribeResult(status, data);
            }

            public void onSubscribeResult(ThorStatus status, ItemNoticeSubscribeResq resp) {
                if (resp.success) {
                    sku.isArriveRemind = true;
                    remindBtn.setText(resp.buyButtonText);
                    remindBtn.setEnabled(false);
                    ToastManager.appDefaultToast(SkuDialogActivity.this, TextUtils.isEmpty(resp.toastMessage)
                            ? "到货提醒订阅成功" : resp.toastMessage);
                }
            }

            public void onFailureWithLifecycle(ThorException err) {
                ToastManager.appDefaultToast(SkuDialogActivity.this, err.getDescription());
            }
        };

        ThorService.getCommonThorServer().itemNoticeSubscribe(req, callback);
    }

    /**
     * Shows a message inside the dialog for 2000 ms. Pending hides are removed first, so a new
     * message always gets its full time.
     */
    private void showToastView(String toast) {
        mainHandler.removeCallbacksAndMessages(null);
        final ViewGroup toastView = (ViewGroup) findViewById(R.id.toast);
        TextView wording = (TextView) toastView.findViewById(R.id.wording);
        wording.setText(toast);
        toastView.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.setVisibility(View.GONE);
            }
        }, 2000L);
    }

    /**
     * A ViewStub leaves its parent once inflated, so this is true only before the first inflate.
     * After that, the stored panel is reused.
     */
    private boolean isStubAttached(ViewStub viewStub) {
        ViewParent parentView = viewStub.getParent();
        return parentView != null && parentView instanceof ViewGroup;
    }

    /**
     * Binds the selected SKU's plans for the current pay type: "2" uses the point plans, "1" uses
     * the cash plans, and any other type uses the item-level plans without selection. It needs
     * selectedSku to be non-null.
     */
    private void updateInstalmentForSku() {
        if (payMethods != null && payMethods.length > 0) {
            if (TextUtils.equals(payMethodView.getPriceType(), "2")) {
                refreshInstalment(selectedSku.pointInstalmentInfo, true);
            } else if (TextUtils.equals(payMethodView.getPriceType(), "1")) {
                refreshInstalment(selectedSku.instalmentInfo, true);
            } else {
                refreshInstalment(instalmentInfo == null ? pointInstalmentInfo : instalmentInfo, false);
            }
        } else {
            refreshInstalment(selectedSku.instalmentInfo, true);
        }
    }

    /**
     * Chooses which plans the installment view shows. With reset false, a selected SKU's plans are
     * all unselected first, so a new choice starts clean; with reset true, the current selection
     * is kept. An item without SKUs can restore a plan from the incoming event, and an item with
     * SKUs but none chosen shows item-level plans without selection.
     */
    private void updateInstalmentView(boolean reset) {
        if (!hasSkuInstalment) {
            installmentView.setVisibility(View.GONE);
        } else if (selectedSku != null) {
            if (!reset) {
                if (selectedSku.instalmentInfo != null
                        && !CollectionUtil.isEmpty(selectedSku.instalmentInfo.instalmentList)) {
                    for (GetItemInfoInstallmentInfo installmentInfo : selectedSku.instalmentInfo.instalmentList) {
                        if (installmentInfo != null) {
                            installmentInfo.isSelect = false;
                        }
                    }
                }
                if (selectedSku.pointInstalmentInfo != null
                        && !CollectionUtil.isEmpty(selectedSku.pointInstalmentInfo.instalmentList)) {
                    for (GetItemInfoInstallmentInfo installmentInfo : selectedSku.pointInstalmentInfo.instalmentList) {
                        if (installmentInfo != null) {
                            installmentInfo.isSelect = false;
                        }
                    }
                }
            }
            updateInstalmentForSku();
        } else if (!hasSkus) {
            if (payMethods != null && payMethods.length > 0) {
                if (TextUtils.equals(payMethodView.getPriceType(), "2")) {
                    restoreInstalmentSelection(reset, pointInstalmentInfo);
                    refreshInstalment(pointInstalmentInfo, true);
                } else if (TextUtils.equals(payMethodView.getPriceType(), "1")) {
                    restoreInstalmentSelection(reset, instalmentInfo);
                    refreshInstalment(instalmentInfo, true);
                } else {
                    restoreInstalmentSelection(reset, instalmentInfo == null ? pointInstalmentInfo : instalmentInfo);
                    refreshInstalment(instalmentInfo == null ? pointInstalmentInfo : instalmentInfo, false);
                }
            } else {
                restoreInstalmentSelection(reset, instalmentInfo);
                refreshInstalment(instalmentInfo, true);
            }
        } else if (payMethods != null && payMethods.length > 0) {
            if (TextUtils.equals(payMethodView.getPriceType(), "2")) {
                refreshInstalment(pointInstalmentInfo, false);
            } else if (TextUtils.equals(payMethodView.getPriceType(), "1")) {
                refreshInstalment(instalmentInfo, false);
            } else {
                refreshInstalment(instalmentInfo == null ? pointInstalmentInfo : instalmentInfo, false);
            }
        } else {
            refreshInstalment(instalmentInfo, false);
        }
    }

    /**
     * Shows the item-level price, as one price or a low-high range, and the crossed-out original.
     * The original is hidden when seckillOrDiscount is "0" and the pay type is not "2". For
     * example, 990 and 1990 give a range, while equal bounds give one price.
     */
    private void updateOriginalPriceView() {
        if (!TextUtils.isEmpty(seckillOrDiscount) && TextUtils.equals(seckillOrDiscount, "0")
                && !TextUtils.equals("2", priceType)) {
            if (TextUtils.equals(priceHigh, priceLow)) {
                setSinglePrice(TransactionUtil.centToYuan(priceLow));
            } else {
                setPriceRange(TransactionUtil.centToYuan(priceLow), TransactionUtil.centToYuan(priceHigh));
            }
            originalPriceTv.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(priceHigh, priceLow)) {
                setSinglePrice(TransactionUtil.centToYuan(priceLow));
            } else {
                setPriceRange(TransactionUtil.centToYuan(priceLow), TransactionUtil.centToYuan(priceHigh));
            }
            originalPriceTv.setVisibility(View.VISIBLE);
            if (TextUtils.equals(originalPriceHigh, originalPriceLow)) {
                originalPriceTv.setText(getResources().getString(R.string.lib_transaction_yuan)
                        + TransactionUtil.centToYuan(originalPriceLow));
                originalPriceTv.getPaint().setFlags(originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                originalPriceTv.setText(getResources().getString(R.string.lib_transaction_yuan)
                        + TransactionUtil.centToYuan(originalPriceLow) + "-" + TransactionUtil
                        .centToYuan(originalPriceHigh));
                originalPriceTv.getPaint().setFlags(originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * Only for items with a point price: enables the pay-method view's second option when no SKU
     * is chosen, or when the SKU has both point and pointPrice. If a point type is active and the
     * SKU lacks them, "2" is switched to "1" and priceType is cleared.
     */
    private void updatePointPayState(SkuModel skuModel) {
        if (!hasPointPrice) {
            return;
        }
        if (skuModel == null) {
            payMethodView.setSecondEnabled(true);
        } else if (!KeyUtil.isOneOrTwo(priceType)) {
            payMethodView
                    .setSecondEnabled(
                            !TextUtils.isEmpty(skuModel.point) && !TextUtils.isEmpty(skuModel.pointPrice));
        } else {
            if (TextUtils.isEmpty(skuModel.point) || TextUtils.isEmpty(skuModel.pointPrice)) {
                if (TextUtils.equals("1", priceType)) {
                    payMethodView.setSecondEnabled(false);
                } else {
                    payMethodView.setPriceType("1");
                    payMethodView.setSecondEnabled(false);
                    priceType = "";
                }
            } else {
                payMethodView.setSecondEnabled(true);
            }
        }
    }

    /**
     * Callers pass true for a SKU without stock. Only the remind button is then shown, enabled
     * while the SKU is not yet subscribed. Without notification permission, a tap opens the prompt
     * and leaves the subscription to onResume.
     */
    private void updateRemindButton(boolean subscribed, final SkuModel sku) {
        updateActionButtons(subscribed);
        if (subscribed) {
            remindBtn.setEnabled(sku != null && !sku.isArriveRemind);
            if (sku != null) {
                remindBtn.setText(sku.isArriveRemind ? "已开启到货提醒" : "");
            }
            remindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NotificationsUtils.isNotificationEnabled(SkuDialogActivity.this)) {
                        showNotifyPrompt();
                        awaitingNotifyPermission = true;
                    } else {
                        subscribeArriveRemind(sku);
                    }
                }
            });
        }
    }

    /**
     * Request codes 0 to 2 are the login returns from onActionClick and confirmPurchase. For pay
     * type "2", item info is reloaded with the auto flag; otherwise the action is replayed once
     * login holds. Code 3 is the image preview, and its index 0 (the main image) selects nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1 || requestCode == 2 || requestCode == 0) {
            if (TextUtils.equals(payMethodView.getPriceType(), "2")) {
                requestItemInfo(true, requestCode);
            } else if (WdLogin.getInstance().isLogin()) {
                onActionClick(requestCode);
            }
        }
        if (requestCode != 3) {
            return;
        }
        // Image preview result: select the sku matching the previewed image
        int skuCurrentIndex = data.getIntExtra("SKU_CURRENT_INDEX", 0);
        if (skuCurrentIndex == 0) {
            return;
        }
        currentSkuImgIndex = data.getIntExtra("SKU_CURRENT_INDEX", 0);

        if ((skuList == null || skuList.size() == 0) && (attrInfoList == null
                || attrInfoList.size() == 0)) {
            return;
        }

        if (!CollectionUtil.isEmpty(attrInfoList)) {
            if (pictureMode == 1) {
                // In picture mode 1, the returned position is mapped to a value of the picture
                // group and clicked, unless it is already selected.
                int j = valueIndexOfEnabled(currentSkuImgIndex - 1, attrValueList.get(picAttrIndex).attrValues);
                if (j >= 0) {
                    View v = picViewsByAttr.get(picAttrIndex)[j].findViewById(R.id.sku_content_fl);
                    if (!v.isSelected()) {
                        v.performClick();
                    }
                }
            } else {
                // Otherwise the image position is mapped to a SKU. Clearing the ids and rerunning
                // applyItemInfo rebuilds the views with that SKU preselected.
                int i = skuIndexOfImg(currentSkuImgIndex - 1, skuList);
                if (i >= 0) {
                    SkuModel model = skuList.get(i);
                    selectedAttrIds.clear();
                    selectedSkuId = model.skuId;
                    applyItemInfo(itemInfo, false, -200);
                }
            }
        } else {
            int i = skuIndexOfImg(currentSkuImgIndex - 1, skuList);
            if (i >= 0) {
                SkuModel model = skuList.get(i);
                selectedAttrIds.clear();
                selectedSkuId = model.skuId;
                applyItemInfo(itemInfo, false, -200);
            }
        }

    }

    /**
     * Handles pay-method changes posted for any item; messages for other items are ignored. The
     * price, the amount limits for the new type, the instalments and the buy button are refreshed,
     * in that order.
     */
    @WDSubscribe(route = "sku_pay_method_change", thread = ThreadMode.MAIN)
    public void onPayMethodChangeEvent(final WDMessage message) {
        SkuDialogPayMethodChangeEvent changeEvent = (SkuDialogPayMethodChangeEvent) message.getValue();
        if (!TextUtils.equals(changeEvent.itemId, itemId)) {
            return;
        }
        priceType = changeEvent.priceType;
        refreshPriceDisplay();
        if (selectedSku != null) {
            refreshAmountView(selectedSku.getSkuStock(), selectedSku.limitCount,
                    selectedSku.pointLimitCount, selectedSku.limitNumText, selectedSku.pointLimitNumText,
                    saleFloorLimit);
        } else {
            refreshAmountView(itemStock, itemLimitCount, itemPointLimitCount, limitNumText, pointLimitNumText,
                    saleFloorLimit);
        }
        updateInstalmentView(false);
        updateBuyButton(selectedSku);
    }

    /**
     * Pairs with the register call in the constructor.
     */
    @Override
    protected void onDestroy() {
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * On ACTION_DOWN, when TransactionUtil.isShouldHideInput accepts the focused view and the
     * event, focus moves to the root and the keyboard is hidden. The event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == 0
                && TransactionUtil.isShouldHideInput(getCurrentFocus(), event)) {
            this.rootLayout.requestFocus();
            TransactionUtil.hideSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * parseIntent must run before readRouteParams, and bindViews before bindListeners. Item info
     * is loaded only when the item needs SKU, point, instalment, minimum or period handling; other
     * items are confirmed by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_sku_dialog);
        parseIntent(getIntent());
        readRouteParams();
        bindViews();
        bindListeners();
        if (hasSkus || hasPointPrice || hasSkuInstalment || isMinimumLimit || isPeriodItem) {
            findViewById(R.id.parent).setVisibility(View.VISIBLE);
            requestItemInfo(false, -200);
        }
    }

    /**
     * Stores the parsed route for getRouteParams. A null result leaves routeParams null.
     */
    private void parseIntent(Intent intent) {
        this.routeParams = UriUtils.parseIntentUri(intent);
        if (null == this.routeParams) {
            return;
        }
        SimpleArrayMap<String, String> queryParams = this.routeParams.getQueryParams();
        if (queryParams != null && queryParams.size() == 0) {

        }
    }

    /**
     * Returns the UriInfo stored by parseIntent; it stays null when the intent could not be
     * parsed.
     */
    public UriInfo getRouteParams() {
        return routeParams;
    }

    /**
     * Sets the default state: sellType and originalCartType "0", hasSkus true, empty ids and
     * prices, no selection (-1 indexes), and main-image preview. The message registration sits in
     * finally, so it runs even if a field setup throws; onDestroy unregisters.
     */
    public SkuDialogActivity() {
        super();
        try {
            this.sellType = "0";
            this.originalCartType = "0";
            this.hasSkus = true;
            this.seckillOrDiscount = "0";
            this.itemLowPrice = "";
            this.selectedSkuId = "";
            this.displayPrice = "";
            this.extraParam = "";
            this.attrIdByIndex = new ArrayMap<>();
            this.skuViewsByAttr = new SparseArray<>();
            this.picAttrIndex = -1;
            this.picViewsByAttr = new SparseArray<>();
            this.selectedSkuIndex = -1;
            this.selectedPicPositions = new SparseIntArray();
            this.currentSkuImgIndex = 0;
            this.lastPicAttrIndex = -1;
            this.pictureMode = 0;
            this.selectedAttrIds = new ArrayList<>();
            this.priceType = "";
            this.mainHandler = new Handler(Looper.getMainLooper());
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    /**
     * First finishes a pending restock subscription from the notification prompt. Instalment items
     * then stop here. Simple items, with no SKUs, point price, minimum or period, are confirmed at
     * once through the ok button. Otherwise a qualifying incoming event goes straight to the
     * purchase, with request code 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingNotifyPermission) {
            if (NotificationsUtils.isNotificationEnabled(this)) {
                subscribeArriveRemind(selectedSku);
            } else {
                ToastManager.appDefaultToast(this, "");
            }
        }
        awaitingNotifyPermission = false;
        if (hasSkuInstalment) {
            return;
        }
        // The first resume always confirms; later resumes confirm again only while logged in.
        if (!hasSkus && !hasPointPrice && !isMinimumLimit && !isPeriodItem
                && (!autoSelectDone || WdLogin.getInstance().isLogin())) {
            selectedSkuIndex = 0;
            okBtn.performClick();
            autoSelectDone = true;
        } else if (canAutoSelectSku()) {
            confirmPurchase(skuEvent.skuNum, 2);
        }
    }

    private void showNotifyPrompt() {
        PushTipDialogActivity.showNow("商品到货，第一时间通知我", this, "2");
    }

    /**
     * Logs the confirm click. sellType "1" and "2" map to sell ways "0" and "1" and others to
     * empty; priceType maps to payWay "2", "1" or "0". installmentCount is "none" without
     * instalments, "0" when no plan is chosen, and otherwise the plan's number.
     */
    private void commitConfirmEvent() {
        HashMap paramsMap = new HashMap(4);
        paramsMap.put("itemId", itemId);
        paramsMap.put("shopId", shopId);
        paramsMap.put("", selectedSkuId);
        paramsMap.put("num", String.valueOf(amountAlterView.getCurrentAmount()));
        paramsMap.put("price_type", priceType);
        String sellWay = "";
        if (TextUtils.equals("1", sellType)) {
            sellWay = "0";
        } else if (TextUtils.equals("2", sellType)) {
            sellWay = "1";
        }
        paramsMap.put("type", sellWay);
        paramsMap.put("originalCartType", originalCartType);
        paramsMap.put("", extraParam);
        String payWay;
        if (TextUtils.equals("2", priceType)) {
            payWay = "2";
        } else if (TextUtils.equals("1", priceType)) {
            payWay = "1";
        } else {
            payWay = "0";
        }
        paramsMap.put("payWay", payWay);
        if (!hasSkuInstalment) {
            paramsMap.put("installmentCount", "none");
        } else if (installmentView.getSelectedItem() == null) {
            paramsMap.put("installmentCount", "0");
        } else {
            paramsMap.put("installmentCount", installmentView.getSelectedItem().instalmentNum + "");
        }
        TransactionUtil.commitClickEvent("sku_confirm", paramsMap);
    }

    /**
     * Calls ActivityStore.detectAppTask after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Records the start of the next screen with ActivityStore after starting the activities.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Records the start with ActivityStore after super, as above.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Here ActivityStore records the start before super is called.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Posts the selection on every stop, including when login or the image preview covers this
     * screen, not only when the dialog closes.
     */
    @Override
    protected void onStop() {
        postSkuSelectEvent();
        super.onStop();
    }

    /**
     * Called once when coupon claiming ends, whether it succeeded, failed or was skipped;
     * confirmPurchase continues to the order page from it.
     */
    public interface CouponFetchCallback {
        void onFinished();
    }
}
