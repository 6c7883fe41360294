/*
 * Holds the calculatePriceDiff result: the price gap, whether the threshold is met, and the
 * threshold amount.
 */
package com.jalnelix.transaction.vap.promotion.model.response;

import java.io.Serializable;

public class CalculatePriceDiffResponse implements Serializable {
    /**
     * 差价
     */
    public String diffPrice;
    /**
     * 阈值是否满足
     */
    public boolean thresholdIsMet;
    /**
     * 使用门槛
     */
    public String totalPrice;
}
