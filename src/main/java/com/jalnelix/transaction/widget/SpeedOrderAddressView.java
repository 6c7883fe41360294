/*
 * Shows the buyer's shipping address in the quick-order flow and opens an address screen when
 * tapped. bindAddress chooses one of two states from address_id. With no id, it prompts the user
 * to add an address and opens FillInAddressDialogActivity. With an id, it shows the address, name
 * and phone and opens ChooseAddressDialogActivity. Both screens start for result with request code
 * 100, so the hosting Activity receives the outcome, and the view's context must be an Activity
 * for the cast to work.
 */
package com.jalnelix.transaction.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.address.ChooseAddressDialogActivity;
import com.jalnelix.transaction.order.dialog.FillInAddressDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;

import java.util.HashMap;

/**
 * 快速下单收货地址
 */
public class SpeedOrderAddressView extends FrameLayout {

    private TextView topText;
    private TextView bottomText;
    private ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress;

    public SpeedOrderAddressView(Context context) {
        super(context);
        initView(context);
    }

    public SpeedOrderAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_speed_order_address_view,this);
        this.topText = (TextView) findViewById(R.id.address_top_tv);
        this.bottomText = (TextView) findViewById(R.id.address_bottom_tv);
        VIcon vIcon = (VIcon) findViewById(R.id.address_arrow_vIcon);
        vIcon.setIconData("&#xe739;");
    }

    /**
     * buyerAddress must be non-null. The shop and its ShopBase are read only on a tap in the
     * with-address state, and must be non-null there. Each call replaces the texts and the click
     * listener.
     */
    public void bindAddress(final ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress, final ShopInfo shop){
        this.setVisibility(VISIBLE);
        this.buyerAddress = buyerAddress;
        final String addressId = this.buyerAddress.address_id;
        if (TextUtils.isEmpty(addressId)) {
            topText.setText("暂无收货地址，立即添加");
            bottomText.setVisibility(GONE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), FillInAddressDialogActivity.class);
                    intent.putExtra("showMap", true);
                    // The field is read at tap time, so the phone from the most recent bindAddress
                    // is sent.
                    intent.putExtra("phone_number", SpeedOrderAddressView.this.buyerAddress.phone);
                    ((Activity) getContext()).startActivityForResult(
                            intent,
                            100);
                }
            });
        } else {
            topText.setText(this.buyerAddress.address_str);
            bottomText.setVisibility(VISIBLE);
            // The bottom line is buyer_name, one space, then phone; for example, a name "A" and
            // phone "138" give "A 138".
            StringBuilder bottomStr=new StringBuilder().append(this.buyerAddress.buyer_name).append(" ")
                    .append(this.buyerAddress.phone);
            bottomText.setText(bottomStr);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent chooseAddressIntent =
                            new Intent(getContext(), ChooseAddressDialogActivity.class);
                    chooseAddressIntent.putExtra("ORDER_SHOP_ID", shop.getShopBase().curShopId);
                    // addressId is the value captured when bindAddress ran, while the click-event
                    // parameter below reads the field at tap time.
                    chooseAddressIntent.putExtra("OLD_ADDRESS_ID", addressId);
                    chooseAddressIntent.putExtra("NEED_LOCATION", false);
                    ((Activity) getContext()).startActivityForResult(
                            chooseAddressIntent,
                            100);

                    HashMap<String, String> params = new HashMap<String, String>();
                    // Concatenating with "" turns the id into a string; a null id becomes the text
                    // "null".
                    params.put("addressId", "" +  SpeedOrderAddressView.this.buyerAddress.address_id);
                    TransactionUtil.commitClickEvent("trade_address", params);
                }
            });
        }
    }
}
