// Stand-in for the host app's in-house reminder dialog answer (not available here): what the unpaid-order dialog shows.
package com.jalnelix.android.wdb.business.common.remind.response;

import java.io.Serializable;

public class RemindPayToastResp implements Serializable {
}
