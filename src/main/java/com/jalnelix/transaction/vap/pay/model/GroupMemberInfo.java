/*
 * One group member, carrying only the member's logo.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class GroupMemberInfo implements Serializable {

    public String memberLogo;

}
