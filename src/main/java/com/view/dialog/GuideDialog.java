/*
 * Full-screen dialog showing the splash layout, with back and outside touches both turned off, so
 * it stays up until code dismisses it.
 */
package com.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.valmetor.livemogu.live1.R;

public class GuideDialog extends Dialog {

	private ImageView iv;

	public GuideDialog(Context context) {
		super(context, R.style.fullscreenDialog);
	}

	public GuideDialog(Context context, int theme) {
		super(context, theme);
	}

	protected GuideDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since window features must be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialog_splah);
		iv = (ImageView) findViewById(R.id.iv);
		setCanceledOnTouchOutside(false);
	}
	
	
}
