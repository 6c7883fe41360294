/*
 * Serializable base type with no fields of its own.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

public class ProxyBaseDTO implements Serializable{
}
