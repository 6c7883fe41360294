/*
 * Lets a buyer add or edit a delivery address through a shared EditAddressView. The address id
 * comes from the route's query params, or else from the intent's "id" extra; a non-empty id loads
 * the stored address from the server, and no id starts from a blank Address. Region (request 101)
 * and country (request 102) picks return through onActivityResult, and location tips arrive as
 * messager messages. Save validates the view's input, then sends an update or a create request;
 * coordinates come first from the loaded detail, then from the view's own search. Every finish()
 * returns RESULT_OK with the launching intent, carrying addressId as NEW_ADDRESS_ID.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.SimpleArrayMap;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressDetailReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.DeleteAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.LocationTip;
import com.jalnelix.transaction.vap.buy.model.NewAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.NewAddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.UTAddress;
import com.jalnelix.transaction.vap.buy.model.UpdateAddressReqProxyDTO;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.EditAddressView;
import com.vidan.android.navtomain.ActivityStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import transaction.jump.UriInfo;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its checked state is sent as isDefault 1 (checked) or 0 (unchecked) on both update and
     * create.
     */
    private ToggleButton defaultSelectToggle;
    private TextView deleteButton;

    /**
     * Disabled while a save request is in flight. It is re-enabled on invalid input, on request
     * failure and on update success.
     */
    private RelativeLayout saveLayout;
    private EditAddressView addressView;
    private RelativeLayout aiEditLayout;
    private EditText aiEdit;
    private TextView aiTxtButton;

    //添加还是编辑
    private boolean isEditMode;
    /**
     * Set from route params first, then from the intent's "id" extra. Create success replaces it
     * with the new id, and delete success clears it when the screen was opened with is_chosen.
     * finish() returns its current value.
     */
    private String addressId;
    /**
     * When true, create success also returns the new id unconverted under "mAddressId", besides
     * the string under NEW_ADDRESS_ID.
     */
    private boolean addAddressFlag;
    private Context context;

    /**
     * Parsed address compared against the submitted fields on create. When set and the two differ,
     * a correction event is reported.
     */
    private UTAddress originalAddress;
    private UTAddress newAddress;
    /**
     * Raw text sent as "input" with the correction event.
     */
    private String addressInput;

    public AddressEditActivity() {
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readRouteParams();
        setContentView(R.layout.lib_transaction_activity_address_edit);
        defaultSelectToggle = (ToggleButton) findViewById(R.id.default_select);
        deleteButton = findViewById(R.id.del_button);
        saveLayout = findViewById(R.id.save_layout);
        saveLayout.setVisibility(View.VISIBLE);
        addressView = findViewById(R.id.edit_address_view);
        // Outline clipping exists only from API 21. Older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addressView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Corner radius is 12dp converted to pixels for the view's own density.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AppUtil.DensityUtil.dip2px(view.getContext(), 12.0F));
                }
            });
            addressView.setClipToOutline(true);
        }
        addressView.setPageSource(2);
        aiEditLayout = findViewById(R.id.ai_edit_layout);
        aiEdit = findViewById(R.id.ai_edit);
        aiTxtButton = findViewById(R.id.ai_txt_btn);
        initData();
        updateTitle();
        loadAddressFromIntent();
    }

    //恢复传入的已选地址
    private void loadAddressFromIntent() {
        // A missing extra leaves whatever address initData set.
        Address address = (Address) getIntent().getSerializableExtra("selectAddressInfo");
        if (address != null) {
            addressView.address = address;
        }
    }

    @WDSubscribe(route = "selectLocation")
    private void selectLocation(WDMessage locationMessage) {
        LocationTip selectedLocation = (LocationTip) locationMessage.getValue();
        addressView.selectLocationTip(selectedLocation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 returns a region pick, and request 102 returns a phone country pick.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Address addressInfo = (Address) data.getSerializableExtra("address");
                addressView.address = addressInfo;
                String addressStr = buildAddressText(addressInfo);
                // A location search runs only when the region text changes. Re-picking the same
                // region keeps the current coordinates. On a first pick the shown text is empty,
                // so nothing is cleared and only the search runs.
                if (!TextUtils.equals(addressView.getAddressSel().getText(), addressStr)) {
                    if (!TextUtils.isEmpty(addressView.getAddressSel().getText())) {
                        //非首次选择地区，清空原地址的经纬度
                        clearCoordinates();
                    }
                    addressView.searchLocation(addressStr);
                }
                addressView.showAddress(addressInfo);
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // The picked country replaces the view's country info and is reapplied to its views.
            addressView.countryInfo = (TransactionCountryInfo) data.getSerializableExtra("country");
            addressView.applyCountryInfo(addressView.countryInfo);
        }
    }

    /**
     * With the loaded coordinates blanked, saveAddress falls through to the view's own coordinates
     * from the new search. Otherwise the old region's position would be submitted.
     */
    private void clearCoordinates() {
        if (addressView.addressDetail != null) {
            addressView.addressDetail.latitude = "";
            addressView.addressDetail.longitude = "";
        }
    }

    /**
     * The country defaults to code 86 before any server response. In edit mode the loading view
     * stays up until the detail request ends. Add mode hides it and binds a blank address at once.
     */
    private void initData() {
        context = this;// 初始化context
        addressView.countryInfo.countryCode = "86";
        addressView.countryInfo.countryName = "中国";
        if (TextUtils.isEmpty(addressId)) {
            addressId = getIntent().getStringExtra("id");
        }
        boolean needLocation = getIntent().getBooleanExtra("needLocation", false);
        addressView.setNeedLocation(needLocation);
        addAddressFlag = getIntent().getBooleanExtra("ADD_ADDRESS_FLAG", false);
        if (!TextUtils.isEmpty(addressId)) {
            //编辑
            addressView.loadingView.showLoading();
            isEditMode = true;
            loadAddressDetail();
        } else {
            addressView.loadingView.setVisibility(View.GONE);
            //添加
            isEditMode = false;
            addressView.address = new Address();
            bindAddressToViews();
        }
    }

    /**
     * AI address parsing is enabled only when adding.
     */
    private void updateTitle() {
        if (isEditMode) {
            setTitle("编辑收货地址");
            addressView.setAiEditEnable(false);
        } else {
            setTitle("添加收货地址");
            addressView.setAiEditEnable(true);
        }
    }

    /**
     * Asynchronous. On success the response fills the view, then the view searches for a location
     * if the stored address lacks one. On failure the loading view shows its error state.
     */
    private void loadAddressDetail() {
        AddressDetailReqProxyDTO addressDetailReqProxyDTO = new AddressDetailReqProxyDTO();
        addressDetailReqProxyDTO.setBuyerAddressId(addressId);
        ThorCallback<AddressDetailRespProxyDTO> addressDetailCallback = new ThorCallback<AddressDetailRespProxyDTO>() {

            @Override
            public void onSuccess(ThorStatus thorStatus, AddressDetailRespProxyDTO addressDetailRespProxyDTO) {
                fillAddressDetail(addressDetailRespProxyDTO);
                addressView.searchIfNoLocation();
            }

            @Override
            public void onFailure(ThorException e) {
                onLoadFailed();
            }
        };
        ThorService.getBuyThorServer().getAddressDetail(addressDetailReqProxyDTO, addressDetailCallback);
    }

    /**
     * A null response returns before hiding the loading view, so the loading indicator stays on
     * screen.
     */
    private void fillAddressDetail(AddressDetailRespProxyDTO addressDetailRespProxyDTO) {
        if (addressDetailRespProxyDTO == null) {
            return;
        }
        addressView.loadingView.setVisibility(View.GONE);
        addressView.addressDetail = addressDetailRespProxyDTO;
        addressView.address = addressDetailRespProxyDTO.getAddress();
        if (addressDetailRespProxyDTO.getPhoneAreaCode() != null) {
            addressView.countryInfo.countryCode = addressDetailRespProxyDTO.getPhoneAreaCode();
        }
        if (addressDetailRespProxyDTO.getPhoneAreaName() != null) {
            addressView.countryInfo.countryName = addressDetailRespProxyDTO.getPhoneAreaName();
        }
        // Null area code or name fall back to 86 and 中国.
        addressView.countryInfo.countryCode = addressDetailRespProxyDTO.getPhoneAreaCode() == null ? "86" : addressDetailRespProxyDTO.getPhoneAreaCode();
        addressView.countryInfo.countryName = addressDetailRespProxyDTO.getPhoneAreaName() == null ? "中国" : addressDetailRespProxyDTO.getPhoneAreaName();
        // A blank Address keeps bindAddressToViews and saveAddress from dereferencing null.
        if (addressView.address == null) {
            addressView.address = new Address();
        }
        bindAddressToViews();
    }

    private void onLoadFailed() {
        addressView.loadingView.showRequestError();
    }

    /**
     * In edit mode, name and phone come from the loaded detail and the region from its address.
     * The street is set only when non-empty. The toggle is checked only for isDefault == 1, and
     * any other value unchecks it. The page property addressTag is "1" for edit and "0" for add.
     */
    private void bindAddressToViews() {
        if (isEditMode) {
            HashMap<String, String> utMap = new HashMap<>(1);
            addressView.buyerNameEdit.setText(addressView.addressDetail.getName());
            addressView.buyerPhoneEdit.setText(addressView.addressDetail.getPhone());
            addressView.showAddress(addressView.address);
            if (!TextUtils.isEmpty(addressView.address.getStreet())) {
                addressView.addressDetailEdit.setText(addressView.address.getStreet());
            }
            if (addressView.addressDetail.getIsDefault() == 1) {
                defaultSelectToggle.setChecked(true);
            } else {
                defaultSelectToggle.setChecked(false);
            }
            if (addressView.countryInfo != null) {
                addressView.applyCountryInfo(addressView.countryInfo);
            }
            deleteButton.setVisibility(View.VISIBLE);
            utMap.put("addressTag", "1");
            WDUT.updatePageProperties(utMap);
        } else {
            deleteButton.setVisibility(View.GONE);
            HashMap<String, String> utMap = new HashMap<>(1);
            utMap.put("addressTag", "0");
            WDUT.updatePageProperties(utMap);
        }

        //添加删除点击事件
        deleteButton.setOnClickListener(this);
        //添加保存点击事件
        saveLayout.setOnClickListener(this);
    }

    /**
     * 判断地址是否已选择地区
     */
    private boolean isAddressValid(Address address) {
        // A null address counts as no region chosen.
        if (address == null) {
            return false;
        }
        if (address.municipality == 1) {
            return address.province > 0 || address.city > 0;
        } else if (address.municipality == 2) {
            return address.province > 0 || address.city > 0 || address.area > 0;
        } else {
            return address.province > 0 || address.city > 0;
        }
    }

    /**
     * Joins the names of each level whose id is above 0 and whose name is non-empty, with no
     * separator. With province "A" (id 11), city id 0 and area "C" (id 3), the result is "AC". An
     * address with no region chosen gives "".
     */
    private String buildAddressText(Address address) {
        if (!isAddressValid(address)) {
            return "";
        }
        StringBuilder addressTextBuilder = new StringBuilder();
        if (address.province > 0 && !TextUtils.isEmpty(address.getProvinceVal())) {
            addressTextBuilder.append(address.getProvinceVal());
        }
        if (address.city > 0 && !TextUtils.isEmpty(address.getCityVal())) {
            addressTextBuilder.append(address.getCityVal());
        }
        if (address.area > 0 && !TextUtils.isEmpty(address.getAreaVal())) {
            addressTextBuilder.append(address.getAreaVal());
        }

        if (address.town > 0 && !TextUtils.isEmpty(address.getTownVal())) {
            addressTextBuilder.append(address.getTownVal());
        }
        return addressTextBuilder.toString();
    }

    @Override
    public void finish() {
        // Each call puts the current addressId on the launching intent and reports RESULT_OK. Any
        // result set earlier is replaced.
        Intent intent = getIntent();
        intent.putExtra("NEW_ADDRESS_ID", addressId);
        setResult(RESULT_OK, intent);
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.del_button) {
            // 删除地址
            showDeleteConfirm();
        } else if (id == R.id.save_layout) {
            // Ignores rapid repeat taps.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Disabled before the request so a second tap cannot send a duplicate save.
            saveLayout.setEnabled(false);
            // 保存地址
            saveAddress();
            WDUT.commitClickEvent("save_address");
        }
    }

    /**
     * The delete request is sent only from the positive button. On failure the toast shows the
     * server description, or the string resource when it is empty, and the screen stays open.
     */
    private void showDeleteConfirm() {
        new AlertDialog.Builder(AddressEditActivity.this)
                .setTitle("提示")
                .setMessage("确认删除收货地址?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DeleteAddressReqProxyDTO deleteAddressReqProxyDTO = new DeleteAddressReqProxyDTO();
                        deleteAddressReqProxyDTO.setBuyerAddressId(addressId);
                        ThorCallback<Boolean> deleteAddressCallback = new ThorCallback<Boolean>() {
                            @Override
                            public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                                // When opened with is_chosen, clearing addressId before finish()
                                // means the returned NEW_ADDRESS_ID no longer names the deleted
                                // address.
                                if (getIntent().getBooleanExtra("is_chosen", false)) {
                                    addressId = "";
                                    setResult(RESULT_OK, getIntent());
                                }
                                finish();
                            }

                            @Override
                            public void onFailure(ThorException e) {
                                TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? context.getResources().getString(R.string.lib_transaction_address_del_failed) : e.getDescription());
                            }
                        };
                        ThorService.getBuyThorServer().deleteAddress(deleteAddressReqProxyDTO, deleteAddressCallback);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void saveAddress() {
        // Validation is left to the view. On failure the button comes back so the user can correct
        // the input and retry.
        boolean saveValid = addressView.isInputValid();
        if (!saveValid) {
            saveLayout.setEnabled(true);
            return;
        }

        // In edit mode addressDetail is used without a null check. It relies on fillAddressDetail
        // having set it, which the save listener's late attachment ensures.
        if (isEditMode) {
            UpdateAddressReqProxyDTO updateAddressReqProxyDTO = new UpdateAddressReqProxyDTO();
            updateAddressReqProxyDTO.setBuyerAddressId(addressId);
            updateAddressReqProxyDTO.setIsDefault(defaultSelectToggle.isChecked() ? 1 : 0);
            updateAddressReqProxyDTO.setBuyerName(addressView.buyerNameEdit.getText().toString());
            updateAddressReqProxyDTO.setBuyerPhone(addressView.buyerPhoneEdit.getText().toString());
            updateAddressReqProxyDTO.setBuyerProvince(addressView.address.getProvince());
            updateAddressReqProxyDTO.setBuyerCity(addressView.address.getCity());
            updateAddressReqProxyDTO.setBuyerArea(addressView.address.getArea());
            updateAddressReqProxyDTO.setBuyerTown(addressView.address.getTown());
            updateAddressReqProxyDTO.setBuyerStreet(addressView.addressDetailEdit.getText().toString());
            updateAddressReqProxyDTO.setPhoneAreaCode(addressView.countryInfo.countryCode);
            // Coordinates are chosen in priority order: the loaded detail's (kept unless a region
            // change cleared them), then the view's from its last search, else empty strings.
            if (!TextUtils.isEmpty(addressView.addressDetail.longitude) && !TextUtils.isEmpty(addressView.addressDetail.latitude)) {
                updateAddressReqProxyDTO.setLongitude(addressView.addressDetail.longitude);
                updateAddressReqProxyDTO.setLatitude(addressView.addressDetail.latitude);
            } else if (!TextUtils.isEmpty(addressView.longitude) && !TextUtils.isEmpty(addressView.latitude)) {
                updateAddressReqProxyDTO.setLongitude(addressView.longitude);
                updateAddressReqProxyDTO.setLatitude(addressView.latitude);
            } else {
                updateAddressReqProxyDTO.setLongitude("");
                updateAddressReqProxyDTO.setLatitude("");
            }
            ThorCallback<Boolean> callback = new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                    // finish() then sets the result again with the launching intent, which carries
                    // the same addressId.
                    Intent intent = new Intent(AddressEditActivity.this, AddressListActivity.class);
                    if (getIntent().getBooleanExtra("is_chosen", false)) {
                        intent.putExtra("NEW_ADDRESS_ID", addressId);
                        setResult(RESULT_OK, intent);
                    }
                    saveLayout.setEnabled(true);
                    finish();
                }

                @Override
                public void onFailure(ThorException e) {
                    saveLayout.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? "保存失败,请稍后重试" : e.getDescription());
                }
            };
            ThorService.getBuyThorServer().updateAddress(updateAddressReqProxyDTO, callback);
        } else {
            // Only name, phone, province, city, area and street are compared. The town is not
            // included.
            if (originalAddress != null) {
                newAddress = new UTAddress();
                newAddress.name = addressView.buyerNameEdit.getText().toString();
                newAddress.phone = addressView.buyerPhoneEdit.getText().toString();
                newAddress.provinceVal = addressView.address.provinceName;
                newAddress.province = addressView.address.province;
                newAddress.cityVal = addressView.address.cityName;
                newAddress.city = addressView.address.city;
                newAddress.areaVal = addressView.address.areaName;
                newAddress.area = addressView.address.area;
                newAddress.street = addressView.addressDetailEdit.getText().toString();//详细地址
                if (!originalAddress.sameWith(newAddress)) {
                    trackAddressCorrection(originalAddress, newAddress, addressInput);
                }
            }
            NewAddressReqProxyDTO newAddressReqProxyDTO = new NewAddressReqProxyDTO();
            newAddressReqProxyDTO.setIsDefault(defaultSelectToggle.isChecked() ? 1 : 0);
            newAddressReqProxyDTO.setBuyerName(addressView.buyerNameEdit.getText().toString());
            newAddressReqProxyDTO.setBuyerPhone(addressView.buyerPhoneEdit.getText().toString());
            newAddressReqProxyDTO.setBuyerProvince(addressView.address.getProvince());
            newAddressReqProxyDTO.setBuyerCity(addressView.address.getCity());
            newAddressReqProxyDTO.setBuyerArea(addressView.address.getArea());
            newAddressReqProxyDTO.setBuyerTown(addressView.address.getTown());
            newAddressReqProxyDTO.setBuyerStreet(addressView.addressDetailEdit.getText().toString());
            newAddressReqProxyDTO.setPhoneAreaCode(addressView.countryInfo.countryCode);
            if (addressView.addressDetail != null && !TextUtils.isEmpty(addressView.addressDetail.longitude) && !TextUtils.isEmpty(addressView.addressDetail.latitude)) {
                newAddressReqProxyDTO.setLongitude(addressView.addressDetail.longitude);
                newAddressReqProxyDTO.setLatitude(addressView.addressDetail.latitude);
            } else if (!TextUtils.isEmpty(addressView.longitude) && !TextUtils.isEmpty(addressView.latitude)) {
                newAddressReqProxyDTO.setLongitude(addressView.longitude);
                newAddressReqProxyDTO.setLatitude(addressView.latitude);
            } else {
                newAddressReqProxyDTO.setLongitude("");
                newAddressReqProxyDTO.setLatitude("");
            }
            ThorCallback<NewAddressRespProxyDTO> newAddressCallback = new ThorCallback<NewAddressRespProxyDTO>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, NewAddressRespProxyDTO newAddressRespProxyDTO) {
                    // Stored as a string so finish() returns the new id under NEW_ADDRESS_ID.
                    addressId = String.valueOf(newAddressRespProxyDTO.id);
                    Intent getIntent = getIntent();
                    if (addAddressFlag) {
                        getIntent.putExtra("mAddressId", newAddressRespProxyDTO.id);
                        setResult(RESULT_OK, getIntent);
                    }

                    if (!isEditMode) {
                        getIntent.putExtra("NEW_ADDRESS_ID", String.valueOf(newAddressRespProxyDTO.id));
                        setResult(RESULT_OK, getIntent);
                    }
                    finish();
                }

                @Override
                public void onFailure(ThorException e) {
                    // The button is re-enabled only on failure. Success leaves the screen.
                    saveLayout.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? "添加失败,请稍后重试" : e.getDescription());
                }
            };
            ThorService.getBuyThorServer().newAddress(newAddressReqProxyDTO, newAddressCallback);
        }
    }

    //解析出的地址与最终地址不一致时进行纠错日志上报
    private void trackAddressCorrection(UTAddress originAddress, UTAddress newAddress, String inputAddress) {
        JSONObject args = new JSONObject();
        try {
            args.put("analyzeAddress", new JSONObject(originAddress.forMap()));
            args.put("finalAddress", new JSONObject(newAddress.forMap()));
            args.put("input", inputAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WDUT.trackEvent(UTEventInfo.newBuilder().setEventId(7100).setArgs(args).build());
    }

    /**
     * Runs before the layout exists and reads only the "id" query param. A missing route or params
     * leaves addressId for initData to take from the intent.
     */
    private void readRouteParams() {
        //获取数据
        UriInfo routeInfo = getRoute();
        if (routeInfo == null) return;
        SimpleArrayMap<String, String> paramsMap = routeInfo.getQueryParams();
        if (paramsMap == null) return;
        if (paramsMap.containsKey("id")) {
            addressId = paramsMap.get("id");
        }
    }

    /**
     * Each launch path reports to ActivityStore after starting the next activity.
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
        // Recorded before delegating, because this override returns the superclass result
        // directly.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the constructor's registration, so the messager stops delivering to a
        // destroyed activity.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }
}
