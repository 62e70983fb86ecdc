/*
 * Fills the WheelView with id type with eight fixed leave-type names and reports the selection as
 * its index. setPicker resets the list, installs a new ArrayWheelAdapter, moves to the entry
 * matching the given name if any, and sizes the text from screenheight, so screenheight must be
 * set before it runs.
 */
package com.view.wheelview;

import android.view.View;

import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 请假类型选择转轮
 * 
 */
public class WheelLeaveType {

    private View view;
    private WheelView wv_type;
    public int screenheight;
    /**
     * Refilled from the fixed names on every setPicker call.
     */
    private ArrayList<String> typeList = new ArrayList<String>();

    String leaveTypeNames[] = { "事假", "病假", "年假", "调休", "婚假", "产假", "陪产假", "其他" };


    /**
     * A fixed-size list view backed by leaveTypeNames.
     */
    final List<String> leaveTypeNameList = Arrays.asList(leaveTypeNames);


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public WheelLeaveType(View view) {
        super();
        this.view = view;
        setView(view);
    }

    @SuppressWarnings("deprecation")
    public void setPicker(String leaveType) {
        //添加默认数据
        typeList.clear();
        // Clearing first keeps exactly eight entries, however many times setPicker runs.
        typeList.addAll(leaveTypeNameList);

        wv_type = (WheelView) view.findViewById(R.id.type);

        wv_type.setAdapter(new ArrayWheelAdapter<String>(typeList));
        if (leaveType != null) {
            int len = typeList.size();
            for (int i = 0; i < len; i++) {
                // No break is needed: the names are distinct, so at most one index matches.
                if (typeList.get(i).equals(leaveType)) {
                    wv_type.setCurrentItem(i);
                }
            }
        }
        OnWheelChangedListener typeChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };
        wv_type.addChangingListener(typeChanged);
        // 字体大小
        int textSize;
        // Integer arithmetic: a screen height of 1920 gives 1920 / 100 = 19, and 19 * 3 = 57.
        textSize = screenheight / 100 * 3;
        wv_type.TEXT_SIZE = textSize;
    }

    /**
     * @Description: 设置是否循环滚动
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wv_type.setCyclic(cyclic);
    }

    /**
     * Returns the position rather than the name; for example, selecting the third entry yields
     * "2".
     */
    public String getType() {
        StringBuffer sb = new StringBuffer();
        sb.append(wv_type.getCurrentItem());//返回选中项的下标
        return sb.toString();
    }
}
