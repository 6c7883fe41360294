/*
 * Result of getPayReduceInfo: image and share-related strings, all null until the response sets
 * them.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

public class PayReduceResponse implements Serializable{
    public String imgUrl;
    public String shareUrl;
    public String shareTitle;
    public String shareIconUrl;
    public String shareContent;
    public String shareAlertTitle;
    public String shareAlertImgUrl;
}
