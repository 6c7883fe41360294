/*
 * Declares the remote calls used by the cart code. Each method's @ThorApi annotation ties it to an
 * API name, scope and version. Each method takes one request object and returns nothing; the
 * response comes back through a ThorCallback typed with the expected result. Most calls are in the
 * vcart scope, while the coupon, cashier, identity, recommendation, SKU price and promotion calls
 * use other scopes. The Java method name does not always match the API name, so the annotation,
 * not the method name, states which endpoint a call targets.
 */
package com.jalnelix.transaction.vap.cart;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyReqDTO;
import com.jalnelix.transaction.vap.cart.model.AddCartProxyRespDTO;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponReq;
import com.jalnelix.transaction.vap.cart.model.BatchFetchShopCouponResp;
import com.jalnelix.transaction.vap.cart.model.CartInstallmentReq;
import com.jalnelix.transaction.vap.cart.model.CartInstallmentResp;
import com.jalnelix.transaction.vap.cart.model.CartMultiAddRespDTO;
import com.jalnelix.transaction.vap.cart.model.CartTagsRespDTO;
import com.jalnelix.transaction.vap.cart.model.DeleteCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.EditCartRespDTO;
import com.jalnelix.transaction.vap.cart.model.FullCutDetailRequest;
import com.jalnelix.transaction.vap.cart.model.FullCutDetailResponse;
import com.jalnelix.transaction.vap.cart.model.GetAddOnItemRequest;
import com.jalnelix.transaction.vap.cart.model.GetAddOnItemResponse;
import com.jalnelix.transaction.vap.cart.model.GetPayListRequest;
import com.jalnelix.transaction.vap.cart.model.GetPayListResponse;
import com.jalnelix.transaction.vap.cart.model.IdentityVerficationRequest;
import com.jalnelix.transaction.vap.cart.model.IdentityVerificationResponse;
import com.jalnelix.transaction.vap.cart.model.ListCartNumProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.ListCartNumProxyRespDTO;
import com.jalnelix.transaction.vap.cart.model.MergePromotionReq;
import com.jalnelix.transaction.vap.cart.model.MergePromotionResp;
import com.jalnelix.transaction.vap.cart.model.MonitorCartProxyReqDTO;
import com.jalnelix.transaction.vap.cart.model.MultiAddCartRequest;
import com.jalnelix.transaction.vap.cart.model.QueryCartPromotionReqDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryCartTagsReqDTO;
import com.jalnelix.transaction.vap.cart.model.QueryShopPromotionReqDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryShopPromotionRespDTO2;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionReq;
import com.jalnelix.transaction.vap.cart.model.RefreshCartPromotionResp;
import com.jalnelix.transaction.vap.cart.model.SkuDiscountPriceReq;
import com.jalnelix.transaction.vap.cart.model.SkuDiscountPriceResp;
import com.jalnelix.transaction.vap.pluto.model.GuessYouLikeReq;

import java.util.List;

/**
 * Changing a name, scope or version in an annotation changes the declared target of that method,
 * while callers still compile unchanged.
 */
public interface CartService {

    /**
     * The callback receives a list of CartMultiAddRespDTO, each with its own itemId, skuId, errno
     * and errmsg, so callers check the results entry by entry instead of reading one flag.
     */
    @ThorApi(name = "multiAddCart", scope = "vcart", version = "2.0")
    void multiAddCart(MultiAddCartRequest request,
                      ThorCallback<List<CartMultiAddRespDTO>> callback);

    @ThorApi(name = "addCart", scope = "vcart", version = "2.0")
    void addCart(AddCartProxyReqDTO request,
                 ThorCallback<AddCartProxyRespDTO> callback);

    /**
     * The method is named getCartTags, but its API name is getCartTabs; the result is a
     * CartTagsRespDTO holding a list of tabs.
     */
    @ThorApi(name = "getCartTabs", scope = "vcart", version = "2.0")
    void getCartTags(QueryCartTagsReqDTO request,
                     ThorCallback<CartTagsRespDTO> callback);

    /**
     * getListCart is declared at version 3.0, while addCart, multiAddCart, getCartTags and
     * countCart use 2.0, so the version is set separately for each call.
     */
    @ThorApi(name = "getListCart", scope = "vcart", version = "3.0")
    void getListCart(QueryCartProxyReqDTO2 request,
                     ThorCallback<QueryCartProxyRespDTO2> callback);

    @ThorApi(name = "countCart", scope = "vcart", version = "2.0")
    void countCart(ListCartNumProxyReqDTO2 request,
                   ThorCallback<ListCartNumProxyRespDTO> callback);

    /**
     * deleteCart and editCart target the NotSyncPromotion variants of their APIs, and a deletion
     * reports only a Boolean.
     */
    @ThorApi(name = "deleteCartNotSyncPromotion", scope = "vcart", version = "3.0")
    void deleteCart(DeleteCartProxyReqDTO2 request,
                    ThorCallback<Boolean> callback);

    /**
     * monitor is the only call in the cart scope rather than vcart; its API name is capitalised,
     * and its Void callback returns no data.
     */
    @ThorApi(name = "Monitor", scope = "cart", version = "1.0")
    void monitor(MonitorCartProxyReqDTO request,
                 ThorCallback<Void> callback);

    /**
     * editCart sends a QueryCartPromotionReqDTO2, not a type named for editing, and gets back an
     * EditCartRespDTO with price texts and shopsOnlyVmp.
     */
    @ThorApi(name = "editCartNotSyncPromotion", scope = "vcart", version = "3.0")
    void editCart(QueryCartPromotionReqDTO2 request,
                  ThorCallback<EditCartRespDTO> callback);

    @ThorApi(name = "shopPromotion", scope = "vcart", version = "3.0")
    void shopPromotion(QueryShopPromotionReqDTO2 request,
                       ThorCallback<QueryShopPromotionRespDTO2> callback);

    @ThorApi(name = "mergePromotion", scope = "vcart", version = "3.0")
    void mergePromotion(MergePromotionReq request, ThorCallback<MergePromotionResp> callback);

    /**
     * The coupon batch call uses the vmpcoupon scope; BatchFetchShopCouponResp turns its result
     * into message texts.
     */
    @ThorApi(name = "buyer.batchFetchShopCoupon", scope = "vmpcoupon", version = "1.0")
    void batchFetchShopCoupon(BatchFetchShopCouponReq request, ThorCallback<BatchFetchShopCouponResp> callback);

    /**
     * The two getPayList overloads differ only in request type. A GetPayListRequest reaches
     * bank.list.biz in cashier, while an IdentityVerficationRequest reaches identity.verification
     * in vbuy, so the static type of the argument picks the endpoint.
     */
    @ThorApi(name = "bank.list.biz", scope = "cashier", version = "1.0")
    void getPayList(GetPayListRequest request, ThorCallback<GetPayListResponse> callback);

    @ThorApi(name = "identity.verification", scope = "vbuy", version = "1.0")
    void getPayList(IdentityVerficationRequest request, ThorCallback<IdentityVerificationResponse> callback);

    /**
     * The recommendation call uses the warlock scope, takes a GuessYouLikeReq and returns a
     * RecommendResp from outside the cart model package.
     */
    @ThorApi(name = "recommend.guessULike", scope = "warlock", version = "1.0")
    void guessYouLikeV1(GuessYouLikeReq reqRecommendHead, ThorCallback<RecommendResp> callback);

    /**
     * 换购加价购列表
     */
    @ThorApi(name = "getAddOnItem", scope = "vcart", version = "3.0")
    void getAddOnItem(GetAddOnItemRequest request, ThorCallback<List<GetAddOnItemResponse>> callback);

    /**
     * 重新计算
     */
    @ThorApi(name = "refreshCartPromotion", scope = "vcart", version = "1.0")
    void refreshCartPromotion(RefreshCartPromotionReq request, ThorCallback<List<RefreshCartPromotionResp>> callback);

    /**
     * 商品sku营销价格查询接口
     */
    @ThorApi(name = "getSkuDiscountPrice", scope = "detailmjb", version = "1.0")
    void getSkuDiscountPrice(SkuDiscountPriceReq request, ThorCallback<SkuDiscountPriceResp> callback);

    /**
     * 分期免息接口
     */
    @ThorApi(name = "cartInstallment", scope = "vcart", version = "1.0")
    void cartInstallment(CartInstallmentReq request, ThorCallback<CartInstallmentResp> callback);

    /**
     * 满减送组件详情
     */
    @ThorApi(name = "market.fullcut.presentList", scope = "promotion", version = "1.0")
    void getFullCutDetail(FullCutDetailRequest request, ThorCallback<FullCutDetailResponse> callback);
}
