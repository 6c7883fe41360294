/*
 * Icon attached to an item: image url, label text and a description string.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class ItemIcon implements Serializable {

	public String url;
	public String text;
	public String desc;
}
