/*
 * Adds a buyer shipping address in a dialog-style activity, from typed fields or from pasted free
 * text that a remote recognition call splits into name, phone, region and street. Recognition
 * results go through recognizeAddress, handleAiResult, convertAiResult and fillAddressDetail,
 * which replace the shared address, addressDetail and countryInfo fields and refill the views.
 * Region, country code and map location are picked on other screens or in a map web view and come
 * back as WDMessager messages that overwrite the same fields. Saving validates the form, builds a
 * NewAddressReqProxyDTO from views and fields, and on success returns the new id through setResult
 * before finishing.
 */
package com.jalnelix.transaction.order.dialog;

import android.app.Activity;
import android.content.Context;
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

import com.fenvolin.Globals;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.address.AddressSelDialogActivity;
import com.jalnelix.transaction.address.CountrySelActivity;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressAIReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressAIRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressJs;
import com.jalnelix.transaction.vap.buy.model.NewAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.NewAddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.UTAddress;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.jalnelix.transaction.widget.MapAddressWebView;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   通过AI识别来新增地址的页面
 */
public class FillInAddressDialogActivity extends BaseDialogActivity implements View.OnClickListener {
    //国家/地区选择
    private TextView countryCodeView;
    //手机号输入
    private ContentBoldEditTextView phoneEdit;
    //手机号清除按钮
    private ImageView phoneClearImg;
    //所在地区选择
    private TextView areaSelectView;
    //地图定位选择
    private TextView locationView;
    //详细收货地址填写
    private ContentBoldEditTextView detailEdit;
    //收货人姓名
    public ContentBoldEditTextView nameEdit;
    //AI识别加载动画
    private TransactionLoadingView loadingView;
    //AI识别文本编辑框
    private EditText aiEdit;
    //AI识别按钮
    private TextView aiTxtBtn;
    //AI识别清除按钮
    private TextView aiTxtClear;
    //保存按钮
    private TextView saveBtn;
    /**
     * Filled from the "phone_number" intent extra in initData and used only there to prefill the
     * phone field.
     */
    private String phoneNumber;
    /**
     * Holds the last trimmed text taken from the recognition box when its button is pressed, even
     * if that text is then rejected for length. At save time it is sent as the input string of the
     * correction event.
     */
    private String aiText;
    //地址详情
    public AddressDetailRespProxyDTO addressDetail = new AddressDetailRespProxyDTO();
    //选择的收货地址
    public Address address;
    //选择国家/地区获取到的相关参数
    public TransactionCountryInfo countryInfo = new TransactionCountryInfo();
    /**
     * Set only from the map page message in onRefreshCart. It is appended to the map URL when the
     * map is opened again, and it is used on save when addressDetail has no coordinates of its
     * own.
     */
    public String longitude;
    public String latitude;
    // 埋点使用的地址对象
    private UTAddress utAddress;

    public FillInAddressDialogActivity() {
        WDMessager.getInstance().register(this);
    }

    /**
     * bindViews must run first because the later steps dereference the view fields, and initData
     * writes to countryCodeView through showCountryCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindAiInputWatcher();
        bindClickListeners();
        initData();
    }

    /**
     * setContentView has to come before the findViewById calls, or they find nothing.
     */
    private void bindViews() {
        setContentView(R.layout.lib_transaction_activity_fill_in_address_dialog);
        nameEdit = findViewById(R.id.address_name_edit);
        countryCodeView = findViewById(R.id.country_code);
        phoneEdit = findViewById(R.id.phone_num_edit);
        phoneClearImg = findViewById(R.id.phone_clear_img);
        areaSelectView = findViewById(R.id.area_select);
        locationView = findViewById(R.id.tv_location);
        detailEdit = findViewById(R.id.address_detail_edit);
        loadingView = findViewById(R.id.ai_loadingView);
        aiEdit = findViewById(R.id.ai_edit);
        aiTxtBtn = findViewById(R.id.ai_txt_btn);
        aiTxtClear = findViewById(R.id.ai_txt_clear);
        saveBtn = findViewById(R.id.save_btn);
    }

    /**
     * Keeps the recognize button enabled only while the trimmed text is non-empty, so input of
     * only spaces leaves it disabled.
     */
    private void bindAiInputWatcher() {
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

    /**
     * A tap on the content root or the close button dismisses the dialog. R.id.parent gets the
     * same listener, but onClick has no branch for its id, so a tap on it does nothing.
     */
    private void bindClickListeners() {
        findViewById(android.R.id.content).setOnClickListener(this);
        findViewById(R.id.parent).setOnClickListener(this);
        findViewById(R.id.discount_close).setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        aiTxtBtn.setOnClickListener(this);
        aiTxtClear.setOnClickListener(this);
        areaSelectView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        phoneClearImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // Shows the phone clear icon only while the phone field has text, including text set from
        // code by initData or fillAddressDetail.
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

    /**
     * Sets the defaults the rest of the class relies on. The country starts as code 86, and
     * address is a fresh object so that onRefreshCart can write into it before any region is
     * chosen. showCountryCode also copies the default into addressDetail.
     */
    private void initData() {
        phoneNumber = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }
        //默认中国的区号
        countryInfo.countryCode = "86";
        countryInfo.countryName = "中国";
        //初始化空的地址对象
        address = new Address();
        showCountryCode(countryInfo);
    }

    /**
     * Dispatches on the clicked view id. The region and country pickers return their choice
     * through messages, not through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //选择所在地区
        if (id == R.id.area_select) {
            // Passes the current address so the picker can start from it. The choice comes back
            // through the "address_change" route.
            Intent intent = new Intent(FillInAddressDialogActivity.this, AddressSelDialogActivity.class);
            if (address != null) {
                intent.putExtra("address", address);
            }
            startActivity(intent);
        }
        //选择国家代码
        else if (id == R.id.country_code) {
            // The chosen country arrives through the "country_change" route and is handled by
            // countryChange.
            Intent intent = new Intent(FillInAddressDialogActivity.this, CountrySelActivity.class);
            startActivity(intent);
        }
        //清除AI识别选择的文字
        else if (id == R.id.ai_txt_clear) {
            // Emptying the text also fires the watcher, which disables the button as well.
            aiEdit.setText("");
            aiTxtBtn.setEnabled(false);
            WDUT.commitClickEvent("clean_content");
        }
        //点击识别按钮
        else if (id == R.id.ai_txt_btn) {
            aiText = aiEdit.getText().toString().trim();
            // Input is capped at 200 characters after trimming. A 201-character paste shows a
            // toast and sends no request, while 200 characters goes through.
            if (aiText.length() > 200) {
                TransactionUtil.showToast("输入的信息过长，最多输入200字");
                return;
            }
            if (TextUtils.isEmpty(aiText)) {
                return;
            }
            //根据输入的内容识别出地址并填充到对应的文本框中
            recognizeAddress(aiText);
            WDUT.commitClickEvent("auto_recognize");
            //执行走掉键盘的动作
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(aiEdit.getWindowToken(), 0);
        }
        //地图地址选择
        else if (id == R.id.tv_location) {
            // The map page URL comes from a remote config key. If it is empty no page opens, but
            // the click event is still recorded.
            String mMapUrl = ConfigAgent.getConfigParams("newDeliveryMapUrl");
            if (!TextUtils.isEmpty(mMapUrl)) {
                Uri.Builder uri = Uri.parse(mMapUrl).buildUpon();
                if (!TextUtils.isEmpty(longitude)) {
                    uri.appendQueryParameter("longitude", longitude);
                }
                if (!TextUtils.isEmpty(latitude)) {
                    uri.appendQueryParameter("latitude", latitude);
                }
                // The address text is sent only when no coordinates are known. Before any map pick
                // the URL may carry addressStr; after a pick it carries only longitude and
                // latitude.
                if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
                    if (addressDetail != null && !TextUtils.isEmpty(addressDetail.getAddressStr())) {
                        uri.appendQueryParameter("addressStr", addressDetail.getAddressStr());
                    }
                }
                openMapPage(uri.toString());
            }
            WDUT.commitClickEvent("selectLocation");
        }
        //收起弹窗
        else if (id == R.id.discount_close || id == android.R.id.content) {
            finish();
        }
        //保存按钮
        else if (id == R.id.save_btn) {
            // isFastClick guards against repeated taps starting several submissions.
            if (!ClickUtils.isFastClick()) {
                // 地址反显时的埋点
                if (utAddress != null) {
                    UTAddress newUTAddress = new UTAddress();
                    newUTAddress.name = nameEdit.getText().toString();
                    newUTAddress.phone = phoneEdit.getText().toString();
                    // Region values are read from the address field, which the pickers or the map
                    // page may have replaced or changed since recognition.
                    newUTAddress.provinceVal = address.provinceName;
                    newUTAddress.province = address.province;
                    newUTAddress.cityVal = address.cityName;
                    newUTAddress.city = address.city;
                    newUTAddress.areaVal = address.areaName;
                    newUTAddress.area = address.area;
                    newUTAddress.street = detailEdit.getText().toString();
                    if (!utAddress.sameWith(newUTAddress)) {
                        trackAddressCorrection(utAddress, newUTAddress, aiText);
                    }
                }
                //执行提交校验并请求新增收货地址接口
                saveBtn.setEnabled(false);
                submitNewAddress();
                WDUT.commitClickEvent("saveAddress");
            }
        }
        //点击手机号清除按钮
        else if (id == R.id.phone_clear_img) {
            phoneEdit.setText("");
        }
    }


    @WDSubscribe(route = "address_change")
    private void addressChange(WDMessage message) {
        // The reference is replaced, not merged. If the message has no "address" extra, address
        // becomes null and updateAreaDisplay shows the hint with empty text.
        this.address = (Address) message.getExtra("address");
        updateAreaDisplay(address);
    }

    @WDSubscribe(route = "country_change")
    private void countryChange(WDMessage message) {
        // The whole countryInfo object is replaced by the one from the message, and
        // showCountryCode mirrors it into addressDetail and the view.
        this.countryInfo = (TransactionCountryInfo) message.getExtra("country");
        showCountryCode(countryInfo);
    }

    /**
     * 更新所在地区
     */
    @WDSubscribe(route = "event_update_address")
    public void onRefreshCart(WDMessage message) {
        // The map page's result is copied field by field into the existing address object, which
        // is changed in place. Its coordinates go into the activity fields that submitNewAddress
        // falls back to.
        AddressJs mAddressJs = (AddressJs) message.getValue();
        address.province = mAddressJs.province;
        address.provinceName = mAddressJs.provinceName;
        address.city = mAddressJs.city;
        address.cityName = mAddressJs.cityName;
        address.area = mAddressJs.area;
        address.areaName = mAddressJs.areaName;
        address.town = mAddressJs.town;
        address.townName = mAddressJs.townName;
        address.street = mAddressJs.street;
        address.municipality = mAddressJs.municipality;
        //填充激活后覆盖原来的街道地址
        if (address != null) {
            address.setHouseNum(mAddressJs.house_num);
            address.setStreet(mAddressJs.street);
        }
        this.longitude = mAddressJs.longitude;
        this.latitude = mAddressJs.latitude;
        updateAreaDisplay(address);
        //填充街道信息
        if (!TextUtils.isEmpty(address.getStreet())) {
            detailEdit.setText(address.getStreet());
        }
    }

    /**
     * 调用AI识别出的地址接口并填充到对应的文本框中
     */
    private void recognizeAddress(String addressStr) {
        //展示加载动画
        loadingView.showLoading();
        // The spinner is cleared by fillAddressDetail on success or by onFailure, which also
        // toasts the server description.
        AddressAIReqProxyDTO dto = new AddressAIReqProxyDTO();
        dto.address = addressStr;
        ThorCallback thorCallback = new ThorCallback<AddressAIRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, AddressAIRespProxyDTO o) {
                //填充数据到对应的文本框中
                handleAiResult(thorStatus, o);
            }

            @Override
            public void onFailure(ThorException e) {
                loadingView.setVisibility(View.GONE);
                ToastManager.appDefaultToast(FillInAddressDialogActivity.this, e.getDescription());
            }
        };
        ThorService.getBuyThorServer().getAddressAI(dto, thorCallback);
    }

    /**
     * After the form is filled, a snapshot of the raw recognition result is kept in utAddress so
     * the save handler can detect later manual corrections.
     */
    public void handleAiResult(ThorStatus thorStatus, AddressAIRespProxyDTO dto) {
        fillAddressDetail(convertAiResult(dto));
        utAddress = new UTAddress();
        copyAiResult(utAddress, dto);
    }

    /**
     * Besides converting, this replaces the addressDetail and address fields with the new result,
     * so earlier region choices are dropped. Its coordinates are set to empty strings, so on save
     * the map-picked longitude and latitude are used if present. Names are mapped across, for
     * example provinceVal becomes provinceName.
     */
    private AddressDetailRespProxyDTO convertAiResult(AddressAIRespProxyDTO aiRespProxyDTO) {
        AddressDetailRespProxyDTO respProxyDTO = new AddressDetailRespProxyDTO();
        Address address = new Address();
        address.setProvince(aiRespProxyDTO.province);
        address.provinceName = aiRespProxyDTO.provinceVal;
        address.setCity(aiRespProxyDTO.city);
        address.cityName = aiRespProxyDTO.cityVal;
        address.setArea(aiRespProxyDTO.area);
        address.areaName = aiRespProxyDTO.areaVal;
        address.setTown(aiRespProxyDTO.town);
        address.townName = aiRespProxyDTO.townVal;
        address.municipality = aiRespProxyDTO.municipality;
        address.street = aiRespProxyDTO.street;
        respProxyDTO.setAddress(address);
        respProxyDTO.setName(aiRespProxyDTO.name);
        respProxyDTO.setPhone(aiRespProxyDTO.phone);
        respProxyDTO.setPhoneAreaCode(aiRespProxyDTO.getPhoneAreaCode());
        respProxyDTO.setPhoneAreaName(aiRespProxyDTO.getPhoneAreaName());
        respProxyDTO.setNoMatchMsg(aiRespProxyDTO.getNoMatchMsg());
        respProxyDTO.longitude = "";
        respProxyDTO.latitude = "";
        addressDetail = respProxyDTO;
        this.address = addressDetail.getAddress();
        return respProxyDTO;
    }

    /**
     * Only direct children of the decor view are searched, so repeated map clicks reuse the web
     * view that openMapPage added there.
     */
    private MapAddressWebView findMapView() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof MapAddressWebView) {
                return (MapAddressWebView) rootView.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Creates the map web view on first use and adds it to the decor view with the first child's
     * layout params, so it occupies the same area as the dialog. Later calls only make it visible
     * and load the new URL; it is not removed here.
     */
    private void openMapPage(String url) {
        MapAddressWebView mapAddressWebView = findMapView();
        if (mapAddressWebView == null) {
            mapAddressWebView = new MapAddressWebView(FillInAddressDialogActivity.this);
            View contentView = getWindow() == null ? null : getWindow().getDecorView();
            if (contentView != null && contentView instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) contentView;
                ViewGroup.LayoutParams layoutParams = parent.getChildAt(0).getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(mapAddressWebView, layoutParams);
                } else {
                    parent.addView(mapAddressWebView);
                }
            } else {
                // With no decor view there is nowhere to attach the web view, so the map page is
                // not opened.
                return;
            }
        }
        mapAddressWebView.setVisibility(View.VISIBLE);
        mapAddressWebView.loadUrl(url);
    }

    /**
     * 填充提交数据到对应的文本框中
     */
    private void fillAddressDetail(AddressDetailRespProxyDTO addressDetail) {
        // The loading view is hidden before the null check, so the spinner stops even when there
        // is no result.
        loadingView.setVisibility(View.GONE);
        if (addressDetail == null) {
            return;
        }
        // Name, phone and street are overwritten only when the result has a value, so a result
        // without a name keeps the typed name. The region display is always refreshed.
        if (!TextUtils.isEmpty(addressDetail.getName())) {
            nameEdit.setText(addressDetail.getName());
        }
        if (!TextUtils.isEmpty(addressDetail.getPhone())) {
            phoneEdit.setText(addressDetail.getPhone());
        }
        updateAreaDisplay(addressDetail.getAddress());
        if (!TextUtils.isEmpty(addressDetail.getAddress().getStreet())) {
            detailEdit.setText(addressDetail.getAddress().getStreet());
        }
        if (addressDetail.getPhoneAreaCode() != null) {
            this.countryInfo.countryCode = addressDetail.getPhoneAreaCode();
        }
        if (addressDetail.getPhoneAreaName() != null) {
            this.countryInfo.countryName = addressDetail.getPhoneAreaName();
        }
        // Whatever the branches above set, the country is reset to 86 and the default name when
        // the result has no area code. A country chosen earlier by the user is therefore lost in
        // that case.
        this.countryInfo.countryCode = addressDetail.getPhoneAreaCode() == null ?
                "86" : addressDetail.getPhoneAreaCode();
        this.countryInfo.countryName = addressDetail.getPhoneAreaName() == null ?
                "中国" : addressDetail.getPhoneAreaName();
        if (countryInfo != null) {
            showCountryCode(countryInfo);
        }
        // The no-match message is shown with the application context, after the form has been
        // filled with whatever was recognized.
        if (!TextUtils.isEmpty(addressDetail.getNoMatchMsg())) {
            ToastManager.appDefaultToast(Globals.getApplication(), addressDetail.getNoMatchMsg());
        }
    }

    /**
     * Keeps addressDetail's area code in step with the chosen country and shows it with a plus
     * sign, so code "86" shows as "+86".
     */
    private void showCountryCode(TransactionCountryInfo countryInfo) {
        if (addressDetail != null) {
            addressDetail.setPhoneAreaCode(countryInfo.countryCode);
            addressDetail.setPhoneAreaName(countryInfo.countryName);
        }
        countryCodeView.setText("+" + countryInfo.countryCode);
    }

    /**
     * 更新所在地区显示
     */
    public void updateAreaDisplay(Address address) {
        // When the address counts as complete but buildAreaText returns an empty string, the text
        // shown before is left unchanged.
        if (!isAddressComplete(address)) {
            // An incomplete address clears the text shown, so the area must be chosen again.
            areaSelectView.setHint(getString(R.string.lib_transaction_please_select));
            areaSelectView.setText("");
        } else {
            String areaText = buildAreaText(address);
            if (!TextUtils.isEmpty(areaText)) {
                areaSelectView.setText(areaText);
            }
        }
    }

    /**
     * 使用服务端返回的值进行拼接地区
     */
    private String buildAreaText(Address address) {
        // Names are joined with no separator, and each level is added only when its code is
        // positive and its name non-empty. With province 1 named "A", city 2 named "B" and area 0,
        // the result is "AB".
        if (!isAddressComplete(address)) {
            return "";
        }
        StringBuilder areaBuilder = new StringBuilder();
        if (address.province > 0 && !TextUtils.isEmpty(address.getProvinceVal())) {
            areaBuilder.append(address.getProvinceVal());
        }
        if (address.city > 0 && !TextUtils.isEmpty(address.getCityVal())) {
            areaBuilder.append(address.getCityVal());
        }
        if (address.area > 0 && !TextUtils.isEmpty(address.getAreaVal())) {
            areaBuilder.append(address.getAreaVal());
        }
        if (address.town > 0 && !TextUtils.isEmpty(address.getTownVal())) {
            areaBuilder.append(address.getTownVal());
        }
        return areaBuilder.toString();
    }

    /**
     * An address counts as complete when any of the listed codes is positive. The area code counts
     * only when municipality is 2: province 0, city 0 and area 5 is complete with municipality 2
     * but not with 0. Any other municipality value behaves like 1.
     */
    private boolean isAddressComplete(Address address) {
        if (address == null) return false;

        if (address.municipality == 1) {
            return address.province > 0 || address.city > 0;
        } else if (address.municipality == 2) {
            return address.province > 0 || address.city > 0 || address.area > 0;
        } else {
            return address.province > 0 || address.city > 0;
        }
    }

    //校验输入框
    private Boolean validateInput() {
        //校验收货人姓名
        String receiverName = nameEdit.getText().toString();
        // Checks run in order (name, phone, region, street), and the first failure shows its toast
        // and returns false. Names longer than 20 characters are rejected.
        if (TextUtils.isEmpty(receiverName)) {
            TransactionUtil.showToast("请输入收货人姓名");
            return false;
        }
        if (receiverName.length() > 20) {
            TransactionUtil.showToast("收货人姓名过长");
            return false;
        }
        //校验手机号
        String phone = phoneEdit.getText().toString();
        if (phone != null && !TextUtils.isEmpty(phone)) {
            //中国区号校验是否是11位大陆手机号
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
        } else {
            TransactionUtil.showToast("请输入手机号码");
            return false;
        }

        //校验地区
        if (TextUtils.isEmpty(areaSelectView.getText())) {
            TransactionUtil.showToast("请输入所在地区");
            return false;
        }
        if (TextUtils.isEmpty(detailEdit.getText().toString())) {
            TransactionUtil.showToast("请输入详细收货地址");
            return false;
        }
        return true;
    }

    /**
     * Validation happens here rather than in onClick, so this method must enable the save button
     * again when validation fails.
     */
    private void submitNewAddress() {
        if (!validateInput()) {
            saveBtn.setEnabled(true);
            return;
        }
        NewAddressReqProxyDTO dto = new NewAddressReqProxyDTO();
        //地址默认值,0表示不为默认地址
        dto.setIsDefault(0);
        //收货人
        if (!TextUtils.isEmpty(nameEdit.getText())) {
            dto.setBuyerName(nameEdit.getText().toString());
        }
        //电话
        if (!TextUtils.isEmpty(phoneEdit.getText())) {
            dto.setBuyerPhone(phoneEdit.getText().toString());
        }
        //封装返回的地址对象
        if (address != null) {
            // Region codes come from whatever address holds now, whether it was set by
            // recognition, the picker or the map page.
            dto.setBuyerProvince(address.getProvince());
            dto.setBuyerCity(address.getCity());
            dto.setBuyerArea(address.getArea());
            dto.setBuyerTown(address.getTown());
        }
        //地址详情
        if (!TextUtils.isEmpty(detailEdit.getText())) {
            dto.setBuyerStreet(detailEdit.getText().toString());
        }
        if (countryInfo != null) {
            //国家区号
            dto.setPhoneAreaCode(countryInfo.countryCode);
        }
        // Coordinates are taken from addressDetail when both are non-empty, otherwise from the
        // map-picked fields when both are set, otherwise sent as empty strings. After recognition
        // addressDetail's are empty, so the map fields are used.
        if (addressDetail != null && (!TextUtils.isEmpty(addressDetail.longitude)
                && !TextUtils.isEmpty(addressDetail.latitude))) {
            dto.setLongitude(addressDetail.longitude);
            dto.setLatitude(addressDetail.latitude);
        } else {
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                dto.setLongitude(longitude);
                dto.setLatitude(latitude);
            } else {
                dto.setLongitude("");
                dto.setLatitude("");
            }
        }

        // On failure the button is enabled again and the server description is shown, or a generic
        // message when that description is empty.
        ThorCallback thorCallback = new ThorCallback<NewAddressRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, NewAddressRespProxyDTO o) {
                handleNewAddressResult(thorStatus, o);
            }

            @Override
            public void onFailure(ThorException e) {
                saveBtn.setEnabled(true);
                TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? "添加失败,请稍后重试" : e.getDescription());
            }
        };
        ThorService.getBuyThorServer().newAddress(dto, thorCallback);
    }

    /**
     * The new id is written into the intent that launched this activity and returned with
     * RESULT_OK. A null id becomes an empty string.
     */
    public void handleNewAddressResult(ThorStatus thorStatus, NewAddressRespProxyDTO result) {
        Intent intent = getIntent();
        intent.putExtra("NEW_ADDRESS_ID", result.id != null ? String.valueOf(result.id) : "");
        FillInAddressDialogActivity.this.setResult(Activity.RESULT_OK, intent);
        FillInAddressDialogActivity.this.finish();
    }

    /**
     * Sends the recognized address, the final form values and the raw input as one JSON argument.
     * A JSONException is only printed, so the event is still sent with whatever keys were put
     * before it.
     */
    private void trackAddressCorrection(UTAddress utAddress, UTAddress utEndAddress, String inputString) {
        JSONObject obj = new JSONObject();
        try {
            // 需要上报 纠错前地址，纠错后地址，输入字符串， 要上报的数据
            obj.put("analyzeAddress", new JSONObject(utAddress.forMap()));
            obj.put("finalAddress", new JSONObject(utEndAddress.forMap()));
            obj.put("input", inputString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WDUT.trackEvent(UTEventInfo.newBuilder().setEventId(7100).setArgs(obj).build());
    }

    /**
     * Only name, phone, province, city, area and street are copied, the same fields the save
     * handler fills in its comparison object. Town and municipality are not part of the snapshot.
     */
    private void copyAiResult(UTAddress utAddress, AddressAIRespProxyDTO dto) {
        utAddress.name = dto.name;
        utAddress.phone = dto.phone;

        // 省份名字
        utAddress.provinceVal = dto.provinceVal;
        // 省份代码
        utAddress.province = dto.province;

        // 城市名字
        utAddress.cityVal = dto.cityVal;
        // 城市代码
        utAddress.city = dto.city;

        // 区域名字
        utAddress.areaVal = dto.areaVal;
        // 区域code
        utAddress.area = dto.area;

        utAddress.street = dto.street;
    }

    /**
     * ActivityStore.detectAppTask runs after every finish, including the close button and the
     * success path.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Android's startActivity goes through startActivityForResult, so the picker launches in
     * onClick are recorded by these overrides as well.
     */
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
        // Unlike the other overrides, this one records the start before calling super.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in the constructor, so no messages reach
        // this instance after it is destroyed.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }
}
