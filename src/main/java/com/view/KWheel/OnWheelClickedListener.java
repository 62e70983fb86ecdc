package com.view.KWheel;

/**
 * Wheel item click listener interface.
 * <code>OnWheelClickedListener</code> contains one method
 * <code>onItemClicked</code>
 */
public interface OnWheelClickedListener {


	/**
	 * Called with the wheel and the index of the clicked item.
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
