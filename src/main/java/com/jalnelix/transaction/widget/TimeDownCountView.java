/*
 * Linear layout that inflates the countdown layout into itself and keeps a reference to its time
 * text view; it has no update logic of its own.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.transaction.R;

public class TimeDownCountView extends LinearLayout {

    private TextView timeText;

    public TimeDownCountView(Context context) {
        this(context, null);
    }

    public TimeDownCountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_transaction_time_down_count_dialog, this, true);
        timeText = findViewById(R.id.time_txt);
    }


}
