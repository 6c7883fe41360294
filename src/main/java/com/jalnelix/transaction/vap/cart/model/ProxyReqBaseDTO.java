/*
 * Serializable base holding one package-private log id, read and written through a plain getter
 * and setter.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ProxyReqBaseDTO implements Serializable {

    String logid;

    public String getLogid()
    {
        return logid;
    }

    public void setLogid(String logid)
    {
        this.logid = logid;
    }
}
