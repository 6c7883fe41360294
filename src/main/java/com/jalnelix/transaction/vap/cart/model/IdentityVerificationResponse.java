/*
 * Result of the identity check: type and status are ints that default to 0, plus a message and the
 * card number and name.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class IdentityVerificationResponse implements Serializable {
    public int type;
    public int status;
    public String message;
    public String idCardCode;
    public String idCardName;
}
