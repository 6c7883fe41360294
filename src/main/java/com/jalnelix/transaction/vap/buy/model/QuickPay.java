/*
 * Quick-pay entry state: int flags for expanding and showing, plus button text and tips.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class QuickPay implements Serializable{
	//0不展开
	public int is_open;
	//0不可用，1可置灰可高亮
	public int is_show;	
	public String button_name;	
	public String tips;
}
