/*
 * Post-payment info: item ids, a redirect URL and the shops to follow. The fixed serialVersionUID
 * keeps Java serialization compatible when the class changes.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;
import java.util.List;

public class PayInfo implements Serializable {
    private static final long serialVersionUID = -6881497204218993266L;
    public List<String> itemIdList;
    public String redirectUrl;
    public String[] needFollowShops;

}
