/*
 * Lets the user pick a country or region from a list fetched from the common Thor service, shown
 * with letter header rows and a pinned letter bar above the list. onCreate builds the views, then
 * loadCountryCodes fetches the list. showCountries inserts a header row wherever the index letter
 * changes and gives the list to the adapter. The scroll listener keeps the pinned bar's letter in
 * step with the first visible row and slides the bar when a header row reaches it, with
 * scrollOffset carrying state between scroll events. Selecting a country returns it as the country
 * extra with RESULT_OK and also posts a country_change message.
 */
package com.jalnelix.transaction.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseActivity;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.commonserver.model.GetCountryCodeReq;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;
import java.util.List;

public class CountrySelActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CountryListAdapter countryAdapter;
    private List<TransactionCountryInfo> countries = new ArrayList<>();

    private RelativeLayout stickyLayout;
    private TextView letterIndex;

    private LinearLayoutManager layoutManager;

    /**
     * Sum of dy since the pinned bar was last reset; it drives the bar's translation while a
     * header row is pushing it, and is zeroed whenever the bar snaps back.
     */
    private int scrollOffset;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_country_sel);
        context = this;
        stickyLayout = (RelativeLayout) findViewById(R.id.sticky_layout);
        letterIndex = (TextView) findViewById(R.id.letter_index);
        setTitle("选择国家和地区");
        initRecyclerView();
        loadCountryCodes();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        countryAdapter = new CountryListAdapter(this, countries, new CountryListAdapter.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(TransactionCountryInfo country) {
                Intent intent = new Intent(context, AddressEditActivityV1.class);
                // The result intent carries the country, and the same object is broadcast under
                // the country_change route, so receivers outside the result chain also learn of
                // the change.
                intent.putExtra("country", country);
                setResult(RESULT_OK, intent);
                CountrySelActivity.this.finish();

                WDMessage wdMessage = WDMessage.builder()
                        .extra("country", country)
                        .route("country_change")
                        .build();
                WDMessager.getInstance().post(wdMessage);
            }
        });
        recyclerView.setAdapter(countryAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int firstCompleteVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                int stickyHeight = stickyLayout.getHeight();
                // The pinned letter always shows the index of the first row that is even partly
                // visible, so it changes as soon as a new group enters the top.
                String tempLetter = countryAdapter.getIndexString(firstVisibleItem);
                letterIndex.setText(tempLetter);
                scrollOffset += dy;
                //向上滑动
                View firstVisibleChild = layoutManager.findViewByPosition(firstCompleteVisibleItem);
                // Positive dy means the content moves up: once a header row's top meets the bar's
                // bottom, the bar is moved up by the accumulated offset, so the incoming header
                // appears to push it out.
                if (dy > 0) {
                    // view type 1 is an index header row
                    if (countryAdapter.getItemViewType(firstCompleteVisibleItem) == 1
                            && stickyLayout.getBottom() >= firstVisibleChild.getTop()) {
                        stickyLayout.setTranslationY(-scrollOffset);
                    } else {
                        //偏移清零，translation清零，相当于restore
                        scrollOffset = 0;
                        stickyLayout.setTranslationY(0f);
                    }
                } else {
                    if (countryAdapter.getItemViewType(firstCompleteVisibleItem) == 1
                            && firstVisibleChild.getTop() <= stickyHeight) {
                        // When scrolling back down over a header within the bar's height, the bar
                        // sits at -(offset + height). For example, with a height of 40 and an
                        // offset of -10, it is at -30; once the offset drops below -40, it snaps
                        // back to 0.
                        if (stickyHeight + scrollOffset >= 0) {
                            stickyLayout.setTranslationY(-(scrollOffset + stickyHeight));
                        } else {
                            stickyLayout.setTranslationY(0f);
                            scrollOffset = 0;
                        }
                    } else {
                        stickyLayout.setTranslationY(0f);
                        scrollOffset = 0;
                    }
                }
            }
        });
    }

    private void loadCountryCodes() {
        GetCountryCodeReq req = new GetCountryCodeReq();
        ThorCallback<List<TransactionCountryInfo>> callback = new ThorCallback<List<TransactionCountryInfo>>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, List<TransactionCountryInfo> countries) {
                // A null or empty list is treated as an error, so the user sees a toast instead of
                // a blank list.
                if (countries != null && countries.size() != 0) {
                    showCountries(countries);
                } else {
                    showError("");
                }

            }

            @Override
            public void onFailure(ThorException e) {
                showError(e.getDescription());
            }
        };
        ThorService.getCommonThorServer().getCountryCode(req, callback);
    }

    private void showCountries(List<TransactionCountryInfo> countries) {
        String tempIndexStr = "";
        // Headers are inserted into the list while it is being walked; after an insert, the next
        // index holds the country that was shifted, and it has the same letter, so it is not
        // matched again. For example, [A1, A2, B1] becomes [hA, A1, A2, hB, B1].
        for (int i=0; i<countries.size();i++) {
            TransactionCountryInfo country = countries.get(i);
            if (!tempIndexStr.equals(country.indexStr)) {
                tempIndexStr = country.indexStr;
                TransactionCountryInfo indexCountry = new TransactionCountryInfo();
                indexCountry.indexFlag = true;
                indexCountry.indexStr = tempIndexStr;
                countries.add(i, indexCountry);
            }
        }
        countryAdapter.setCountries(countries);
    }

    private void showError(String error) {
        // Both failure paths show the same configured request-error hint as a toast, whatever text
        // they pass in.
        TransactionUtil.showToast(EmptyViewConfig.getConfig().requestErrorHint);
    }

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
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Recorded before the call because the super result has to be returned; the other two
        // overrides record after starting.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
