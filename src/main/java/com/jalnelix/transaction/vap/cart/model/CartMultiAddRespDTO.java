/*
 * One multiAddCart result entry: the item and SKU it refers to, plus an error number and message.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

/**
 * 多宝贝添加购物车返回结构
 */

public class CartMultiAddRespDTO implements Serializable {
    public String itemId;
    public String skuId;
    public int errno;
    public String errmsg;
}
