/*
 * Serializable holder for one string of notice text, tips, shown for a purchase.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;

/**
 * 购买须知
 */
public class ReminderInfo implements Serializable {
    public String tips;
}
