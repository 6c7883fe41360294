// Stand-in for the host app's in-house emergency tip answer (not available here): the notice text and its link.
package com.jalnelix.android.wdb.business.common.emergencytip.thor.response;

public class RootEmergencyTip {

    public static class EmergencyTip2 {
        public String renderTitle;
        public String redirectUrl;
    }
}
