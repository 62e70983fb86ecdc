/*
 * A wheel adapter over a list; the list goes to the superclass constructor unchanged.
 */
package com.view.wheelview;

import java.util.ArrayList;

/**
 * 列表滚轮适配器，显示每项的 toString()
 */
public class ArrayWheelAdapter<T> extends LiveTypeWheelAdapter<T> {

    public ArrayWheelAdapter(ArrayList<T> items) {
        super(items);
    }
}
