package com.view.KWheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	

    /**
     * Gets the wheel item as a string by its index.
     */
    public String getItem(int index) ;
    
    /** 
     * Gets items count 
     * @return the count of wheel items
     */
    public int getItemsCount() ;
    
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be no weight calculation
     * @return the maximum item length or -1
     */
   public int getMaximumLength() ;
}
