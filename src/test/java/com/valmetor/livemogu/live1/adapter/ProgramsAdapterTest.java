/*
 * Builds LiveProgramAdapter rows under Robolectric from programs parsed by fastjson, then checks
 * the text and visibility each row's views end up with. The first test fills a fresh row and then
 * reuses it for a second program, so any view the adapter sets for one status must be reset for
 * the other. The second test reuses one row through three programs whose stream settings are null,
 * empty and a JSON array. For each of them it expects a freshly installed cover drawable and an
 * empty status text.
 */
package com.valmetor.livemogu.live1.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.LiveProgram;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program rows of LiveProgramAdapter: title, host, status and live badge, also on a reused row. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsAdapterTest {

    @Test
    public void rowsShowTitleHostStatusAndTheLiveBadge() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<LiveProgram> programs = new ArrayList<>();
        // The name has 12 characters, and the title assertion expects only its first 10 followed
        // by three dots. The stream settings arrive as a JSON string nested inside the JSON,
        // matching the String setter used in the second test.
        programs.add(JSON.parseObject("{id:1,name:'东京药妆直播每晚八点开始',host__realname:'王小店',status:1,order_status:0,live_status:7,"
                + "current_config__data_json:'{\"jpg\":\"http://live.stream.example/1.jpg\"}',current_viewer_number:12,current_like_number:3}", LiveProgram.class));
        programs.add(JSON.parseObject("{id:2,name:'大阪',host__realname:'李买家',status:4,order_status:1,live_status:8}", LiveProgram.class));
        LiveProgramAdapter adapter = new LiveProgramAdapter(activity, R.layout.item_liveshow, programs);
        FrameLayout parent = new FrameLayout(activity);

        // A null convertView makes the adapter inflate item_liveshow; the row returned here is
        // passed back for position 1 to exercise reuse.
        View row = adapter.getView(0, null, parent);
        assertEquals("东京药妆直播每晚八点...", text(row, R.id.live_title));
        assertEquals("@王小店", text(row, R.id.host_name));
        // Status 1 with live_status 7 gives this status text, the viewer count and the live badge,
        // while the start-time text is hidden.
        assertEquals("进行中", text(row, R.id.program_status));
        assertEquals("12", text(row, R.id.live_members));
        assertEquals("直播中", text(row, R.id.hd_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.hd_live_ll).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.will_start_time_tv).getVisibility());

        // Handing the first row back means every field checked below must be overwritten: status 4
        // with live_status 8 hides the badge row 0 showed and fills the start-time text instead.
        row = adapter.getView(1, row, parent);
        assertEquals("@李买家", text(row, R.id.host_name));
        assertEquals("已结束", text(row, R.id.program_status));
        assertEquals(View.GONE, row.findViewById(R.id.hd_live_ll).getVisibility());
        assertEquals("等待直播", text(row, R.id.will_start_time_tv));
    }

    @Test
    public void aReusedRowShowsItsOwnCoverAndStatusWhateverTheStreamSettings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<LiveProgram> programs = new ArrayList<>();
        programs.add(JSON.parseObject("{id:1,name:'东京',status:1,live_status:8,image__fileurl:'u1/cover.jpg'}", LiveProgram.class));
        // Each pass appends a program with status 2 and live_status 7, then overwrites its
        // settings with null, an empty string or a JSON array that is not an object.
        for (String settings : new String[]{null, "", "[1]"}) { // live: no, empty or unreadable stream settings
            programs.add(JSON.parseObject("{id:2,name:'大阪',status:2,live_status:7}", LiveProgram.class));
            programs.get(programs.size() - 1).setCurrent_config__data_json(settings);
        }
        LiveProgramAdapter adapter = new LiveProgramAdapter(activity, R.layout.item_liveshow, programs);
        FrameLayout parent = new FrameLayout(activity);
        // Row 0 has a cover image path and live_status 8, so the reused row starts out holding
        // that program's cover.
        View row = adapter.getView(0, null, parent);
        for (int i = 1; i < programs.size(); i++) {
            Drawable before = ((ImageView) row.findViewById(R.id.cover)).getDrawable();
            row = adapter.getView(i, row, parent);
            Drawable cover = ((ImageView) row.findViewById(R.id.cover)).getDrawable();
            // Comparing with the previous pass's drawable shows that the adapter set a new cover
            // rather than leaving the reused one in place.
            assertTrue("the cover is set for this program", cover != null && cover != before);
            // shadowOf exposes the resource the drawable was created from; each of these programs
            // must fall back to cover_background.
            assertEquals(R.drawable.cover_background, shadowOf(cover).getCreatedFromResId());
            assertEquals("", text(row, R.id.program_status));
        }
    }

    /**
     * The cast makes a wrong id or a non-text view fail with an exception rather than an
     * assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
