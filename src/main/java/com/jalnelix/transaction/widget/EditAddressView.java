/*
 * An Android compound view for a buyer's delivery address form, with fields for name, phone with a
 * country code, region and street, plus a free-text box whose contents a recognition service
 * parses back into those fields. A recognition request goes through recognizeAddress or
 * recognizeAddressWithLocation to getAddressAI; convert… methods turn the reply into addressDetail
 * and address, and fillAddressDetail writes it into the widgets. Region and country updates arrive
 * as "address_change" and "country_change" messages handled by the subscribed methods. When
 * needLocation is set and the page source is not 1, typing in the street field queries a location
 * service and lists suggestions. Picking a suggestion reruns recognition with coordinates.
 * getBuyAddress and isInputValid read the resulting form state.
 */
package com.jalnelix.transaction.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.util.GpsManager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WindowSoftInputManager;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.address.AddressSelDialogActivity;
import com.jalnelix.transaction.address.CountrySelActivity;
import com.jalnelix.transaction.dialog.SelectLocationDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressAIReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressAIRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.BuyerAddress;
import com.jalnelix.transaction.vap.buy.model.LocationReq;
import com.jalnelix.transaction.vap.buy.model.LocationResp;
import com.jalnelix.transaction.vap.buy.model.LocationTip;
import com.jalnelix.transaction.vap.buy.model.UTAddress;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;

public class EditAddressView extends LinearLayout implements View.OnClickListener {

    private TextView aiButton;
    private TextView aiClearButton;
    private EditText aiEdit;
    /**
     * The trimmed text last submitted through the recognize button, kept after the 200-character
     * check in onClick.
     */
    private String aiInput;
    /**
     * Replaced on every recognition reply. It is filled from the reply on success and left empty
     * on failure.
     */
    private UTAddress utAddress;
    private LinearLayout countryLayout;
    private TextView countryCodeText;
    private TextView addressSelect;
    public ContentBoldEditTextView buyerNameEdit;
    public ContentBoldEditTextView buyerPhoneEdit;
    public ContentBoldEditTextView addressDetailEdit;
    private LinearLayout copyAddressLayout;
    private RelativeLayout aiEditLayout;
    private ImageView copyAddressArrow;
    private LinearLayout aiBtnLayout;
    public TransactionLoadingView loadingView;

    /**
     * The current region. It is replaced by each recognition result in the convert… methods and by
     * "address_change" messages. searchLocation reads its cityName, and getBuyAddress,
     * isInputValid and the region picker read it too.
     */
    public Address address;
    /**
     * When false, the next click on the copy-address row shows the recognition panels; when true,
     * it hides them. It flips after every click.
     */
    private boolean addressCollapsed;

    /**
     * Gates searchLocation. It defaults to false, so no location lookups run until
     * setNeedLocation(true) is called.
     */
    private boolean needLocation;
    /**
     * Together with latitude, taken from the first suggestion's "longitude,latitude" string in
     * showLocationTips. For example, "120.1,30.2" gives longitude "120.1". Once either is
     * non-empty, the location dialog and searchIfNoLocation are skipped.
     */
    public String longitude;
    public String latitude;
    /**
     * The last converted recognition result. Its coordinates are cleared when the user edits the
     * street text, and applyCountryInfo keeps its phone area fields in step with the chosen
     * country.
     */
    public AddressDetailRespProxyDTO addressDetail;
    /**
     * A one-shot flag. It starts true and is set false the first time showLocationTips runs while
     * both view coordinates are empty, so the location dialog can open at most once per view.
     */
    private boolean showLocationDialog;
    /**
     * Its countryCode picks the phone rule in isInputValid. fillAddressDetail overwrites it, and
     * "country_change" messages replace it.
     */
    public TransactionCountryInfo countryInfo;

    private LinearLayout similarLocationContent;

    /**
     * Views are found in initViews before bindClickListeners uses them; swapping the two calls
     * would hand null views the listener.
     */
    public EditAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            countryInfo = new TransactionCountryInfo();
            addressCollapsed = false;
            needLocation = false;
            showLocationDialog = true;
            initViews();
            bindClickListeners();
        } finally {
            // Registration sits in finally, so the message subscriptions are set up even if
            // building the views throws.
            TransactionUtil.registerWhileAttached(this, this);
        }
    }

    /**
     * Source 1 hides the suggestion list and shows the copy-address toggle. Any other value
     * installs the street-field watchers that drive location search and hides the toggle.
     */
    public void setPageSource (int source) {
        if (source == 1) {
            similarLocationContent.setVisibility(GONE);
            copyAddressLayout.setVisibility(VISIBLE);
        } else {
            setupAddressWatchers();
            copyAddressLayout.setVisibility(GONE);
        }
    }

    private void bindClickListeners() {
        aiButton.setOnClickListener(this);
        aiClearButton.setOnClickListener(this);
        addressSelect.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        copyAddressLayout.setOnClickListener(this);
    }

    private void initViews() {
        // The layout is attached to this view, so the findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_view_edit_address, this, true);
        aiButton = findViewById(R.id.ai_txt_btn);
        aiEdit = findViewById(R.id.ai_edit);
        aiClearButton = findViewById(R.id.ai_txt_clear);
        buyerNameEdit = findViewById(R.id.address_name_edit);
        buyerPhoneEdit = findViewById(R.id.address_num_edit);
        countryCodeText = findViewById(R.id.country_code);
        countryLayout = findViewById(R.id.country_layout);
        addressSelect = findViewById(R.id.address_select);
        addressDetailEdit = findViewById(R.id.address_detail_edit);
        loadingView = findViewById(R.id.loadingView);
        copyAddressLayout = findViewById(R.id.copy_address_ll);
        copyAddressArrow = findViewById(R.id.copy_address_arrow);
        aiBtnLayout = findViewById(R.id.ai_btn_layout);
        aiEditLayout = findViewById(R.id.ai_edit_layout);
        // initAiEdit uses aiBtnLayout, aiEditLayout, aiButton and aiEdit, so it must run after
        // those are found.
        initAiEdit();

        similarLocationContent = findViewById(R.id.similar_location_content);
    }

    /**
     * Sends the free text for recognition. On success, convertAiToDetail stores the result with no
     * coordinates and fillAddressDetail fills name and phone as well, which also hides the loading
     * view. On failure, the loading view is hidden and the service's description is toasted.
     */
    private void recognizeAddress(String address) {
        loadingView.showLoading();
        AddressAIReqProxyDTO addressAIReqProxyDTO = new AddressAIReqProxyDTO();
        addressAIReqProxyDTO.address = address;
        ThorCallback thorCallback = new ThorCallback<AddressAIRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus status, AddressAIRespProxyDTO data) {
                handleResponse(status, data);
            }

            public void handleResponse(ThorStatus status, AddressAIRespProxyDTO data) {
                fillAddressDetail(convertAiToDetail(data), true);
                utAddress = new UTAddress();
                fillUTAddress(utAddress, data);
            }

            @Override
            public void onFailure(ThorException e) {
                loadingView.setVisibility(GONE);
                ToastManager.appDefaultToast(getContext(), e.getDescription());
                utAddress = new UTAddress();
            }
        };
        ThorService.getBuyThorServer().getAddressAI(addressAIReqProxyDTO, thorCallback);
    }
    
    /**
     * Installs street-field listeners that search for matching locations as the user types and
     * drop stale coordinates when the text changes.
     */
    private void setupAddressWatchers () {
        similarLocationContent.setVisibility(GONE);

        // 监听地址详情输入
        final String[] lastSequence = {""};
        addressDetailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastSequence[0] = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    similarLocationContent.setVisibility(GONE);
                } else {
                    // Searching only while the field has focus keeps text set from code on an
                    // unfocused field from starting a lookup.
                    if (addressDetailEdit.hasFocus()) {
                        searchLocation(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (addressDetailEdit.hasFocus()) {
                    // Only a real change made while focused clears addressDetail's coordinates.
                    // Rewriting the same text keeps them.
                    if (!lastSequence[0].equals(s.toString())) {
                        clearCoordinates();
                    }
                }
            }
        });

        // 监听地址详情input的焦点
        addressDetailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus searches with the current text, even when it is empty, since
                // searchLocation does not check for that.
                if (hasFocus) {
                    searchLocation(addressDetailEdit.getText().toString());
                }
            }
        });
    }

    /**
     * Queries locations for the keywords within address.cityName. Success and failure both end in
     * showLocationTips; failure passes null, so an open list is emptied.
     */
    public void searchLocation (String keywords) {
        if (!needLocation) return;
        LocationReq locationReq = new LocationReq();
        locationReq.keywords = keywords;
        locationReq.city = address.cityName;

        ThorCallback<LocationResp> thorCallback = new ThorCallback<LocationResp>() {
            @Override
            public void onSuccess(ThorStatus status, LocationResp resp) {
                handleResponse(status, resp);
            }

            public void handleResponse(ThorStatus status, LocationResp resp) {

                showLocationTips(resp);
            }

            @Override
            public void onFailure(ThorException e) {
                showLocationTips(null);
            }
        };
        ThorService.getBuyThorServer().getLocation(locationReq, thorCallback);
    }

    private void clearCoordinates () {
        if (addressDetail != null) {
            addressDetail.latitude = "";
            addressDetail.longitude = "";
        }
    }

    /**
     * Renders suggestions, may open the location dialog once, then records the first suggestion's
     * coordinates. The dialog check runs before the coordinates are stored, so the first reply
     * with suggestions can open it, while later replies find longitude and latitude already set.
     */
    private void showLocationTips (LocationResp locationData) {
        if (addressDetailEdit.isFocused()) {
            similarLocationContent.setVisibility(VISIBLE);
            similarLocationContent.removeAllViews();
            if (locationData != null && !CollectionUtil.isEmpty(locationData.tips)) {
                // At most ten rows are shown, even when the reply has more suggestions.
                for (int i = 0; i < locationData.tips.size() && i < 10; i++) {
                    final LocationTip tip = locationData.tips.get(i);
                    View mTipView = LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_view_similar_tip, similarLocationContent, false);
                    ((TextView)mTipView.findViewById(R.id.tv_address)).setText(tip.name);
                    ((TextView)mTipView.findViewById(R.id.tv_address_detail)).setText(tip.district + tip.address);
                    mTipView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectLocationTip(tip);
                        }
                    });
                    similarLocationContent.addView(mTipView);
                }
            }
        } else {
            similarLocationContent.setVisibility(GONE);
        }

        // Opening the dialog needs all of these: both view coordinates empty, location enabled,
        // addressDetail present without coordinates, at least one suggestion, and the one-shot
        // flag still true.
        if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
            if (needLocation) {
                if (addressDetail != null && TextUtils.isEmpty(addressDetail.longitude) && TextUtils.isEmpty(addressDetail.latitude)) {
                    if (locationData != null && !CollectionUtil.isEmpty(locationData.tips)) {
                        if (showLocationDialog) {
                            Intent intent = new Intent(getContext(), SelectLocationDialogActivity.class);
                            intent.putExtra("locationText", addressDetailEdit.getText().toString());
                            intent.putExtra("city", address.cityName);
                            intent.putExtra("locationResp", locationData);
                            getContext().startActivity(intent);
                        }
                    }
                }
            }
            showLocationDialog = false;
        }
        if (locationData != null && !CollectionUtil.isEmpty(locationData.tips)) {
            if (!TextUtils.isEmpty(locationData.tips.get(0).location)) {
                // If the first suggestion's location does not split into exactly two parts, the
                // previous view coordinates stay.
                String[] location = locationData.tips.get(0).location.split(",");
                if (location.length == 2) {
                    longitude = location[0];
                    latitude = location[1];
                }
            }
        }
    }

    /**
     * Uses a chosen suggestion. Its "longitude,latitude" becomes the coordinates, or empty strings
     * if missing or malformed, and district+address+name is sent for recognition with fillDetail
     * false, so name and phone are left alone.
     */
    public void selectLocationTip (LocationTip tip) {
        String longitude = "", latitude = "";
        if (!TextUtils.isEmpty(tip.location)) {
            String[] location = tip.location.split(",");
            if (location.length == 2) {
                longitude = location[0];
                latitude = location[1];
            }
        }
        recognizeAddressWithLocation(tip.district + tip.address + tip.name, longitude, latitude, false);
        similarLocationContent.setVisibility(GONE);
        // The cast requires the view to live in an Activity context.
        WindowSoftInputManager.closeSoftInput((Activity) getContext());
        // Clearing focus means later setText calls on the street field do not trigger new
        // searches.
        addressDetailEdit.clearFocus();
    }

    /**
     * True shows both recognition panels through initAiEdit; false hides them.
     */
    public void setAiEditEnable(boolean isEnable) {
        if (isEnable) {
            initAiEdit();
        } else {
            aiBtnLayout.setVisibility(GONE);
            aiEditLayout.setVisibility(GONE);
        }
    }

    private void initAiEdit() {
        aiBtnLayout.setVisibility(VISIBLE);
        aiEditLayout.setVisibility(VISIBLE);
        findViewById(R.id.ai_txt_clear).setOnClickListener(this);
        aiButton.setOnClickListener(this);
        aiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only for non-blank input: "  " trims to empty and disables
                // it.
                String newInput = s.toString().trim();
                if (TextUtils.isEmpty(newInput)) {
                    aiButton.setEnabled(false);
                } else {
                    aiButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Works like recognizeAddress, but the given coordinates are copied into the detail, and
     * fillDetail decides whether name and phone are overwritten. Afterwards searchIfNoLocation
     * starts a location search if no coordinates are known anywhere.
     */
    private void recognizeAddressWithLocation(String address, final String longitude, final String latitude, final boolean fillDetail) {
        loadingView.showLoading();
        AddressAIReqProxyDTO addressAIReqProxyDTO = new AddressAIReqProxyDTO();
        addressAIReqProxyDTO.address = address;
        ThorCallback thorCallback = new ThorCallback<AddressAIRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus status, AddressAIRespProxyDTO data) {
                handleResponse(status, data);

            }

            public void handleResponse(ThorStatus status, AddressAIRespProxyDTO data) {
                fillAddressDetail(convertAiToDetailWithLocation(data, longitude, latitude), fillDetail);
                utAddress = new UTAddress();
                fillUTAddress(utAddress, data);
                searchIfNoLocation();
            }

            @Override
            public void onFailure(ThorException e) {
                loadingView.setVisibility(GONE);
                ToastManager.appDefaultToast(getContext(), e.getDescription());
                utAddress = new UTAddress();
            }
        };
        ThorService.getBuyThorServer().getAddressAI(addressAIReqProxyDTO, thorCallback);
    }

    /**
     * Searches only when the view coordinates are both empty and addressDetail exists with empty
     * coordinates. It uses the street text that fillAddressDetail may have just set.
     */
    public void searchIfNoLocation() {
        if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
            if (addressDetail != null && TextUtils.isEmpty(addressDetail.longitude) && TextUtils.isEmpty(addressDetail.latitude)) {
                searchLocation(addressDetailEdit.getText().toString());
            }
        }
    }

    /**
     * Copies name, phone, the province, city and area values and the street. Town and municipality
     * are not copied.
     */
    private void fillUTAddress(UTAddress utAddress, AddressAIRespProxyDTO data) {
        utAddress.name = data.name;
        utAddress.phone = data.phone;
        utAddress.provinceVal = data.provinceVal;
        utAddress.province = data.province;
        utAddress.cityVal = data.cityVal;
        utAddress.city = data.city;
        utAddress.areaVal = data.areaVal;
        utAddress.area = data.area;
        utAddress.street = data.street;
    }

    private void fillAddressDetail(AddressDetailRespProxyDTO data, boolean fillNamePhone) {
        // Loading is hidden before the null check, so a null result still ends the spinner.
        loadingView.setVisibility(View.GONE);
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getName()) && fillNamePhone) {
            buyerNameEdit.setText(data.getName());
        }
        if (!TextUtils.isEmpty(data.getPhone()) && fillNamePhone) {
            buyerPhoneEdit.setText(data.getPhone());
        }

        // The convert… methods always set an Address, so getAddress() is non-null for their
        // results.
        showAddress(data.getAddress());

        // An empty street in the result leaves the user's existing street text unchanged.
        if (!TextUtils.isEmpty(data.getAddress().getStreet())) {
            addressDetailEdit.setText(data.getAddress().getStreet());
        }

        if (data.getPhoneAreaCode() != null) {
            countryInfo.countryCode = data.getPhoneAreaCode();
        }

        if (data.getPhoneAreaName() != null) {
            countryInfo.countryName = data.getPhoneAreaName();
        }

        // These assignments fix the final values. A reply without an area code or name yields 86
        // and 中国, so isInputValid then applies the 11-digit rule.
        countryInfo.countryCode = data.getPhoneAreaCode() == null ? "86": data.getPhoneAreaCode();
        countryInfo.countryName = data.getPhoneAreaName() == null ? "中国": data.getPhoneAreaName();

        if (countryInfo != null) {
            applyCountryInfo(countryInfo);
        }

        if (!TextUtils.isEmpty(data.getNoMatchMsg())) {
            // The application context is used for this toast, unlike the view context used
            // elsewhere.
            ToastManager.appDefaultToast(Globals.getApplication(), data.getNoMatchMsg());
        }
    }

    /**
     * Maps the recognition reply into a detail object: ids go through setters and display values
     * into the …Name fields, and the coordinates are blanked. As a side effect, it becomes
     * addressDetail and replaces the current region before any widget is updated.
     */
    private AddressDetailRespProxyDTO convertAiToDetail(AddressAIRespProxyDTO data) {
        AddressDetailRespProxyDTO dto = new AddressDetailRespProxyDTO();
        Address addr = new Address();
        addr.setProvince(data.province);
        addr.provinceName = data.provinceVal;
        addr.setCity(data.city);
        addr.cityName = data.cityVal;
        addr.setArea(data.area);
        addr.areaName = data.areaVal;
        addr.setTown(data.town);
        addr.townName = data.townVal;
        addr.municipality = data.municipality;
        addr.street = data.street;
        dto.setAddress(addr);
        dto.setName(data.name);
        dto.setPhone(data.phone);
        dto.setPhoneAreaCode(data.getPhoneAreaCode());
        dto.setPhoneAreaName(data.getPhoneAreaName());
        dto.setNoMatchMsg(data.getNoMatchMsg());
        dto.longitude = "";
        dto.latitude = "";
        addressDetail = dto;
        address = dto.getAddress();
        return dto;
    }

    /**
     * Identical to convertAiToDetail, except that the given coordinates are stored instead of
     * empty strings.
     */
    private AddressDetailRespProxyDTO convertAiToDetailWithLocation(AddressAIRespProxyDTO data, String longitude, String latitude) {
        AddressDetailRespProxyDTO dto = new AddressDetailRespProxyDTO();
        Address addr = new Address();
        addr.setProvince(data.province);
        addr.provinceName = data.provinceVal;
        addr.setCity(data.city);
        addr.cityName = data.cityVal;
        addr.setArea(data.area);
        addr.areaName = data.areaVal;
        addr.setTown(data.town);
        addr.townName = data.townVal;
        addr.municipality = data.municipality;
        addr.street = data.street;
        dto.setAddress(addr);
        dto.setName(data.name);
        dto.setPhone(data.phone);
        dto.setPhoneAreaCode(data.getPhoneAreaCode());
        dto.setPhoneAreaName(data.getPhoneAreaName());
        dto.setNoMatchMsg(data.getNoMatchMsg());
        dto.longitude = longitude;
        dto.latitude = latitude;
        addressDetail = dto;
        address = dto.getAddress();
        return dto;
    }

    /**
     * For an invalid region, the label keeps any existing text and shows the "please select"
     * string only when empty, in grey. A valid region shows its formatted text in the darker
     * colour.
     */
    public void showAddress(Address address) {
        boolean isValid = isAddressValid(address);
        if (!isValid) {
            if (TextUtils.isEmpty(addressSelect.getText().toString()))
                addressSelect.setText(getContext().getString(R.string.lib_transaction_please_select));
            addressSelect.setTextColor(getResources().getColor(R.color.lib_transaction_grey));
            return;
        }

        String addressStr = formatAddressText(address);
        if (!TextUtils.isEmpty(addressStr)) {
            addressSelect.setText(addressStr);
        }
        addressSelect.setTextColor(getResources().getColor(R.color.lib_transaction_light_dark));
    }

    /**
     * With municipality 2, a positive province, city or area id is enough. For every other value,
     * province or city must be positive. For example, province 0, city 0, area 5 is valid only
     * when municipality is 2.
     */
    private boolean isAddressValid(Address address) {
        boolean addressValid = false;
        if (address == null) {
            return false;
        }
        if (address.municipality == 1) {
            if (address.province > 0 || address.city > 0) {
                addressValid = true;
            }
        } else if (address.municipality == 2) {
            if (address.province > 0 || address.city > 0 || address.area > 0) {
                addressValid = true;
            }
        } else {
            if (address.province > 0 || address.city > 0) {
                addressValid = true;
            }
        }
        return addressValid;
    }

    /**
     * Joins, with no separator, the display value of each level whose id is positive and whose
     * value is non-empty. Province "A" and city "B" with no area or town give "AB".
     */
    private String formatAddressText(Address address) {
        if (!isAddressValid(address)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        if (address.province > 0 && !TextUtils.isEmpty(address.getProvinceVal())) {
            builder.append(address.getProvinceVal());
        }
        if (address.city > 0 && !TextUtils.isEmpty(address.getCityVal())) {
            builder.append(address.getCityVal());
        }
        if (address.area > 0 && !TextUtils.isEmpty(address.getAreaVal())) {
            builder.append(address.getAreaVal());
        }
        if (address.town > 0 && !TextUtils.isEmpty(address.getTownVal())) {
            builder.append(address.getTownVal());
        }
        return builder.toString();
    }

    /**
     * Keeps addressDetail's area fields in step with the chosen country and shows the code with a
     * "+" prefix, which getBuyAddress strips again.
     */
    public void applyCountryInfo(TransactionCountryInfo country) {
        if (addressDetail != null) {
            addressDetail.setPhoneAreaCode(country.countryCode);
            addressDetail.setPhoneAreaName(country.countryName);
        }
        countryCodeText.setText("+" + country.countryCode);
    }

    @WDSubscribe(route = "address_change")
    private void addressChange(WDMessage msg) {
        // Replaces only the region; addressDetail and its coordinates are left as they were.
        address = (Address) msg.getExtra("address");
        showAddress(address);
    }

    @WDSubscribe(route = "country_change")
    private void countryChange(WDMessage msg) {
        countryInfo = (TransactionCountryInfo) msg.getExtra("country");
        applyCountryInfo(countryInfo);
    }

    /**
     * Builds the save payload. The country comes from the label with "+" removed, so "+86" gives
     * "86". Region ids, street and coordinates are set only when address is non-null.
     */
    public BuyerAddress getBuyAddress() {
        BuyerAddress addrInfo = new BuyerAddress();
        addrInfo.setBuyerName(buyerNameEdit.getText().toString());
        addrInfo.setBuyerPhone(buyerPhoneEdit.getText().toString());
        addrInfo.setCountry(countryCodeText.getText().toString().replace("+", ""));
        if (address != null) {
            addrInfo.setProvinceId(address.province);
            addrInfo.setCityId(address.city);
            addrInfo.setAreaId(address.area);
            addrInfo.setTownId(address.town);

            addrInfo.setStreet(addressDetailEdit.getText().toString());

            // Coordinates come from the device's last known location, not from the suggestion
            // coordinates kept in this view, and are empty strings when none is known.
            GpsManager.LastKnownLocation location = GpsManager.getLastKnownLocation();
            if (location != null) {
                addrInfo.setLatitude(String.valueOf(location.latitude));
                addrInfo.setLongitude(String.valueOf(location.longitude));
            } else {
                addrInfo.setLatitude("");
                addrInfo.setLongitude("");
            }
        }
        return addrInfo;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.address_select) {
            Intent intent = new Intent(getContext(), AddressSelDialogActivity.class);
            // The current region is passed so the picker can start from it.
            if (address != null) {
                intent.putExtra("address", address);
            }
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.country_layout) {
            Intent intent = new Intent(getContext(), CountrySelActivity.class);
            getContext().startActivity(intent);
        } else if (view.getId() == R.id.ai_txt_clear) {
            aiEdit.setText("");
            aiButton.setEnabled(false);
            WDUT.commitClickEvent("clean_content");
        } else if (view.getId() == R.id.ai_txt_btn) {
            aiInput = aiEdit.getText().toString().trim();
            // The length limit is checked on the trimmed text before the empty check, so 201
            // characters are rejected with a toast.
            if (aiInput.length() > 200) {
                TransactionUtil.showToast("输入的信息过长，最多输入200字");
                return;
            }
            if (TextUtils.isEmpty(aiInput)) {
                return;
            }
            recognizeAddress(aiInput);
            WDUT.commitClickEvent("auto_recognize");
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(aiEdit.getWindowToken(), 0);
        } else if (view.getId() == R.id.copy_address_ll) {
            if (addressCollapsed) {
                aiEditLayout.setVisibility(GONE);
                aiBtnLayout.setVisibility(GONE);
                copyAddressArrow.setImageResource(R.drawable.lib_transaction_gray_arrow_down);
                // Collapsed, the row keeps 15 dp top and 21 dp bottom padding; expanded, both are
                // 15 dp.
                copyAddressLayout.setPadding(0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15), 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 21));
            } else {
                aiEditLayout.setVisibility(VISIBLE);
                aiBtnLayout.setVisibility(VISIBLE);
                copyAddressArrow.setImageResource(R.drawable.lib_transaction_gray_arrow_up);
                copyAddressLayout.setPadding(0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15), 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15));
            }
            addressCollapsed = !addressCollapsed;
        }
    }

    /**
     * Checks the form before it is saved, in this order, and toasts the first problem only: the
     * receiver name (1 to 20 chars), the phone (11 digits starting with 1 for +86, at most 20
     * otherwise), the region and the street.
     */
    public boolean isInputValid() {
        String name = buyerNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TransactionUtil.showToast("请输入收货人姓名");
            return false;
        }
        if (name.length() > 20) {
            TransactionUtil.showToast("收货人姓名过长");
            return false;
        }
        String phone = buyerPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            TransactionUtil.showToast("请输入手机号码");
            return false;
        }
        // The code compared here is the one fillAddressDetail defaults to 86 or a country_change
        // message sets.
        if ("86".equals(countryInfo.countryCode)) {
            if (!phone.startsWith("1") || phone.length() != 11) {
                TransactionUtil.showToast("请输入正确的手机号码");
                return false;
            }
        } else if (phone.length() > 20) {
            TransactionUtil.showToast("输入的手机号码过长");
            return false;
        }
        // This uses the same municipality-dependent rule that decides whether showAddress treats a
        // region as chosen.
        if (!isAddressValid(address)) {
            TransactionUtil.showToast("请选择所在地区");
            return false;
        }
        if (TextUtils.isEmpty(addressDetailEdit.getText().toString())) {
            TransactionUtil.showToast("请输入详细收货地址");
            return false;
        }
        return true;
    }

    public TextView getAddressSel() {
        return addressSelect;
    }

    /**
     * Must be called with true before any location search or dialog can happen.
     */
    public void setNeedLocation(boolean needLocation) {
        this.needLocation = needLocation;
    }
}
