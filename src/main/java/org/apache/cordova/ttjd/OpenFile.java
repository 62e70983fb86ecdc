/*
 * Opens the file named by "file_path" in the first argument's JSON string, working on the UI
 * thread. Names containing "mp4" play in VedioPlayActivity. Other files are first looked up as a
 * cached copy under external storage in .<package>/ttjdfile/<name without query> and opened if
 * found. Failing that, non-http paths are opened as given and http(s) URLs are downloaded behind a
 * progress dialog. Success is reported once the action has started.
 */
package org.apache.cordova.ttjd;

import android.content.Intent;
import android.os.Environment;

import com.drarolix.activity.VedioPlayActivity;
import com.drarolix.util.FileUtils;
import com.drarolix.util.YUtils;
import com.view.dialog.DownLoadDialog;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenFile implements ITtjd {

	@Override
	public void execute(final JSONArray args, final CallbackContext callbackContext,
			final CordovaPlugin plugin) throws Exception {
		// Everything runs on the UI thread because this code shows a dialog and starts activities.
		plugin.cordova.getActivity().runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(args==null){
					callbackContext.error("not found jsonarray");
					return;
				}
				String json;
				try {
					json = args.getString(0);
					JSONObject jsonObject = new JSONObject(json);
					String filepath = jsonObject.optString("file_path");
					String[] pathParts = filepath.split("/");
					String fileName =pathParts[pathParts.length - 1];
					// The check is a substring match on the segment, query included, so any name
					// containing mp4 is sent to the video player.
					if(fileName.contains("mp4")){//视频
						Intent intent = new Intent(plugin.cordova.getActivity(), VedioPlayActivity.class);
						intent.putExtra("path", filepath);
						plugin.cordova.getActivity().startActivity(intent);
					}else{
						String tempName=null;
						if (fileName.contains("?")) {
							// Drops the query string, e.g. "doc.pdf?x=1" becomes "doc.pdf", so the
							// cache lookup uses the bare file name.
							String[] split = fileName.split("\\?");
							tempName=split[0];
						}else{
							tempName=fileName;
						}
						// For example, package p and name doc.pdf give <external
						// storage>/.p/ttjdfile/doc.pdf.
						String path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"."+plugin.cordova.getActivity().getPackageName()+File.separator+"ttjdfile"+File.separator+tempName;
						if (FileUtils.fileIsExists(path)) {
							YUtils.openFile(plugin.cordova.getActivity(), path);
						}else{
							if (!filepath.startsWith("http://") && !filepath.startsWith("https://")) {
								YUtils.openFile(plugin.cordova.getActivity(), filepath);
							} else {
								DownLoadDialog dialog = new DownLoadDialog(plugin.cordova.getActivity());
								dialog.show();
			                	FileUtils.downLoadFile(plugin.cordova.getActivity(), dialog, dialog.getPb(), filepath);
							}
						}
					}
					
					// Sent right after the open, play or download has been started, so a download
					// may still be running.
					callbackContext.success();
		
				} catch (JSONException e) {
					e.printStackTrace();
					callbackContext.error(e.getMessage());
				}
			}
			
			
		});

		
	}

	
}
