/*
 * Serializable holder for extra payment lines: a list of key/value detail rows, each with a prefix
 * and a bottom flag, plus one description text.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;
import java.util.List;

public class AdditionPaymentInfo implements Serializable{
    public List<AdditionPaymentDetail> additionPaymentDetails;
    public String desc;
    /**
     * Public fields with no accessors, so callers set and read them directly.
     */
    public static class AdditionPaymentDetail implements Serializable{
        public String key;
        public String value;
        public String prefix;
        public boolean bottom;
    }
}
