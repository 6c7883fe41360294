// Stand-in for the host app's in-house WeChat info bean (not available here): a part of the pay query answer.
package com.jalnelix.android.wdb.business.common.bean;

public class WeChatInfo {
}
