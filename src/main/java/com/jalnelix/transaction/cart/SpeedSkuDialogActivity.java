package com.jalnelix.transaction.cart;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.event.SkuDialogPayMethodChangeEvent;

import transaction.jump.UriInfo;
import transaction.jump.UriUtils;

/**
 * The quick-order SKU dialog, twin of SkuDialogActivity: it picks the SKU and places the order in
 * one sheet. For now it holds the item it was opened for, the pay method chosen for that item and
 * the installment choice its InstallmentView hands back.
 */
public class SpeedSkuDialogActivity extends BaseDialogActivity {

    String itemId;
    String priceType = "";
    /**
     * The last result of the installment view (keys INVALID_INSTALLMENT, WDF_PAY_URL,
     * INSTALLMENT_INST_CODE, INSTALLMENT_ID, CHANNEL), null until one came.
     */
    Bundle installmentArgs;

    public SpeedSkuDialogActivity() {
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_activity_speed_sku_dialog);
        UriInfo route = UriUtils.parseIntentUri(getIntent());
        SimpleArrayMap<String, String> queryParams = route == null ? null : route.getQueryParams();
        if (queryParams != null && queryParams.containsKey("item_id")) {
            itemId = queryParams.get("item_id");
        }
    }

    @WDSubscribe(route = "sku_pay_method_change", thread = ThreadMode.MAIN)
    public void onPayMethodChangeEvent(final WDMessage message) {
        SkuDialogPayMethodChangeEvent changeEvent = (SkuDialogPayMethodChangeEvent) message.getValue();
        if (!TextUtils.equals(changeEvent.itemId, itemId)) {
            return;
        }
        priceType = changeEvent.priceType;
    }

    public void handleInstallmentArgs(Bundle bundle) {
        this.installmentArgs = bundle;
    }
}
