/*
 * Shows a dialog-style activity that sets its layout and looks up a container and two text views.
 * The shown code binds no text, data or listeners to them.
 */
package com.jalnelix.transaction.dialog;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;

public class OpenSpeedPayDialogActivity extends BaseDialogActivity {
    private LinearLayout parentLayout;
    private TextView speedPayDescView;
    private TextView openSpeedPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_dialog_open_speed_pay);
        parentLayout = findViewById(R.id.parent);
        speedPayDescView = findViewById(R.id.tv_speed_pay_desc);
        openSpeedPayView = findViewById(R.id.tv_open_speed_pay);
    }
}
