/*
 * Renders one order line item in a checkout list. setOrderItem fills the image, the title with
 * leading icons, SKU, final and struck-through original price, the quantity or an amount editor,
 * tax, tips and up to four tag views, then binds the checked price type. The view starts hidden
 * and becomes visible only once setOrderItem receives a non-null model. Amount changes from the
 * editor are forwarded to the listener given to setNumChangeListener. The tag area's width is kept
 * in a static field shared by every instance, so the first laid-out item decides when a fourth tag
 * is dropped.
 */
package com.jalnelix.transaction.order;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.drawee.drawable.ScalingUtils;
import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.wdb.business.common.util.TouchUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBImageRadioUtils;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.cart.ItemAmountAlterView;
import com.jalnelix.transaction.dialog.TipDescDialogFragment;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.buy.model.ItemIcon;
import com.jalnelix.transaction.vap.buy.model.ItemOrderModel;
import com.jalnelix.transaction.vap.buy.model.PriceType;
import com.jalnelix.transaction.widget.TextViewWithImg;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderItemView extends RelativeLayout {
    /**
     * Value of getCanEditCount that, together with an itemType other than 1, replaces the plain
     * quantity text with the amount editor.
     */
    public static final String ITEM_CAN_EDIT = "1";
    private AppCompatCheckBox itemChk;
    private WdImageView itemImg;
    private ViewGroup normalLayout;
    private TextViewWithImg itemDesTxt;
    private TextView itemModelTxt;
    private TransactionPriceTextView itemFinalPrice;
    private TextView itemOriginalPriceTxt;
    private TextView itemNum;
    private ViewGroup editLayout;
    private Button editDeleteBtn;
    private PriceTypeView mPayTypeView;
    private NumChangeListener mNumChangeListener;
    private TextView pointPromotionDesTxt;
    private TextView tvItemAvailableDate;
    private TextView itemTipTv;
    private TextView crossTaxTipTv;
    private ItemAmountAlterView itemAmountAlterForCreateOrder;
    private LinearLayout iconsLl;
    private TextView tvWeightDesc;
    /**
     * Attaches the handler directly to the PriceTypeView, so a later call replaces the earlier
     * handler.
     */
    public void setOnPriceTypeCLickListener(PriceTypeClickListener listener) {
        mPayTypeView.setOnClickListener(listener);
    }
    /**
     * Adds no methods; it only narrows View.OnClickListener to a listener meant for the price-type
     * row.
     */
    public interface PriceTypeClickListener extends View.OnClickListener {}

    /**
     * Receives the new amount each time the amount editor reports a change.
     */
    public interface NumChangeListener {
        /**
         * 购买数量变化回调
         * @param num
         */
        public abstract void onNumChanged(int num);
    }

    /**
     * Mode 0 shows the normal display and hides the edit area and delete button. Any other value,
     * e.g. 1 or -1, shows the edit area and delete button instead.
     */
    public void setShowMode(int mode) {
        if (mode == 0) {
            editLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            editDeleteBtn.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            editDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looked up in the constructor and hidden again on every setOrderItem call.
     */
    @Deprecated
    private TextView mGivenText;

    /**
     * Row holding the tax amount; shown only when the model has a tax price and itemType is not 1.
     */
    private ViewGroup mTaxViewGroup;

    /**
     * Shows the model's discountTips promotion text, hidden when it is empty.
     */
    private TextView mLimitContentTv;

    /**
     * Holds at most four tag views built by getPromiseView; its children are cleared on every
     * bind.
     */
    private ViewGroup mTagContent;

    public OrderItemView(Context context) {
        this(context, null);
    }

    public OrderItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so each findViewById below searches this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_order_item, this, true);
        itemChk = (AppCompatCheckBox) findViewById(R.id.item_select);
        itemImg = (WdImageView) findViewById(R.id.item_img);
        normalLayout = (ViewGroup) findViewById(R.id.normal_layout);
        itemDesTxt = (TextViewWithImg) findViewById(R.id.item_des);
        itemModelTxt = (TextView) findViewById(R.id.item_model);
        itemFinalPrice = (TransactionPriceTextView) findViewById(R.id.price_final);
        itemOriginalPriceTxt = (TextView) findViewById(R.id.original_prize);
        itemNum = (TextView) findViewById(R.id.item_num);
        itemTipTv = (TextView) findViewById(R.id.tv_item_tip);
        crossTaxTipTv = (TextView) findViewById(R.id.tv_cross_tax_tip);
        tvItemAvailableDate = (TextView) findViewById(R.id.tv_item_available_date);
        itemAmountAlterForCreateOrder = (ItemAmountAlterView) findViewById(R.id.alter_amount_for_create_order);
        editLayout = (ViewGroup) findViewById(R.id.edit_layout);
        editDeleteBtn = (Button) findViewById(R.id.edit_delete);
        mPayTypeView = (PriceTypeView) findViewById(R.id.view_paytype);
        mGivenText = (TextView) findViewById(R.id.text_given);
        mTaxViewGroup = (ViewGroup) findViewById(R.id.ll_tax_price);
        mLimitContentTv = (TextView)findViewById(R.id.limit_content_tv);
        mTagContent= (ViewGroup) findViewById(R.id.tag_content);
        pointPromotionDesTxt = (TextView) findViewById(R.id.point_promotion_des);
        tvWeightDesc = (TextView) findViewById(R.id.tv_weight_desc);
        // 将checkbox左右两侧的点击范围各扩大50px
        setVisibility(GONE);
        final View parent = (View) itemChk.getParent();
        parent.post(new Runnable() { // Post in the parent's message queue to make sure the parent
            // lays out its children before we call getHitRect()
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                itemChk.getHitRect(delegateArea);
                // Widens the hit rect only horizontally, in parent coordinates: left 10 and right
                // 60 become -40 and 110, while top and bottom stay unchanged.
                delegateArea.left = delegateArea.left - 50;
                delegateArea.right = delegateArea.right + 50;
                // A view holds a single TouchDelegate, so this replaces any delegate already set
                // on the checkbox's parent.
                parent.setTouchDelegate(new TouchDelegate(delegateArea, itemChk));
            }
        });
    }

    public void setNumChangeListener(NumChangeListener l) {
        this.mNumChangeListener = l;
    }

    /**
     * A null model hides the whole view and leaves earlier bound content in place. The checkbox is
     * hidden on every bind, and isShowCheckbox is passed on only to the price-type row.
     */
    public void setOrderItem(final ItemOrderModel item, boolean isShowCheckbox) {
        if (item == null) {
            setVisibility(View.GONE);
            return;
        }
        itemChk.setVisibility(GONE);

        itemImg.showImgWithUri(item.getItemHeadImg());
        // Collects the aheadIconList URLs in order so they are drawn ahead of the item name; a
        // null list yields no icons.
        List<String> iconList = new ArrayList<>();
        for (int i = 0; item.aheadIconList != null && i < item.aheadIconList.size(); i++) {
            iconList.add(item.aheadIconList.get(i).url);
        }

        itemDesTxt.setTextWithImages(item.getItemName(), iconList);
        if (TextUtils.isEmpty(item.getItemSkuTitle())) {
            itemModelTxt.setVisibility(GONE);
        } else {
            itemModelTxt.setVisibility(VISIBLE);
            itemModelTxt.setText("型号:" + item.getItemSkuTitle());
        }
        itemFinalPrice.setVisibility(VISIBLE);
        itemFinalPrice.setPriceWithPoints(TransactionUtil.doublePrecision(item.getPrice()), item.vjifen);

        // Shows the original price only when it is non-empty and differs from the price as a
        // string, e.g. "99.00" against "79.00".
        if (!TextUtils.isEmpty(item.getOriPrice()) && !item.getOriPrice().equals(item.getPrice())) {
            itemOriginalPriceTxt.setText("￥" + item.getOriPrice());
            // ORs the strike-through flag into the existing paint flags instead of replacing them.
            // The else branch only hides the text, so the flag stays set on a view that is
            // rebound.
            itemOriginalPriceTxt.getPaint().setFlags(itemOriginalPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemOriginalPriceTxt.setVisibility(VISIBLE);
        } else {
            itemOriginalPriceTxt.setVisibility(GONE);
        }

        mGivenText.setVisibility(GONE);

        // Uses the amount editor only when getCanEditCount equals "1" and itemType is not 1.
        // Otherwise the quantity is shown as text: "X" followed by the quantity.
        if (!TextUtils.isEmpty(item.getCanEditCount()) && item.getCanEditCount().equals(ITEM_CAN_EDIT) && item.itemType != 1) {
            itemNum.setVisibility(View.GONE);
            // The upper bound comes from TransactionUtil.getMinCount of stock and purchase limit.
            // The lower bound is minimumLimit parsed with Integer.valueOf, which defaults to 1
            // when the text is empty and throws NumberFormatException on non-numeric text.
            itemAmountAlterForCreateOrder.bind((int) item.getQuantity(), TransactionUtil.getMinCount(item.getStock(),item.getLimitNum()), item.getItemId(), TransactionUtil.isFirstMin(item.getStock(), item.getLimitNum()), "仅首件享受积分价,超过部分按￥230.00/件计算", TextUtils.isEmpty(item.getMinimumLimit())?1:Integer.valueOf(item.getMinimumLimit()), item.hideStock, item.itemSkuId);
            itemAmountAlterForCreateOrder.setFromFlag(101);
            itemAmountAlterForCreateOrder.setVisibility(VISIBLE);
            // Each bind installs a new callback. It reads mNumChangeListener only when the amount
            // changes, so a listener set after binding still receives changes.
            itemAmountAlterForCreateOrder.setCallback(new ItemAmountAlterView.OnAmountChangedListener() {
                @Override
                public void onAmountChanged(int num) {
                    if(mNumChangeListener != null) {
                        mNumChangeListener.onNumChanged(num);
                    }
                }
            });

        } else {
            itemAmountAlterForCreateOrder.setVisibility(View.GONE);
            itemNum.setVisibility(View.VISIBLE);
            itemNum.setText("X" + item.getQuantity());
        }

        if(!TextUtils.isEmpty(item.taxPrice) && item.itemType != 1) {
            mTaxViewGroup.setVisibility(View.VISIBLE);
            TextView taxPriceTxt = (TextView) mTaxViewGroup.findViewById(R.id.txt_tax_price);
            // Prefixes the tax with the currency string resource rather than a literal symbol.
            String yuan = getResources().getString(R.string.lib_transaction_yuan);
            taxPriceTxt.setText(yuan + item.taxPrice);
        }else{
            mTaxViewGroup.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getPriceDesc())) {
            pointPromotionDesTxt.setVisibility(VISIBLE);
            pointPromotionDesTxt.setText(item.getPriceDesc());
        } else {
            pointPromotionDesTxt.setVisibility(GONE);
        }

        // 重量
        if (!TextUtils.isEmpty(item.itemWeightDesc)) {
            tvWeightDesc.setVisibility(VISIBLE);
            tvWeightDesc.setText(item.itemWeightDesc);
            // Enlarges the weight text's touch area by 60 through TouchUtil before attaching the
            // click that opens a dialog showing itemWeightTips.
            TouchUtil.expendTouchArea(tvWeightDesc, 60);
            tvWeightDesc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates a new dialog fragment on each click, carrying the tips captured from
                    // the model bound at that time.
                    TipDescDialogFragment fragment = new TipDescDialogFragment();
                    fragment.setDesc(item.itemWeightTips);
                    TipDescDialogFragment.showDialog(fragment, v.getContext());
                }
            });
        } else {
            tvWeightDesc.setVisibility(GONE);
        }

        //温馨提示
        if (!TextUtils.isEmpty(item.tips)) {
            itemTipTv.setVisibility(VISIBLE);
            itemTipTv.setText(item.tips);
        } else {
            itemTipTv.setVisibility(GONE);
        }
        //跨境税提示
        if (!TextUtils.isEmpty(item.crossTaxDesc)) {
            crossTaxTipTv.setVisibility(VISIBLE);
            crossTaxTipTv.setText(item.crossTaxDesc);
        } else {
            crossTaxTipTv.setVisibility(GONE);
        }
        // 有效期
        if (!TextUtils.isEmpty(item.availableDate)) {
            tvItemAvailableDate.setVisibility(VISIBLE);
            tvItemAvailableDate.setText(item.availableDate);
        } else {
            tvItemAvailableDate.setVisibility(GONE);
        }

        //促销内容
        if(!TextUtils.isEmpty(item.discountTips)) {
            mLimitContentTv.setVisibility(VISIBLE);
            mLimitContentTv.setText(item.discountTips);
        } else {
            mLimitContentTv.setVisibility(GONE);
        }

        if (CollectionUtil.isEmpty(item.getIconList())) {
            mTagContent.setVisibility(View.GONE);
        } else {
            mTagContent.setVisibility(View.VISIBLE);
            // Cleared first so that rebinding a reused view does not stack the previous item's
            // tags.
            mTagContent.removeAllViews();
            int count = 0;
            // Stops after four non-null views. Entries with neither url nor text produce null and
            // do not count, so icons [empty, A, B, C, D, E] add A through D.
            for (int i = 0; i < item.getIconList().size() && count < 4; i++) {
                View itemView = getPromiseView(i, item.getIconList().get(i));
                if (itemView != null) {
                    count ++;
                    mTagContent.addView(itemView);
                }

                //动态修改显示个数
                //最多显示4个标签，标签总宽度不小于区域宽度时移除第4个
                if (tagContentWith == 0) {
                    // Until a width is known, waits for the next layout pass. It then removes
                    // itself, records the container width in the shared static field and trims the
                    // fourth tag if needed.
                    mTagContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mTagContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            tagContentWith = mTagContent.getWidth();
                            removeViewIfTooLong(4, mTagContent);
                        }
                    });
                } else {
                    // With a width known from an earlier layout, measures unconstrained once the
                    // fourth tag is added, so getMeasuredWidth is set before the comparison.
                    if (mTagContent.getChildCount() == 4) {
                        // MeasureSpec.UNSPECIFIED is 0, so both specs mean unspecified mode with
                        // size 0 and let each child report its full wrap-content width.
                        mTagContent.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                        removeViewIfTooLong(4, mTagContent);
                    }
                }
            }
        }

        initPayTypeView(item, isShowCheckbox);
        setVisibility(VISIBLE);
    }
    /**
     * Static, so the first measured tag-area width is shared by all instances and never reset. The
     * value 0 means not yet measured.
     */
    private static int tagContentWith = 0;
    /**
     * Acts only when the container has exactly num children. It sums each child's measured width
     * plus its left margin and drops the last child when the total reaches the recorded width. For
     * example, widths 40, 45, 50, 55 with margins 0, 5, 5, 5 total 205, so with a 200px area the
     * fourth tag is removed.
     */
    private void removeViewIfTooLong(int num, ViewGroup vp) {
                    if (vp.getChildCount() == num) {
                        int width = 0;
                        for (int k = 0; k < num; k++) {
                            width = width + vp.getChildAt(k).getMeasuredWidth() + (
                                    (MarginLayoutParams) vp.getChildAt(k).getLayoutParams()).leftMargin;
                        }

                        if (tagContentWith <= width) {
                            vp.removeViewAt(num - 1);
                        }
                    }

    }

    /**
     * Builds an image tag when url is non-empty, otherwise a text label when text is non-empty,
     * otherwise null. Both kinds are 14dp tall with wrap-content width. The 5dp left margin
     * follows the list index, so if entry 0 yields null, the first shown tag still gets the
     * margin.
     */
    private View getPromiseView(int index, ItemIcon item) {
        if (!TextUtils.isEmpty(item.url)) {
            final WdImageView imgView = new WDImageView(getContext());
            float radio = WDBImageRadioUtils.getImageRatio(item.url, 1);
            // Passes the reciprocal of the ratio from WDBImageRadioUtils (default 1), e.g. 2
            // becomes 0.5.
            imgView.setAspectRatio(1/radio);
            imgView.setEnableAutoRatio(true);
            imgView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imgView.load(item.url);

            // LinearLayout.LayoutParams extends MarginLayoutParams, which removeViewIfTooLong
            // relies on when it casts the params to read leftMargin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, TransactionUtil.DensityUtil.dipToPx(14));
            if (index != 0) {
                params.setMargins(TransactionUtil.DensityUtil.dipToPx(5), 0, 0, 0);
            }
            imgView.setLayoutParams(params);
            return imgView;
        } else if (!TextUtils.isEmpty(item.text)) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(9);
            textView.setText(item.text);
            textView.setTextColor(0xFFFF1F50);
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundResource(R.drawable.lib_transaction_bg_order_tag);
            // Pads only horizontally, by 3dp. Vertical padding is zero and font padding is off, so
            // the 9sp text sits within the fixed 14dp height.
            int padding = AppUtil.DensityUtil.dip2px(getContext(), 3);
            textView.setPadding(padding, 0, padding, 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, TransactionUtil.DensityUtil.dipToPx(14));
            if (index != 0) {
                params.setMargins(TransactionUtil.DensityUtil.dipToPx(5), 0, 0, 0);
            }
            textView.setLayoutParams(params);
            return textView;
        } else {
            return null;
        }
    }

    /**
     * Hides the price-type row when the model has no price types. Otherwise it binds the first
     * entry with isChecked equal to 1. If none is checked, the row is shown unbound and the
     * model's priceType keeps its previous value.
     */
    private void initPayTypeView(ItemOrderModel item, boolean isShowCheckbox) {
        if (item.priceTypes == null || item.priceTypes.isEmpty()) {
            mPayTypeView.setVisibility(View.GONE);
            return;
        }
        mPayTypeView.setVisibility(View.VISIBLE);
        for (PriceType period: item.priceTypes) {
            if (period.isChecked == 1) {
                mPayTypeView.bindPriceType(period, isShowCheckbox);
                // Writes the checked type back into the passed model, so later readers of
                // item.priceType see this option.
                item.priceType = period.type;
                break;
            }
        }
    }
}
