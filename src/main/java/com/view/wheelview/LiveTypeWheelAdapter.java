package com.view.wheelview;

import java.util.ArrayList;

/**
 * 
 * @Description:转轮adapter接口实现类
 
 */
public class LiveTypeWheelAdapter<T> implements WheelAdapter {
    /** The default _items length */
    public static final int DEFAULT_LENGTH = 4;
    
	// source array
	private ArrayList<T> items;
	// length
	private int length;
	/**
	 * Constructor
	 * @param _items the _items
	 * @param length the max _items length
	 */
	public LiveTypeWheelAdapter(ArrayList<T> _items, int length) {
	    this.items = _items;
	    this.length = length;
	}
	
	public LiveTypeWheelAdapter(ArrayList<T> _items) {
	    this(_items, DEFAULT_LENGTH);
	}
	
	/**
	 * Returns null for an index out of range, while getSelectItem does not check the index.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
		    return items.get(index).toString();
		}
		return null;
	}

    @Override
    public Object getSelectItem(int index) {
        return items.get(index);
    }
	
	public int getItemsCount() {
		return items.size();
	}
	
	/**
	 * Only reported to callers; item lengths are not limited here.
	 */
	public int getMaximumLength() {
	    return length;
	}
}
