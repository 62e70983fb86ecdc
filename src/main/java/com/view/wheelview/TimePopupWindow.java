/*
 * A popup holding a WheelTime picker with submit, clear and cancel buttons. The picker is set to
 * the current time when the window is built. The date-taking showAtLocation sets it again each
 * time, to the given date or to now. One onClick handles all three buttons and tells them apart by
 * the string tag on each view. Submit parses the wheel text back into a Date for the listener, and
 * clear calls onTimeClear. Every click dismisses the window. The context is cast to Activity to
 * read the screen height, so it must be an Activity.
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

import com.valmetor.livemogu.live1.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器弹窗：确定回调选中的时间，清除回调 onTimeClear
 */
public class TimePopupWindow extends PopupWindow implements OnClickListener {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }// 选择模式，年月日时分，年月日，时分，月日时分，年月

    /**
     * The tags let one shared onClick tell the three buttons apart.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CLEAR = "clear";
    private static final String TAG_CANCEL = "cancel";
    private OnTimeSelectListener timeSelectListener;
    private final WheelTime wheelTime;

    @SuppressWarnings("deprecation")
    public TimePopupWindow(Context context, Type type) {
        super(context);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A BitmapDrawable with no bitmap gives the window a background that draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
        View btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        View btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        View btnClear = rootView.findViewById(R.id.btnClear);
        btnClear.setTag(TAG_CLEAR);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        wheelTime = new WheelTime(rootView.findViewById(R.id.timepicker), type);
        // This is set before setTime because setPicker reads screenheight to size the wheel text.
        wheelTime.screenheight = new ScreenInfo((Activity) context).getHeight();
        setTime(null);
        setContentView(rootView);
    }

    /** 滚轮停在 date，null 为现在 */
    private void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * The picker is reset before showing, so a null date opens the window at the current time.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setTime(date);
        update();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (TAG_CLEAR.equals(tag)) {
            if (timeSelectListener != null) timeSelectListener.onTimeClear();
        } else if (TAG_SUBMIT.equals(tag) && timeSelectListener != null) {
            try {
                // getTime produces text in the same "yyyy-MM-dd HH:mm" pattern as dateFormat, so
                // parsing restores the chosen minute. On a ParseException the error is only
                // printed and the listener is not called, but the window still dismisses.
                timeSelectListener.onTimeSelect(WheelTime.dateFormat.parse(wheelTime.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Cancel, and a submit or clear with no listener, just close the window.
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);

        void onTimeClear();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }
}
