/*
 * Holds four text fields describing a cross activity and its add-on page link.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class CrossAct implements Serializable{
    public String addOnItemDesc;
    public String itemOnH5Url;
    public String actName;
    public String actDecs;
}
