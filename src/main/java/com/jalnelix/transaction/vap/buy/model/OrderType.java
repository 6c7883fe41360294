/*
 * One selectable order type with a default flag and a service-pay string. Both numbers are boxed
 * Integers, so a missing key stays null instead of 0; compare with equals or unbox only after a
 * null check.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderType implements Serializable {
	@JSONField(name = "order_type")
	Integer orderType;
	/**
	 * A null here means the server gave no default, which differs from 0.
	 */
	@JSONField(name = "is_default")
	Integer isDefault;
	@JSONField(name = "service_pay")
	String servicePay;

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}

	public String getServicePay() {
		return servicePay;
	}

	public void setServicePay(String servicePay) {
		this.servicePay = servicePay;
	}
}
