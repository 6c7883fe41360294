package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

/**
 * Answer to create order: the cashier url to pay at, the page where a friend pays instead, and
 * the page shown after a successful payment.
 */
public class CreateOrderRespProxyDTO implements Serializable {
    public String url;
    public String friends_pay_url;
    public String success_url;
}
