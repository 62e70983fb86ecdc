/*
 * Builds a popup with two choice buttons and a cancel button. The caller sets the text of both
 * choice buttons and gives one listener for both, so that listener must tell the buttons apart by
 * the clicked view. Cancel only dismisses the window. The content is inflated once here, and the
 * window fills the width, wraps its height and takes focus.
 */
package com.view.ppw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valmetor.livemogu.live1.R;

/**
 * 选图片底部弹窗：两个选项(如拍照、从相册中选取)交给调用方的点击监听，取消关闭弹窗。
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String first, String second) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ppw_select_pic, null);
        Button camera = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button photo = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
        camera.setText(first);
        photo.setText(second);
        camera.setOnClickListener(itemsOnClick);
        photo.setOnClickListener(itemsOnClick);
        // Cancel gets its own listener, so it closes the window without reaching the caller's
        // listener.
        contentView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Colour value 0 is fully transparent, so the layout's own background is all that shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
