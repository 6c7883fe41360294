/*
 * Points message for PayQueryInfo: main and minor descriptions plus an action button with text and
 * a URL.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class PointInfo implements Serializable {
    public static class actionBtn implements Serializable {
        public String text;
        public String url;
    }

    public String mainDesc;
    public String minorDesc;
    public actionBtn actionBtn;
}
