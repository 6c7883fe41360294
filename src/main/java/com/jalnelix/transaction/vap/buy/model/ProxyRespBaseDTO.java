/*
 * Serializable base type for replies, with no fields of its own.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class ProxyRespBaseDTO implements Serializable {
}
