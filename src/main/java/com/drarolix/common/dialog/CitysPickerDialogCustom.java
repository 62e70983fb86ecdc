/*
 * A dialog with two linked wheels for choosing a province and then a city, filled from the JSON
 * asset citydata.json. onCreate inflates the layout, sizes the window, wires the OK and cancel
 * buttons and then calls initUI. initUI parses the asset once into the static shengdata, fills
 * provinceNames and the first province's cityNames, and adds a listener that rebuilds cityNames
 * each time the province wheel moves. setCitys, getSelectedCityId and the button setters use views
 * and data set up there, so they only work once the dialog has been created. OK and cancel both
 * dismiss the dialog before calling their optional listeners.
 */
package com.drarolix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;
import com.view.KWheel.OnWheelChangedListener;
import com.view.KWheel.WheelView;
import com.view.KWheel.WheelViewDate;
import com.view.KWheel.adapters.AbstractWheelTextAdapter;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitysPickerDialogCustom extends Dialog implements
        View.OnClickListener {

    /**
     * Parsed data shared by every instance of this dialog and loaded by the first initUI that
     * finds it null. It holds a "shenglist" array of provinces with "sname", "sid" and "clist",
     * and each city in "clist" has "cname" and "cid".
     */
    public static JSONObject shengdata;
    private String[] provinceNames;
    /**
     * Replaced with a new array on each province change, and CityAdapter reads whatever array is
     * current.
     */
    private String[] cityNames;

    /**
     * Bound in initUI to the layout ids year and month.
     */
    private WheelView provinceWV;
    private WheelView cityWV;

    public CitysPickerDialogCustom(Context context, int theme) {
        super(context, theme);
    }

    public CitysPickerDialogCustom(Context context) {
        // Uses R.style.dialog as the theme.
        super(context, R.style.dialog);
    }

    /**
     * Province wheel adapter. It reads provinceNames on every query rather than keeping a copy, so
     * reassigning the array changes what the wheel shows.
     */
    private class ProvinceAdapter extends AbstractWheelTextAdapter {
        protected ProvinceAdapter(Context context) {
            super(context, R.layout.city_layout, NO_RESOURCE);

            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return provinceNames.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return provinceNames[index];
        }

    }

    /**
     * City wheel adapter over cityNames, which is replaced whenever the province changes.
     */
    private class CityAdapter extends AbstractWheelTextAdapter {
        protected CityAdapter(Context context) {
            super(context, R.layout.city_layout, NO_RESOURCE);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return cityNames.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return cityNames[index];
        }

    }

    /**
     * Called from onCreate after setContentView, since findViewById needs the inflated layout.
     */
    public void initUI() {
        provinceWV = (WheelView) findViewById(R.id.year);
        cityWV = (WheelView) findViewById(R.id.month);

        cityWV.setVisibleItems(7);
        provinceWV.setVisibleItems(7);

        try {
            // Only the first dialog reads the asset, and later dialogs reuse the parsed object.
            if (shengdata == null) {
                InputStream stream = getContext().getAssets().open(
                        "citydata.json");
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                String jstring = new String(buffer, "utf-8");
                stream.close();
                shengdata = new JSONObject(jstring);
            }
            // Position i in provinceNames is position i in shenglist; the change listener and
            // getSelectedCityId depend on this to map a wheel index back to JSON. With 34
            // provinces, the array has length 34.
            provinceNames = new String[shengdata.optJSONArray("shenglist").length()];
            JSONArray array = shengdata.optJSONArray("shenglist");
            for (int i = 0; i < array.length(); i++) {
                provinceNames[i] = array.optJSONObject(i).optString("sname");
            }
            provinceWV.setViewAdapter(new ProvinceAdapter(getContext()));

            // Loads the cities of province index 0 so the city wheel has data before the user
            // scrolls.
            JSONArray array2 = array.optJSONObject(0).optJSONArray("clist");
            cityNames = new String[array2.length()];
            for (int i = 0; i < array2.length(); i++) {
                cityNames[i] = array2.optJSONObject(i).optString("cname");
            }
            cityWV.setViewAdapter(new CityAdapter(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only the WheelView overload acts, and the WheelViewDate overload is left empty.
        provinceWV.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelViewDate wheel, int oldValue, int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Skips the rebuild when the province index did not change, but still builds the
                // list if cityNames has never been filled.
                if (oldValue == newValue && cityNames != null)
                    return;
                JSONArray array2 = shengdata.optJSONArray("shenglist")
                        .optJSONObject(newValue).optJSONArray("clist");
                cityNames = new String[array2.length()];
                for (int i = 0; i < array2.length(); i++) {
                    cityNames[i] = array2.optJSONObject(i).optString("cname");
                }
                cityWV.setViewAdapter(new CityAdapter(getContext()));
                // Moves to the first city because the old index may not exist in the new list:
                // index 10 has no entry in a province with 3 cities.
                cityWV.setCurrentItem(0, true);
            }
        });
    }

    /**
     * Only changes the array the province wheel shows. shengdata is untouched, so
     * getSelectedCityId and the change listener still read the JSON.
     */
    public void setProvinceList(String[] provinceList) {
        provinceNames = provinceList;
    }

    public void setCityList(String[] cityList) {
        cityNames = cityList;
    }

    /**
     * Takes the first five digits of cityid as the province "sid". For 1100101 it looks for sid
     * "11001" and, when found, selects that province and then the city whose "cid" equals 1100101.
     * Ids of five digits or fewer change nothing, and an id with no matching city leaves the city
     * wheel where it was.
     */
    public void setCitys(int cityid) {
        if (String.valueOf(cityid).length()>5) {
            String shengid = String.valueOf(cityid).substring(0, 5);
            JSONArray shenglist = shengdata.optJSONArray("shenglist");
            for (int i = 0; i < shenglist.length(); i++) {
                if (shengid
                        .equals(shenglist.optJSONObject(i).optString("sid"))) {
                    provinceWV.setCurrentItem(i);
                    try {
                        JSONArray citylist = shengdata.optJSONArray("shenglist")
                                .getJSONObject(i).optJSONArray("clist");
                        for (int j = 0; j < citylist.length(); j++) {
                            if (cityid == citylist.getJSONObject(j).optInt(
                                    "cid")) {
                                cityWV.setCurrentItem(j);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int getSelectedCityId() {
        // Looks up the city object at the current positions of both wheels in shengdata. It
        // returns -1 when there is no object at that city index, and otherwise that object's
        // "cid".
        return shengdata.optJSONArray("shenglist").optJSONObject(provinceWV.getCurrentItem()).optJSONArray("clist").optJSONObject(cityWV.getCurrentItem())==null?-1:shengdata.optJSONArray("shenglist").optJSONObject(provinceWV.getCurrentItem()).optJSONArray("clist").optJSONObject(cityWV.getCurrentItem()).optInt("cid");
    }
    public String getSelectedCityName() {
       // Reads cityNames, so after setCityList this name may not match getSelectedCityId, which
       // always reads shengdata.
       return cityNames[cityWV.getCurrentItem()];
    }

    private Button ok, cancel;
    private TextView view, message;

    public static interface AlertDialogOKListener {
        public void onOKClick();
    }

    public static interface AlertDialogCancelListener {
        public void onCancelClick();
    }

    private AlertDialogOKListener okListener;

    private AlertDialogCancelListener cancelListener;

    /**
     * Dismisses first and then calls the listener, so the callback runs with the dialog already
     * closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_ok:
                dismiss();
                if (okListener != null) {
                    okListener.onOKClick();
                }
                break;
            case R.id.dialog_button_cancel:
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
                break;
            case R.id.view:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

        setContentView(R.layout.dialog_datepicker);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // At density 2.0 this gives 320 * 2.0 * 0.95 = 608 pixels.
        lp.width = (int) ((320 * dm.density) * 0.95);
        // 320 dp
        getWindow().setAttributes(lp);

        message = (TextView) findViewById(R.id.message);
        ok = (Button) findViewById(R.id.dialog_button_ok);
        cancel = (Button) findViewById(R.id.dialog_button_cancel);
        view = (TextView) findViewById(R.id.view);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // A touch outside the window does not close the dialog, so it closes only through the
        // buttons or the back key.
        setCanceledOnTouchOutside(false);
        initUI();
    }

    /**
     * message is only bound in onCreate, so call this after the dialog has been shown.
     */
    public void setMessage(String str) {
        message.setText(str);
    }

    /**
     * Takes an AlertDialogCancelListener, not the platform OnCancelListener, so it sets only the
     * cancel button callback and not Dialog's cancel handling.
     */
    public void setOnCancelListener(
            AlertDialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Also sets the cancel button label, which needs the button bound in onCreate.
     */
    public void setOnCancelListener(String text,
                                       AlertDialogCancelListener cancelListener) {
        cancel.setText(text);
        this.cancelListener = cancelListener;
    }

    public void setOnOKListener(AlertDialogOKListener okListener) {
        this.okListener = okListener;
    }

    /**
     * Also sets the OK button label, so like setMessage it needs onCreate to have run.
     */
    public void setOnOKListener(String text,
                                   AlertDialogOKListener okListener) {
        ok.setText(text);
        this.okListener = okListener;
    }

}
