/*
 * Shows the buyer's delivery address on the order confirmation screen, or a prompt to add one when
 * the order has no address. setData is the entry point: it publishes the address to the
 * ConfirmOrderViewModel of the hosting FragmentActivity, then picks one of two layouts by whether
 * address_id is null. Taps start an address dialog or editor through startActivityForResult with
 * request code OrderConfirmActivity.GET_NEW_ADDRESS, so the hosting activity receives the result.
 * The static hasSelectedExpressType decides which add-address dialog opens.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.address.AddressEditForDeliveryActivityV1;
import com.jalnelix.transaction.order.dialog.FillInAddressDialogActivity;
import com.jalnelix.transaction.order.dialog.FillInDeliveryAddressDialogActivity;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ExpressTypeData;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.jalnelix.transaction.util.Constants;

import java.util.List;

import transaction.viewmodel.ConfirmOrderViewModel;

public class PersonalAddressView extends RelativeLayout{

    private RelativeLayout addressInfoLayout;
    private LinearLayout editAddressLayout;

    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView streetText;
    private TextView defaultTag;
    private TextView tipText;
    /**
     * Kept from the constructor because the add-address click casts it to OrderConfirmActivity, so
     * this view must be created with that activity as its context.
     */
    private Context context;

    public PersonalAddressView(Context context) {
        this(context, null);
    }

    public PersonalAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.lib_transaction_view_personal_address, this, true);
        initViews();
    }

    private void initViews() {
        addressInfoLayout = (RelativeLayout) findViewById(R.id.address_info);
        editAddressLayout = (LinearLayout) findViewById(R.id.edit_address_view);
        nameText = (TextView) findViewById(R.id.person_name);
        phoneText = (TextView) findViewById(R.id.person_phone);
        addressText = (TextView) findViewById(R.id.address_txt);
        streetText = (TextView) findViewById(R.id.street_txt);
        defaultTag = (TextView) findViewById(R.id.default_tv);
        tipText = (TextView) findViewById(R.id.address_tip_txt);
    }

    /**
     * Assumes order and order.buyer_address are non-null, since both are dereferenced before any
     * check.
     */
    public void setData(final ConfirmOrderRespProxyDTO order) {
        final ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress = order.buyer_address;
        // The address is published before the layout branch, so the view model holds it even when
        // it has no id. getContext() must be a FragmentActivity or the cast throws
        // ClassCastException.
        ViewModelProviders.of((FragmentActivity) getContext()).get(ConfirmOrderViewModel.class).getAddressData().setValue(buyerAddress);
        if (buyerAddress.address_id == null) {
            // no address yet, show input view
            editAddressLayout.setVisibility(View.VISIBLE);
            addressInfoLayout.setVisibility(View.GONE);
            editAddressLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // The delivery-address dialog opens only when some shop has a selectable,
                    // selected express type with type 8; otherwise the plain dialog opens. Both
                    // get the buyer's phone as phone_number.
                    if (hasSelectedExpressType(order)){
                        intent = new Intent(context, FillInDeliveryAddressDialogActivity.class);
                        intent.putExtra("phone_number", buyerAddress.phone);
                        // The range check needs the shop; as for the address chooser, it is known when the order has one shop.
                        if (order.getShopProxyDTOs().size() == 1) {
                            intent.putExtra("shopId", order.getShopProxyDTOs().get(0).getShopBase().curShopId);
                        }
                    }else{
                        intent = new Intent(context, FillInAddressDialogActivity.class);
                        intent.putExtra("phone_number", buyerAddress.phone);
                    }
                    ((OrderConfirmActivity)context).startActivityForResult(intent, OrderConfirmActivity.GET_NEW_ADDRESS);
                    WDUT.commitClickEvent("createNewAddress");
                }
            });

            // An exposure event for createNewAddress is tracked every time setData runs without an
            // address, not only the first time.
            UTEventInfo.Builder builder = UTEventInfo.newBuilder();
            builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
            builder.setArg1("createNewAddress");
            WDUT.trackEvent(builder.build());
        } else {
            // have address, show
            editAddressLayout.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.VISIBLE);
            nameText.setText(buyerAddress.buyer_name);
            phoneText.setText(buyerAddress.phone);
            phoneText.setVisibility(VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            streetText.setVisibility(View.VISIBLE);
            // Splits the full address into two lines. The first line is address_str with every
            // occurrence of street_address removed, and the second is street_address followed by
            // houseNum. For address_str "A City B Road 5" and street_address "B Road 5", the first
            // line is "A City " and the second "B Road 5". With houseNum "Rm 2", the second line
            // becomes "B Road 5Rm 2". A null street_address makes replace throw
            // NullPointerException.
            addressText.setText(buyerAddress.address_str.replace(buyerAddress.street_address, ""));
            StringBuilder addressBuilder = new StringBuilder(buyerAddress.street_address);
            if (!TextUtils.isEmpty(buyerAddress.houseNum)) {
                addressBuilder.append(buyerAddress.houseNum);
            }
            streetText.setText(addressBuilder);
            if (!TextUtils.isEmpty(buyerAddress.tips)) {
                tipText.setText(buyerAddress.tips);
                tipText.setVisibility(View.VISIBLE);
                tipText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address id is passed as a string (address_id + "") with showMap set.
                        // shopId is added only when the order has exactly one shop, as in the
                        // add-address path.
                        Intent intent = new Intent(getContext(), AddressEditForDeliveryActivityV1.class);
                        intent.putExtra("id", buyerAddress.address_id + "");
                        intent.putExtra("showMap", true);
                        if (order.getShopProxyDTOs().size() == 1) {
                            intent.putExtra("shopId", order.getShopProxyDTOs().get(0).getShopBase().curShopId);
                        }
                        ((Activity)getContext()).startActivityForResult(intent, OrderConfirmActivity.GET_NEW_ADDRESS);
                    }
                });
            } else {
                tipText.setVisibility(View.GONE);
            }
            // The default tag appears only when is_default is exactly 1.
            if(buyerAddress.is_default == 1) {
                defaultTag.setVisibility(View.VISIBLE);
            } else {
                defaultTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false for a null order or an empty shop list, and skips shops with no express types.
     * It returns true at the first type whose can_select, selected and type are 1, 1 and 8, and
     * returns false only after a full scan finds no match.
     */
    public static boolean hasSelectedExpressType(ConfirmOrderRespProxyDTO confirmOrder){
        if (confirmOrder == null || CollectionUtil.isEmpty(confirmOrder.getShopProxyDTOs())){
            return false;
        }
        List<ShopInfo> shopProxyDTOs = confirmOrder.getShopProxyDTOs();
        for (ShopInfo shopInfo: shopProxyDTOs){
            if (shopInfo.express_types == null || CollectionUtil.isEmpty(shopInfo.express_types.type_list)){
                continue;
            }
            for (ExpressTypeData.ExpressType expressType : shopInfo.express_types.type_list){
                if (expressType.can_select == 1 && expressType.selected == 1 && expressType.type == 8){
                    return true;
                }
            }
        }
        return false;
    }
}
