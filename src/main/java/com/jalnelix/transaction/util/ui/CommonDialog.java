/*
 * Builds a confirm dialog through a setter chain that stores title, body, button texts and flags
 * in a private Bundle. showDialog does one of two things with it. For a FragmentActivity, it
 * attaches the Bundle as arguments and shows this DialogFragment; onCreate then copies the
 * arguments into fields, onCreateView inflates the layout and applies them in drawDialog, and
 * onStart sizes the window. For any other context, it builds a plain AlertDialog straight from the
 * same Bundle. Listeners and body gravity are kept in fields rather than in the Bundle.
 */
package com.jalnelix.transaction.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnelix.transaction.R;

public class CommonDialog extends DialogFragment {

    /**
     * Fixed tag that lets showDialog find and remove an earlier instance before showing a new one.
     */
    private final static String WD_COMMON_DIALOG_TAG
            = "commonDialog";
    //dialog内容定义的字段
    private final static String TITLE = "title";
    private final static String COMMONBUTTON = "rightbutton";
    private final static String LEFTBUTTON = "leftbutton";
    private final static String ISSHOWTITILE = "isShowTitle";
    private final static String ISSHOWTLEFTBUTTON = "isShowLeftButton";
    private final static String BODY = "body";
    private final static String OUTCLICKCANQUIT = "canquit"; // 区域外点击是否收起dialog


    private TextView title, leftButton, commonButton;
    private TextView body;
    private boolean isShowTitle;
    private boolean isShowButton;
    private String titleEntity;
    private CharSequence bodyEntity;
    private String leftEntity;
    private String commonEntity;
    private boolean canQuit;
    private View line;
    /**
     * mBundle holds the arguments read in onCreate, while bundle below is the store the setters
     * write to before showing.
     */
    private Bundle mBundle;
    private View.OnClickListener commonListener;

    /**
     * Becomes the fragment's arguments in showDialog and is read directly by createSpecialDialog.
     */
    private Bundle bundle = new Bundle();
    /**
     * Only the instance this is set on keeps it, because it never goes into the Bundle.
     */
    int gravityBody = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL; // 内容位置


    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when setArguments was never called. The flags then stay false,
        // which hides the title and left button in drawDialog, and the null texts pass the
        // empty-string check there.
        mBundle = getArguments();
        if (mBundle != null) {
            canQuit = mBundle.getBoolean(OUTCLICKCANQUIT, false);
            // With arguments, the title and left button are shown unless turned off, and an
            // outside touch closes the dialog only when that was enabled.
            isShowTitle = mBundle.getBoolean(ISSHOWTITILE, true);
            isShowButton = mBundle.getBoolean(ISSHOWTLEFTBUTTON, true);
            titleEntity = mBundle.getString(TITLE, "");
            bodyEntity = mBundle.getCharSequence(BODY, "");
            commonEntity = mBundle.getString(COMMONBUTTON, "");
            leftEntity = mBundle.getString(LEFTBUTTON, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 重新设置dialog的布局
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestWindowFeature has to run before the dialog gets its content, so it is done
            // here before the view is returned.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(canQuit);
        }

        // 填装视图
        View v = inflater.inflate(R.layout.lib_transaction_common_dialog, container);
        title = (TextView) v.findViewById(R.id.title);
        leftButton = (TextView) v.findViewById(R.id.left_button);
        commonButton = (TextView) v.findViewById(R.id.common_button);
        body = (TextView) v.findViewById(R.id.body);
        line = v.findViewById(R.id.middie_line);

        drawDialog();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 76% of the screen width and height wraps the content; for example, a 1080
            // px screen gives (int) 820.8 = 820 px.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.76), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void drawDialog() {
        // Visibility is only ever set to GONE in this method, never back to VISIBLE.
        body.setGravity(gravityBody);
        // shield title
        if ("".equals(titleEntity) || !isShowTitle) {
            title.setVisibility(View.GONE);
        }

        // shield left button
        if ("".equals(leftEntity) || !isShowButton) {
            leftButton.setVisibility(View.GONE);
            // The divider is hidden together with the left button, so a lone common button has no
            // line beside it.
            line.setVisibility(View.GONE);
        }

        // common和body不能为空
        if ("".equals(commonEntity) || "".equals(bodyEntity))
            throw new RuntimeException("body or common can not empty");

        // set content
        title.setText(titleEntity);
        // The RuntimeException above is thrown during onCreateView, that is, while the dialog is
        // being shown. createSpecialDialog makes no such check.
        formatBody(bodyEntity);
        commonButton.setText(commonEntity);
        leftButton.setText(leftEntity);

        // button listener
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button dismisses before calling its listener, while the common button
                // calls its listener first and dismisses afterwards.
                dismiss();
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick(v);
                }
            }
        });
        commonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonListener != null)
                    commonListener.onClick(v);
                setDialogDismiss();
            }
        });
    }

    private void formatBody(CharSequence content) {
        body.setText(content);
        // The post runs after layout, when getLineCount is known; before layout it would report 0.
        // Gravity is applied again only for text of at most one line.
        body.post(new Runnable() {
            @Override
            public void run() {
                if (body.getLineCount() <= 1) {
                    body.setGravity(gravityBody);
                }
            }
        });
    }

    /**
     * Applied only in the fragment path; createSpecialDialog never sets body gravity.
     */
    public CommonDialog setBodyGravity(int gravity) {
        this.gravityBody = gravity;
        return this;
    }

    public CommonDialog setCanQuitClickOut(boolean flag) {
        // Each setter writes to the pending Bundle and returns this for chaining, so values take
        // effect only when showDialog runs.
        bundle.putBoolean(OUTCLICKCANQUIT, flag);
        return this;
    }

    public CommonDialog isShowTitle(boolean isShowTitle) {
        bundle.putBoolean(ISSHOWTITILE, isShowTitle);
        return this;
    }

    public CommonDialog isShowLeftButton(boolean isShowLeftButton) {
        bundle.putBoolean(ISSHOWTLEFTBUTTON, isShowLeftButton);
        return this;
    }

    public CommonDialog setTitleText(String title) {
        bundle.putString(TITLE, title);
        return this;
    }

    public CommonDialog setTitleTextById(Context context, @StringRes int title) {
        // The string is resolved at call time with the given context, so the Bundle holds plain
        // text rather than a resource id.
        bundle.putString(TITLE, context.getString(title));
        return this;
    }

    public CommonDialog setBodyText(CharSequence body) {
        bundle.putCharSequence(BODY, body);
        return this;
    }

    public CommonDialog setBodyTextById(Context context, @StringRes int body) {
        // getText keeps styled spans, unlike the getString used for the title and buttons; this is
        // why BODY is stored as a CharSequence.
        bundle.putCharSequence(BODY, context.getText(body));
        return this;
    }

    public CommonDialog setLeftButtonText(String leftButton) {
        bundle.putString(LEFTBUTTON, leftButton);
        return this;
    }

    public CommonDialog setLeftButtonTextById(Context context, @StringRes int leftButton) {
        bundle.putString(LEFTBUTTON, context.getString(leftButton));
        return this;
    }

    public CommonDialog setCommonButtonText(String commonButton) {
        bundle.putString(COMMONBUTTON, commonButton);
        return this;
    }

    public CommonDialog setCommonButtonTextById(Context context, @StringRes int commonButton) {
        bundle.putString(COMMONBUTTON, context.getString(commonButton));
        return this;
    }

    public CommonDialog setCommonListener(View.OnClickListener commonListener) {
        this.commonListener = commonListener;
        return this;
    }

    public void setDialogDismiss() {
        dismiss();
    }

    public void showDialog(Context context) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }

        if (context instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment dialog = fm.findFragmentByTag(WD_COMMON_DIALOG_TAG);

            // The old dialog is removed and the removal executed at once, so show does not add a
            // second fragment beside it under the same tag.
            if (dialog != null) {
                transaction.remove(dialog).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }

            // Arguments are attached just before show, so onCreate reads the values set up to this
            // point.
            setArguments(bundle);

            show(fm, WD_COMMON_DIALOG_TAG);
        } else {
            createSpecialDialog(context);
        }

    }

    /**
     * Builds an AlertDialog from the same layout and Bundle with the same hide rules. It does not
     * check for empty text, apply body gravity, or set the 76% width.
     */
    private void createSpecialDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.lib_transaction_common_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.setView(v).create();
        dialog.setCanceledOnTouchOutside(bundle.getBoolean(OUTCLICKCANQUIT, false));

        TextView titleSpec = (TextView) v.findViewById(R.id.title);
        TextView bodySpec = (TextView) v.findViewById(R.id.body);
        TextView leftButtonSpec = (TextView) v.findViewById(R.id.left_button);
        TextView commonButtonSpec = (TextView) v.findViewById(R.id.common_button);

        // 文案设置
        titleSpec.setText(bundle.getString(TITLE, ""));
        bodySpec.setText(bundle.getCharSequence(BODY, ""));
        leftButtonSpec.setText(bundle.getString(LEFTBUTTON, ""));
        commonButtonSpec.setText(bundle.getString(COMMONBUTTON, ""));

        // 对应位置是否显示
        if (!bundle.getBoolean(ISSHOWTITILE, true) || "".equals(bundle.getString(TITLE, ""))) {
            titleSpec.setVisibility(View.GONE);
        }
        if (!bundle.getBoolean(ISSHOWTLEFTBUTTON, true) || "".equals(bundle.getString(LEFTBUTTON, ""))) {
            leftButtonSpec.setVisibility(View.GONE);
            v.findViewById(R.id.middie_line).setVisibility(View.GONE);
        }

        // 监听设置
        leftButtonSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick(v);
                }
            }
        });
        commonButtonSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonListener != null)
                    commonListener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException from show is swallowed, so in that case the dialog simply
            // does not appear.
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Package-private, and used by the left buttons in both display paths.
     */
    OnLeftClickListener mOnLeftClickListener;

    public CommonDialog setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
        return this;
    }

    public interface OnLeftClickListener {

        void onClick(View view);
    }
}
