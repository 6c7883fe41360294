// Stand-in for the Tencent captcha SDK (not served by any registry): a plain dialog saying that verification is not available; closing it answers the listener with a failed verification, never a pass.
package com.tencent.captchasdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The verification service is not rebuilt. The dialog shows one line and a close button; however
 * it goes away, the listener gets {"ret":-1,"appid":...,"errorMessage":...} once (ret 0 would be
 * a pass).
 */
public class TCaptchaDialog extends Dialog {
    private static final int RET_NOT_VERIFIED = -1;

    private final String appId;
    private final TCaptchaVerifyListener listener;
    private boolean answered;

    public TCaptchaDialog(Activity activity, String appId, TCaptchaVerifyListener listener, Object params) {
        super(activity);
        this.appId = appId;
        this.listener = listener;

        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        message.setText("安全验证服务不可用");
        content.addView(message);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(close);
        setContentView(content);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                answerNotVerified();
            }
        });
    }

    private void answerNotVerified() {
        if (answered || listener == null) {
            return;
        }
        answered = true;
        JSONObject result = new JSONObject();
        try {
            result.put("ret", RET_NOT_VERIFIED);
            result.put("appid", appId);
            result.put("errorMessage", "verification service not available");
        } catch (JSONException e) {
            Log.w("TCaptchaDialog", e);
        }
        listener.onVerifyCallback(result);
    }
}
