/*
 * Place search query: keywords plus the city to search in.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class LocationReq implements Serializable {
	public String keywords;
	public String city;
}
