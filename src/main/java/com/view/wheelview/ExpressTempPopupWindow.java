/*
 * Popup showing ExpressTemplate entries on a WheelExpress wheel. Submit passes the wheel's current
 * template to OnExpressSelectListener, and cancel only dismisses. The list given to the
 * constructor, setExpressTemplates or showAtLocation replaces the wheel's contents each time. It
 * must be an ArrayList because it is cast, and non-empty because WheelExpress reads its first
 * element.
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
import com.valmetor.livemogu.live1.model.ExpressTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流公司选择
 * 
 */
public class ExpressTempPopupWindow extends PopupWindow implements OnClickListener {

    private View btnSubmit, btnCancel;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private OnExpressSelectListener selectListener;
    private View rootView;
    /**
     * Built on rootView itself, because WheelExpress looks up R.id.wheel1 inside the view it is
     * given.
     */
    WheelExpress wheelExpress;

    @SuppressWarnings("deprecation")
    public ExpressTempPopupWindow(Context context, List<ExpressTemplate> expressTemplates) {
        super(context);

        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_express_temp, null);
        btnSubmit =  rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);

        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        // Requires an Activity context; any other Context fails this cast.
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelExpress = new WheelExpress(rootView);
        wheelExpress.screenheight = screenInfo.getHeight();
        // The cast throws ClassCastException for any List that is not an ArrayList.
        wheelExpress.setPicker((ArrayList<ExpressTemplate>)expressTemplates);
        setContentView(rootView);
    }

    public void setExpressTemplates(List<ExpressTemplate> expressTemplates){
        wheelExpress.setPicker((ArrayList<ExpressTemplate>)expressTemplates);
    }

    /**
     * Reloads the wheel with the given list, which resets the selection to its first entry, then
     * refreshes and shows.
     */
    public void showAtLocation(View parent, int gravity, int x, int y,List<ExpressTemplate> expressTemplates) {

        wheelExpress.setPicker((ArrayList<ExpressTemplate>) expressTemplates);
        update();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * @Description: 设置是否循环滚动
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelExpress.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Every tag other than cancel counts as submit.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        }  else {
            if (selectListener != null) {
                // Sends the template last set by the wheel's change listener, or the first list
                // entry if the wheel has not moved since setPicker.
                selectListener.onExpressSelect(wheelExpress.getExpressTemp());
            }
            dismiss();
        }
    }

    public interface OnExpressSelectListener {
        public void onExpressSelect(ExpressTemplate expressTemplate);
    }

    public void setOnExpressSelectListener(OnExpressSelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
