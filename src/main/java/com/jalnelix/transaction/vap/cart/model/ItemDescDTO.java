/*
 * Serializable bean with two long time values and three text fields for one item description.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ItemDescDTO implements Serializable
{

    public long futureTime;

    public long leftTime;

    public String title;

    public String desc;

    public String warnMsg;
}
