/*
 * One service promise on an item: type, name, icon and description, all bound from
 * promise_-prefixed keys.
 */
package com.jalnelix.transaction.vap.buy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Promise implements Serializable{
	@JSONField(name = "promise_type")
	public String promiseType;
	@JSONField(name = "promise_name")
	public String promiseName;
	@JSONField(name = "promise_icon")
	public String promiseIcon;
	@JSONField(name = "promise_desc")
	public String promiseDesc;
}
