/*
 * Dialog activity that lists an item's price types and returns the one the user picks. onCreate
 * reads the list and the shop and item indices from the launching intent, finishing at once if the
 * list is absent, then binds the list to a PriceTypeAdapter. Picking a type that was not already
 * selected sets RESULT_OK with the adapter's list, the picked type and the echoed indices; every
 * other way out finishes without setting a result. The finish and start overrides report to
 * ActivityStore around the framework calls.
 */
package com.jalnelix.transaction.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.buy.model.PriceType;
import com.vidan.android.navtomain.ActivityStore;

import java.util.ArrayList;

public class PriceTypeDialogActivity extends BaseDialogActivity{


    private RecyclerView invalidItemList;
    private PriceTypeAdapter adapter;
    private ImageView closeButton;

    /**
     * Both indices default to -1 when the caller omits them, and they are used here only to be
     * returned in the result intent.
     */
    private int itemIndex;
    private int shopIndex;
    private ArrayList<PriceType> payTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_pricetype_dialog);
        boolean res = readIntentData();
        if (!res) {
            finish();
            return;
        }
        setupRecyclerView();

        setupClickListeners();

    }

    private boolean readIntentData() {
        // Unchecked cast of a Serializable extra; a missing extra yields null, which makes
        // onCreate finish.
        payTypes = (ArrayList<PriceType>) getIntent().getSerializableExtra("ITEM_PRICE_TYPES");
        if (payTypes == null) {
            return false;
        }
        shopIndex = getIntent().getIntExtra("SHOP_INDEX", -1);
        itemIndex = getIntent().getIntExtra("ITEM_INDEX", -1);
        return true;
    }

    private void setupClickListeners() {
        closeButton = (ImageView) findViewById(R.id.cancel_btn_img);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A tap that reaches the content root dismisses the dialog, just as the close button does.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupRecyclerView() {
        invalidItemList = (RecyclerView) findViewById(R.id.invalid_item_list);
        invalidItemList.setHasFixedSize(true);
        invalidItemList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PriceTypeAdapter(payTypes, new PriceTypeAdapter.PriceTypeListener() {
            @Override
            public void onSelected(PriceType selectedType, boolean currentSelected) {
                // Re-selecting the current type just closes the dialog with no result set, so the
                // caller sees RESULT_CANCELED, the framework default.
                if (!currentSelected){
                    Intent intent = new Intent();
                    // The list comes from adapter.getTypes() rather than payTypes, so the result
                    // carries whatever the adapter holds at selection time.
                    intent.putExtra("ITEM_PRICE_TYPES", adapter.getTypes());
                    intent.putExtra("PRICE_TYPE", selectedType.type);
                    intent.putExtra("SHOP_INDEX", shopIndex);
                    intent.putExtra("ITEM_INDEX", itemIndex);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        invalidItemList.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so ActivityStore sees an activity that is already finishing.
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
        // Unlike the two overrides above, this one records before calling super.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
