/*
 * Opens FilterLiveProgramPopupNewWindow against the server started by JobsTestSupport and checks
 * both ways it reports a search to its OnChangeListener. The sheet fills a hot-program flow layout
 * and a host flow layout from the server, so the test idles the main looper until the host list
 * has children. Tapping a host reports that host's name and closes the sheet. Reopening it, typing
 * text and tapping search reports the typed text and closes it again.
 */
package com.view.ppw;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The program search sheet: hot programs and hosts from the stand-in server; a pick or the typed text is searched. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsFilterPopupTest {

    private StandInServer server;

    /**
     * Each test gets its own server, stopped in tearDown, and starts with no session id.
     */
    @Before
    public void setUp() throws Exception {
        server = startServer();
        MySelfInfo.getInstance().setSessionId(null);
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void pickingAHotProgramOrTypingSearchesAndCloses() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> searched = new ArrayList<>();
        FilterLiveProgramPopupNewWindow sheet = new FilterLiveProgramPopupNewWindow(activity, new FilterLiveProgramPopupNewWindow.OnChangeListener() {
            @Override
            public void onChange(String productName) {
                searched.add(productName);
            }
        });
        sheet.showFilterPopup(activity.getWindow().getDecorView());
        ViewGroup programs = sheet.getContentView().findViewById(R.id.id_flowlayout);
        ViewGroup hosts = sheet.getContentView().findViewById(R.id.id_flowlayout1);
        // Polls for up to 10 seconds; only the host list is watched, and the program count is
        // asserted right after it.
        long end = System.currentTimeMillis() + 10000;
        while (hosts.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The test expects exactly one entry in each list from the server's data.
        assertEquals(1, programs.getChildCount());
        assertEquals(1, hosts.getChildCount());

        hosts.getChildAt(0).performClick();
        assertEquals("王小店", searched.get(0));
        assertFalse(sheet.isShowing());

        // The same sheet object is shown again after it was dismissed.
        sheet.showFilterPopup(activity.getWindow().getDecorView());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.getContentView().findViewById(R.id.et_search_ppw)).setText("药妆");
        sheet.getContentView().findViewById(R.id.tv_live_search).performClick();
        assertEquals("药妆", searched.get(1));
        assertFalse(sheet.isShowing());
    }
}
