package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The buyer part of the confirm and create order requests, also returned by the confirm response:
 * receiver, address id, location, id card of cross-border orders, the phone that receives
 * e-codes, invoice and accepted agreements, and the slide captcha result.
 */
public class Buyer implements Serializable {

    @JSONField(name = "buyer_name")
    String buyerName;
    @JSONField(name = "buyer_telephone")
    String buyerTelephone;
    @JSONField(name = "buyer_address_id")
    String buyerAddressId;
    Map<String, String> invoice_info;
    @JSONField(name = "agreement_type_list")
    List<Integer> agreementTypeList;

    /**
     * The pickup point chosen for a self pickup order.
     */
    public String self_address_id;
    public String longitude;
    public String latitude;
    @JSONField(name = "buyer_id_no_name")
    public String buyerIdNoName;
    @JSONField(name = "buyer_id_no_code")
    public String buyerIdNoCode;
    public String eCode_receive_phone;
    public String eCode_country;
    public String register_phone;
    public String country_code;
    @JSONField(name = "slide_image_info")
    public SlideImageInfo slideImageInfo;

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerTelephone() {
        return buyerTelephone;
    }

    public void setBuyerTelephone(String buyerTelephone) {
        this.buyerTelephone = buyerTelephone;
    }

    public String getBuyerAddressId() {
        return buyerAddressId;
    }

    public void setBuyerAddressId(String buyerAddressId) {
        this.buyerAddressId = buyerAddressId;
    }

    public Map<String, String> getInvoice_info() {
        return invoice_info;
    }

    public void setInvoice_info(Map<String, String> invoice_info) {
        this.invoice_info = invoice_info;
    }

    public List<Integer> getAgreementTypeList() {
        return agreementTypeList;
    }

    public void setAgreementTypeList(List<Integer> agreementTypeList) {
        this.agreementTypeList = agreementTypeList;
    }

    /**
     * The result of the slide captcha the buyer passed before the order is created.
     */
    public static class SlideImageInfo implements Serializable {
        public String slideRandStr;
        public String appId;
        public String slideTicket;
    }
}
