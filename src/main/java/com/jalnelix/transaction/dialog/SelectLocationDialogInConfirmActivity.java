/*
 * Lets the buyer pin an imprecise address to an exact location. The static
 * launchIfAddressInaccurate, armed by markLocationRequested, checks the order data, queries
 * getLocation with the address text and city, and starts this activity with the address and the
 * returned tips. The activity shows the full address and the tips. Tapping a tip marks it, splits
 * its location into longitude and latitude, and sends them with the address id through
 * updateAddress. On success the dialog closes and "CONFIRM_ORDER_REFRESH" is posted; on failure a
 * toast shows the error and the dialog stays open.
 */
package com.jalnelix.transaction.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.BuyerSelectiveUpdateAddressRequest;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ExpressTypeData;
import com.jalnelix.transaction.vap.buy.model.LocationReq;
import com.jalnelix.transaction.vap.buy.model.LocationResp;
import com.jalnelix.transaction.vap.buy.model.LocationTip;
import com.jalnelix.transaction.vap.buy.model.ShopInfo;
import com.vidan.android.navtomain.ActivityStore;

/**
 * 此弹窗用于地址信息不够精确时，需要用户精确选择地址
 */
public class SelectLocationDialogInConfirmActivity extends BaseDialogActivity {

    private WdRecyclerView recyclerView;
    private ImageView closeButton;
    private TextView addressView;
    private ConfirmLocationTipAdapter adapter;
    private ConfirmOrderRespProxyDTO.BuyerAddress buyerAddress;
    /**
     * The tip the user last tapped. Rows compare against it by reference to choose the selected
     * icon.
     */
    private LocationTip selectedTip;

    /**
     * One-shot flag shared by all instances. markLocationRequested sets it, and
     * launchIfAddressInaccurate clears it at the end of every call, so each mark allows at most
     * one lookup.
     */
    private static boolean locationRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_dialog_select_location_in_confirm);
        addressView = findViewById(R.id.local_location_tv);
        recyclerView = findViewById(R.id.recycler_view);
        // Adds 5dp of top padding to the list with clipping off, so items start below a small gap
        // but can still scroll through the padded area.
        recyclerView.getContentView().setPadding(0, AppUtil.DensityUtil.dip2px(this, 5.0F), 0, 0);
        recyclerView.getContentView().setClipToPadding(false);
        closeButton = findViewById(R.id.close_dialog);

        recyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);

        adapter = new ConfirmLocationTipAdapter();
        recyclerView.setAdapter(adapter);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buyerAddress = (ConfirmOrderRespProxyDTO.BuyerAddress) getIntent().getSerializableExtra("address");
        LocationResp locationResp = (LocationResp) getIntent().getSerializableExtra("location_resp");
        // Both extras are required; without either one the dialog closes before any view is
        // filled.
        if (buyerAddress == null || locationResp == null) {
            finish();
            return;
        }
        // The address line is address_str followed directly by houseNum when present, e.g. "12
        // River Rd" and "Apt 3" give "12 River RdApt 3".
        StringBuilder sbs = new StringBuilder(buyerAddress.address_str);
        if (!TextUtils.isEmpty(buyerAddress.houseNum)) {
            sbs.append(buyerAddress.houseNum);
        }
        addressView.setText(sbs);
        adapter.setNewData(locationResp.tips);
    }


    /**
     * One view type only. onCreateDefViewHolder always creates a ConfirmLocationTipHolder, so the
     * cast in convertTip holds.
     */
    public class ConfirmLocationTipAdapter extends BaseQuickAdapter<LocationTip> {

        @Override
        protected void convert(BaseViewHolder holder, LocationTip tip, int position) {
            convertTip(holder, tip, position);
        }

        protected void convertTip(BaseViewHolder holder, LocationTip tip, int position) {
            ((ConfirmLocationTipHolder) holder).bind(tip);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new ConfirmLocationTipHolder(getItemView(R.layout.lib_transaction_view_similar_tip, parent));
        }
    }

    public class ConfirmLocationTipHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView detailView;
        public ImageView arrowView;
        /**
         * The row layout's original arrow, kept so unselected rows can be restored after showing
         * the selected icon.
         */
        private Drawable defaultArrow;

        public ConfirmLocationTipHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_address);
            detailView = itemView.findViewById(R.id.tv_address_detail);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            defaultArrow = arrowView.getDrawable();
        }

        public void bind(final LocationTip tip) {
            nameView.setText(tip.name);
            detailView.setText(tip.district + tip.address);
            // The adapter is refreshed after each tap, so only the row whose tip is selectedTip
            // keeps the selected icon. Every other row goes back to the default arrow.
            if (tip == selectedTip) {
                arrowView.setImageResource(R.drawable.lib_transaction_select_selected_address_icon);
            } else {
                arrowView.setImageDrawable(defaultArrow);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BuyerSelectiveUpdateAddressRequest req = new BuyerSelectiveUpdateAddressRequest();
                    // The icon and selectedTip change before the request, so the choice shows
                    // while updateAddress runs and stays marked if the request fails.
                    arrowView.setImageResource(R.drawable.lib_transaction_select_selected_address_icon);
                    selectedTip = tip;
                    adapter.notifyDataSetChanged();
                    String location = tip.location;
                    // location is split on the comma: "116.40,39.90" gives longitude "116.40" and
                    // latitude "39.90". Any other number of parts leaves both fields unset, but
                    // the request is still sent with the address id.
                    String[] coordinate = location.split(",");
                    if (coordinate.length == 2) {
                        req.longitude = coordinate[0];
                        req.latitude = coordinate[1];
                    }
                    req.addressId = buyerAddress.address_id;
                    ThorService.getBuyThorServer().updateAddress(req, new ThorCallback<Boolean>() {
                        @Override
                        public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                            handleResult(thorStatus, aBoolean);
                        }

                        // Success closes the dialog whatever the returned Boolean and status are,
                        // then posts the refresh event.
                        private void handleResult(ThorStatus thorStatus, Boolean aBoolean) {
                            finish();
                            WDMessager.getInstance().post("CONFIRM_ORDER_REFRESH");
                        }

                        @Override
                        public void onFailure(ThorException e) {
                            // The dialog stays open, so the user can pick another tip or close it.
                            ToastManager.appDefaultToast(SelectLocationDialogInConfirmActivity.this, e.getDescription());
                        }
                    });
                }
            });
        }
    }

    /**
     * Arms the next launchIfAddressInaccurate call. Without it, that call does nothing except
     * reset the flag.
     */
    public static void markLocationRequested() {
        locationRequested = true;
    }

    /**
     * Looks up candidates only when all of these hold: the flag is set, hasSelfPickupSelected is
     * true, the buyer address exists with a non-empty id, address text and city, and both
     * longitude and latitude are empty. Example: an address with text and city but latitude "39.9"
     * already set is skipped.
     */
    public static void launchIfAddressInaccurate(final Context context, final ConfirmOrderRespProxyDTO proxyDTO) {
        if (locationRequested && hasSelfPickupSelected(proxyDTO) && proxyDTO.buyer_address != null
                && !TextUtils.isEmpty(proxyDTO.buyer_address.address_id) && !TextUtils.isEmpty(proxyDTO.buyer_address.address_str)
                && !TextUtils.isEmpty(proxyDTO.buyer_address.city_name) && TextUtils.isEmpty(proxyDTO.buyer_address.longitude)
                && TextUtils.isEmpty(proxyDTO.buyer_address.latitude)) {
            LocationReq req = new LocationReq();
            req.keywords = proxyDTO.buyer_address.address_str;
            req.city = proxyDTO.buyer_address.city_name;

            ThorCallback<LocationResp> callback = new ThorCallback<LocationResp>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, LocationResp locationResp) {
                    handleResult(thorStatus, locationResp);
                }

                private void handleResult(ThorStatus thorStatus, LocationResp locationResp) {
                    // With no tips there is nothing to choose from, so a toast is shown instead of
                    // the dialog.
                    if (locationResp == null || CollectionUtil.isEmpty(locationResp.tips)) {
                        ToastManager.appDefaultToast(context, "地址不精确，无法获取经纬度信息");
                    } else {
                        // The extras "address" and "location_resp" are the ones onCreate reads
                        // back.
                        Intent intent = new Intent(context, SelectLocationDialogInConfirmActivity.class);
                        intent.putExtra("address", proxyDTO.buyer_address);
                        intent.putExtra("location_resp", locationResp);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(ThorException e) {
                }
            };
            ThorService.getBuyThorServer().getLocation(req, callback);
        }
        // Cleared on every call, whether or not the lookup ran, so a later call needs a new
        // markLocationRequested.
        locationRequested = false;
    }

    /**
     * Returns true if any shop has an express type with type 8 that is both selectable (can_select
     * 1) and selected (selected 1). Null data, no shops, or shops without type lists give false.
     */
    public static boolean hasSelfPickupSelected(ConfirmOrderRespProxyDTO confirmOrderRespProxyDTO) {
        if (confirmOrderRespProxyDTO == null || CollectionUtil.isEmpty(confirmOrderRespProxyDTO.getShopProxyDTOs())) {
            return false;
        }
        for (ShopInfo shopInfo : confirmOrderRespProxyDTO.getShopProxyDTOs()) {
            if (shopInfo.express_types == null || CollectionUtil.isEmpty(shopInfo.express_types.type_list)) {
                continue;
            }
            for (ExpressTypeData.ExpressType type : shopInfo.express_types.type_list) {
                if (type.can_select == 1 && type.selected == 1 && type.type == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Each close also reports this activity to ActivityStore.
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
        // The record is made before the launch here, unlike in the other two start hooks.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
