/*
 * Serializable bean with three text fields: a title, a specification name and a description.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ItemQuantifySkuInfo implements Serializable {
    /**
     * 标题
     */
    public String title;

    /**
     * 规格名称
     */
    public String weightTitle;

    /**
     * 描述
     */
    public String desc;
}
