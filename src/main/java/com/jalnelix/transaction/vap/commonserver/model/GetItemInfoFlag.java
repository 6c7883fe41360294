/*
 * Two boolean switches carried in GetItemInfoResp.flag; both start false until set.
 */
package com.jalnelix.transaction.vap.commonserver.model;

import java.io.Serializable;

/**
 * Biz请求getItemInfo flag 结构
 */
public class GetItemInfoFlag implements Serializable {
    public boolean isSupportWdInstalment;
    public boolean isAppOnlyForWdPoint;
}
