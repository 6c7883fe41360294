/*
 * One place suggestion; location is kept as a single string, not split into numbers.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class LocationTip implements Serializable {
	public String name;
	public String address;
	public String district;
	public String location;
}
