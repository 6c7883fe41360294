/*
 * Reply to saving an address; id is a boxed Long and stays null when absent.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class NewAddressRespProxyDTO implements Serializable{
	public Long id;
}
