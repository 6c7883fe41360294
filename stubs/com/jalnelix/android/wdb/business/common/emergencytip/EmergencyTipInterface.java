// Stand-in for the host app's in-house emergency tip contract (not available here): a page that can show an emergency notice.
package com.jalnelix.android.wdb.business.common.emergencytip;

import com.jalnelix.android.wdb.business.common.emergencytip.thor.response.RootEmergencyTip;

public interface EmergencyTipInterface {
    void addEmergencyTip(RootEmergencyTip.EmergencyTip2 emergencyTip2);
}
