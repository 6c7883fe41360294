/*
 * Icon entry with an image url, label text and description.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class IconData implements Serializable  {
	public String url;
    public String text;
    public String desc;

}
