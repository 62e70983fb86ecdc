/*
 * Builds a two-level live-type picker inside a given view. The wheel with id year lists the
 * top-level LiveType entries, and the wheel with id month lists the children of the entry
 * currently shown on the first wheel. setPicker looks up both wheels, fills them and attaches
 * listeners that keep selectType pointing at the chosen child, so it must run before setCyclic or
 * getLiveProgramType is used. Turning the parent wheel swaps the child wheel's adapter; turning
 * the child wheel reads the picked item back from that adapter.
 */
package com.view.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.LiveType;
import com.view.KWheel.OnWheelChangedListener;
import com.view.KWheel.WheelView;
import com.view.KWheel.WheelViewDate;
import com.view.KWheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 直播节目
 *
 */
public class WheelLiveProgramType {

    private View view;
    private WheelView wv_childType;
    private WheelView wv_type;
    /**
     * The list given to setPicker; the parent-wheel listener indexes it with the new wheel
     * position.
     */
    private ArrayList<LiveType> liveTypes;
    /**
     * The child entry returned by getLiveProgramType; it stays null while no parent with children
     * has been shown and the child wheel has not moved.
     */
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
		wv_type = (WheelView) view.findViewById(R.id.year);
		wv_type.setViewAdapter(new ItemAdapter(context, liveTypes));
		// Example: for [A(a1,a2), B(b1)] the parent wheel shows A, B, the child wheel shows a1, a2
		// and selectType starts as a1; turning to B swaps the child list to [b1] and sets
		// selectType to b1.
		wv_type.setCurrentItem(0);
		
		wv_childType = (WheelView) view.findViewById(R.id.month);
		
		wv_type.setVisibleItems(7);
		wv_childType.setVisibleItems(7);
		
				
		// Requires a non-empty liveTypes list; a null child list is allowed here because
		// ItemAdapter then reports zero items.
		wv_childType.setViewAdapter(new ItemAdapter(context,
				liveTypes.get(0).getChilds()));
		wv_childType.setCurrentItem(0);
		
		if (liveTypes.get(0).getChilds() != null
				&& liveTypes.get(0).getChilds().size() > 0) {

			selectType = liveTypes.get(0).getChilds().get(0);
		}

		wv_type.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// newValue is the parent's index in liveTypes, so each parent turn installs a
				// fresh adapter over that parent's children.
				wv_childType.setViewAdapter(new ItemAdapter(context, WheelLiveProgramType.this.liveTypes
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
		wv_childType.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes the adapter installed most recently, which holds the children
				// of the parent now shown.
				selectType =((ItemAdapter) wv_childType.getViewAdapter())
						.getSelectLiveType(newValue);
			}

			@Override
			public void onChanged(WheelViewDate wheel, int oldValue, int newValue) {
			}
		});
	}


    /**
     * Needs setPicker to have run first, since both wheels are looked up there.
     */
    public void setCyclic(boolean cyclic){
        wv_type.setCyclic(cyclic);
        wv_childType.setCyclic(cyclic);
    }
    
    /**
     * 获取直播类型
     */
    public LiveType getLiveProgramType() {
		return selectType;
	}
    
    /**
     * Wheel adapter that inflates city_layout for each row and writes the entry's getName() into
     * its country_name text view.
     */
    private class ItemAdapter extends AbstractWheelTextAdapter {
		private List<LiveType> dataList;

		protected ItemAdapter(Context context, List<LiveType> dataList) {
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
			// A null list gives an empty wheel instead of failing.
			return dataList != null ? dataList.size() : 0;
		}

		/**
		 * 根据位置获取存储的数据
		 */
		public LiveType getSelectLiveType(int which) {
			// Returns null for a null list; an index outside the list throws.
			return dataList != null ? dataList.get(which) : null;
		}
		@Override
		protected String getItemText(int index) {
			return dataList.get(index).getName();
		}

	}
}
