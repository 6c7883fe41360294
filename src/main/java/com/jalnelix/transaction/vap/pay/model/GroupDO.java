/*
 * Describes one group for AbstractGroup: its id, name, images, description and two counts held as
 * ints.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class GroupDO implements Serializable {

    public String id;
    public String name ;
    public String logo;
    public String background; //背景图
    public String description;
    public int groupMemberCount;
    public int groupStateCount;

}
