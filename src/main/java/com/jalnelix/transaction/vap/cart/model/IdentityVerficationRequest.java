/*
 * ID card number and name sent through the identity.verification overload of getPayList.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class IdentityVerficationRequest implements Serializable {
    public String idCardCode;
    public String idCardName;
}
