/*
 * Cart query response holding shops, invalid items, other shops, purchase blocks, recommendation
 * data and header texts. showPro and recommendItemList are excluded from fastjson serialization,
 * so they carry only local state, and showPro starts as true.
 */
package com.jalnelix.transaction.vap.cart.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.transaction.vap.njord.GetRecommendByServiceResponse;

import java.io.Serializable;
import java.util.List;

public class QueryCartProxyRespDTO2  implements Serializable
{
    public int reduceItemsNum;

    public String topTip;

    public String cashCouponPage;

    public List<ShopItemModel2> shops;

    public List<ItemCartModel2> invalidItems;
    
    public OtherShops otherShops;

    public List<PurchaseItem> purchaseItems;

    @JSONField(serialize = false)
    public boolean showPro = true;//是否展示推荐位

    @JSONField(serialize = false)
    public List<RecommendItemModel> recommendItemList;

    public List<GetRecommendByServiceResponse.ItemInfo> itemInfoList;

}
