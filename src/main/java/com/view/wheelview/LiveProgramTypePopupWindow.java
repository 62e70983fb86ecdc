/*
 * Popup showing LiveType entries on a WheelLiveProgramType wheel. Submit passes the wheel's
 * selected LiveType to OnTypeSelectListener, and cancel only dismisses. The list passed to the
 * constructor, setLiveTypes or showAtLocation is cast to ArrayList and loaded into the wheel each
 * time, so callers must pass an ArrayList.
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
import com.valmetor.livemogu.live1.model.LiveType;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播板块选择
 *
 *
 */
public class LiveProgramTypePopupWindow extends PopupWindow implements OnClickListener {

    private View btnSubmit, btnCancel;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private OnTypeSelectListener selectListener;
    private View rootView;
    WheelLiveProgramType wheelLiveProgramType;

    @SuppressWarnings("deprecation")
    public LiveProgramTypePopupWindow(Context context, List<LiveType> liveTypes) {
        super(context);

        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_liveprogram_type, null);
        btnSubmit =  rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);

        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        // The wheel helper is given rootView itself and finds its views inside it.
        wheelLiveProgramType = new WheelLiveProgramType(rootView);
        wheelLiveProgramType.screenheight = screenInfo.getHeight();
        // The cast throws ClassCastException for any List that is not an ArrayList.
        wheelLiveProgramType.setPicker((ArrayList<LiveType>) liveTypes);
        setContentView(rootView);
    }

    public void setLiveTypes(List<LiveType> liveTypes){
        wheelLiveProgramType.setPicker((ArrayList<LiveType>) liveTypes);
    }

    /**
     * Reloads the wheel with the given list before refreshing and showing.
     */
    public void showAtLocation(View parent, int gravity, int x, int y,List<LiveType> liveTypes) {
        wheelLiveProgramType.setPicker((ArrayList<LiveType>) liveTypes);
        update();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * @Description: 设置是否循环滚动
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelLiveProgramType.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Every tag other than cancel counts as submit.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        }  else {
            if (selectListener != null) {
                // Sends whatever WheelLiveProgramType reports as selected at the moment of the
                // click.
                selectListener.onTypeSelect(wheelLiveProgramType.getLiveProgramType());
            }
            dismiss();
        }
    }

    public interface OnTypeSelectListener {
        public void onTypeSelect(LiveType liveType);
    }

    public void setOnTypeSelectListener(OnTypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
