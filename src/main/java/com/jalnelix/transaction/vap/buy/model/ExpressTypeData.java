/*
 * Holds delivery-method choices for an order. A tips string sits beside a list of options, and
 * each option carries int flags for selected and can_select.
 */
package com.jalnelix.transaction.vap.buy.model;

import java.io.Serializable;
import java.util.List;

public class ExpressTypeData implements Serializable{

    /** 体积描述文字 */
    public String tips;
    public List<ExpressType> type_list;

    /**
     * An option with can_select 0 must not end up with selected set.
     */
    public static class ExpressType implements Serializable{
        /** 快递方式 */
        public int type;
        public String desc;
        /** 是否被选中，只有可用的快递方式才能被选择 */
        public int selected;
        /** 是否可用 0 不可用 1 可用 */
        public int can_select;
    }
}
