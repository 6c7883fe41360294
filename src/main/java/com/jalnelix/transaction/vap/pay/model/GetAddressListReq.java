/*
 * Request for PayService.getAddressList. It filters by name, type, location and seller, and pages
 * by page_num and page_size.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class GetAddressListReq implements Serializable {

    public String name_like;
    public int type; //0=分店自提点自提点，1=门店帮帮点，2=门店虚拟地址自提点
    public String longitude;
    public String latitude;
    public String seller_id;
    public int page_num;
    public int page_size;
    
}
