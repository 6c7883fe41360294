// Stand-in for the host app's in-house unpaid-order reminder (not available here): the reminder server is not rebuilt, so there is never anything to remind of.
package com.jalnelix.android.wdb.business.common.remind;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.business.common.remind.response.RemindPayBarResp;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayToastResp;

public class RemindManager {
    public static final RemindManager INSTANCE = new RemindManager();

    /**
     * Whether a reminder dialog is due on the page: the listener hears "no", on the main thread.
     */
    public void requestRemindData(FragmentActivity activity, String source, final RequestRemindDialogListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDialogShow(false, null);
            }
        });
    }

    /**
     * Asks for the reminder bar: with no unpaid order there is no bar, and the listener hears
     * nothing.
     */
    public void requestRemindBarData(FragmentActivity activity, RemindBarDataListener listener) {
    }

    public interface RemindBarDataListener {
        void getRemindBar(RemindPayBarResp remindPayBarResp);
    }

    public interface RequestRemindDialogListener {
        void onDialogShow(boolean canShow, RemindPayToastResp remindPayToastResp);
    }
}
