// Stand-in for the host app's in-house unpaid-order reminder dialog (not available here): a page that closes at once, as there is nothing to show.
package com.jalnelix.android.wdb.business.common.remind.dialog;

import android.app.Activity;
import android.os.Bundle;

public class OrderRemindPayDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
