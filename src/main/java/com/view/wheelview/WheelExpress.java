/*
 * Drives the WheelView with id wheel1 inside the given view, listing ExpressTemplate names, and
 * remembers the selected template. setPicker must run before setCyclic is called or getExpressTemp
 * is read. It installs an ItemAdapter over the list, jumps to index 0, takes the first template as
 * selected, and registers a listener that updates the selection as the wheel moves.
 */
package com.view.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.ExpressTemplate;
import com.view.KWheel.OnWheelChangedListener;
import com.view.KWheel.WheelView;
import com.view.KWheel.WheelViewDate;
import com.view.KWheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流模板选择转轮
 * 
 * 
 */
public class WheelExpress {

    private View view;
    private WheelView wv_express;
    public int screenheight;
    /**
     * Stays null until setPicker runs. Otherwise it holds the first template or the one last
     * scrolled to.
     */
    private ExpressTemplate selectTemplate;
    private ArrayList<ExpressTemplate> expressTemplates;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public WheelExpress(View view) {
        super();
        this.view = view;
        setView(view);
    }

    @SuppressWarnings("deprecation")
    public void setPicker(ArrayList<ExpressTemplate> expressTemplates) {

        this.expressTemplates = expressTemplates;

        Context context = view.getContext();
        // Looked up again on every setPicker call, so the view must contain R.id.wheel1.
        wv_express = (WheelView) view.findViewById(R.id.wheel1);
        wv_express.setViewAdapter(new ItemAdapter(context, expressTemplates));
        wv_express.setCurrentItem(0);
        // Seven rows are visible at once.
        wv_express.setVisibleItems(7);
        // An empty list throws IndexOutOfBoundsException here. A null first entry leaves the
        // previous selection unchanged.
        if (expressTemplates.get(0) != null) {
            selectTemplate = expressTemplates.get(0);
        }
        wv_express.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads from the list passed to the latest call, which the wheel shows.
                selectTemplate = WheelExpress.this.expressTemplates.get(newValue);
            }

            @Override
            public void onChanged(WheelViewDate wheel, int oldValue, int newValue) {

            }
        });
    }

    /**
     * @Description: 设置是否循环滚动
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        // Needs setPicker to have run first, because wv_express is only assigned there.
        wv_express.setCyclic(cyclic);
    }

    public ExpressTemplate getExpressTemp() {
        return selectTemplate;
    }

    /**
     * Renders each template's getName() into the country_name text of the city_layout row.
     */
    private class ItemAdapter extends AbstractWheelTextAdapter {
        private List<ExpressTemplate> dataList;

        protected ItemAdapter(Context context, List<ExpressTemplate> dataList) {
            super(context, R.layout.city_layout, 0);
            setItemTextResource(R.id.country_name);
            this.dataList = dataList;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // A null list reports zero items.
            return dataList != null ? dataList.size() : 0;
        }

        public ExpressTemplate getSelectExpressTemplate(int position){
            return dataList!=null?dataList.get(position):null;
        }
        @Override
        protected String getItemText(int index) {

            return dataList.get(index).getName();
        }
    }
}
