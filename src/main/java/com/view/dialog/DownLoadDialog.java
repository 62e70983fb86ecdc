/*
 * Untitled dialog that back cannot close, showing a NumberProgressBar from the same layout as the
 * APK download dialog; getPb returns null until onCreate has run, so progress can be set only
 * after the dialog is shown.
 */
package com.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.valmetor.livemogu.live1.R;
import com.view.progressbar.NumberProgressBar;

public class DownLoadDialog extends Dialog {

	private NumberProgressBar pb;

	public DownLoadDialog(Context context) {
		super(context, R.style.dialog);
	}

	public DownLoadDialog(Context context, int theme) {
		super(context, theme);
	}

	protected DownLoadDialog(Context context, boolean cancelable,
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
		setContentView(R.layout.dialog_downloadapk);
		pb = (NumberProgressBar) findViewById(R.id.pb);
	}

	public NumberProgressBar getPb() {
		return pb;
	}

}
