/*
 * Holds one discount or promo code offer: a description, id, title, promo code and a checked flag.
 * None of the fields use @JSONField, so the JSON keys follow the field and accessor names as
 * written, underscores included.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class DiscountCodeInfo implements Serializable{
	 /**
	  * The accessors keep the underscores (getDiscount_desc, getDiscount_id), so bean-based
	  * serializers use discount_desc and discount_id as keys.
	  */
	 String discount_desc;
	 String discount_id;
	 /**
	  * Public as well as accessible through getIsChecked, so callers may read it either way; it is
	  * 0 when the source omits it.
	  */
	 public int isChecked;
	 String title;
	 String promoCode;
	 
	public String getPromoCode() {
		return promoCode;
	}
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
	public String getDiscount_id() {
		return discount_id;
	}
	public void setDiscount_id(String discount_id) {
		this.discount_id = discount_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDiscount_desc() {
		return discount_desc;
	}
	public void setDiscount_desc(String discount_desc) {
		this.discount_desc = discount_desc;
	}
	public int getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	} 
	 
}
