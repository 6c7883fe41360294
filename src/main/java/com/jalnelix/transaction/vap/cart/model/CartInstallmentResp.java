/*
 * Instalment result holding a text summary and a button given as text and URL.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class CartInstallmentResp implements Serializable {
    public OpenBtn openBtn;
    public String installmentInfo;

    public static class OpenBtn implements Serializable {
        public String text;
        public String url;
    }

}
