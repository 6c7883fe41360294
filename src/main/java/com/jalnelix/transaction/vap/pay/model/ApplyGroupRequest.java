/*
 * Request for PayService.getGroupApply, naming the target by targetId.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class ApplyGroupRequest implements Serializable {
    public String targetId;
}
