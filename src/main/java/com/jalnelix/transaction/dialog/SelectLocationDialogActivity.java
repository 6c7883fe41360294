/*
 * Shows a list of candidate locations from the LocationResp passed in the intent under
 * "locationResp" and hands back the one the user taps. Each row shows the tip's name, then its
 * district followed by its address, with the row arrow hidden. Tapping a row posts the tip under
 * "selectLocation" through WDMessager and closes the dialog. A tap that reaches the root content
 * view, or a tap on the close button, closes it without posting. When the response is missing or
 * has no tips, the dialog finishes right after creation.
 */
package com.jalnelix.transaction.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.buy.model.LocationResp;
import com.jalnelix.transaction.vap.buy.model.LocationTip;
import com.vidan.android.navtomain.ActivityStore;

public class SelectLocationDialogActivity extends BaseDialogActivity {

    private WdRecyclerView recyclerView;
    private ImageView closeButton;
    private LocationTipAdapter adapter;
    private String city;
    private String locationText;
    private LocationResp locationResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_dialog_select_location);
        recyclerView = findViewById(R.id.recycler_view);
        closeButton = findViewById(R.id.close_dialog);

        adapter = new LocationTipAdapter();
        // Pull-to-refresh is off; the list only shows the data handed in at launch.
        recyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        LinearLayoutItemDecoration itemDecoration = new LinearLayoutItemDecoration(this);
        recyclerView.setItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // A click that reaches the root content view closes the dialog, so taps on empty space
        // dismiss it.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        city = getIntent().getStringExtra("city");
        locationText = getIntent().getStringExtra("locationText");
        locationResp = (LocationResp) getIntent().getSerializableExtra("locationResp");
        showLocationTips(locationResp);
    }


    /**
     * Finishes when there is nothing to pick from: a null response or a null or empty tips list.
     * Otherwise the tips become the adapter's data.
     */
    private void showLocationTips(LocationResp locationResp) {
        if (locationResp == null || CollectionUtil.isEmpty(locationResp.tips)) {
            finish();
        } else {
            adapter.setNewData(locationResp.tips);
        }
    }

    /**
     * One view type only. onCreateDefViewHolder always builds a LocationTipHolder, which is why
     * convertTip can cast the holder without checking.
     */
    public class LocationTipAdapter extends BaseQuickAdapter<LocationTip> {


        @Override
        protected void convert(BaseViewHolder holder, LocationTip tip, int position) {
            convertTip(holder, tip, position);
        }

        protected void convertTip(BaseViewHolder holder, LocationTip tip, int position) {
            ((LocationTipHolder) holder).bind(tip);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return new LocationTipHolder(getItemView(R.layout.lib_transaction_view_similar_tip, parent));
        }
    }

    public class LocationTipHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView detailView;

        public LocationTipHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_address);
            detailView = itemView.findViewById(R.id.tv_address_detail);
            // The shared row layout has an arrow icon, which this dialog hides.
            View arrow = itemView.findViewById(R.id.iv_arrow);
            arrow.setVisibility(View.GONE);
        }

        public void bind(final LocationTip tip) {
            nameView.setText(tip.name);
            // Plain concatenation with no separator, e.g. district "Chaoyang" and address "1 Main
            // St" give "Chaoyang1 Main St".
            detailView.setText(tip.district + tip.address);
            // The listener is replaced on every bind because a recycled holder gets a new tip. It
            // posts the tip first, then closes.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDMessager.getInstance().post("selectLocation", tip);
                    finish();
                }
            });
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Each close also reports this activity to ActivityStore.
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
        // The record is made before the launch here, unlike in the other two start hooks.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
