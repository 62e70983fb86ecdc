package com.drarolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsImagePagerTest {

    @Test
    public void opensAtTheGivenImageWithItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_index", 1)
                .putExtra("image_urls", new ArrayList<String>(Arrays.asList("http://127.0.0.1:1/a.jpg",
                        "http://127.0.0.1:1/b.jpg", "http://127.0.0.1:1/c.jpg")))
                .putExtra("title_array", new ArrayList<String>(Arrays.asList("a", "goods b\n￥12")));
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        TextView indicator = (TextView) activity.findViewById(R.id.indicator);
        TextView title = (TextView) activity.findViewById(R.id.image_title);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        assertEquals("goods b\n￥12", title.getText().toString());

        pager.setCurrentItem(2, false);
        assertEquals("3/3", indicator.getText().toString());
        assertEquals(View.GONE, title.getVisibility());
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
