/*
 * Response of the cashier bank list call. Each BankItem pairs a BaseInfo, which describes the
 * institution and its promotions, with a Resource. The Resource holds card extras, payment and
 * protocol URLs with their parameters, a balance, and a ShowResponse with instalment options,
 * protocols and extra display texts. A caller reaches instalments by going from bankLists to
 * resource and then to showResponse.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPayListResponse implements Serializable {
    public List<BankItem> bankLists;

    public static class BankItem implements Serializable {
        /**
         * baseInfo : {"creditStatus":true,"dbcr":"d","fundsChannelType":"B2C_ONE_PAY","instCode":"ABC2","instNameExpand":"农业银行","showName":"农行","promotionList":[]},"resource":{"extMap":{"bankCardTpye":"DEBIT"},"showResponse":{"instalPreCalRespList":[],"protocolList":[],"extension":{"brownHtml":"<font color=\"#f60\">等额本息（6期）送2000积分</font>","yellowHtml":"<font color=\"#f60\">等额本息（24期）送30000积分</font>","redHtml":"<font color=\"#f00\">等额本息（6期）送20000积分</font>","blueHtml":"<font color=\"#3194d0\">等额本息（24期）送10000积分</font>"}}},"wdfPayUrl":"https://bts.alipay.com/authApi","wdfChannelParam":{"key":"value"},"wdfProtocolUrl":"https://bts.alipay.com/authApi","wdfProtocolParam":{"payFlow":"true"},"balance":0.2
         */

        public BaseInfo baseInfo;
        /**
         * resource, like baseInfo, stays null when the payload leaves it out, so both must be
         * checked before reading showResponse.
         */
        public Resource resource;
    }

    /**
     * creditStatus and recomPayType are primitives, so they read false and 0 when absent.
     */
    public static class BaseInfo implements Serializable {
        /**
         * 是否存在信用借还 * 该值为false的时候，返回的分期信息只用于展示，无法支付
         */
        public boolean creditStatus;
        /**
         * d 表示借记卡、c 表示贷记卡
         */
        public String dbcr;
        /**
         * CHANNEL = “渠道支付” QUICK_PAY = “快捷支付” B2C_INTERNET_PAY = “B2C 网银支付” B2C_ONE_PAY = “B2C 一键支
         * 付” B2B_INTERNET_PAY = “B2B 企业网银支付”
         */
        public String fundsChannelType;
        /**
         * 这个是内部提供的一套机构码，并不完全和底层的bankCode吻合： 主要出于如下考虑： 整合banklist中集成的不同渠道的机构信息
         * 不同的显示角标：高频、积分、优惠等，支付协议等机构维度的信息展示
         */
        public String instCode;
        /**
         * 机构显示名称
         */
        public String instNameExpand;

        public String showName;
        /**
         * promotionList : []
         */

        public List<Promotion> promotionList;
        /**
         * 推荐方式
         */
        public int recomPayType;
    }

    public static class ShowResponse implements Serializable {
        public List<InstalPreCalResp> instalPreCalRespList;
        public List<ProtocolItem> protocolList;
        /**
         * extension maps keys to strings; in the sample its values are HTML font fragments, which
         * would show their tags if displayed as plain text.
         */
        public Map<String, String> extension;
    }

    public static class Resource implements Serializable {
        /**
         * extMap : {"bankCardTpye":"DEBIT"}
         * showResponse : {"instalPreCalRespList":[],"protocolList":[],"extension":{"brownHtml":"<font
         * color=\"#f60\">等额本息（6期）送2000积分</font>","yellowHtml":"<font
         * color=\"#f60\">等额本息（24期）送30000积分</font>","redHtml":"<font
         * color=\"#f00\">等额本息（6期）送20000积分</font>","blueHtml":"<font
         * color=\"#3194d0\">等额本息（24期）送10000积分</font>"}}
         * wdfPayUrl : https://bts.alipay.com/authApi
         * wdfChannelParam : {"key":"value"}
         * wdfProtocolUrl : https://bts.alipay.com/authApi
         * wdfProtocolParam : {"payFlow":"true"}
         * balance : 0.2
         */

        public HashMap<String, Object> extMap;
        public ShowResponse showResponse;
        public String wdfPayUrl;
        /**
         * extMap and wdfChannelParam are declared as HashMap and wdfProtocolParam as a plain Map;
         * all hold Object values, so readers must cast each value they take out.
         */
        public HashMap<String, Object> wdfChannelParam;
        public String wdfProtocolUrl;
        public Map<String, Object> wdfProtocolParam;
        /**
         * balance is a boxed Double and is null when absent; unboxing it into a double then throws
         * NullPointerException.
         */
        public Double balance;
    }

    public static class InstalPreCalResp implements Serializable {

        /**
         * monPay is a primitive double and reads 0.0 when absent, while monHandleFee and
         * totalReductionAmount are boxed and read null.
         */
        public boolean isDefault;
        /**
         * rate, numOfInstalments and ratePercent are strings, so any arithmetic must parse them
         * first, for example turning "6" into 6 periods.
         */
        public String financeCouponId;
        /**
         * 展示给用户的活动文案
         */
        public String promotionLabel;
        /**
         * 利率
         */
        public String rate;
        /**
         * 分期期数
         */
        public String numOfInstalments;
        /**
         * 每期还款
         */
        public double monPay;
        /**
         * promotionMemo : 分期免息
         */

        public String promotionMemo;
        /**
         * 您支付 40 笔手续费 200.00 元
         */
        public String memo;
        public String ratePercent;
        /**
         * 每月手续费
         */
        public Double monHandleFee;
        /**
         * 共支持的折扣
         */
        public Double totalReductionAmount;
    }

    /**
     * Promotion uses the same two field names, couponId and promotionCode, as GetPayListRequest.
     */
    public static class Promotion implements Serializable {
        public String couponId;
        public String promotionCode;
    }

    /**
     * A protocol entry holds type, name, URL, content and token strings, each null when absent.
     */
    public static class ProtocolItem implements Serializable {
        public String protocolType;
        public String protocolName;
        public String protocolUrl;
        public String protocolContent;
        public String protocolToken;
    }
}
