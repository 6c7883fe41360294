/*
 * Shows a dialog-style list of the user's addresses, loaded from the buy Thor service, and returns
 * the chosen address id to the caller. onCreate reads the old id, shop id and location flag from
 * the intent, then builds the views, listeners and recycler. onResume loads the list with the
 * current search text, and the search, clear and retry controls reload it the same way. A tapped
 * address, or a RESULT_OK from the edit screen started with request code 100, is stored in
 * selectedAddressId before finish runs. finish writes that id back as NEW_ADDRESS_ID with
 * RESULT_OK, so closing without a choice returns the old id.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.ui.WDErrorIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.buy.model.AddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressRespProxyDTO;
import com.jalnelix.transaction.widget.TransactionLoadingView;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressDialogActivity extends BaseDialogActivity {

    /**
     * When true, each request carries shopId, and add/edit opens the delivery edit screen instead
     * of the plain one; read from NEED_LOCATION and false if the extra is absent.
     */
    private boolean needLocation;
    private String  shopId;

    private ImageView         closeImg;
    private TextView          addNewAddressBtn;
    private EditText          searchEdit;
    private VIcon             clearIcon;
    private TextView          searchBtn;
    private RecyclerView      contentRecycler;
    private TransactionLoadingView loadingView;
    private VIcon             searchLogo;

    private AddressListAdapter addressAdapter;
    /**
     * Starts as OLD_ADDRESS_ID (null if that extra is absent), becomes the tapped or edited id,
     * and is reset to an empty string when a load returns no addresses; finish hands it back as
     * NEW_ADDRESS_ID.
     */
    private String             selectedAddressId;
    private AddressChoiceListener listener;
    /**
     * Kept as the same instance that initRecycler passes to the adapter; showAddresses clears and
     * refills it in place rather than replacing it, then notifies the adapter.
     */
    private List<AddressRespProxyDTO> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        bindListeners();
        initRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to the dialog, so the list reflects addresses
        // added or edited elsewhere while keeping the typed search text.
        loadAddresses(searchEdit.getText().toString());
    }

    @Override
    public void finish() {
        // Every close path goes through here, including the close icon and backdrop taps, so the
        // caller always receives a result, even if it is only the unchanged old id.
        this.getIntent().putExtra("NEW_ADDRESS_ID", selectedAddressId);
        setResult(RESULT_OK, this.getIntent());
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 100 closes the dialog; any other result code, such as a
        // cancelled edit, leaves it open, and onResume then reloads the list. If data is null, the
        // previous id is kept.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        selectedAddressId = data.getStringExtra("NEW_ADDRESS_ID");
                    }
                    this.getIntent().putExtra("NEW_ADDRESS_ID", selectedAddressId);
                    setResult(RESULT_OK, this.getIntent());
                    finish();
                }
                break;
            default:
                if (requestCode == 100 && resultCode == RESULT_OK) {
                    if (data != null) {
                        selectedAddressId = data.getStringExtra("NEW_ADDRESS_ID");
                    }
                    this.getIntent().putExtra("NEW_ADDRESS_ID", selectedAddressId);
                    setResult(RESULT_OK, this.getIntent());
                    finish();
                }
                break;
        }
    }

    private void readIntentExtras(){
        selectedAddressId = getIntent().getStringExtra("OLD_ADDRESS_ID");
        needLocation = getIntent().getBooleanExtra("NEED_LOCATION", false);
        shopId = getIntent().getStringExtra("ORDER_SHOP_ID");
    }

    private void initRecycler() {
        contentRecycler = findViewById(R.id.address_content_rcy);
        contentRecycler.setHasFixedSize(true);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        listener = new AddressChoiceListener();

        // The adapter gets the current selection so it can mark it, and the listener so taps come
        // back to this activity.
        addressAdapter = new AddressListAdapter(addressList, selectedAddressId, listener, true, needLocation);
        contentRecycler.setAdapter(addressAdapter);
    }

    private void loadAddresses(String searchText){
        // The loading view doubles as the empty and error display, so it is made visible before
        // the request and only hidden again once a non-empty list arrives.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        AddressReqProxyDTO req = new AddressReqProxyDTO();
        // The shop id is sent only in location mode, and the keyword only when the text is
        // non-empty, so clearing the search requests the unfiltered list.
        if(needLocation){
            req.shopId = shopId;
        }
        if(!TextUtils.isEmpty(searchText)) {
            req.keyword = searchText;
        }
        ThorCallback<List<AddressRespProxyDTO>> callback = new ThorCallback<List<AddressRespProxyDTO>>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, List<AddressRespProxyDTO> addresses) {
                // A null or empty result is shown as an empty list, and the selection is cleared
                // so the caller gets an empty NEW_ADDRESS_ID and a later add opens with
                // ADD_ADDRESS_FLAG.
                if(addresses!=null && addresses.size()!=0) {
                    showAddresses(addresses);
                } else {
                    showAddresses(new ArrayList<>());
                    selectedAddressId = "";
                }
            }

            @Override
            public void onFailure(ThorException e) {
                showLoadError(e.getDescription());
            }
        };
        ThorService.getBuyThorServer().getAddressList(req, callback);
    }

    private void showAddresses(List<AddressRespProxyDTO> addresses){
        // For an empty list, the no-match message is shown in the loading view, while the recycler
        // stays visible with no rows.
        if (addresses.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            showEmptyView();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        contentRecycler.setVisibility(View.VISIBLE);
        addressList.clear();
        // The header is inserted into the incoming list before it is copied, so the adapter sees
        // it as an ordinary row at the right position.
        markUnreachableHeader(addresses);
        addressList.addAll(addresses);
        addressAdapter.notifyDataSetChanged();
    }

    private void showEmptyView(){
        loadingView.showNoData(WDErrorIcon.empty, getResources()
                .getString(R.string.lib_transaction_no_match_address));
    }

    //如果有不支持配送的地址
    private void markUnreachableHeader(List<AddressRespProxyDTO> addresses) {
        // Inserts at most one header, directly before the first address whose supportDelivery is
        // "0". For example, [a(1), b(0), c(0)] becomes [a, header, b, c]; the loop stops at once,
        // so the shifted b is not matched again.
        for(int i=0;i<addresses.size();i++){
            AddressRespProxyDTO addrInfo = addresses.get(i);
            if(!TextUtils.isEmpty(addrInfo.supportDelivery) &&
                    addrInfo.supportDelivery.equals("0")) {
                AddressRespProxyDTO addrHeader = new AddressRespProxyDTO();
                addrHeader.unReachAddressHead = true;
                addresses.add(i, addrHeader);
                break;
            }
        }
    }

    private void showLoadError(String hintStr){
        // A server description is shown as-is with refresh disabled; without one, a generic
        // request error is shown, with a refresh that retries using the current search text.
        if(!TextUtils.isEmpty(hintStr)) {
            loadingView.showError(hintStr);
            loadingView.setSupportRefresh(false);
        } else {
            loadingView.showRequestError();
            loadingView.setSupportRefresh(true);
            loadingView.setRefreshListener(new TransactionLoadingView.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadAddresses(searchEdit.getText().toString());
                }
            });
        }
    }

    private void initViews(){
        setContentView(R.layout.lib_transaction_activity_choose_address_dialog);
        closeImg = findViewById(R.id.dialog_close_img);
        searchEdit = findViewById(R.id.choose_content_edit);
        clearIcon = (VIcon) findViewById(R.id.choose_clear_icon);
        clearIcon.setIconData("&#xe722;");
        searchBtn = findViewById(R.id.search_tv);
        addNewAddressBtn = findViewById(R.id.add_new_address_btn);
        loadingView = (TransactionLoadingView) findViewById(R.id.loadingView);
        searchLogo = (VIcon) findViewById(R.id.search_bar_logo);
        searchLogo.setIconData("&#xe79e;");
    }

    private void bindListeners(){
        // Tapping the root content area closes the dialog, unless a child view handles the click
        // itself.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAddressDialogActivity.this.finish();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAddressDialogActivity.this.finish();
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                loadAddresses("");
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses(searchEdit.getText().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                WDUT.commitClickEvent("searchAddress");
            }
        });
        addNewAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id tells the edit screen to create a new address rather than edit one.
                listener.onAddressAction("", false);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and search buttons appear only while there is text to clear or search.
                if(TextUtils.isEmpty(s.toString())) {
                    clearIcon.setVisibility(View.GONE);
                    searchBtn.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    searchBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    public class AddressChoiceListener implements AddressListAdapter.OnAddressActionListener {

        @Override
        public void onAddressSelected(String aid) {
            selectedAddressId = aid;
            ChooseAddressDialogActivity.this.finish();
        }

        @Override
        public void onAddressAction(String aid, boolean fromExpress) {
            // Both branches start the edit screen with request code 100, which onActivityResult
            // treats as a finished add or edit. Because aid is concatenated with an empty string,
            // a null aid is sent as the text null.
            if(needLocation) {
                Intent intent = new Intent(ChooseAddressDialogActivity.this, AddressEditForDeliveryActivityV1.class);
                intent.putExtra("from_order", true);
                intent.putExtra("id", aid+"");
                intent.putExtra("needLocation", true);
                intent.putExtra("shopId", shopId);
                ChooseAddressDialogActivity.this.startActivityForResult(intent, 100);
            } else {
                Intent intent = new Intent(ChooseAddressDialogActivity.this, AddressEditActivityV1.class);
                intent.putExtra("from_order", true);
                intent.putExtra("id", aid+"");
                // The edit screen is told when the address being edited is the one currently
                // chosen.
                if(!TextUtils.isEmpty(aid) && aid.equals(selectedAddressId)) {
                    intent.putExtra("is_chosen", true);
                }
                intent.putExtra("needLocation", false);
                // With no current selection, for example after an empty load, the edit screen gets
                // ADD_ADDRESS_FLAG.
                if(TextUtils.isEmpty(selectedAddressId)) {
                    intent.putExtra("ADD_ADDRESS_FLAG", true);
                }
                ChooseAddressDialogActivity.this.startActivityForResult(intent, 100);
            }
        }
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
        // Recorded before the call because the super result has to be returned, unlike the two
        // overrides above, which record after starting.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
