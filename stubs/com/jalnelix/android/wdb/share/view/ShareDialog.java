// Stand-in for the host app's in-house share dialog (not available here): one button per share channel; a tap closes the dialog and reports the channel id.
package com.jalnelix.android.wdb.share.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareDialog extends Dialog {

    public interface OnShareListener {
        void onShare(int id);
    }

    public static class ShareItem {
        private final int id;

        private ShareItem(int id) {
            this.id = id;
        }
    }

    public static ShareItem getShareItem(int id) {
        return new ShareItem(id);
    }

    public ShareDialog(Context context, ShareItem[] items, final OnShareListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        for (final ShareItem item : items) {
            if (item == null) {
                continue;
            }
            TextView button = new TextView(context);
            button.setText("分享" + item.id);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad / 2, pad, pad / 2, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onShare(item.id);
                    }
                }
            });
            root.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
    }
}
