/*
 * Holds up to nine photos, or one clip followed by its preview frame, in paths, which the grid
 * shows and publish uploads. publish starts one upload per path at once. uploadDone stores each
 * returned id by index, so the ids keep the order of paths whatever order uploads finish in.
 * createNews runs only when every id has arrived. The first failure sets uploadFailed, closes the
 * progress dialog and makes later results of that attempt be ignored. news_type is 2 when paths
 * holds a clip, else 1.
 */
package com.valmetor.livemogu.live1.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.photopicker.PhotoCustomAdapter;
import com.drarolix.smallvideo.camera.CameraActivity;
import com.drarolix.util.FileUtils;
import com.drarolix.util.YUtils;
import com.drarolix.util.string.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.model.FileBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.valmetor.livemogu.live1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new friend-circle post. FriendCircleActivity opens it with "type" 0 (small video), 1 (take a
 * photo) or 2 (album), and the matching picker opens at once. Publishing uploads the media as the
 * goods photos are (nf/get_upload_files_url, then Qiniu), posts sys/create_news with the text and
 * the file ids, and closes with result 1001 so the friend circle reloads.
 */
public class CreateCircleActivity extends BaseActivity {
    /**
     * The cap on media in one post, used for the picker, the adapter and addPhotos.
     */
    private static final int MAX = 9;
    /**
     * 0 small video, 1 take a photo, 2 album; a missing extra defaults to 2.
     */
    private int type;
    private EditText contentEt;
    /**
     * The list handed to the adapter; each change here is followed by notifyDataSetChanged.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private PhotoCustomAdapter adapter;
    private ProgressDialog progressDialog;
    /** True when paths holds a clip and its preview picture, in that order. */
    private boolean video;
    /**
     * One slot per path, filled by index as uploads succeed, then joined with commas for
     * create_news.
     */
    private String[] fileIds;
    /**
     * Successful uploads in the current attempt; createNews runs when this reaches fileIds.length.
     */
    private int uploaded;
    /**
     * Set by the first failed upload of an attempt; publish clears it for the next one.
     */
    private boolean uploadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_circle);
        type = getIntent().getIntExtra("type", 2);
        contentEt = (EditText) findViewById(R.id.content_title);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传……");
        progressDialog.setCancelable(false);
        adapter = new PhotoCustomAdapter(this, paths);
        adapter.setMAX(MAX);
        adapter.setOnPhotoClick(new PhotoCustomAdapter.OnPhotoClick() {
            @Override
            public void onClick(int position) {
                // Only the add tile opens the picker; taps on chosen photos do nothing here.
                if (adapter.getItemViewType(position) == PhotoCustomAdapter.TYPE_ADD) {
                    pick();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap in quick succession, so one tap starts one publish.
                if (!YUtils.isFastDoubleClick()) {
                    publish();
                }
            }
        });
        // The picker for the given type opens as soon as the screen is created.
        pick();
    }

    /** Small video: the small camera; take a photo: the picker's camera; album: the picker. */
    private void pick() {
        if (type == 0) {
            CameraActivity.launchForPhoto(this);
        } else {
            PhotoPicker.builder()
                    .setPhotoCount(MAX - paths.size())
                    .setOpenCamera(type == 1)
                    .setShowCamera(type == 1)
                    .start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker may return no data; that returns early, before notifyDataSetChanged.
        if (data == null) {
            return;
        }
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                addPhotos(photos);
            }
        } else if (requestCode == CameraActivity.REQUEST_CODE && resultCode == CameraActivity.RESULT_VIDEO) {
            String clip = data.getStringExtra("video");
            paths.clear();
            paths.add(clip);
            Bitmap frame = YUtils.getVideoThumb(clip, MediaStore.Video.Thumbnails.MINI_KIND);
            // The preview is saved under the current time in milliseconds plus ".jpg"; a null
            // frame or a failed save leaves no preview.
            String preview = frame == null ? null : FileUtils.saveBitmap(frame, System.currentTimeMillis() + ".jpg", this);
            if (preview != null) {
                paths.add(preview);
            }
            video = true;
        } else if (requestCode == CameraActivity.REQUEST_CODE && resultCode == RESULT_FIRST_USER) {
            // A camera result of RESULT_FIRST_USER carries one picture path, added like picked
            // photos.
            addPhotos(Arrays.asList(data.getStringExtra("picture")));
        }
        adapter.notifyDataSetChanged();
    }

    private void addPhotos(List<String> photos) {
        // Adding photos after a clip drops the clip and its preview, so a post never mixes the
        // two.
        if (video) {
            paths.clear();
            video = false;
        }
        for (String photo : photos) {
            // Null paths are skipped, and once the list holds MAX items the remaining photos are
            // dropped.
            if (photo != null && paths.size() < MAX) {
                paths.add(photo);
            }
        }
    }

    private void publish() {
        progressDialog.show();
        // Per-attempt state is reset, so publishing again after a failure starts with empty slots
        // and a zero count.
        fileIds = new String[paths.size()];
        uploaded = 0;
        uploadFailed = false;
        // With no media, the text is posted at once; the loop below then runs zero times.
        if (paths.isEmpty()) {
            createNews();
        }
        for (int i = 0; i < paths.size(); i++) {
            upload(i, paths.get(i));
        }
    }

    /** Asks the server for a key and token, then sends the bytes to Qiniu; fileIds[index] gets the id. */
    private void upload(final int index, final String path) {
        // The type is the lowercased text after the last dot, or "png" when there is none:
        // "/a/IMG.JPG" gives "jpg".
        String fileType = "png";
        int lastDot = path.lastIndexOf('.');
        if (lastDot != -1) {
            fileType = path.substring(lastDot + 1).toLowerCase();
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("filetype", fileType);
        paramMap.put("access_type", "public");
        paramMap.put("filename", StringUtil.getFileNameFromPath(path));
        // First step: the server answers with a FileBean holding the storage key, upload token and
        // file id.
        ApiRequestService.getInstance(context).post("nf/get_upload_files_url", paramMap).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                // An unsuccessful result and a body that parses to null both count as a failed
                // upload.
                final FileBean fileBean = result.isSuccess() ? JSON.parseObject(result.getResultStr(), FileBean.class) : null;
                if (fileBean == null) {
                    uploadDone(index, null);
                    return;
                }
                // Second step: the file goes to Qiniu under the server's key and token, with no
                // extra upload options.
                new UploadManager().put(new File(path), fileBean.getParams().getKey(), fileBean.getParams().getToken(),
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                // Only HTTP 200 from Qiniu counts as success, and the id kept is
                                // the server's file id, not the storage key.
                                uploadDone(index, info != null && info.statusCode == 200 ? fileBean.getFileid() + "" : null);
                            }
                        }, null);
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                uploadDone(index, null);
            }
        });
    }

    /** Posts the news once every file is uploaded; the first failed upload ends the attempt. */
    private void uploadDone(int index, String fileId) {
        // Once an upload in this attempt has failed, later callbacks return here, so the failure
        // toast shows once.
        if (uploadFailed) {
            return;
        }
        if (fileId == null) {
            uploadFailed = true;
            progressDialog.dismiss();
            LUtils.sToast(context, "上传失败");
            return;
        }
        // Storing by index keeps the order of paths. If path 1 finishes before path 0, fileIds
        // still reads id0, id1.
        fileIds[index] = fileId;
        uploaded++;
        // With three paths, createNews runs on the third success, whichever upload that is.
        if (uploaded == fileIds.length) {
            createNews();
        }
    }

    private void createNews() {
        Map<String, String> paramMap = new HashMap<>();
        String content = contentEt.getText().toString();
        // The content field is left out when the text is empty.
        if (!TextUtils.isEmpty(content)) {
            paramMap.put("content", content);
        }
        paramMap.put("files", StringUtil.stringJoin(Arrays.asList(fileIds), ","));
        // Relies on video still describing paths: a clip sends 2, photos or no media send 1.
        paramMap.put("news_type", video ? "2" : "1");
        ApiRequestService.getInstance(context).post("sys/create_news", paramMap).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // The progress dialog closes and the server's message is shown either way; only
                // success sets result 1001 and closes, so after a rejection the post can be sent
                // again.
                progressDialog.dismiss();
                HttpResult result = new HttpResult(response.body());
                LUtils.sToast(context, result.getMessage());
                if (result.isSuccess()) {
                    setResult(1001);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                progressDialog.dismiss();
                // A network failure shows the throwable through LUtils and leaves the screen open.
                LUtils.sToast(context, t);
            }
        });
    }
}
