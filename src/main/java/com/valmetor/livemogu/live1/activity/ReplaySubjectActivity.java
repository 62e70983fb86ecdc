/*
 * Sends one text to the server, either as a reply or as a new post. onCreate reads the two intent
 * extras, hides the title box in reply mode and wires the title bar's back and send actions. send
 * checks the input, chooses the endpoint and parameters by mode and posts them asynchronously. On
 * a refusal it shows the server's message, and on a failure it shows the error; in both cases the
 * screen stays open.
 */
package com.valmetor.livemogu.live1.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.views.customviews.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a reply to one post (extra "subjectId", from SubjectListActivity) or, with "isCreate",
 * a new post of the current live program (from the live room). Closes with result 1002 once the
 * server has taken it.
 */
public class ReplaySubjectActivity extends BaseFragmentActivity {

    /**
     * Null when the extra is absent; only reply mode sends it, unchecked, as lsubject_id.
     */
    private String subjectId;
    /**
     * Defaults to false, so an intent without the extra opens reply mode.
     */
    private boolean isCreate;
    private EditText titleEt;
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_subject);
        subjectId = getIntent().getStringExtra("subjectId");
        isCreate = getIntent().getBooleanExtra("isCreate", false);
        titleEt = (EditText) findViewById(R.id.input_title);
        contentEt = (EditText) findViewById(R.id.input_message);
        // The title box shows only for a new post; in reply mode its text is still read but never
        // sent.
        titleEt.setVisibility(isCreate ? View.VISIBLE : View.GONE);
        new TitleBuilder(this).setBack()
                .setMiddleTitleText(isCreate ? "发帖" : "回复")
                .setLeftTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightText(isCreate ? "发布" : "发送")
                .setRightTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that YUtils.isFastDoubleClick reports as a quick repeat are
                        // dropped, so a double tap sends once.
                        if (!YUtils.isFastDoubleClick()) {
                            send();
                        }
                    }
                });
    }

    private void send() {
        // Both fields are trimmed before the checks and before sending, so spaces-only input
        // counts as empty and the server never gets the outer spaces.
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        Map<String, String> paramMap = new HashMap<>();
        String path;
        if (isCreate) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                LUtils.sToast(context, "请输入主题和内容");
                return;
            }
            // The room number becomes text by concatenation with an empty string; room 123 is sent
            // as "123".
            paramMap.put("program_id", "" + CurLiveInfo.getRoomNum());
            paramMap.put("title", title);
            path = "lprogram/create_subject";
        } else {
            if (TextUtils.isEmpty(content)) {
                LUtils.sToast(context, "回复内容不能为空");
                return;
            }
            paramMap.put("lsubject_id", subjectId);
            // Always an empty image list; replies from this screen carry text only.
            paramMap.put("img_ids", "");
            path = "lprogram/create_reply";
        }
        // Added after the branch, so the request carries content in both modes.
        paramMap.put("content", content);
        Call<JSONObject> call = ApiRequestService.getInstance(context).post(path, paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                // Success ends the screen; on a refusal the inputs stay intact, so the user can
                // edit and send again.
                if (result.isSuccess()) {
                    setResult(1002);
                    finish();
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A network failure leaves the inputs as they were, and the throwable goes to the
                // toast.
                LUtils.sToast(context, t);
            }
        });
    }
}
