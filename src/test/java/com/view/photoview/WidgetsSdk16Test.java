/*
 * Checks that SDK16.postOnAnimation runs its Runnable exactly once when the main looper is idled
 * for 100 ms with the view attached to an activity.
 */
package com.view.photoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class WidgetsSdk16Test {

    @Test
    public void runsOnTheNextAnimationFrame() {
        final AtomicInteger runs = new AtomicInteger();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // The view is attached as the activity's content before the Runnable is posted.
        activity.setContentView(view);
        SDK16.postOnAnimation(view, new Runnable() {
            public void run() {
                runs.incrementAndGet();
            }
        });
        // Advances the looper clock by 100 ms so that frame callbacks due in that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, runs.get());
    }
}
