/*
 * Result of getRetainInfo: an int strategy type, an item title, a head image and four text pieces.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

public class RetainInfoResp implements Serializable{
    public int strategyType;
    public String itemTitle;
    public String imgHead;
    public String titleText;
    public String rightText;
    public String middleText;
    public String leftText;
}
