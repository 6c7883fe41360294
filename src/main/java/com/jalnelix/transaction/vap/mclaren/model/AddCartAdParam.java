/*
 * Public fields describing a cart ad click, passed as the argument of
 * MclarenService.searchCartCpcDeduct.
 */
package com.jalnelix.transaction.vap.mclaren.model;

import java.io.Serializable;

public class AddCartAdParam implements Serializable {
    public String adsk;
    public String biz;
    public String action;
    public String targetId;
    public String targetType;
    public String shopId;
}
