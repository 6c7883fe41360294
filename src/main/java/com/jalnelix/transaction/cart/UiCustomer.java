/*
 * Lets a caller supply its own PtrUIHandler as the pull-to-refresh header.
 */
package com.jalnelix.transaction.cart;

import in.srain.cube.views.ptr.PtrUIHandler;

public interface UiCustomer {

    PtrUIHandler getCustomPtrHeader ();
}
