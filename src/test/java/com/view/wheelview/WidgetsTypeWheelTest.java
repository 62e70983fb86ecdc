/*
 * Checks two wheel popups that report the picked item to a listener when submit is clicked.
 * LiveProgramTypePopupWindow has a parent wheel with id year and a child wheel with id month,
 * which shows the chosen parent's children. ExpressTempPopupWindow has a single wheel. Each is
 * shown through a showAtLocation overload that takes a new list. The tests check that the wheels
 * then index into that list rather than the one given to the constructor.
 */
package com.view.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.ExpressTemplate;
import com.valmetor.livemogu.live1.model.LiveType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTypeWheelTest {

    /**
     * Top-level types here use parent 0, and children carry their parent's id and are added
     * through getChilds.
     */
    private static LiveType type(int id, String name, int parent) {
        LiveType t = new LiveType();
        t.setId(id);
        t.setName(name);
        t.setParent_id(parent);
        return t;
    }

    @Test
    public void typeWheelReturnsTheChildShownUnderTheChosenParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LiveType> types = new ArrayList<LiveType>();
        LiveType food = type(1, "食品", 0);
        food.getChilds().add(type(11, "零食", 1));
        LiveType wear = type(2, "服饰", 0);
        wear.getChilds().add(type(21, "女装", 2));
        wear.getChilds().add(type(22, "男装", 2));
        types.add(food);
        types.add(wear);
        final List<String> got = new ArrayList<String>();
        LiveProgramTypePopupWindow pw = new LiveProgramTypePopupWindow(activity, types);
        pw.setOnTypeSelectListener(new LiveProgramTypePopupWindow.OnTypeSelectListener() {
            public void onTypeSelect(LiveType liveType) {
                got.add(liveType.getName());
            }
        });
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((com.view.KWheel.WheelView) pw.getContentView().findViewById(R.id.year)).setCurrentItem(1);
        ((com.view.KWheel.WheelView) pw.getContentView().findViewById(R.id.month)).setCurrentItem(1);
        // Parent index 1 and child index 1 pick the second child of the second parent.
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("[男装]", got.toString());

        // A copy of the first list plus a third parent with one child.
        List<LiveType> more = new ArrayList<LiveType>(types); // refilled with a longer list
        LiveType beauty = type(3, "美妆", 0);
        beauty.getChilds().add(type(31, "口红", 3));
        more.add(beauty);
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, more);
        ((com.view.KWheel.WheelView) pw.getContentView().findViewById(R.id.year)).setCurrentItem(2);
        // Only the parent wheel moved, and the child wheel was left at 1 from the first pick; the
        // test still expects the third parent's only child, at index 0.
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("[男装, 口红]", got.toString());
    }

    @Test
    public void expressWheelRefilledWithALongerListReturnsItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ExpressTemplate> first = new ArrayList<ExpressTemplate>();
        List<ExpressTemplate> more = new ArrayList<ExpressTemplate>();
        // The first template goes into both lists and the other two only into more, so the
        // constructor's list has one item and more has three.
        for (String name : new String[]{"顺丰", "圆通", "中通"}) {
            ExpressTemplate t = new ExpressTemplate();
            t.setName(name);
            if (first.isEmpty()) first.add(t);
            more.add(t);
        }
        final List<String> got = new ArrayList<String>();
        ExpressTempPopupWindow pw = new ExpressTempPopupWindow(activity, first);
        pw.setOnExpressSelectListener(new ExpressTempPopupWindow.OnExpressSelectListener() {
            public void onExpressSelect(ExpressTemplate t) {
                got.add(t.getName());
            }
        });
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, more);
        ((com.view.KWheel.WheelView) pw.getContentView().findViewById(R.id.wheel1)).setCurrentItem(2);
        // Index 2 exists only in the refilled list, so this pick shows the wheel was rebuilt from
        // more.
        pw.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("[中通]", got.toString());
    }
}
