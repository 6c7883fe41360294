/*
 * Request body for re-confirming an order. It carries the action code that triggered the
 * re-confirmation, along with buyer and location strings. It also holds the valid and invalid shop
 * lists and optional discount, delivery and present-area data. It extends TransactionBaseRequest,
 * so fields declared there travel with it. fastjson writes each annotated field under the
 * snake_case key given in its @JSONField, and ReConfirmAction supplies the integer codes meant for
 * actionType.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReConfirmOrderReqProxyDTO extends TransactionBaseRequest implements Serializable {

    /**
     * actionType holds one of ReConfirmAction's action values. Being a primitive int, it is 0 when
     * never set, which equals RECONFIRM_DEFAULT.
     */
    @JSONField(name = "action_type")
    public int actionType ;

    @JSONField(name = "source_id")
    public String sourceId;

    public String logid;

    public String channel;

    /**
     * latitude and longitude are kept as strings, so nothing here checks that they are numeric or
     * within range.
     */
    public String latitude;

    public String longitude;

    public Buyer buyer;

    @JSONField(name = "q_pv_id")
    public String qPvId;

    public String wfr;

    /**
     * shopInfos and invalidShopInfos use the same element type, ReConfirmOrderReqShopInfo, but go
     * out under separate keys, shop_list and invalid_shop_list.
     */
    @JSONField(name = "shop_list")
    public List<ReConfirmOrderReqShopInfo> shopInfos;

    @JSONField(name = "invalid_shop_list")
    public List<ReConfirmOrderReqShopInfo> invalidShopInfos;

    /**
     * discountList is package-private and holds plain Object elements, so any JSON value can be
     * placed in it; callers in other packages reach it only through the accessors below.
     */
    @JSONField(name = "discount_list")
    ArrayList<Object> discountList;

    public List<ReConfirmOrderReqShopInfo> getInvalidShopInfos() {
        return invalidShopInfos;
    }

    public void setInvalidShopInfos(List<ReConfirmOrderReqShopInfo> invalidShopInfos) {
        this.invalidShopInfos = invalidShopInfos;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Buyer getBuyer() {
        return buyer;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getqPvId() {
        return qPvId;
    }

    public void setqPvId(String qPvId) {
        this.qPvId = qPvId;
    }

    public List<ReConfirmOrderReqShopInfo> getShopInfos() {
        return shopInfos;
    }

    public void setShopInfos(List<ReConfirmOrderReqShopInfo> shopInfos) {
        this.shopInfos = shopInfos;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public ArrayList<Object> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(ArrayList<Object> discountList) {
        this.discountList = discountList;
    }

    public void setWfr(String wfr) {
        this.wfr = wfr;
    }

    public String getWfr() {
        return wfr;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JSONField(name = "buy_shop_member")
    public String buyShopMemberType;

    //配送方式选择接口需要的字段
    public String deliver_type = "0";   //0:配送/自提; 1:跳蚤街自提; 2:同城配送; 3:商家配送

    //赠品区使用
    @JSONField(name = "vcard_act_id")
    public String vcardActId;

    /**
     * presentArea, like vcardActId and buyShopMemberType, has no getter or setter, so callers
     * assign the public field directly.
     */
    @JSONField(name = "present_area")
    public PresentArea presentArea;

    /**
     * Each constant stores its code in action, and callers copy that code into actionType. No
     * constant exists for codes 7, 11 or 14, so any code that maps an int back to a constant must
     * allow for those gaps.
     */
    public enum ReConfirmAction{
        RECONFIRM_DEFAULT(0), //页面初始化和确认下单
        RECONFIRM_PAY_SWITCH(1), //支付方式切换
        RECONFIRM_ITEM_NUM_ALTER(2), //商品数量修改
        RECONFIRM_COUPON_SWITCH(3), //优惠版本切换
        RECONFIRM_POINT_SWITCH(4), //积分使用切换
        RECONFIRM_PAY_TYPE_SWITCH(5), //支付类型切换
        RECONFIRM_ZITI_DELIVERY_TYPE(6), //配送类型切换
        //7 删除商品
        RECONFIRM_SHOP_MEMBER_TYPE(8), //店铺会员开关
        RECONFIRM_ADDRESS_TYPE(9), //配送信息修改
        RECONFIRM_CITY_DELIVERY_TYPE(10), //同城配送切换
        //11 特快/快递/同城赚 切换
        RECONFIRM_IME_CHANGE_TYPE(12), //买相似切换
        RECONFIRM_PRESENT_CHANGE(13),//赠品信息变更
        RECONFIRM_STORE_PRICE(15);  //提货信息变化
        /**
         * action is public and not final, so it can be reassigned at runtime. Because each enum
         * constant is a single shared instance, such a change would be seen by every user of that
         * constant.
         */
        public int action;
        ReConfirmAction(int action){
            this.action = action;
        }
    }

}
