/*
 * Gathers constants and callback contracts shared by the cart adapters. These are a
 * source-retained ViewType annotation whose only declared constant marks the invalid-goods row, an
 * empty EditMode annotation, and the CartEventListener interface through which cart rows report
 * changes.
 */
package com.jalnelix.transaction.cart.adapter.cart;

import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.ItemPartitionDetail;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;
import com.jalnelix.transaction.vap.cart.model.ShopItemModel2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 购物车中经常使用的一些常量
 */
public class ShoppingCartConstant {
    /**
     * cell的viewType
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        /**
         * ExpireGoodsAdapter returns this value from getItemViewType for every row.
         * EmptyCartAdapter's constructor parameter is marked with this annotation, which with
         * SOURCE retention leaves no trace in compiled classes.
         */
        int EXPIRE_ITEM_STATUS = 300;//--购物车失效商品
    }

    /**
     * 购物车编辑状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditMode {
    }

    /**
     * 购物车相关的一些事件
     */
    public interface CartEventListener {
        /**
         * 购物车数量变化
         */
        void cartSkuChanged(ShopCartAdapter shopCartAdapter, ItemCartModel2 itemCartModel, ShopItemModel2 shopItemModel,
                            int position, int count);

        void cartPayChanged(QueryCartProxyRespDTO2 queryCartProxyRespModel);

        void showH5PopupWindow(String url);

        void cardDelete(ItemCartModel2 itemCartModel);

        void goToGuessLike();

        void gotoAddOnItem(ShopItemModel2 it, ItemPartitionDetail selectedAddOnItemPartitionDetail);

        /**
         * Receives the ShopCartAdapter itself, so the listener can tell which shop section is
         * meant.
         */
        void removeShop(ShopCartAdapter shopCartAdapter);

        void cardCountChanged();
    }
}
