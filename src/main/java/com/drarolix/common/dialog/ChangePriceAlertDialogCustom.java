/*
 * A confirm/cancel dialog for entering a price, built from dialog_change_price in onCreate with an
 * editable numTv. setPrice fills the field from an integer scaled by 0.01. On confirm, the text is
 * checked as an unsigned decimal before the dialog closes and the raw text is passed to
 * onOKClick(String). Invalid input keeps the dialog open and shows a toast. As with the other
 * custom dialogs, the views exist only after onCreate, so the setters must run after the dialog is
 * created.
 */
package com.drarolix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;

/**
 * 基础提示组件，分为确定和取消两个按钮（非阻塞式，显示继续往下执行）
 */
public class ChangePriceAlertDialogCustom extends Dialog implements android.view.View.OnClickListener {

    private TextView title;
    private TextView message;
    private Button agreeBtn;
    private Button refuse;
    private AlertDialogOKListener okListener;
    private AlertDialogCancelListener cancelListener;
    private TextView jianTv;
    private TextView addTv;
    /**
     * An EditText, so the user types the price here; jianTv and addTv are looked up but given no
     * click handlers.
     */
    private EditText numTv;

    public ChangePriceAlertDialogCustom(Context context, int theme) {
        super(context, theme);
    }

    public ChangePriceAlertDialogCustom(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.valmetor.livemogu.live1.R.id.dialog_button_argee:
            	String numString = numTv.getText().toString();
            	// On empty input, or text that is not a number, the dialog stays open with a toast.
            	if(TextUtils.isEmpty(numString) || !numString.matches("\\d+(\\.\\d*)?|\\.\\d+")){
            		Toast.makeText(getContext(), "请输入价格", Toast.LENGTH_SHORT).show();
            	}else{
            		this.dismiss();
                    // The listener gets the unparsed text, so "12." is passed as "12." rather than
                    // as a formatted number.
                    okListener.onOKClick(numTv.getText().toString());
            	}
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
        setContentView(R.layout.dialog_change_price);

        // #修改dialog宽高比例
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The same fixed width as the other dialogs: 320 dp scaled by 0.95, which is 456 px at
        // density 1.5.
        lp.width = (int) (320 * dm.density * 0.95);
        this.getWindow().setAttributes(lp);

        message = (TextView) findViewById(R.id.message);
        agreeBtn = (Button) findViewById(com.valmetor.livemogu.live1.R.id.dialog_button_argee);
        refuse = (Button) findViewById(com.valmetor.livemogu.live1.R.id.dialog_button_refuse);
        title = (TextView) findViewById(R.id.title);
        jianTv = (TextView) findViewById(com.valmetor.livemogu.live1.R.id.tv_jian);
        addTv = (TextView) findViewById(com.valmetor.livemogu.live1.R.id.tv_add);
        numTv = (EditText) findViewById(R.id.tv_num);
        agreeBtn.setOnClickListener(this);
        refuse.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }


    public void setTitle(String text){
    	title.setText(text);
    }
    

    public void setPrice(int count) {
		// The int is treated as hundredths: 1999 gives roughly 19.99, which YUtils.formatFloatVal
		// is asked to format with 2 decimals.
		numTv.setText(YUtils.formatFloatVal(count*0.01, 2));
	}
    
    public String getPrice() {
		// Returns the current text without the check that confirm applies, so the result may be
		// empty or not a number.
		return numTv.getText().toString();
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
        /**
         * Receives the price text exactly as typed, after it has matched the decimal pattern.
         */
        public void onOKClick(String string);
    }
    public interface AlertDialogCancelListener {
        public void onCancelClick();
    }
}
