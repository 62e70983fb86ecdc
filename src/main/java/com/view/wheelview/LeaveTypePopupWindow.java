/*
 * Popup offering a fixed list of leave-type names on a WheelLeaveType wheel. Submit sends the
 * wheel's getType() result to OnTypeSelectListener, and cancel only dismisses. The constructor
 * fills the wheel with no preselected name. setType and the String overload of showAtLocation
 * rebuild the wheel and move to the named entry when it is in the list.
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

/**
 * 请假类型选择弹窗
 * 
 */
public class LeaveTypePopupWindow extends PopupWindow implements OnClickListener {

    private View btnSubmit, btnCancel;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private OnTypeSelectListener typeSelectListener;
    private View rootView;
    WheelLeaveType wheelLeaveType;

    @SuppressWarnings("deprecation")
    public LeaveTypePopupWindow(Context context) {
        super(context);

        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_leave_type, null);

        btnSubmit =  rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);

        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        final View timepickerview = rootView.findViewById(R.id.timepicker);
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        // WheelLeaveType looks up its wheel (R.id.type) inside this timepicker view.
        wheelLeaveType = new WheelLeaveType(timepickerview);
        wheelLeaveType.screenheight = screenInfo.getHeight();
        // null skips the name search, so no entry is explicitly selected.
        wheelLeaveType.setPicker(null);
        setContentView(rootView);
    }

    /**
     * A name not in the fixed list skips the setCurrentItem call.
     */
    public void setType(String type){
        wheelLeaveType.setPicker(type);
    }

    public void showAtLocation(View parent, int gravity, int x, int y,String type) {

        // Rebuilds the wheel with the given name before refreshing and showing.
        wheelLeaveType.setPicker(type);
        update();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * @Description: 设置是否循环滚动
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelLeaveType.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        }  else {
            if (typeSelectListener != null) {
                // getType returns the selected position as text, for example "1" for the second
                // entry, not the name itself.
                typeSelectListener.onTypeSelect(wheelLeaveType.getType());
            }
            dismiss();
        }
    }

    public interface OnTypeSelectListener {
        public void onTypeSelect(String type);
    }

    public void setOnTypeSelectListener(OnTypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;
    }

}
