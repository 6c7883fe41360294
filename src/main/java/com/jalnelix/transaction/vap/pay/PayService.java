/*
 * Declares checkout and post-payment calls: a separate-buy request, pay-success details, shop
 * following, seller pickup addresses, a payment query and a group join. Every method returns void
 * and hands its result to a ThorCallback. The @ThorApi attributes give each call its name, version
 * and scope, and the scope differs between calls.
 */
package com.jalnelix.transaction.vap.pay;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyReq;
import com.jalnelix.transaction.vap.cart.model.SeperateBuyResp;
import com.jalnelix.transaction.vap.pay.model.ApplyGroupRequest;
import com.jalnelix.transaction.vap.pay.model.ApplyJoin;
import com.jalnelix.transaction.vap.pay.model.CollectShopReq;
import com.jalnelix.transaction.vap.pay.model.GetAddressListReq;
import com.jalnelix.transaction.vap.pay.model.GetAddressListResponse;
import com.jalnelix.transaction.vap.pay.model.PayQueryInfo;
import com.jalnelix.transaction.vap.pay.model.PayQueryReq;
import com.jalnelix.transaction.vap.pay.model.PaySuccessInfo;
import com.jalnelix.transaction.vap.pay.model.PaySuccessInfoReq;
import com.jalnelix.transaction.vap.pay.model.SpecialAttentionRequest;

public interface PayService {

    @ThorApi(name = "separateBuy", version = "1.0", scope = "vcart")
    public void separateBuy(SeperateBuyReq reqDTO, ThorCallback<SeperateBuyResp> callback);

    @ThorApi(name = "pay.success", version = "1.0", scope = "ares")
    public void paySuccess(PaySuccessInfoReq paySuccessInfoReq, ThorCallback<PaySuccessInfo> callback);

    /**
     * The callback is a raw ThorCallback, so unlike the other methods its result type is not fixed
     * here.
     */
    @ThorApi(name = "collect.batchCollectShop", version = "1.0", scope = "ares")
    public void batchCollectShop(CollectShopReq collectShopReq, ThorCallback callback);

    @ThorApi(name = "collect.specialCollectShop", version = "1.0", scope = "ares")
    public void specialAttention(SpecialAttentionRequest specialAttentionRequest, ThorCallback<Boolean> callback);

    /**
     * This is the only call here declared with version 2.0, and its request is paged through
     * page_num and page_size.
     */
    @ThorApi(name = "buyerGetSellerAddressList", version = "2.0", scope = "address")
    public void getAddressList(GetAddressListReq getAddressReq, ThorCallback<GetAddressListResponse> callback);

    @ThorApi(name = "buyer.pay.success.query", version = "1.0", scope = "tradeview")
    void getPayQuery(PayQueryReq req, ThorCallback<PayQueryInfo> callback);

    /**
     * Declared with version 1.1; its ApplyJoin result has a verify field that starts at 0.
     */
    @ThorApi(name = "group.applyJoin", version = "1.1", scope = "community")
    void getGroupApply(ApplyGroupRequest applyGroupRequest, ThorCallback<ApplyJoin> callback);
}
