/*
 * Shows a dialog that lists a CustomInfo's choices and reports the user's picks. The caller must
 * put a CustomInfo into the arguments under CHOICE_INFO_KEY and may register an OnChoiceListener.
 * onCreateView inflates the views and makes a tap on the root view dismiss. onViewCreated builds a
 * ChoiceAdapter from choiceList and choiceType and labels the dialog as single or multiple choice.
 * Confirm passes adapter.getChoices() to the listener and then dismisses.
 */
package com.jalnelix.transaction.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogFragment;
import com.jalnelix.transaction.order.adapter.ChoiceAdapter;
import com.jalnelix.transaction.vap.buy.model.CustomInfo;

import java.util.List;

public class ChoiceDialogFragment extends BaseDialogFragment implements View.OnClickListener{


    private VIcon closeIcon;
    private TextView confirmButton;
    private RecyclerView contentRecycler;
    private TextView choiceTypeView;
    private TextView titleView;
    private View rootView;

    private ChoiceAdapter adapter;

    private OnChoiceListener choiceListener;

    /**
     * This is the argument key the caller must use for the CustomInfo. It is static but not final,
     * so it can be reassigned.
     */
    public static String CHOICE_INFO_KEY = "choice_info";

    private CustomInfo customInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.lib_transaction_dialog_time_select, null);
        closeIcon = view.findViewById(R.id.close_btn);
        closeIcon.setIconData("&#xe738;");
        confirmButton = view.findViewById(R.id.confirm_btn);
        contentRecycler = view.findViewById(R.id.content_rcy);
        choiceTypeView = view.findViewById(R.id.choice_type_tv);
        titleView = view.findViewById(R.id.title_tv);
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rootView = view.findViewById(R.id.root_view);
        // Taps that reach the root view close the dialog. Child views that handle their own clicks
        // keep them.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // There is no null check here, so the CustomInfo argument must be present.
        customInfo = (CustomInfo) getArguments().getSerializable(CHOICE_INFO_KEY);
        adapter = new ChoiceAdapter(customInfo.choiceList, customInfo.choiceType);
        contentRecycler.setAdapter(adapter);
        titleView.setText(customInfo.name);
        // choiceType is tested for null before it is compared with 1. Only the value 1 shows the
        // single-choice label, and null or any other value shows the multi-choice one.
        if (customInfo.choiceType != null && customInfo.choiceType == 1) {
            choiceTypeView.setText("仅可单选");
        } else {
            choiceTypeView.setText("可多选");
        }
        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_btn) {
            dismissDialog();
        } else if (id == R.id.confirm_btn) {
            // The listener is optional. Confirm dismisses whether or not a listener is set.
            if (choiceListener != null) {
                choiceListener.onChoiceSelected(adapter.getChoices());
            }
            dismissDialog();
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.choiceListener = listener;
    }

    /**
     * Called once on confirm, with whatever the adapter's getChoices() returns at that moment.
     */
    public interface OnChoiceListener {
        void onChoiceSelected(List<CustomInfo.Choice> choices);
    }
}
