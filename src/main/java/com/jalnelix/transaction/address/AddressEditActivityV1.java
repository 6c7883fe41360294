/*
 * Screen for adding or editing a buyer's delivery address. A non-empty id from the params or the
 * intent switches it to edit mode: it loads the stored detail through the buy service and fills
 * the form, while an empty id shows a blank form. The shared addressDetail object collects region,
 * coordinates and phone area code from the region and country pickers, the map page (through
 * messager routes), the free-text recognition service and the intent. Saving validates the fields,
 * sends an update or create request, passes the address id back when needed and finishes.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;

import com.fenvolin.Globals;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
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
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.util.RecommendPopupHelper;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressAIReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressAIRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressJs;
import com.jalnelix.transaction.vap.buy.model.DeleteAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoResp;
import com.jalnelix.transaction.vap.buy.model.NewAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.NewAddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.UTAddress;
import com.jalnelix.transaction.vap.buy.model.UpdateAddressReqProxyDTO;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.jalnelix.transaction.widget.MapAddressWebView;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.jalnelix.transaction.util.Constants;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增、编辑收货地址
 */
public class AddressEditActivityV1 extends DefaultActivity implements View.OnClickListener {

    private VIcon backIcon;
    private TextView titleTv, cancelTv;
    private TextView countryCodeTv;
    /**
     * Working copy of the address being edited, and the source for region codes, coordinates and
     * phone area in save requests; applyAddressDetail and convertAiResult replace the whole object
     * rather than merging into it.
     */
    public AddressDetailRespProxyDTO addressDetail;
    /**
     * Selected phone country; initData sets it to 86 and 中国, and validateInput applies the
     * 11-digit rule only while countryCode equals "86".
     */
    public TransactionCountryInfo countryInfo;
    /**
     * @desc 地址编辑模式(true: 编辑, false: 新增)
     */
    private boolean editMode;
    /**
     * addressId is the stored address being edited or deleted (empty for a new one); aiInput keeps
     * the last text sent for recognition so the correction event can report it on save.
     */
    private String addressId, aiInput;
    /**
     * Only changes the save button label in initData.
     */
    private boolean fromOrder;
    public ContentBoldEditTextView nameEdit;
    private ContentBoldEditTextView phoneEdit;
    private ImageView phoneClearImg;
    private TextView areaSelectTv;
    private TextView locationTv;
    private ContentBoldEditTextView detailEdit;
    private TransactionLoadingView loadingView;
    private TextView aiTxtBtn, aiTxtClear;
    private EditText aiEdit;
    private TextView saveBtn;
    private ToggleButton defaultSelect;
    /**
     * Last suggestion popup stored by the watchers and focus listeners, so that the next text
     * change can dismiss it before another is opened.
     */
    private ListPopupWindow popupWindow;
    /**
     * Snapshot of what recognition returned; on save it is compared with the final form to report
     * user corrections, and it stays null until a recognition succeeds.
     */
    private UTAddress recognizedAddress;

    /**
     * Plugin host helper that must see the lifecycle callbacks, theme lookups and activity
     * launches overridden at the end of the class.
     */
    PluginPresenter pluginPresenter;

    /**
     * Registering in finally means the activity is subscribed to the messager routes even if
     * creating the presenter or the DTOs throws; onDestroy unregisters it.
     */
    public AddressEditActivityV1() {
        try {
            pluginPresenter = new PluginPresenter(this);
            addressDetail = new AddressDetailRespProxyDTO();
            countryInfo = new TransactionCountryInfo();
        } finally {
            WDMessager.getInstance().register(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter runs before super.onCreate, and the steps after it rely on order:
        // initViews must find the views before initData sets labels and loading state, and
        // listeners are bound after the initial fill.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initAiInput();
        bindListeners();
        // Runs last, so a region passed in the intent is written into addressDetail after
        // initData; in edit mode, the later detail response replaces addressDetail as a whole.
        loadIntentAddress();
    }

    /**
     * Dispatches every click bound in bindListeners by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_icon) {
            finish();
        } else if (id == R.id.cancel_tv) {
            showDeleteDialog();
        } else if (id == R.id.area_select_tv) {
            Intent intentSelectRegion = new Intent(this, AddressSelDialogActivity.class);
            // The current region is passed along so the selection dialog can start from it; the
            // picked region comes back through the address_change route, not through a result.
            if (addressDetail != null && addressDetail.getAddress() != null) {
                intentSelectRegion.putExtra("address", addressDetail.getAddress());
            }
            startActivity(intentSelectRegion);
        } else if (id == R.id.country_code) {
            Intent intent = new Intent(this, CountrySelActivity.class);
            startActivity(intent);
        } else if (id == R.id.phone_clear_img) {
            phoneEdit.setText("");
            // Clearing the text already fires the phone watcher, which opens a suggestion popup;
            // this call also requests the phone list, dismissing any popup stored in popupWindow
            // first.
            showPhonePopup(phoneEdit);
        } else if (id == R.id.ai_txt_clear) {
            aiEdit.setText("");
            aiTxtBtn.setEnabled(false);
            //clean_content : 点击清空地址信息按钮
            WDUT.commitClickEvent("clean_content");
        } else if (id == R.id.ai_txt_btn) {
            // Trimmed text over 200 characters is refused with a toast, and empty text sends
            // nothing. For example, 201 characters show the toast and no request is made.
            aiInput = aiEdit.getText().toString().trim();
            if(aiInput.length() > 200){
                TransactionUtil.showToast("输入的信息过长，最多输入200字");
                return;
            }
            if(TextUtils.isEmpty(aiInput)) {
                return;
            }
            recognizeAddress(aiInput);
            // The same button reports a different click event name in edit mode than in add mode.
            if (editMode) {
                WDUT.commitClickEvent("identification");
            } else {
                WDUT.commitClickEvent("auto_recognize");
            }

            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(aiEdit.getWindowToken(), 0);
        } else if (id == R.id.tv_location) {
            // The map page address comes from remote config; with no URL configured the click only
            // reports the event.
            String url = ConfigAgent.getConfigParams("newDeliveryMapUrl");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Uri.Builder builder = uri.buildUpon();
                // Coordinates are added when present; addressStr is sent only when both
                // coordinates are empty. For example, empty longitude and latitude with a
                // non-empty address string give a URL with only addressStr appended.
                if (addressDetail != null && !TextUtils.isEmpty(addressDetail.longitude)) {
                    builder.appendQueryParameter("longitude", addressDetail.longitude);
                }
                if (addressDetail != null && !TextUtils.isEmpty(addressDetail.latitude)) {
                    builder.appendQueryParameter("latitude", addressDetail.latitude);
                }
                if (addressDetail != null && TextUtils.isEmpty(addressDetail.longitude) && TextUtils.isEmpty(addressDetail.latitude) && !TextUtils.isEmpty(addressDetail.getAddressStr())) {
                    builder.appendQueryParameter("addressStr", addressDetail.getAddressStr());
                }
                showMapPage(builder.toString());
            }
            WDUT.commitClickEvent("selectLocation");
        } else if (id == R.id.save_btn) {
            // The fast-click guard stops a double tap from sending two save requests.
            if (!ClickUtils.isFastClick()) {
                // When a recognition result exists, the form as it stands now is built into the
                // same UTAddress shape and compared with it, and a correction event is sent only
                // if they differ.
                if (recognizedAddress != null) {
                    UTAddress finalAddress = new UTAddress();
                    finalAddress.name = nameEdit.getText().toString();
                    finalAddress.phone = phoneEdit.getText().toString();
                    Address _addr = addressDetail.getAddress();
                    if (_addr != null) {
                        finalAddress.provinceVal = _addr.provinceName;
                        finalAddress.province = _addr.province;

                        finalAddress.cityVal = _addr.cityName;
                        finalAddress.city = _addr.city;

                        finalAddress.areaVal = _addr.areaName;
                        finalAddress.area = _addr.area;
                    }
                    finalAddress.street = detailEdit.getText().toString();

                    if (!recognizedAddress.sameWith(finalAddress)) {
                        trackAddressCorrection(recognizedAddress, finalAddress, aiInput);
                    }
                }
                // The button stays disabled until saveAddress fails validation or the request
                // fails; a successful save finishes the screen instead.
                saveBtn.setEnabled(false);
                saveAddress();
                WDUT.commitClickEvent("save_address");
            }
        }
    }

    /**
     * Asks for confirmation and then deletes addressId on the server; a failure shows the server
     * description or a default message and leaves the screen open.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确认删除收货地址?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteAddressReqProxyDTO reqDTO = new DeleteAddressReqProxyDTO();
                        reqDTO.setBuyerAddressId(addressId);
                        ThorCallback thorCallback = new ThorCallback<Boolean>() {

                            @Override
                            public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                                // When the caller marked this address as chosen, addressId is
                                // cleared and RESULT_OK is returned with the original intent
                                // before finishing.
                                if (getIntent().getBooleanExtra("is_chosen", false)) {
                                    addressId = "";
                                    setResult(RESULT_OK, getIntent());
                                }
                                finish();
                            }

                            @Override
                            public void onFailure(ThorException exception) {
                                TransactionUtil.showToast(TextUtils.isEmpty(exception.getDescription()) ? getResources().getString(R.string.lib_transaction_address_del_failed) : exception.getDescription());
                            }
                        };
                        ThorService.getBuyThorServer().deleteAddress(reqDTO, thorCallback);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Receives the region picked in the selection dialog, stores it in addressDetail and shows it;
     * the old coordinates no longer match the new region, so they are cleared.
     */
    @WDSubscribe(route = "address_change")
    private void addressChange(WDMessage msg) {
        addressDetail.setAddress((Address) msg.getExtra("address"));
        showRegion((Address) msg.getExtra("address"));
        clearCoordinates();
    }

    /**
     * Receives the picked country and shows its code; showCountryCode also copies the code and
     * name into addressDetail for the save request.
     */
    @WDSubscribe(route = "country_change")
    private void countryChange(WDMessage msg) {
        countryInfo = (TransactionCountryInfo) msg.getExtra("country");
        showCountryCode(countryInfo);
    }

    /**
     * Receives the address chosen on the map page as an AddressJs and copies its region codes,
     * names, street and house number into addressDetail, creating the Address if there is none.
     */
    @WDSubscribe(route = "event_update_address")
    public void onRefreshCart(WDMessage msg) {
        AddressJs addressJs = (AddressJs) msg.getValue();
        Address address = addressDetail.getAddress();
        if (address == null) {
            address = new Address();
            addressDetail.setAddress(address);
        }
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
        address.setHouseNum(addressJs.house_num);
        address.setStreet(addressJs.street);
        showRegion(address);
        if (!TextUtils.isEmpty(address.getStreet())) {
            // Setting the detail text fires the detail watcher, which clears the coordinates.
            detailEdit.setText(address.getStreet());
        }

        // The map coordinates are written after the detail text on purpose, so the watcher's
        // clearCoordinates call above does not wipe them.
        if (addressDetail != null) {
            addressDetail.longitude = addressJs.longitude;
            addressDetail.latitude = addressJs.latitude;
        }

    }

    private void initViews() {
        setContentView(R.layout.lib_transaction_activity_address_edit_v1);
        backIcon = findViewById(R.id.back_icon);
        // Icon font glyph for the back button.
        backIcon.setIconData("&#xe72e;");
        titleTv = findViewById(R.id.title_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        nameEdit = findViewById(R.id.address_name_edit);
        countryCodeTv = findViewById(R.id.country_code);
        phoneEdit = findViewById(R.id.phone_num_edit);
        phoneClearImg = findViewById(R.id.phone_clear_img);
        areaSelectTv = findViewById(R.id.area_select_tv);
        locationTv = findViewById(R.id.tv_location);
        detailEdit = findViewById(R.id.address_detail_edit);
        loadingView = findViewById(R.id.ai_loadingView);
        aiEdit = findViewById(R.id.ai_edit);
        aiTxtBtn = findViewById(R.id.ai_txt_btn);
        aiTxtClear = findViewById(R.id.ai_txt_clear);
        saveBtn = findViewById(R.id.save_btn);
        defaultSelect = findViewById(R.id.default_select);
    }

    /**
     * Keeps the recognize button enabled only while the input holds non-blank text; for example,
     * three spaces leave it disabled.
     */
    private void initAiInput() {
        aiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    aiTxtBtn.setEnabled(false);
                } else {
                    aiTxtBtn.setEnabled(true);
                }
            }
        });
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        countryCodeTv.setOnClickListener(this);
        aiTxtBtn.setOnClickListener(this);
        aiTxtClear.setOnClickListener(this);
        areaSelectTv.setOnClickListener(this);
        locationTv.setOnClickListener(this);
        phoneClearImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // When the phone field becomes empty, the watcher shows the combined name and phone
        // suggestions if the name is empty too, or else phone suggestions alone. When the field is
        // not empty, it only hides the clear button and any open popup.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the phone field has text.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneClearImg.setVisibility(View.GONE);
                } else {
                    phoneClearImg.setVisibility(View.VISIBLE);
                }

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNameAndPhonePopup(phoneEdit);
                    } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        popupWindow = showPhonePopup(phoneEdit);
                    }
                }
            }
        });

        // Gaining focus on an empty phone field offers suggestions in the same way as the watcher;
        // losing focus does nothing.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNameAndPhonePopup(phoneEdit);
                    } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        popupWindow = showPhonePopup(phoneEdit);
                    }
                }
            }
        });

        // Mirror of the phone watcher: an empty name field shows combined suggestions when the
        // phone is empty too, or name suggestions otherwise.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNameAndPhonePopup(nameEdit);
                    } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNamePopup(nameEdit);
                    }
                }
            }
        });

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (TextUtils.isEmpty(nameEdit.getText().toString()) && TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        popupWindow = showNameAndPhonePopup(nameEdit);
                    } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                        popupWindow = showNamePopup(nameEdit);
                    }
                }
            }
        });

        // Any edit to the detail text clears the coordinates, because they belong to the address
        // chosen earlier; this also fires on setText calls made by code.
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearCoordinates();
            }
        });
    }

    /**
     * Reports a suggestion exposure, closes any open popup, then asks RecommendPopupHelper for the
     * buyer's recent info and lists the phones; tapping one fills the field and drops focus.
     */
    private ListPopupWindow showPhonePopup(View anchor) {
        UTEventInfo.Builder builder = UTEventInfo.newBuilder();
        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("selectAddressInfo");
        WDUT.trackEvent(builder.build());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A one-element array lets the callbacks refer to the popup created inside onLoaded; the
        // method returns whatever popup[0] holds when loadRecommendInfo returns.
        final ListPopupWindow[] popup = new ListPopupWindow[1];
        RecommendPopupHelper.loadRecommendInfo(this, new RecommendPopupHelper.RecommendCallback() {
            @Override
            public void onLoaded(final GetBuyerRecommendInfoResp resp1) {

                if (resp1 != null && resp1.phones != null) {
                    RecommendPopupHelper.ItemClickCallback callback = new RecommendPopupHelper.ItemClickCallback() {
                        @Override
                        public void onClick(int position) {
                            phoneEdit.setText(resp1.phones.get(position));
                            phoneEdit.clearFocus();
                            if (popup[0] != null) {
                                popup[0].dismiss();
                            }
                            WDUT.commitClickEvent("selectAddressInfo");
                        }
                    };
                    popup[0] = RecommendPopupHelper.showTipPopup(anchor, AddressEditActivityV1.this, resp1.phones, callback, null);
                }

            }
        });
        return popup[0];
    }

    /**
     * Same flow as showPhonePopup for names, except that long names are shortened for display
     * while a tap still fills in the full name from resp1.names.
     */
    private ListPopupWindow showNamePopup(View anchor) {
        UTEventInfo.Builder builder = UTEventInfo.newBuilder();
        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("selectAddressInfo");
        WDUT.trackEvent(builder.build());

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final ListPopupWindow[] popup = new ListPopupWindow[1];
        RecommendPopupHelper.loadRecommendInfo(this, new RecommendPopupHelper.RecommendCallback() {
            @Override
            public void onLoaded(final GetBuyerRecommendInfoResp resp1) {

                if (resp1 != null && resp1.names != null) {
                    RecommendPopupHelper.ItemClickCallback callback = new RecommendPopupHelper.ItemClickCallback() {
                        @Override
                        public void onClick(int position) {
                            nameEdit.setText(resp1.names.get(position));
                            nameEdit.clearFocus();
                            if (popup[0] != null) {
                                popup[0].dismiss();
                            }

                            WDUT.commitClickEvent("selectAddressInfo");
                        }
                    };
                    List<String> data = new ArrayList<String>();
                    for (int i = 0; i < resp1.names.size(); i++) {
                        // Names longer than 5 characters are cut to 5 and followed by "..."; for
                        // example, a 7-character name shows its first 5 characters plus "...".
                        if (resp1.names.get(i).length() > 5) {
                            data.add(resp1.names.get(i).substring(0, 5) + "...");
                        } else {
                            data.add(resp1.names.get(i));
                        }
                    }

                    popup[0] = RecommendPopupHelper.showTipPopup(anchor, AddressEditActivityV1.this, data, callback, null);
                }

            }
        });
        return popup[0];
    }

    /**
     * Offers name and phone pairs; it needs both lists and fills both fields from the same
     * position when a row is tapped.
     */
    private ListPopupWindow showNameAndPhonePopup(View anchor) {
        UTEventInfo.Builder builder = UTEventInfo.newBuilder();
        builder.setEventId(Constants.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArg1("selectAddressInfo");
        WDUT.trackEvent(builder.build());

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final ListPopupWindow[] popup = new ListPopupWindow[1];
        RecommendPopupHelper.loadRecommendInfo(this, new RecommendPopupHelper.RecommendCallback() {
            @Override
            public void onLoaded(final GetBuyerRecommendInfoResp resp1) {

                if (resp1 != null && resp1.phones != null && resp1.names != null) {
                    RecommendPopupHelper.ItemClickCallback callback = new RecommendPopupHelper.ItemClickCallback() {
                        @Override
                        public void onClick(int position) {
                            nameEdit.setText(resp1.names.get(position));
                            phoneEdit.setText(resp1.phones.get(position));
                            nameEdit.clearFocus();
                            phoneEdit.clearFocus();
                            if (popup[0] != null) {
                                popup[0].dismiss();
                            }

                            WDUT.commitClickEvent("selectAddressInfo");
                        }
                    };

                    List<String> breakName = new ArrayList<String>();
                    for (int i = 0; i < resp1.names.size(); i++) {
                        if (resp1.names.get(i).length() > 5) {
                            breakName.add(resp1.names.get(i).substring(0, 5) + "...");
                        } else {
                            breakName.add(resp1.names.get(i));
                        }
                    }

                    List<String> data = new ArrayList<String>();
                    // Rows pair names and phones by index up to the shorter list, so 3 names and 2
                    // phones give 2 rows, each "shortName phone".
                    for (int i = 0; i < breakName.size() && i < resp1.phones.size(); i++) {
                        data.add(breakName.get(i) + " " + resp1.phones.get(i));
                    }

                    // The lists load asynchronously, so no popup is attached if the activity is
                    // already finishing by then.
                    if (!AddressEditActivityV1.this.isFinishing()) {
                        popup[0] = RecommendPopupHelper.showTipPopup(anchor, AddressEditActivityV1.this, data, callback, null);
                    }
                }

            }
        });
        return popup[0];
    }

    private void initData() {
        // The id is taken from mParams first, falling back to the intent extra "id" when it is
        // missing or empty.
        if (mParams.containsKey("id")) {
            addressId = mParams.get("id");
        }
        countryInfo.countryCode = "86";
        countryInfo.countryName = "中国";
        if (TextUtils.isEmpty(addressId)) {
            addressId = getIntent().getStringExtra("id");
        }

        fromOrder = getIntent().getBooleanExtra("from_order", false);

        // Opened from an order, the button reads 保存并使用; otherwise it reads 保存.
        if (fromOrder) {
            saveBtn.setText("保存并使用");
        } else {
            saveBtn.setText("保存");
        }
        showCountryCode(countryInfo);

        // A non-empty id means edit mode: the loading view covers the form until the detail
        // request answers. Add mode hides it and fills the empty form at once.
        if (!TextUtils.isEmpty(addressId)) {
            //显示加载中
            loadingView.showLoading();
            editMode = true;
            loadAddressDetail();
        } else {
            //编辑页面获取地址详情成功，才能显示loading，新建 地址情况下一开始就要隐藏loading，以免遮挡页面
            loadingView.setVisibility(View.GONE);
            editMode = false;
            fillForm();
        }

    }

    /**
     * Sets the title, delete button visibility and the addressTag page property (1 for edit, 0 for
     * add). In edit mode it also copies name, phone, region, street, default flag and country from
     * addressDetail into the views.
     */
    private void fillForm() {
        if (editMode) {
            titleTv.setText("编辑收货地址");
            //填充页面
            nameEdit.setText(addressDetail.getName());
            phoneEdit.setText(addressDetail.getPhone());

            Address address = addressDetail.getAddress();

            showRegion(address);

            // In edit mode this reads the street from addressDetail's Address, which is expected
            // to be present once the detail has loaded.
            if (!TextUtils.isEmpty(address.getStreet())) {
                detailEdit.setText(address.getStreet());
            }
            // The server flags the default address with 1; any other value leaves the toggle off.
            if (addressDetail.getIsDefault() == 1) {
                defaultSelect.setChecked(true);
            } else {
                defaultSelect.setChecked(false);
            }

            if (countryInfo != null) {
                showCountryCode(countryInfo);
            }
            cancelTv.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>(1);
            map.put("addressTag", "1");
            WDUT.appendPageProperty(this, map);
        } else {
            titleTv.setText("添加收货地址");
            cancelTv.setVisibility(View.INVISIBLE);
            HashMap<String, String> map = new HashMap<>(1);
            map.put("addressTag", "0");
            WDUT.appendPageProperty(this, map);
        }

        saveBtn.setOnClickListener(this);
    }

    /**
     * Requests the stored detail for addressId; success fills the form through applyAddressDetail,
     * and failure switches the loading view to its error state.
     */
    private void loadAddressDetail() {
        AddressDetailReqProxyDTO reqDTO = new AddressDetailReqProxyDTO();
        reqDTO.setBuyerAddressId(addressId);

        ThorCallback thorCallback = new ThorCallback<AddressDetailRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, AddressDetailRespProxyDTO detailRespDTO) {
                applyAddressDetail(detailRespDTO);
            }

            @Override
            public void onFailure(ThorException e) {
                loadingView.showRequestError();
            }
        };

        ThorService.getBuyThorServer().getAddressDetail(reqDTO, thorCallback);
    }


    /**
     * A null response returns early and leaves the loading view showing. Otherwise the response
     * becomes addressDetail and the phone country is taken from it before the form is filled.
     */
    private void applyAddressDetail(AddressDetailRespProxyDTO detailRespDTO) {
        if (detailRespDTO == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        addressDetail = detailRespDTO;
        // 处理回显国家Code
        if (detailRespDTO.getPhoneAreaCode() != null) {
            countryInfo.countryCode = detailRespDTO.getPhoneAreaCode();
        }

        if (detailRespDTO.getPhoneAreaName() != null) {
            countryInfo.countryName = detailRespDTO.getPhoneAreaName();
        }

        // These ternaries decide the final values: a null area code falls back to 86 and a null
        // name to 中国, whatever the lines above assigned.
        countryInfo.countryCode = detailRespDTO.getPhoneAreaCode() == null ? "86" : detailRespDTO.getPhoneAreaCode();
        countryInfo.countryName = detailRespDTO.getPhoneAreaName() == null ? "中国" : detailRespDTO.getPhoneAreaName();

        fillForm();
    }

    /**
     * Sends the one-line text to the recognition service while the loading view covers the form; a
     * failure hides it and toasts the server description.
     */
    private void recognizeAddress(String addressOneLine) {
        loadingView.showLoading();
        AddressAIReqProxyDTO reqParams = new AddressAIReqProxyDTO();
        reqParams.address = addressOneLine;
        ThorCallback callback = new ThorCallback<AddressAIRespProxyDTO>() {

            @Override
            public void onSuccess(ThorStatus thorStatus, AddressAIRespProxyDTO addressAIRespProxyDTO) {
                // convertAiResult replaces addressDetail before applyAiResult fills the views, and
                // the raw response is then copied into recognizedAddress for the later correction
                // check.
                applyAiResult(convertAiResult(addressAIRespProxyDTO));
                recognizedAddress = new UTAddress();
                copyAiResult(recognizedAddress, addressAIRespProxyDTO);
            }

            @Override
            public void onFailure(ThorException e) {
                loadingView.setVisibility(View.GONE);
                ToastManager.appDefaultToast(AddressEditActivityV1.this, e.getDescription());
            }
        };
        ThorService.getBuyThorServer().getAddressAI(reqParams, callback);
    }

    /**
     * Maps the recognition response onto a fresh detail object with an Address holding region
     * codes, names, municipality flag and street, plus name, phone, area code and no-match
     * message. It also installs the result as addressDetail, with empty coordinates.
     */
    private AddressDetailRespProxyDTO convertAiResult(AddressAIRespProxyDTO from) {
        AddressDetailRespProxyDTO result = new AddressDetailRespProxyDTO();
        Address address = new Address();
        address.setProvince(from.province);
        address.provinceName = from.provinceVal;
        address.setCity(from.city);
        address.cityName = from.cityVal;
        address.setArea(from.area);
        address.areaName = from.areaVal;
        address.setTown(from.town);
        address.townName = from.townVal;
        address.municipality = from.municipality;
        address.street = from.street;

        result.setAddress(address);
        result.setName(from.name);
        result.setPhone(from.phone);
        result.setPhoneAreaCode(from.getPhoneAreaCode());
        result.setPhoneAreaName(from.getPhoneAreaName());
        result.setNoMatchMsg(from.getNoMatchMsg());

        result.longitude = "";
        result.latitude = "";

        addressDetail = result;

        return result;
    }

    /**
     * Hides the loading view, then fills name and phone only when recognized (empty values keep
     * what the user typed), shows the region, clears coordinates and sets the street when present.
     */
    private void applyAiResult(AddressDetailRespProxyDTO detailRespDTO) {
        loadingView.setVisibility(View.GONE);
        if (detailRespDTO == null) {
            return;
        }
        //使用地址识别接口返回的名字、电话、手机区号、详细地址自动填充到收货人信息框，可以编辑
        if (!TextUtils.isEmpty(detailRespDTO.getName())) {
            nameEdit.setText(detailRespDTO.getName());
        }
        if (!TextUtils.isEmpty(detailRespDTO.getPhone())) {
            phoneEdit.setText(detailRespDTO.getPhone());
        }
        showRegion(detailRespDTO.getAddress());
        clearCoordinates();
        // getAddress is non-null here because convertAiResult always attaches an Address.
        if (!TextUtils.isEmpty(detailRespDTO.getAddress().getStreet())) {
            detailEdit.setText(detailRespDTO.getAddress().getStreet());
        }

        // 处理刷新后国家使用识别出来的国家
        if (detailRespDTO.getPhoneAreaCode() != null) {
            countryInfo.countryCode = detailRespDTO.getPhoneAreaCode();
        }

        if (detailRespDTO.getPhoneAreaName() != null) {
            countryInfo.countryName = detailRespDTO.getPhoneAreaName();
        }

        // As in applyAddressDetail, a missing code or name falls back to 86 or 中国 before the
        // country code is shown.
        countryInfo.countryCode = detailRespDTO.getPhoneAreaCode() == null ? "86" : detailRespDTO.getPhoneAreaCode();
        countryInfo.countryName = detailRespDTO.getPhoneAreaName() == null ? "中国" : detailRespDTO.getPhoneAreaName();
        if (countryInfo != null) {
            showCountryCode(countryInfo);
        }
        // 如果有返回非空字符串，展示提示
        if (!TextUtils.isEmpty(detailRespDTO.getNoMatchMsg())) {
            ToastManager.appDefaultToast(Globals.getApplication(), detailRespDTO.getNoMatchMsg());

        }
    }

    /**
     * Besides showing the code with a plus sign (86 shows as "+86"), it writes code and name into
     * addressDetail so the update request sees the current country.
     */
    private void showCountryCode(TransactionCountryInfo countryInfo) {
        //更新至请求参数
        if (addressDetail != null) {
            addressDetail.setPhoneAreaCode(countryInfo.countryCode);
            addressDetail.setPhoneAreaName(countryInfo.countryName);
        }
        countryCodeTv.setText("+" + countryInfo.countryCode);
    }


    /**
     * An incomplete address does not clear a region that is already shown; it only sets the hint
     * when the field is empty. A complete address replaces the text unless formatting yields
     * nothing.
     */
    public void showRegion(Address address) {

        if (!isAddressComplete(address)) {
            if (TextUtils.isEmpty(areaSelectTv.getText().toString())) {
                areaSelectTv.setHint(getString(R.string.lib_transaction_please_select));
                areaSelectTv.setText("");
            }
        } else {
            String formatAddress = formatRegion(address);
            if (!TextUtils.isEmpty(formatAddress)) {
                areaSelectTv.setText(formatAddress);
            }
        }
    }

    /**
     * Empty strings mean no coordinates: saveAddress then sends empty longitude and latitude, and
     * the map link falls back to addressStr.
     */
    private void clearCoordinates() {
        if (addressDetail != null) {
            //经纬度信息清空
            addressDetail.latitude = "";
            addressDetail.longitude = "";
        }

    }

    /**
     * @return 返回地址格式化字符串
     */
    private String formatRegion(Address address) {
        if (!isAddressComplete(address)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (address.getProvince() > 0 && !TextUtils.isEmpty(address.getProvinceVal())) {
            builder.append(address.getProvinceVal());
        }
        if (address.getCity() > 0 && !TextUtils.isEmpty(address.getCityVal())) {
            builder.append(address.getCityVal());
        }
        if (address.getArea() > 0 && !TextUtils.isEmpty(address.getAreaVal())) {
            builder.append(address.getAreaVal());
        }
        if (address.getTown() > 0 && !TextUtils.isEmpty(address.getTownVal())) {
            builder.append(address.getTownVal());
        }
        return builder.toString();
    }

    /**
     * An address counts as complete when province or city has a positive code; municipality 2 also
     * accepts an area code alone. For example, municipality 2 with province 0, city 0 and area 5
     * is complete, but the same with municipality 1 is not.
     */
    private boolean isAddressComplete(Address address) {
        if (address == null) {
            return false;
        }
        //直辖市不能判断一级二级了，判断时当成一级用
        if (address.municipality == 1) {
            return address.getProvince() > 0 || address.getCity() > 0;
        } else if (address.municipality == 2) {
            return address.getProvince() > 0 || address.getCity() > 0 || address.getArea() > 0;
        } else {
            return address.getProvince() > 0 || address.getCity() > 0;
        }

    }


    /**
     * Checks fields in order and toasts only the first problem: name 1 to 20 characters, phone
     * required, region text shown, and detail text required.
     */
    private Boolean validateInput() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TransactionUtil.showToast("请输入收货人姓名");
            return false;
        }
        if (name.length() > 20) {
            TransactionUtil.showToast("收货人姓名过长");
            return false;
        }
        String phone = phoneEdit.getText().toString();
        if (phone == null || TextUtils.isEmpty(phone)) {
            TransactionUtil.showToast("请输入手机号码");
            return false;
        }
        //对手机号码的限制，中国：以1开头的11位 国外：20位以内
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
        // The region check reads the shown text rather than addressDetail, so a region counts once
        // showRegion has displayed it.
        if (TextUtils.isEmpty(areaSelectTv.getText())) {
            TransactionUtil.showToast("请选择所在地区");
            return false;
        }
        if (TextUtils.isEmpty(detailEdit.getText().toString())) {
            TransactionUtil.showToast("请选择详细收货地址");
            return false;
        }

        return true;
    }

    /**
     * Applies a region passed as the serializable extra selectAddressInfo, if any.
     */
    private void loadIntentAddress(){
        Intent intent = getIntent();
        // 使用传入的selectAddressInfo对addressDetail赋值
        Address selectAddress = (Address) intent.getSerializableExtra("selectAddressInfo");
        if (selectAddress != null) {
            addressDetail.setAddress(selectAddress);
            showRegion(selectAddress);
        }
    }

    /**
     * Invalid input re-enables the save button and stops. Otherwise edit mode sends an update for
     * addressId and add mode a create request, both built from the fields, region codes in
     * addressDetail, the country code and the default toggle.
     */
    private void saveAddress() {
        Boolean valid = validateInput();
        if (!valid) {
            saveBtn.setEnabled(true);
            return;
        }

        if (editMode) {
            Address buyerAddress = addressDetail.getAddress();
            UpdateAddressReqProxyDTO reqDTO = new UpdateAddressReqProxyDTO();
            reqDTO.setBuyerAddressId(addressId);
            reqDTO.setIsDefault(defaultSelect.isChecked() ? 1 : 0);
            reqDTO.setBuyerName(nameEdit.getText().toString());
            reqDTO.setBuyerPhone(phoneEdit.getText().toString());
            if (buyerAddress != null) {
                reqDTO.setBuyerProvince(buyerAddress.getProvince());
                reqDTO.setBuyerCity(buyerAddress.getCity());
                reqDTO.setBuyerArea(buyerAddress.getArea());
                reqDTO.setBuyerTown(buyerAddress.getTown());
            }
            reqDTO.setBuyerStreet(detailEdit.getText().toString());
            reqDTO.setPhoneAreaCode(countryInfo.countryCode);

            // Coordinates are sent only as a pair; if either is empty both go out as empty
            // strings.
            if (!TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)) {
                reqDTO.setLongitude(addressDetail.longitude);
                reqDTO.setLatitude(addressDetail.latitude);
            } else {
                reqDTO.setLongitude("");
                reqDTO.setLatitude("");
            }

            ThorCallback thorCallback = new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                    // On a successful update, RESULT_OK with NEW_ADDRESS_ID is set only when the
                    // caller passed is_chosen; the screen finishes either way.
                    Intent intent = new Intent(AddressEditActivityV1.this, AddressListActivity.class);
                    if (getIntent().getBooleanExtra("is_chosen", false)) {
                        intent.putExtra("NEW_ADDRESS_ID", addressId);
                        setResult(RESULT_OK, intent);
                    }
                    saveBtn.setEnabled(true);
                    finish();
                }

                @Override
                public void onFailure(ThorException exception) {
                    saveBtn.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(exception.getDescription()) ? "保存失败,请稍后重试" : exception.getDescription());
                }
            };
            ThorService.getBuyThorServer().updateAddress(reqDTO, thorCallback);
        } else {
            NewAddressReqProxyDTO reqDTO = new NewAddressReqProxyDTO();
            reqDTO.setIsDefault(defaultSelect.isChecked() ? 1 : 0);
            reqDTO.setBuyerName(nameEdit.getText().toString());
            reqDTO.setBuyerPhone(phoneEdit.getText().toString());

            if (addressDetail.getAddress() != null) {
                Address buyerAddress = addressDetail.getAddress();
                reqDTO.setBuyerProvince(buyerAddress.getProvince());
                reqDTO.setBuyerCity(buyerAddress.getCity());
                reqDTO.setBuyerArea(buyerAddress.getArea());
                reqDTO.setBuyerTown(buyerAddress.getTown());
            }

            reqDTO.setBuyerStreet(detailEdit.getText().toString());
            reqDTO.setPhoneAreaCode(countryInfo.countryCode);

            if (addressDetail != null && !TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)) {
                reqDTO.setLongitude(addressDetail.longitude);
                reqDTO.setLatitude(addressDetail.latitude);
            } else {
                reqDTO.setLongitude("");
                reqDTO.setLatitude("");
            }

            ThorCallback thorCallback = new ThorCallback<NewAddressRespProxyDTO>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, NewAddressRespProxyDTO newAddressRespProxyDTO) {
                    // The new id from the server becomes addressId. On this branch editMode is
                    // false, so the check passes and the original intent is returned with
                    // NEW_ADDRESS_ID.
                    addressId = String.valueOf(newAddressRespProxyDTO.id);
                    Intent intent = getIntent();
                    if (!editMode) {
                        intent.putExtra("NEW_ADDRESS_ID", String.valueOf(newAddressRespProxyDTO.id));
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }

                @Override
                public void onFailure(ThorException exception) {
                    saveBtn.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(exception.getDescription()) ? "添加失败,请稍后重试" : exception.getDescription());
                }
            };
            ThorService.getBuyThorServer().newAddress(reqDTO, thorCallback);
        }
    }

    /**
     * Shows the map page in a MapAddressWebView laid over the window's decor view, reusing one
     * already added there, or creating one sized like the decor's first child.
     */
    private void showMapPage(String url) {
        MapAddressWebView webView = findMapWebView();
        if (webView == null) {
            webView = new MapAddressWebView(this);

            View view;
            if (getWindow() == null) {
                view = null;
            } else {
                view = getWindow().getDecorView();
            }

            // Without a window or a ViewGroup decor view there is nowhere to attach the web view,
            // so nothing is shown.
            if (view == null || !(view instanceof ViewGroup)) {
                return;
            }

            ViewGroup decorView = (ViewGroup) view;
            ViewGroup.LayoutParams layoutParams = decorView.getChildAt(0).getLayoutParams();

            if (layoutParams != null) {
                decorView.addView(webView, layoutParams);
            } else {
                decorView.addView(webView);
            }
        }

        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Looks only at direct children of the decor view, which is where showMapPage adds the web
     * view.
     */
    private MapAddressWebView findMapWebView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof MapAddressWebView) {
                return (MapAddressWebView) decorView.getChildAt(i);
            }
        }

        return null;
    }


    /**
     * 上报识别出的地址、最终保存的地址和用户输入的原文
     */
    private void trackAddressCorrection(UTAddress analyze, UTAddress finalAddress, String originAddress) {
        // Builds one JSON argument with both addresses as maps plus the raw input; if a put
        // throws, the stack trace is printed and the event is still sent with whatever was added.
        JSONObject args = new JSONObject();
        try {
            JSONObject analyzeJSON = new JSONObject(analyze.forMap());
            args.put("analyzeAddress", analyzeJSON);
            JSONObject finalJSON = new JSONObject(finalAddress.forMap());
            args.put("finalAddress", finalJSON);
            args.put("input", originAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UTEventInfo.Builder builder = UTEventInfo.newBuilder();
        builder.setEventId(7100);
        builder.setArgs(args);
        WDUT.trackEvent(builder.build());
    }

    /**
     * Copies only the fields that the save handler also fills (name, phone, province, city, area
     * and street), so sameWith compares like with like.
     */
    private void copyAiResult(UTAddress to, AddressAIRespProxyDTO from) {
        to.name = from.name;
        to.phone = from.phone;

        to.provinceVal = from.provinceVal;
        to.province = from.province;

        to.cityVal = from.cityVal;
        to.city = from.city;

        to.areaVal = from.areaVal;
        to.area = from.area;

        to.street = from.street;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////插件化代码//////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by the plugin presenter before the activity uses it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore is told after the activity has finished.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so messager routes stop reaching this activity, then lets
        // the presenter clean up after super.onDestroy.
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
    public void setTheme(int resId) {
        // A theme id of 0 from the presenter means it has no mapping, so the requested resId is
        // used.
        int themeId = pluginPresenter.getTheme(resId);
        super.setTheme(themeId != 0 ? themeId : resId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle bundle) {
        super.startActivities(intents, bundle);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        // The presenter sees each intent before launch, and ActivityStore records the next start
        // after it.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, i);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, i, bundle);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int i, Bundle bundle) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, i, bundle);
    }
}
