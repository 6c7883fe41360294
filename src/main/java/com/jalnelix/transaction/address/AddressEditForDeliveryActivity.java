/*
 * A screen for creating or editing a buyer delivery address: with an "id" extra it loads the
 * stored address from the server, otherwise it starts from a blank one. The map page is opened
 * from this screen, and region, street and coordinates are applied from event_update_address
 * messages; a keyword location lookup may fill coordinates that are still missing. Saving first
 * asks the server whether the shop delivers to the known coordinates, detouring through a
 * certification screen when it does not, then sends an update or a create request and finishes
 * with the result in the launching intent. The messager subscription is registered in the
 * constructor and removed in onDestroy.
 */
package com.jalnelix.transaction.address;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.activity.DeliveryCertifyActivity;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.Address;
import com.jalnelix.transaction.vap.buy.model.AddressDetailReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressJs;
import com.jalnelix.transaction.vap.buy.model.DeleteAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.LocationReq;
import com.jalnelix.transaction.vap.buy.model.LocationResp;
import com.jalnelix.transaction.vap.buy.model.NewAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.NewAddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryReq;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryResp;
import com.jalnelix.transaction.vap.buy.model.UpdateAddressReqProxyDTO;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;

/**
 * Description: 新增地址
 */
public class AddressEditForDeliveryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to this activity in loadIntentData and used for resources and intents; it is cast to
     * Activity when the certification screen is launched.
     */
    private Context context;
    /**
     * After a detail load this is the same object as addressDetail's address, and onRefreshCart
     * overwrites its fields in place rather than replacing it.
     */
    private Address address; // 解析出来的省市等
    /**
     * Decides between update and create in saveAddress, and whether the delete button is shown.
     */
    private String addressId; // 为空则是新增收货地址
    private String shopId;
    /**
     * Becomes true after the first map selection; from then on the stored id is no longer passed
     * to the map page.
     */
    private boolean addressChanged;

    //ui
    private TextView addressText, detailAddressText, countryCodeText, saveButton, deleteButton;
    private RelativeLayout detailAddressLayout;
    private ContentBoldEditTextView doorNumberEdit, nameEdit, phoneEdit;
    private ToggleButton defaultToggle;
    private TransactionLoadingView loadingView;
    /**
     * Tip icon that signals no coordinates are known; tapping it opens the map, as the detail
     * address row does.
     */
    private ImageView tipImage;

    //数据
    private String longitude;//经度
    /**
     * Coordinates from the keyword lookup or the latest map selection; saving and the delivery
     * check use them only when addressDetail lacks a complete pair.
     */
    private String latitude;//纬度
    /**
     * Starts as an empty DTO so that a new address can be bound and saved without null checks; it
     * is replaced by the server response when editing.
     */
    private AddressDetailRespProxyDTO addressDetail = new AddressDetailRespProxyDTO();
    /**
     * Phone area code and name; loadIntentData sets 86 and 中国 as defaults, which the server detail
     * or the country picker may replace.
     */
    private TransactionCountryInfo countryInfo = new TransactionCountryInfo();

    /**
     * Registering at construction, before onCreate, lets the WDSubscribe method receive events for
     * this instance's whole life; onDestroy undoes it.
     */
    public AddressEditForDeliveryActivity() {
        super();
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews must run before loadIntentData, which uses loadingView,
        // deleteButton and the text views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_delivery_address_edit);
        initViews();
        loadIntentData();
        initTitle();
    }

    private void initViews() {
        addressText = findViewById(R.id.address_tv);
        detailAddressText = findViewById(R.id.address_detail_tv);
        detailAddressText.setTypeface(FontUtils.getBoldFontTypeFace());
        detailAddressLayout = findViewById(R.id.detail_address_total_layout);
        doorNumberEdit = findViewById(R.id.door_number_edit);
        nameEdit = findViewById(R.id.address_name_edit);
        countryCodeText = findViewById(R.id.country_code);
        phoneEdit = findViewById(R.id.phone_num_edit);
        saveButton = findViewById(R.id.save_address_btn);
        deleteButton = findViewById(R.id.del_button);
        defaultToggle = findViewById(R.id.default_select);
        loadingView = findViewById(R.id.loadingView);
        tipImage = findViewById(R.id.tip_img);
        // Rounded outlines are set only on API 21 and later, where ViewOutlineProvider exists. The
        // radii are 9dp for the content block and 12dp for the address block, and only the address
        // block clips its children to the outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.content_ll).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AppUtil.DensityUtil.dip2px(view.getContext(), 9.0F));
                }
            });
            findViewById(R.id.address_layout).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AppUtil.DensityUtil.dip2px(view.getContext(), 12.0F));
                }
            });
            findViewById(R.id.address_layout).setClipToOutline(true);
        }
    }

    private void initTitle() {
        setTitle("编辑收货地址");
    }

    /**
     * Edit mode shows the loading view and the delete button and waits for the server. Create mode
     * hides loading and binds an empty Address at once.
     */
    private void loadIntentData() {
        context = this;
        countryInfo.countryCode = "86";
        countryInfo.countryName = "中国";
        // The "id" extra selects edit mode; "shopId" is used only for the delivery check.
        addressId = getIntent().getStringExtra("id");
        shopId = getIntent().getStringExtra("shopId");
        if (!TextUtils.isEmpty(addressId)) {
            loadingView.showLoading();
            loadAddressDetail();
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            address = new Address();
            bindData();
        }

    }

    /**
     * Fetches the stored address. On success the detail is bound and a coordinate lookup may
     * follow, while a null body or a failure switches the loading view to its error state.
     */
    private void loadAddressDetail() {
        AddressDetailReqProxyDTO request = new AddressDetailReqProxyDTO();
        request.setBuyerAddressId(addressId);
        ThorCallback<AddressDetailRespProxyDTO> callback = new ThorCallback<AddressDetailRespProxyDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, AddressDetailRespProxyDTO detailDto) {
                if (detailDto == null) {
                    onLoadFailed();
                    return;
                }
                // resolveLocation must run after this call, because it reads addressDetail's
                // coordinates and the street text that binding writes.
                onAddressDetailLoaded(detailDto);
                //如果长纬度为空，尝试逆地址解析
                resolveLocation();
            }

            @Override
            public void onFailure(ThorException e) {
                onLoadFailed();
            }
        };
        ThorService.getBuyThorServer().getAddressDetail(request, callback);
    }

    /**
     * 根据详细地址查询经纬度
     */
    private void searchLocation(String street) {
        // Searches the street text within the current city name; the result only feeds
        // applyLocationTips.
        LocationReq request = new LocationReq();
        request.keywords = street;
        request.city = address.cityName;
        ThorCallback<LocationResp> callback = new ThorCallback<LocationResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, LocationResp resp) {
                //解析接口的响应数据
                applyLocationTips(resp);
            }

            @Override
            public void onFailure(ThorException e) {
                applyLocationTips(null);
            }
        };
        ThorService.getBuyThorServer().getLocation(request, callback);
    }

    /**
     * Takes the first tip's location as a "lng,lat" pair: for example "116.4,39.9" splits into
     * longitude "116.4" and latitude "39.9". A null response, no tips, an empty location or a
     * string that does not split into exactly two parts leaves the fields unchanged.
     */
    private void applyLocationTips(LocationResp resp) {
        if(resp != null && !CollectionUtil.isEmpty(resp.tips) && !TextUtils.isEmpty(resp.tips.get(0).location)){
            String str[] = resp.tips.get(0).location.split(",");
            if(str.length == 2){
                longitude = str[0];
                latitude = str[1];
            }
        }
    }

    /**
     * Stores the response as addressDetail and adopts its Address, or a new empty one. It falls
     * back to 86 and 中国 when the area code or name is missing, binds the views, and shows the tip
     * icon when the stored latitude or longitude is empty.
     */
    private void onAddressDetailLoaded(AddressDetailRespProxyDTO detailDto) {
        if (detailDto == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        addressDetail = detailDto;
        address = addressDetail.getAddress();
        if (detailDto.getPhoneAreaCode() != null) {
            countryInfo.countryCode = detailDto.getPhoneAreaCode();
        }
        if (detailDto.getPhoneAreaName() != null) {
            countryInfo.countryName = detailDto.getPhoneAreaName();
        }
        countryInfo.countryCode = detailDto.getPhoneAreaCode() == null ? "86" : detailDto.getPhoneAreaCode();
        countryInfo.countryName = detailDto.getPhoneAreaName() == null ? "中国" : detailDto.getPhoneAreaName();
        if (address == null) {
            address = new Address();
        }
        bindData();
        if(TextUtils.isEmpty(detailDto.latitude) || TextUtils.isEmpty(detailDto.longitude)){
            tipImage.setVisibility(View.VISIBLE);
        }else{
            tipImage.setVisibility(View.GONE);
        }
    }

    private void onLoadFailed() {
        loadingView.showRequestError();
    }

    /**
     * Copies name, phone, default flag and address texts into the views, then attaches this
     * activity as the click listener. This runs either right after creation or after a successful
     * detail load, so until then these views have no click handling.
     */
    private void bindData() {
        if (addressDetail != null) {
            nameEdit.setText(addressDetail.getName());
            phoneEdit.setText(addressDetail.getPhone());
            // Only the value 1 means default; any other value unchecks the toggle.
            if (addressDetail.getIsDefault() == 1) {
                defaultToggle.setChecked(true);
            } else {
                defaultToggle.setChecked(false);
            }
            fillAddressFields(addressDetail);
        }
        if (countryInfo != null) {
            showCountryCode(countryInfo);
        }
        detailAddressLayout.setOnClickListener(this);
        doorNumberEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        tipImage.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
    }

    /**
     * Writes nothing when the region is not valid. Each text is written only when non-empty, so an
     * empty value from a later map selection leaves the previous text in place.
     */
    private void fillAddressFields(AddressDetailRespProxyDTO addressDTO) {
        if (isAddressValid(addressDTO.getAddress())) {
            String addressText = buildAddressText(addressDTO.getAddress());
            if(!TextUtils.isEmpty(addressText)) {
                this.addressText.setText(addressText);
            }
            if (!TextUtils.isEmpty(addressDTO.getStreet())) {
                detailAddressText.setText(addressDTO.getStreet());
            }
            if (!TextUtils.isEmpty(addressDTO.getHouseNum())) {
                doorNumberEdit.setText(addressDTO.getHouseNum());
            }
        }
    }

    /**
     * A region counts as valid when at least one level id is positive; for municipality 2 the area
     * level also counts. Example: province 0, city 0, area 5 is valid with municipality 2, but not
     * with municipality 0 or 1.
     */
    private boolean isAddressValid(Address address) {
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
     * Joins the province, city, area and town names with no separator, skipping any level whose id
     * is not positive or whose name is empty. An invalid region yields an empty string, and
     * fillAddressFields then leaves the region text unwritten.
     */
    private String buildAddressText(Address address) {
        if (!isAddressValid(address)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (address.province > 0 && !TextUtils.isEmpty(address.getProvinceVal())) {
            sb.append(address.getProvinceVal());
        }
        if (address.city > 0 && !TextUtils.isEmpty(address.getCityVal())) {
            sb.append(address.getCityVal());
        }
        if (address.area > 0 && !TextUtils.isEmpty(address.getAreaVal())) {
            sb.append(address.getAreaVal());
        }
        if (address.town > 0 && !TextUtils.isEmpty(address.getTownVal())) {
            sb.append(address.getTownVal());
        }
        return sb.toString();
    }

    /**
     * Shows the area code with a leading plus, so 86 becomes "+86".
     */
    private void showCountryCode(TransactionCountryInfo info) {
        countryCodeText.setText("+" + info.countryCode);
        countryCodeText.setTypeface(FontUtils.getBoldFontTypeFace());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.del_button) {
            showDeleteConfirm();
        } else if (id == R.id.save_address_btn) {
            // isFastClick filters repeated taps; the button is also disabled while a save is
            // pending.
            if (!ClickUtils.isFastClick()) {
                checkDeliverySupport();
            }
        } else if (id == R.id.country_code) {
            openCountrySelect();
        } else if (id == R.id.tip_img || id == R.id.detail_address_total_layout) {
            tipImage.setVisibility(View.GONE);
            String mapUrl = ConfigAgent.getConfigParams("deliveryMapUrl");
            if(!TextUtils.isEmpty(mapUrl)){
                Uri uri = Uri.parse(mapUrl);
                Uri.Builder uriBuild =  uri.buildUpon();;
                // The query always carries disableHeaderRefresh=1. addressid is added only when
                // editing an address not yet changed on the map, and each coordinate only when it
                // is known.
                uriBuild.appendQueryParameter("disableHeaderRefresh", "1");
                if(!TextUtils.isEmpty(addressId) && !addressChanged){
                    uriBuild.appendQueryParameter("addressid", addressId);
                }
                if(!TextUtils.isEmpty(longitude)){
                    uriBuild.appendQueryParameter("longitude", longitude);
                }
                if(!TextUtils.isEmpty(latitude)){
                    uriBuild.appendQueryParameter("latitude", latitude);
                }
                HybridClient.request(this, uriBuild.toString());
            }
        }
    }

    /**
     * 检测配送
     */
    private void checkDeliverySupport() {
        // Coordinates from addressDetail win over the looked-up or selected ones. With neither
        // pair complete, the delivery check is skipped and the address is saved directly.
        SupportDeliveryReq request = new SupportDeliveryReq();
        request.shopId = shopId;
        SupportDeliveryReq.AddressDTO addressDTO = new SupportDeliveryReq.AddressDTO();
        if(!TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)){
            addressDTO.lng = addressDetail.longitude;
            addressDTO.lat = addressDetail.latitude;
        }else if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
            addressDTO.lng = longitude;
            addressDTO.lat = latitude;
        }else{
            // Disabling the button before saving blocks a second submission; saveAddress
            // re-enables it on a validation or server failure.
            saveButton.setEnabled(false);
            saveAddress();
            //  点击流
            WDUT.commitClickEvent("save_address");
            return;
        }
        request.addressDTO = addressDTO;
        // The lifecycle callback is bound to this activity. A supportDelivery value of 1 saves,
        // any other value opens the certification screen, and a request failure still saves.
        ThorLifecycleCallback<SupportDeliveryResp> callback = new ThorLifecycleCallback<SupportDeliveryResp>(this) {

            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, SupportDeliveryResp supportDeliveryResp) {
                // 判断是否可以配送
                if(supportDeliveryResp.supportDelivery == 1) {
                    saveButton.setEnabled(false);
                    saveAddress();
                    //  点击流
                    WDUT.commitClickEvent("save_address");
                } else {
                    openDeliveryCertify();
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                //接口失败时仍保存地址
                saveButton.setEnabled(false);
                saveAddress();
                //  点击流
                WDUT.commitClickEvent("save_address");
            }
        };
        ThorService.getBuyThorServer().supportDelivery(request, callback);
    }

    /**
     * 打开配送认证页面
     */
    private void openDeliveryCertify() {
        // Request code 1000 is matched in onActivityResult, where RESULT_OK resumes the save.
        Intent intent = new Intent(this, DeliveryCertifyActivity.class);
        ((Activity)context).startActivityForResult(intent, 1000);
    }

    /**
     * Deletion needs confirmation. On success the screen finishes, returning RESULT_OK with the
     * launching intent only when the "is_chosen" extra is true; on failure the server description
     * or a fallback string is shown.
     */
    private void showDeleteConfirm() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确认删除收货地址?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DeleteAddressReqProxyDTO request = new DeleteAddressReqProxyDTO();
                request.setBuyerAddressId(addressId);
                ThorCallback<Boolean> callback = new ThorCallback<Boolean>() {
                    @Override
                    public void onSuccess(ThorStatus thorStatus, Boolean delOk) {
                        boolean isChosenAddress = getIntent().getBooleanExtra("is_chosen", false);
                        if (isChosenAddress) {
                            Intent intent = getIntent();
                            setResult(Activity.RESULT_OK, intent);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? context.getResources()
                                .getString(R.string.lib_transaction_address_del_failed) : e.getDescription());
                    }
                };
                ThorService.getBuyThorServer().deleteAddress(request, callback);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * A lookup by street text runs only when neither the fields nor addressDetail hold a longitude
     * or latitude, and the tip icon is then shown; any coordinate that is present hides it.
     */
    private void resolveLocation(){
        if(TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)){
            if(addressDetail != null && TextUtils.isEmpty(addressDetail.longitude) && TextUtils.isEmpty(addressDetail.latitude)){
                searchLocation(detailAddressText.getText().toString());
                tipImage.setVisibility(View.VISIBLE);
            }else{
                tipImage.setVisibility(View.GONE);
            }
        }else{
            tipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Invalid input re-enables the button and stops. Otherwise a non-empty addressId sends an
     * update and an empty one a create, both built from the current views, the Address ids, the
     * area code and the coordinates.
     */
    private void saveAddress() {
        if (!validateInput()) {
            saveButton.setEnabled(true);
            return;
        }
        if (!TextUtils.isEmpty(addressId)) {
            UpdateAddressReqProxyDTO request = new UpdateAddressReqProxyDTO();
            request.setBuyerAddressId(addressId);
            request.setIsDefault(defaultToggle.isChecked() ? 1 : 0);
            if (!TextUtils.isEmpty(nameEdit.getText())) {
                request.setBuyerName(nameEdit.getText().toString());
            }
            if (phoneEdit.getText() != null) {
                request.setBuyerPhone(phoneEdit.getText().toString());
            }
            if (address != null) {
                request.setBuyerProvince(address.getProvince());
                request.setBuyerCity(address.getCity());
                request.setBuyerArea(address.getArea());
                request.setBuyerTown(address.getTown());
            }
            if (detailAddressText.getText() != null) {
                request.setBuyerStreet(detailAddressText.getText().toString());
            }
            request.setPhoneAreaCode(countryInfo.countryCode);
            if (doorNumberEdit.getText() != null) {
                request.setHouseNum(doorNumberEdit.getText().toString());
            }
            // Coordinates follow the same priority as the delivery check; with no complete pair,
            // both are sent as empty strings.
            if(!TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)){
                request.setLongitude(addressDetail.longitude);
                request.setLatitude(addressDetail.latitude);
            }else if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
                request.setLongitude(longitude);
                request.setLatitude(latitude);
            }else{
                request.setLongitude("");
                request.setLatitude("");
            }

            ThorCallback<Boolean> callback = new ThorCallback<Boolean>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {
                    // The edited id is returned under "mAddressId" in the launching intent, with
                    // RESULT_OK.
                    Intent intent = getIntent();
                    intent.putExtra("mAddressId", addressId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(ThorException e) {
                    // A failure re-enables saving and shows the server description or a fallback
                    // message.
                    saveButton.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? "保存失败,请稍后重试"
                            : e.getDescription());
                }
            };
            ThorService.getBuyThorServer().updateAddress(request, callback);
        } else {
            NewAddressReqProxyDTO request = new NewAddressReqProxyDTO();
            request.setIsDefault(defaultToggle.isChecked() ? 1 : 0);
            if (!TextUtils.isEmpty(nameEdit.getText())) {
                request.setBuyerName(nameEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(phoneEdit.getText())) {
                request.setBuyerPhone(phoneEdit.getText().toString());
            }
            if (address != null) {
                request.setBuyerProvince(address.getProvince());
                request.setBuyerCity(address.getCity());
                request.setBuyerArea(address.getArea());
                request.setBuyerTown(address.getTown());
            }
            if (!TextUtils.isEmpty(detailAddressText.getText())) {
                request.setBuyerStreet(detailAddressText.getText().toString());
            }
            if (countryInfo != null) {
                request.setPhoneAreaCode(countryInfo.countryCode);
            }
            if (doorNumberEdit.getText() != null) {
                request.setHouseNum(doorNumberEdit.getText().toString());
            }

            if(addressDetail != null && !TextUtils.isEmpty(addressDetail.longitude) && !TextUtils.isEmpty(addressDetail.latitude)){
                request.setLongitude(addressDetail.longitude);
                request.setLatitude(addressDetail.latitude);
            }else if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
                request.setLongitude(longitude);
                request.setLatitude(latitude);
            }else{
                request.setLongitude("");
                request.setLatitude("");
            }

            ThorCallback<NewAddressRespProxyDTO> callback = new ThorCallback<NewAddressRespProxyDTO>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, NewAddressRespProxyDTO aBoolean) {
                    Intent intent = getIntent();
                    // The created id is returned under "NEW_ADDRESS_ID", as an empty string when
                    // the response id is null.
                    intent.putExtra("NEW_ADDRESS_ID", aBoolean.id == null ? "" : String.valueOf(aBoolean.id));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(ThorException e) {
                    saveButton.setEnabled(true);
                    TransactionUtil.showToast(TextUtils.isEmpty(e.getDescription()) ? "添加失败,请稍后重试"
                            : e.getDescription());
                }
            };
            ThorService.getBuyThorServer().newAddress(request, callback);
        }
    }

    /**
     * Request code 102 is read back in onActivityResult as the selected country.
     */
    private void openCountrySelect() {
        Intent in = new Intent(context, CountrySelActivity.class);
        startActivityForResult(in, 102);
    }

    /**
     * Checks run in order and toast the first problem: name of 1 to 20 characters; phone
     * non-empty, exactly 11 characters starting with "1" for area code 86, otherwise at most 20;
     * region text present; detail address of 1 to 40 characters. Example: a 10-character number
     * starting with 1 under code 86 fails with the incorrect-number toast.
     */
    private Boolean validateInput() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            TransactionUtil.showToast("请输入收货人姓名");
            return false;
        } else if (name.length() > 20) {
            TransactionUtil.showToast("收货人姓名过长");
            return false;
        }
        String phone = phoneEdit.getText().toString();
        if (phone == null || TextUtils.isEmpty(phone)) {
            TransactionUtil.showToast("请输入手机号码");
            return false;
        } else {
            if (countryInfo.countryCode.equals("86")) {
                if (!phone.startsWith("1") || phone.length() != 11) {
                    TransactionUtil.showToast("请输入正确的手机号码");
                    return false;
                }
            } else if (phone.length() > 20) {
                TransactionUtil.showToast("输入的手机号码过长");
                return false;
            }
        }
        if (TextUtils.isEmpty(addressText.getText())) {
            TransactionUtil.showToast("请选择所在地区");
            return false;
        }
        String detailAddr = detailAddressText.getText().toString();
        if (TextUtils.isEmpty(detailAddr)) {
            TransactionUtil.showToast("请选择详细收货地址");
            return false;
        } else if (detailAddr.length() > 40) {
            TransactionUtil.showToast("输入的详细地址过长");
            return false;
        }
        return true;
    }

    /**
     * Applies a map selection. Region ids, names, street and municipality go into address; house
     * number, street and coordinates go into addressDetail and the coordinate fields. It then
     * marks addressChanged, refreshes the texts, and shows the tip icon unless both coordinates
     * are present.
     */
    @WDSubscribe(route = "event_update_address")
    public void onRefreshCart(WDMessage message){
        // 保存地址选择
        AddressJs addressJs = (AddressJs)message.getValue();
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
        if(addressDetail != null){
            addressDetail.setHouseNum(addressJs.house_num);
            addressDetail.setStreet(addressJs.street);
            addressDetail.longitude = addressJs.longitude;
            addressDetail.latitude = addressJs.latitude;
        }
        // Both copies now hold the message's coordinates, so the priority between addressDetail
        // and the fields no longer changes which pair is sent.
        longitude = addressJs.longitude;
        latitude = addressJs.latitude;
        if(addressDetail != null){
            addressDetail.setAddress(address);
        }
        addressChanged = true;
        fillAddressFields(addressDetail);
        if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
            tipImage.setVisibility(View.GONE);
        }else{
            tipImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                countryInfo = (TransactionCountryInfo)data.getSerializableExtra("country");
                showCountryCode(countryInfo);
            }
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                saveButton.setEnabled(false);
                saveAddress();
                //  点击流
                WDUT.commitClickEvent("save_address");
            }
        }
    }

    @Override
    public void finish(){
        // ActivityStore is notified after the normal finish has run.
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * 页面启动时记录本次启动的页面
     */
    @Override
    public void startActivities(Intent[] intent, Bundle options) {
        // Each launch path reports to ActivityStore; startActivityIfNeeded reports before calling
        // super, the others after it.
        super.startActivities(intent, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options){
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy ends the registration made in the constructor, so
        // no event reaches a destroyed screen.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }
}
