// Stand-in for the host app's in-house reminder bar answer (not available here): what the unpaid-order bar shows.
package com.jalnelix.android.wdb.business.common.remind.response;

public class RemindPayBarResp {
}
