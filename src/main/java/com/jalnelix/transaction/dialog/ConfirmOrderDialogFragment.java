/*
 * Shows a centered confirmation dialog with a ReminderInfo's tips text and confirm and cancel
 * buttons. show() sets the reminder and both listeners on the fresh instance before handing it to
 * BaseDialogFragment.showDialog. The data lives in fields rather than in the arguments.
 * onViewCreated dismisses at once when no reminder was set. onStart makes the dialog
 * non-cancelable, so only the two buttons close it. Each button runs its listener, if there is
 * one, and then dismisses.
 */
package com.jalnelix.transaction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.vap.buy.model.ReminderInfo;

public class ConfirmOrderDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * Set through setReminderInfo before the view is created. onViewCreated dismisses the dialog
     * if it is still null.
     */
    private ReminderInfo reminderInfo;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.lib_transaction_dialog_confirm_order, null);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        confirmView = view.findViewById(R.id.tv_confirm);
        cancelView = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (reminderInfo == null) {
            dismissDialog();
            return;
        }
        descView.setText(reminderInfo.tips);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismissDialog and receives the clicked view. A null listener
        // still dismisses.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismissDialog();
        } else if (id == R.id.tv_confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dismissDialog();
        }
    }

    public void setReminderInfo(ReminderInfo reminderInfo) {
        this.reminderInfo = reminderInfo;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public static void show(Context context, ReminderInfo reminderInfo, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        ConfirmOrderDialogFragment fragment = new ConfirmOrderDialogFragment();
        fragment.setReminderInfo(reminderInfo);
        fragment.setConfirmListener(confirmListener);
        fragment.setCancelListener(cancelListener);
        BaseDialogFragment.showDialog(fragment, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // -2 is WRAP_CONTENT, so the window takes the size of the layout.
            params.width = -2;
            params.height = -2;
            window.setAttributes(params);
            // With both flags off, the back key and touches outside the window do not close the
            // dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
