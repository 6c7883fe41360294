/*
 * Freight insurance offer shown at checkout: an int type plus a title, description and link.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class ExpressInsurance implements  Serializable {
    public int type;
    /**
     * 运费险名称
     */
    public String title;
    /**
     * 运费险描述
     */
    public String desc;
    /**
     * 运费险链接
     */
    public  String url;
}
