/*
 * Self-delivery details inside PayQueryInfo: a code and a detail URL.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class Deliverynfo implements Serializable {
    public int code;
    public String detail_url;
}
