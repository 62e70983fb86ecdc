package com.view.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valmetor.livemogu.live1.model.LiveType;
import com.view.KWheel.OnWheelChangedListener;
import com.view.KWheel.WheelView;
import com.view.KWheel.WheelViewDate;
import com.view.KWheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.R;

/**
 * 
 * 直播节目
 *
 */
public class WheelLiveProgramType {

    private View view;
    private WheelView wv_month;
    private WheelView wv_year;
    private ArrayList<LiveType> liveTypes;
    private LiveType selectType;
    public int screenheight;
    
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

	public WheelLiveProgramType(View view) {
		super();
		this.view = view;
		setView(view);
	}

	/**
	 * 直播类型选择
	 */
	public void setPicker(final ArrayList<LiveType> liveTypes) {
		this.liveTypes = liveTypes;

		final Context context = view.getContext();
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setViewAdapter(new ItemAdapter(context, liveTypes));
		wv_year.setCurrentItem(0);
		
		wv_month = (WheelView) view.findViewById(com.valmetor.livemogu.live1.R.id.month);
		
		wv_year.setVisibleItems(7);
		wv_month.setVisibleItems(7);
		
				
		wv_month.setViewAdapter(new ItemAdapter(context,
				liveTypes.get(0).getChilds()));
		wv_month.setCurrentItem(0);
		
		if (liveTypes.get(0).getChilds() != null
				&& liveTypes.get(0).getChilds().size() > 0) {

			selectType = liveTypes.get(0).getChilds().get(0);
		}

		wv_year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				wv_month.setViewAdapter(new ItemAdapter(context, WheelLiveProgramType.this.liveTypes
						.get(newValue).getChilds()));
				if (WheelLiveProgramType.this.liveTypes.get(newValue).getChilds() != null
						&& WheelLiveProgramType.this.liveTypes.get(newValue).getChilds().size() > 0) {
					selectType = WheelLiveProgramType.this.liveTypes.get(newValue).getChilds().get(0);
				}
			}

			@Override
			public void onChanged(WheelViewDate wheel, int oldValue, int newValue) {
			}

		});
		wv_month.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectType =((ItemAdapter) wv_month.getViewAdapter())
						.getSelectLiveType(newValue);
			}

			@Override
			public void onChanged(WheelViewDate wheel, int oldValue, int newValue) {
			}
		});
	}


    public void setCyclic(boolean cyclic){
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
    }
    
    /**
     * 获取直播类型
     */
    public LiveType getLiveProgramType() {
		return selectType;
	}
    
    private class ItemAdapter extends AbstractWheelTextAdapter {
		private List<LiveType> dataList;

		protected ItemAdapter(Context context, List<LiveType> dataList) {
			super(context, com.valmetor.livemogu.live1.R.layout.city_layout, 0);
			setItemTextResource(com.valmetor.livemogu.live1.R.id.country_name);
			this.dataList = dataList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return dataList != null ? dataList.size() : 0;
		}

		/**
		 * 根据位置获取存储的数据
		 */
		public LiveType getSelectLiveType(int which) {
			return dataList != null ? dataList.get(which) : null;
		}
		@Override
		protected String getItemText(int index) {
			return dataList.get(index).getName();
		}

	}
}
