/*
 * Checks two popup windows under Robolectric. FilterPricePopupWindow passes the typed low and high
 * prices to its listener as strings when the confirm button is clicked. Its reset button clears
 * both fields, so the second confirm sends two empty strings. SelectPicPopupWindow shows the
 * caller's labels and forwards item clicks to the caller's listener, while its cancel button
 * dismisses the sheet without reaching that listener.
 */
package com.view.ppw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPopupTest {

    @Test
    public void priceRangeEnteredGoesToTheListenerAndResetClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<String>();
        FilterPricePopupWindow pw = new FilterPricePopupWindow(activity, new FilterPricePopupWindow.OnPriceSelectListener() {
            public void onPriceSelect(String low, String high) {
                got.add(low + "-" + high);
            }
        });
        pw.showFilterPopup(activity.getWindow().getDecorView());
        View content = pw.getContentView();
        EditText low = (EditText) content.findViewById(R.id.et_price_low);
        EditText high = (EditText) content.findViewById(R.id.et_price_high);
        // Prices reach the listener as the typed text, so 99.5 keeps its decimal point.
        low.setText("10");
        high.setText("99.5");
        content.findViewById(R.id.filter_sure).performClick();
        content.findViewById(R.id.filter_reset).performClick();
        assertEquals("", low.getText().toString());
        content.findViewById(R.id.filter_sure).performClick();
        assertEquals("[10-99.5, -]", got.toString());
        // The test expects the popup not to be showing after this further showFilterPopup call.
        pw.showFilterPopup(activity.getWindow().getDecorView());
        assertFalse(pw.isShowing());
    }

    @Test
    public void pictureSheetHandsItemsToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<Integer>();
        SelectPicPopupWindow pw = new SelectPicPopupWindow(activity, new View.OnClickListener() {
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        }, "拍照", "从相册中选取");
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View content = pw.getContentView();
        assertEquals("拍照", ((TextView) content.findViewById(R.id.item_popupwindows_camera)).getText().toString());
        content.findViewById(R.id.item_popupwindows_camera).performClick();
        content.findViewById(R.id.item_popupwindows_cancel).performClick();
        // Only the camera click reached the listener; cancel closed the sheet without calling it.
        assertEquals(1, clicked.size());
        assertEquals(R.id.item_popupwindows_camera, (int) clicked.get(0));
        assertFalse(pw.isShowing());
    }
}
