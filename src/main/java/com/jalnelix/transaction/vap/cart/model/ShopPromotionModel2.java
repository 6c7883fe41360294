/*
 * Shop promotion bean with a name, a description and tool and flag codes. It can carry a nested
 * refreshPromotion and a localRefreshPromotion flag that defaults to false.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ShopPromotionModel2 implements Serializable {
    public String needPay;
    public String actName;
    public String actDecs;
    public int toolId;
    public int flag;

    /**
     * 为 true 的时候表示 ShopPromotionModel2 由定时刷新方案二维护
     */
    public boolean localRefreshPromotion = false;

    /**
     * 由定时刷新方案二维护的满减促销品
     */
    public ShopPromotionModel2 refreshPromotion;

    /**
     * Picks the label from toolId and flag: toolId 1 with flag 1 gives the first label, toolId 1
     * with any other flag gives the second, and any other toolId gives the third.
     */
    public String getJumpName() {
        if (toolId == 1) {
            if (flag == 1) {
                return "去凑单";
            } else {
                return "再逛逛";
            }
        } else {
            return "去逛逛";
        }
    }

}
