/*
 * Shows the pickup tip layout as a dialog-styled activity; launch builds an explicit intent to it,
 * and onCreate sets the layout and makes a tap on the content frame finish the activity.
 */
package com.jalnelix.transaction.cart;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;

/**
 * Dialog that explains self pickup, opened from the pickup tip of the order confirm page. A tap
 * anywhere closes it.
 */
public class SelfDeliveryTipDialogActivity extends BaseDialogActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SelfDeliveryTipDialogActivity.class);
        // An Application context belongs to no task, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it; an Activity context starts this one in its own task without
        // the flag.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_dialog_self_delivery_tip);
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
