/*
 * Declares four remote calls to different scopes, each identified by its ThorApi scope, name and
 * version and answered through a callback rather than a return value. Country codes come back as a
 * list of TransactionCountryInfo and item SKU data as GetItemInfoResp. Subscription and retain
 * results come back as their own response models.
 */
package com.jalnelix.transaction.vap.commonserver;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.transaction.vap.commonserver.model.GetCountryCodeReq;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoReq;
import com.jalnelix.transaction.vap.commonserver.model.GetItemInfoResp;
import com.jalnelix.transaction.vap.commonserver.model.ItemNoticeSubscribeReq;
import com.jalnelix.transaction.vap.commonserver.model.ItemNoticeSubscribeResq;
import com.jalnelix.transaction.vap.commonserver.model.RetainInfoReq;
import com.jalnelix.transaction.vap.commonserver.model.RetainInfoResp;
import com.jalnelix.transaction.vap.commonserver.model.TransactionCountryInfo;

import java.util.List;

/**
 * The retain call alone takes a ThorLifecycleCallback instead of a plain ThorCallback.
 */
public interface CommonServerService {
    // 国家码
    @ThorApi(scope = "passport", name = "get.countrycodes", version = "1.0")
    public void getCountryCode(GetCountryCodeReq params,
                               ThorCallback<List<TransactionCountryInfo>> callback);

    /**
     * Unlike the others, this call is bound to version 1.2. Its payload is mapped onto
     * GetItemInfoResp, whose JSONField names must match the payload keys.
     */
    @ThorApi(scope = "detailmjb", name = "getItemSkuInfo", version = "1.2")
    public void getItemInfo(GetItemInfoReq req, ThorCallback<GetItemInfoResp> callback);


    /**
     * 购买按钮 到货通知
     * @param req
     * @param callback
     */
    @ThorApi(scope = "itemtask", name = "itemnotice.subscribe",version = "1.0")
    public void itemNoticeSubscribe(ItemNoticeSubscribeReq req, ThorCallback<ItemNoticeSubscribeResq> callback);

    /**
     * 挽留信息
     * @param req
     * @param callback
     */
    @ThorApi(scope = "tradeview",name = "buyer.retain.info",version = "1.0")
    public void getRetainInfo(RetainInfoReq req, ThorLifecycleCallback<RetainInfoResp> callback);
}
