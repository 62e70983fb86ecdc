package com.view.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsFlowLayoutTest {

    @Test
    public void tagsWrapAndSelectOneAtATime() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("one", "two", "three")) {
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(activity);
                tv.setText(s);
                tv.setWidth(200);
                return tv;
            }
        });
        final List<Set<Integer>> selections = new ArrayList<Set<Integer>>();
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            public void onSelected(Set<Integer> selectPosSet) {
                selections.add(selectPosSet);
            }
        });
        layout.getAdapter().setSelectedList(0);
        assertTrue(layout.getChildAt(0).isSelected());

        layout.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 450, layout.getMeasuredHeight());
        assertEquals(layout.getChildAt(0).getTop(), layout.getChildAt(1).getTop());
        assertTrue(layout.getChildAt(2).getTop() >= layout.getChildAt(0).getBottom());

        layout.getChildAt(2).performClick();
        layout.getChildAt(2).performClick();
        assertEquals("[[2], []]", selections.toString());
        assertFalse(layout.getChildAt(0).isSelected());
        assertFalse(layout.getChildAt(2).isSelected());
    }
}
