/*
 * Renders one shopping-cart row from an ItemCartModel2 and keeps that model in step with SKU and
 * card-edit results. The constructor inflates the layout, hides the row, and widens the checkbox
 * touch area. It also registers the view in a finally block. bindItem then fills the row: a title
 * with icon spans, price or points, the quantity stepper, hint lines, the disabled reason, the tax
 * line, the stock tip and an experience card. Two @WDSubscribe handlers run on the main thread and
 * drop events that do not belong to the bound model. A SKU change is written into the shared model
 * only after NumChangeListener approves it. The host must set the listeners and call bindItem
 * before the row can be used.
 */
package com.jalnelix.transaction.cart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.EditCardEvent;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.util.KeyUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.ui.CartExtraView;
import com.jalnelix.transaction.util.ui.TransactionPriceTextView;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.widget.DraweeImageSpan;
import com.jalnelix.transaction.widget.TransactionCountDownTextView;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import transaction.jump.UriUtils;

public class ShoppingItemView extends RelativeLayout {
    private View contentView;
    private View selectArea;
    private AppCompatCheckBox selectCheckBox;
    public WdImageView itemImage;
    private WdImageView memberIcon;
    public TextView itemDesc;
    private TextView modelText;
    private TextView originalPriceText;
    private TransactionPriceTextView priceText;
    private ItemAmountAlterView amountAlterView;
    private TextView priceTagText;
    private TransactionCountDownTextView countDownText;
    private View countDownArea;
    private TextView speedPayText;
    private TextView promptDesText;
    private TextView promotionText;
    private TextView crossTaxText;
    private LinearLayout experienceLayout;
    private TextView experienceNameText;
    private TextView experienceTimeText;
    private TextView experienceDesText;
    private LinearLayout extraLayout;
    Drawable iconDrawable = null;
    /**
     * The model passed to the last non-null bindItem call. Selection clicks and applySkuEvent
     * change this object in place, so any other holder of the same instance sees those changes.
     */
    private ItemCartModel2 itemModel;
    /**
     * Set from itemModel.itemId in bindItem and used by the detail-page click.
     */
    private String itemId;
    /**
     * Copied from itemModel.id in bindItem and returned by getUniqueId.
     */
    private String uniqueId;  //唯一标示
    private int showMode = 0;
    private ItemSelListener itemSelListener;
    private NumChangeListener numChangeListener;
    private DelCartShopListener delCartShopListener;
    /**
     * Image spans currently attached to the title text. setTitleWithIcons detaches and clears them
     * on every bind, so spans from an earlier model do not stay on the reused TextView.
     */
    private List<DraweeImageSpan> extraViews;

    public ShoppingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The registration call in finally still runs if inflating the layout or one of the casts
        // below throws.
        try {

            iconDrawable = null;
            LayoutInflater.from(context).inflate(R.layout.lib_transaction_cart_item, this, true);
            contentView = findViewById(R.id.item_content);
            selectCheckBox = (AppCompatCheckBox) findViewById(R.id.item_select);
            selectArea = findViewById(R.id.item_select_area);
            itemImage = (WdImageView) findViewById(R.id.item_img);
            itemDesc = (TextView) findViewById(R.id.item_des);
            modelText = (TextView) findViewById(R.id.item_model);
            priceText = (TransactionPriceTextView) findViewById(R.id.price_final);
            extraLayout = (LinearLayout) findViewById(R.id.ll_extra);
            originalPriceText = (TextView) findViewById(R.id.original_prize);
            // The typeface is set once here and is not reapplied in bindItem.
            originalPriceText.setTypeface(AppUtil.getmPriceTypeface());
            amountAlterView = (ItemAmountAlterView) findViewById(R.id.alter_amount_for_create_order);
            priceTagText = (TextView) findViewById(R.id.tv_price_tag);
            countDownText = (TransactionCountDownTextView) findViewById(R.id.future_count_down);
            countDownArea = findViewById(R.id.content_future_count_down);
            speedPayText = (TextView) findViewById(R.id.tv_speed_pay);
            memberIcon = (WdImageView) findViewById(R.id.wdiv_shop_member);
            promptDesText = (TextView) findViewById(R.id.item_prompt_des_tv);
            promotionText = (TextView) findViewById(R.id.item_promotion_tv);
            crossTaxText = (TextView) findViewById(R.id.cross_tax_tv);
            experienceLayout = (LinearLayout) findViewById(R.id.content_experience);
            experienceNameText = (TextView) findViewById(R.id.tv_experience_name);
            experienceTimeText = (TextView) findViewById(R.id.tv_experience_buy_time);
            experienceDesText = (TextView) findViewById(R.id.tv_experience_des);
            // The row stays hidden until bindItem receives a non-null model and sets it VISIBLE as
            // its last step.
            setVisibility(GONE);

            //扩大 像素
            final View parent = (View) selectCheckBox.getParent();
            // The work is posted so it runs after layout, when getHitRect returns the checkbox's
            // real bounds. Before layout those bounds would still be empty.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    selectCheckBox.getHitRect(bounds);
                    // The value is in raw pixels, not dp. Widening each side by 50 gives a touch
                    // area 100 px wider than the checkbox, while the vertical extent stays the
                    // same. setTouchDelegate replaces any delegate the parent already had.
                    int area = 50;
                    bounds.left -= area;
                    bounds.right += area;
                    parent.setTouchDelegate(new TouchDelegate(bounds, selectCheckBox));
                }
            });
            extraViews = new ArrayList<>();
        } finally {
            TransactionUtil.registerWhileAttached(this, this);
        }
    }

    public ShoppingItemView(Context context) {
        this(context, null);
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    /**
     * Fills every part of the row from itemModel. A null model only hides the row. allowSelect
     * lets a row that cannot be ordered still be toggled. Later steps read the field
     * this.itemModel, so it must be assigned before updateHintTexts and setRemindInfo run.
     */
    public void bindItem(final ItemCartModel2 itemModel, boolean allowSelect) {
        if (itemModel == null) {
            setVisibility(GONE);
            return;
        }
        this.itemModel = itemModel;
        this.uniqueId = itemModel.id;
        this.itemId = itemModel.itemId;
        itemImage.showImgWithUri(itemModel.itemImg);
        // The checkbox shows the model's stored flag and is not derived from any other state.
        selectCheckBox.setChecked(this.itemModel.isItemSel);

        // The stepper is hidden first and made visible again only in the orderable branch further
        // down.
        amountAlterView.setVisibility(GONE);

        //设置商品的选中状态
        View.OnClickListener itemCheckListener = null;
        // A row can be selected when it is orderable or when allowSelect is true. Otherwise the
        // listener stays null, the checkbox is disabled, and any area click from a previous bind
        // is cleared.
        if (itemModel.canOrder != 0 || allowSelect) {
            itemCheckListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the field rather than the captured parameter, so it always
                    // acts on the model currently bound to this view. The model flag is flipped
                    // before the listener is told, and itemSelListener must already be set when
                    // the user taps.
                    boolean selectItem = !(ShoppingItemView.this.itemModel.isItemSel);
                    ShoppingItemView.this.itemModel.isItemSel = selectItem;
                    selectCheckBox.setChecked(selectItem);
                    if (selectItem) {
                        itemSelListener.onItemSelected();
                    } else {
                        itemSelListener.onItemDeselected();
                    }
                }
            };
        }
        selectCheckBox.setEnabled(itemCheckListener != null);
        selectArea.setOnClickListener(itemCheckListener);
        bindClickListeners(itemModel);

        StringBuilder iconBuilder = new StringBuilder();
        iconDrawable = null;
        setTitleWithIcons(itemModel, itemModel.icons);
        // Rows that cannot be ordered get a lighter title colour to match the dimmed image set
        // below.
        if (itemModel.canOrder != 0) {
            itemDesc.setTextColor(0xFF333333);
        } else {
            itemDesc.setTextColor(0xFFBBBBBB);
        }

        if (TextUtils.isEmpty(itemModel.skuName)) {
            modelText.setVisibility(View.GONE);
        } else {
            modelText.setVisibility(View.VISIBLE);
            modelText.setText("型号:" + itemModel.skuName);
        }
        // When hasSku is 1, tapping the model label opens the SKU dialog. The model itself is
        // passed as the event's extra. The chosen SKU comes back on the sku_select route, where
        // onSkuSelectEvent matches it against that extra.
        if (itemModel.hasSku == 1) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hideStock == 1 blocks editing the SKU from the cart. The user gets a toast
                    // instead of the dialog.
                    if (itemModel.hideStock == 1) {
                        ToastManager.appDefaultToast(view.getContext(), "该商品不支持在此修改型号，请重新加购");
                        return;
                    }

                    SkuEvent skuEvent = new SkuEvent();
                    SkuModel skuModel = new SkuModel();
                    skuModel.setSkuId(itemModel.skuId);
                    skuEvent.skuModel = skuModel;
                    skuEvent.skuNum = itemModel.count;
                    skuEvent.priceType = itemModel.payType;
                    skuEvent.extra = itemModel;
                    skuEvent.fromType = 1;
                    WdTransaction.getInstance().showSkuDialog(itemModel.itemId, "3", true, skuEvent);

                    //埋点
                    HashMap<String, String> tmpParams = new HashMap<String, String>(2);
                    tmpParams.put("itemId", itemModel.itemId);
                    tmpParams.put("shopId", itemModel.shopId);
                    TransactionUtil.commitClickEvent("cart_sku", tmpParams);
                }


            };
            modelText.setOnClickListener(onClickListener);
        } else {
            // The listener is cleared so a reused view does not keep the SKU click from an earlier
            // bind.
            modelText.setOnClickListener(null);
        }

        updateHintTexts();

        setRemindInfo(itemModel);

        if (!TextUtils.isEmpty(itemModel.shopMemberIcon)) {
            memberIcon.setVisibility(View.VISIBLE);
            memberIcon.load(itemModel.shopMemberIcon);
        } else {
            memberIcon.setVisibility(View.GONE);
        }

        //绑定操作数量

        if (itemModel.canOrder == 0) {
            priceText.setVisibility(GONE);
            originalPriceText.setVisibility(GONE);
            amountAlterView.setVisibility(GONE);
            itemImage.setAlpha(0.7f);

        } else {
            // In this mode the price is shown with points when point is non-empty, and as a plain
            // price otherwise. The struck-through original price is never shown here.
            if ("2".equals(itemModel.payType)) {//积分抵扣需要把积分和钱都显示出来
                if (TextUtils.isEmpty(itemModel.price)) {
                    priceText.setVisibility(View.GONE);
                } else {
                    priceText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(itemModel.point)) {
                        priceText.setPrice(TransactionUtil.doublePrecision(itemModel.price));
                    } else {
                        priceText.setPriceWithPoints(TransactionUtil.doublePrecision(itemModel.price), itemModel.point);
                    }
                }
                originalPriceText.setVisibility(View.GONE);
            } else {

                if (TextUtils.isEmpty(itemModel.price)) {
                    priceText.setVisibility(View.GONE);
                } else {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setPrice(TransactionUtil.doublePrecision(itemModel.price));
                }

                // The comparison is between strings, so "99.00" and "99" count as different and
                // the original price would be shown.
                if (!TextUtils.isEmpty(itemModel.oriPrice)
                        && !itemModel.oriPrice.equals(itemModel.price)) {
                    originalPriceText.setText("¥" + itemModel.oriPrice);
                    // OR-ing the flag keeps the paint's existing flags and adds the
                    // strike-through.
                    originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.getPaint().setStrokeWidth(TransactionUtil.DensityUtil.dipToPx(1f));
                    originalPriceText.setVisibility(View.VISIBLE);
                } else {
                    originalPriceText.setVisibility(View.GONE);
                }
            }
            amountAlterView.setVisibility(View.VISIBLE);
            // The stepper gets the available stock (the smaller of stock and limit) and whether
            // stock is below the limit. No SKU model is passed, so both values come from the
            // item's own strings. For example, stock "20" with limit "5" gives 5 and false, while
            // stock "3" with limit "5" gives 3 and true. An empty minimumLimit defaults to 1. A
            // non-numeric one makes Integer.valueOf throw.
            amountAlterView.bind(itemModel.count,
                    getAvailableStock(itemModel.limitCount, null, itemModel.stock),
                    itemModel.id,
                    isStockBelowLimit(itemModel.limitCount, null, itemModel.stock),
                    "仅首件享受积分价,超过部分按￥230.00/件计算",
                    TextUtils.isEmpty(itemModel.minimumLimit) ? 1 : Integer.valueOf(itemModel.minimumLimit), itemModel.hideStock,itemModel.skuId);

            amountAlterView.setFromFlag(100);
            amountAlterView.setVisibility(View.VISIBLE);
            amountAlterView.setShopId(itemModel.shopId);
            // Quantity changes are forwarded only when a NumChangeListener is set; otherwise they
            // are dropped.
            amountAlterView.setCallback(new ItemAmountAlterView.OnAmountChangedListener() {
                @Override
                public void onAmountChanged(int amount) {
                    if (numChangeListener != null) {
                        numChangeListener.onNumChanged(amount);
                    }
                }
            });
            // Full opacity is restored because the view may have been dimmed by an earlier bind of
            // a row that could not be ordered.
            itemImage.setAlpha(1f);
        }


        //商品禁用状况的判断
        TextView itemDisableTv = (TextView) findViewById(R.id.item_disable);
        // The reason is shown only for rows that cannot be ordered. It is split at the first ASCII
        // comma, or at a full-width comma if there is none. For "Sold out,Reselect" the split
        // index is 8: "Sold out" is drawn dark, "Reselect" blue, and the comma at index 8 keeps
        // the TextView's own colour.
        if (!TextUtils.isEmpty(itemModel.invalidReason) && itemModel.canOrder == 0) {
            int splitIndex = itemModel.invalidReason.indexOf(",");
            if (splitIndex == -1) {
                splitIndex = itemModel.invalidReason.indexOf("，");
            }
            if (splitIndex != -1) {
                SpannableString spannableString = new SpannableString(itemModel.invalidReason);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF333333);
                spannableString.setSpan(foregroundColorSpan, 0, splitIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                foregroundColorSpan = new ForegroundColorSpan(0xFF3A99F4);
                spannableString.setSpan(foregroundColorSpan, splitIndex + 1, itemModel.invalidReason.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                itemDisableTv.setText(spannableString);
            } else {
                itemDisableTv.setText(itemModel.invalidReason);
            }

            // Tapping the reason opens the same SKU dialog so the user can reselect, and tracks
            // the click under a separate event name.
            itemDisableTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkuEvent skuEvent = new SkuEvent();
                    SkuModel skuModel = new SkuModel();
                    skuModel.setSkuId(itemModel.skuId);
                    skuEvent.skuModel = skuModel;
                    skuEvent.skuNum = itemModel.count;
                    skuEvent.priceType = itemModel.payType;
                    skuEvent.extra = itemModel;
                    skuEvent.fromType = 1;
                    WdTransaction.getInstance().showSkuDialog(itemModel.itemId, "3", true, skuEvent);

                    //埋点
                    HashMap<String, String> tmpParams = new HashMap<String, String>(2);
                    tmpParams.put("itemId", itemModel.itemId);
                    tmpParams.put("shopId", itemModel.shopId);
                    TransactionUtil.commitClickEvent("cart_sku_reselect", tmpParams);
                }
            });

            // INVISIBLE instead of GONE keeps the space of the model label while the reason is
            // shown.
            modelText.setVisibility(INVISIBLE);
            itemDisableTv.setVisibility(View.VISIBLE);
        } else {
            itemDisableTv.setVisibility(View.GONE);
        }


        TextView txtTaxPrice = (TextView) (findViewById(R.id.txt_tax_price));

        // The tax line is shown only when taxFee is non-empty. The value appears after a fixed
        // prefix exactly as stored.
        if (TextUtils.isEmpty(itemModel.taxFee)) {
            txtTaxPrice.setVisibility(View.GONE);
        } else {
            txtTaxPrice.setVisibility(View.VISIBLE);
            txtTaxPrice.setText("进口税:预计" + itemModel.taxFee);
        }

        TextView txtTip = (TextView) (findViewById(R.id.txt_tip));

        // The tip is shown only for orderable rows. A stock of exactly "1" shows "仅剩1件".
        // Otherwise, when count has reached stock, the actual stock is shown: stock "3" with count
        // 3 gives "仅剩3件". With hideStock non-zero the tip stays visible but empty. Reaching the
        // limit, and every other case, hides the tip. A non-empty stock must parse as an int.
        if (itemModel.canOrder != 0) {
            txtTip.setVisibility(View.VISIBLE);
            if ("1".equals(itemModel.stock)) {
                if (itemModel.hideStock == 0) {
                    txtTip.setText("仅剩1件");
                } else {
                    txtTip.setText("");
                }
            } else if (!TextUtils.isEmpty(itemModel.stock) && itemModel.count >= Integer.parseInt(itemModel.stock)) {
                if (itemModel.hideStock == 0) {
                    txtTip.setText("仅剩" + itemModel.stock + "件");
                } else {
                    txtTip.setText("");
                }
            } else if (!TextUtils.isEmpty(itemModel.limitCount) && itemModel.count >= Integer.parseInt(itemModel.limitCount)) {
                txtTip.setVisibility(View.GONE);
            } else {
                txtTip.setVisibility(View.GONE);
            }

        } else {
            txtTip.setVisibility(View.GONE);
        }

        // The experience card is shown only when the model carries an experience. The time tag
        // inside it is hidden when tagText is empty.
        if (null == itemModel.experience) {
            experienceLayout.setVisibility(GONE);
        } else {
            experienceLayout.setVisibility(View.VISIBLE);
            experienceNameText.setText(itemModel.experience.userNick);

            if (!TextUtils.isEmpty(itemModel.experience.tagText)) {
                experienceTimeText.setText(itemModel.experience.tagText);
                experienceTimeText.setVisibility(VISIBLE);
            } else {
                experienceTimeText.setVisibility(GONE);

            }
            experienceDesText.setText(itemModel.experience.commentContent);
            experienceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The feedId parameter is appended only when it is non-empty. The other
                    // parameters are always included.
                    if (!TextUtils.isEmpty(itemModel.experience.feedId)) {
                        Nav.from(getContext()).toUri(
                                "weidianbuyer://wdb/feed_detail?" +
                                        "&spoor=" + itemModel.experience.spoor
                                        + "&expId=" + itemModel.experience.id
                                        + "&authorId=" + itemModel.experience.authorId
                                        + "&feedId=" + itemModel.experience.feedId);
                    } else {
                        Nav.from(getContext()).toUri(
                                "weidianbuyer://wdb/feed_detail?" +
                                        "&spoor=" + itemModel.experience.spoor
                                        + "&expId=" + itemModel.experience.id
                                        + "&authorId=" + itemModel.experience.authorId
                        );
                    }

                    // Click tracking for the experience card, including the content id and the
                    // spoor and adsk values.
                    HashMap params = new HashMap<>(1);
                    params.put("shopId", itemModel.shopId);
                    params.put("itemId",itemModel.itemId);
                    params.put("spoor",itemModel.experience.spoor);
                    params.put("adsk",itemModel.experience.adsk);
                    params.put("contentId",itemModel.experience.id);
                    WDUT.commitClickEvent("cart_click_exp",params);
                }
            });

        }
        // The row becomes visible only after every part has been bound.
        setVisibility(VISIBLE);
    }

    /**
     * The parameter is not read; the method uses the field itemModel. On every bind it rebuilds
     * the extra rows from scratch, one CartExtraView per entry in itemDescs, each given its index.
     * An empty or null list hides the container.
     */
    private void setRemindInfo(ItemCartModel2 itemCartModel2) {
        if (!CollectionUtil.isEmpty(itemModel.itemDescs)) {
            extraLayout.setVisibility(View.VISIBLE);
            extraLayout.removeAllViews();
            int len = itemModel.itemDescs.size();
            for (int i = 0; i < len; i++) {
                CartExtraView cartExtraView = new CartExtraView(getContext());
                cartExtraView.bind(itemModel, itemModel.itemDescs.get(i), i);
                extraLayout.addView(cartExtraView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

        } else {
            extraLayout.setVisibility(GONE);
        }
    }

    /**
     * The free-delivery icon, when shown, comes before the model's own icons. Old spans are
     * detached before the new text is built. itemName must be non-null because it is trimmed
     * directly.
     */
    private void setTitleWithIcons(ItemCartModel2 model, ArrayList<String> iconUrls) {
        List<String> showIcons = new ArrayList<>();
        SpannableStringBuilder s = new SpannableStringBuilder();
        if ("1".equals(model.freeDelivery)) {
            showIcons.add("https://img.example/img-47e400000171c70275330a2262e0-unadjust_48_28.png");
        }
        if (!CollectionUtil.isEmpty(iconUrls)) {
            showIcons.addAll(iconUrls);
        }
        for (DraweeImageSpan extraView : extraViews) {
            extraView.detach();
        }
        extraViews.clear();
        if (!CollectionUtil.isEmpty(showIcons)) {
            // one placeholder character per icon, replaced by an image span below
            for (String iconUrl : showIcons) {
                s.append("图 ");
            }
            s.append(TransactionUtil.trimTrailingWhitespace(model.itemName.trim()));
            // Each icon adds the two characters "图 ", so icon i's placeholder sits at index i*2.
            // With two icons the text is "图 图 name" and the spans cover [0,1) and [2,3). An icon
            // string that TransactionUtil.isUrl rejects gets no span, so its placeholder character
            // stays visible.
            for (int i = 0; i < showIcons.size(); i++) {
                String iconUrl = showIcons.get(i);
                if (TransactionUtil.isUrl(iconUrl)) {
                    // Each span is limited to 15 dp in height. It is attached before its image is
                    // loaded and kept in extraViews so the next bind can detach it.
                    DraweeImageSpan span = DraweeImageSpan.createBuilder(itemDesc)
                            .setVerticalAlignment(2)
                            .setMaxSize(0, TransactionUtil.DensityUtil.dipToPx(15f))
                            .build();
                    s.setSpan(span, i * 2, i * 2 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span.attach();
                    span.loadImage(Uri.parse(iconUrl));
                    extraViews.add(span);
                }
            }

        } else {
            s.append(TransactionUtil.trimTrailingWhitespace(model.itemName.trim()));
        }
        itemDesc.setText(s);
    }

    public void setDelCartShopListener(DelCartShopListener delCartShopListener) {
        this.delCartShopListener = delCartShopListener;
    }

    public void setItemSelListener(ItemSelListener selListener) {
        this.itemSelListener = selListener;
    }

    public void setNumChangeListener(NumChangeListener listener) {
        this.numChangeListener = listener;
    }

    /**
     * One listener is shared by the image, the title and the parent container. The tracking map
     * only includes optional fields that are non-null. sortType reads the field this.itemModel,
     * while the other values come from the captured parameter.
     */
    private void bindClickListeners(final ItemCartModel2 itemModel) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点
                HashMap<String, String> tmpParams = new HashMap<String, String>(2);
                tmpParams.put("itemId", itemModel.itemId);
                tmpParams.put("shopId", itemModel.shopId);
                if (itemModel.cashCouponText != null) {
                    tmpParams.put("redInfo", itemModel.cashCouponText);
                }
                if (itemModel.priceTypeText != null) {
                    tmpParams.put("priceInfo", itemModel.priceTypeText);
                }
                if (itemModel.experience != null) {
                    tmpParams.put("experienceId",itemModel.experience.id);
                }
                if (itemModel.days7BuyNumText != null) {
                    tmpParams.put("saleCnt",itemModel.days7BuyNumText);
                }
                if (itemModel.promotionInvalidTimeText != null) {
                    tmpParams.put("discount",itemModel.promotionInvalidTimeText);
                }
                tmpParams.put("sortType", ShoppingItemView.this.itemModel.isOther ? "1" : "0");
                TransactionUtil.commitClickEvent("cart_item", tmpParams);

                UriUtils.openGoodsDetail(itemId);
            }
        };
        itemImage.setOnClickListener(clickListener);
        itemDesc.setOnClickListener(clickListener);
        findViewById(R.id.ll_item_parent).setOnClickListener(clickListener);

    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Returns the checkbox state, which bindItem and the selection click keep equal to
     * itemModel.isItemSel.
     */
    public boolean getChkStat() {
        return selectCheckBox.isChecked();
    }

    /**
     * Returns the same value as getChkStat.
     */
    public boolean getItemChkStat() {
        return selectCheckBox.isChecked();
    }

    /**
     * Without a SKU model or its stock, the result is the item stock, capped by the limit when a
     * limit is set. With a SKU stock, that stock is used instead. For example, limit "" with stock
     * "8" gives 8, and limit "2" with stock "8" gives 2. The starting value of 1 is always
     * overwritten.
     */
    private int getAvailableStock(String itemLimitCount, SkuModel selectSkuModel, String itemStock) {
        int availableStock = 1;
        if (selectSkuModel == null || TextUtils.isEmpty(selectSkuModel.getSkuStock())) {
            if (TextUtils.isEmpty(itemLimitCount)) {
                availableStock = TransactionUtil.safeStrToInt(itemStock);
            } else {
                availableStock = Math.min(TransactionUtil.safeStrToInt(itemStock), TransactionUtil.safeStrToInt(itemLimitCount));
            }
        } else {
            if (TextUtils.isEmpty(itemLimitCount)) {
                availableStock = TransactionUtil.safeStrToInt(selectSkuModel.getSkuStock());
            } else {
                availableStock = Math.min(Integer.valueOf(selectSkuModel.getSkuStock()), TransactionUtil.safeStrToInt(itemLimitCount));
            }
        }

        return availableStock;
    }

    /**
     * The result is true whenever no limit is set. Otherwise it is stock < limit, using the SKU
     * stock when one is present. For example, stock "2" with limit "5" gives true, and stock "5"
     * with limit "5" gives false.
     */
    private boolean isStockBelowLimit(String itemLimitCount, SkuModel selectSkuModel, String itemStock) {
        boolean isBelowLimit = true;
        if (TextUtils.isEmpty(itemLimitCount)) {
            isBelowLimit = true;
        } else {
            if (selectSkuModel != null && !TextUtils.isEmpty(selectSkuModel.getSkuStock())) {
                isBelowLimit = Integer.valueOf(selectSkuModel.getSkuStock()) < TransactionUtil.safeStrToInt(itemLimitCount);
            } else {
                isBelowLimit = TransactionUtil.safeStrToInt(itemStock) < TransactionUtil.safeStrToInt(itemLimitCount);
            }
        }
        return isBelowLimit;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Handles a SKU chosen in the dialog. The event is ignored when the view is unbound, when it
     * has no skuModel, when it belongs to another row, or when sku, count and payType are all
     * unchanged. The change is applied only if numChangeListener exists and onSkuChangeRequest
     * returns true, and onSkuChanged is called afterwards. payType must be non-null because equals
     * is called on it.
     */
    @WDSubscribe(route = "sku_select", thread = ThreadMode.MAIN)
    public void onSkuSelectEvent(WDMessage message) {
        SkuEvent skuEvent = (SkuEvent) message.getValue();
        if (itemModel == null || null == skuEvent.skuModel) {
            return;
        }
        // Every registered row receives this message. Matching the extra set at 207 or 326 narrows
        // it to the row whose model opened the dialog.
        if (!itemModel.equals(skuEvent.extra)) {
            //-- 接受到其他商品的事件
            return;
        }
        if (skuEvent.extra instanceof ItemCartModel2) {
            if (!TextUtils.equals(((ItemCartModel2) skuEvent.extra).id, itemModel.id)) {
                return;
            }
        }
        //--没变化可以直接返回
        if (TextUtils.equals(itemModel.skuId, skuEvent.skuModel.skuId) && skuEvent.skuNum == itemModel.count && itemModel.payType.equals(skuEvent.priceType)) {
            return;
        }
        if (numChangeListener != null && numChangeListener.onSkuChangeRequest(skuEvent)) {
            applySkuEvent(skuEvent);
            numChangeListener.onSkuChanged();
        }

    }

    /**
     * Public, so it repeats the same guards for callers outside the message path. It only rewrites
     * fields of itemModel and changes no views, so the row shows the new values only after a later
     * bindItem.
     */
    public void applySkuEvent(SkuEvent skuEvent) {
        if (itemModel == null || null == skuEvent.skuModel) {
            return;
        }
        if (!itemModel.equals(skuEvent.extra)) {
            //-- 接受到其他商品的事件
            return;
        }
        if (skuEvent.extra instanceof ItemCartModel2) {
            if (!TextUtils.equals(((ItemCartModel2) skuEvent.extra).id, itemModel.id)) {
                return;
            }
        }
        if (TextUtils.equals(itemModel.skuId, skuEvent.skuModel.skuId) &&
                skuEvent.skuNum == itemModel.count &&
                itemModel.payType.equals(skuEvent.priceType)) {
            return;
        }
        // Price type "2" takes its limit from pointLimitCount, and other types from limitCount. A
        // value of 0 becomes "", meaning no limit. For example, pointLimitCount 3 becomes "3".
        if (TextUtils.equals(skuEvent.priceType, "2")) {
            if (skuEvent.skuModel.pointLimitCount != 0) {
                itemModel.limitCount = "" + skuEvent.skuModel.pointLimitCount;
            } else {
                itemModel.limitCount = "";
            }
        } else {

            if (skuEvent.skuModel.limitCount != 0) {
                itemModel.limitCount = "" + skuEvent.skuModel.limitCount;
            } else {
                itemModel.limitCount = "";
            }
        }
        // A value of 0 or less clears minimumLimit to null, which bindItem then treats as a
        // minimum of 1.
        if (skuEvent.minimumLimit > 0) {
            itemModel.minimumLimit = "" + skuEvent.minimumLimit;
        } else {
            itemModel.minimumLimit = null;
        }

        itemModel.count = skuEvent.skuNum;
        itemModel.skuId = skuEvent.skuModel.skuId;
        itemModel.skuName = skuEvent.skuModel.skuTitle;
        // After a reselection the row is marked orderable, so the next bind shows the price and
        // the stepper.
        itemModel.canOrder = 1;
        itemModel.stock = skuEvent.skuModel.skuStock;


        // Price type "2" takes its price from pointPrice, and other types from discountPrice. Both
        // values, and the original price, go through TransactionUtil.centToYuan.
        itemModel.price = "2".equals(skuEvent.priceType) ? TransactionUtil.centToYuan(skuEvent.skuModel.pointPrice) : TransactionUtil.centToYuan(skuEvent.skuModel.discountPrice);
        itemModel.oriPrice = TransactionUtil.centToYuan(skuEvent.skuModel.skuPrice);
        itemModel.point = skuEvent.skuModel.point;
        // The tax is converted from cents. For example, "1250" becomes 12.5 before doublePrecision
        // formats it. A result of 0 stores "", which hides the tax line.
        if (TransactionUtil.safeStrToLong(skuEvent.skuModel.taxFee) == 0) {
            itemModel.taxFee = "";
        } else {
            itemModel.taxFee = TransactionUtil.doublePrecision(String.valueOf(TransactionUtil.safeStrToLong(skuEvent.skuModel.taxFee) / 100f));
        }
        // The image falls back from the SKU image to the local main image. If both are empty, the
        // current image is kept.
        if (!TextUtils.isEmpty(skuEvent.skuModel.skuImg)) {
            itemModel.itemImg = skuEvent.skuModel.skuImg;
        } else if (!TextUtils.isEmpty(skuEvent.skuModel.localItemMainImgUrl)) {
            itemModel.itemImg = skuEvent.skuModel.localItemMainImgUrl;
        }
        // payType changes only when KeyUtil.isOneOrTwo accepts the new type; otherwise the
        // previous value stays.
        if (KeyUtil.isOneOrTwo(skuEvent.priceType)) {
            itemModel.payType = skuEvent.priceType;
        }
    }

    /**
     * Handles a card-edit result and matches it by cart row id (event.id against itemModel.id). An
     * empty id, an unbound view or a failed edit changes nothing.
     */
    @WDSubscribe(route = "sku_edit", thread = ThreadMode.MAIN)
    public void onCardEditResultEvent(WDMessage message) {
        EditCardEvent event = (EditCardEvent) message.getValue();
        if (TextUtils.isEmpty(event.id)) {
            return;
        }
        if (itemModel == null || !TextUtils.equals(event.id, itemModel.id)) {
            return;
        }
        if (event.success) {
            // updateCardInfo stores only cashCouponText and crossTaxDesc; the two price strings
            // are not read.
            updateCardInfo(event.priceDesc, event.toastPriceDesc, event.cashCouponText, event.crossTaxDesc);
        }
    }

    /**
     * Builds the hint block, one line per part joined with "\n", in this order: price drop,
     * coupon, 7-day sales, limit text, then promotion tips. It also shows or hides the promotion,
     * cross-tax and price-tag views by whether their text is empty.
     */
    private void updateHintTexts() {
        String hintText = "";
        if (!TextUtils.isEmpty(itemModel.downPrice)) {
            hintText += "比加入时降价" + itemModel.downPrice + "元";
        }
        if (!TextUtils.isEmpty(itemModel.cashCouponText)) {
            if (!TextUtils.isEmpty(hintText)) {
                hintText += "\n";
            }
            hintText += itemModel.cashCouponText;
        }

        if (!TextUtils.isEmpty(itemModel.days7BuyNumText)) {
            if (!TextUtils.isEmpty(hintText)) {
                hintText += "\n";
            }
            hintText += itemModel.days7BuyNumText;
        }

        // The limit block is entered when count has reached limitCount, when a flagged limitDesc
        // exists, or when minimumLimit is above 1. For example, limitCount "2" with count 2,
        // limitType not 4 and nothing else set gives "限购2件".
        if ((!TextUtils.isEmpty(itemModel.limitCount) && itemModel.count >= Integer.parseInt(itemModel.limitCount)) || ((itemModel.canShowLimitFlag == 1) && (!TextUtils.isEmpty(itemModel.limitDesc))) || (!TextUtils.isEmpty(itemModel.minimumLimit) && Integer.valueOf(itemModel.minimumLimit) > 1)) {
            String limitCountText = "";
            if ((itemModel.canShowLimitFlag == 1) && (!TextUtils.isEmpty(itemModel.limitDesc))) {
                limitCountText += itemModel.limitDesc;
            }

            //起购逻辑判断
            if (!TextUtils.isEmpty(itemModel.minimumLimit) && Integer.valueOf(itemModel.minimumLimit) > 1 && itemModel.count <= Integer.parseInt(itemModel.minimumLimit)) {
                if (TextUtils.isEmpty(limitCountText)) {
                    limitCountText += itemModel.minimumLimit + "件起购";
                } else {
                    limitCountText += "，" + itemModel.minimumLimit + "件起购";
                }
            }

            if (!TextUtils.isEmpty(itemModel.limitCount) && itemModel.count >= Integer.parseInt(itemModel.limitCount)) {
                if (TextUtils.isEmpty(limitCountText)) {
                    // limitType 4 selects the per-order wording.
                    if (itemModel.limitType == 4){
                        limitCountText += "每单限购" + itemModel.limitCount + "件";
                    }else {
                        limitCountText += "限购" + itemModel.limitCount + "件";
                    }

                } else {
                    if (itemModel.limitType == 4){
                        limitCountText += "，每单限购" + itemModel.limitCount + "件";
                    }else {
                        limitCountText += "，限购" + itemModel.limitCount + "件";
                    }
                }
            }
            if (!TextUtils.isEmpty(hintText)) {
                hintText += "\n";
            }

            hintText += limitCountText;
        }

        if (!TextUtils.isEmpty(itemModel.promotionItemTips)) {
            if (!TextUtils.isEmpty(hintText)) {
                hintText += "\n";
            }
            hintText += itemModel.promotionItemTips;
        }

        if (!TextUtils.isEmpty(hintText)) {
            promptDesText.setVisibility(View.VISIBLE);
            promptDesText.setText(hintText);
        } else {
            promptDesText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemModel.itemPromotionItemDesc)) {
            promotionText.setVisibility(View.VISIBLE);
            promotionText.setText(itemModel.itemPromotionItemDesc);
        } else {
            promotionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemModel.crossTaxDesc)) {
            crossTaxText.setVisibility(View.VISIBLE);
            crossTaxText.setText(itemModel.crossTaxDesc);
        } else {
            crossTaxText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemModel.priceTypeText)) {
            priceTagText.setVisibility(View.VISIBLE);
            priceTagText.setText(itemModel.priceTypeText);
        } else {
            priceTagText.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the two edited fields into the shared model when one is bound, then redraws the hint
     * block from the model.
     */
    private void updateCardInfo(String priceDesc, String toastPriceDesc, String cashCouponText, String crossTaxDesc) {
        if (itemModel != null) {
            itemModel.cashCouponText = cashCouponText;
            itemModel.crossTaxDesc = crossTaxDesc;
        }
        updateHintTexts();

    }

    /**
     * The last row gets a background with rounded bottom corners and 27 dp of bottom padding.
     * Other rows get a white background and 12 dp. The left, top and right padding are kept.
     */
    public void setIsLastItem(boolean isLast) {
        contentView.setBackgroundResource(
                isLast ? R.drawable.lib_transaction_bg_white_bottom_radiu : R.color.lib_transaction_white);
        contentView.setPadding(contentView.getPaddingLeft(),
                contentView.getPaddingTop(),
                contentView.getPaddingRight(), isLast ? TransactionUtil.DensityUtil.dipToPx(27f) : TransactionUtil.DensityUtil.dipToPx(12f));
    }

    /**
     * Called from the selection area after the model's isItemSel flag has already been flipped.
     */
    public interface ItemSelListener {
        void onItemSelected();

        void onItemDeselected();
    }

    /**
     * onNumChanged relays stepper changes. onSkuChangeRequest decides whether the view may apply a
     * selected SKU. onSkuChanged runs after applySkuEvent has updated the model.
     */
    public interface NumChangeListener {
        void onNumChanged(int num);

        boolean onSkuChangeRequest(SkuEvent skuEvent);

        void onSkuChanged();
    }

    public interface DelCartShopListener {

    }

}
