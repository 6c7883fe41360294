/*
 * Shows a LongClickDialog on a bare Robolectric activity and checks that its delete button,
 * labelled 删除, reaches only onDeleteClick and then dismisses the dialog.
 */
package com.jalnelix.transaction.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.transaction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LongClickDialogTest {

    @Test
    public void deleteButtonOfTheCommittedLayoutCallsTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LongClickDialog dialog = new LongClickDialog(activity);
        // Records each callback in the order it fires, so the single expected entry also proves
        // that onFindSimilarClick never ran.
        final StringBuilder calls = new StringBuilder();
        dialog.setListener(new LongClickDialog.OnDialogActionListener() {
            @Override
            public void onFindSimilarClick(View clickView) {
                calls.append("similar;");
            }

            @Override
            public void onDeleteClick(View clickView) {
                calls.append("delete;");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());

        TextView delete = dialog.findViewById(R.id.delete_button);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();

        assertEquals("delete;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
