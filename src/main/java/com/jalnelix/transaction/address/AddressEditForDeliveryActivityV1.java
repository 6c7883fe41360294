/*
 * Runs a screen where a buyer adds a new delivery address or edits and deletes an existing one.
 * initData reads the intent extras: with an address id it fetches the detail from the server and
 * binds it into the form, and without one it shows a blank form. The region and coordinates are
 * picked on a map page shown in a web view, which reports back through an "event_update_address"
 * message. Saving validates the form, may check whether the shop delivers to the coordinates and
 * may detour through a certification screen, then sends an update or create request and returns
 * the address id to the caller. addressDetail, address and countryInfo hold the form state that
 * these steps share, and the name and phone fields offer server-recommended values while they are
 * empty.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;

import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.activity.DeliveryCertifyActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.RecommendPopupHelper;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressDetailReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressJs;
import com.jalnelix.transaction.vap.buy.model.DeleteAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoResp;
import com.jalnelix.transaction.vap.buy.model.NewAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.NewAddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryReq;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryResp;
import com.jalnelix.transaction.vap.buy.model.UpdateAddressReqProxyDTO;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.jalnelix.transaction.widget.MapAddressWebView;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.jalnelix.transaction.util.Constants;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that a single onClick, dispatching on view id, serves every
 * control wired in bindListeners.
 */
public class AddressEditForDeliveryActivityV1 extends DefaultActivity implements View.OnClickListener{

    private VIcon backIcon;
    private TextView titleView;
    private TextView cancelView;
    private ContentBoldEditTextView nameEdit;
    private LinearLayout phoneLayout;
    private ContentBoldEditTextView phoneEdit;
    private TextView countryCodeView;
    private TextView locationView;
    private LinearLayout addressLayout;
    private TextView addressDetailView;
    private ContentBoldEditTextView doorNumberEdit;
    private ToggleButton defaultToggle;
    private TextView saveButton;
    private TransactionLoadingView loadingView;
    /**
     * Region codes (province, city, area, town) sent on save; replaced by the loaded detail's
     * nested Address, and its fields overwritten in place by map selection messages.
     */
    public Address address;
    /**
     * Phone area code and name, shown as "+code"; defaults are set in initData, then overwritten
     * by the loaded detail, a CountrySelActivity result or a country_change message; validateInput
     * reads countryCode to pick the phone rule.
     */
    public TransactionCountryInfo countryInfo = new TransactionCountryInfo();
    private ImageView phoneClearImg;

    /**
     * Taken from the "id" extra; when it is non-empty the screen is in edit mode, which loads,
     * updates and can delete the address, and when it is empty a new address is created.
     */
    private String addressId;
    private String shopId;
    /**
     * From the "showMap" extra; when true, initData opens the map at once and the map URL carries
     * cityTips=1.
     */
    private boolean showMap;
    private boolean fromOrder;
    /**
     * Holds the name, phone, street, house number, coordinates and area code; starts as an empty
     * DTO so the add flow and map messages have a target, and bindAddress replaces it wholesale.
     */
    private AddressDetailRespProxyDTO addressDetail = new AddressDetailRespProxyDTO();

    /**
     * Last recommendation popup assigned by the field listeners; each show*Popup method dismisses
     * it first, so a new list replaces the old one.
     */
    private ListPopupWindow popupWindow;

    public AddressEditForDeliveryActivityV1() {
        WDMessager.getInstance().register(this);
    }

    /**
     * Created by the field initializer, so it already exists when attachBaseContext wraps the base
     * context through it.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter hook runs before super.onCreate. Views are then inflated, listeners bound
        // and data loaded in that order, because initData writes to the views and may call
        // performClick on locationView, which needs its listener.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_icon) {
            finish();
        } else if (id == R.id.cancel_tv) {
            showDeleteDialog();
        } else if (id == R.id.tv_location || id == R.id.area_layout || id == R.id.address_layout) {
            String mapUrl = ConfigAgent.getConfigParams("newDeliveryMapUrl");
            if (!TextUtils.isEmpty(mapUrl)) {
                Uri.Builder builder = Uri.parse(mapUrl).buildUpon();
                if (addressDetail != null && !TextUtils.isEmpty(addressDetail.longitude)) {
                    builder.appendQueryParameter("longitude", addressDetail.longitude);
                }
                if (addressDetail != null && !TextUtils.isEmpty(addressDetail.latitude)) {
                    builder.appendQueryParameter("latitude", addressDetail.latitude);
                }
                // addressStr is only a fallback for when neither coordinate is known, for example
                // a loaded address that has region text but no longitude or latitude.
                if (addressDetail != null && TextUtils.isEmpty(addressDetail.longitude) &&
                        TextUtils.isEmpty(addressDetail.latitude) && !TextUtils.isEmpty(addressDetail.getAddressStr())) {
                    builder.appendQueryParameter("addressStr", addressDetail.getAddressStr());
                }
                if (showMap) {
                    builder.appendQueryParameter("cityTips", "1");
                }
                loadMapUrl(builder.toString());
            }
            WDUT.commitClickEvent("selectLocation");
        } else if (id == R.id.discount_close) {
            finish();
        } else if (id == R.id.country_code) {
            Intent intent = new Intent(this, CountrySelActivity.class);
            startActivityForResult(intent, 102);
        } else if (id == R.id.save_btn) {
            // Ignores rapid repeat taps so that one press cannot start two saves.
            if (!ClickUtils.isFastClick()) {
                saveAddress();
            }
        } else if (id == R.id.phone_clear_img) {
            // The phone watcher shows suggestions only while the field has focus, so this direct
            // call also covers tapping the clear icon when the field is unfocused.
            phoneEdit.setText("");
            showPhonePopup(phoneEdit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the CountrySelActivity request. 1000 is the DeliveryCertifyActivity request from
        // startCertify, and an OK result from it resumes the save that certification interrupted.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                countryInfo = (TransactionCountryInfo) data.getSerializableExtra("country");
                updateCountry(countryInfo);
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // Save is disabled before submitting; submitAddress re-enables it on validation or
                // request failure.
                saveButton.setEnabled(false);
                submitAddress();
                WDUT.commitClickEvent("save_address");
            }
        }
    }

    /**
     * Asks for confirmation, then deletes addressId on the server. On success, if the caller
     * passed "is_chosen", it returns RESULT_OK with the caller's own intent, and it finishes
     * either way. On failure it shows the server description, or a default string when that is
     * empty, and stays open.
     */
    private void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确认删除收货地址?")
            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeleteAddressReqProxyDTO reqProxy = new DeleteAddressReqProxyDTO();
                    reqProxy.setBuyerAddressId(addressId);
                    ThorCallback<Boolean> thorCallback = new ThorCallback<Boolean>() {
                        @Override
                        public void onSuccess(ThorStatus thorStatus, Boolean res) {
                            if (getIntent().getBooleanExtra("is_chosen", false)) {
                                addressId = "";
                                setResult(RESULT_OK, getIntent());
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(ThorException e) {
                            TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? getResources().getString(R.string.lib_transaction_address_del_failed): e.getDescription());
                        }
                    };
                    ThorService.getBuyThorServer().deleteAddress(reqProxy, thorCallback);
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .create();
        alertDialog.show();
    }

    /**
     * Receives the region and coordinates chosen on the map page as an AddressJs. It copies the
     * region codes and names into address, and the street, house number and coordinates into
     * addressDetail, attaches address to addressDetail, then redraws the address text. initData
     * and bindAddress keep address non-null, which these field copies rely on.
     */
    @WDSubscribe(route = "event_update_address")
    public void onRefreshCart(WDMessage message) {
        AddressJs addressJs = (AddressJs) message.getValue();
        address.province = addressJs.province;
        address.provinceName = addressJs.provinceName;
        address.city = addressJs.city;
        address.cityName = addressJs.cityName;
        address.area = addressJs.area;
        address.areaName = addressJs.areaName;
        address.town = addressJs.town;
        address.townName = addressJs.townName;
        address.street = addressJs.street;
        address.municipality = addressJs.municipality;
        if (addressDetail != null) {
            addressDetail.setHouseNum(addressJs.house_num);
            addressDetail.setStreet(addressJs.street);
            addressDetail.longitude = addressJs.longitude;
            addressDetail.latitude = addressJs.latitude;
            addressDetail.setAddress(address);
        }
        fillAddressDetail(addressDetail);
    }

    @WDSubscribe(route = "country_change")
    private void countryChange(WDMessage message) {
        countryInfo = (TransactionCountryInfo) message.getExtra("country");
        updateCountry(countryInfo);
    }

    /**
     * Inflates the layout and caches the views; it must run before bindListeners and initData,
     * which both use these fields.
     */
    private void initViews() {
        setContentView(R.layout.lib_transaction_activity_delivery_address_edit_v1);
        backIcon = (VIcon) findViewById(R.id.back_icon);
        backIcon.setIconData("&#xe72e;");
        titleView = (TextView) findViewById(R.id.title_tv);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        nameEdit = (ContentBoldEditTextView) findViewById(R.id.address_name_edit);
        countryCodeView = (TextView) findViewById(R.id.country_code);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_num_layout);
        phoneEdit = (ContentBoldEditTextView) findViewById(R.id.phone_num_edit);
        phoneClearImg = (ImageView) findViewById(R.id.phone_clear_img);
        locationView = (TextView) findViewById(R.id.tv_location);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        addressDetailView = (TextView) findViewById(R.id.address_detail_edit);
        doorNumberEdit = (ContentBoldEditTextView) findViewById(R.id.door_number_detail_edit);
        defaultToggle = (ToggleButton) findViewById(R.id.default_select);
        loadingView = (TransactionLoadingView) findViewById(R.id.loadingView);
        saveButton = (TextView) findViewById(R.id.save_btn);
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        phoneClearImg.setOnClickListener(this);
        locationView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);

        // Keeps the clear icon in step with the text, then, only while the phone field has focus,
        // replaces any open popup: a non-empty field gets no popup, both fields empty get combined
        // name-and-phone suggestions, and otherwise phone suggestions are shown.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneClearImg.setVisibility(View.GONE);
                } else {
                    phoneClearImg.setVisibility(View.VISIBLE);
                }
                // Text that changes while the field lacks focus only updates the clear icon and
                // never opens a popup.
                if (!phoneEdit.isFocused()) {
                    return;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Typing into the field closes suggestions, so the list only reappears once the
                // field is emptied again.
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(nameEdit.getText().toString())) {
                    popupWindow = showNameAndPhonePopup(phoneEdit);
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    popupWindow = showPhonePopup(phoneEdit);
                }
            }
        });

        // Makes the same choice as the watcher when focus arrives; gaining focus on a field that
        // already has text shows nothing.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNameAndPhonePopup(phoneEdit);
                    } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        popupWindow = showPhonePopup(phoneEdit);
                    }
                }
            }
        });

        // Mirrors the phone watcher for the name field, using showNamePopup when only the name is
        // empty; the name field has no clear icon.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!nameEdit.isFocused()) {
                    return;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(nameEdit.getText().toString())) {
                    popupWindow = showNameAndPhonePopup(nameEdit);
                } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    popupWindow = showNamePopup(nameEdit);
                }
            }
        });
        // When the name field gains focus while empty, offers combined suggestions if the phone is
        // empty too, otherwise names only.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNameAndPhonePopup(nameEdit);
                    } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNamePopup(nameEdit);
                    }
                }
            }
        });
    }

    /**
     * Sets the default area code and name before any loaded detail can override them, reads the
     * extras, then picks edit or add mode from addressId.
     */
    private void initData() {
        countryInfo.countryCode = "86";
        countryInfo.countryName = "中国";
        addressId = getIntent().getStringExtra("id");
        shopId = getIntent().getStringExtra("shopId");
        showMap = getIntent().getBooleanExtra("showMap", false);
        address = new Address();
        // Called here so the "+code" label shows a value even while the detail is still loading.
        updateCountry(countryInfo);
        if (!TextUtils.isEmpty(addressId)) {
            titleView.setText("编辑收货地址");
            cancelView.setVisibility(View.VISIBLE);
            // In edit mode the form stays behind the loading view until bindAddress fills it from
            // the network reply.
            loadingView.showLoading();
            loadAddressDetail();
        } else {
            titleView.setText("添加收货地址");
            cancelView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
            address = new Address();
            // fillForm reads from the empty addressDetail created with the field, so the form
            // reflects that blank DTO.
            fillForm();
        }

        fromOrder = getIntent().getBooleanExtra("from_order", false);
        if (fromOrder) {
            saveButton.setText("保存并使用");
        } else {
            saveButton.setText("保存");
        }

        if (showMap) {
            // Runs onClick's map branch, opening the map immediately; this depends on
            // bindListeners having run.
            locationView.performClick();
        }
    }

    /**
     * Requests the detail for addressId. A null body or a failure switches the loading view to its
     * error state; otherwise bindAddress fills the form. The callback's address parameter is the
     * response DTO, not the field.
     */
    private void loadAddressDetail() {
        AddressDetailReqProxyDTO reqProxy = new AddressDetailReqProxyDTO();
        reqProxy.setBuyerAddressId(addressId);
        ThorCallback<AddressDetailRespProxyDTO> thorCallback = new ThorCallback<AddressDetailRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, AddressDetailRespProxyDTO address) {
                if (address == null) {
                    showLoadFailed();
                    return;
                }
                bindAddress(address);
            }

            @Override
            public void onFailure(ThorException e) {
                showLoadFailed();
            }
        };
        ThorService.getBuyThorServer().getAddressDetail(reqProxy, thorCallback);
    }

    /**
     * Adopts the response as addressDetail and its nested Address as address, takes the area code
     * and name from it, then calls fillForm, which writes countryInfo back into addressDetail
     * through updateCountry.
     */
    private void bindAddress(AddressDetailRespProxyDTO address) {
        if (address == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        addressDetail = address;
        this.address = address.getAddress();
        if (address.getPhoneAreaCode() != null) {
            countryInfo.countryCode = address.getPhoneAreaCode();
        }
        if (address.getPhoneAreaName() != null) {
            countryInfo.countryName = address.getPhoneAreaName();
        }
        // These two assignments set the final values: the response's code and name, or the
        // defaults when either is null.
        countryInfo.countryCode = address.getPhoneAreaCode() == null ? "86" : address.getPhoneAreaCode();
        countryInfo.countryName = address.getPhoneAreaName() == null ? "中国" : address.getPhoneAreaName();
        // Guarantees a non-null address for the map message handler and submitAddress.
        if (this.address == null) {
            this.address = new Address();
        }
        fillForm();
    }

    private void showLoadFailed(){
        loadingView.showRequestError();
    }

    /**
     * Copies the name, phone, default flag and address text from addressDetail into the views; the
     * default toggle is on only when getIsDefault() equals 1.
     */
    private void fillForm() {
        if (addressDetail != null) {
            nameEdit.setText(addressDetail.getName());
            phoneEdit.setText(addressDetail.getPhone());
            if (addressDetail.getIsDefault() == 1){
                defaultToggle.setChecked(true);
            } else {
                defaultToggle.setChecked(false);
            }
            fillAddressDetail(addressDetail);
        }
        if (countryInfo != null) {
            updateCountry(countryInfo);
        }
    }

    /**
     * Mirrors the area code and name into addressDetail so the DTO and the "+code" label agree; it
     * dereferences the argument, so it expects a non-null country.
     */
    private void updateCountry(TransactionCountryInfo countryInfo) {
        if (addressDetail != null) {
            addressDetail.setPhoneAreaCode(countryInfo.countryCode);
            addressDetail.setPhoneAreaName(countryInfo.countryName);
        }
        countryCodeView.setText("+" + countryInfo.countryCode);
    }

    /**
     * Shows the region text followed by the street, and the house number, only when hasRegion
     * accepts the address. For example, an address whose province and city values are "A" and "B",
     * with street "C", displays "ABC" with no separators.
     */
    private void fillAddressDetail(AddressDetailRespProxyDTO addressDetail) {
        if (hasRegion(addressDetail.getAddress())) {
            String addressName = formatAddress(addressDetail.getAddress());
            StringBuilder buffer = new StringBuilder();
            if (!TextUtils.isEmpty(addressName)) {
                buffer.append(addressName);
            }
            if (!TextUtils.isEmpty(addressDetail.getStreet())) {
                buffer.append(addressDetail.getStreet());
            }
            // Empty parts leave the text already shown in place rather than clearing it.
            if (buffer.length()>0) {
                addressDetailView.setText(buffer);
            }
            if (!TextUtils.isEmpty(addressDetail.getHouseNum())) {
                doorNumberEdit.setText(addressDetail.getHouseNum());
            }
        }
    }

    /**
     * Joins the province, city, area and town values with no separator, including each one only
     * when its code is positive and its value is non-empty; returns "" when hasRegion rejects the
     * address.
     */
    private String formatAddress(Address add) {
        if (!hasRegion(add)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        if (add.province > 0 && !TextUtils.isEmpty(add.getProvinceVal())) {
            builder.append(add.getProvinceVal());
        }
        if (add.city > 0 && !TextUtils.isEmpty(add.getCityVal())) {
            builder.append(add.getCityVal());
        }
        if (add.area > 0 && !TextUtils.isEmpty(add.getAreaVal())) {
            builder.append(add.getAreaVal());
        }
        if (add.town > 0 && !TextUtils.isEmpty(add.getTownVal())) {
            builder.append(add.getTownVal());
        }
        return builder.toString();
    }

    /**
     * Decides from the codes and the municipality flag whether there is a usable region. With
     * municipality 2 a positive area alone is enough; otherwise a positive province or city is
     * needed. For example, province 0, city 0 and area 5 pass only when municipality is 2.
     */
    private boolean hasRegion(Address add) {
        if (add == null) {
            return false;
        }
        if (add.municipality == 1) {
            return add.province > 0 || add.city > 0;
        } else if (add.municipality == 2) {
            return add.province > 0 || add.city > 0 || add.area > 0;
        } else {
            return add.province > 0 || add.city > 0;
        }
    }

    /**
     * Validates, then, when addressDetail holds both coordinates, asks the server whether shopId
     * delivers there. A supportDelivery of 1 submits at once; any other value opens the certify
     * screen, whose OK result submits later; a failed check still submits. Without coordinates it
     * submits with no check.
     */
    private void saveAddress() {
        if (!validateInput()) {
            return;
        }
        SupportDeliveryReq req = new SupportDeliveryReq();
        req.shopId = shopId;
        SupportDeliveryReq.AddressDTO addressDTO = new SupportDeliveryReq.AddressDTO();
        if (!TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)) {
            addressDTO.lng = addressDetail.longitude;
            addressDTO.lat = addressDetail.latitude;
            req.addressDTO = addressDTO;
            ThorService.getBuyThorServer().supportDelivery(req, new ThorLifecycleCallback<SupportDeliveryResp>(this) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus thorStatus, SupportDeliveryResp res) {
                    if (res.supportDelivery == 1) {
                        saveButton.setEnabled(false);
                        submitAddress();
                        WDUT.commitClickEvent("save_address");
                    } else {
                        startCertify();
                    }
                }

                @Override
                public void onFailureWithLifecycle(ThorException e) {
                    saveButton.setEnabled(false);
                    submitAddress();
                    WDUT.commitClickEvent("save_address");
                }
            });
        } else {
            saveButton.setEnabled(false);
            submitAddress();
            WDUT.commitClickEvent("save_address");
        }
    }

    /**
     * Launches certification with request code 1000, which onActivityResult matches to continue
     * saving.
     */
    private void startCertify() {
        Intent intent = new Intent(this, DeliveryCertifyActivity.class);
        startActivityForResult(intent, 1000);
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. The name must be
     * present and at most 20 chars; the phone must be present; with area code 86 the phone must
     * start with "1" and be exactly 11 characters long, otherwise it may be at most 20. The
     * address text must be non-empty. For example, under 86 an 11-character number starting with 1
     * passes and a 10-character one fails.
     */
    private Boolean validateInput() {
        // 收货人
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TransactionUtil.showToast("请输入收货人姓名");
            return false;
        }
        if (name.length() > 20) {
            TransactionUtil.showToast("收货人姓名过长");
            return false;
        }

        // 手机号
        String phone = phoneEdit.getText().toString();
        if (phone == null || TextUtils.isEmpty(phone)) {
            TransactionUtil.showToast("请输入手机号码");
            return false;
        }

        if (countryInfo.countryCode.equals("86")) {
            if (!phone.startsWith("1") || phone.length() != 11) {
                TransactionUtil.showToast("请输入正确的手机号码");
                return false;
            }
        } else {
            if (phone.length() > 20) {
                TransactionUtil.showToast("输入的手机号码过长");
                return false;
            }
        }

        if (TextUtils.isEmpty(addressDetailView.getText())) {
            TransactionUtil.showToast("请选择所在地区");
            return false;
        }

        // 详细地址
        if (TextUtils.isEmpty(addressDetailView.getText().toString())) {
            TransactionUtil.showToast("请选择详细收货地址");
            return false;
        }

        return true;
    }

    /**
     * Re-validates because it is also reached from the certify result, and re-enables save on
     * failure since every caller disabled it. Edit mode sends an update keyed by addressId and add
     * mode creates an address. Both return RESULT_OK with NEW_ADDRESS_ID in the caller's intent
     * and finish; failures re-enable save and toast the server text or a default.
     */
    private void submitAddress() {
        if (!validateInput()) {
            saveButton.setEnabled(true);
            return;
        }
        if (!TextUtils.isEmpty(addressId)) {
            //编辑收货地址
            UpdateAddressReqProxyDTO reqProxy = new UpdateAddressReqProxyDTO();
            reqProxy.setBuyerAddressId(addressId);
            // The default flag is sent as 1 when the toggle is checked, else 0.
            reqProxy.setIsDefault(defaultToggle.isChecked() ? 1 : 0);
            if (!TextUtils.isEmpty(nameEdit.getText())) {
                reqProxy.setBuyerName(nameEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(phoneEdit.getText())) {
                reqProxy.setBuyerPhone(phoneEdit.getText().toString());
            }

            if (address != null) {
                reqProxy.setBuyerProvince(address.getProvince());
                reqProxy.setBuyerCity(address.getCity());
                reqProxy.setBuyerArea(address.getArea());
                reqProxy.setBuyerTown(address.getTown());
            }
            // The street is added only when non-empty, so a street never set by the map is left
            // out of the request.
            if (!TextUtils.isEmpty(addressDetail.getStreet())) {
                reqProxy.setBuyerStreet(addressDetail.getStreet());
            }

            if (countryInfo != null) {
                reqProxy.setPhoneAreaCode(countryInfo.countryCode);
            }

            // The house number is sent whenever the view's text is non-null, so an empty field
            // sends an empty string.
            if (doorNumberEdit.getText() != null) {
                reqProxy.setHouseNum(doorNumberEdit.getText().toString());
            }
            // Coordinates travel as a pair: if either one is missing, both are sent as empty
            // strings.
            if (addressDetail != null && !TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)) {
                reqProxy.setLongitude(addressDetail.longitude);
                reqProxy.setLatitude(addressDetail.latitude);
            } else {
                reqProxy.setLongitude("");
                reqProxy.setLatitude("");
            }

            ThorCallback<Boolean> thorCallback = new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Boolean res) {
                    Intent resultIntent = getIntent();
                    // An update keeps the existing id as the result id.
                    resultIntent.putExtra("NEW_ADDRESS_ID", addressId);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

                @Override
                public void onFailure(ThorException e) {
                    saveButton.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? "保存失败,请稍后重试" : e.getDescription());
                }
            };
            ThorService.getBuyThorServer().updateAddress(reqProxy, thorCallback);
        } else {
            //新增
            NewAddressReqProxyDTO reqProxy = new NewAddressReqProxyDTO();
            // The add branch builds the same fields as the update branch, but has no address id to
            // send.
            reqProxy.setIsDefault(defaultToggle.isChecked() ? 1 : 0);
            if (!TextUtils.isEmpty(nameEdit.getText())) {
                reqProxy.setBuyerName(nameEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(phoneEdit.getText())) {
                reqProxy.setBuyerPhone(phoneEdit.getText().toString());
            }
            if (address != null) {
                reqProxy.setBuyerProvince(address.getProvince());
                reqProxy.setBuyerCity(address.getCity());
                reqProxy.setBuyerArea(address.getArea());
                reqProxy.setBuyerTown(address.getTown());
            }
            if (!TextUtils.isEmpty(addressDetail.getStreet())) {
                reqProxy.setBuyerStreet(addressDetail.getStreet());
            }

            if (countryInfo != null) {
                reqProxy.setPhoneAreaCode(countryInfo.countryCode);
            }

            if (doorNumberEdit.getText() != null) {
                reqProxy.setHouseNum(doorNumberEdit.getText().toString());
            }
            if (addressDetail != null && !TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)) {
                reqProxy.setLongitude(addressDetail.longitude);
                reqProxy.setLatitude(addressDetail.latitude);
            } else {
                reqProxy.setLongitude("");
                reqProxy.setLatitude("");
            }

            ThorCallback<NewAddressRespProxyDTO> thorCallback = new ThorCallback<NewAddressRespProxyDTO>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, NewAddressRespProxyDTO newAddress) {
                    Intent resultIntent = getIntent();
                    // A null id from the server is reported as an empty string.
                    resultIntent.putExtra("NEW_ADDRESS_ID", newAddress.id != null ? String.valueOf(newAddress.id) : "");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

                @Override
                public void onFailure(ThorException e) {
                    saveButton.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? "添加失败,请稍后重试" : e.getDescription());
                }
            };
            ThorService.getBuyThorServer().newAddress(reqProxy,  thorCallback);
        }
    }

    /**
     * Logs an exposure event, closes the current popup, then loads recommendations and lists the
     * phones anchored at anchorView. Picking an entry fills the phone field, clears its focus,
     * closes the popup and logs a click.
     */
    private ListPopupWindow showPhonePopup(final View anchorView) {
        UTEventInfo.Builder builder = UTEventInfo.newBuilder();
        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("selectAddressInfo");
        WDUT.trackEvent(builder.build());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A one-element holder: the click callback is created before showTipPopup returns the
        // popup, so it reaches the popup through this final array. The method returns whatever the
        // holder contains when loadRecommendInfo returns.
        final ListPopupWindow[] reference = new ListPopupWindow[1];
        RecommendPopupHelper.loadRecommendInfo(this, new RecommendPopupHelper.RecommendCallback() {
            @Override
            public void onLoaded(final GetBuyerRecommendInfoResp resp) {
                RecommendPopupHelper.ItemClickCallback clickCallback = new RecommendPopupHelper.ItemClickCallback() {
                    @Override
                    public void onClick(int position) {
                        phoneEdit.setText(resp.phones.get(position));
                        phoneEdit.clearFocus();
                        reference[0].dismiss();
                        if (reference[0] != null) {
                            reference[0].dismiss();
                        }
                        WDUT.commitClickEvent("selectAddressInfo");
                    }
                };
                reference[0] = RecommendPopupHelper.showTipPopup(anchorView, AddressEditForDeliveryActivityV1.this, resp.phones, clickCallback, null);
            }
        });
        return reference[0];
    }

    /**
     * Works like showPhonePopup but lists names, each shortened to five characters plus "..." when
     * longer. The pick still fills the full name by position, so a seven-character name shows its
     * first five plus "..." but fills all seven.
     */
    private ListPopupWindow showNamePopup(final View anchorView) {
        UTEventInfo.Builder builder = UTEventInfo.newBuilder();
        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("selectAddressInfo");
        WDUT.trackEvent(builder.build());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final ListPopupWindow[] reference = new ListPopupWindow[1];
        RecommendPopupHelper.loadRecommendInfo(this, new RecommendPopupHelper.RecommendCallback() {
            @Override
            public void onLoaded(final GetBuyerRecommendInfoResp resp) {
                RecommendPopupHelper.ItemClickCallback clickCallback = new RecommendPopupHelper.ItemClickCallback() {
                    @Override
                    public void onClick(int position) {
                        nameEdit.setText(resp.names.get(position));
                        nameEdit.clearFocus();
                        if (reference[0] != null) {
                            reference[0].dismiss();
                        }
                        WDUT.commitClickEvent("selectAddressInfo");
                    }
                };
                List<String> nameList = new ArrayList<>();
                for (int i =0; i<resp.names.size(); i++) {
                    if (resp.names.get(i).length() > 5) {
                        nameList.add(resp.names.get(i).substring(0, 5)+"...");
                    } else {
                        nameList.add(resp.names.get(i));
                    }
                }
                reference[0] = RecommendPopupHelper.showTipPopup(anchorView, AddressEditForDeliveryActivityV1.this, nameList, clickCallback, null);
            }
        });
        return reference[0];
    }

    /**
     * Lists "name phone" rows that pair shortened names with phones by index; a pick fills both
     * fields from the same position and clears the focus of both.
     */
    private ListPopupWindow showNameAndPhonePopup(final View anchorView) {
        UTEventInfo.Builder builder = UTEventInfo.newBuilder();
        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("selectAddressInfo");
        WDUT.trackEvent(builder.build());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final ListPopupWindow[] reference = new ListPopupWindow[1];
        RecommendPopupHelper.loadRecommendInfo(this, new RecommendPopupHelper.RecommendCallback() {
            @Override
            public void onLoaded(final GetBuyerRecommendInfoResp resp) {
                RecommendPopupHelper.ItemClickCallback clickCallback = new RecommendPopupHelper.ItemClickCallback() {
                    @Override
                    public void onClick(int position) {
                        nameEdit.setText(resp.names.get(position));
                        phoneEdit.setText(resp.phones.get(position));
                        nameEdit.clearFocus();
                        phoneEdit.clearFocus();
                        if (reference[0] != null) {
                            reference[0].dismiss();
                        }
                        WDUT.commitClickEvent("selectAddressInfo");
                    }
                };
                List<String> nameList = new ArrayList<>();
                for (int i =0; i<resp.names.size(); i++) {
                    if (resp.names.get(i).length() > 5) {
                        nameList.add(resp.names.get(i).substring(0, 5)+"...");
                    } else {
                        nameList.add(resp.names.get(i));
                    }
                }
                List<String> mergeList = new ArrayList<>();
                // Stops at the shorter list, so for example three names and two phones give two
                // rows.
                for (int i =0; i<nameList.size() && i < resp.phones.size(); i++) {
                    mergeList.add(nameList.get(i)+" "+resp.phones.get(i));
                }
                reference[0] = RecommendPopupHelper.showTipPopup(anchorView, AddressEditForDeliveryActivityV1.this, mergeList, clickCallback, null);
            }
        });
        return reference[0];
    }

    /**
     * Reuses a MapAddressWebView already attached to the decor view, or adds a new one on top of
     * its first child using that child's layout params so it covers the same area, then shows it
     * and loads url. If the decor view is missing or is not a ViewGroup, nothing loads.
     */
    private void loadMapUrl(String url) {
        MapAddressWebView mapAddressWebView = findMapWebView();
        if (mapAddressWebView == null) {
            mapAddressWebView = new MapAddressWebView(this);
            View decorView = getWindow() == null ? null : getWindow().getDecorView();
            if (decorView != null && (decorView instanceof ViewGroup)) {
                ViewGroup decorViewGroup = (ViewGroup) decorView;
                View child0 = decorViewGroup.getChildAt(0);
                ViewGroup.LayoutParams params = child0.getLayoutParams();
                if (params != null) {
                    decorViewGroup.addView(mapAddressWebView, params);
                } else {
                    decorViewGroup.addView(mapAddressWebView);
                }
            } else {
                return;
            }
        }
        mapAddressWebView.setVisibility(View.VISIBLE);
        mapAddressWebView.loadUrl(url);
    }

    /**
     * Scans only the direct children of the decor view, which is where loadMapUrl adds the web
     * view.
     */
    private MapAddressWebView findMapWebView() {
        ViewGroup decorView = (ViewGroup) (getWindow().getDecorView());
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof MapAddressWebView) {
                return (MapAddressWebView) decorView.getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through the plugin presenter before the activity uses any
        // resources.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Reports to ActivityStore after the activity has finished.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no message is handled while the activity is being torn down.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // Uses the plugin's theme for resid unless it returns 0, in which case resid itself is
        // applied.
        int theme = pluginPresenter.getTheme(resid);
        super.setTheme(theme == 0 ? resid : theme);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Every launch path records itself in ActivityStore; here the record comes after the
        // start.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the launch, and ActivityStore records after it.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Unlike the other launch overrides, this one records before starting, because the super
        // call's result is returned directly.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
