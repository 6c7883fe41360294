/*
 * One instalment option. serviceFee is a boxed Double that can be null, while instalmentAmount is
 * primitive and defaults to 0.0.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

public class GetItemInfoInstallmentInfo implements Serializable {
    public Double serviceFee;
    public double instalmentAmount;
    public int instalmentNum;
    public String instalmentId;
    public String promotionLabel;
    public String installment_tips;
    public String instCode;
    public boolean isSelect;
}
