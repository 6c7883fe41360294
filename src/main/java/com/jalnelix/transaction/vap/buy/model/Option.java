/*
 * JSON model of one discount choice. id, title, isChecked, extend and viewType have getters and
 * setters, and the rest are public fields set by the parser. Most money and time values arrive as
 * preformatted strings, and the annotations map each camelCase field to its snake_case key.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One choice of a discount group (coupon, gift card, points...): its texts as the dialog shows
 * them, whether it is chosen (isChecked 1) and, for a coupon that needs more items, where to add
 * them. isDiscountLine 1 marks the "use no discount" line. viewType is the dialog's row type and
 * is set on the device only.
 */
public class Option implements Serializable {

    String id;
    String title;
    @JSONField(name = "is_checked")
    int isChecked;
    /**
     * Untyped, so this class never looks inside it and keeps whatever structure the JSON held.
     */
    Object extend;
    /**
     * Excluded both ways, so a parsed Option always starts with viewType 0 until device code sets
     * it.
     */
    @JSONField(serialize = false, deserialize = false)
    int viewType;

    @JSONField(name = "is_discount_line")
    public int isDiscountLine;
    /**
     * An int flag like isDiscountLine, unlike needMakeup below, which is a real boolean.
     */
    @JSONField(name = "is_random")
    public int isRandom;
    /**
     * The amounts are strings, so any comparison or sum needs them parsed first.
     */
    @JSONField(name = "min_amount")
    public String minAmount;
    @JSONField(name = "max_amount")
    public String maxAmount;
    public String reduce;
    @JSONField(name = "discount_type")
    public String discountType;
    @JSONField(name = "scope_text")
    public String scopeText;
    @JSONField(name = "full_threshold")
    public String fullThreshold;
    @JSONField(name = "use_time_text")
    public String useTimeText;
    @JSONField(name = "head_price_text")
    public String headPriceText;
    @JSONField(name = "tail_price_text")
    public String tailPriceText;
    @JSONField(name = "left_price_text")
    public String leftPriceText;
    @JSONField(name = "right_price_text")
    public String rightPriceText;
    @JSONField(name = "coupon_title")
    public String couponTitle;
    @JSONField(name = "tips_text")
    public String tipsText;
    @JSONField(name = "unable_reason")
    public String unableReason;
    @JSONField(name = "jump_txt")
    public String jumpTxt;
    @JSONField(name = "jump_url")
    public String jumpUrl;
    /**
     * The only flag in this class held as a boolean instead of an int.
     */
    @JSONField(name = "need_makeup")
    public boolean needMakeup;
    @JSONField(name = "current_shop_id")
    public String currentShopId;
    @JSONField(name = "coupon_owner_id")
    public String couponOwnerId;
    @JSONField(name = "coupon_id")
    public String couponId;
    @JSONField(name = "end_time")
    public String endTime;
    /**
     * desc, reduce and balance carry no annotation, so their field names are their JSON keys.
     */
    public String desc;
    /**
     * This stays null when the JSON has no item_imgs key.
     */
    @JSONField(name = "item_imgs")
    public List<String> itemImgs;
    public String balance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public Object getExtend() {
        return extend;
    }

    public void setExtend(Object extend) {
        this.extend = extend;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
