/*
 * Shows the buyer's delivery address on the order confirmation screen and opens the address picker
 * when the view is tapped. At construction it inflates its layout and subscribes to the
 * activity-scoped ConfirmOrderViewModel, so each new address value is stored in buyerAddress and
 * rendered by setAddressData. The order data used by needLocation and by the click handler arrives
 * separately through setConfirmOrderData, which must run before the first tap. The hosting context
 * must be a FragmentActivity for the subscription and an OrderConfirmActivity for the click, since
 * both are cast directly.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.address.ChooseAddressDialogActivity;
import com.jalnelix.transaction.order.OrderConfirmActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ExpressTypeData;

import java.util.HashMap;

import transaction.viewmodel.ConfirmOrderViewModel;

public class FloatingAddressView extends FrameLayout {

    private TextView addressTv;
    private TextView personalInfoTv;
    /**
     * Set only by the ViewModel observer; the click handler reads address_id from it for both the
     * click event and the picker intent.
     */
    private ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress;
    private ConfirmOrderRespProxyDTO confirmOrderData;

    public FloatingAddressView(Context context) {
        this(context, null);
    }

    public FloatingAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_floating_address_view, this);

        addressTv = findViewById(R.id.address_tv);
        personalInfoTv = findViewById(R.id.personal_info_tv);

        VIcon rightArrowIcon = findViewById(R.id.right_arrow_vicon);
        rightArrowIcon.setIconData("&#xe739;");

        // The ViewModel is scoped to the activity, so this view shares one instance with any other
        // component of that activity that asks for it.
        ConfirmOrderViewModel confirmOrderViewModel = ViewModelProviders //
                .of((FragmentActivity) getContext()) //
                .get(ConfirmOrderViewModel.class);
        confirmOrderViewModel.getAddressData().observe((FragmentActivity) getContext(), new Observer<ConfirmOrderRespProxyDTO.BuyerAddress>() {
            @Override
            public void onChanged(ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress) {
                FloatingAddressView.this.buyerAddress = buyerAddress;
                setAddressData(buyerAddress);
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("addressId", buyerAddress.address_id + "");
                TransactionUtil.commitClickEvent("trade_address", params);
                Intent intent = new Intent(getContext(), ChooseAddressDialogActivity.class);
                // The shop id is passed only when the order has exactly one shop; with zero or
                // several shops the picker gets no ORDER_SHOP_ID extra.
                if (confirmOrderData.getShopProxyDTOs() != null && confirmOrderData.getShopProxyDTOs().size() == 1) {
                    intent.putExtra("ORDER_SHOP_ID", confirmOrderData.getShopProxyDTOs().get(0).getShopBase().curShopId);
                }

                intent.putExtra("OLD_ADDRESS_ID", buyerAddress.address_id);
                intent.putExtra("NEED_LOCATION", needLocation());

                ((OrderConfirmActivity) getContext()).startActivityForResult(intent, OrderConfirmActivity.GET_NEW_ADDRESS);
            }
        });
    }

    /**
     * Returns true as soon as one express type has can_select 1, selected 1 and type 8; e.g. a
     * list holding a type 8 entry with can_select 0 followed by a type 8 entry with both flags 1
     * returns true at the second entry. Null order data, null express_types or an empty type_list
     * give false.
     */
    private boolean needLocation() {
        if (confirmOrderData != null && confirmOrderData.express_types != null && !CollectionUtil.isEmpty(confirmOrderData.express_types.type_list)) {
            for (ExpressTypeData.ExpressType type : confirmOrderData.express_types.type_list) {
                if (type.can_select == 1 && type.selected == 1 && type.type == 8) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setConfirmOrderData(ConfirmOrderRespProxyDTO confirmOrderData) {
        this.confirmOrderData = confirmOrderData;
    }

    /**
     * A null address or an empty street hides the whole view and returns, and this method has no
     * branch that sets it visible again. The choice between address_str and street_address depends
     * on needLocation, so if this runs before setConfirmOrderData the street address is shown.
     */
    public void setAddressData(ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress) {
        if (buyerAddress == null || TextUtils.isEmpty(buyerAddress.street_address)) {
            setVisibility(GONE);
            return;
        }

        if (needLocation()) {
            addressTv.setText(buyerAddress.address_str);
        } else {
            addressTv.setText(buyerAddress.street_address);
        }

        personalInfoTv.setText(buyerAddress.buyer_name + " " + buyerAddress.phone);
    }
}
