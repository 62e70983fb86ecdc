package com.view.KWheel;

/**
 * Wheel changed listener interface. It also uses for listening chosen item
 * number changes
 * <code>OnWheelChangedListener</code> contains two <code>onChanged</code>
 * methods, one for <code>WheelView</code> and one for <code>WheelViewDate</code>
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose new value was selected
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);

	/**
	 * Same change callback for a WheelViewDate wheel, so implementers must provide both overloads.
	 */
	void onChanged(WheelViewDate wheel, int oldValue, int newValue);

}
