/*
 * Tests two custom dialogs. ChangeNumAlertDialogCustom has a plus/minus stepper held between 1 and
 * a set maximum, and its confirm button reports the count. BaseAlertDialogCustom shows the texts
 * it is given and calls a listener for each button. In both tests the title, texts and listeners
 * are set after show(), and the assertions rely on that order.
 */
package com.drarolix.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsStepperTest {

    @Test
    public void quantityStaysBetweenOneAndTheMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ChangeNumAlertDialogCustom dialog = new ChangeNumAlertDialogCustom(activity);
        final List<Integer> chosen = new ArrayList<Integer>();
        // The maximum of 3 is set before the dialog shows, and the plus presses below are capped
        // by it.
        dialog.setMaxCount(3);
        dialog.show();
        dialog.setTitle("修改数量");
        dialog.setCount(2);
        dialog.setOnOKListener(new ChangeNumAlertDialogCustom.AlertDialogOKListener() {
            public void onOKClick() {
                chosen.add(dialog.getCount());
            }
        });
        // Starting from 2, four presses reach 3 and then stay at 3.
        for (int i = 0; i < 4; i++) dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_num)).getText().toString());
        // Five presses from 3 give 2, then 1, and then the count stays at 1; it never reaches 0.
        for (int i = 0; i < 5; i++) dialog.findViewById(R.id.tv_jian).performClick();
        assertEquals(1, dialog.getCount());
        // One press up gives 2; confirming reports 2 to the listener and dismisses the dialog.
        dialog.findViewById(R.id.tv_add).performClick();
        dialog.findViewById(R.id.dialog_button_argee).performClick();
        assertEquals("[2]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void baseAlertShowsItsTextsAndReportsTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<String>();
        BaseAlertDialogCustom dialog = new BaseAlertDialogCustom(activity);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setMessage("确定下架吗?");
        // The confirm button's label is set in the same call as its listener.
        dialog.setOnOKListener("下架", new BaseAlertDialogCustom.AlertDialogOKListener() {
            public void onOKClick() {
                got.add("ok");
            }
        });
        dialog.setOnCancelListener(new BaseAlertDialogCustom.AlertDialogCancelListener() {
            public void onCancelClick() {
                got.add("cancel");
            }
        });
        assertEquals("确定下架吗?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("下架", ((TextView) dialog.findViewById(R.id.dialog_button_argee)).getText().toString());
        // Refuse fires the cancel listener; the dialog is shown again before agree is pressed, so
        // the calls record cancel and then ok.
        dialog.findViewById(R.id.dialog_button_refuse).performClick();
        dialog.show();
        dialog.findViewById(R.id.dialog_button_argee).performClick();
        assertEquals("[cancel, ok]", got.toString());
    }
}
