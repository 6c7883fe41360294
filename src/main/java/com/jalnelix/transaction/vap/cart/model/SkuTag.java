/*
 * One entry of GetItemInfoResp.itemTagList: two int type codes, a name and an icon.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class SkuTag implements Serializable {
    public int showType;
    public int tagType;
    public String tagName;
    public String tagIcon;
}
