// Stand-in for the host app's in-house error-icon table (not available here): the drawables shown for network, system, empty-cart and empty states (the app's own placeholders here).
package com.jalnelix.android.wdb.business.ui;

import com.jalnelix.transaction.R;

public class WDErrorIcon {
    public static final int networkError = R.drawable.lib_transaction_load_fail;
    public static final int systemError = R.drawable.lib_transaction_load_fail;
    public static final int emptyShopCart = R.drawable.lib_transaction_shopping_cart;
    public static final int empty = R.drawable.lib_transaction_shopping_cart;
}
