package com.drarolix.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.valmetor.livemogu.live1.R;

/**
 * The chat tab's drop-down menu: go live, share the program, the program's details. The given listener
 * gets the taps (ids layout_zhibo, layout_share, layout_detail); a tap outside closes it.
 */
public class ChatPopWindow extends PopupWindow {

    public ChatPopWindow(Activity context, View.OnClickListener listener, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.chat_pop_window, null), width, height);
        View content = getContentView();
        content.findViewById(R.id.layout_zhibo).setOnClickListener(listener);
        content.findViewById(R.id.layout_share).setOnClickListener(listener);
        content.findViewById(R.id.layout_detail).setOnClickListener(listener);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
