/*
 * Request for bank and instalment options: amount, default SKU, items with their shops, and a
 * promotion and coupon.
 */
package com.jalnelix.transaction.vap.cart.model;

import com.jalnelix.transaction.order.installment.InstallmentView;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPayListRequest implements Serializable {
    /**
     * env and bizSource are final with fixed values, so no caller can change them.
     */
    public final String env = "buyer";
    public String amount;
    public String defaultSku;
    public ArrayList<InstallmentView.ItemWithShop> items;
    public final String bizSource = "prefix_wdf";
    public String promotionCode;
    public String couponId;
}
