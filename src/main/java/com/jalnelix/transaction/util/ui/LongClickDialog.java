/*
 * Two-action dialog for a long press, offering find similar and delete. Each button calls the
 * optional listener and then dismisses. show lightens the background dim to 0.25 before showing,
 * and the dismiss listener sets the same window's dim back to 1.0. The find-similar button can be
 * hidden before showing.
 */
package com.jalnelix.transaction.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnelix.transaction.R;

public class LongClickDialog extends Dialog {

    private OnDialogActionListener mListener;

    TextView find_similar_button;
    TextView delete_button;
    View divideLine;

    public LongClickDialog(Context context) {
        super(context);
        setContentView(R.layout.lib_transaction_long_click_dialog);
        find_similar_button = (TextView) findViewById(R.id.find_similar_button);
        delete_button = (TextView) findViewById(R.id.delete_button);
        divideLine = findViewById(R.id.divide_line);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Undoes the 0.25 dim set in show by writing 1.0 back to the window when the dialog
        // closes, whether by button, back press or outside touch.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Window window = LongClickDialog.this.getWindow();
                if (window != null) {
                    final WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.dimAmount = 1.0f;
                    window.setAttributes(layoutParams);
                }
            }
        });
        find_similar_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; with no listener set, the buttons only close
                // the dialog.
                if (mListener != null) {
                    mListener.onFindSimilarClick(v);
                }
                dismiss();
            }
        });
        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Only the button is hidden; divideLine keeps its visibility.
     */
    public void hideFindSimilarButton(){
        find_similar_button.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // When getWindow returns null, the dialog is not shown at all.
        Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.25f;
            window.setAttributes(layoutParams);
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Guarded so that calling dismiss on a dialog that is not showing does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void setListener(OnDialogActionListener listener) {
        mListener = listener;
    }

    public interface OnDialogActionListener {
        void onFindSimilarClick(View clickView);

        void onDeleteClick(View clickView);
    }
}
