/*
 * Inflates layout_title into a bare Robolectric activity and drives TitleBuilder on it. The middle
 * and right texts are first set to strings and then to 0, and both views must end up GONE, so a
 * zero id hides a text even after it was shown.
 */
package com.drarolix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.valmetor.livemogu.live1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTitleBarTest {

    @Test
    public void idZeroHidesTheMiddleAndRightTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.layout_title);
        new TitleBuilder(activity).setMiddleTitleText("帖子").setRightText("回复")
                .setMiddleTitleText(0).setRightText(0);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title_middle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title_right).getVisibility());
    }
}
