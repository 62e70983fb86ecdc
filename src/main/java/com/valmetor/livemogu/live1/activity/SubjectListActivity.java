/*
 * Shows one post with its images above a paged, pull-to-refresh list of its replies, and lets the
 * user reply, delete, pin or like the post. onCreate reads the post id and flags from the intent,
 * binds views, prepares the list and title bar, then starts getSubject and queryReplyList
 * together. getSubject fills the header through setView and keeps the post in subjects, which the
 * pin and like handlers later read and update. Replies build up in dataList, which each list
 * response appends to, so reloads reset pageIndex to 1 and clear the list first. Every server call
 * is an enqueued Retrofit call whose callback updates views and fields.
 */
package com.valmetor.livemogu.live1.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drarolix.activity.ImagePagerActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.photopicker.RecyclerItemClickListener;
import com.drarolix.util.YUtils;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.adapter.PhotoShowAdapter;
import com.valmetor.livemogu.live1.adapter.SubjectsReplayListAdapter;
import com.valmetor.livemogu.live1.model.ImageBean;
import com.valmetor.livemogu.live1.model.SubjectReplay;
import com.valmetor.livemogu.live1.model.Subjects;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.tencent.qcloud.suixinbo.views.customviews.BaseFragmentActivity;
import com.tencent.qcloud.suixinbo.views.customviews.InputSubjectReplyDialog;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectListActivity extends BaseFragmentActivity {

    private static final String TAG = "SubjectListActivity";
    @Bind(R.id.plv)
    PullToRefreshListView plv;
    private TitleBuilder titleBuilder;

    //数据集合
    private ArrayList<SubjectReplay> dataList = new ArrayList<>();


    private SubjectsReplayListAdapter listAdapter;
    /**
     * Page last requested from the reply list: pull-down and reloads set it to 1, pull-up raises
     * it before querying, and a failed query can lower it back.
     */
    private int pageIndex = 1;
    /**
     * Post id taken from the intent; sent as id or lsubject_id in each request this screen makes.
     */
    private String subjectId;
    @Bind(R.id.settop_tv)
    TextView setTopTv;
    /**
     * Post last loaded by getSubject; null until the first successful response, which is why the
     * pin handler and the like callback check it.
     */
    private Subjects subjects;
    /**
     * Set after a successful like and not reset anywhere here, so later taps on the like count
     * send nothing for as long as this activity lives.
     */
    private boolean isGooded = false;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_publisher)
    TextView tvPublisher;

    @Bind(R.id.zan_num)
    TextView zanNum;
    @Bind(R.id.reply_num)
    TextView replyNum;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.profile_avatar)
    ImageView headImg;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * From the canReplay extra; only when it is true does the title bar get the reply action.
     */
    private boolean canReply;
    private String programName;
    private int currentLiveProgramId;
    private String img_ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_list);
        // Passing the field itself as the default keeps its initial 0 when the extra is absent.
        currentLiveProgramId = getIntent().getIntExtra("liveProgramId", currentLiveProgramId);
        subjectId = getIntent().getStringExtra("subjectId");//帖子id
        programName = getIntent().getStringExtra("program_name");
        canReply = getIntent().getBooleanExtra("canReplay", false);
        // Binding has to follow setContentView so the views exist, and precede initView, which
        // uses plv straight away.
        ButterKnife.bind(this);
        initView();
        titleBuilder = new TitleBuilder(this).setBack()
                .setMiddleTitleText("帖子")
                .setLeftTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The reply screen is started with request code 1001; onActivityResult reloads only when
        // it comes back with result code 1002.
        if (canReply) {
            titleBuilder.setRightText("回复")
                    .setRightTextOrImgListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!YUtils.isFastDoubleClick()) {
                                //回复动态
                                startActivityForResult(new Intent(context, ReplaySubjectActivity.class)
                                        .putExtra("subjectId", subjectId), 1001);
                            }
                        }
                    });
        }

        // Both requests run at the same time, so the header and the reply list can fill in in
        // either order.
        getSubject(subjectId);
        //查询回复列表
        queryReplyList(pageIndex, subjectId);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == 1002) {
                pageIndex = 1;
                // queryReplyList only appends, so the list must be emptied and the adapter told
                // before page 1 is fetched again, or replies would repeat.
                dataList.clear();
                listAdapter.notifyDataSetChanged();
                queryReplyList(pageIndex, subjectId);
                // The header is fetched again as well, since the reply count shown in it comes
                // from the post.
                getSubject(subjectId);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Must run before any query, because queryReplyList's callbacks use listAdapter and plv. The
     * three labels apply to the bottom loading layout only, the one shown when pulling up for
     * more.
     */
    public void initView() {
        listAdapter = new SubjectsReplayListAdapter(dataList, context);
        plv.setAdapter(listAdapter);
        // No pulling until a response changes the mode in queryReplyList.
        plv.setMode(PullToRefreshBase.Mode.DISABLED);
        plv.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        plv.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        // Pull-down restarts from page 1 with an empty list, while pull-up asks for the next page
        // and appends it. For example, after pages 1 and 2 have loaded, a pull-up sets pageIndex
        // to 3.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Narrowing the mode to pull-down during the reload stops a pull-up from starting
                // before page 1 has arrived; the response sets the mode again.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pageIndex = 1;
                dataList.clear();
                listAdapter.notifyDataSetChanged();
                queryReplyList(pageIndex, subjectId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                queryReplyList(pageIndex, subjectId);

            }
        });
    }


    /**
     * 查询回复列表
     *
     * @param pageIndex
     * @param subjectId
     */
    private void queryReplyList(final int pageIndex, String subjectId) {
        // Requests one page of 20 replies for the post. The page number is a final parameter, so
        // the callbacks use the page this request asked for, while the field may have moved on by
        // the time they run.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page_index", pageIndex + "");
        paramMap.put("page_count", 20 + "");
        paramMap.put("lsubject_id", subjectId);
        Call<JSONObject> call = ApiRequestService
                .getInstance(context)
                .get("lprogram/query_subject_reply_list", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // HttpResult wraps the parsed body and decides success; when the server reports
                // failure, its message is shown as a toast.
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        // fastjson parses the rows from the result's list string and they are
                        // appended, so any caller that wants a fresh list must clear dataList
                        // before calling.
                        List<SubjectReplay> list = JSON.parseArray(result.getResultListStr(), SubjectReplay.class);
                        // With a page_count of 3, page 2 keeps the mode at BOTH and page 3
                        // switches it to PULL_FROM_START, which ends further pull-ups.
                        page_index = result.getPageIndex();
                        page_count = result.getPageCount();
                        // Pull-up stays on only while pages are left after this one.
                        plv.setMode(pageIndex < page_count ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        if (list != null) {
                            dataList.addAll(list);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
                // Ends the pull spinner whether or not the server reported success.
                plv.onRefreshComplete();
            }

            // The rollback applies only if no later request has moved the field. For example, a
            // pull-up raises it to 3 and the page 3 call fails, so it drops back to 2 and the next
            // pull-up asks for 3 again. If a pull-down has set it to 1 in the meantime, the check
            // skips the decrement.
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
                plv.onRefreshComplete();
                // A page that never came is asked for again by the next pull-up.
                if (pageIndex > 1 && pageIndex == SubjectListActivity.this.pageIndex) SubjectListActivity.this.pageIndex--;
            }
        });
    }

    /**
     * Paging values from the last reply list response; page_count decides whether pull-up stays
     * enabled.
     */
    private int page_index = 0;
    private int page_count = 0;

    /**
     * 获取帖子
     *
     * @param id
     */
    private void getSubject(String id) {
        // Fetches the post by id. Only when the result parses to an object does it replace
        // subjects and redraw the header; on any failure the old header and subjects stay as they
        // were.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        Call<JSONObject> call = ApiRequestService
                .getInstance(context)
                .get("lprogram/get_subject", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        subjects = JSON.parseObject(result.getResultStr(), Subjects.class);
                        if (subjects != null) {
                            setView(subjects);
                        }
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }

    /**
     * 设置帖子
     *
     * @param subjects
     */
    private void setView(final Subjects subjects) {
        // Writes every header view from the post. It runs after each successful getSubject, so the
        // counts and the pin label refresh on every reload.
        if (subjects != null) {
            tvTitle.setText(subjects.getTitle());
            tvContent.setText(subjects.getContent());
            tvPublisher.setText(subjects.getUser__realname());
            replyNum.setText(subjects.getReply_num() + "");
            zanNum.setText(subjects.getGood_num() + "");
            // An empty create time hides the view instead of formatting nothing; otherwise the
            // time is parsed to a long and shown relative to now by YUtils.
            if (TextUtils.isEmpty(subjects.getCreate_time())) {
                tvCreateTime.setVisibility(View.GONE);
            } else {
                tvCreateTime.setVisibility(View.VISIBLE);
                tvCreateTime.setText(YUtils.getDateAgo(YUtils.stringDateToLong(subjects.getCreate_time())));
            }
            // The image list is cast to ArrayList for the adapter constructor, and the grid lays
            // the images out in four vertical columns.
            PhotoShowAdapter photoAdapter = new PhotoShowAdapter(context, (ArrayList<ImageBean>) subjects.getImgs_json());
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(photoAdapter);
            // Tapping an image opens the pager at the tapped position with a URL built for each
            // image. The listener reads the post passed to this call, not the subjects field.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //查看大图
                    if (!YUtils.isFastDoubleClick()) {
                        int size = subjects.getImgs_json().size();
                        ArrayList<String> array = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            array.add("http://static.example/" + subjects.getImgs_json().get(i).getUrl());
                        }
                        context.startActivity(new Intent(context, ImagePagerActivity.class)
                                .putExtra("image_index", position)
                                .putExtra("image_urls", array));
                    }
                }
            }));
            // The label names the action a tap will take, so a pinned post shows the unpin text.
            if (subjects.isIs_top()) {
                setTopTv.setText("取消置顶");
            } else {
                setTopTv.setText("置顶");
            }
            // The avatar is requested at size 100 through YUtils and cropped to a circle, with the
            // default avatar shown while loading and on error.
            Glide.with(context)
                    .load(YUtils.getImgUrl(subjects.getUser__icon_url(), 100))
                    .transform(new GlideCircleTransform(context))
                    .error(R.drawable.mh_pic_touxiangmoren)
                    .placeholder(R.drawable.mh_pic_touxiangmoren)
                    .into(headImg);
        }
    }

    /**
     * 回复dialog
     */
    private void inputReplyDialog() {
        // Builds the reply input dialog with this activity as its third argument, stretches it to
        // the full display width, and allows it to be cancelled.
        InputSubjectReplyDialog inputMsgDialog = new InputSubjectReplyDialog(context, R.style.inputdialog, this);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        inputMsgDialog.getWindow().setAttributes(lp);
        inputMsgDialog.setCancelable(true);
        inputMsgDialog.show();
    }


    /**
     * 回复
     */
    public void reply(String content) {
        // Posts a reply with its content and img_ids. On success it resets to page 1, clears the
        // list, and reloads the header and replies so the new reply and its count appear.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("lsubject_id", subjectId);
        paramMap.put("img_ids", img_ids);
        paramMap.put("content", content);

        Call<JSONObject> call = ApiRequestService
                .getInstance(context)
                .post("lprogram/create_reply", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    pageIndex = 1;
                    dataList.clear();
                    getSubject(subjectId);
                    queryReplyList(pageIndex, subjectId);
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }

    /**
     * 删除回复
     *
     * @param position
     */
    public void deleteReply(final int position) {
        // Asks for confirmation first, then deletes the reply at this list position by its id. On
        // success the same index is removed locally and the header is reloaded for the new reply
        // count.
        LUtils.showAlertDialog(context, "删除回复", "确认删除该回复?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("id", dataList.get(position).getId() + "");
                Call<JSONObject> call = ApiRequestService
                        .getInstance(context)
                        .post("lprogram/delete_reply", paramMap);
                call.enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        JSONObject responseBody = response.body();
                        HttpResult result = new HttpResult(responseBody);
                        if (result.isSuccess()) {
                            dataList.remove(position);
                            listAdapter.notifyDataSetChanged();
                            getSubject(subjectId);
                        } else {
                            LUtils.sToast(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        LUtils.sToast(context, t);
                    }
                });
            }
        });

    }

    /**
     * A single handler for the three header actions; YUtils.isFastDoubleClick filters repeated
     * taps before the switch on the view id.
     */
    @OnClick({R.id.delete_tv, R.id.settop_tv, R.id.zan_num})
    public void onViewClicked(View view) {
        if (!YUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.delete_tv:
                    // Confirmation only starts the request; the screen closes later, in
                    // deleteSubject, once the server confirms.
                    LUtils.showAlertDialog(context, "删除帖子", "删除当前帖子?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSubject(subjectId);
                        }
                    });
                    break;
                case R.id.settop_tv:
                    // Title and message depend on the current top state read from subjects; until
                    // the post has loaded there is no state to flip, so the tap does nothing.
                    if (subjects == null) break;
                    LUtils.showAlertDialog(context, subjects.isIs_top() ? "取消置顶" : "置顶帖子", subjects.isIs_top() ? "取消置顶当前帖子?" : "置顶当前帖子?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setTopSubject(subjectId, subjects.isIs_top());
                        }
                    });
                    break;
                case R.id.zan_num:
                    // isGooded is set only in the success callback, so once a like has gone
                    // through, later taps send no request.
                    if (!isGooded) {
                        goodSubject(subjectId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 置顶帖子
     *
     * @param id
     * @param isTop
     */
    private void setTopSubject(String id, final boolean isTop) {
        // isTop is the post's current state: true calls not_top_subject and false calls
        // top_subject. On success the label and the subjects flag flip locally, without fetching
        // the post again.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        Call<JSONObject> call = ApiRequestService
                .getInstance(context)
                .post(isTop ? "lprogram/not_top_subject" : "lprogram/top_subject", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    if (isTop) {
                        setTopTv.setText("置顶");
                        subjects.setIs_top(false);
                    } else {
                        setTopTv.setText("取消置顶");
                        subjects.setIs_top(true);
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }

    /**
     * 删除帖子
     *
     * @param id
     */
    private void deleteSubject(String id) {
        // Deletes the post and finishes the activity only when the server reports success; a
        // failure leaves the screen open and shows a toast.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        Call<JSONObject> call = ApiRequestService
                .getInstance(context)
                .post("lprogram/delete_subject", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    finish();
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }

    /**
     * 点赞帖子
     *
     * @param id
     */
    private void goodSubject(String id) {
        // Sends a like. On success the count goes up by one locally instead of being reloaded, so
        // 7 becomes 8, and the null check skips the update when the post has not loaded yet.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        Call<JSONObject> call = ApiRequestService
                .getInstance(context)
                .post("lprogram/update_good", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                if (result.isSuccess()) {
                    LUtils.sToast(context, result.getMessage());
                    isGooded = true;
                    if (subjects != null) {
                        subjects.setGood_num(subjects.getGood_num() + 1);
                        zanNum.setText(subjects.getGood_num() + "");
                    }
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                LUtils.sToast(context, t);
            }
        });
    }
}
