/*
 * One item line in an order confirmation as exchanged with the server. fastjson binds snake_case
 * JSON keys to the camelCase fields through @JSONField. Unannotated fields such as price, tips,
 * vjifen, stock, quantity and extend use their Java names. Money and count values arrive as
 * strings and must be parsed before any arithmetic. Nested lists bring in discounts, promises,
 * icons, price types and the icons drawn ahead of the name.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemOrderModel implements Serializable {
	@JSONField(name = "item_id")
	public String itemId;
	@JSONField(name = "item_name")
	public String itemName;
	@JSONField(name = "item_head_img")
	public String itemHeadImg;
	@JSONField(name = "item_sku_id")
	public String itemSkuId;
	@JSONField(name = "item_sku_title")
	public String itemSkuTitle;
	/**
	 * List price as text, shown beside the actual price in price.
	 */
	@JSONField(name = "ori_price")//原价
	public String oriPrice;
	@JSONField(name = "item_discount_desc")
	public String itemDiscountDesc;

	/**
	 * This accessor sits above the itemType field it reads; it reads and writes the same value as
	 * direct field access.
	 */
	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * Numeric item kind. The class constant CHANGE_ITEM_TYPE (1) marks a top-up item, and a
	 * missing key leaves 0.
	 */
	@JSONField(name = "item_type")
	public int itemType;

	@JSONField(name = "cross_tax_desc")
	public String crossTaxDesc;

	@JSONField(name = "tax_price")
	public String taxPrice;
	@JSONField(name = "discount_tips")
	public String discountTips;

	/**
	 * Actual unit price as a string, for example "12.50"; parse it to a decimal type before
	 * multiplying by quantity so no binary rounding creeps in.
	 */
	public String price;//实际价格
	public  String tips;
	/**
	 * Installment code passed through unchanged with the item.
	 */
	@JSONField(name = "installment_inst_code")
	public String installmentInstCode;

	public String vjifen;


	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemDiscountDesc() {
		return itemDiscountDesc;
	}

	public void setItemDiscountDesc(String itemDiscountDesc) {
		this.itemDiscountDesc = itemDiscountDesc;
	}

	public String getItemHeadImg() {
		return itemHeadImg;
	}

	public void setItemHeadImg(String itemHeadImg) {
		this.itemHeadImg = itemHeadImg;
	}

	public String getItemSkuId() {
		return itemSkuId;
	}

	public void setItemSkuId(String itemSkuId) {
		this.itemSkuId = itemSkuId;
	}

	public String getItemSkuTitle() {
		return itemSkuTitle;
	}

	public void setItemSkuTitle(String itemSkuTitle) {
		this.itemSkuTitle = itemSkuTitle;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	public void setOriPrice(String oriPrice) {
		this.oriPrice = oriPrice;
	}

	/**
	 * Kept private with public accessors, so fastjson reads and writes it as can_edit_count
	 * through the getter and setter.
	 */
	@JSONField(name = "can_edit_count")
	private String canEditCount;
	@JSONField(name = "price_type")
	public String priceType;//"0:普通定金模式;返回定金时的0;1:俩阶段定金模式",
	@JSONField(name = "available_date")
	public String availableDate;
	//活动id
	@JSONField(name = "activity_id")
	public String activityId;
    
    /**
     * Purchase limit and minimum, both as strings; a null value means the server sent no limit, so
     * guard before Integer.parseInt.
     */
    @JSONField(name = "limit_num")
    private String limitNum;
    
    @JSONField(name = "minimum_limit")
    private String minimumLimit;
    
    /**
     * Stock count as a string with no JSON rename; hideStock decides whether it may be shown.
     */
    private String stock;

    public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}

	public String getMinimumLimit() {
		return minimumLimit;
	}

	public void setMinimumLimit(String minimumLimit) {
		this.minimumLimit = minimumLimit;
	}

	public String getCanEditCount() {
		return canEditCount;
	}

	public void setCanEditCount(String canEditCount) {
		this.canEditCount = canEditCount;
	}

	/**
	 * Quantity is a long with no JSON rename, and 0 when absent. A line total is price times
	 * quantity, e.g. "3.00" × 4 = 12.00.
	 */
	public long quantity;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}



	//商品类型：0表示普通实物商品，1表示话费充值类，2表示流量充值类，3表示游戏点卡类，4表示QB充值类，5表示电影票类，6表示火车票类，7:机票票
	public static final int CHANGE_ITEM_TYPE=1;


	/**
	 * Price actually paid for this item, which may differ from price once discounts apply.
	 */
	@JSONField(name = "item_pay_price")
	public String itemPayPrice;//购买价

	/**
	 * Per-item discounts; may be null when the key is absent, so check before iterating.
	 */
	@JSONField(name = "discount_list")
	public List<ItemDiscount>discountList;



	//0-不需要验证 1-需要验证 默认为0
	@JSONField (name = "need_verify")
	public int needVerify;

	public List<ItemDiscount> getDiscountList() {
		return discountList;
	}

	public void setDiscountList(List<ItemDiscount> discountList) {
		this.discountList = discountList;
	}

	public List<Promise> getPromiseList() {
		return promiseList;
	}

	public void setPromiseList(List<Promise> promiseList) {
		this.promiseList = promiseList;
	}

	public List<ItemIcon> getIconList() {
		return iconList;
	}

	public void setIconList(List<ItemIcon> iconList) {
		this.iconList = iconList;
	}

	//添加承诺
	@JSONField(name = "promise_list")
	List<Promise> promiseList;

    /**
     * Free-text price note, private and bound through its accessor as price_desc.
     */
    @JSONField(name = "price_desc")
    private String priceDesc;

	@JSONField(name = "icon_list")
	List<ItemIcon> iconList;


    public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	/**
	 * Int flag, 0 when absent; checks against 1 decide whether the stock figure is hidden.
	 */
	@JSONField(name = "hide_stock")
	public int hideStock;

	//任务宝新字段
	public Object extend;
	/**
	 * Typed as Object, so fastjson keeps any JSON shape here; callers have to check the runtime
	 * type or re-parse before reading inner fields.
	 */
	@JSONField(name = "item_convey_info")
	Object itemConveyInfo;

	public Object getExtend() {
		return extend;
	}

	public void setExtend(Object extend) {
		this.extend = extend;
	}

	public Object getItemConveyInfo() {
		return itemConveyInfo;
	}

	public void setItemConveyInfo(Object itemConveyInfo) {
		this.itemConveyInfo = itemConveyInfo;
	}


	/**
	 * Declared as ArrayList rather than List, so fastjson fills a concrete ArrayList and callers
	 * can rely on index access.
	 */
	@JSONField(name = "price_types")
	public ArrayList<PriceType> priceTypes;

	@JSONField(name = "ahead_icon_list")
	public List<ItemNameHeadIconModel> aheadIconList;

	@JSONField(name = "item_weight_desc")
	public String itemWeightDesc;

	@JSONField(name = "item_weight_tips")
	public String itemWeightTips;

	/**
	 * Buy key: ordinary items send itemId, while group-buy items must send this value instead.
	 */
	@JSONField(name = "biz_key")
	public String bizKey;   //团购商品与普通商品的购买时使用的不同，普通商品传入的是itemId,如果是团购，传入的是bizKey

}
