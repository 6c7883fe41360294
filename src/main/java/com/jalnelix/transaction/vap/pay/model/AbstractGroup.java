/*
 * Pairs a group's info with its member list, where each member holds only a logo.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;
import java.util.List;

public class AbstractGroup implements Serializable {

    public GroupDO groupInfo;
    public List<GroupMemberInfo> members;

}
