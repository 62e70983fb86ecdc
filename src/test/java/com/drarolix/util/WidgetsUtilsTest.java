/*
 * Checks that AddressUtils resolves city ids through the city list bundled with the app, and the
 * order JsonComparator gives to the "letter" field, including whether equal letters keep their
 * order.
 */
package com.drarolix.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsUtilsTest {

    @Test
    public void cityIdsResolveThroughTheBundledCityList() {
        // The expected strings show the three outcomes: a known id gives its city, or province and
        // city joined by a space; an id with no city entry leaves the province text with a
        // trailing space; an id that matches nothing gives an empty string.
        assertEquals("深圳市", AddressUtils.getCityNameById(4400002));
        assertEquals("广东省 深圳市", AddressUtils.getShengAndCityNameById(4400002));
        assertEquals("广东省 ", AddressUtils.getShengAndCityNameById(4400099));
        assertEquals("", AddressUtils.getCityNameById(44000));
    }

    @Test
    public void lettersSortWithAtFirstAndHashLast() throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String s : new String[]{"#", "b", "@", "a"}) {
            list.add(new JSONObject().put("letter", s));
        }
        // "@" sorts before the letters and "#" after them, giving @ab#.
        Collections.sort(list, new JsonComparator("letter"));
        StringBuilder order = new StringBuilder();
        for (JSONObject o : list) order.append(o.getString("letter"));
        assertEquals("@ab#", order.toString());
        list.clear();
        for (String s : new String[]{"@x", "@y", "#p", "#q"}) {
            list.add(new JSONObject().put("letter", s.substring(0, 1)).put("name", s.substring(1)));
        }
        // Collections.sort is stable, so keeping the order of equal letters depends on the
        // comparator returning 0 for them.
        Collections.sort(list, new JsonComparator("letter")); // equal letters keep their order
        order.setLength(0);
        for (JSONObject o : list) order.append(o.getString("name"));
        assertEquals("xypq", order.toString());
    }
}
