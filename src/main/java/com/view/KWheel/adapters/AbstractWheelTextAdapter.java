/*
 * Builds wheel rows from a layout resource and fills a TextView in each with the subclass's
 * getItemText. With NO_RESOURCE as the layout, a bare TextView is made; with NO_RESOURCE as the
 * text id, the row view itself is used as the TextView.
 */
package com.view.KWheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮适配器：用 itemResource 布局建项，把 getItemText 的文字放进 itemTextResource 的 TextView。
 * NO_RESOURCE 作文字资源时，布局本身须是 TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Zero marks that no layout or text id is given.
     */
    public static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private final List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView replaces with an empty item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A passed-in view is reused; WheelView passes null, so each call builds a new one.
        if (convertView == null) {
            convertView = itemResourceId == NO_RESOURCE ? new TextView(context)
                    : inflater.inflate(itemResourceId, parent, false);
        }
        // The text target must be a TextView: with NO_RESOURCE that is the row itself, otherwise
        // the view found by the text id.
        TextView textView = itemTextResourceId == NO_RESOURCE ? (TextView) convertView
                : (TextView) convertView.findViewById(itemTextResourceId);
        CharSequence text = getItemText(index);
        // Null text shows as an empty string.
        textView.setText(text == null ? "" : text);
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Null here makes WheelView fall back to a blank View.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // WheelView registers here in setViewAdapter and removes itself when given another
        // adapter.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
