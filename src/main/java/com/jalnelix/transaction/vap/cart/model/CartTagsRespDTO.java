/*
 * Tab list returned by getCartTags; each tab has a key, a name, a selected flag and a count.
 */
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class CartTagsRespDTO implements Serializable {
    public List<CartTab> cartTabList;

    public static class CartTab implements Serializable {
        public String tabKey;
        public String tabName;
        public boolean selected;
        public int tabNum;
    }
}
