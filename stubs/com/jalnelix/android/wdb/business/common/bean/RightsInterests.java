// Stand-in for the host app's in-house buyer rights bean (not available here): passed through to the speed-order dialog.
package com.jalnelix.android.wdb.business.common.bean;

import java.io.Serializable;

public class RightsInterests implements Serializable {
}
