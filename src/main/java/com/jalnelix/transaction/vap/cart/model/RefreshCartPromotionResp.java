package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of a promotion refresh. The 非空 and 可空 notes mark which fields the server promises to
 * fill; parsing does not enforce them.
 */
public class RefreshCartPromotionResp implements Serializable {

    public String settlementTitle;                   // 非空
    public String settlementDesc;                    // 可空
    public String settlementButtonText;              // 非空
    public CartSettlementDetail cartSettlementDetail;// 非空

    public CrossAct crossAct;

    public boolean isNeedRefresh;                    // 非空   是否需要再次调用 refreshCartPromotion 接口才能再次发起结算

    public List<RefreshShopPromotion> refreshShopPromotions; // 非空


    /**
     * 结算box - 结算信息
     */
    public static class CartSettlementDetail implements Serializable {
        public List<CartSettlementPromotionView> cartSettlementPromotionViews; // 非空
        public String promotionPrice;
        public String totalPoint;
        public String totalPrice;
        public String totalDiscountFee;
        public List<UnFetchedCoupon> unfetchedCoupons;
    }

    /**
     * 结算box_个体
     */
    public static class CartSettlementPromotionView implements Serializable {
        public String name;
        public String discountFee;
        public int type;  // 1、商品总价 2、商品优惠 3、大优惠券 4、小优惠券 5、满赠 6、买券送券 7、运费险
    }


    /**
     * 根据促销提交刷新出来的结果
     */
    public static class RefreshShopPromotion implements Serializable {
        /**
         * shopActs starts as an empty list, so it is non-null unless the payload holds an explicit
         * null.
         */
        public String groupId;

        // 非空 商品优惠
        public List<ItemPromotion> itemPromotions;

        // 可空 店铺优惠
        public ArrayList<ShopPromotionModel2> shopActs = new ArrayList<>();

        // 非空 商品状态文案
        public List<PartitionItem> partitionItems;

        // 非空 刷新的派凑单活动，即使没有活动，前端也要展现引导消费的头
        public List<PartitionActsHolder> partitionActs;

        // 非空 选购视图 dialog 对象
        public List<ChangePurchaseView> changePurchaseViews;

        /**
         * Primitive, so an absent value reads as false.
         */
        public boolean showCoupon;
    }

    /**
     * 选购视图
     */
    public static class ChangePurchaseView implements Serializable {
        /**
         * canSelect is an int flag of 0 or 1, not a boolean.
         */
        public int canSelect;                        // 非空  是否可派凑单 [0不可选，1可选]

        public String canNotSelectMsg;               // 可空  当 canSelect 不可选时，面向用户的提示（前端无需关注，直接灰态且禁点即可）

        /**
         * The defaults differ. The button shows by default, while the selected label and the
         * divide line stay hidden unless the payload says otherwise.
         */
        public boolean isChangePurchaseViewShow = true; // 非空  派凑单按钮是否展示
        public List<SelectableItem> selectableItems; // 非空  可以进行派凑选择的商品项列表

        public boolean isSelectedItemShow = false;   // 非空   是否展示最后的凑单标签
        public List<SelectedItem> selectedItems;     // 可空   已选商品将
        public ActButton actButton;                  // 可空   已选商品的移除或者按钮

        public boolean showDivideLine = false;              // 非空    是否展示那条分割线

        // 可空 选购接口透传参数_凑单选择
        public String actId;

        // 可空 选购接口透传参数_标签 : String
        public String actLabel;

        // 可空 选购接口透传参数_提示语
        public String actText;
    }

    /**
     * 凑单里可以选择的商品，关联着 actItems，需要对 actItem 进行匹配
     */
    public static class SelectableItem implements Serializable{

        // 可空 _图片
        public String picture;

        // 可空 _skuId
        public String skuId;

        // 可空 _商品名称
        public String name;

        // 可空 _标签
        public String tag;

        // 可空 _商品价
        public String price;

        // 可空 _商品原价
        public String oriPrice;

        /**
         * Primitive, so an absent value reads as 0, which means no sku.
         */
        public int hasSku;               // 非空  0:无sku, 1:有sku

        public String itemId;

        public boolean isSelected;     // 只是前端用来辅助对象，服务端不需要关注
    }

    /**
     * 凑单里选中的商品将
     */
    public static class SelectedItem implements Serializable {

        // 可空 SKU values
        public String spec;

        // 可空 数量
        public Integer quantity;

        // 可空 skuId
        public String skuId;

        // 可空 图片
        public String picture;

        // 可空 标签
        public String label;

        // 可空 名称
        public String name;

        // 可空 价格
        public String price;

        // 可空 原价
        public String oriPrice;

        // 可空 cartId
        public String id;

        // 可空 itemId
        public String itemId;

        // 可空 actId
        public String activityId;

        /**
         * type is primitive and reads as 0 when absent. quantity above is boxed and stays null.
         */
        public int type;               // 类型
    }

    // 活动的删除和添加文案的展示
    public static class ActButton implements Serializable {
        public String content; // 可空，显示的文本
        public String url;     // 可空，发起的目标地址
    }

    /**
     * ========================= 活动相关品 =========================
     */
    public static class ItemPromotion implements Serializable {
        public String itemId;
        public String skuId;
        public String promotionDesc;
    }

    /**
     * Per-partition item status texts, keyed by itemId and skuId.
     */
    public static class PartitionItem implements Serializable{
        public String partitionId;
        public List<Item> itemList;
    }

    public static class Item implements Serializable {
        public String tips;
        public String skuId;
        public String itemId;
    }

    /**
     * Pairs a partition id with its activity and a check state.
     */
    public static class PartitionActsHolder implements Serializable {
        public String partitionId;
        public boolean isCheck;
        public PartitionAct partitionAct;
    }

}
