/*
 * Models one shop group in the cart: activities, cross activities, partitions, items, shop details
 * and two lists of purchase views, plus local-only flags excluded from fastjson serialization.
 * Identity depends on groupId, not shopId. equals compares groupIds, and hashCode folds only the
 * groupId hash, so equal groups always hash alike.
 */
package com.jalnelix.transaction.vap.cart.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopItemModel2 implements Serializable {
    public ArrayList<ShopPromotionModel2> acts = new ArrayList<>();

    public ArrayList<CrossAct> crossActs = new ArrayList<>();

    public List<ItemPartitionDetail> partitions;
    public List<ItemCartModel2> items;//一单中的商品

    public String shopLogo;

    public String shopUrl;

    public String shopName;

    public String shopId;

    public ResourcePos resourcePos;


    /**
     * editMode, isShopSel, isOther and canSel are all kept out of JSON output and hold only local
     * state.
     */
    @JSONField(serialize = false)
    public int editMode;


    @JSONField(serialize = false)
    public boolean isShopSel;

    @JSONField(serialize = false)
    public boolean isOther;

    @JSONField(serialize = false)
    public boolean canSel;

    public int isFx;

    /**
     * 是否展示优惠券，ama不展示，自营展示
     */
    public int isDisplayCoupon;

    /**
     * 是否展示商场 ama不展示
     */
    public int isDisplayMall;

    /**
     * ama的选购视图
     */
    public List<RefreshCartPromotionResp.ChangePurchaseView> changePurchaseViews;

    /**
     * 自营的选购视图
     */
    public List<RefreshCartPromotionResp.ChangePurchaseView> refreshChangePurchaseViews;

    public int isOverseasSupplier;//是否跨境供应商，用于买单，减法匹配

    public String overseasSupplyAddr;//跨境供应商地址

    public String groupId; // 主站定义的分组id，一个groupId代表一个计价单元（既有参与活动也有不参与活动的就可分多个groupId）

    /**
     * Returns false whenever the other object's groupId is null or empty, so an instance with an
     * empty groupId equals nothing, itself included. A null groupId on this side against a
     * non-empty one also gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ShopItemModel2) {
            ShopItemModel2 shopItemModel = (ShopItemModel2) obj;
            String shopId = shopItemModel.groupId;
            if (TextUtils.isEmpty(shopId)) {
                return false;
            }
            return shopId.equals(this.groupId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (groupId != null) {
            result = groupId.hashCode();
        }
        return getHashCode(result);
    }

    /**
     * Computes 31 + result: a groupId hash of 10 gives 41, and a null groupId gives 31.
     */
    private static int getHashCode(int result) {
        int prime = 31;
        int result1 = 1;
        result1 = prime * result1 + result;
        return result1;
    }

}
