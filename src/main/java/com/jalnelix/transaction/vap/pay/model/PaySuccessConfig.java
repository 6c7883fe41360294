/*
 * Configures a pay-success display: a URL, a show type, a banner image and a ModuleInfo with an
 * icon, titles and button text.
 */
package com.jalnelix.transaction.vap.pay.model;

import java.io.Serializable;

public class PaySuccessConfig implements Serializable {

    public static class ModuleInfo implements Serializable {
        public String icon;
        public String title;
        public String sub_title;
        public String button_desc;
    }

    public String url;
    public String show_type;
    public String banner_image;
    public PaySuccessConfig.ModuleInfo module_info;

}
