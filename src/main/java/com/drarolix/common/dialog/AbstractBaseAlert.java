/*
 * Builds and shows a modal dialog from the dialog_common layout, for subclasses that implement
 * show() by calling one of the two protected showDialog overloads. The shorter overload forwards
 * with an image resource of 0, meaning no top image. The longer one inflates the views, hides the
 * title or message when it is null, wires the buttons according to the button mode, and shows the
 * dialog. Each button first dismisses the dialog and then calls its listener if one was given. The
 * dialog field holds the dialog most recently built by showDialog.
 */
package com.drarolix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

/**
 * 基础提示类
 *
 */
public abstract class AbstractBaseAlert {

    /**
     * Assigned anew by each showDialog call and read by the button handlers at the moment they
     * dismiss.
     */
    protected Dialog dialog;
    /**
     * Single confirm button; any buttonMode other than this or BUTTON_MODE_OK_CANCEL builds the
     * dialog but never shows it.
     */
    protected static final int BUTTON_MODE_OK = 1;
    protected static final int BUTTON_MODE_OK_CANCEL = 2;

    /**
     * Used both to inflate the layout and to construct the Dialog.
     */
    private Context mBaseActivity;

    public AbstractBaseAlert(Context base) {
        mBaseActivity = base;
    }

    /**
     * 点击ok按钮触发的监听
     */
    public interface OnPressOKButtonListener {
        /**
         * 按下ok按钮时触发
         */
        public void onOKButtonPressed();
    }

    /**
     * 点击cancel按钮触发的监听
     */
    public interface OnPressCancelButtonListener {
        /**
         * 按下cancel按钮时触发
         */
        public void onCancelButtonPressed();
    }

    /**
     * 打开基础提示类
     *
     * @param title                      提示标题
     * @param message                    提示message
     * @param buttonMode                 提示按钮模式
     * @param pressOKButtonListener      按下ok按钮时的监听
     * @param pressCancelButtonListener  按下cancel按钮时的监听
     */
    protected void showDialog(String title, String message, int buttonMode, String ok, String cancel,
            OnPressOKButtonListener pressOKButtonListener, OnPressCancelButtonListener pressCancelButtonListener) {
        // Passing 0 leaves the top image as the layout defines it, because the longer overload
        // changes that view only for a non-zero id.
        showDialog(title, message, buttonMode, ok, cancel, 0, pressOKButtonListener, pressCancelButtonListener);

    }

    /**
     * 打开基础提示类
     *
     * @param title                      提示标题
     * @param message                    提示message
     * @param buttonMode                 提示按钮模式
     * @param pressOKButtonListener      按下ok按钮时的监听
     * @param pressCancelButtonListener  按下cancel按钮时的监听
     */
    protected void showDialog(String title, String message, int buttonMode, String ok, String cancel,
            int topImgRes, final OnPressOKButtonListener pressOKButtonListener, final OnPressCancelButtonListener pressCancelButtonListener) {

        // 获得试图对象
        View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.dialog_common, null);
        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageTv = (TextView) view.findViewById(R.id.dialog_message);
        // Lets a long message scroll inside its TextView instead of growing the dialog.
        messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_top_iv);
        final Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
        final Button sureBtn = (Button) view.findViewById(R.id.dialog_sure);
        final TextView line1Tv = (TextView) view.findViewById(R.id.dialog_line1);
        TextView line2Tv = (TextView) view.findViewById(R.id.dialog_line2);
        final TextView line3Tv = (TextView) view.findViewById(R.id.dialog_line3);

        // A resource id of 0 means no image; visibility and image are set only when an id is
        // given.
        if(topImgRes != 0){
        	topIv.setVisibility(View.VISIBLE);
        	topIv.setImageResource(topImgRes);
        }
        // 生成自定义Dialog
        dialog = new Dialog(mBaseActivity, R.style.blank_dialog);
        dialog.setContentView(view);
        // Outside touches and the back key are both disabled, so only the buttons can close this
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // 如果设定标题则显示，没有设定则不显示
        if(title != null){
	        titleTv.setText(title);
	        // The separator line is hidden whether or not a title is set; only the title text
	        // depends on title.
	        line1Tv.setVisibility(View.GONE);
        }else{
        	titleTv.setVisibility(View.GONE);
        	line1Tv.setVisibility(View.GONE);
        }

        // 如果设定内容则显示，没有设定则不显示
        if(message != null){
            messageTv.setText(message);
            line2Tv.setVisibility(View.GONE);
        }else{
        	messageTv.setVisibility(View.GONE);
            line2Tv.setVisibility(View.GONE);
        }

        // 设定ok按钮的监听
        switch (buttonMode) {
        // One-button mode hides the cancel button and its divider, and gives the confirm button
        // the dialog_selector_bottom background instead of its layout one.
        case BUTTON_MODE_OK:
            sureBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            line3Tv.setVisibility(View.GONE);
            sureBtn.setBackgroundResource(R.drawable.dialog_selector_bottom);

            // A null label keeps the button text from the layout.
            if(ok != null){
            	sureBtn.setText(ok);
            }

            // 设定ok按钮的监听
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                	// ダイアログを消す
                    dialog.dismiss();

                    // 直ちに、OKボタンの監視
                    if (pressOKButtonListener != null) {
                        // The dialog is already dismissed when this runs, so the listener can open
                        // another dialog.
                        pressOKButtonListener.onOKButtonPressed();
                    }
                }
            });

            dialog.show();

            break;

        // Two-button mode shows both buttons and the divider line3Tv between them; a null label
        // for either button keeps the layout text.
        case BUTTON_MODE_OK_CANCEL:
            sureBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            line3Tv.setVisibility(View.VISIBLE);

            if(ok != null){
            	sureBtn.setText(ok);
            }
            if(cancel != null){
            	cancelBtn.setText(cancel);
            }

            // 设定ok按钮的监听
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                	// ダイアログを消す
                    dialog.dismiss();

                    // 直ちに、OKボタンの監視
                    if (pressOKButtonListener != null) {
                        pressOKButtonListener.onOKButtonPressed();
                    }
                }
            });

            // 设定cancel按钮的监听
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                	// ダイアログを消す
                    dialog.dismiss();

                    // 直ちに、Cancelボタンの監視
                    if (pressCancelButtonListener != null) {
                        // The cancel listener is optional; when it is null the button only
                        // dismisses.
                        pressCancelButtonListener.onCancelButtonPressed();
                    }
                }
            });

            dialog.show();

            break;

        // Unknown modes end here, leaving the dialog built but never shown.
        default:
            break;
        }
    }

    /**
     * 调示消息框
     */
    public abstract void show();

}
