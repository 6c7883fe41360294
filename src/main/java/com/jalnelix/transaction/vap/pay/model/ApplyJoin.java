/*
 * Result of a group join: a success flag and verify, which defaults to 0.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class ApplyJoin implements Serializable {
    public boolean success;
    public int verify=0;
}
