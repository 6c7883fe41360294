/*
 * An edit text that shows a clear icon as its right compound drawable while it holds text. A touch
 * on that right-hand area empties the field. A text watcher calls refreshClearIcon after each
 * change; that method swaps only the right drawable and passes the other three back unchanged.
 * setIconClear changes the icon and refreshes right away.
 */
package com.jalnelix.transaction.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalnelix.transaction.R;

public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Loaded before the first refreshClearIcon call, so that call already has an icon to
        // place.
        clearDrawable = getResources().getDrawable(R.drawable.lib_transaction_clear);
        refreshClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshClearIcon();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            int x = (int)event.getX();
            // The right compound padding includes the drawable's width. For a view 300 pixels wide
            // with 40 pixels of right compound padding, a touch at x from 260 to 299 clears the
            // text.
            if(x >= getWidth() - getCompoundPaddingRight() && x < getWidth()){
                // Clearing fires the text watcher, which removes the icon again; the event is
                // still passed on to the superclass.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

   public void refreshClearIcon(){
       // Reads the current drawables so the left, top and bottom ones are passed back as they are.
       Drawable[] drawables = getCompoundDrawables();
       if(length() > 0){
           setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], clearDrawable, drawables[3]);
       }else {
           setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
       }
   }

   public void setIconClear(int resId){
       // Refreshes at once, so a visible icon is replaced without waiting for the next text
       // change.
       clearDrawable = getResources().getDrawable(resId);
       refreshClearIcon();
   }

}
