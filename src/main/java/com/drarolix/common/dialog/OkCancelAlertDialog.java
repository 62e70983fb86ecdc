/*
 * A confirmation dialog with OK and cancel buttons on top of AbstractBaseAlert. Each constructor
 * stores the texts, an optional top image resource and the listeners, and show passes them to
 * showDialog in BUTTON_MODE_OK_CANCEL. Values a constructor does not take stay unset: title and
 * cancel text stay null and topImgRes stays 0. isShow reports whether the inherited dialog exists
 * and is showing.
 */
package com.drarolix.common.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * 确认对话框:确定/取消，选择
 * 
 */
public class OkCancelAlertDialog extends AbstractBaseAlert {
	private String mMessage;
	private String title;
	private String ok;
	private String cancel;
	/**
	 * Stays 0 unless the constructor taking cancelTxt and topImgRes is used, and show passes it on
	 * unchanged.
	 */
	private int topImgRes;

	private OnPressOKButtonListener mOKListener;
	private OnPressCancelButtonListener cancelButtonListener;
	/**
	 * Kept only so getActivity can return the context given to the constructor.
	 */
	private Context activity;
	
	
	
	public Context getActivity() {
		return activity;
	}

	public OkCancelAlertDialog(Context activity, String message, String okTxt,
			OnPressOKButtonListener OKListener) {
		super(activity);
		this.activity = activity;
		this.mMessage = message;
		this.ok = okTxt;
		this.mOKListener = OKListener;
	}
	
	public OkCancelAlertDialog(Activity activity, String message, String okTxt,
			OnPressOKButtonListener OKListener,OnPressCancelButtonListener cancelButtonListener) {
		super(activity);
		this.activity = activity;
		this.mMessage = message;
		this.ok = okTxt;
		this.mOKListener = OKListener;
		this.cancelButtonListener = cancelButtonListener;
	}
	

	
	public OkCancelAlertDialog(Context activity, String title, String message, String okTxt,
			OnPressOKButtonListener OKListener,OnPressCancelButtonListener cancelButtonListener) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.mMessage = message;
		this.ok = okTxt;
		this.mOKListener = OKListener;
		this.cancelButtonListener = cancelButtonListener;
	}
	
	public OkCancelAlertDialog(Context activity,String title, String message,String okTxt,String cancelTxt,int topImgRes,
			OnPressOKButtonListener OKListener,OnPressCancelButtonListener cancelButtonListener) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.mMessage = message;
		this.ok = okTxt;
		this.topImgRes = topImgRes;
		this.cancel = cancelTxt;
		this.mOKListener = OKListener;
		this.cancelButtonListener = cancelButtonListener;
	}

	@Override
	public void show() {
		// Labels the cancel button "取消" when no cancel text was given, and passes the title as
		// null unless a constructor set it.
		showDialog(title,
				mMessage, BUTTON_MODE_OK_CANCEL, ok,
				cancel == null ? "取消" : cancel, topImgRes, mOKListener, cancelButtonListener);
	}
	
	public boolean isShow(){
		// Returns false before showDialog has created the inherited dialog, so no null check is
		// needed by callers.
		return dialog!=null?dialog.isShowing():false;
	}
}
