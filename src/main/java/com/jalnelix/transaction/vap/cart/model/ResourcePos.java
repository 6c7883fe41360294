/*
 * Serializable resource slot with desc, color, text, url and actionType fields; equality and
 * hashing depend on desc alone.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class ResourcePos implements Serializable {
    public String desc;

    public String color;

    /*
     信息节点文案
     info 为 shop的资源位
     */
    public String text;

    /**
     * 链接
     */
    public String url;

    /**
     * actionType 1:代表排序； 2:代表跳落地页
     */
    public int actionType;

    public ResourcePos() {
    }

    public ResourcePos(String desc) {
        this.desc = desc;
    }

    /**
     * Positions with the same desc are equal even when their text, url or color differ. As a
     * result, a desc-only instance built by the one-argument constructor equals any full instance
     * with that desc.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePos resourcePos = (ResourcePos) o;

        return desc != null ? desc.equals(resourcePos.desc) : resourcePos.desc == null;
    }

    @Override
    public int hashCode() {
        return desc != null ? desc.hashCode() : 0;
    }
}
