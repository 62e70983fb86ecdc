/*
 * Declares what a wheel needs from its data: an item view for each index, the item count, a view
 * for empty slots, and data-set observers.
 */
package com.view.KWheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    

    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount();

    
    View getEmptyItem(View convertView, ViewGroup parent);


    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
