/*
 * Serializable record of one comment entry: author, text, time, nickname, avatar, tag and jump URL
 * as strings, plus a list of picture strings.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class CartExperience implements Serializable {
    public String id;
    public String authorId;
    public String type;
    public String feedId;
    public String spoor;
    public String commentContent;
    public String commentTime;
    public String userNick;
    public String userHeadImg;
    public List<String> pics;
    public String tagText;
    public String adsk;
    public String jumpUrl;

}
