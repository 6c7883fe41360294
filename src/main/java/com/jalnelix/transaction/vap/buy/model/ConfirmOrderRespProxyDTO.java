/*
 * Order confirmation response decoded by fastjson: totals and savings, valid and invalid shops and
 * items, discounts, points, delivery and express options, invoice, payment and installment data,
 * the buyer and address block, agreements, flags, custom info, a membership offer and icons. It
 * extends the shared transaction request base. Nested static classes model the sub-objects, and
 * delivery addresses also implement Android Parcelable so they can travel in a Parcel. Public
 * fields are read directly, package-private ones through getters and setters; buyer_address, its
 * self-delivery list and customInfoPosition start with defaults that a decoded value replaces.
 */
package com.jalnelix.transaction.vap.buy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmOrderRespProxyDTO extends TransactionBaseRequest implements Serializable {
    /**
     * Named int codes (1, 2 and 5) that callers can compare against instead of bare literals;
     * nothing in this class reads them.
     */
    public static final int BOUNCED_TO_LOCATE = 2;
    public static final int CONFIRM_MOBILE_PHONE_NUMBER = 1;
    public static final int INSTALLMENT_TYPE = 5;

    /**
     * Kept as an int, so a missing re_confirm_type decodes as 0, which matches none of the three
     * constants above.
     */
    @JSONField(name = "re_confirm_type")
    public int reConfirmType;

    @JSONField(name = "change_purchase_item_list")
    public List<PromotionCommodityItem> changePurchaseItemList;

    /**
     * The points total arrives as total_vjifen and is held as a string under the name
     * totalIntegral.
     */
    @JSONField(name = "total_vjifen")
    public String totalIntegral;

    /**
     * Kept as a string, not a boolean, and reached through getIsDegraded and setIsDegraded.
     */
    @JSONField(name = "is_degraded")
    String isDegraded;

    String pvid;

    /**
     * Valid shops (shop_list) and invalid shops (invalid_shop_list) share the ShopInfo type; only
     * the key tells them apart.
     */
    @JSONField(name = "shop_list")
    List<ShopInfo> shopProxyDTOs;

    @JSONField(name = "invalid_shop_list")
    List<ShopInfo> invalidShopProxyDTOs;

    @JSONField(name = "invalid_item_list")
    List<InvalidItemInfo> invalidItemList;

    /**
     * Amounts are strings, so the payload's formatting is kept and no arithmetic happens here.
     */
    @JSONField(name = "total_price_no_item_pro")
    String totalPriceNoItemPro;

    @JSONField(name = "total_pay_price")
    String totalPayPrice;

    @JSONField(name = "total_save_price")
    String totalSavePrice;

    /**
     * Declared as ArrayList rather than List, so its getter and setter expose the concrete type.
     */
    @JSONField(name = "discount_list")
    ArrayList<TransactionDiscount> discountList;

    @JSONField(name = "platform_discount_fee")
    public String platformDiscountFee;

    @JSONField(name = "red_packet_rule_tips")
    String redPacketRuleTips;

    @JSONField(name = "shop_promotion_fee")
    String shopPromotionFee;

    public String tips;

    /**
     * No annotation, so the key is deliveryType as written, while can_self_delivery beside it
     * keeps snake_case.
     */
    public int deliveryType;
    public int can_self_delivery; //是否支持自提：1支持

    /**
     * A long, so access_time reads 0 when the key is absent.
     */
    @JSONField(name = "access_time")
    public long accessTime;

    @JSONField(name = "vjifen_balance")
    public String vjifenBalance;

    public ExpressTypeData express_types;

    /**
     * A plain string-to-string map, so its keys are whatever the payload sends.
     */
    public Map<String, String> invoice_info;
    public int is_no_ship_addr;
    public List<PayOption> pay_options;

    @JSONField(name = "bottom_support_text")
    public String bottomSupportText;

    /**
     * Starts as an empty BuyerAddress, so readers get a non-null object when the payload omits
     * buyer_address; a decoded value replaces it.
     */
    public BuyerAddress buyer_address = new BuyerAddress();
    public Buyer buyer;
    public ECodeInfo eCode_info;

    @JSONField(name = "agreement_tips")
    public String agreementTips;
    @JSONField(name = "template_name")
    public String templateName;

    @JSONField(name = "agreement_info_list")
    public ArrayList<AgreementInfo> agreementInfoList;

    @JSONField(name = "quick_pay")
    public QuickPay quickPay;

    @JSONField(name = "flag_info")
    public FlagInfo flagInfo;

    @JSONField(name = "custom_info_num")
    public int customInfoNum;

    @JSONField(name = "reminder_info")
    public ReminderInfo reminderInfo;
    @JSONField(name = "addition_payment_info")
    public AdditionPaymentInfo additionPaymentInfo;

    /**
     * Holds one int flag decoded from eCode_flag.
     */
    public static class ECodeInfo implements Serializable {
        public int eCode_flag;
    }

    /**
     * A smaller shape than ConfirmOrderRespInstallment: each plan keeps only its period count and
     * a selected flag, nested as installment info, then item list, then installment list.
     */
    public static class InstallmentItem implements Serializable {
        @JSONField(name = "installment_num")
        public int installmentNum;
        public int selected;
    }

    public static class Item implements Serializable {
        @JSONField(name = "installment_list")
        public List<InstallmentItem> installmentList;
    }

    public static class InstallmentInfoItem implements Serializable {
        @JSONField(name = "item_list")
        public List<Item> itemList;
    }

    @JSONField(name = "installment_info")
    public InstallmentInfoItem installmentInfo;

    /**
     * Lower-case class name used as the type of BuyerAddress.buyer_address_tip; its fields bind
     * under their snake_case names.
     */
    public static class buyerAddressTip implements Serializable {
        public String msg;
        public String action_desc;
        public String action_url;
    }

    /**
     * Each flag is an int, so it reads 0 when its key is missing.
     */
    public static class FlagInfo implements Serializable {
        @JSONField(name = "need_add_address")
        public int needAddAddress;

        @JSONField(name = "period_buy")
        public int periodBuy;

        @JSONField(name = "cross_border")
        public int crossBorder;
    }

    public static class BuyerAddress implements Serializable {

        /**
         * Implements both Parcelable and Serializable, so the same object can go into an Android
         * Parcel or through Java serialization.
         */
        public static class DeliveryAddress implements Parcelable, Serializable {
            public String address_id;
            public String address_shop_name;
            public String address_str;
            public String address_time;
            public int is_select;
            public String telephone;

            public DeliveryAddress() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: four strings, the
             * is_select int, then telephone. Adding or reordering a field means changing both
             * methods together, or values shift into the wrong fields.
             */
            protected DeliveryAddress(Parcel in) {
                address_id = in.readString();
                address_shop_name = in.readString();
                address_str = in.readString();
                address_time = in.readString();
                is_select = in.readInt();
                telephone = in.readString();
            }

            /**
             * Android needs this static CREATOR to rebuild instances from a Parcel; newArray
             * returns a typed array of the requested size with every slot null.
             */
            public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
                @Override
                public DeliveryAddress createFromParcel(Parcel in) {
                    return new DeliveryAddress(in);
                }

                @Override
                public DeliveryAddress[] newArray(int size) {
                    return new DeliveryAddress[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because no field is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(address_id);
                dest.writeString(address_shop_name);
                dest.writeString(address_str);
                dest.writeString(address_time);
                dest.writeInt(is_select);
                dest.writeString(telephone);
            }
        }

        public int is_default;
        public String address_id;
        public String address_str;
        public String buyer_id_no_sign;
        public String buyer_name;
        public String phone;

        public String tips;
        @JSONField(name = "pop_tips")
        public String popTips;
        public buyerAddressTip buyer_address_tip;

        @JSONField(name = "buyer_id_no_name")
        public String buyerIdNoName;
        @JSONField(name = "buyer_id_no_code")
        public String buyerIdNoCode;
        /**
         * These two have no annotation and bind under their camelCase names, unlike the
         * buyer_id_no_code and buyer_id_no_name pair above.
         */
        public String buyerIdNoCodeAll;
        public String buyerIdNoNameAll;

        public String houseNum;
        public String city_name;

        public String street_address;
        /**
         * Coordinates are strings, as in BuyerSelectiveUpdateAddressRequest.
         */
        public String longitude;
        public String latitude;
        public int deliver_type;
        /**
         * Starts as an empty list, so iterating it needs no null check when the key is absent.
         */
        public ArrayList<DeliveryAddress> self_delivery_address = new ArrayList<>();

        @JSONField(name = "recent_address")
        public RecentAddress recentAddress;

        /**
         * Region names paired with int ids for province, city, area and town; each id reads 0 when
         * missing.
         */
        public static class RecentAddress implements Serializable {
            @JSONField(name = "area_id")
            public int areaId;

            @JSONField(name = "area_name")
            public String areaName;

            @JSONField(name = "city_id")
            public int cityId;

            @JSONField(name = "city_name")
            public String cityName;

            @JSONField(name = "province_id")
            public int provinceId;

            @JSONField(name = "province_name")
            public String provinceName;

            @JSONField(name = "town_id")
            public int townId;

            @JSONField(name = "town_name")
            public String townName;

        }

    }

    public List<CustomInfo> custom_info;

    public static class AgreementInfo implements Serializable {
        @JSONField(name = "agreement_name")
        public String agreementName;

        @JSONField(name = "agreement_url")
        public String agreementUrl;

        @JSONField(name = "agreement_type")
        public int agreementType;

        /**
         * No annotation, so this one binds as ifCustomAgreement.
         */
        public int ifCustomAgreement;

    }

    public static class SlideSessionInfo implements Serializable {
        @JSONField(name = "app_id")
        public String appId;
    }

    @JSONField(name = "slide_session_info")
    public SlideSessionInfo slideSessionInfo;


    @JSONField(name = "shop_member_buy_info")
    public ConfirmOrderRespShopMember shopMemberInfo;

    /**
     * Defaults to 1, so when custom_info_position is missing the value stays 1 rather than 0.
     */
    @JSONField(name = "custom_info_position")
    public int customInfoPosition = 1;
    @JSONField(name = "custom_agreement_title")
    public String customAgreementTitle;

    //平台补充协议
    @JSONField(name = "platform_agreement_title")
    public String platformAgreementTitle;
    @JSONField(name = "custom_agreement_tips")
    public String customAgreementTips;

    /**
     * Both bind under their own snake_case names; cannot_submit reads 0 when absent.
     */
    public String thres_limit_desc;
    public int cannot_submit;

    @JSONField(name = "vcard_activity_infos")
    public List<VCardActivityInfo> vcardActivityInfos;

    @JSONField(name = "icon_list")
    public List<IconData> iconList;

    /**
     * The accessors below front the package-private fields, and fastjson pairs them with the
     * annotations on those fields.
     */
    public String getTotalPriceNoItemPro() {
        return totalPriceNoItemPro;
    }

    public void setTotalPriceNoItemPro(String totalPriceNoItemPro) {
        this.totalPriceNoItemPro = totalPriceNoItemPro;
    }

    public String getShopPromotionFee() {
        return shopPromotionFee;
    }

    public void setShopPromotionFee(String shopPromotionFee) {
        this.shopPromotionFee = shopPromotionFee;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getIsDegraded() {
        return isDegraded;
    }

    public void setIsDegraded(String isDegraded) {
        this.isDegraded = isDegraded;
    }

    public String getTotalPayPrice() {
        return totalPayPrice;
    }

    public void setTotalPayPrice(String totalPayPrice) {
        this.totalPayPrice = totalPayPrice;
    }

    public String getTotalSavePrice() {
        return totalSavePrice;
    }

    public void setTotalSavePrice(String totalSavePrice) {
        this.totalSavePrice = totalSavePrice;
    }

    public List<ShopInfo> getShopProxyDTOs() {
        return shopProxyDTOs;
    }


    public List<ShopInfo> getInvalidShopProxyDTOs() {
        return invalidShopProxyDTOs;
    }

    public void setInvalidShopProxyDTOs(List<ShopInfo> invalidShopProxyDTOs) {
        this.invalidShopProxyDTOs = invalidShopProxyDTOs;
    }

    public void setShopProxyDTOs(List<ShopInfo> shopProxyDTOs) {
        this.shopProxyDTOs = shopProxyDTOs;
    }

    public List<InvalidItemInfo> getInvalidItemList() {
        return invalidItemList;
    }

    public void setInvalidItemList(List<InvalidItemInfo> invalidItemList) {
        this.invalidItemList = invalidItemList;
    }

    public ArrayList<TransactionDiscount> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(ArrayList<TransactionDiscount> discountList) {
        this.discountList = discountList;
    }

    public String getRedPacketRuleTips() {
        return redPacketRuleTips;
    }

    public void setRedPacketRuleTips(String redPacketRuleTips) {
        this.redPacketRuleTips = redPacketRuleTips;
    }

}
