package com.view.wheelview;

/**
 * Adapter interface
 */
public interface WheelAdapter {

    /** 
     * @param index the item index
     * @return the wheel item text
     */
	public abstract String getItem(int index);
 
    /**
     * Returns the item object itself rather than its text.
     */
    public abstract Object getSelectItem(int index);
	/** 
     * @return the items count
     */
	public abstract int getItemsCount();
	
	/**
     * @return the maximum length of wheel item text
     */
	public abstract int getMaximumLength();
}
