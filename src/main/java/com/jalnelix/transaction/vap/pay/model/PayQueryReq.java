/*
 * Request for getPayQuery; from defaults to native, and orders can be given as numeric ids or as
 * encoded ids.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;
import java.util.List;

public class PayQueryReq implements Serializable {

    public String from = "native";
    public List<Long> order_ids;
    public List<String> encode_order_ids;
}
