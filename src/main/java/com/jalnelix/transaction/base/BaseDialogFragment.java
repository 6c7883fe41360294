/*
 * Base for bottom-sheet style dialog fragments: a frameless style is set at creation, and each
 * start pins the window to the bottom at full width and 76% of the screen height.
 */
package com.jalnelix.transaction.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolin.lib.utils.DeviceUtils;
import com.jalnelix.transaction.R;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NO_FRAME, R.style.lib_transaction_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // For example, a 2400 px screen gives 2400*76/100 = 1824 px.
            wl.height = DeviceUtils.getScreenHeight(getActivity())*76/100;
            window.setAttributes(wl);
        }
    }

    public void dismissDialog(){
        Dialog dialog = getDialog();
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public static void showDialog(DialogFragment dialog,Context context){
        if (!dialog.isAdded()) {
            final FragmentManager fManager = ((FragmentActivity) context).getSupportFragmentManager();
            // The class name is the tag, so a second dialog of the same class is not added while
            // one is present. The context must be a FragmentActivity, and commitAllowingStateLoss
            // lets the add go through even after state has been saved.
            if(fManager.findFragmentByTag(dialog.getClass().toString()) == null){
                FragmentTransaction ft = fManager.beginTransaction();
                ft.add(dialog, dialog.getClass().toString());
                ft.commitAllowingStateLoss();
            }
        }
    }
}
