/*
 * Looks up province and city names for a numeric city id in the citydata.json asset. Both methods
 * share the static shengdata cache: the first call reads the whole asset into a JSONObject, and
 * later calls reuse it. An id must have more than five digits. Its first five digits select a
 * province entry in shenglist by sid, and the full id selects a city entry in that province's
 * clist by cid.
 */
package com.drarolix.util;

import com.drarolix.application.MyApplication;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressUtils {

    /**
     * Null until the first lookup; a JSONException while parsing leaves it null so the next call
     * tries again, while an IOException stores an empty object.
     */
    public static JSONObject shengdata;

    public static String getCityNameById(int cityid) {
        if (shengdata == null) {
            try {
                InputStream is = MyApplication.getInstance().getAssets().open("citydata.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                String json = new String(buffer, "utf-8");
                is.close();
                shengdata = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                shengdata = new JSONObject();
            }
        }
        JSONArray jsonArray;
        String cityName = "";
        String cityNameHead = "";

        // Example: 1234567 gives the province key "12345"; an id of five or fewer digits returns
        // an empty string at once.
        if (String.valueOf(cityid).length() > 5) {
            cityNameHead = String.valueOf(cityid).substring(0, 5);
        } else {
            return cityName;
        }

        jsonArray = shengdata.optJSONArray("shenglist");
        // The label lets the first city match leave both loops, so the first matching province and
        // city win; no match returns an empty string.
        A:
        for (int i = 0; i < jsonArray.length(); i++) {
            if (cityNameHead.equals(jsonArray.optJSONObject(i).optString("sid"))) {
                try {
                    JSONArray jsonArray1 = shengdata.optJSONArray("shenglist").getJSONObject(i).optJSONArray("clist");
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        if (cityid == jsonArray1.getJSONObject(j).optInt("cid")) {
                            cityName = jsonArray1.getJSONObject(j).optString("cname");
                            break A;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cityName;
    }

    public static String getShengAndCityNameById(int cityid) {
        if (shengdata == null) {
            try {
                InputStream is = MyApplication.getInstance().getAssets().open("citydata.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                String json = new String(buffer, "utf-8");
                is.close();
                shengdata = new JSONObject(json);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                shengdata = new JSONObject();
            }
        }

        // Holds the province name then the city name, both empty until matched.
        String[] r = {"",""};
        JSONArray jsonArray;
        String cityName = "";
        String cityNameHead = "";

        if (String.valueOf(cityid).length() > 5) {
            cityNameHead = String.valueOf(cityid).substring(0, 5);
        } else {
            // Ids of five or fewer digits give an empty string, not the space-joined pair.
            return cityName;
        }

        jsonArray = shengdata.optJSONArray("shenglist");
        for (int i = 0; i < jsonArray.length(); i++) {
            if (cityNameHead.equals(jsonArray.optJSONObject(i).optString("sid"))) {
                try {
                    JSONArray jsonArray1 = shengdata.optJSONArray("shenglist").getJSONObject(i).optJSONArray("clist");
                    r[0] = shengdata.optJSONArray("shenglist").getJSONObject(i).optString("sname");
                    // No break here, so a later city with the same cid overwrites an earlier one.
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        if (cityid == jsonArray1.getJSONObject(j).optInt("cid")) {
                            r[1] = jsonArray1.getJSONObject(j).optString("cname");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Joined with a space even when a part is empty: a province found without its city gives
        // the province name plus a trailing space, and no province match gives a single space.
        cityName = r[0] + " " + r[1];
        return cityName;
    }
}
