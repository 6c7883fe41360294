/*
 * Binds one shop's footer section on an order-confirmation list: express fee, freight-insurance
 * entry, total price, buyer message, payment-agreement switch, invoice, delivery type,
 * period-delivery text and expected delivery time. bind picks a ShopInfo by index and writes the
 * user's choices back into it (waiMaiExpectTime, periodExpectTime, localTimeSelected fields). It
 * also writes into the caller's messages and payTypeMap, and into static maps keyed by the shop's
 * curShopId, so choices survive view recycling. Time rows open TimeSelectedDialogFragment, whose
 * listener updates the maps, the label and the ShopInfo together. Payment switches update
 * payTypeMap and then hand off to the callback so the caller can refresh.
 */
package transaction.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.dialog.ExpressInsuranceDialogActivity;
import com.jalnelix.transaction.dialog.SelectDeliverTypeDialogActivity;
import com.jalnelix.transaction.dialog.TimeSelectedDialogFragment;
import com.jalnelix.transaction.order.OrderAdapter;
import com.jalnelix.transaction.order.WriteInvoiceItemView;
import com.jalnelix.transaction.util.DeliveryTimeUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.Express;
import com.jalnelix.transaction.vap.buy.model.ExpressTypeData;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set on every bind; click listeners created in bind read this field when they fire, so after
     * a rebind they act on the newly bound shop.
     */
    private ShopInfo shopInfo;

    public TextView priceIntView;
    public TextView priceDecView;
    public TextView payAgreementView;
    public TextView switchPayView;
    public RelativeLayout deliverContentLayout;
    public RelativeLayout periodDeliverLayout;
    public TextView periodDescView;
    public TextView periodStartView;

    public LinearLayout agreementLayout;

    public TextView selectedDeliveryTypeView;

    public RelativeLayout deliveryTimeLayout;


    public TextView deliveryTitleView;
    public TextView deliveryTimeView;

    /**
     * Type of the last entry in expressTypes whose selected flag is 1; it picks which period map
     * (type 8 or 16) holds the per-shop period slot. If no entry is selected, the value from an
     * earlier bind is kept.
     */
    private int selectedExpressType;

    public TextView deliveryPriceView;

    // 默认选中时间
    public static Map<String, Long> selectedDays = new HashMap<>();
    // 时间默认为null
    public static Map<String, String> selectedTimes = new HashMap<>();
    // 每期配送按照type存储时间段
    public static Map<String, String> periodTimesByType8 = new HashMap<>();
    /**
     * All four maps are static and keyed by ShopBase.curShopId, so they are shared by every holder
     * instance and outlive rebinding. selectedDays holds a day timestamp taken from
     * DeliveryTimeUtil.getAvailableDays, and selectedTimes holds a time-slot string for that day.
     */
    public static Map<String, String> periodTimesByType16 = new HashMap<>();

    public ContentBoldEditTextView messageView;

    /**
     * Kept so bind can detach the previous watcher; without that, a recycled holder would also
     * keep writing edits under the shop index of its earlier binding.
     */
    private TextWatcher messageWatcher;

    public WriteInvoiceItemView invoiceView;

    // 物流险
    public LinearLayout freightInsuranceLayout;
    public TextView freightInsuranceTitleView;
    public TextView freightInsuranceDescView;

    /**
     * Looks up all child views once per holder; the two price views get the shared price typeface
     * so the integer and decimal parts match.
     */
    public DeliveryViewHolder(View itemView) {
        super(itemView);
        deliverContentLayout = (RelativeLayout) itemView.findViewById(R.id.deliver_content);
        selectedDeliveryTypeView = (TextView) itemView.findViewById(R.id.tv_selected_delivery_type );
        periodDeliverLayout = (RelativeLayout) itemView.findViewById(R.id.period_deliver_content);
        periodDescView = (TextView) itemView.findViewById(R.id.period_desc_tv );
        periodStartView = (TextView) itemView.findViewById(R.id.period_start_tv );
        deliveryTimeLayout = (RelativeLayout) itemView.findViewById(R.id.delivery_time_content);
        deliveryTitleView = (TextView) itemView.findViewById(R.id.tv_delivery_title);
        deliveryTimeView = (TextView) itemView.findViewById(R.id.tv_delivery_time);
        deliveryPriceView = (TextView) itemView.findViewById(R.id.delivery_price);
        messageView = (ContentBoldEditTextView) itemView.findViewById(R.id.msg_leave);
        payAgreementView = (TextView) itemView.findViewById(R.id.pay_agreement);
        switchPayView = (TextView) itemView.findViewById(R.id.switch_pay);
        agreementLayout = (LinearLayout) itemView.findViewById(R.id.agreement_layout);

        priceIntView = (TextView) itemView.findViewById(R.id.price_total_int);
        priceIntView.setTypeface(AppUtil.getmPriceTypeface());
        priceDecView = (TextView) itemView.findViewById(R.id.price_total_dec);
        priceDecView.setTypeface(AppUtil.getmPriceTypeface());
        invoiceView = (WriteInvoiceItemView) itemView.findViewById(R.id.write_invoice);

        freightInsuranceLayout = (LinearLayout) itemView.findViewById(R.id.freight_insuranc_content);
        freightInsuranceTitleView = (TextView) itemView.findViewById(R.id.freight_insuranc_title_tv);
        freightInsuranceDescView = (TextView) itemView.findViewById(R.id.freight_insuranc_desc_tv);
    }

    /**
     * shopIndex must parse as an int that is a valid index into shopInfoList, and expressTypes
     * must be non-null. The localTimeSelectedPositionInAdapter argument is stored on the shop only
     * when a time still has to be picked.
     */
    public void bind(final List<ShopInfo> shopInfoList,
                     final String shopIndex,
                     final SparseArray<String> messages,
                     final SimpleArrayMap<String, Integer> payTypeMap,
                     final SimpleArrayMap<String, Integer> payFlagMap,
                     Map<String, String> writeInvoiceData,
                     final OrderAdapter.OrderCallback callback,
                     final ConfirmOrderRespProxyDTO.FlagInfo flagInfo,
                     final List<ExpressTypeData.ExpressType> expressTypes,
                     final int localTimeSelectedPositionInAdapter) {
        // Scans the whole list without breaking, so if several types are marked selected the last
        // one wins.
        for (int i = 0; i < expressTypes.size(); i++) {
            if (expressTypes.get(i).selected == 1) {
                selectedExpressType = expressTypes.get(i).type;
            }
        }

        // Integer.parseInt throws NumberFormatException for a non-numeric index; the same parse is
        // repeated inside the message watcher.
        shopInfo = shopInfoList.get(Integer.parseInt(shopIndex));

        // 普通快递
        List<Express> expressList = shopInfo.getExpressList();
        // Only the first express entry is shown; with a null or empty list, deliveryPriceView
        // keeps whatever text it had before.
        if (expressList != null && expressList.size() > 0) {
            Express express = expressList.get(0);

            // Exact string comparison: only "0.00" shows the express name. A fee of "12.50" shows
            // the currency string followed by "12.50", and "0" or "0.0" also take that path.
            if (express.getExpressFee().equals("0.00")) {                       //快递费为0.00时，只显示快递的名字，如包邮
                deliveryPriceView.setText(express.getExpressName());
            } else {
                deliveryPriceView.setText(itemView.getContext().getResources().getString(R.string.lib_transaction_yuan)+ express.getExpressFee());
            }
        }

        //物流险
        if (shopInfo.expressInsurance != null){
            freightInsuranceLayout.setVisibility(View.VISIBLE);
            freightInsuranceTitleView.setText(shopInfo.expressInsurance.title);
            freightInsuranceDescView.setText(shopInfo.expressInsurance.desc);
            // The click listener is attached only when a URL is present; the URL travels to the
            // dialog activity as the "url" extra.
            if (!TextUtils.isEmpty(shopInfo.expressInsurance.url)){
                freightInsuranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the activity only from an Activity context, since a non-Activity
                        // context would need FLAG_ACTIVITY_NEW_TASK to launch it.
                        if (itemView.getContext() instanceof Activity){
                            Intent intent = new Intent(view.getContext(), ExpressInsuranceDialogActivity.class);
                            intent.putExtra("url", shopInfo.expressInsurance.url);
                            itemView.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }else{
            freightInsuranceLayout.setVisibility(View.GONE);
        }

        // Total price and the points amount share the two price views; see setPrice for how the
        // string is split.
        setPrice(shopInfo.getTotalPayPrice(), shopInfo.totalVjifen);

        // Detaches the watcher from the previous bind before adding a fresh one, so exactly one
        // watcher is active per holder.
        if (messageWatcher != null) {
            messageView.removeTextChangedListener(messageWatcher);
        }
        messageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable t) {
                // Runs after every edit and overwrites the message stored for this shop index, so
                // messages always holds the latest full text.
                messages.put(Integer.parseInt(shopIndex), t.toString());
            }
        };
        messageView.addTextChangedListener(messageWatcher);
        messageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 超过3行时屏蔽父布局的滑动
                if (messageView.getLineCount() > 3) {
                    // Once the message exceeds three lines, the parent list is told not to steal
                    // the gesture so the field can scroll its own text; returning false still lets
                    // the field handle the touch normally.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click only reports an analytics event tagged with this shop's id; focus and
                // editing are left to the view.
                HashMap<String, String> params = new HashMap<>();
                String shopId = shopInfo.getShopBase().getShopId();
                params.put("shop_id", shopId);
                TransactionUtil.commitClickEvent("trade_message",params);
            }
        });
        if (shopInfoList != null && shopInfoList.size() > 0) {
            // The payment-agreement row is driven per shop id through the two maps; see
            // bindPayAgreement.
            bindPayAgreement(shopInfo.getShopBase().getShopId(),
                    shopInfo.getShopBase().getCanSwitchPay(), callback,
                    payTypeMap, payFlagMap);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }


        // A null invoice map hides the invoice row; otherwise the data is handed to the view on
        // every bind.
        if (writeInvoiceData != null) {
            invoiceView.setVisibility(View.VISIBLE);
            invoiceView.setData(writeInvoiceData);
        } else {
            invoiceView.setVisibility(View.GONE);
        }

        // The delivery-type row is hidden for single-shop orders and when the shop has no type
        // list.
        if (shopInfoList.size() == 1 || shopInfo.express_types == null
                || CollectionUtil.isEmpty(shopInfo.express_types.type_list)) {
            deliverContentLayout.setVisibility(View.GONE);
        } else {
            deliverContentLayout.setVisibility(View.VISIBLE);
            // Shows the description of the first type marked selected; if none is marked, the
            // label is set to an empty string.
            String selectedType = "";
            for (ExpressTypeData.ExpressType expressType : shopInfo.express_types.type_list) {
                if (expressType.selected == 1) {
                    selectedType = expressType.desc;
                    break;
                }
            }

            selectedDeliveryTypeView.setText(selectedType);


            deliverContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), SelectDeliverTypeDialogActivity.class);
                    // The data is handed over through a static field set just before the activity
                    // starts, so the activity can read it on creation without serialising it into
                    // the intent.
                    SelectDeliverTypeDialogActivity.expressTypeData = shopInfo.express_types;
                    itemView.getContext().startActivity(intent);

                    WDUT.commitClickEvent("city_distribution");
                }
            });
        }

        // The period section is hidden only when both texts are empty; each text view is then
        // shown or hidden on its own.
        if (TextUtils.isEmpty(shopInfo.periodDesc) && TextUtils.isEmpty(shopInfo.periodDeliveryDesc)) {
            periodDeliverLayout.setVisibility(View.GONE);
        } else {
            periodDeliverLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(shopInfo.periodDesc)) {
                periodDescView.setVisibility(View.VISIBLE);
                periodDescView.setText(shopInfo.periodDesc);
            } else {
                periodDescView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(shopInfo.periodDeliveryDesc)) {
                periodStartView.setVisibility(View.VISIBLE);
                periodStartView.setText(shopInfo.periodDeliveryDesc);
            } else {
                periodStartView.setVisibility(View.GONE);
            }
        }

        // curShopId is the key into every static selection map, so selections follow the shop
        // rather than the adapter position.
        final String shopKey = shopInfo.getShopBase().curShopId;

        // The time row appears only when the order has several shops or is a period buy, and the
        // shop has delivery data with timeDeliverySwitch equal to 1. Period buys use a per-period
        // slot instead of a day plus slot.
        if ((shopInfoList.size() > 1 || isPeriodBuy(flagInfo)) && shopInfo.shopDelivery != null && shopInfo.shopDelivery.timeDeliverySwitch == 1) {
            deliveryTimeLayout.setVisibility(View.VISIBLE);
            if (!isPeriodBuy(flagInfo)) {
                deliveryTitleView.setText("送达时间");

                // One reference time is captured and also passed to the dialog as selectTimeStamp,
                // so the dialog computes slots against the same moment as the day list built here.
                final Long nowMillis = System.currentTimeMillis();
                final ArrayList<Long> dayList = DeliveryTimeUtil.getAvailableDays(shopInfo.getShopDelivery(), nowMillis);

                // When no day is stored yet for this shop, the first available day becomes the
                // default; an earlier stored day is kept even if it is no longer in dayList.
                if (selectedDays.get(shopKey) == null && dayList != null && dayList.size() > 0) {
                    selectedDays.put(shopKey, dayList.get(0));
                }

                // No stored day and no available day means nothing can be chosen; the expected
                // time is cleared and a tap only shows a toast.
                if (selectedDays.get(shopKey) == null) {
                    deliveryTimeView.setText("暂无可选时间段");
                    shopInfo.waiMaiExpectTime = "";
                    deliveryTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TransactionUtil.showToast("当前没有可选的送达时间");
                        }
                    });
                } else if (shopInfo.shopDelivery.fillTimeType == 0 || !TextUtils.isEmpty(selectedTimes.get(shopKey))) {
                    // 有默认值
                    if (TextUtils.isEmpty(selectedTimes.get(shopKey))) {
                        // Reached when fillTimeType is 0 (a default is allowed) or a slot is
                        // already stored. With no stored slot, the first slot of the chosen day
                        // becomes the default; if that day has no slots, selectedTimes stays empty
                        // for this shop.
                        List<String> timeQuantums = DeliveryTimeUtil.getAvailableTimeQuantums(shopInfo.getShopDelivery(), selectedDays.get(shopKey), nowMillis);
                        if (timeQuantums != null && timeQuantums.size() > 0) {
                            selectedTimes.put(shopKey, timeQuantums.get(0));
                        }
                    }
                    deliveryTimeView.setTextColor(Color.parseColor("#333333"));
                    deliveryTimeView.setTypeface(FontUtils.getBoldFontTypeFace());
                    // The label uses formatDayLabel while the submitted waiMaiExpectTime uses
                    // formatDate; both join the day and the slot with one space.
                    deliveryTimeView.setText(DeliveryTimeUtil.formatDayLabel(selectedDays.get(shopKey)) + " " + selectedTimes.get(shopKey));
                    shopInfo.waiMaiExpectTime = DeliveryTimeUtil.formatDate(selectedDays.get(shopKey)) + " " + selectedTimes.get(shopKey);

                    // Opens the dialog preselected with the stored day and slot; the same dayList
                    // and nowMillis from this bind are passed so the choices match the label.
                    deliveryTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TimeSelectedDialogFragment timeSelectedDialogFragment = new TimeSelectedDialogFragment();
                            Bundle args = new Bundle();
                            args.putLong("selectTimeStamp", nowMillis);
                            args.putSerializable("shopDelivery", shopInfo.getShopDelivery());
                            args.putSerializable("selectDays", dayList);
                            args.putLong("selectDay", selectedDays.get(shopKey));
                            args.putBoolean("showDayInfo", true);
                            args.putString("selectTime", selectedTimes.get(shopKey));
                            timeSelectedDialogFragment.setArguments(args);
                            timeSelectedDialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(Long timeStamp, String time, String confirmTime, String period) {
                                    // A selection updates both static maps and the label.
                                    // waiMaiExpectTime is set to the dialog's period value rather
                                    // than rebuilt from formatDate.
                                    selectedDays.put(shopKey, timeStamp);
                                    selectedTimes.put(shopKey, time);
                                    String data = DeliveryTimeUtil.formatDayLabel(timeStamp) + " " + selectedTimes.get(shopKey);
                                    deliveryTimeView.setText(data);
                                    if (shopInfo != null) {
                                        shopInfo.waiMaiExpectTime = period;
                                    }
                                }
                            });
                            BaseDialogFragment.showDialog(timeSelectedDialogFragment, deliveryTimeLayout.getContext());
                        }
                    });
                } else {
                    // 没有默认值
                    shopInfo.localTimeSelectedPositionInAdapter = localTimeSelectedPositionInAdapter;
                    // Records this row's adapter position and view on the shop so other code can
                    // locate the unfilled time row; both selection listeners reset the position to
                    // -1 once a time is picked.
                    shopInfo.localTimeSelectedView = deliveryTimeLayout;
                    // Grey normal text marks the placeholder; the selection listener switches to
                    // dark bold, matching the filled state above.
                    deliveryTimeView.setTextColor(Color.parseColor("#C0C0C0"));
                    deliveryTimeView.setTypeface(FontUtils.getNormalFontTypeFace());
                    deliveryTimeView.setText("请选择期望送达的时间");
                    deliveryTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TimeSelectedDialogFragment timeSelectedDialogFragment = new TimeSelectedDialogFragment();
                            Bundle args = new Bundle();
                            args.putLong("selectTimeStamp", nowMillis);
                            args.putSerializable("shopDelivery", shopInfo.getShopDelivery());
                            args.putSerializable("selectDays", dayList);
                            args.putBoolean("showDayInfo", true);
                            // A stored day and slot are passed as preselection only when a slot
                            // exists; otherwise the dialog opens with no preselected day or slot.
                            if (!TextUtils.isEmpty(selectedTimes.get(shopKey))) {
                                args.putLong("selectDay", selectedDays.get(shopKey));
                                args.putString("selectTime", selectedTimes.get(shopKey));
                            }
                            timeSelectedDialogFragment.setArguments(args);
                            timeSelectedDialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(Long timeStamp, String time, String confirmTime, String period) {
                                    selectedDays.put(shopKey, timeStamp);
                                    selectedTimes.put(shopKey, time);
                                    shopInfo.localTimeSelectedPositionInAdapter = -1;
                                    String data = DeliveryTimeUtil.formatDayLabel(timeStamp) + " " + selectedTimes.get(shopKey);
                                    deliveryTimeView.setTextColor(Color.parseColor("#333333"));
                                    deliveryTimeView.setTypeface(FontUtils.getBoldFontTypeFace());
                                    deliveryTimeView.setText(data);
                                    if (shopInfo != null) {
                                        shopInfo.waiMaiExpectTime = period;
                                    }
                                }
                            });
                            BaseDialogFragment.showDialog(timeSelectedDialogFragment, deliveryTimeLayout.getContext());
                        }
                    });
                }
            } else {
                // 每期配送
                deliveryTitleView.setText("每期配送时段");
                // Period-buy branch: a default is used when fillTimeType is 0 or a slot is already
                // stored for this shop under the current express type. Express types other than 8
                // and 16 never have a stored slot, so they reach this branch only through
                // fillTimeType 0.
                if (shopInfo.shopDelivery.fillTimeType == 0 ||
                        (selectedExpressType == 8 && !TextUtils.isEmpty(periodTimesByType8.get(shopKey)))
                        || (selectedExpressType == 16 && !TextUtils.isEmpty(periodTimesByType16.get(shopKey)))) {
                    String timeQuantum = null;
                    if (selectedExpressType == 8) {
                        timeQuantum = periodTimesByType8.get(shopKey);
                    } else if (selectedExpressType == 16) {
                        timeQuantum = periodTimesByType16.get(shopKey);
                    }
                    // With no stored slot, the shop's first timeQuantum is used, and
                    // periodExpectTime is set to it immediately.
                    if (TextUtils.isEmpty(timeQuantum) && shopInfo.getShopDelivery().timeQuantumList != null && shopInfo.getShopDelivery().timeQuantumList.size() > 0) {
                        timeQuantum = shopInfo.getShopDelivery().timeQuantumList.get(0);
                    }
                    shopInfo.periodExpectTime = timeQuantum;
                    deliveryTimeView.setText("每期" + timeQuantum);

                    // A final copy is needed for the anonymous listener; it fixes the preselected
                    // slot to the value shown at bind time.
                    final String curTimeQuantum = timeQuantum;
                    deliveryTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TimeSelectedDialogFragment timeSelectedDialogFragment = new TimeSelectedDialogFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("shopDelivery", shopInfo.getShopDelivery());
                            args.putBoolean("showDayInfo", false);
                            args.putString("selectTime", curTimeQuantum);
                            timeSelectedDialogFragment.setArguments(args);
                            timeSelectedDialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(Long timeStamp, String time, String confirmTime, String period) {
                                    // selectedExpressType is read when the selection arrives, so
                                    // the slot is stored under whichever type the latest bind
                                    // recorded. For other types, only the label and
                                    // periodExpectTime change.
                                    if (selectedExpressType == 8) {
                                        periodTimesByType8.put(shopKey, time);
                                    } else if (selectedExpressType == 16) {
                                        periodTimesByType16.put(shopKey, time);
                                    }
                                    String data = "每期" + time;
                                    deliveryTimeView.setText(data);
                                    if (shopInfo != null) {
                                        shopInfo.periodExpectTime = time;
                                    }
                                }
                            });
                            BaseDialogFragment.showDialog(timeSelectedDialogFragment, deliveryTimeLayout.getContext());
                        }
                    });
                } else {
                    // 没有默认值
                    shopInfo.localTimeSelectedView = deliveryTimeLayout;
                    // As in the non-period branch, the position and view mark this row as still
                    // needing a choice until a slot is picked.
                    shopInfo.localTimeSelectedPositionInAdapter = localTimeSelectedPositionInAdapter;
                    deliveryTimeView.setText("请选择期望送达的时间");
                    deliveryTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TimeSelectedDialogFragment timeSelectedDialogFragment = new TimeSelectedDialogFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("shopDelivery", shopInfo.getShopDelivery());
                            args.putBoolean("showDayInfo", false);
                            // Preselects any slot stored for the current express type; for other
                            // types no selectTime argument is set.
                            if (selectedExpressType == 8) {
                                args.putString("selectTime", periodTimesByType8.get(shopKey));
                            } else if (selectedExpressType == 16) {
                                args.putString("selectTime", periodTimesByType16.get(shopKey));
                            }
                            timeSelectedDialogFragment.setArguments(args);
                            timeSelectedDialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(Long timeStamp, String time, String confirmTime, String period) {
                                    if (selectedExpressType == 8) {
                                        periodTimesByType8.put(shopKey, time);
                                    } else if (selectedExpressType == 16) {
                                        periodTimesByType16.put(shopKey, time);
                                    }
                                    String data = "每期" + time;
                                    deliveryTimeView.setText(data);
                                    if (shopInfo != null) {
                                        shopInfo.periodExpectTime = time;
                                        shopInfo.localTimeSelectedPositionInAdapter = -1;
                                    }
                                }
                            });
                            BaseDialogFragment.showDialog(timeSelectedDialogFragment, deliveryTimeLayout.getContext());
                        }
                    });
                }
            }
        } else {
            deliveryTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否是每期购
     */
    private boolean isPeriodBuy(ConfirmOrderRespProxyDTO.FlagInfo flagInfo) {
        // A null flagInfo counts as not a period buy, so callers can pass null safely.
        return flagInfo != null && flagInfo.periodBuy == 1;
    }

    /**
     * Both maps must hold an entry for shopId, since their Integer values are unboxed to int.
     * payType 1 hides the row, 2 shows the direct-payment text, 3 or 4 show the guarantee text;
     * any other value leaves the row as a previous bind left it.
     */
    private void bindPayAgreement(final String shopId,
                                  String canSwitchPay,
                                  final OrderAdapter.OrderCallback callback,
                                  final SimpleArrayMap<String, Integer> payTypeMap,
                                  final SimpleArrayMap<String, Integer> payFlagMap) {
        final int payType = payTypeMap.get(shopId);
        final int payFlag = payFlagMap.get(shopId);
        if (payType == 1) {
            agreementLayout.setVisibility(View.GONE);
        } else if (payType == 2) {
            payAgreementView.setText("正在使用直接到账，付款后资金直接进入卖家账户，如需退款退货，请与卖家联系，示例平台不介入交易纠纷处理");
            payAgreementView.setClickable(false);
            payAgreementView.setCompoundDrawables(null, null, null, null);
            agreementLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(canSwitchPay) && canSwitchPay.equals("1")) {
                switchPayView.setText("切换为交易资金担保服务");
                switchPayView.setVisibility(View.VISIBLE);
                switchPayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching to guarantee uses payFlag when it is set and differs from the
                        // current type, otherwise type 3. For example, payType 2 with payFlag 4
                        // stores 4; payFlag -1 or 2 stores 3.
                        if (payFlag != -1 && payFlag != payType) {
                            payTypeMap.put(shopId, payFlag);
                        } else {
                            payTypeMap.put(shopId, 3);
                        }
                        // The callback gets the type in effect before the switch, while payTypeMap
                        // already holds the new one.
                        callback.onShopItemClick(shopId, payType);
                    }
                });
            } else {
                switchPayView.setVisibility(View.GONE);
            }
        } else if (payType == 3
                || payType == 4) {
            payAgreementView.setText("正在使用交易资金担保服务，让您购物更放心");
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            Drawable drawable = payAgreementView.getResources().getDrawable(R.drawable.lib_transaction_wd_guarantee_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            payAgreementView.setCompoundDrawables(drawable, null, null, null);
            // Adds a 3dp gap between the guarantee icon and the text.
            payAgreementView.setCompoundDrawablePadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3f));

            agreementLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(canSwitchPay) && canSwitchPay.equals("1")) {
                switchPayView.setText("切换为直接到账");
                switchPayView.setVisibility(View.VISIBLE);
                switchPayView.setClickable(true);
                switchPayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching from guarantee always stores type 2 (direct) before notifying
                        // the callback.
                        payTypeMap.put(shopId, 2);
                        callback.onShopItemClick(shopId, payType);
                    }
                });
            } else {
                switchPayView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Splits the price on a literal dot: "128.50" shows "128." and "50", while "128" shows "128"
     * and an empty decimal part. Any parts after a second dot are dropped.
     */
    private void setPrice(String totalPrice, String jifen) {
        String[] strArray = totalPrice.split("\\.");
        if (strArray.length > 1) {
            priceIntView.setText(strArray[0] + ".");
            priceDecView.setText(strArray[1]);
        } else {
            priceIntView.setText(strArray[0]);
            priceDecView.setText("");
        }

        if (!TextUtils.isEmpty(jifen)) {
            // Points are appended to the decimal view, so "128.50" with jifen "200" shows "128."
            // and "50+200积分".
            priceDecView.setText(priceDecView.getText() + "+" + jifen + "积分");
        }
    }
}
