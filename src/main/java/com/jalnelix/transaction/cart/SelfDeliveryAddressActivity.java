/*
 * Shows a bottom sheet listing a seller's pickup addresses, ordered however the server returns
 * them, and lets the user pick one. After the layout is bound, it tries to get the device
 * location. Any location result, or a denied permission, triggers the first page load; coordinates
 * are sent only when both are non-zero. Typing in the search box shows a second list fed by the
 * same request with a name filter. A sequence counter drops stale search replies. Choosing a row
 * stores the id in a static field, posts a "self_address_select" message with the address details,
 * and closes the screen.
 */
package com.jalnelix.transaction.cart;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvolin.compat.permission.OnPermissionListener;
import com.fenvolin.lib.utils.CollectionUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.util.GpsManager;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.pay.model.GetAddressListReq;
import com.jalnelix.transaction.vap.pay.model.GetAddressListResponse;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.List;

public class SelfDeliveryAddressActivity extends DefaultActivity implements TextWatcher, TextView.OnEditorActionListener, GpsManager.LocationCallback {
    /**
     * Drives the host-side hooks called from onCreate, onPause, onDestroy, attachBaseContext,
     * setTheme and the start-activity overrides below.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    private String shopId;
    private ImageView closeView;
    //定位
    private GpsManager gpsManager;
    /**
     * Both stay 0 until a last-known or fresh fix sets them, and 0 is read as "no coordinates"
     * when building requests.
     */
    private double longitude, latitude;
    private TextView locationNameView, reloadLocationView;
    //其他
    private EditText searchEdit;
    private WdRecyclerView contentList, searchList;
    private AddressAdapter adapter, searchAdapter;
    private LinearLayoutManager layoutManager, searchLayoutManager;
    /**
     * Zero-based page index for the main list, reset to 0 on a fresh load and rolled back when an
     * appended page fails.
     */
    private int pageNum;
    private int searchPageNum;
    /**
     * Incremented for every search request; each callback captures its own value and ignores the
     * reply if a newer search has started since.
     */
    private int searchRequestSeq = 0;
    private TextView cancelSearchView;
    private SettingCancelReceiver settingCancelReceiver = new SettingCancelReceiver();
    private SettingSureReceiver settingSureReceiver = new SettingSureReceiver();
    /**
     * Static, so the last chosen id outlives this activity and the next instance pre-checks that
     * row.
     */
    public static String selectedAddressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before super.onCreate, matching the order used in the other
        // plugin-hosted activities.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        shopId = getIntent().getStringExtra("shopId");
        // Without a shop id there is nothing to query, so the screen closes before any view,
        // listener or receiver is set up.
        if (TextUtils.isEmpty(shopId)) {
            finish();
            return;
        }
        setContentView(R.layout.lib_transaction_activity_self_delivery_address);
        // Order matters: views must exist before listeners and adapters attach, and gpsManager
        // must exist before requestLocationPermission uses it.
        bindViews();
        bindClickListeners();
        initRecyclerViews();
        initPermissionListener();
        initLocation();
        requestLocationPermission(false);
        // Both dialog outcomes just reload the list, so the screen is not left empty when the user
        // returns from the permission settings dialog.
        registerReceiver(settingCancelReceiver, new IntentFilter("com.jalnelix.permission.SETTING_DIALOG_CANCEL"));
        registerReceiver(settingSureReceiver, new IntentFilter("com.jalnelix.permission.SETTING_DIALOG_SURE"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receivers are only registered when onCreate got a shop id
        if (!TextUtils.isEmpty(shopId)) {
            unregisterReceiver(settingCancelReceiver);
            unregisterReceiver(settingSureReceiver);
        }
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so the sheet keeps 70% of the window height after returning
        // to this screen.
        adjustWindowHeight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the window transition animation when the screen leaves the foreground.
        overridePendingTransition(0, 0);
        pluginPresenter.onPause();
    }

    private void initLocation() {
        gpsManager = new GpsManager(this, this);
        // Seeds the coordinates so a load that runs before a fresh fix can still send a position;
        // if there is no cached fix, both stay 0.
        GpsManager.LastKnownLocation lastKnownLocation = GpsManager.getLastKnownLocation();
        if (lastKnownLocation != null) {
            longitude = lastKnownLocation.longitude;
            latitude = lastKnownLocation.latitude;
        }
    }

    @Override
    public void onLocationSuccess(TencentLocation location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        locationNameView.setText(location.getName());
        // A fresh fix replaces the cached coordinates and restarts paging from page 0.
        loadAddresses(false);
    }

    @Override
    public void onLocationUnChanged(TencentLocation location) {
    }

    @Override
    public void onLocationFail(String reason) {
        // Failure still loads the list, using whatever cached coordinates initLocation found, or
        // none.
        locationNameView.setText("获取定位失败");
        loadAddresses(false);
    }

    @Override
    public void onLocationException(Exception e) {
        locationNameView.setText("获取定位失败");
        loadAddresses(false);
    }

    protected void adjustWindowHeight() {
        // For example, a 2000 px window gives a 1400 px sheet pinned to the bottom by the gravity
        // below.
        int height = TransactionUtil.getWindowHeight(this) * 70 / 100;
        // Resizes the first child of the content frame, the inflated layout root, so the frame
        // area above it stays uncovered.
        ViewGroup layout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // The cast to FrameLayout.LayoutParams depends on the root sitting directly in the content
        // FrameLayout.
        if (params != null) {
            params.gravity = Gravity.BOTTOM;
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    private void initPermissionListener() {
        // Assigned to the inherited mPermissionListener field. A grant starts a location request,
        // whose callback loads the list. A denial loads the list at once.
        mPermissionListener = new OnPermissionListener() {

            @Override
            public void onGranted(List<String> grantedPermissions) {
                requestLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                loadAddresses(false);
                locationNameView.setText("获取定位失败");
            }
        };
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reloadLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocationPermission(true);
            }
        });
        cancelSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which hides the
                // search list and empties its adapter.
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(this);
        // Taps on the content frame outside the sheet close the screen, giving dialog-like
        // dismissal.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Each edit starts a new page-0 search. The fade-in runs only when the list is first shown, so
     * later keystrokes refresh results without restarting the animation.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable.toString())) {
            if (searchList.getVisibility() != View.VISIBLE) {
                searchList.setVisibility(View.VISIBLE);
                searchList.setAlpha(0);
                searchList.animate().alpha(1).setDuration(300).start();
                cancelSearchView.setVisibility(View.VISIBLE);
                cancelSearchView.setAlpha(0);
                cancelSearchView.animate().alpha(1).setDuration(300).start();
            }
            searchAddresses(editable.toString(), false);
        } else {
            // Clearing the adapter here keeps old matches from flashing when the list is shown
            // again for a new query.
            if (searchList.getVisibility() == View.VISIBLE) {
                searchList.setVisibility(View.INVISIBLE);
                if (searchAdapter.getData() != null) {
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                }
                cancelSearchView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves IME actions to the default EditText handling; searching is driven
        // only by text changes.
        return false;
    }

    /**
     * With append false, it reopens pull-up paging and requests page 0. With append true, it
     * requests the next page and adds it to the existing data.
     */
    private void loadAddresses(final boolean append) {
        if (append) {
            pageNum++;
        } else {
            contentList.reopenPullUp();
            pageNum = 0;
        }
        GetAddressListReq getAddressListReq = new GetAddressListReq();
        getAddressListReq.page_num = pageNum;
        // Page size 20 is also the threshold below which paging stops, so both numbers must change
        // together.
        getAddressListReq.page_size = 20;
        getAddressListReq.type = 2;
        getAddressListReq.seller_id = shopId;
        // For example, lat 30.5 with lon 0 sends no coordinates at all, since either zero is
        // treated as unset.
        if (latitude != 0 && longitude != 0) {
            getAddressListReq.latitude = String.valueOf(latitude);
            getAddressListReq.longitude = String.valueOf(longitude);
        }
        ThorService.getPayThorServer().getAddressList(getAddressListReq, new ThorLifecycleCallback<GetAddressListResponse>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, GetAddressListResponse getAddressListResponse) {
                contentList.onRefreshComplete();
                if (getAddressListResponse != null && !CollectionUtil.isEmpty(getAddressListResponse.shopAddressDetailRespDTOList)) {
                    if (append) {
                        adapter.addData(getAddressListResponse.shopAddressDetailRespDTOList);
                    } else {
                        // A fresh result jumps back to the top before the data is replaced.
                        contentList.getContentView().scrollToPosition(0);
                        adapter.setNewData(getAddressListResponse.shopAddressDetailRespDTOList);
                    }
                    // A short page (for example 7 of 20) means the end was reached, so
                    // auto-loading pauses; a full page of 20 leaves it on for another pull.
                    if (getAddressListResponse.shopAddressDetailRespDTOList.size() < 20) {
                        contentList.pauseAutoLoading();
                    }
                } else {
                    // An empty or null reply also pauses paging. On a fresh load, the old rows
                    // stay in the adapter.
                    contentList.pauseAutoLoading();
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                if (!append) {
                    contentList.onAutoLoadingFinish();
                    contentList.onRefreshComplete();
                } else {
                    // Rolls the index back so the next pull retries the page that failed. For
                    // example, page 2 fails, pageNum returns to 1, and the next pull asks for page
                    // 2 again.
                    pageNum--;
                    contentList.onAutoLoadingFinish();
                    ToastManager.appDefaultToast(SelfDeliveryAddressActivity.this, e.getDescription());
                }
            }
        });
    }

    /**
     * Same paging as loadAddresses, plus name_like set to the typed text. Only the reply to the
     * newest request is applied.
     */
    private void searchAddresses(final String text, final boolean append) {
        if (append) {
            searchPageNum++;
        } else {
            searchList.reopenPullUp();
            searchPageNum = 0;
        }
        // Captured before the request is sent. For example, typing "ab" then "abc" yields 1 then
        // 2, so a late reply for 1 is ignored once 2 exists.
        final int requestSeq = ++searchRequestSeq;
        GetAddressListReq getAddressListReq = new GetAddressListReq();
        getAddressListReq.page_num = searchPageNum;
        getAddressListReq.page_size = 20;
        getAddressListReq.type = 2;
        getAddressListReq.seller_id = shopId;
        getAddressListReq.name_like = text;
        if (latitude != 0 && longitude != 0) {
            getAddressListReq.latitude = String.valueOf(latitude);
            getAddressListReq.longitude = String.valueOf(longitude);
        }
        ThorService.getPayThorServer().getAddressList(getAddressListReq, new ThorLifecycleCallback<GetAddressListResponse>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, GetAddressListResponse getAddressListResponse) {
                handleSearchResult(thorStatus, getAddressListResponse);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                if (requestSeq != searchRequestSeq) return;
                searchList.onAutoLoadingFinish();
                searchList.onRefreshComplete();
                if (append) {
                    searchPageNum--;
                } else if (searchAdapter.getData() != null) {
                    searchAdapter.getData().clear();
                    searchAdapter.notifyDataSetChanged();
                }
                ToastManager.appDefaultToast(SelfDeliveryAddressActivity.this, e.getDescription());
            }

            public void handleSearchResult(ThorStatus thorStatus, GetAddressListResponse getAddressListResponse) {
                if (requestSeq != searchRequestSeq) return;
                searchList.onRefreshComplete();
                if (getAddressListResponse != null && !CollectionUtil.isEmpty(getAddressListResponse.shopAddressDetailRespDTOList)) {
                    if (append) {
                        searchAdapter.addData(getAddressListResponse.shopAddressDetailRespDTOList);
                    } else {
                        searchList.getContentView().scrollToPosition(0);
                        searchAdapter.setNewData(getAddressListResponse.shopAddressDetailRespDTOList);
                    }
                    if (getAddressListResponse.shopAddressDetailRespDTOList.size() < 20) {
                        searchList.pauseAutoLoading();
                    }
                } else {
                    if (searchAdapter.getData() != null) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                    searchList.pauseAutoLoading();
                }
            }
        });
    }

    private void requestLocationPermission(boolean isRefresh) {
        // On API 23 and above, permission is checked at runtime. If missing, the failure text is
        // shown and a request is made, and mPermissionListener continues the flow. Older versions
        // go straight to a location request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!gpsManager.checkLocationPermission(isRefresh)) {
                locationNameView.setText("获取定位失败");
                //授权
                GpsManager.requestLocationPermission(null, this);
            } else {
                requestLocation();
            }
        } else {
            requestLocation();
        }
    }

    private void requestLocation() {
        gpsManager.requestLocation(0, 0);
    }

    private void initRecyclerViews() {
        // Only pull-up from the end is enabled, so the empty pull-down callbacks below are never
        // the source of a reload.
        contentList.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.removeDefaultItemDecoration();
        contentList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                loadAddresses(true);
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new AddressAdapter();
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(adapter);

        searchList.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                // Appended search pages reuse the current box text, so they continue the same
                // query as page 0.
                searchAddresses(searchEdit.getText().toString(), true);
            }
        });
        searchList.removeDefaultItemDecoration();
        searchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchAdapter = new AddressAdapter();
        searchList.setLayoutManager(searchLayoutManager);
        searchList.setAdapter(searchAdapter);
    }

    /**
     * Shared by both lists. Each row shows name, address, hours and an optional distance, and
     * selects its address on a tap of either the row or the checkbox.
     */
    class AddressAdapter extends BaseQuickAdapter<GetAddressListResponse.AddressDetail> {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, GetAddressListResponse.AddressDetail item, int position) {
            convertItem(baseViewHolder, item, position);
        }

        /**
         * The cast holds because onCreateDefViewHolder creates only AddressViewHolder instances.
         */
        protected void convertItem(BaseViewHolder helper, GetAddressListResponse.AddressDetail item, int position) {
            ((AddressViewHolder) helper).bind(item);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new AddressViewHolder(mLayoutInflater.inflate(R.layout.lib_transaction_layout_self_delivery_address_item, parent, false));
        }

        class AddressViewHolder extends BaseViewHolder {
            AppCompatCheckBox checkBox;
            TextView nameView, addressView, timeView, contactView, distanceView;

            public AddressViewHolder(View itemView) {
                super(itemView);
                checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                addressView = (TextView) itemView.findViewById(R.id.tv_address);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                contactView = (TextView) itemView.findViewById(R.id.tv_contact);
                distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            }

            public void bind(final GetAddressListResponse.AddressDetail addressItem) {
                // The id is called with equals, so every item needs a non-null id; an empty
                // selectedAddressId checks no row.
                if (addressItem.id.equals(selectedAddressId)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                if (!TextUtils.isEmpty(addressItem.distance)) {
                    distanceView.setText(addressItem.distance);
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
                // When the list holds one address, its box is checked even if it was never chosen.
                if (getItemCount() == 1) {
                    checkBox.setChecked(true);
                }
                nameView.setText(addressItem.name);
                addressView.setText(addressItem.address_str);
                // Joins date and time with one space when both exist. For example, "Mon-Fri" and
                // "9:00-18:00" give "Mon-Fri 9:00-18:00"; a single part is shown alone, and
                // neither gives an empty string.
                String time = "";
                if (addressItem.business != null) {
                    if (!TextUtils.isEmpty(addressItem.business.business_date_ch)) {
                        time += addressItem.business.business_date_ch;
                    }
                    if (!TextUtils.isEmpty(addressItem.business.business_time)) {
                        if (!TextUtils.isEmpty(time)) {
                            time = time + " ";
                        }
                        time += addressItem.business.business_time;
                    }
                }
                timeView.setText(time);
                final String addressTime = time;
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the choice and posts the address, shop name, id and hours on the
                        // "self_address_select" route, then closes the sheet. The row click below
                        // does the same.
                        selectedAddressId = addressItem.id;
                        WDMessage message = WDMessage.builder()
                                .extra("address", addressItem.address_str)
                                .extra("shop_name", addressItem.name)
                                .extra("address_id", addressItem.id)
                                .extra("address_time", addressTime)
                                .route("self_address_select")
                                .build();
                        WDMessager.getInstance().post(message);
                        finish();
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedAddressId = addressItem.id;
                        WDMessage message = WDMessage.builder()
                                .extra("address", addressItem.address_str)
                                .extra("shop_name", addressItem.name)
                                .extra("address_id", addressItem.id)
                                .extra("address_time", addressTime)
                                .route("self_address_select")
                                .build();
                        WDMessager.getInstance().post(message);
                        finish();
                    }
                });
            }
        }
    }

    private void bindViews() {
        closeView = (ImageView) findViewById(R.id.close_dialog);
        locationNameView = (TextView) findViewById(R.id.tv_location_name);
        reloadLocationView = (TextView) findViewById(R.id.tv_reload_location);
        searchEdit = (EditText) findViewById(R.id.edt_search);
        contentList = (WdRecyclerView) findViewById(R.id.rcv_content);
        searchList = (WdRecyclerView) findViewById(R.id.rcv_search_content);
        cancelSearchView = (TextView) findViewById(R.id.tv_cancel_search);
    }

    /**
     * The "shopId" extra is the one onCreate requires, so an empty value makes the screen close
     * immediately.
     */
    public static void launch(Context context, ArrayList<ConfirmOrderRespProxyDTO.BuyerAddress.DeliveryAddress> addressList, String shopId) {
        Intent intent = new Intent(context, SelfDeliveryAddressActivity.class);
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling task to join.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", addressList);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Reports to ActivityStore after the activity is marked finishing.
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Each start variant below also reports to ActivityStore once the start call returns.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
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
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void setTheme(int resId) {
        int themeID = pluginPresenter.getTheme(resId);
        // A 0 from the presenter means no replacement theme, so the requested one is used.
        super.setTheme(themeID != 0 ? themeID : resId);
    }

    /**
     * Checks the action again, so only the cancel broadcast reloads page 0 of the main list.
     */
    class SettingCancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalnelix.permission.SETTING_DIALOG_CANCEL".equals(intent.getAction())) {
                loadAddresses(false);
            }
        }
    }

    class SettingSureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalnelix.permission.SETTING_DIALOG_SURE".equals(intent.getAction())) {
                loadAddresses(false);
            }
        }
    }
}
