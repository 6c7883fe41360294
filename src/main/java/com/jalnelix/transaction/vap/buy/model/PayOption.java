/*
 * One payment method offered at checkout: name, tips, type, selection state, buttons, an extension
 * block, installment plans and a promotion amount. Type codes come from the class constants, and
 * the nested Button uses a matching set with the same numbers. exposed is local display state that
 * starts false. Most fields keep their snake_case Java names, so they match JSON keys without
 * annotations.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PayOption implements Serializable {

    public String name; //支付方式
    public String resource_tips;    //服务tips
    public int pay_type;    //支付方式类型
    /**
     * Three states: -1 not permitted, 0 shown greyed out, 1 selected. Callers test the exact
     * value, not just zero or non-zero.
     */
    public int selected;    //-1:没有权限支付此方式 0 代表不支持当前选取的支付方式，但是 表示此支付方案置灰(例如，有赞同步至微店下，购买现在不可用的商品) 1 代表选中状态
    public List<Button> buttons;
    public Extend extend;
    //分期相关数据
    public List<ConfirmOrderRespInstallmentInfo> installments;
    /**优惠金额**/
    public String promotion_amount;
    /**标记此支付选项是否处于显示状态*/
    public boolean exposed = false;
    /**
     * Values for pay_type: 0 normal, 1 speed pay, 2 installments, 3 other.
     */
    public static final int SPEED_PAY_TYPE = 1;
    public static final int FENQI_PAY_TYPE = 2;
    public static final int OTHER_PAY_TYPE = 3;
    public static final int NORMAL_PAY_TYPE = 0;

    /**
     * No-arg constructor needed by fastjson to build instances while parsing.
     */
    public PayOption() {
    }

    /**
     * Builds an option locally; buttons, extend, installments and promotion_amount stay null until
     * set.
     */
    public PayOption(int pay_type, int selected, String name, String resource_tips) {
        this.pay_type = pay_type;
        this.selected = selected;
        this.name = name;
        this.resource_tips = resource_tips;
    }

    /**
     * One button under a payment option; its type uses the same numbering as pay_type.
     */
    public static class Button implements Serializable {

        public String name; //按钮文字
        public String logo; //按钮logo
        public String bubble_tips; //气泡tips提示，不为null时显示气泡
        public String bottom_tips; //底部提示，不为null全显示
        public int type; //按钮类型


        /**
         * Button types: 0 normal, 1 speed, 2 installments, 3 other, the same numbers as the
         * PayOption constants.
         */
        public static final int SPEED_BUTTON_TYPE = 1;
        public static final int FENQI_BUTTON_TYPE = 2;
        public static final int OTHER_BUTTON_TYPE = 3;
        public static final int NORMAL_BUTTON_TYPE = 0;
    }

    /**
     * Extra ids for the chosen payment path, bound from snake_case keys; any of them may be null.
     */
    public static class Extend implements Serializable {

        @JSONField(name = "installment_id")public String installmentId;//分期id
        @JSONField(name = "promotion_amt")public String promotionAmt;//优惠活动金额
        @JSONField(name = "coupon_id")public String couponId;//优惠券id
        @JSONField(name = "promotion_id")public String promotionId;
    }

}
