/*
 * Response bean carrying one boxed Long count, which is null until set.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ListCartNumProxyRespDTO implements Serializable
{
    public Long count;
}
