/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ProxyBaseDTO implements Serializable {
}
