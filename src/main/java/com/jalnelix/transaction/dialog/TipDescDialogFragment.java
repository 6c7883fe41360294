/*
 * Shows a centered message dialog whose text is set through setDesc before it is shown, closed by
 * its OK button. An optional "title_show" argument hides the title and centers the text with even
 * margins. The text is saved in instance state and restored when a recreated fragment has lost it.
 * onStart sizes the window to 72% of the screen width.
 */
package com.jalnelix.transaction.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolin.lib.utils.DeviceUtils;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;

public class TipDescDialogFragment extends BaseDialogFragment {

    private TextView titleTv;

    private TextView okTv;

    private TextView descTv;

    private String desc;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_transaction_tip_desc_layout,null);
        titleTv = view.findViewById(R.id.title_tv);
        okTv = view.findViewById(R.id.ok_tv);
        descTv = view.findViewById(R.id.desc_tv);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // A missing bundle or missing key both keep the title visible; only an explicit false
        // hides it.
        boolean isShowTitle = bundle == null || bundle.getBoolean("title_show",true);
        // The field lives only in memory: after recreation it is null and the saved copy is used,
        // while a value already set through setDesc takes precedence.
        if (savedInstanceState != null && desc == null) {
            desc = savedInstanceState.getString("desc");
        }

        if(!isShowTitle){
            titleTv.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams)descTv.getLayoutParams();
            // 24dp is converted to pixels for the current density and applied to all four sides of
            // the text.
            int margin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),24);
            mParams.setMargins(margin,margin,margin,margin);
            descTv.setLayoutParams(mParams);

            descTv.setGravity(Gravity.CENTER);

        }

        descTv.setText(desc);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Back presses and outside taps are turned off on the Dialog object itself; the OK handler
        // above calls dismiss.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("desc", desc);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog, and sizing is then
        // skipped.
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 1080
            // * 72 / 100 = 777 pixels.
            attributes.width = DeviceUtils.getScreenWidth(getActivity()) * 72 / 100;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }


    /**
     * Call before show; the text is applied once in onViewCreated, so a later call does not change
     * a visible dialog.
     */
    public void setDesc(String desc){
        this.desc = desc;
    }
}
