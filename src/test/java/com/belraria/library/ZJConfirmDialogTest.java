/*
 * Builds a ZJConfirmDialog with an empty title and checks that the title view is hidden, the
 * message is shown, and the positive button is labelled 确定 by default. A positive click must
 * dismiss the dialog and call only the positive listener, once.
 */
package com.belraria.library;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZJConfirmDialogTest {

    @Test
    public void confirmShowsItsTextsAndCallsThePositiveListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // clicks[0] counts positive calls and clicks[1] counts negative calls; an array lets the
        // lambdas change them.
        int[] clicks = {0, 0};
        Dialog dialog = ZJConfirmDialog.with(activity)
                .title("")
                .message("删除这条记录？")
                .onClickPositiveListener(() -> clicks[0]++)
                .onClickNegativeListener(() -> clicks[1]++)
                .create();
        dialog.show();

        // Setting the title to an empty string leaves the title view GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals("删除这条记录？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.positive)).getText().toString());

        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(new int[]{1, 0}, clicks);
    }
}
