/*
 * Holds only a success flag for a shop-collect result.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class CollectShopDTO implements Serializable {

    public boolean success;

}
