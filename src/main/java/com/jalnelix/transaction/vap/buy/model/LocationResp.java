/*
 * Place search reply holding the matched tips, or null when none were sent.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationResp implements Serializable {
	public ArrayList<LocationTip> tips;
}
