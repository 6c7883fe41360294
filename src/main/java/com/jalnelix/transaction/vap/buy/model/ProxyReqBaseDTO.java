/*
 * Serializable request base carrying only a log id through its getter and setter.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class ProxyReqBaseDTO implements Serializable{
	String logid;
	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}
}
