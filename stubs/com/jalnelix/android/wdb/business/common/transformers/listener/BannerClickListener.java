// Stand-in for the host app's in-house ad banner listener (not available here): told when the banner is tapped.
package com.jalnelix.android.wdb.business.common.transformers.listener;

public interface BannerClickListener {
    void onClick();
}
