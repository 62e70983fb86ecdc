/*
 * A confirm/cancel dialog with a quantity stepper, built from dialog_change_num in onCreate with
 * the same fixed width and button routing as the plain alert. The count field holds the chosen
 * quantity. The plus view raises it up to maxCount, the minus view lowers it down to 1, and each
 * step writes it to numTv. Callers set the starting count, the maximum and the listeners after the
 * dialog is created. They read getCount() when the confirm listener fires, because onOKClick
 * passes no value.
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
public class ChangeNumAlertDialogCustom extends Dialog implements android.view.View.OnClickListener {

    private TextView title;
    private TextView message;
    private Button agreeBtn;
    private Button refuse;
    private AlertDialogOKListener okListener;
    private AlertDialogCancelListener cancelListener;
    private TextView jianTv;
    private TextView addTv;
    /**
     * Starts at 0 and is shown only once setCount writes it; setCount itself is not bounded by
     * maxCount or by 1.
     */
    private int count = 0;
    private TextView numTv;
	/**
	 * Defaults to 0, so until setMaxCount is called the plus view never increments.
	 */
	private int maxCount;

    public ChangeNumAlertDialogCustom(Context context, int theme) {
        super(context, theme);
    }

    public ChangeNumAlertDialogCustom(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.valmetor.livemogu.live1.R.id.dialog_button_argee:
                this.dismiss();
                // okListener is called without a null check; set it before the dialog can be
                // confirmed.
                okListener.onOKClick();
                break;

            case com.valmetor.livemogu.live1.R.id.dialog_button_refuse:
            	this.dismiss();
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_num);

        // #修改dialog宽高比例
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 95% of 320 dp: at density 3.0 this is (int)(320*3.0*0.95) = 912 px.
        lp.width = (int) (320 * dm.density * 0.95);
        this.getWindow().setAttributes(lp);

        message = (TextView) findViewById(R.id.message);
        agreeBtn = (Button) findViewById(com.valmetor.livemogu.live1.R.id.dialog_button_argee);
        refuse = (Button) findViewById(com.valmetor.livemogu.live1.R.id.dialog_button_refuse);
        title = (TextView) findViewById(R.id.title);
        jianTv = (TextView) findViewById(com.valmetor.livemogu.live1.R.id.tv_jian);
        addTv = (TextView) findViewById(com.valmetor.livemogu.live1.R.id.tv_add);
        numTv = (TextView) findViewById(R.id.tv_num);
        agreeBtn.setOnClickListener(this);
        refuse.setOnClickListener(this);


        setCanceledOnTouchOutside(false);
        addTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// maxCount itself is reachable: with maxCount 5, a count of 4 becomes 5, and a
				// count of 5 stays unchanged.
				if(count < maxCount){
					count++;
					numTv.setText(""+count);
				}
			}
		});
        
        jianTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Minus stops at 1: from 2 it goes to 1, while from 1, or from an unset 0, nothing
				// changes.
				if(count > 1){
					count--;
					numTv.setText(""+count);
				}
			}
		});
    }


    public void setTitle(String text){
    	title.setText(text);
    }
    

    public void setCount(int count) {
		// Writes the value straight to the field and the text, bypassing the 1..maxCount bounds,
		// and needs numTv from onCreate.
		this.count = count;
		numTv.setText(""+count);
	}
    
    public void setMaxCount(int count) {
		this.maxCount = count;
	}

	/**
	 * Returns the value after any plus or minus steps; the field is kept, so it can still be read
	 * after dismiss.
	 */
	public int getCount() {
		return count;
	}


    public void setMessage(String text) {
        message.setText(text);
    }

    public void setOnCancelListener(AlertDialogCancelListener listener){
    	this.cancelListener = listener;
    }
    public void isVis(boolean isVis){
    	refuse.setVisibility(isVis?View.VISIBLE:View.GONE);
        refuse.setEnabled(isVis);
    }
    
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
