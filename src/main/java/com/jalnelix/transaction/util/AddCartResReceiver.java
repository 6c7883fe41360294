/*
 * Calls the listener's addCart when it receives an "action_add_cart" broadcast whose result extra
 * is true or absent. Any other action, or a false result, is ignored.
 */
package com.jalnelix.transaction.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AddCartResReceiver extends BroadcastReceiver {

    public interface AddCartListener {
        void addCart();
    }

    private AddCartListener listener;

    public AddCartResReceiver(AddCartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取Action
        String action = intent.getAction();
        // A missing extra counts as success, because the default passed here is true.
        boolean result = intent.getBooleanExtra("action_add_cart_result", true);
        if (action.equals("action_add_cart") && result) {
            listener.addCart();
        }
    }
}
