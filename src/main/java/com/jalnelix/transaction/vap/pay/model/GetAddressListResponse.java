/*
 * Address list result: totalNum is carried separately from the list, which holds AddressDetail
 * entries. Each entry has a Business block of date and time text.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;
import java.util.List;

public class GetAddressListResponse implements Serializable {

    public static class Business implements Serializable {
        public String business_date_ch;
        public String business_time;
    }


    public static class AddressDetail implements Serializable {
        public String name;
        public String address_str;
        public String id;
        public String phone;
        /**
         * distance is text, so it must be parsed before it can be compared or sorted as a number.
         */
        public String distance;
        public Business business;
    }

    public int totalNum;
    public List<AddressDetail> shopAddressDetailRespDTOList;

}
