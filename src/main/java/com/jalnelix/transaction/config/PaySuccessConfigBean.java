/*
 * Holds serializable configuration data as public fields: a list of images and a list of text
 * items, each with a jump URL and id, plus an optional installment entry and an alert flag.
 * Callers read and write the fields directly, with no accessors or checks.
 */
package com.jalnelix.transaction.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaySuccessConfigBean implements Serializable {

    /**
     * Both lists start empty rather than null, so they can be iterated at once unless something
     * assigns null.
     */
    public List<Img> imgs = new ArrayList<>();
    public List<Item> items = new ArrayList<>();
    /**
     * Null until assigned. InstallmentBean is an inner, non-static class, so each instance belongs
     * to an enclosing PaySuccessConfigBean.
     */
    public InstallmentBean installment;
    public boolean showAlert;//是否启弹框
    public class InstallmentBean implements Serializable{ //分期购
        public String name;
        public String url;
    }

    public static final class Img implements Serializable{
        public String imgUrl;
        public String jumpUrl;
        public String id;

        @Override
        public String toString() {
            // Prints the three fields in order, and a null field prints as null.
            return "Img{" +
                    "imgUrl='" + imgUrl + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    public static final class Item implements Serializable{
        public String title;
        public String jumpUrl;
        public String id;

        @Override
        public String toString() {
            return "Item{" +
                    "title='" + title + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}
