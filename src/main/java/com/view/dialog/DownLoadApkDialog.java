/*
 * Shows download progress in an untitled dialog that back cannot close; its close icon cancels the
 * download registered through setDownloadUrl with the DownloadManager singleton and then
 * dismisses. The views are found in onCreate, so getPb and getSizeTv return null until the dialog
 * has been created by showing it.
 */
package com.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.download.DownloadManager;
import com.valmetor.livemogu.live1.R;
import com.view.progressbar.NumberProgressBar;

public class DownLoadApkDialog extends Dialog {

	private NumberProgressBar pb;
	private TextView sizeTv;
	private ImageView cancelDownloadIv;

	public DownLoadApkDialog(Context context) {
		super(context, R.style.dialog);
	}

	public DownLoadApkDialog(Context context, int theme) {
		super(context, theme);
	}

	public DownLoadApkDialog(Context context, boolean cancelable,
			DialogInterface.OnDismissListener cancelListener) {
		super(context, cancelable, (DialogInterface.OnCancelListener) null);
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
		sizeTv = (TextView) findViewById(R.id.file_size_tv);
		cancelDownloadIv = (ImageView) findViewById(R.id.cancel_iv);
		cancelDownloadIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no URL set, tapping the icon only dismisses the dialog.
				if(downloadUrl != null){
					cancelDownloadUrl(downloadUrl);
				}
				dismiss();
			}
		});
	}

	private void cancelDownloadUrl(String url) {
		DownloadManager.getInstance().cancel(url);
	}

	private String downloadUrl;


	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Must be set before the close icon is tapped, or the cancel never reaches the download
	 * manager.
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public NumberProgressBar getPb() {
		return pb;
	}

	public TextView getSizeTv() {
		return sizeTv;
	}
}
