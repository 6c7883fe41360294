/*
 * Request for itemNoticeSubscribe, naming the item and SKU whose arrival notice is wanted.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

//到货通知请求类
public class ItemNoticeSubscribeReq implements Serializable{
    public String itemId;
    public String skuId;
    //订阅类型，3 购买到货通知
    public int subscribeType = 3;
}
