/*
 * Request to save a new buyer address, extending TransactionBaseRequest. Region levels are int
 * codes sent under the short keys province, city, area and town. Street, area code and house
 * number are renamed strings. The other fields keep their Java names as keys. Coordinates are
 * public strings with setters only, while every other field is package-private with a getter and
 * setter.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnelix.transaction.vap.TransactionBaseRequest;

public class NewAddressReqProxyDTO extends TransactionBaseRequest {
	/**
	 * Int flag rather than boolean, so the server gets a number such as 0 or 1.
	 */
	int isDefault;
	String buyerName;
	String buyerPhone;
	/**
	 * Province, city, area and town are numeric region codes; an unset level is sent as 0, since
	 * ints have no null.
	 */
	@JSONField(name="province")
	int buyerProvince;
	@JSONField(name="city")
	int buyerCity;
	@JSONField(name="area")
	int buyerArea;
	@JSONField(name="town")
	int buyerTown;
	@JSONField(name="street")
	String buyerStreet;
	/**
	 * Phone area code goes out under the key countryCode, not phoneAreaCode.
	 */
	@JSONField(name="countryCode")
	String phoneAreaCode;
	/**
	 * Coordinates are strings, so the six-decimal precision is kept exactly as formatted by the
	 * caller, e.g. "116.397128"; they have setters but no getters, so fastjson reads the public
	 * fields directly.
	 */
	public String longitude; //经度，精确到小数点后六位
	public String latitude; //纬度，精确到小数点后六位
	/**
	 * House number is sent separately from the street under house_num.
	 */
	@JSONField(name = "house_num")
	String houseNum;       //门牌号

	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}
	public String getBuyerPhone() {
		return buyerPhone;
	}
	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}
	public int getBuyerProvince() {
		return buyerProvince;
	}
	public void setBuyerProvince(int buyerProvince) {
		this.buyerProvince = buyerProvince;
	}
	public int getBuyerCity() {
		return buyerCity;
	}
	public void setBuyerCity(int buyerCity) {
		this.buyerCity = buyerCity;
	}
	public int getBuyerArea() {
		return buyerArea;
	}
	public void setBuyerArea(int buyerArea) {
		this.buyerArea = buyerArea;
	}
	public int getBuyerTown() {
		return buyerTown;
	}
	public void setBuyerTown(int buyerTown) {
		this.buyerTown = buyerTown;
	}
	public String getBuyerStreet() {
		return buyerStreet;
	}
	public void setBuyerStreet(String buyerStreet) {
		this.buyerStreet = buyerStreet;
	}
	public String getPhoneAreaCode() {
		return phoneAreaCode;
	}
	public void setPhoneAreaCode(String phoneAreaCode) {
		this.phoneAreaCode = phoneAreaCode;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}
}
