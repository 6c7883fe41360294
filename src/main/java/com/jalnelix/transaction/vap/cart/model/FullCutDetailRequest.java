/*
 * getFullCutDetail request; every field is boxed or a String, so any unset value stays null.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class FullCutDetailRequest implements Serializable {

    public Long detailId;
    public String gradientId;
    public String shopCode;
    public String shopId;
    public Integer cycleCount;

}
