// Stand-in for the host app's in-house alert dialog (not available here): a dialog with title, body and a left and a main button that call their listeners.
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog {
    private boolean showTitle = true;
    private boolean showLeftButton = true;
    private boolean canQuitClickOut;
    private String titleText;
    private String bodyText;
    private String leftButtonText;
    private String commonButtonText;
    private int bodyTextColor = 0xFF333333;
    private int leftButtonTextColor = 0xFF666666;
    private int commonButtonTextColor = 0xFFFF1F50;
    private int bodyGravity = Gravity.CENTER;
    private View.OnClickListener leftBtnListener;
    private View.OnClickListener commonListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public CommonDialog isShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public CommonDialog isShowLeftButton(boolean showLeftButton) {
        this.showLeftButton = showLeftButton;
        return this;
    }

    public CommonDialog setCanQuitClickOut(boolean canQuitClickOut) {
        this.canQuitClickOut = canQuitClickOut;
        return this;
    }

    public CommonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonDialog setBodyText(String bodyText) {
        this.bodyText = bodyText;
        return this;
    }

    public CommonDialog setBodyTextColor(Context context, int color) {
        this.bodyTextColor = color;
        return this;
    }

    public CommonDialog setBodyGravity(int gravity) {
        this.bodyGravity = gravity;
        return this;
    }

    public CommonDialog setLeftButtonText(String text) {
        this.leftButtonText = text;
        return this;
    }

    public CommonDialog setLeftButtonTextColor(int color) {
        this.leftButtonTextColor = color;
        return this;
    }

    public CommonDialog setLeftBtnListener(View.OnClickListener listener) {
        this.leftBtnListener = listener;
        return this;
    }

    public CommonDialog setCommonButtonText(String text) {
        this.commonButtonText = text;
        return this;
    }

    public CommonDialog setCommonButtonTextById(Context context, int stringId) {
        this.commonButtonText = context.getString(stringId);
        return this;
    }

    public CommonDialog setCommonButtonTextColor(int color) {
        this.commonButtonTextColor = color;
        return this;
    }

    public CommonDialog setCommonListener(View.OnClickListener listener) {
        this.commonListener = listener;
        return this;
    }

    /**
     * An empty title or left-button text hides that part, as does its isShow flag. The left
     * button closes the dialog and then calls its listener; the main button calls its listener
     * and then closes the dialog.
     */
    public void showDialog(Context context) {
        if (context == null) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);
        int pad = (int) (20 * density);

        if (showTitle && !TextUtils.isEmpty(titleText)) {
            TextView title = text(context, titleText, 17, 0xFF222222, Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView body = text(context, bodyText, 15, bodyTextColor, bodyGravity);
        body.setPadding(pad, pad, pad, pad);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        if (showLeftButton && !TextUtils.isEmpty(leftButtonText)) {
            TextView left = text(context, leftButtonText, 16, leftButtonTextColor, Gravity.CENTER);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (leftBtnListener != null) {
                        leftBtnListener.onClick(v);
                    }
                }
            });
            buttons.addView(left, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            View divider = new View(context);
            divider.setBackgroundColor(0xFFE5E5E5);
            buttons.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density), buttonHeight));
        }
        TextView common = text(context, commonButtonText, 16, commonButtonTextColor, Gravity.CENTER);
        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonListener != null) {
                    commonListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        buttons.addView(common, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canQuitClickOut);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.76),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static TextView text(Context context, String value, int sp, int color, int gravity) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(gravity);
        return view;
    }
}
