/*
 * Shows and edits the self-pickup details of a confirmed order: pickup address, pickup shop,
 * pickup tip, buyer name and phone, and an expected pickup time. Each constructor creates an empty
 * order and inflates the layout. bindOrder then swaps in the real order, and setData fills the
 * views from its first shop and its buyer_address. Name, phone and address are mirrored into
 * static fields shared by every instance, and setData prefers the saved name and phone over the
 * order's values. The chosen time is written onto the first ShopInfo as selfDeliveryExpectTime,
 * and shown addresses are posted on the self_address_select route.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.cart.SelfDeliveryAddressActivity;
import com.jalnelix.transaction.cart.SelfDeliveryTipDialogActivity;
import com.jalnelix.transaction.dialog.TimeSelectedDialogFragment;
import com.jalnelix.transaction.util.DeliveryTimeUtil;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺配送信息View
 */
public class ShopDeliveryView extends FrameLayout {


    private EditText nameEditText;
    private EditText phoneEditText;
    private TextView addressView;
    private TextView shopNameView;
    private TextView timeView;
    private ImageView addressIcon;
    private View zitiTipLayout;
    private TextView zitiTipMessageView;

    private LinearLayout zitiTimeContent;
    private TextView zitiTimeView;

    /**
     * Starts as an empty order so the click handlers have an object before bindOrder runs;
     * bindOrder replaces it only with an order whose shop list is non-null.
     */
    private ConfirmOrderRespProxyDTO confirmOrder;
    private ShopInfo shopInfo;
    /**
     * Chosen pickup day, taken as a Long from DeliveryTimeUtil.getAvailableDays; setData fills it
     * and selectedTime only while they are null or empty, so a re-bind keeps an earlier choice.
     */
    private Long selectedDay;
    private String selectedTime;
    /**
     * These are static, so the last typed name and phone and the last shown address are shared by
     * every instance and outlive this view. The text watchers overwrite sName and sPhone on each
     * edit, including edits caused by the setText calls in setData.
     */
    public static String sName;
    public static String sPhone;
    public static String sAddress;
    /**
     * Set to true only by the dialog opened from the not-yet-chosen branch of setData; once it is
     * true, setData takes the branch that displays the chosen day and time.
     */
    private boolean hasUserSelectedTime;



    public ShopDeliveryView(Context context) {
        super(context);
        // The finally block makes the registration run even if inflating the layout throws; each
        // constructor follows the same pattern.
        try{
            confirmOrder = new ConfirmOrderRespProxyDTO();
            initViews();
        } finally {
            TransactionUtil.registerWhileAttached(this, this);
        }
    }

    public ShopDeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try{
            confirmOrder = new ConfirmOrderRespProxyDTO();
            initViews();
        } finally {
            TransactionUtil.registerWhileAttached(this, this);
        }

    }

    public ShopDeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try{
            confirmOrder = new ConfirmOrderRespProxyDTO();
            initViews();
        } finally {
            TransactionUtil.registerWhileAttached(this, this);
        }
    }

    public ShopDeliveryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try{
            confirmOrder = new ConfirmOrderRespProxyDTO();
            initViews();
        } finally {
            TransactionUtil.registerWhileAttached(this, this);
        }
    }


    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_shop_delivery_view, this, true);
        nameEditText = (EditText) findViewById(R.id.edt_name);
        phoneEditText = (EditText) findViewById(R.id.edt_number);
        addressView = (TextView) findViewById(R.id.edt_address);
        shopNameView = (TextView) findViewById(R.id.edt_shop_name);
        timeView = (TextView) findViewById(R.id.edt_time);
        zitiTipLayout = findViewById(R.id.layout_ziti_tip);
        zitiTipMessageView = (TextView) findViewById(R.id.tv_ziti_msg);
        zitiTimeContent = (LinearLayout) findViewById(R.id.ziti_time_content);
        zitiTimeView = (TextView) findViewById(R.id.tv_ziti_time);
        addressIcon = (ImageView) findViewById(R.id.address_icon);
        bindListeners();
    }

    /**
     * 绑定地址、提示、姓名和电话的点击及输入监听
     */
    private void bindListeners() {
        ((ViewGroup)addressView.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setData makes the arrow icon visible only when there is more than one pickup
                // address, so with a single address tapping the row does nothing.
                if(addressIcon.isShown()) {
                    WDUT.commitClickEvent("trade_delivery_address");
                    // The picker needs at least one shop with a ShopBase, because that shop's id
                    // is passed along with the pickup address list.
                    if(confirmOrder != null && !CollectionUtil.isEmpty(confirmOrder.getShopProxyDTOs())
                            &&  confirmOrder.getShopProxyDTOs().get(0).getShopBase()!=null ) {
                        SelfDeliveryAddressActivity.launch(getContext(), confirmOrder.buyer_address.self_delivery_address,
                                confirmOrder.getShopProxyDTOs().get(0).getShopBase().getShopId());
                    }
                }
            }
        });
        zitiTipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelfDeliveryTipDialogActivity.launch(getContext());
            }
        });

        nameEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WDUT.commitClickEvent("trade_delivery_name");
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including the setText done in setData, overwrites the shared
                // static value, so the text survives a rebind of this or another instance.
                sName = editable.toString();
            }
        });
        phoneEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WDUT.commitClickEvent("trade_phone_number");
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                sPhone = editable.toString();
            }
        });
    }

    /**
     * 设置配送信息
     * @param position 在列表中的位置
     */
    private void setData(int position){
        // The position argument is used only by the deferred-time branch below.
        shopInfo = confirmOrder.getShopProxyDTOs().get(0);//只有一个店铺

        //自提地址
        if (confirmOrder.buyer_address != null && confirmOrder.buyer_address.self_delivery_address != null) {
            // With exactly one address, that address is shown and the arrow is hidden. With more
            // than one, the entry flagged is_select == 1 is shown. An empty list leaves the
            // address views unchanged, and so does a multi-address list with no flagged entry,
            // because showAddress ignores null.
            if (confirmOrder.buyer_address.self_delivery_address.size() == 1) {
                showAddress(confirmOrder.buyer_address.self_delivery_address.get(0));
                addressIcon.setVisibility(View.GONE);
            } else if (confirmOrder.buyer_address.self_delivery_address.size() > 1) {
                addressIcon.setVisibility(View.VISIBLE);
                showAddress(findSelectedAddress(confirmOrder.buyer_address.self_delivery_address));
            }
            if (confirmOrder.buyer_address.buyer_address_tip != null) {
                zitiTipLayout.setVisibility(View.VISIBLE);
                // Tip text is msg followed directly by action_desc with no separator. A null part
                // is shown as empty.
                zitiTipMessageView.setText((confirmOrder.buyer_address.buyer_address_tip.msg == null ? "" : confirmOrder.buyer_address.buyer_address_tip.msg)
                        + (confirmOrder.buyer_address.buyer_address_tip.action_desc == null ? "" : confirmOrder.buyer_address.buyer_address_tip.action_desc));
            } else{
                zitiTipLayout.setVisibility(View.GONE);
            }
        }

        //显示姓名、电话
        if(TextUtils.isEmpty(sName)) {
            nameEditText.setText(confirmOrder.buyer_address.buyer_name);
        } else {
            nameEditText.setText(sName);
        }
        if(TextUtils.isEmpty(sPhone)) {
            phoneEditText.setText(confirmOrder.buyer_address.phone);
        } else {
            phoneEditText.setText(sPhone);
        }

        //配送时间
        if(shopInfo.getShopDelivery() != null && shopInfo.getShopDelivery().timeDeliverySwitch == 1
                && !isPeriodBuy()) {
            zitiTimeContent.setVisibility(View.VISIBLE);
            // One timestamp is used both to compute the available days and slots and as
            // selectTimeStamp for the dialog, so the list and the dialog agree on the current
            // time.
            final Long now = System.currentTimeMillis();
            final ArrayList timeSlots = DeliveryTimeUtil.getAvailableDays(shopInfo.getShopDelivery(), now);
            // Defaults to the first available day only when no day has been chosen yet; the list
            // is a raw ArrayList whose elements are cast to Long.
            if(selectedDay == null && timeSlots != null && timeSlots.size() > 0) {
                selectedDay = (Long)(timeSlots.get(0));
            }
            if(TextUtils.isEmpty(selectedTime)) {
                // The default slot is the first time quantum returned for selectedDay, looked up
                // only when no slot has been chosen.
                List<String> times = DeliveryTimeUtil.getAvailableTimeQuantums(shopInfo.getShopDelivery(), selectedDay, now);
                if(times != null && times.size() > 0){
                    selectedTime = times.get(0);
                }
            }
            // When there is no available day, the expected time sent with the order is cleared and
            // tapping the row only shows a toast.
            if(selectedDay == null ) {
                zitiTimeView.setText("暂无可选时间段");
                (confirmOrder.getShopProxyDTOs().get(0)).selfDeliveryExpectTime = "";
                zitiTimeContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransactionUtil.showToast("当前没有可选的配送时间");
                    }
                });
            } else if(shopInfo.getShopDelivery().fillTimeType == 0 || hasUserSelectedTime) {
                zitiTimeView.setText(DeliveryTimeUtil.formatDayLabel(selectedDay) + " " + selectedTime);
                shopInfo.selfDeliveryExpectTime = DeliveryTimeUtil.formatDate(selectedDay) + " " + selectedTime;
                zitiTimeContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ShopInfo info = confirmOrder.getShopProxyDTOs().get(0);
                        TimeSelectedDialogFragment dialogFragment = new TimeSelectedDialogFragment();
                        Bundle extras = new Bundle();
                        // The dialog receives the timestamp, the delivery settings and the day
                        // list captured in this setData call, plus the current day and slot to
                        // preselect.
                        extras.putLong("selectTimeStamp", now);
                        extras.putSerializable("shopDelivery", info.getShopDelivery());
                        extras.putSerializable("selectDays", timeSlots);
                        extras.putLong("selectDay", selectedDay);
                        extras.putString("selectTime", selectedTime);
                        dialogFragment.setArguments(extras);
                        dialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(Long selectedDay, String selectedTime, String showTime, String postTime) {
                                ShopDeliveryView.this.selectedDay = selectedDay;
                                ShopDeliveryView.this.selectedTime = selectedTime;
                                // showTime goes to the view and postTime to
                                // selfDeliveryExpectTime, so the displayed and submitted strings
                                // come from separate values.
                                zitiTimeView.setText(showTime);
                                shopInfo.selfDeliveryExpectTime = postTime;
                            }
                        });
                        BaseDialogFragment.showDialog(dialogFragment, getContext());
                    }
                });
            } else {    //暂不选择
                // In the deferred case nothing is submitted until the user picks a time. The list
                // position and the row view are recorded on shopInfo, and a prompt is shown in a
                // light grey normal font.
                shopInfo.localTimeSelectedPositionInAdapter = position;
                shopInfo.localTimeSelectedView = zitiTimeContent;
                zitiTimeView.setText("请选择预期自提的时间");
                zitiTimeView.setTextColor(Color.parseColor("#C0C0C0"));
                zitiTimeView.setTypeface(FontUtils.getNormalFontTypeFace());
                zitiTimeContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ShopInfo info = confirmOrder.getShopProxyDTOs().get(0);
                        TimeSelectedDialogFragment dialogFragment = new TimeSelectedDialogFragment();
                        Bundle extras = new Bundle();
                        extras.putLong("selectTimeStamp", now);
                        extras.putSerializable("shopDelivery", info.getShopDelivery());
                        extras.putSerializable("selectDays", timeSlots);
                        // This is checked at click time, so the first opening has nothing
                        // preselected, while reopening after a pick preselects the earlier day and
                        // slot.
                        if(hasUserSelectedTime) {
                            extras.putLong("selectDay", selectedDay);
                            extras.putString("selectTime", selectedTime);
                        }
                        dialogFragment.setArguments(extras);
                        dialogFragment.setOnTimeSelectedListener(new TimeSelectedDialogFragment.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(Long selectedDay, String selectedTime, String showTime, String postTime) {
                                ShopDeliveryView.this.selectedDay = selectedDay;
                                ShopDeliveryView.this.selectedTime = selectedTime;
                                // After the first pick, the next setData goes through the display
                                // branch. The -1 clears the recorded position, and the text
                                // switches to dark bold.
                                hasUserSelectedTime = true;
                                info.localTimeSelectedPositionInAdapter = -1;
                                zitiTimeView.setText(showTime);
                                zitiTimeView.setTextColor(Color.parseColor("#333333"));
                                zitiTimeView.setTypeface(FontUtils.getBoldFontTypeFace());
                                shopInfo.selfDeliveryExpectTime = postTime;
                            }
                        });
                        BaseDialogFragment.showDialog(dialogFragment, getContext());
                    }
                });
            }
        } else {
            zitiTimeContent.setVisibility(View.GONE);
        }
    }

    /**
     * 是否是周期购
     */
    private boolean isPeriodBuy() {
        // True only when flagInfo exists and periodBuy is exactly 1.
        if(confirmOrder.flagInfo != null && confirmOrder.flagInfo.periodBuy == 1){
            return true;
        }
        return false;
    }

    /**
     * Returns the first address with is_select == 1, or null for a null or empty list or when no
     * entry is flagged.
     */
    private ConfirmOrderRespProxyDTO.BuyerAddress.DeliveryAddress findSelectedAddress(ArrayList<ConfirmOrderRespProxyDTO.BuyerAddress.DeliveryAddress> data) {
        if(!CollectionUtil.isEmpty(data)){
            for (ConfirmOrderRespProxyDTO.BuyerAddress.DeliveryAddress address :data) {
                if(address.is_select == 1) {
                    return address;
                }
            }
        }
        return null;
    }

    private void showAddress(ConfirmOrderRespProxyDTO.BuyerAddress.DeliveryAddress address) {
        if(address == null) {
            return;
        }
        // The address and hours lines are hidden when empty, while the shop name is always set.
        // The address id is stored in a static field on SelfDeliveryAddressActivity.
        setTextOrHide(addressView, address.address_str);
        shopNameView.setText(address.address_shop_name);
        setTextOrHide(timeView, address.address_time);
        sAddress = address.address_str;
        SelfDeliveryAddressActivity.selectedAddressId = address.address_id;
        // The extras keys must match the ones read by onAddressSelect, which subscribes to the
        // same route; address_id is posted here but not read there.
        WDMessager.getInstance().post(WDMessage.builder()
                .extra("address", address.address_str)
                .extra("shop_name", address.address_shop_name)
                .extra("address_id", address.address_id)
                .extra("address_time", address.address_time)
                .route("self_address_select")
                .build());
    }

    /**
     * @param position 在列表中的位置
     * */
    public void bindOrder(ConfirmOrderRespProxyDTO order, int position) {
        // A null order or a null shop list leaves the view as it is. setData expects the list to
        // hold at least one shop, since it reads index 0.
        if(order == null || order.getShopProxyDTOs() == null) {
            return;
        }
        confirmOrder = order;
        setData(position);
    }


    /**
     * Empty or null text hides the view without clearing its old text, so showing it again later
     * needs a non-empty value.
     */
    public void setTextOrHide(TextView textView, String text) {
        if(!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @WDSubscribe(route = "self_address_select")
    public void onAddressSelect(WDMessage wdMessage) {
        String address = (String) wdMessage.getExtra("address");
        String shopName = (String)wdMessage.getExtra("shop_name");
        String addressTime = (String)wdMessage.getExtra("address_time");
        shopNameView.setText(shopName);
        setTextOrHide(timeView, addressTime);
        setTextOrHide(addressView, address);
        sAddress = address;
        Log.e("ShopDeliveryView", "address:"+ address);
    }


}
