/*
 * Declares the order and address calls as remote APIs: each method carries @ThorApi with an API
 * name, a scope and version 1.0, returns void and hands its typed result to a ThorCallback.
 * Callers get an implementation from ThorService.getBuyThorServer. The order calls,
 * GetDefaultAddress and GetValidAddress use scope vbuy, the other address calls use scope address,
 * and location and delivery distance use cityexpress. Some DTOs are shared: reConfirmOrder and
 * getDiscountCode take ReConfirmOrderReqProxyDTO, confirmOrder and reConfirmOrder return
 * ConfirmOrderRespProxyDTO, and getAddressList and getDefaultAddress take AddressReqProxyDTO.
 */
package com.jalnelix.transaction.vap.buy;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.transaction.vap.buy.model.AddressAIReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressAIRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressDetailRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressRegionReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.AddressSortedRegionRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.BuyerSelectiveUpdateAddressRequest;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CreateOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.CreateOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.DeleteAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.DiscountCodeInfo;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoReq;
import com.jalnelix.transaction.vap.buy.model.GetBuyerRecommendInfoResp;
import com.jalnelix.transaction.vap.buy.model.LocationReq;
import com.jalnelix.transaction.vap.buy.model.LocationResp;
import com.jalnelix.transaction.vap.buy.model.NewAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.NewAddressRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ReConfirmOrderReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryReq;
import com.jalnelix.transaction.vap.buy.model.SupportDeliveryResp;
import com.jalnelix.transaction.vap.buy.model.UpdateAddressReqProxyDTO;
import com.jalnelix.transaction.vap.buy.model.ValidAddressReqProxyDTO;

import java.util.List;

/**
 * 交易购买服务
 */
public interface BuyService {
    /**
     * 创建订单
     */
    @ThorApi(name = "CreateOrder", scope = "vbuy", version = "1.0")
    void createOrder(CreateOrderReqProxyDTO param, ThorCallback<CreateOrderRespProxyDTO> callback);

    /**
     * 确认订单
     */
    @ThorApi(name = "ConfirmOrder", scope = "vbuy", version = "1.0")
    void confirmOrder(ConfirmOrderReqProxyDTO param, ThorCallback<ConfirmOrderRespProxyDTO> callback);

    /**
     * 重新确认订单
     */
    @ThorApi(name = "ReConfirmOrder", scope = "vbuy", version = "1.0")
    void reConfirmOrder(ReConfirmOrderReqProxyDTO param, ThorCallback<ConfirmOrderRespProxyDTO> callback);

    /**
     * The only call here without a request object; its callback is typed Void, so no response
     * object reaches the caller. Like the order calls it uses scope vbuy.
     */
    @ThorApi(name = "PubCheck", scope = "vbuy", version = "1.0")
    void pubCheck(ThorCallback<Void> callback);

    /**
     * 兑换优惠码
     */
    @ThorApi(name = "ExchangePromoCode", scope = "vbuy", version = "1.0")
    void getDiscountCode(ReConfirmOrderReqProxyDTO param, ThorCallback<DiscountCodeInfo> callback);

    /**
     * 更新地址
     */
    @ThorApi(name = "buyerUpdateAddress", scope = "address", version = "1.0")
    void updateAddress(UpdateAddressReqProxyDTO param, ThorCallback<Boolean> callback);

    /**
     * Overloads updateAddress: the compiler picks this version when the argument's static type is
     * BuyerSelectiveUpdateAddressRequest, sending buyerSelectiveUpdateAddress instead of
     * buyerUpdateAddress. Both use scope address and deliver a Boolean, so changing a request
     * variable's declared type quietly switches which remote API is called.
     */
    @ThorApi(name = "buyerSelectiveUpdateAddress", scope = "address", version = "1.0")
    void updateAddress(BuyerSelectiveUpdateAddressRequest param, ThorCallback<Boolean> callback);

    /**
     * 删除地址
     */
    @ThorApi(name = "buyerDeleteAddress", scope = "address", version = "1.0")
    void deleteAddress(DeleteAddressReqProxyDTO param, ThorCallback<Boolean> callback);

    /**
     * 获取地址详情
     */
    @ThorApi(name = "buyerGetAddressDetail", scope = "address", version = "1.0")
    void getAddressDetail(AddressDetailReqProxyDTO param, ThorCallback<AddressDetailRespProxyDTO> callback);

    /**
     * 新增地址
     */
    @ThorApi(name = "buyerAddAddress", scope = "address", version = "1.0")
    void newAddress(NewAddressReqProxyDTO param, ThorCallback<NewAddressRespProxyDTO> callback);

    /**
     * 下级地区列表
     */
    @ThorApi(name = "baseGetSortedSubAddress", scope = "address", version = "1.0")
    void addressRegionList(AddressRegionReqProxyDTO param, ThorCallback<AddressSortedRegionRespProxyDTO> callback);

    /**
     * 地址列表
     */
    @ThorApi(name = "buyerGetAddressList", scope = "address", version = "1.0")
    void getAddressList(AddressReqProxyDTO param, ThorCallback<List<AddressRespProxyDTO>> callback);

    /**
     * 获取默认地址
     */
    @ThorApi(name = "GetDefaultAddress", scope = "vbuy", version = "1.0")
    void getDefaultAddress(AddressReqProxyDTO param, ThorCallback<AddressRespProxyDTO> callback);

    /**
     * 获取买家推荐信息
     */
    @ThorApi(name = "getBuyerRecommendInfo", scope = "address", version = "1.0")
    void getBuyerRecommendInfo(GetBuyerRecommendInfoReq param, ThorCallback<GetBuyerRecommendInfoResp> callback);

    /**
     * 获取可用的地址
     */
    @ThorApi(name = "GetValidAddress", scope = "vbuy", version = "1.0")
    void getValidAddress(ValidAddressReqProxyDTO param, ThorCallback<AddressRespProxyDTO> callback);

    /**
     * 地址解析
     */
    @ThorApi(name = "analysisAddress", scope = "address", version = "1.0")
    void getAddressAI(AddressAIReqProxyDTO param, ThorCallback<AddressAIRespProxyDTO> callback);

    /**
     * 位置查询
     */
    @ThorApi(name = "cityexpress.location.find", scope = "cityexpress", version = "1.0")
    void getLocation(LocationReq param, ThorCallback<LocationResp> callback);

    /**
     * 配送距离
     */
    @ThorApi(name = "expressfee.template.distance", scope = "cityexpress", version = "1.0")
    void supportDelivery(SupportDeliveryReq param, ThorCallback<SupportDeliveryResp> callback);
}
