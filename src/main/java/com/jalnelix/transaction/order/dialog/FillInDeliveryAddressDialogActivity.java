/*
 * Collects a recipient name, a phone number with its area code and a map-picked address in a
 * dialog-styled screen, then creates a new address on the server and returns its id to the caller.
 * Address data arrives asynchronously: the map web page posts an "event_update_address" message
 * that fills address, addressDetail and the coordinate fields, and the country picker returns an
 * area code either as an activity result or as a "country_change" message. Saving first asks the
 * server whether the shop delivers to the picked coordinates; if it does not, a certification
 * screen must return RESULT_OK before saveNewAddress runs. saveNewAddress validates the form,
 * re-enables the save button on failure, and on success finishes with RESULT_OK and
 * "NEW_ADDRESS_ID".
 */
package com.jalnelix.transaction.order.dialog;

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

import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.activity.DeliveryCertifyActivity;
import com.jalnelix.transaction.address.CountrySelActivity;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressJs;
import com.jalnelix.transaction.vap.buy.model.NewAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.NewAddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryReq;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryResp;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.jalnelix.transaction.widget.MapAddressWebView;
import com.vidan.android.navtomain.ActivityStore;

public class FillInDeliveryAddressDialogActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the country picker's result from the
     * certification screen's result.
     */
    private static final int REQUEST_SEL_COUNTRY = 102;
    private static final int REQUEST_CODE_DELIVERY_CERTIFY = 1000;

    private TextView countryCodeView;
    private ContentBoldEditTextView phoneEdit;
    private ImageView phoneClearImg;
    private LinearLayout addressLayout;
    private TextView addressDetailView;
    private ContentBoldEditTextView doorNumberEdit;
    private TextView saveBtn;
    public ContentBoldEditTextView nameEdit;
    private LinearLayout phoneNumLayout;
    /**
     * Collects the area code, street, house number and coordinates from the picker and map
     * messages; checkDelivery and saveNewAddress use its coordinates before the activity's own
     * longitude and latitude.
     */
    private AddressDetailRespProxyDTO addressDetail;
    /**
     * 店铺ID
     */
    private String shopId;
    /**
     * Created in initData and filled field by field in onRefreshCart; its province, city, area and
     * town ids go into the save request.
     */
    public Address address;
    /**
     * Last coordinates from the map message, kept apart from addressDetail; they are appended to
     * the map URL so a reopened map starts at the picked spot.
     */
    public String longitude;
    public String latitude;
    public TransactionCountryInfo countryInfo;

    /**
     * Creates addressDetail and countryInfo before onCreate so updateCountryCode and the message
     * handlers can write into them; the finally block registers with WDMessager even if creating
     * either object throws, and onDestroy unregisters.
     */
    public FillInDeliveryAddressDialogActivity() {
        try {
            addressDetail = new AddressDetailRespProxyDTO();
            countryInfo = new TransactionCountryInfo();
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews sets the content view and finds the views, setListeners needs
        // those views, and initData ends in updateCountryCode, which writes to countryCodeView.
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.address_layout) {
            TransactionUtil.hideSoftKeyboard(this);
            // The map page URL comes from remote config; when it is empty, tapping the address row
            // opens nothing but still logs the click.
            String newDeliveryMapUrl = ConfigAgent.getConfigParams("newDeliveryMapUrl");
            if (!TextUtils.isEmpty(newDeliveryMapUrl)) {
                Uri.Builder uriBuilder = Uri.parse(newDeliveryMapUrl).buildUpon();
                if (!TextUtils.isEmpty(longitude)) {
                    uriBuilder.appendQueryParameter("longitude", longitude);
                }
                if (!TextUtils.isEmpty(latitude)) {
                    uriBuilder.appendQueryParameter("latitude", latitude);
                }
                // The text address is sent only when neither coordinate is set. For example,
                // longitude "116.3" with an empty latitude sends only the longitude and no
                // addressStr.
                if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
                    if (addressDetail != null
                            && !TextUtils.isEmpty(addressDetail.getAddressStr())) {
                        uriBuilder.appendQueryParameter("addressStr",
                                addressDetail.getAddressStr());
                    }
                }
                loadMapUrl(uriBuilder.toString());
            }

            WDUT.commitClickEvent("selectLocation");
        } else if (id == R.id.discount_close || id == android.R.id.content) {
            finish();
        } else if (id == R.id.country_code) {
            startActivityForResult(new Intent(this, CountrySelActivity.class), REQUEST_SEL_COUNTRY);
        } else if (id == R.id.save_btn) {
            // isFastClick filters taps that come in quick succession, so a double tap does not
            // start two delivery checks and two saves.
            if (!ClickUtils.isFastClick()) {
                TransactionUtil.hideSoftKeyboard(this);
                checkDelivery();
                WDUT.commitClickEvent("saveAddress");
            }
        } else if (id == R.id.phone_clear_img) {
            phoneEdit.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEL_COUNTRY) {
            // 选中了国家
            if (resultCode == RESULT_OK) {
                // The picker returns a TransactionCountryInfo under "country"; replacing
                // countryInfo changes the phone rule that validateInput applies.
                countryInfo = (TransactionCountryInfo) data.getSerializableExtra("country");
                updateCountryCode(countryInfo);
            }
        } else if (requestCode == REQUEST_CODE_DELIVERY_CERTIFY) {
            // Only RESULT_OK from certification continues the save; any other result leaves the
            // dialog open and the save button as it was.
            if (resultCode == RESULT_OK) {
                saveBtn.setEnabled(false);
                saveNewAddress();
                // 提交ut事件
                WDUT.commitClickEvent("save_address");
            }
        }
    }

    @WDSubscribe(route = "event_update_address")
    public void onRefreshCart(WDMessage msg) {
        // Receives the map page's choice. It copies region ids and names into address, street,
        // house number and coordinates into addressDetail, and coordinates into the activity
        // fields. It then attaches address to addressDetail so fillAddressDetail can check whether
        // a region was chosen.
        AddressJs addressJs = (AddressJs) msg.getValue();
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
        }
        this.longitude = addressJs.longitude;
        this.latitude = addressJs.latitude;
        if (addressDetail != null) {
            addressDetail.setAddress(address);
        }
        fillAddressDetail(addressDetail);
    }

    @WDSubscribe(route = "country_change")
    private void countryChange(WDMessage msg) {
        // The message-bus route for choosing a country; it reads the country from the message
        // extras under "country", not from the message value.
        countryInfo = (TransactionCountryInfo) msg.getExtra("country");
        updateCountryCode(countryInfo);
    }

    private void initViews() {
        setContentView(R.layout.lib_transaction_activity_fill_in_delivery_address_dialog);
        nameEdit = findViewById(R.id.address_name_edit);
        countryCodeView = findViewById(R.id.country_code);
        phoneNumLayout = findViewById(R.id.phone_num_layout);
        phoneEdit = findViewById(R.id.phone_num_edit);
        phoneClearImg = findViewById(R.id.phone_clear_img);

        addressLayout = findViewById(R.id.address_layout);
        addressDetailView = findViewById(R.id.address_detail_edit);
        doorNumberEdit = findViewById(R.id.door_number_detail_edit);
        saveBtn = findViewById(R.id.save_btn);
    }

    private void setListeners() {
        findViewById(android.R.id.content).setOnClickListener(this);
        findViewById(R.id.parent).setOnClickListener(this);
        findViewById(R.id.discount_close).setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);
        phoneClearImg.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        // Shows the clear icon only while the phone field holds text, including text set by
        // initData or cleared by the icon itself.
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
            }
        });
    }

    private void initData() {
        // The caller may prefill the phone number; shopId is read only for the delivery check
        // request.
        String phone = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        // Default area code before any picker result; while "86" is selected, validateInput
        // applies its stricter phone rule.
        countryInfo.countryCode = "86";
        countryInfo.countryName = "\u4e2d\u56fd";
        shopId = getIntent().getStringExtra("shopId");
        address = new Address();
        updateCountryCode(countryInfo);
    }


    /**
     * Keeps addressDetail's area code and name in step with the label, which shows the code with a
     * leading "+"; for example, "86" becomes "+86".
     */
    private void updateCountryCode(TransactionCountryInfo countryInfo) {
        if (addressDetail != null) {
            addressDetail.setPhoneAreaCode(countryInfo.countryCode);
            addressDetail.setPhoneAreaName(countryInfo.countryName);
        }
        countryCodeView.setText("+" + countryInfo.countryCode);
    }

    /**
     * Shows the street and house number only when isAddressFilled finds a chosen region; an empty
     * street or house number leaves the current field text unchanged.
     */
    private void fillAddressDetail(AddressDetailRespProxyDTO addressDetail) {
        boolean addressExist = isAddressFilled(addressDetail.getAddress());
        if (addressExist) {
            if (!TextUtils.isEmpty(addressDetail.getStreet())) {
                addressDetailView.setText(addressDetail.getStreet());
            }
            if (!TextUtils.isEmpty(addressDetail.getHouseNum())) {
                doorNumberEdit.setText(addressDetail.getHouseNum());
            }
        }
    }

    /**
     * A region counts as chosen when a relevant id is positive. For municipality 2 the area id
     * also counts, so province 0, city 0 and area 5 gives true; for municipality 1 or any other
     * value the same address gives false.
     */
    private boolean isAddressFilled(Address address) {
        if (address == null) return false;
        if (address.municipality == 1) {
            return address.province > 0 || address.city > 0;
        } else if (address.municipality == 2) {
            return address.province > 0 || address.city > 0 || address.area > 0;
        } else {
            return address.province > 0 || address.city > 0;
        }
    }

    /**
     * Coordinates for the delivery check come from addressDetail first, then from the activity
     * fields; if neither holds both values of a pair, the check is skipped and the save runs at
     * once.
     */
    private void checkDelivery() {
        SupportDeliveryReq req = new SupportDeliveryReq();
        req.shopId = shopId;
        SupportDeliveryReq.AddressDTO addressDTO = new SupportDeliveryReq.AddressDTO();
        if (!TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)) {
            addressDTO.lng = addressDetail.longitude;
            addressDTO.lat = addressDetail.latitude;
        } else if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            addressDTO.lng = longitude;
            addressDTO.lat = latitude;
        } else {
            // Disabling the button before the request stops repeat presses; saveNewAddress enables
            // it again on a validation or network failure.
            saveBtn.setEnabled(false);
            saveNewAddress();
            WDUT.commitClickEvent("save_address");
            return;
        }
        req.addressDTO = addressDTO;
        ThorService.getBuyThorServer().supportDelivery(req, new ThorLifecycleCallback<SupportDeliveryResp>(this) {
            public void onSuccessWithLifecycle(ThorStatus status, SupportDeliveryResp result) {
                handleDeliverySupport(status, result);
            }

            private void handleDeliverySupport(ThorStatus status, SupportDeliveryResp result) {
                // A supportDelivery of 1 saves at once; any other value opens certification, and
                // its RESULT_OK resumes the save in onActivityResult.
                if (result.supportDelivery == 1) {
                    saveBtn.setEnabled(false);
                    saveNewAddress();
                    //提交ut事件
                    WDUT.commitClickEvent("save_address");
                } else {
                    openDeliveryCertify();
                }
            }

            // A failed check does not block the user: the address is saved as if delivery were
            // supported.
            public void onFailureWithLifecycle(ThorException exception) {
                saveBtn.setEnabled(false);
                saveNewAddress();
                // 提交ut事件
                WDUT.commitClickEvent("save_address");
            }
        });
    }

    private void openDeliveryCertify() {
        startActivityForResult(new Intent(this, DeliveryCertifyActivity.class),
                REQUEST_CODE_DELIVERY_CERTIFY);
    }

    /**
     * Shows one toast and returns false at the first failing rule: empty name or a name over 20
     * characters, empty phone, a phone under code "86" that does not start with "1" or is not 11
     * characters long ("13800000000" passes, "2380000000" fails), a phone under other codes over
     * 20 characters, or empty address text.
     */
    private Boolean validateInput() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TransactionUtil.showToast("\u8bf7\u8f93\u5165\u6536\u8d27\u4eba\u59d3\u540d");
            return false;
        } else if (name.length() > 20) {
            TransactionUtil.showToast("\u6536\u8d27\u4eba\u59d3\u540d\u8fc7\u957f");
            return false;
        }

        String phone = phoneEdit.getText().toString();
        if (phone == null || TextUtils.isEmpty(phone)) {
            TransactionUtil.showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
            return false;
        } else if (countryInfo.countryCode.equals("86")) {
            if (!phone.startsWith("1") || phone.length() != 11) {
                TransactionUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                return false;
            }
        } else if (phone.length() > 20) {
            TransactionUtil.showToast("\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u8fc7\u957f");
            return false;
        }

        if (TextUtils.isEmpty(addressDetailView.getText())) {
            TransactionUtil.showToast("\u8bf7\u8f93\u5165\u6240\u5728\u5730\u533a");
            return false;
        }
        if (TextUtils.isEmpty(addressDetailView.getText().toString())) {
            TransactionUtil.showToast("\u8bf7\u8f93\u5165\u8be6\u7ec6\u6536\u8d27\u5730\u5740");
            return false;
        }

        return true;
    }

    /**
     * Builds the request from the form fields, the region ids, the area code and the coordinates,
     * then submits it as a non-default address.
     */
    private void saveNewAddress() {
        if (!validateInput()) {
            saveBtn.setEnabled(true);
            return;
        }
        NewAddressReqProxyDTO newAddressReqProxyDTO = new NewAddressReqProxyDTO();
        newAddressReqProxyDTO.setIsDefault(0);
        if (!TextUtils.isEmpty(nameEdit.getText())) {
            newAddressReqProxyDTO.setBuyerName(nameEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(phoneEdit.getText())) {
            newAddressReqProxyDTO.setBuyerPhone(phoneEdit.getText().toString());
        }
        if (address != null) {
            newAddressReqProxyDTO.setBuyerProvince(address.getProvince());
            newAddressReqProxyDTO.setBuyerCity(address.getCity());
            newAddressReqProxyDTO.setBuyerArea(address.getArea());
            newAddressReqProxyDTO.setBuyerTown(address.getTown());
        }
        if (!TextUtils.isEmpty(addressDetailView.getText())) {
            newAddressReqProxyDTO.setBuyerStreet(addressDetailView.getText().toString());
        }
        if (countryInfo != null) {
            newAddressReqProxyDTO.setPhoneAreaCode(countryInfo.countryCode);
        }
        // The house number is sent even when empty, while name, phone and street are set only when
        // they hold text.
        if (doorNumberEdit.getText() != null) {
            newAddressReqProxyDTO.setHouseNum(doorNumberEdit.getText().toString());
        }
        // Coordinates follow the same order as in checkDelivery; when neither pair is complete,
        // empty strings are sent.
        if (addressDetail != null && !TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)) {
            newAddressReqProxyDTO.setLongitude(addressDetail.longitude);
            newAddressReqProxyDTO.setLatitude(addressDetail.latitude);
        } else if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            newAddressReqProxyDTO.setLongitude(longitude);
            newAddressReqProxyDTO.setLatitude(latitude);
        } else {
            newAddressReqProxyDTO.setLongitude("");
            newAddressReqProxyDTO.setLatitude("");
        }
        ThorCallback newAddressCallback = new ThorCallback<NewAddressRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus status, NewAddressRespProxyDTO result) {
                handleNewAddress(status, result);
            }

            @Override
            public void onFailure(ThorException exception) {
                // Enabling the button again lets the user retry; the server's description is shown
                // when present, otherwise a fixed message.
                saveBtn.setEnabled(true);
                TransactionUtil.showToast(TextUtils.isEmpty(exception.getDescription()) ?
                        "\u6dfb\u52a0\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5" : exception.getDescription());
            }

            public void handleNewAddress(ThorStatus status, NewAddressRespProxyDTO result) {
                Intent intent = getIntent();
                // The new id goes back in the launching intent's extras; a null id becomes an
                // empty string.
                intent.putExtra("NEW_ADDRESS_ID", result.id != null ? String.valueOf(result.id) : "");
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        ThorService.getBuyThorServer().newAddress(newAddressReqProxyDTO, newAddressCallback);
    }

    /**
     * Reuses a MapAddressWebView already attached to the decor view. Otherwise it creates one and
     * adds it to the decor view with the first child's layout params, so it takes the same size as
     * the dialog content.
     */
    private void loadMapUrl(String url) {
        MapAddressWebView mapAddressWebView = findMapWebView();
        if (mapAddressWebView == null) {
            mapAddressWebView = new MapAddressWebView(this);
            View view = getWindow() == null ? null : getWindow().getDecorView();
            // If the decor view is not a ViewGroup, the new web view is never attached and no URL
            // loads.
            if (view == null || !(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup root = (ViewGroup) view;
            ViewGroup.LayoutParams layoutParams = root.getChildAt(0).getLayoutParams();
            if (layoutParams != null) {
                root.addView(mapAddressWebView, layoutParams);
            } else {
                root.addView(mapAddressWebView);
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
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof MapAddressWebView) {
                return (MapAddressWebView) view;
            }
        }
        return null;
    }

    /**
     * This override and the launch overrides below tell ActivityStore when this activity finishes
     * or starts another one.
     */
    @Override
    public void finish() {
        super.finish();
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
    public boolean startActivityIfNeeded(Intent intent, int requestCode,
                                         Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        // Removes the message-bus registration made in the constructor.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }
}
