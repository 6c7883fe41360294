// Stand-in for the host app's in-house resource class (not available here): its empty-cart drawable is the app's own shopping-cart placeholder.
package com.fenvolin.qualator.buyer;

public final class R {
    public static final class drawable {
        public static final int wdb_empty_cart = com.jalnelix.transaction.R.drawable.lib_transaction_shopping_cart;
    }
}
