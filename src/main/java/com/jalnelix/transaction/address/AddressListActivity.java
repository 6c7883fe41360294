/*
 * Lets the user pick, search, add or edit a delivery address and returns the chosen id to the
 * caller. onCreate reads the launch extras and wires the views. Every onResume, and every search
 * or clear, fetches the list through ThorService. The results are copied into a list shared with
 * AddressListAdapter, with one header row placed before the first undeliverable address. Selecting
 * a row stores its id and finishes, and finish always returns RESULT_OK with NEW_ADDRESS_ID. Add
 * and edit open one of two edit screens with request code 100, chosen by needLocation, and their
 * result can change the selected id.
 */
package com.jalnelix.transaction.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.ui.WDErrorIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.AddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressRespProxyDTO;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.android.lib.navcpt.NavAuth;

import java.util.ArrayList;
import java.util.List;

@NavAuth
public class AddressListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AddressListAdapter adapter;
    /**
     * This list is shared with the adapter and never reassigned. refreshList clears and refills it
     * in place, so the adapter sees every change.
     */
    private List<AddressRespProxyDTO> addressList = new ArrayList<>();
    private Context activity;
    /**
     * Starts from the OLD_ADDRESS_ID extra and can be null. It changes on selection, on an edit
     * result, or is set to "" when a load returns nothing. finish sends it back to the caller.
     */
    private String selectedAddressId;
    private AddressCallback callback;
    private TransactionLoadingView loadingView;
    private Boolean showAddressCheck = false;
    private TextView addAddressButton;
    private EditText searchEditText;
    private VIcon clearIcon;
    private TextView searchTextView;
    private VIcon searchLogoIcon;
    /**
     * When this is true, each request sends orderShopId and add or edit opens the
     * delivery-specific edit screen.
     */
    private boolean needLocation;
    private String orderShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_address_list);
        searchEditText = (EditText) findViewById(R.id.choose_content_edit);
        activity = this;
        selectedAddressId = getIntent().getStringExtra("OLD_ADDRESS_ID");
        showAddressCheck = getIntent().getBooleanExtra("ADDRESS_CHECK_SHOW", false);
        // Extras that were not supplied give false for the booleans and null for the strings.
        needLocation = getIntent().getBooleanExtra("NEED_LOCATION", false);
        orderShopId = getIntent().getStringExtra("ORDER_SHOP_ID");
        recyclerView = (RecyclerView) findViewById(R.id.address_recycler_view);
        loadingView = (TransactionLoadingView) findViewById(R.id.loadingView);
        addAddressButton = (TextView) findViewById(R.id.btn_address_add);
        clearIcon = (VIcon) findViewById(R.id.choose_clear_icon);
        clearIcon.setIconData("&#xe722;");
        searchTextView = (TextView) findViewById(R.id.search_tv);
        searchLogoIcon = (VIcon) findViewById(R.id.search_bar_logo);
        searchLogoIcon.setIconData("&#xe79e;");
        setTitle("选择收货地址");
        // No data is loaded in onCreate. The first load comes from onResume, after
        // setupRecyclerView has created the adapter that refreshList notifies.
        setListeners();
        setupRecyclerView();
    }

    private void setListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and search buttons are shown only while there is text, so an empty
                // field hides both.
                if(TextUtils.isEmpty(s.toString())) {
                    clearIcon.setVisibility(View.GONE);
                    searchTextView.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    searchTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                // An empty keyword is not put in the request, so clearing reloads the unfiltered
                // list.
                loadAddressList("");
            }
        });

        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request before hiding the keyboard. The result arrives later through
                // the callback.
                loadAddressList(searchEditText.getText().toString());
                hideKeyboard(searchEditText);
            }
        });
    }

    private void hideKeyboard(EditText et) {
        // Any failure while hiding the keyboard is only printed, so the search flow continues.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.address_recycler_view);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        callback = new AddressCallback();
        // The adapter gets the shared list, the initial selected id and the callback that handles
        // row taps and edits.
        adapter = new AddressListAdapter(addressList, selectedAddressId, callback, showAddressCheck, needLocation);
        recyclerView.setAdapter(adapter);

        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id with isEdit false starts the add flow, and the edit screen receives
                // "" as its id.
                callback.onAddressAction("",false);
            }
        });
    }

    private void loadAddressList(String keyword) {//加载地址数据
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        AddressReqProxyDTO dto = new AddressReqProxyDTO();
        // The shop id is sent only in location mode. Otherwise it stays unset in the request.
        if (needLocation) {
            dto.shopId = orderShopId;
        }
        // Only a non-empty keyword is sent. The text field never gives null, so "" means no
        // filter.
        if(!TextUtils.isEmpty(keyword)) {
            dto.keyword = keyword;
        }
        ThorCallback<List<AddressRespProxyDTO>> thorCallback = new ThorCallback<List<AddressRespProxyDTO>>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, List<AddressRespProxyDTO> list) {
                // A null or empty response still goes through refreshList to show the empty view.
                // The selection is then cleared, so finish returns "".
                if(list != null && list.size() != 0) {
                    refreshList(list);
                } else {
                    List<AddressRespProxyDTO> templist = new ArrayList<>();
                    refreshList(templist);
                    selectedAddressId = "";
                }
            }

            @Override
            public void onFailure(ThorException exception) {
                // A failure shows the server description. When that description is empty,
                // showError offers a retry.
                showError(exception.getDescription());
            }
        };
        ThorService.getBuyThorServer().getAddressList(dto,thorCallback);
    }

    private void refreshList(List<AddressRespProxyDTO> list) {//刷新地址列表
        // With no addresses, the loading view stays visible to show the empty message. Otherwise
        // it is hidden so the list shows through.
        if(list.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            showEmptyView();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        addressList.clear();
        // The header is added to the incoming list before the copy, so it takes its place among
        // the addresses in the shared list.
        insertUnreachableHeader(list);
        addressList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void insertUnreachableHeader(List<AddressRespProxyDTO> addressList) {//显示无法配送的地址
        // Finds the first address whose supportDelivery is "0" and inserts a header marked
        // unReachAddressHead at that index, then stops. Only one header is ever added. For
        // supportDelivery values [1, 1, 0, 0], the header lands at index 2, giving [a, b, header,
        // c, d]. An empty or null value counts as deliverable.
        for(int i = 0;i < addressList.size(); i++) {
            AddressRespProxyDTO dto = addressList.get(i);
            if(!(TextUtils.isEmpty(dto.supportDelivery)) && dto.supportDelivery.equals("0")) {
                AddressRespProxyDTO temp = new AddressRespProxyDTO();
                temp.unReachAddressHead = true;
                addressList.add(i,temp);
                return;
            }
        }
    }

    private void showError(String errorMsg) {
        // A server message is shown without refresh. An empty message shows the generic request
        // error with a refresh that reloads using the current search text.
        if(!TextUtils.isEmpty(errorMsg)) {
            loadingView.showError(errorMsg);
            loadingView.setSupportRefresh(false);
        } else {
            loadingView.showRequestError();
            loadingView.setSupportRefresh(true);
            loadingView.setRefreshListener(new TransactionLoadingView.RefreshListener(){
                @Override
                public void onRefresh() {
                    loadAddressList(searchEditText.getText().toString());
                }
            });
        }
    }

    private void showEmptyView() {
        loadingView.showNoData(WDErrorIcon.empty, getResources().getString(R.string.lib_transaction_no_match_address));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from an edit screen, and keeps the current
        // search text.
        loadAddressList(searchEditText.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is used by both edit screens in AddressCallback.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {//编辑地址带回的地址ID
                if (data != null) {
                    // A non-empty returned id becomes the selection and redraws the list. A null
                    // or empty id leaves the adapter's selection as it was.
                    selectedAddressId = data.getStringExtra("NEW_ADDRESS_ID");
                    if (!TextUtils.isEmpty(selectedAddressId)) {
                        adapter.setSelectedId(selectedAddressId);
                        adapter.notifyDataSetChanged();
                    }
                }
                // This runs even when data is null, so the caller still gets RESULT_OK with the
                // current selection.
                getIntent().putExtra("NEW_ADDRESS_ID", selectedAddressId);
                setResult(Activity.RESULT_OK, getIntent());
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectedAddressId = data.getStringExtra("NEW_ADDRESS_ID");
                if (!TextUtils.isEmpty(selectedAddressId)) {
                    adapter.setSelectedId(selectedAddressId);
                    adapter.notifyDataSetChanged();
                }
            }
            getIntent().putExtra("NEW_ADDRESS_ID", selectedAddressId);
            setResult(Activity.RESULT_OK, getIntent());
        }
    }

    @Override
    public void finish () {
        // Every finish path, including a row selection, reports RESULT_OK with the current id,
        // which may be null or "".
        getIntent().putExtra("NEW_ADDRESS_ID", selectedAddressId);
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The two-argument startActivityForResult calls in AddressCallback go through Activity
        // into this override, so those edit launches are also recorded.
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        // Recorded before the launch, because the superclass result is returned directly.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    public class AddressCallback implements AddressListAdapter.OnAddressActionListener {
        @Override
        public void onAddressSelected(String addressId) {//选择地址
            // Stores the id first so that finish puts it into the returned intent.
            selectedAddressId = addressId;
            finish();
        }

        @Override
        public void onAddressAction(String addressId, boolean isEdit) {//编辑地址
            // In location mode, the delivery edit screen gets the shop id. Otherwise the general
            // edit screen is used with extra flags.
            if (needLocation) {
                Intent intent = new Intent(AddressListActivity.this, AddressEditForDeliveryActivityV1.class);
                // The id is sent as a string. The add button passes "", which marks a new address.
                intent.putExtra("id", "" + addressId);
                intent.putExtra("needLocation", true);
                intent.putExtra("shopId", orderShopId);
                startActivityForResult(intent, 100);
            } else {
                Intent intent = new Intent(AddressListActivity.this, AddressEditActivityV1.class);
                intent.putExtra("id", "" + addressId);
                // Marks the edit as targeting the address that is currently selected.
                if (!TextUtils.isEmpty(addressId) && addressId.equals(selectedAddressId)) {
                    intent.putExtra("is_chosen", true);
                }
                intent.putExtra("needLocation", false);
                // With no address selected yet (null or ""), the edit screen is told this is an
                // add.
                if(TextUtils.isEmpty(selectedAddressId)) {
                    intent.putExtra("ADD_ADDRESS_FLAG",true);
                }
                startActivityForResult(intent, 100);
            }
        }
    }

}
