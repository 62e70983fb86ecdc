/*
 * Drives ViewFlowBanner with simulated swipes and delete clicks under Robolectric. A non-looping
 * banner over three images is swiped forward past the last image and backward past the first. In
 * delete mode, the selected page's delete button reports the image id and position to an OnDelete
 * listener. A looping banner repeats the swipe and delete to show how its large selected position
 * maps back to an image, and an empty looping banner must create no pages. Both listeners append
 * to one list, so the later assertion includes the earlier entry.
 */
package com.view.bannerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drarolix.interfaces.OnDelete;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsBannerTest {

    /**
     * Sends a down, a move to the midpoint and an up at y 50, 10 ms apart with one shared down
     * time; a drag from 400 to 100 goes left, which the assertions treat as moving forward.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void bannerSwipesThroughImagesAndDeletesOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BannerModel> images = new ArrayList<BannerModel>();
        for (int i = 0; i < 3; i++) {
            BannerModel m = new BannerModel();
            m.setId(100 + i);
            // Ids 100 to 102 let a delete callback show which image it came from.
            m.setUrl("http://127.0.0.1:1/img" + i + ".jpg");
            images.add(m);
        }
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ViewFlowBanner banner = new ViewFlowBanner(activity, images, root, false, 200, false);
        ViewFlow flow = (ViewFlow) banner.getFlowRootView().findViewById(R.id.viewflow);
        // An exact 480 by 200 layout gives the flow a size, so the 300-pixel drags span most of
        // its width.
        flow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 480, 200);

        swipe(flow, 400, 100);
        swipe(flow, 400, 100);
        assertEquals(2, flow.getSelectedItemPosition());
        swipe(flow, 400, 100); // wraps to the first image
        assertEquals(0, flow.getSelectedItemPosition());
        // Dragging right from the first image goes back to the last one, position 2.
        swipe(flow, 100, 400);
        assertEquals(2, flow.getSelectedItemPosition());

        final List<String> deleted = new ArrayList<String>();
        banner.setViewPagerOnDeleteListener(new OnDelete() {
            public void delete(long id, long position) {
                deleted.add(id + "@" + position);
            }
        });
        banner.setViewPagerDeleteMode(true);
        View delete = flow.getSelectedView().findViewById(R.id.delete_iv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The delete button on the selected third page reports id 102 and position 2.
        assertEquals("[102@2]", deleted.toString());

        ViewFlowBanner looping = new ViewFlowBanner(activity, images, root, false, 200, true);
        ViewFlow loopFlow = (ViewFlow) looping.getFlowRootView().findViewById(R.id.viewflow);
        loopFlow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        loopFlow.layout(0, 0, 480, 200);
        swipe(loopFlow, 400, 100);
        // With one swipe moving one page as above, landing on 3001 means the looping flow starts
        // at 3000, a multiple of three that maps to the first image.
        assertEquals(3001, loopFlow.getSelectedItemPosition());
        looping.setViewPagerOnDeleteListener(new OnDelete() {
            public void delete(long id, long position) {
                deleted.add(id + "@" + position);
            }
        });
        looping.setViewPagerDeleteMode(true);
        loopFlow.getSelectedView().findViewById(R.id.delete_iv).performClick();
        // The delete at position 3001 reports id 101 and position 1, which is 3001 modulo 3, the
        // second image.
        assertEquals("[102@2, 101@1]", deleted.toString());

        ViewFlowBanner empty = new ViewFlowBanner(activity, new ArrayList<BannerModel>(), root, false, 200, true);
        // With no images, even a looping banner adds no child views.
        assertEquals(0, ((ViewFlow) empty.getFlowRootView().findViewById(R.id.viewflow)).getChildCount());
    }
}
