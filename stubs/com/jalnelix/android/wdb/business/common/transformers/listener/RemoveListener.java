// Stand-in for the host app's in-house ad slot listener (not available here): told when the slot asks to be taken away.
package com.jalnelix.android.wdb.business.common.transformers.listener;

public interface RemoveListener {
    void remove();
}
