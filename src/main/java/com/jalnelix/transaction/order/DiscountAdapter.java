/*
 * Renders a list of Option discount entries as coupon rows, unusable rows, reason rows,
 * product-image strips and a header, and tracks which entry the user has picked. The list library
 * calls getDefItemViewType to choose a row kind and onCreateDefViewHolder to build the matching
 * holder. It then calls convert, which goes through bindViewHolder to that holder's bind method.
 * couponType switches selectable and reason rows between a cash-coupon layout and a regular-coupon
 * layout, and makeupEnabled gates the add-on link on reason rows. Selectable rows call selectItem
 * on tap, which moves the checked flag in mData, stores selectedOption, refreshes the list and
 * notifies the SelectionListener; holders also write selectedOption while binding a checked row.
 */
package com.jalnelix.transaction.order;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.ItemInfo;
import com.jalnelix.transaction.vap.buy.model.Option;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row kinds: 0 product images, 1 cash coupon, 2 unusable, 3 header, 4 cash-coupon reason, 5
 * old-style discount, 6 old-style reason, 7 coupon reason, 8 coupon. Stored kinds 1 and 4 are
 * remapped by couponType and isDiscountLine before a holder is chosen.
 */
public class DiscountAdapter extends BaseQuickAdapter<Option> {
    /**
     * Only "cash_coupon" is compared in getDefItemViewType, so any other value, including this
     * default, picks the regular coupon layouts 8 and 7; DiscountListViewHolder.applyTheme has
     * styling only for "coupon" and "cash_coupon".
     */
    private String couponType = "coupon";
    /**
     * Checked together with each option's needMakeup when binding reason rows 4 and 7; false hides
     * the add-on link on rows bound afterwards, while rows already on screen change only when
     * rebound.
     */
    private boolean makeupEnabled = true;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Option o, int i) {
        // The position is passed on because every holder re-reads its Option from mData by
        // position; o itself is only null-checked in bindViewHolder.
        bindViewHolder(baseViewHolder, o, i);
    }

    /**
     * Changes the kinds getDefItemViewType returns for stored kinds 1 and 4, so rows take the new
     * layout only once the list is rebound, for example through notifyDataSetChanged.
     */
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * Read at bind time, so rows already bound keep their add-on link state until they are bound
     * again.
     */
    public void setMakeupEnabled(boolean makeupEnabled) {
        this.makeupEnabled = makeupEnabled;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        // Each kind returned by getDefItemViewType maps to one layout and holder class; these
        // numbers must stay in step with the casts in bindViewHolder.
        switch (viewType) {
            case 1:
                return new DiscountListViewHolder(getItemView(R.layout.lib_transaction_discount_list_item, viewGroup));

            case 2:
                return new UnusableDiscountViewHolder(getItemView(R.layout.lib_transaction_item_unuse_dicount, viewGroup));

            case 4:
                return new DiscountReasonViewHolder(getItemView(R.layout.lib_transaction_discount_reason_list_item, viewGroup));

            case 0:
                return new DiscountItemsViewHolder(getItemView(R.layout.lib_transaction_discount_items, viewGroup));

            case 5:
                return new OldDiscountViewHolder(getItemView(R.layout.lib_transaction_old_discount_list_item, viewGroup));
            case 6:
                return new OldDiscountReasonViewHolder(getItemView(R.layout.lib_transaction_old_discount_reason_list_item, viewGroup));
            case 7:
                return new CouponReasonViewHolder(getItemView(R.layout.lib_transaction_discount_coupon_reason_list_item, viewGroup));
            case 8:
                return new DiscountCouponViewHolder(getItemView(R.layout.lib_transaction_discount_coupon_list_item, viewGroup));
            case 3:
                return new UndiscountTitleViewHolder(getItemView(R.layout.lib_transaction_undiscount_title, viewGroup));
        }
        // An Option whose stored view type is outside 0 to 8 gets no holder from this adapter.
        return null;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Kinds are read from the Option at position; 1 and 4 are logical kinds whose layout
        // depends on couponType, and 1 also on isDiscountLine.
        if (mData.get(position).getViewType() == 1) {
            //isDiscountLine为0时改为不可用样式
            if (mData.get(position).isDiscountLine == 0) {
                // Writing 2 back into the Option makes the remap permanent: later calls fall
                // through to the final return and report 2 even if couponType changes. Example:
                // viewType 1 with isDiscountLine 0 gives 2 on this call and every call after it.
                mData.get(position).setViewType(2);
                return 2;
            }

            // A usable coupon keeps kind 1 (DiscountListViewHolder) when couponType is
            // cash_coupon; any other couponType gives kind 8 (DiscountCouponViewHolder).
            if ("cash_coupon".equals(couponType)) {
                return 1;
            }
            return 8;
        }else if(mData.get(position).getViewType() == 4){
            // Reason rows follow the same split: cash_coupon keeps 4 (DiscountReasonViewHolder),
            // anything else gives 7 (CouponReasonViewHolder).
            if ("cash_coupon".equals(couponType)) {
                return 4;
            }
            return 7;
        }

        // Kinds 0, 2, 3, 5 and 6, and any other stored number, pass through unchanged.
        return mData.get(position).getViewType();

    }


    /**
     * Re-derives the kind from position, and each case casts the holder to the class
     * onCreateDefViewHolder built for that kind, so couponType must not change between a row's
     * creation and its binding.
     */
    protected void bindViewHolder(final BaseViewHolder holder, final Option option, final int position) {
        // A null holder binds nothing, a null option skips every case, and kind 3 falls to default
        // because its header has no data.
        if (holder == null) return;
        switch (getDefItemViewType(position)) {

            case 1:
                if (option != null) {
                    final DiscountListViewHolder holder1 = (DiscountListViewHolder) holder;
                    // Holders that take themselves as the first argument use it only to reach
                    // their own views.
                    holder1.bind(holder1, position);
                }
                break;
            case 4:
                if (option != null) {
                    final DiscountReasonViewHolder holder1 = (DiscountReasonViewHolder) holder;
                    holder1.bind(holder1, position);
                }
                break;
            case 0:
                if (option != null) {
                    ((DiscountItemsViewHolder) holder).bind(position);
                }
                break;
            case 2:
                if (option != null) {
                    ((UnusableDiscountViewHolder) holder).bind(position);
                }
                break;
            case 5:
                if (option != null) {
                    final OldDiscountViewHolder holder1 = (OldDiscountViewHolder) holder;
                    holder1.bind(holder1, position);
                }
                break;
            case 6:
                if (option != null) {
                    final OldDiscountReasonViewHolder holder1 = (OldDiscountReasonViewHolder) holder;
                    holder1.bind(holder1, position);
                }
                break;
            case 7:
                if (option != null) {
                    final CouponReasonViewHolder holder1 = (CouponReasonViewHolder) holder;
                    holder1.bind(holder1, position);
                }
                break;
            case 8:
                if (option != null) {
                    final DiscountCouponViewHolder holder1 = (DiscountCouponViewHolder) holder;
                    holder1.bind(holder1, position);
                }
                break;
            default:
                break;


        }
    }

    /**
     * Builds the reason line shown by the reason holders: a fixed label followed by content, with
     * the label coloured #666666 and the content #333333.
     */
    private SpannableStringBuilder buildUnableReason(String content, String text, String url) {
        int blackLen;
        String start = "不可用原因：";
        SpannableStringBuilder builder = new SpannableStringBuilder(start);
        // blackLen marks where the label ends and the content starts; the label is 6 characters
        // long, so content "AB" gives spans 0 to 6 and 6 to 8.
        blackLen = builder.length();
        builder.append(content);

        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at a span's start take that span's colour,
        // while text inserted at its end does not.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, blackLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), blackLen, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Cash-coupon row (kind 1): shows amount, type, scope, threshold and time, plus a checkbox
     * that mirrors the option's isChecked flag; tapping the row selects it.
     */
    public class DiscountListViewHolder extends BaseViewHolder {
        RelativeLayout itemLayout;
        TextView moneyFlagText;
        TextView typeText;
        TextView titleText;
        TextView valueText;
        TextView timeText;
        TextView useConditionText;
        AppCompatCheckBox checkBox;
        /**
         * Theme last applied to this holder's views; it starts as "coupon", so applyTheme restyles
         * a new holder only when couponType is something other than "coupon".
         */
        String currentType = "coupon";

        public DiscountListViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.discount_item);
            moneyFlagText = (TextView) itemView.findViewById(R.id.tv_money_flag);
            timeText = (TextView) itemView.findViewById(R.id.discount_time);
            valueText = (TextView) itemView.findViewById(R.id.discount_value);
            // The price typeface is set once at creation; binds do not change it.
            valueText.setTypeface(AppUtil.getmPriceTypeface());
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
            useConditionText = (TextView) itemView.findViewById(R.id.tv_use_condition);
            titleText = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            typeText = (TextView) itemView.findViewById(R.id.tv_discount_type);
        }

        /**
         * Fills the row from mData at position rather than from the Option given to convert; the
         * holder argument is this holder.
         */
        public void bind(final DiscountListViewHolder holder, final int position) {
            // Every bind, including rebinds after notifyDataSetChanged, sends an exposure event
            // with trade_to_add set to 0.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("arg1", "trade_coupon");
            map.put("type", "1");
            map.put("trade_to_add", "0");
            WDUT.trackExposure(map);
            final Option option = mData.get(position);
            // Restyles only when couponType differs from the theme this recycled holder last used.
            applyTheme(couponType);
            // Random-amount coupons show a range; for example, minAmount 5 and maxAmount 20
            // display "5-20".
            if (option.isRandom == 1) {
                holder.valueText.setText(option.minAmount + "-" + option.maxAmount);
            } else {
                holder.valueText.setText(option.reduce);
            }

            // Each optional text is set to GONE when empty so the row collapses instead of leaving
            // a blank gap.
            if (!TextUtils.isEmpty(option.discountType)) {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(option.discountType);
            } else {
                typeText.setVisibility(View.GONE);
            }

            titleText.setText(option.scopeText);

            if (!TextUtils.isEmpty(option.fullThreshold)) {
                useConditionText.setVisibility(View.VISIBLE);
                useConditionText.setText(option.fullThreshold);
            } else {
                useConditionText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.useTimeText)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(option.useTimeText);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }


            checkBox.setEnabled(true);
            // Binding a checked row also records it as the adapter's selectedOption, so
            // getSelectedOption can return a preselected option before any tap, once that row has
            // been bound.
            if (option.getIsChecked() == 1) {
                selectedOption = option;
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The listener captures this bind's option and position; rebinding replaces it, which
            // keeps the pair in step after notifyDataSetChanged.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(option, position);
                }
            });


        }


        /**
         * Switches background, text colours and checkbox drawable between the regular and
         * cash-coupon looks. toTheme must not be null; an unknown value is stored as currentType
         * without any restyling, so the views keep their previous look.
         */
        private void applyTheme(String toTheme) {
            if (toTheme.equals(currentType)) {
                return;
            }
            currentType = toTheme;
            switch (currentType) {
                case "coupon":
                    itemLayout.setBackgroundResource(R.drawable.lib_transaction_bg_discount);
                    moneyFlagText.setTextColor(0xFFF2263F);
                    valueText.setTextColor(0xFFF2263F);
                    useConditionText.setTextColor(0xFFF22630);
                    timeText.setTextColor(0xFF999999);
                    titleText.setTextColor(0xFF333333);
                    checkBox.setBackgroundResource(R.drawable.lib_transaction_cart_item_selector);
                    break;
                case "cash_coupon":
                    itemLayout.setBackgroundResource(R.drawable.lib_transaction_bg_cash_discount);
                    moneyFlagText.setTextColor(0xFFFFFFFF);
                    valueText.setTextColor(0xFFFFFFFF);
                    timeText.setTextColor(0xFFFFFFFF);
                    useConditionText.setTextColor(0xFFFFFFFF);
                    titleText.setTextColor(0xFFFFFFFF);
                    checkBox.setBackgroundResource(R.drawable.lib_transaction_cart_cash_item_selector);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Regular-coupon reason row (kind 7): a non-selectable coupon with price parts around the
     * amount, threshold, title, scope, tips and time, the reason it cannot be used and, when
     * allowed, an add-on link.
     */
    public class CouponReasonViewHolder extends BaseViewHolder {
        TextView headPriceText;
        TextView tailPriceText;
        TextView typeText;
        TextView valueText;
        TextView fullAmountText;
        TextView timeText;
        TextView tipsText;
        TextView rightPriceText;
        TextView reasonText;
        TextView leftPriceText;
        TextView couponTitleText;
        TextView scopeText;
        TextView makeupText;

        public CouponReasonViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.discount_type_tv);
            leftPriceText = (TextView) itemView.findViewById(R.id.left_price_tv);
            rightPriceText = (TextView) itemView.findViewById(R.id.right_price_tv);
            headPriceText = (TextView) itemView.findViewById(R.id.head_price_tv);
            tailPriceText = (TextView) itemView.findViewById(R.id.tail_price_tv);
            valueText = (TextView) itemView.findViewById(R.id.discount_value);
            fullAmountText = (TextView) itemView.findViewById(R.id.courtesy_card_full_amount);
            couponTitleText = (TextView) itemView.findViewById(R.id.coupon_title_tv);
            scopeText = (TextView) itemView.findViewById(R.id.tv_coupon_scope);
            timeText = (TextView) itemView.findViewById(R.id.discount_time);
            tipsText = (TextView) itemView.findViewById(R.id.tips_tv);
            reasonText = (TextView) itemView.findViewById(R.id.discount_reason);
            makeupText = (TextView) itemView.findViewById(R.id.tv_goto_make_up);
        }

        /**
         * Reads the Option at position; apart from the reason and add-on handling, the layout
         * logic matches DiscountCouponViewHolder.bind, so the two must be changed together to keep
         * the layouts alike.
         */
        public void bind(final CouponReasonViewHolder holder, final int position) {
            final Option option = mData.get(position);
            //重置typeText的bottomMargin
            ViewGroup.MarginLayoutParams typeTextLayoutParams = (ViewGroup.MarginLayoutParams) typeText.getLayoutParams();
            // Reset first because the posted check below may have given this holder a 20 pixel
            // bottom margin during an earlier bind; without the reset a recycled row would keep
            // the shifted type label.
            typeTextLayoutParams.bottomMargin = 0;
            typeText.setLayoutParams(typeTextLayoutParams);
            if (!TextUtils.isEmpty(option.discountType)) {
                typeText.setVisibility(View.VISIBLE);
                // Type labels over 5 characters are cut to their first 5 plus "..."; for example,
                // "ABCDEFG" shows as "ABCDE...".
                if (option.discountType.length() > 5) {
                    String subDiscountTypeText = option.discountType.substring(0, 5) + "...";
                    typeText.setText(subDiscountTypeText);
                } else {
                    typeText.setText(option.discountType);
                }
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout, so
                // neighbouring views do not shift when there is no type.
                typeText.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(option.headPriceText)) {
                headPriceText.setVisibility(View.VISIBLE);
                headPriceText.setText(option.headPriceText);
            } else {
                headPriceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.tailPriceText)) {
                tailPriceText.setVisibility(View.VISIBLE);
                tailPriceText.setText(option.tailPriceText);
            } else {
                tailPriceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.leftPriceText)) {
                leftPriceText.setVisibility(View.VISIBLE);
                leftPriceText.setText(option.leftPriceText);
            } else {
                leftPriceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.rightPriceText)) {
                rightPriceText.setVisibility(View.VISIBLE);
                rightPriceText.setText(option.rightPriceText);
            } else {
                rightPriceText.setVisibility(View.GONE);
            }

            //head/tail PriceText全空时调整valueText的大小和margin
            boolean isSidesPriceTextEmpty = TextUtils.isEmpty(option.tailPriceText) && TextUtils.isEmpty(option.headPriceText);
            //基本设置
            valueText.setText(option.reduce);
            valueText.setTextSize(27);
            // The side texts' current params are edited in place and reapplied below so the new
            // margins take effect.
            ViewGroup.MarginLayoutParams rightLayoutParams = (ViewGroup.MarginLayoutParams) rightPriceText.getLayoutParams();
            ViewGroup.MarginLayoutParams leftLayoutParams = (ViewGroup.MarginLayoutParams) leftPriceText.getLayoutParams();
            // With both head and tail texts empty, the amount uses 27sp, the right text 15sp and
            // both side texts a 1dp bottom margin. Otherwise the amount drops to 15sp, the right
            // text to 12sp and the left margin to 0dp.
            if (isSidesPriceTextEmpty) {
                //ValueText为27sp时
                valueText.setTextSize(27);
                rightPriceText.setTextSize(15);
                rightLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
                leftLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
            } else {
                //ValueText为15sp时
                valueText.setTextSize(15);
                rightPriceText.setTextSize(12);
                rightLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
                leftLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 0);
            }
            // Reapplying the params is what makes the edited margins trigger a new layout.
            rightPriceText.setLayoutParams(rightLayoutParams);
            leftPriceText.setLayoutParams(leftLayoutParams);

            //最后一行是否被省略
            if (AppUtil.px2sp(AppUtil.getAppContext(), valueText.getTextSize()) == 27) {
                // Runs only when the size test above found 27sp, that is, when the large branch
                // was taken. The check is posted so it runs after layout, when the text layout can
                // report whether the last line was ellipsized; an ellipsized amount drops to 15sp
                // and the type label gets a 20 pixel bottom margin.
                valueText.post(new Runnable() {
                    @Override
                    public void run() {
                        // getLayout is null until the view has been laid out; in that case the
                        // amount keeps 27sp.
                        if (valueText != null && valueText.getLayout() != null) {
                            // A count above 0 on the last line means characters of the amount were
                            // replaced by an ellipsis.
                            int ellipsisCount = valueText.getLayout().getEllipsisCount(valueText.getLineCount() - 1);
                            if (ellipsisCount > 0) {
                                //展示为15sp时的样式
                                valueText.setTextSize(15);
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) typeText.getLayoutParams();
                                marginLayoutParams.bottomMargin = 20;
                                typeText.setLayoutParams(marginLayoutParams);
                            }
                        }
                    }
                });
            }

            // The threshold, title, tips and time lines below all collapse with GONE when their
            // text is empty.
            if (!TextUtils.isEmpty(option.fullThreshold)) {
                fullAmountText.setVisibility(View.VISIBLE);
                fullAmountText.setText(option.fullThreshold);
            } else {
                fullAmountText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.couponTitle)) {
                couponTitleText.setVisibility(View.VISIBLE);
                couponTitleText.setText(option.couponTitle);
            } else {
                couponTitleText.setVisibility(View.GONE);
            }

            // scopeText is always set and never hidden, so a null scope shows as empty text.
            scopeText.setText(option.scopeText);


            if (!TextUtils.isEmpty(option.tipsText)) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(option.tipsText);
            } else {
                tipsText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.useTimeText)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(option.useTimeText);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
            // Exposure event: trade_to_add is 1 when the row shows an unusable reason, and the
            // event then also carries the dialog's joined item ids.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("arg1", "trade_coupon");
            map.put("type", "1");
            if (!TextUtils.isEmpty(option.unableReason)) {
                map.put("trade_to_add", "1");
                // The cast fails when the row is hosted by any context other than
                // DiscountDialogActivity; the exception is swallowed and the event is sent without
                // itemId.
                try {
                    map.put("itemId", ((DiscountDialogActivity) itemView.getContext()).joinedItemIds);
                } catch (Exception e) {
                }
            } else {
                map.put("trade_to_add", "0");
            }
            WDUT.trackExposure(map);

            if (!TextUtils.isEmpty(option.unableReason)) {
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.reasonText.setLongClickable(false);
                // The reason line is rebuilt on every bind, so its label and content colours are
                // applied afresh to recycled rows.
                holder.reasonText.setText(buildUnableReason(option.unableReason, option.jumpTxt, option.jumpUrl));
                // The add-on link needs both the option's needMakeup flag and the adapter-wide
                // makeupEnabled, and it is only reachable when an unusable reason is shown.
                if (option.needMakeup && makeupEnabled) {
                    makeupText.setVisibility(View.VISIBLE);
                    makeupText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, String> clickMap = new HashMap<String, String>();
                            List<ItemInfo> items = null;
                            // Defaults used when the row is not inside DiscountDialogActivity: no
                            // item list, the click time as confirmTime, and no itemId in the click
                            // event.
                            long confirmTime = System.currentTimeMillis();
                            if (holder.itemView.getContext() instanceof DiscountDialogActivity) {
                                // Inside the dialog, items, confirmTime and item ids are read from
                                // it, and the dialog is finished before the add-on screen is
                                // started with its context.
                                items = ((DiscountDialogActivity) holder.itemView.getContext()).items;
                                ((DiscountDialogActivity) holder.itemView.getContext()).finish();
                                confirmTime = ((DiscountDialogActivity) holder.itemView.getContext()).confirmTime;
                                clickMap.put("itemId", ((DiscountDialogActivity) holder.itemView.getContext()).joinedItemIds);
                            }
                            // Passes the option's shop, coupon owner and coupon ids and its own
                            // id, along with the items and confirmTime.
                            AddOnItemFromOrderActivity.start(holder.itemView.getContext(), items,
                                    option.currentShopId, option.couponOwnerId, option.couponId,
                                    confirmTime,option.getId());
                            // The click event is committed after the add-on screen is started;
                            // outside the dialog its map is empty.
                            WDUT.commitClickEvent("trade_to_add", clickMap);
                        }
                    });
                } else {
                    makeupText.setVisibility(View.GONE);
                }
            } else {
                holder.reasonText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Regular-coupon selectable row (kind 8): same price layout, truncation and ellipsis handling
     * as CouponReasonViewHolder, with a checkbox and tap selection in place of a reason and an
     * add-on link.
     */
    public class DiscountCouponViewHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        TextView headPriceText;
        TextView tailPriceText;
        TextView typeText;
        TextView valueText;
        TextView fullAmountText;
        TextView timeText;
        TextView rightPriceText;
        TextView leftPriceText;
        TextView couponTitleText;
        TextView scopeText;
        TextView tipsText;
        AppCompatCheckBox checkBox;

        public DiscountCouponViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.discount_item);
            typeText = (TextView) itemView.findViewById(R.id.discount_type_tv);
            valueText = (TextView) itemView.findViewById(R.id.discount_value);
            leftPriceText = (TextView) itemView.findViewById(R.id.left_price_tv);
            rightPriceText = (TextView) itemView.findViewById(R.id.right_price_tv);
            headPriceText = (TextView) itemView.findViewById(R.id.head_price_tv);
            tailPriceText = (TextView) itemView.findViewById(R.id.tail_price_tv);
            fullAmountText = (TextView) itemView.findViewById(R.id.courtesy_card_full_amount);
            couponTitleText = (TextView) itemView.findViewById(R.id.coupon_title_tv);
            scopeText = (TextView) itemView.findViewById(R.id.tv_coupon_scope);
            tipsText = (TextView) itemView.findViewById(R.id.tips_tv);
            timeText = (TextView) itemView.findViewById(R.id.discount_time);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
        }

        public void bind(final DiscountCouponViewHolder holder, final int position) {
            // Exposure is sent on every bind with trade_to_add 0, since this row never shows an
            // unusable reason.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("arg1", "trade_coupon");
            map.put("type", "1");
            map.put("trade_to_add", "0");
            WDUT.trackExposure(map);
            final Option option = mData.get(position);
            //重置typeText的bottomMargin
            ViewGroup.MarginLayoutParams typeTextLayoutParams = (ViewGroup.MarginLayoutParams) typeText.getLayoutParams();
            // Clears a 20 pixel margin that an earlier posted ellipsis check may have left on this
            // recycled holder.
            typeTextLayoutParams.bottomMargin = 0;
            typeText.setLayoutParams(typeTextLayoutParams);
            if (!TextUtils.isEmpty(option.discountType)) {
                typeText.setVisibility(View.VISIBLE);
                if (option.discountType.length() > 5) {
                    String subDiscountTypeText = option.discountType.substring(0, 5) + "...";
                    typeText.setText(subDiscountTypeText);
                } else {
                    typeText.setText(option.discountType);
                }
            } else {
                typeText.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(option.headPriceText)) {
                headPriceText.setVisibility(View.VISIBLE);
                headPriceText.setText(option.headPriceText);
            } else {
                headPriceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.tailPriceText)) {
                tailPriceText.setVisibility(View.VISIBLE);
                tailPriceText.setText(option.tailPriceText);
            } else {
                tailPriceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.leftPriceText)) {
                leftPriceText.setVisibility(View.VISIBLE);
                leftPriceText.setText(option.leftPriceText);
            } else {
                leftPriceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.rightPriceText)) {
                rightPriceText.setVisibility(View.VISIBLE);
                rightPriceText.setText(option.rightPriceText);
            } else {
                rightPriceText.setVisibility(View.GONE);
            }

            //head/tail PriceText全空时调整valueText的大小和margin
            boolean isSidesPriceTextEmpty = TextUtils.isEmpty(option.tailPriceText) && TextUtils.isEmpty(option.headPriceText);
            //基本设置
            valueText.setText(option.reduce);
            valueText.setTextSize(27);
            ViewGroup.MarginLayoutParams rightLayoutParams = (ViewGroup.MarginLayoutParams) rightPriceText.getLayoutParams();
            ViewGroup.MarginLayoutParams leftLayoutParams = (ViewGroup.MarginLayoutParams) leftPriceText.getLayoutParams();
            // Same sizing rule as the reason row: with both head and tail empty the amount stays
            // at 27sp, otherwise it uses 15sp.
            if (isSidesPriceTextEmpty) {
                //ValueText为27sp时
                valueText.setTextSize(27);
                rightPriceText.setTextSize(15);
                rightLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
                leftLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
            } else {
                //ValueText为15sp时
                valueText.setTextSize(15);
                rightPriceText.setTextSize(12);
                rightLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
                leftLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 0);
            }
            rightPriceText.setLayoutParams(rightLayoutParams);
            leftPriceText.setLayoutParams(leftLayoutParams);

            //最后一行是否被省略
            if (AppUtil.px2sp(AppUtil.getAppContext(), valueText.getTextSize()) == 27) {
                // Posted so the last-line ellipsis count is read after layout; an ellipsized 27sp
                // amount shrinks to 15sp and pushes the type label up by 20 pixels.
                valueText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (valueText != null && valueText.getLayout() != null) {
                            int ellipsisCount = valueText.getLayout().getEllipsisCount(valueText.getLineCount() - 1);
                            if (ellipsisCount > 0) {
                                //展示为15sp时的样式
                                valueText.setTextSize(15);
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) typeText.getLayoutParams();
                                marginLayoutParams.bottomMargin = 20;
                                typeText.setLayoutParams(marginLayoutParams);
                            }
                        }
                    }
                });
            }

            if (!TextUtils.isEmpty(option.fullThreshold)) {
                fullAmountText.setVisibility(View.VISIBLE);
                fullAmountText.setText(option.fullThreshold);
            } else {
                fullAmountText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.couponTitle)) {
                couponTitleText.setVisibility(View.VISIBLE);
                couponTitleText.setText(option.couponTitle);
            } else {
                couponTitleText.setVisibility(View.GONE);
            }

            scopeText.setText(option.scopeText);


            if (!TextUtils.isEmpty(option.tipsText)) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(option.tipsText);
            } else {
                tipsText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.useTimeText)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(option.useTimeText);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
            checkBox.setEnabled(true);
            // A checked option becomes the adapter's selectedOption as soon as it is bound.
            if (option.getIsChecked() == 1) {
                selectedOption = option;
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Tapping anywhere on the row selects this bind's option at this bind's position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(option, position);
                }
            });

        }
    }

    /**
     * Old-style reason row (kind 6): title, expiry and reason, with the checkbox disabled and no
     * click listener, so the row cannot be selected.
     */
    public class OldDiscountReasonViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView reasonText;
        TextView timeText;
        AppCompatCheckBox checkBox;
        RelativeLayout itemLayout;

        public OldDiscountReasonViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.discount_time);
            reasonText = (TextView) itemView.findViewById(R.id.discount_reason);
            titleText = (TextView) itemView.findViewById(R.id.discount_value);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.discount_item);
        }

        public void bind(final OldDiscountReasonViewHolder holder, final int position) {

            final Option option = mData.get(position);

            if (!TextUtils.isEmpty(option.getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(option.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(option.endTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                // The end time is followed by a fixed suffix; an empty endTime hides the line.
                holder.timeText.setText(option.endTime + "过期");
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.unableReason)) {
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.reasonText.setLongClickable(false);
                holder.reasonText.setText(buildUnableReason(option.unableReason, option.jumpTxt, option.jumpUrl));
            } else {
                holder.reasonText.setVisibility(View.GONE);
            }

            // Disabled on every bind so this row never toggles.
            checkBox.setEnabled(false);

        }
    }

    /**
     * Old-style selectable row (kind 5): a title coloured by usability, a time line and an
     * optional reason, with tap selection.
     */
    public class OldDiscountViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView timeText;
        TextView reasonText;
        AppCompatCheckBox checkBox;
        RelativeLayout itemLayout;

        public OldDiscountViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.discount_time);
            reasonText = (TextView) itemView.findViewById(R.id.discount_reason);
            titleText = (TextView) itemView.findViewById(R.id.discount_value);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.discount_item);
        }

        public void bind(final OldDiscountViewHolder holder, final int position) {
            final Option option = mData.get(position);

            if (!TextUtils.isEmpty(option.getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(option.getTitle());
                // isDiscountLine 0 greys the title, and any other value makes it red;
                // getDefItemViewType never remaps kind 5, so such rows keep this layout.
                if (option.isDiscountLine == 0) {
                    holder.titleText.setTextColor(Color.DKGRAY);
                } else {
                    holder.titleText.setTextColor(0xFFF2263F);
                }

            } else {
                holder.titleText.setVisibility(View.GONE);
            }

            // desc takes priority over endTime, and the line is hidden only when both are empty.
            if (!TextUtils.isEmpty(option.desc)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(option.desc);
            } else if (!TextUtils.isEmpty(option.endTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(option.endTime + "过期");
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(option.unableReason)) {
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.reasonText.setLongClickable(false);
                holder.reasonText.setText(buildUnableReason(option.unableReason, option.jumpTxt, option.jumpUrl));
            } else {
                holder.reasonText.setVisibility(View.GONE);
            }

            checkBox.setEnabled(true);
            if (option.getIsChecked() == 1) {
                // As in the other selectable rows, binding a checked option sets the adapter's
                // selectedOption.
                selectedOption = option;
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(option, position);
                }
            });


        }
    }

    /**
     * Product-image strip (kind 0): shows the option's unableReason as a title above a horizontal
     * row of item images.
     */
    public class DiscountItemsViewHolder extends BaseViewHolder {

        private LinearLayout imageContainer;
        private HorizontalScrollView scrollView;
        private TextView titleText;

        public DiscountItemsViewHolder(View itemView) {
            super(itemView);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.content_imgs);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.img_scrollView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }

        public void bind(final int position) {
            final Option option = mData.get(position);
            // Clearing first is needed because a recycled holder still holds the previous row's
            // images; without it images would accumulate on every rebind.
            imageContainer.removeAllViews();
            titleText.setText(option.unableReason);
            // An empty or null image list hides the whole scroll view while the title stays
            // visible.
            if (!CollectionUtil.isEmpty(option.itemImgs)) {
                scrollView.setVisibility(View.VISIBLE);
                for (String imgUrl : option.itemImgs) {
                    imageContainer.addView(createImageView(imgUrl));
                }
            } else {
                scrollView.setVisibility(View.GONE);
            }
        }

        /**
         * Each image is a 64dp square with a 5dp gap to its right and 3dp rounded corners, and
         * loads from imgUrl.
         */
        private View createImageView(String imgUrl) {
            WDImageView imageView = new WDImageView(itemView.getContext());
            imageView.load(imgUrl);
            int imgWidth = DensityUtils.dip2px(itemView.getContext(), 64);
            int imgRightMargin = DensityUtils.dip2px(itemView.getContext(), 5);
            int imgCornerRadius = DensityUtils.dip2px(itemView.getContext(), 3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            params.rightMargin = imgRightMargin;
            imageView.setLayoutParams(params);
            imageView.setCornersRadius(imgCornerRadius);
            return imageView;
        }
    }

    /**
     * Cash-coupon reason row (kind 4): amount, time, scope and threshold as in
     * DiscountListViewHolder, plus the unusable reason and an optional add-on link; it has no
     * checkbox and no selection.
     */
    public class DiscountReasonViewHolder extends BaseViewHolder {
        TextView moneyFlagText;
        TextView titleText;
        TextView valueText;
        TextView timeText;
        TextView useConditionText;
        TextView reasonText;
        TextView makeupText;

        public DiscountReasonViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.discount_time);
            reasonText = (TextView) itemView.findViewById(R.id.discount_reason);
            moneyFlagText = (TextView) itemView.findViewById(R.id.tv_money_flag);
            // Price typeface is applied once here to both the currency flag and the amount.
            moneyFlagText.setTypeface(AppUtil.getmPriceTypeface());
            valueText = (TextView) itemView.findViewById(R.id.discount_value);
            valueText.setTypeface(AppUtil.getmPriceTypeface());
            useConditionText = (TextView) itemView.findViewById(R.id.tv_use_condition);
            titleText = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            makeupText = (TextView) itemView.findViewById(R.id.tv_goto_make_up);
        }

        public void bind(final DiscountReasonViewHolder holder, final int position) {
            final Option option = mData.get(position);
            // Random-amount coupons show a range, for example "5-20" for minAmount 5 and maxAmount
            // 20.
            if (option.isRandom == 1) {
                holder.valueText.setText(option.minAmount + "-" + option.maxAmount);
            } else {
                holder.valueText.setText(option.reduce);
            }

            if (!TextUtils.isEmpty(option.useTimeText)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(option.useTimeText);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            titleText.setText(option.scopeText);

            if (!TextUtils.isEmpty(option.fullThreshold)) {
                useConditionText.setVisibility(View.VISIBLE);
                useConditionText.setText(option.fullThreshold);
            } else {
                useConditionText.setVisibility(View.GONE);
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("arg1", "trade_coupon");
            map.put("type", "1");
            // trade_to_add is 1 when a reason is shown; the item ids are added only when the host
            // is DiscountDialogActivity.
            if (!TextUtils.isEmpty(option.unableReason)) {
                map.put("trade_to_add", "1");
                // A failed cast is swallowed, so the exposure is still sent, just without itemId.
                try {
                    map.put("itemId", ((DiscountDialogActivity) itemView.getContext()).joinedItemIds);
                } catch (Exception e) {
                }
            } else {
                map.put("trade_to_add", "0");
            }
            WDUT.trackExposure(map);

            if (!TextUtils.isEmpty(option.unableReason)) {
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.reasonText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.reasonText.setLongClickable(false);
                holder.reasonText.setText(buildUnableReason(option.unableReason, option.jumpTxt, option.jumpUrl));
                // Both the option's needMakeup and the adapter's makeupEnabled must be true for
                // the add-on link to appear.
                if (option.needMakeup && makeupEnabled) {
                    makeupText.setVisibility(View.VISIBLE);
                    makeupText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, String> clickMap = new HashMap<String, String>();
                            List<ItemInfo> items = null;
                            // Outside the dialog, the add-on screen gets null items and the click
                            // time, and the click event gets no itemId.
                            long confirmTime = System.currentTimeMillis();
                            if (holder.itemView.getContext() instanceof DiscountDialogActivity) {
                                items = ((DiscountDialogActivity) holder.itemView.getContext()).items;
                                ((DiscountDialogActivity) holder.itemView.getContext()).finish();
                                confirmTime = ((DiscountDialogActivity) holder.itemView.getContext()).confirmTime;
                                clickMap.put("itemId", ((DiscountDialogActivity) holder.itemView.getContext()).joinedItemIds);
                            }
                            // Started after the dialog has been finished, using the same context,
                            // with the option's shop, coupon owner, coupon and own ids.
                            AddOnItemFromOrderActivity.start(holder.itemView.getContext(), items,
                                    option.currentShopId, option.couponOwnerId, option.couponId,
                                    confirmTime,option.getId());
                            WDUT.commitClickEvent("trade_to_add", clickMap);

                        }
                    });
                } else {
                    makeupText.setVisibility(View.GONE);
                }
            } else {
                holder.reasonText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Kind 2 row, used for stored kind 1 options whose isDiscountLine is 0: it shows only a title
     * and a checkbox, yet the checkbox is enabled and tapping selects the option like the other
     * selectable rows.
     */
    public class UnusableDiscountViewHolder extends BaseViewHolder {
        TextView titleText;
        AppCompatCheckBox checkBox;

        public UnusableDiscountViewHolder(View itemView) {
            super(itemView);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.discount_select);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }

        public void bind(final int position) {
            final Option option = mData.get(position);

            checkBox.setEnabled(true);
            if (option.getIsChecked() == 1) {
                selectedOption = option;
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(option, position);
                }
            });
            // An empty title leaves the text view unchanged from its previous bind.
            if (!TextUtils.isEmpty(option.getTitle())) {
                titleText.setText(option.getTitle());
            }
        }
    }

    /**
     * Header row (kind 3) with no data to bind; bindViewHolder skips it.
     */
    public class UndiscountTitleViewHolder extends BaseViewHolder {

        public UndiscountTitleViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Returns the option last set by selectItem or by binding a checked row; it is null until
     * either has happened.
     */
    public Option getSelectedOption() {
        return selectedOption;
    }

    /**
     * Shared by all selectable holders and by selectItem; options are compared by getId, not by
     * reference.
     */
    private Option selectedOption;

    /**
     * Tapping the already selected option returns early, so a row cannot be deselected by tapping
     * it again; getId must not be null.
     */
    private void selectItem(Option option, int index) {
        if (selectedOption == null || !option.getId().equals(selectedOption.getId())) {
            selectedOption = option;
        } else {
            return;
        }

        // Only the first checked option is cleared, which keeps a single selection as long as at
        // most one option was checked beforehand.
        for (Option option1 : mData) {
            if (option1.getIsChecked() == 1) {
                option1.setIsChecked(0);
                break;
            }
        }
        // index is the position captured at bind time and must still point at option.
        this.mData.get(index).setIsChecked(1);

        // A full refresh rebinds every row so the old and new checkboxes redraw, and the holders
        // reassign selectedOption from the flags.
        notifyDataSetChanged();

        // The listener is optional; it runs after the flags and selectedOption are updated, so it
        // can read getSelectedOption.
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Set through setListener; when null, selections are not reported.
     */
    SelectionListener listener;

    public void setListener(SelectionListener selectionListener) {
        listener = selectionListener;
    }

    /**
     * Callback with no arguments; receivers read the new choice from getSelectedOption.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

}
