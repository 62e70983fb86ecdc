/*
 * Shows a popup with a WheelDoubleTime picker for choosing a start time and an end time, and
 * reports the result through OnTimeSelectListener. Each constructor inflates a layout and tags the
 * submit, cancel and clear buttons, so the single onClick can route by tag. Each constructor then
 * seeds the wheels with the current date and time; the first constructor can instead take start
 * and end clock times as "HH:mm" text. setTime and the Date overload of showAtLocation reseed the
 * wheels. On submit, the wheels' start and end strings are parsed with WheelDoubleTime.dateFormat
 * and passed to the listener as Dates.
 */
package com.view.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器弹窗
 * 
 */
public class DoubleTimePopupWindow extends PopupWindow implements OnClickListener {
    /**
     * The chosen value is only handed to WheelDoubleTime; this class never branches on it.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS,MONTH_DAY_HOUR_MIN,YEAR_MONTH,HM_HM
    }// 选择模式，年月日时分，年月日，时分，月日时分，年月，时分-时分

    private View btnSubmit, btnCancel;
    /**
     * onClick compares a button's tag against these strings, so every button must have its tag set
     * before it can be clicked. Any tag other than cancel or clear is treated as submit.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CLEAR = "clear";
    private static final String TAG_CANCEL = "cancel";
    private Context context;
    /**
     * May stay null. In that case clear and submit just dismiss, and submit skips its start/end
     * checks.
     */
    private OnTimeSelectListener timeSelectListener;
    private View rootView;
    WheelDoubleTime wheelTime;
    private View btnClear;

    /**
     * startTime and endTime are optional "HH:mm" strings. When null, the start keeps the current
     * hour and minute and the end is passed as -1.
     */
    @SuppressWarnings("deprecation")
    public DoubleTimePopupWindow(Context context, Type type, String startTime, String endTime) {
        super(context);
        this.context = context;

        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // On older Android a PopupWindow only handles outside touches when it has a non-null
        // background, so this empty drawable makes setOutsideTouchable(true) take effect.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_double_time, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);

        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);

        btnClear = rootView.findViewById(R.id.btnClear);
        btnClear.setTag(TAG_CLEAR);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        // ----时间转轮
        final View timepickerview = rootView.findViewById(R.id.timepicker);
        // The context must really be an Activity, or this cast throws ClassCastException.
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelTime = new WheelDoubleTime(timepickerview, type);
        // Assigned before setPicker runs below, so any read of screenheight during setup sees the
        // real height.
        wheelTime.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year1 = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; for example, March is 2.
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int h1 = calendar.get(Calendar.HOUR_OF_DAY);
        int mins1 = calendar.get(Calendar.MINUTE);
        // -1 marks an end hour and minute that were not supplied.
        int h2 = -1;
        int mins2 = -1;
        if(startTime!=null) {
            Date start = YUtils.stringDateToDate(startTime, "HH:mm");
            // The calendar is reused only for the time of day. Year, month and day were already
            // read from now, so "09:30" yields today's date with h1 = 9 and mins1 = 30.
            calendar.setTime(start);
            h1 = calendar.get(Calendar.HOUR_OF_DAY);
            mins1 = calendar.get(Calendar.MINUTE);

        }

        if(endTime!=null) {
            Date end = YUtils.stringDateToDate(endTime, "HH:mm");
            calendar.setTime(end);
            h2 = calendar.get(Calendar.HOUR_OF_DAY);
            mins2 = calendar.get(Calendar.MINUTE);

        }

        // Whenever endTime is null, h2 and mins2 are still -1 here, so either branch hands -1 for
        // the end when no end time is given.
        if(startTime == null &&endTime == null)
            wheelTime.setPicker(year1, month1, day1, h1, mins1,-1,-1);
        else
            wheelTime.setPicker(year1, month1, day1, h1, mins1,h2,mins2);

        setContentView(rootView);
    }
    public DoubleTimePopupWindow(Context context, Type type,int start_year,int end_year) {
        super(context);
        this.context = context;
        // These are static calls on WheelTime, so the range is set on the class rather than on
        // this popup's wheelTime.
        WheelTime.setSTART_YEAR(start_year);
        WheelTime.setEND_YEAR(end_year);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        // Inflates pw_time, while the other two constructors inflate pw_double_time.
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);

        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);

        btnClear = rootView.findViewById(R.id.btnClear);
        btnClear.setTag(TAG_CLEAR);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        // ----时间转轮
        final View timepickerview = rootView.findViewById(R.id.timepicker);
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelTime = new WheelDoubleTime(timepickerview, type);
        wheelTime.screenheight = screenInfo.getHeight();
        // 时间默认设置
        // 实时时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int h1 = calendar.get(Calendar.HOUR_OF_DAY);
        int mins1 = calendar.get(Calendar.MINUTE);
        // Unlike the first constructor, the end is seeded as 0 hours and 0 minutes rather than -1.
        wheelTime.setPicker(year1, month1, day1, h1, mins1,0,0);

        setContentView(rootView);
    }
    @SuppressWarnings("deprecation")
    public DoubleTimePopupWindow(Context context, Type type) {
        super(context);
        this.context = context;

        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_double_time, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);

        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);

        btnClear = rootView.findViewById(R.id.btnClear);
        btnClear.setTag(TAG_CLEAR);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // ----时间转轮
        final View timepickerview = rootView.findViewById(R.id.timepicker);
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelTime = new WheelDoubleTime(timepickerview, type);
        wheelTime.screenheight = screenInfo.getHeight();
        // 时间默认设置
        // 实时时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int h1 = calendar.get(Calendar.HOUR_OF_DAY);
        int mins1 = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year1, month1, day1, h1, mins1,0,0);

        setContentView(rootView);
    }
    /**
     * Only sets the static WheelTime range. It does not call setPicker, so the wheels here are not
     * reseeded by this call.
     */
    public void setRange(int startYear,int endYear){
        WheelTime.setSTART_YEAR(startYear);
        WheelTime.setEND_YEAR(endYear);
    }
    /**
     * A null date falls back to now. The end is always reset to 0:00.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if(date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mins = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, h, mins,0,0);

    }

    /**
     * Reseeds the wheels from date (or now when null) before showing. Any end time given to the
     * constructor is replaced by 0:00, and update() is called before the superclass actually shows
     * the window.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {


        Calendar calendar1 = Calendar.getInstance();
        if(date == null) {
            calendar1.setTimeInMillis(System.currentTimeMillis());
        }
        else
            calendar1.setTime(date);


        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        int h1 = calendar1.get(Calendar.HOUR_OF_DAY);
        int mins1 = calendar1.get(Calendar.MINUTE);

        wheelTime.setPicker(year1, month1, day1, h1, mins1,0,0);
        update();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * @Description: 设置是否循环滚动
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The getTag cast and equals assume a String tag, so only the three tagged buttons should
        // route here; a view without a tag would throw.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();

        } else if(tag.equals(TAG_CLEAR)){
            if (timeSelectListener != null) {
                timeSelectListener.onTimeClear();
            }
            dismiss();
        }else {
            if (timeSelectListener != null) {
                // Returning early leaves the popup open after the toast, so the user can still
                // pick the missing value.
                if(wheelTime.getStartTime() == null){
                    YUtils.showToast(context,"请选择开始时间");
                    return;
                }

                if(wheelTime.getEndTime() == null){
                    YUtils.showToast(context,"请选择结束时间");
                    return;
                }

                try {
                    // Both strings are parsed with the same static format that WheelDoubleTime
                    // exposes, so they must match that format.
                    Date startTime = WheelDoubleTime.dateFormat.parse(wheelTime.getStartTime());
                    Date endTime = WheelDoubleTime.dateFormat.parse(wheelTime.getEndTime());
                    timeSelectListener.onTimeSelect(startTime,endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
            return;
        }
    }

    public interface OnTimeSelectListener {
        public void onTimeSelect(Date startDate,Date endDate);
        public void onTimeClear();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

}
