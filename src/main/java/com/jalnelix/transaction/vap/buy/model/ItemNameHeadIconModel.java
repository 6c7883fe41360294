/*
 * Icon drawn ahead of an item name: url, label text and description.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class ItemNameHeadIconModel implements Serializable {
	public String url;
	public String text;
	public String desc;
		
}
