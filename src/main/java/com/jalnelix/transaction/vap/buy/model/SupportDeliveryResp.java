/*
 * Response wrapper with one int, supportDelivery; it stays 0, the unsupported value, when absent.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class SupportDeliveryResp implements Serializable {
    // 0为不支持, 1为支持
    public int supportDelivery;
}
