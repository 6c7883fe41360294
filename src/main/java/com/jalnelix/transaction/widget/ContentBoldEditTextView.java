/*
 * An edit text that watches its own changes. It switches to the bold FontUtils typeface whenever
 * it holds any text and back to the normal one when it is emptied; only afterTextChanged does any
 * work.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalnelix.android.wdb.business.tool.FontUtils;

public class ContentBoldEditTextView extends AppCompatEditText implements TextWatcher {

    public ContentBoldEditTextView(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public ContentBoldEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable and a zero length both select the normal face.
        if (s != null && s.length() > 0) {
            setTypeface(FontUtils.getBoldFontTypeFace());
        } else {
            setTypeface(FontUtils.getNormalFontTypeFace());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
