/*
 * Checks that OkCancelAlertDialog puts its message and a default cancel label into the dialog it
 * shows, closes on cancel, and calls the listener that matches each button. The got list records
 * the callbacks in the order they fire.
 */
package com.drarolix.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAlertTest {

    @Test
    public void okCancelDialogCallsTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<String>();
        // The arguments are the title, the message, the confirm label, the OK listener and the
        // cancel listener; no cancel label is passed.
        OkCancelAlertDialog alert = new OkCancelAlertDialog(activity, "删除", "确定删除吗?", "删除",
                new AbstractBaseAlert.OnPressOKButtonListener() {
                    public void onOKButtonPressed() {
                        got.add("ok");
                    }
                }, new AbstractBaseAlert.OnPressCancelButtonListener() {
                    public void onCancelButtonPressed() {
                        got.add("cancel");
                    }
                });
        alert.show();
        assertTrue(alert.isShow());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗?", ((TextView) shown.findViewById(R.id.dialog_message)).getText().toString());
        // The cancel button's text is a fixed default, since the constructor takes no cancel
        // label.
        assertEquals("取消", ((TextView) shown.findViewById(R.id.dialog_cancel)).getText().toString());
        shown.findViewById(R.id.dialog_cancel).performClick();
        // Pressing cancel both calls the listener and dismisses the dialog.
        assertFalse(alert.isShow());
        alert.show();
        // The same alert shows again, and the newest dialog is looked up afresh before its confirm
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals("[cancel, ok]", got.toString());
    }
}
