/*
 * A confirm/cancel dialog that inflates dialog_base in onCreate, sets its window to a fixed width,
 * and routes both button clicks through its own onClick. Callers set text and listeners through
 * the setters. Because the views are looked up in onCreate, those setters work only after the
 * dialog has been created, for example by show(). Each button dismisses the dialog before calling
 * its listener.
 */
package com.drarolix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

/**
 * 基础提示组件，分为确定和取消两个按钮（非阻塞式，显示继续往下执行）
 */
public class BaseAlertDialogCustom extends Dialog implements android.view.View.OnClickListener {

    private TextView title;
    private TextView message;
    private Button agreeBtn;
    private Button refuse;
    private AlertDialogOKListener okListener;
    private AlertDialogCancelListener cancelListener;

    /**
     * theme is a style resource id passed straight to Dialog; the one-argument constructor uses
     * R.style.dialog.
     */
    public BaseAlertDialogCustom(Context context, int theme) {
        super(context, theme);
    }

    public BaseAlertDialogCustom(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.valmetor.livemogu.live1.R.id.dialog_button_argee:
                this.dismiss();
                // The OK listener is called without a null check, so setOnOKListener must run
                // before the user can press confirm.
                okListener.onOKClick();
                break;

            case com.valmetor.livemogu.live1.R.id.dialog_button_refuse:
            	this.dismiss();
            	// The cancel listener is optional; without one, refusing only dismisses.
            	if(cancelListener != null){
            		cancelListener.onCancelClick();
            	}
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.valmetor.livemogu.live1.R.layout.dialog_base);

        // #修改dialog宽高比例
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 95% of 320 dp in pixels: at density 2.0 that is (int)(320*2.0*0.95) = 608
        // px. The height stays as the window attributes had it.
        lp.width = (int) (320 * dm.density * 0.95);
        this.getWindow().setAttributes(lp);

        message = (TextView) findViewById(R.id.message);
        agreeBtn = (Button) findViewById(com.valmetor.livemogu.live1.R.id.dialog_button_argee);
        refuse = (Button) findViewById(com.valmetor.livemogu.live1.R.id.dialog_button_refuse);
        title = (TextView) findViewById(R.id.title);
        agreeBtn.setOnClickListener(this);
        refuse.setOnClickListener(this);
        
        // The back key is still allowed, since only outside touches are turned off here; a back
        // dismissal calls neither of this class's listeners.
        setCanceledOnTouchOutside(false);
    }


    public void setTitle(String text){
    	title.setText(text);
    }


    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * Takes this class's own listener type, so it overloads rather than overrides
     * Dialog.setOnCancelListener and is not triggered by back-key cancellation.
     */
    public void setOnCancelListener(AlertDialogCancelListener listener){
    	this.cancelListener = listener;
    }

    /**
     * Shows and enables the refuse button when the argument is true, hides and disables it when false.
     */
    public void isVis(boolean isVis){
    	refuse.setVisibility(isVis?View.VISIBLE:View.GONE);
        refuse.setEnabled(isVis);
    }
    
    /**
     * Also changes the refuse button's label, which needs onCreate to have run.
     */
    public void setOnCancelListener(String string, AlertDialogCancelListener listener){
    	refuse.setText(string);
    	this.cancelListener = listener;
    }

    public void setOnOKListener(AlertDialogOKListener listener){
    	this.okListener = listener;
    }
    public void setOnOKListener(String string, AlertDialogOKListener listener){
    	agreeBtn.setText(string);
    	this.okListener = listener;
    }


    public interface AlertDialogOKListener {
        public void onOKClick();
    }
    public interface AlertDialogCancelListener {
        public void onCancelClick();
    }
}
