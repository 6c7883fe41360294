/*
 * Shows a dismissible dialog listing invalid order items handed over by start. onCreate builds the
 * list and close handlers first, then reads the ITEMS extra and passes it to the adapter, so the
 * adapter exists before the data arrives. It is started without expecting a result, and tapping
 * the outer content area or the close button finishes it.
 */
package com.jalnelix.transaction.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.buy.model.InvalidItemInfo;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;

public class InvalidGoodsDialogActivity extends BaseDialogActivity {


    private WdRecyclerView invalidList;
    private InvalidItemAdapter adapter;
    /**
     * Starts as an empty list but is replaced in onCreate by the ITEMS extra, which is null if the
     * caller sent none.
     */
    public ArrayList<InvalidItemInfo> invalidItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_invalid_items_dialog);

        // initList must run before adapter.addData below, because it creates the adapter.
        initList();
        bindCloseListeners();

        invalidItems = (ArrayList<InvalidItemInfo>) getIntent().getSerializableExtra("ITEMS");
        adapter.addData(invalidItems);
    }

    private void bindCloseListeners() {
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.discount_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        invalidList = (WdRecyclerView) findViewById(R.id.invalid_item_list);
        // Refresh gestures are disabled, so the list only displays rows.
        invalidList.setMode(WdPullToRefreshBase.Mode.DISABLED);

        invalidList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvalidItemAdapter();
        invalidList.setAdapter(adapter);
    }

    /**
     * Uses plain startActivity, so the dialog returns nothing to the caller.
     */
    public static void start(Activity from, ArrayList<InvalidItemInfo> data) {
        Intent intent = new Intent(from, InvalidGoodsDialogActivity.class);
        intent.putExtra("ITEMS", data);
        from.startActivity(intent);
    }

    /**
     * finish and the three start overrides notify ActivityStore; startActivityIfNeeded notifies
     * before launching, the other two after.
     */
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
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
