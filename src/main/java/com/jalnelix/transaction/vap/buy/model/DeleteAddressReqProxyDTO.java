/*
 * Request to delete a saved buyer address, built on TransactionBaseRequest. Only the address id is
 * renamed, to buyer_address_id. wduss, buyerId and logid keep their Java names as JSON keys, and
 * each field has a plain getter and setter.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

import java.io.Serializable;

public class DeleteAddressReqProxyDTO extends TransactionBaseRequest implements Serializable{
	/**
	 * Names the address to delete; a null or blank value leaves the server nothing to act on.
	 */
	@JSONField(name = "buyer_address_id")
	String buyerAddressId;
	String wduss;
	String buyerId;
	String logid;
	public String getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public String getWduss() {
		return wduss;
	}
	public void setWduss(String wduss) {
		this.wduss = wduss;
	}
	public String getBuyerAddressId() {
		return buyerAddressId;
	}
	public void setBuyerAddressId(String buyerAddressId) {
		this.buyerAddressId = buyerAddressId;
	}
	public String getLogid() {
		return logid;
	}
	public void setLogid(String logid) {
		this.logid = logid;
	}
	
}
