/*
 * Binds a feed of CircleBean posts into a RecyclerView, preceded by two fixed header rows, so
 * adapter position p shows dataList entry p - 2. The first header shows the avatar and name held
 * by MySelfInfo and a banner loaded from topImgUrl. The second header's picture takes the listener
 * given to topPicClick. Each post row gets date labels worked out against currentDate and the post
 * above it, a picture grid built from either its files or its goods images depending on news_type,
 * and a strip of likers. Tapping the grid opens an image pager or downloads and plays a video, and
 * the delete button asks for confirmation, calls the server, and on success removes the post from
 * the shared dataList and rebinds the rows below.
 */
package com.valmetor.livemogu.live1.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolix.activity.ImagePagerActivity;
import com.drarolix.activity.VedioPlayActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.FileUtils;
import com.drarolix.util.YUtils;
import com.drarolix.util.sys.TimeUtil;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.CircleBean;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.ui.CircleImageView;
import com.view.dialog.DownLoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every index into dataList in this class is an adapter position minus 2, because getItemCount
 * adds the two header rows; binding, clicks, deletion and the date comparison all depend on that
 * offset staying in step.
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns only 0, 1 and 2, and onCreateViewHolder treats any type other than 0
     * and 1 as a post row.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_NORMAL_1IMG = 3;
    public static final int TYPE_NORMAL_2IMG = 4;
    public static final int TYPE_NORMAL_4IMG = 5;
    private Context context;
    /**
     * Held by reference from the caller, so the removals made in deleteCircle change the caller's
     * list object too.
     */
    private List<CircleBean> dataList;
    private LayoutInflater inflater;
    /**
     * Reference time in milliseconds for the date labels: posts on the same day show no date, and
     * posts in the same year hide the year. Starts as the construction time.
     */
    private long currentDate;
    /**
     * Banner URL read by TopViewHolder.setTopImg at bind time; null or empty leaves the banner
     * image unchanged.
     */
    private String topImgUrl;
    /**
     * Listener for the second header's picture; it is read only when a TodayViewHolder is
     * constructed.
     */
    private View.OnClickListener click;

    /**
     * The context is used for inflating, Glide loads, dialogs and starting activities.
     */
    public MyRecyclerAdapter(Context context, List<CircleBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        this.currentDate = System.currentTimeMillis();
    }

    /**
     * No notify is sent, so rows already on screen keep their labels until they are bound again;
     * only later binds use the new date.
     */
    public void setCurrentDate(long date) {
        this.currentDate = date;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TOP) {
            View view = inflater.inflate(R.layout.recycler_circle_top_item, parent, false);
            holder = new TopViewHolder(view);
        } else if (viewType == TYPE_TODAY) {
            View view = inflater.inflate(R.layout.recycler_circle_item_today, parent, false);
            holder = new TodayViewHolder(view);
        } else {//其他
            View view = inflater.inflate(R.layout.recycler_circle_item_4img, parent, false);
            holder = new ContentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopViewHolder) {
            ((TopViewHolder) holder).setUserInfo(context);
            ((TopViewHolder) holder).setTopImg();
        } else if (holder instanceof TodayViewHolder) {

        } else {
            ContentViewHolder cHolder = (ContentViewHolder) holder;
            // The delete button keeps this data index until the row is bound again.
            cHolder.initOnClick(holder.getLayoutPosition() - 2);
            final CircleBean circle = dataList.get(holder.getLayoutPosition() - 2);
            cHolder.setUserlist(circle.getUp_list());
            // Unlike the delete button, the picture listener reads the layout position at tap time
            // and then subtracts the two header rows.
            cHolder.picLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgClick(holder.getLayoutPosition() - 2);
                }
            });
            cHolder.tv_content.setText(circle.getContent());
            if (circle != null) {
                if (!TextUtils.isEmpty(circle.getCreate_time())) {
                    // A post from the same day as currentDate shows no date: the year is GONE
                    // while month and day are INVISIBLE, so they are not drawn but keep their
                    // space.
                    if (TimeUtil.isSameDay(circle.getCreate_time(), currentDate)) {
                        cHolder.tvYear.setVisibility(View.GONE);
                        cHolder.tvMonth.setVisibility(View.INVISIBLE);
                        cHolder.tvDay.setVisibility(View.INVISIBLE);
                    } else {
                        cHolder.tvMonth.setVisibility(View.VISIBLE);
                        cHolder.tvDay.setVisibility(View.VISIBLE);
                        // Texts are filled before visibility is decided, so the branches below
                        // only toggle which labels show.
                        cHolder.tvYear.setText(YUtils.getYear(circle.getCreate_time()));
                        cHolder.tvMonth.setText(YUtils.getMonth(circle.getCreate_time()) + "月");
                        cHolder.tvDay.setText(YUtils.getDay(circle.getCreate_time()));
                        // Same year as currentDate: the year is hidden and only month and day are
                        // shown.
                        if (TimeUtil.isSameYear(circle.getCreate_time(), currentDate)) {
                            cHolder.tvYear.setVisibility(View.GONE);
                            cHolder.tvMonth.setVisibility(View.VISIBLE);
                            cHolder.tvDay.setVisibility(View.VISIBLE);
                            // position > 2 means a post exists above this one: adapter position p
                            // holds data index p - 2, so its predecessor is p - 3. Example:
                            // position 4 is dataList[2] and is compared with dataList[1]; a second
                            // post on the same day hides its month and day, so that day's posts
                            // sit under one date.
                            if (position > 2) {
                                if (TimeUtil.isSameDay(circle.getCreate_time(),
                                        dataList.get(position - 3).getCreate_time())) {
                                    cHolder.tvMonth.setVisibility(View.INVISIBLE);
                                    cHolder.tvDay.setVisibility(View.INVISIBLE);
                                } else {
                                    cHolder.tvMonth.setVisibility(View.VISIBLE);
                                    cHolder.tvDay.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A post from a different year than currentDate starts with year,
                            // month and day all shown; the texts are set again with the same
                            // values as above.
                            cHolder.tvYear.setVisibility(View.VISIBLE);
                            cHolder.tvMonth.setVisibility(View.VISIBLE);
                            cHolder.tvDay.setVisibility(View.VISIBLE);
                            cHolder.tvYear.setText(YUtils.getYear(circle.getCreate_time()));
                            cHolder.tvMonth.setText(YUtils.getMonth(circle.getCreate_time()) + "月");
                            cHolder.tvDay.setText(YUtils.getDay(circle.getCreate_time()));
                            //create_time和dataList.get(position - 3).getCreate_time()是否同一天
                            if (position > 2) {
                                if (TimeUtil.isSameDay(circle.getCreate_time(),
                                        dataList.get(position - 3).getCreate_time())) {
                                    cHolder.tvMonth.setVisibility(View.INVISIBLE);
                                    cHolder.tvDay.setVisibility(View.INVISIBLE);
                                    cHolder.tvYear.setVisibility(View.GONE);
                                } else {
                                    cHolder.tvMonth.setVisibility(View.VISIBLE);
                                    cHolder.tvDay.setVisibility(View.VISIBLE);
                                    //同一年
                                    if (TimeUtil.isSameYear(circle.getCreate_time(),
                                            dataList.get(position - 3).getCreate_time())) {
                                        // Among posts from years other than currentDate's, the
                                        // year is printed only when the post above it is from a
                                        // different year.
                                        cHolder.tvYear.setVisibility(View.GONE);
                                        cHolder.tvMonth.setVisibility(View.VISIBLE);
                                        cHolder.tvDay.setVisibility(View.VISIBLE);
                                    } else {
                                        cHolder.tvYear.setVisibility(View.VISIBLE);
                                        cHolder.tvMonth.setVisibility(View.VISIBLE);
                                        cHolder.tvDay.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }

                // news_type 1 draws the grid from files_json. The gflag views are hidden first
                // because only viewByCircle turns them on, and the play icon is hidden because
                // this is not a video.
                if (circle.getFiles_json() != null && circle.getNews_type() == 1) {
                    int size = circle.getFiles_json().size();
                    cHolder.playIV.setVisibility(View.GONE);
                    cHolder.gflag1.setVisibility(View.GONE);
                    cHolder.gflag2.setVisibility(View.GONE);
                    cHolder.gflag3.setVisibility(View.GONE);
                    cHolder.gflag4.setVisibility(View.GONE);
                    // Size 0 and sizes above 9 fall to default, which hides the grid and the count
                    // and clears all four images.
                    switch (size) {
                        default:
                            cHolder.picLL.setVisibility(View.GONE);
                            cHolder.tvImgCount.setVisibility(View.GONE);
                            cHolder.iv1.setImageBitmap(null);
                            cHolder.iv2.setImageBitmap(null);
                            cHolder.iv3.setImageBitmap(null);
                            cHolder.iv4.setImageBitmap(null);
                            break;
                        // A single picture is stretched to the view with FIT_XY and shows no count
                        // label.
                        case 1:
                            cHolder.picLL.setVisibility(View.VISIBLE);
                            cHolder.iv2.setVisibility(View.GONE);
                            cHolder.iv3.setVisibility(View.GONE);
                            cHolder.iv4.setVisibility(View.GONE);
                            cHolder.tvImgCount.setVisibility(View.GONE);
                            cHolder.iv1.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(0).getUrl(), 100)).into(cHolder.iv1);
                            break;
                        // Two pictures fill iv1 and iv2; the count label shows the total, e.g.
                        // 共2张.
                        case 2:
                            cHolder.picLL.setVisibility(View.VISIBLE);
                            cHolder.iv2.setVisibility(View.VISIBLE);
                            cHolder.iv3.setVisibility(View.GONE);
                            cHolder.iv4.setVisibility(View.GONE);
                            cHolder.tvImgCount.setVisibility(View.VISIBLE);
                            cHolder.tvImgCount.setText("共" + size + "张");
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(0).getUrl(), 100)).into(cHolder.iv1);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(1).getUrl(), 100)).into(cHolder.iv2);
                            break;
                        // The second file goes to iv3 and the third to iv2, so slot placement
                        // differs from file order.
                        case 3:
                            cHolder.picLL.setVisibility(View.VISIBLE);
                            cHolder.iv2.setVisibility(View.VISIBLE);
                            cHolder.iv3.setVisibility(View.VISIBLE);
                            cHolder.iv4.setVisibility(View.GONE);
                            cHolder.tvImgCount.setVisibility(View.VISIBLE);
                            cHolder.tvImgCount.setText("共" + size + "张");
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(0).getUrl(), 100)).into(cHolder.iv1);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(1).getUrl(), 100)).into(cHolder.iv3);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(2).getUrl(), 100)).into(cHolder.iv2);
                            break;
                        // For four to nine files only the first four are loaded, in the same iv1,
                        // iv3, iv2, iv4 order, while the label gives the full count: 7 files show
                        // four thumbnails and 共7张.
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            cHolder.tvImgCount.setVisibility(View.VISIBLE);
                            cHolder.tvImgCount.setText("共" + size + "张");
                            cHolder.picLL.setVisibility(View.VISIBLE);
                            cHolder.iv2.setVisibility(View.VISIBLE);
                            cHolder.iv3.setVisibility(View.VISIBLE);
                            cHolder.iv4.setVisibility(View.VISIBLE);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(0).getUrl(), 100)).into(cHolder.iv1);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(1).getUrl(), 100)).into(cHolder.iv3);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(2).getUrl(), 100)).into(cHolder.iv2);
                            Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(3).getUrl(), 100)).into(cHolder.iv4);
                            break;
                    }
                } else if (circle.getNews_type() == 3) {
                    cHolder.playIV.setVisibility(View.GONE);
                    cHolder.tvImgCount.setVisibility(View.GONE);
                    cHolder.picLL.setVisibility(View.GONE);
                    cHolder.tvImgCount.setVisibility(View.GONE);
                    viewByCircle(cHolder, circle);
                } else if (circle.getNews_type() == 0) {
                    cHolder.playIV.setVisibility(View.GONE);
                    cHolder.picLL.setVisibility(View.GONE);
                    cHolder.tvImgCount.setVisibility(View.GONE);
                    cHolder.iv1.setImageBitmap(null);
                    cHolder.iv2.setImageBitmap(null);
                    cHolder.iv3.setImageBitmap(null);
                    cHolder.iv4.setImageBitmap(null);
                    viewByCircle(cHolder, circle);
                } else if (circle.getNews_type() == 2) {//视频
                    cHolder.playIV.setVisibility(View.VISIBLE);
                    cHolder.picLL.setVisibility(View.VISIBLE);
                    cHolder.iv2.setVisibility(View.GONE);
                    cHolder.iv3.setVisibility(View.GONE);
                    cHolder.iv4.setVisibility(View.GONE);
                    cHolder.gflag1.setVisibility(View.GONE);
                    cHolder.gflag2.setVisibility(View.GONE);
                    cHolder.gflag3.setVisibility(View.GONE);
                    cHolder.gflag4.setVisibility(View.GONE);
                    cHolder.tvImgCount.setVisibility(View.GONE);
                    // files_json entry 0 is the file imgClick downloads for playback, and entry 1
                    // is used as the thumbnail; with fewer than two entries iv1 is cleared.
                    if (circle.getFiles_json() != null && circle.getFiles_json().size() > 1) {
                        Glide.with(context).load(YUtils.getImgUrl(circle.getFiles_json().get(1).getUrl(), 100)).into(cHolder.iv1);
                    } else {
                        cHolder.iv1.setImageBitmap(null);
                    }
                }
            }

        }

    }

    /**
     * Fills the four-slot grid from the goods images collected by goodsImgUrls, in the same slot
     * order as the files grid, turning on one gflag view per filled slot and hiding the rest.
     */
    private void viewByCircle(ContentViewHolder cHolder, CircleBean circle) {
        ArrayList<String> imgs = goodsImgUrls(circle);
        int size = imgs.size();
        switch (size) {
            // Size 0 lands here. With goodsImgUrls as the only source, the 5 to 9 cases below never
            // occur.
            default:
                cHolder.picLL.setVisibility(View.GONE);
                cHolder.tvImgCount.setVisibility(View.GONE);
                cHolder.gflag1.setVisibility(View.GONE);
                cHolder.gflag2.setVisibility(View.GONE);
                cHolder.gflag3.setVisibility(View.GONE);
                cHolder.gflag4.setVisibility(View.GONE);
                cHolder.iv1.setImageBitmap(null);
                cHolder.iv2.setImageBitmap(null);
                cHolder.iv3.setImageBitmap(null);
                cHolder.iv4.setImageBitmap(null);
                break;
            // One goods image: no count label and only the first flag.
            case 1:
                cHolder.picLL.setVisibility(View.VISIBLE);
                cHolder.iv2.setVisibility(View.GONE);
                cHolder.iv3.setVisibility(View.GONE);
                cHolder.iv4.setVisibility(View.GONE);
                cHolder.gflag1.setVisibility(View.VISIBLE);
                cHolder.gflag2.setVisibility(View.GONE);
                cHolder.gflag3.setVisibility(View.GONE);
                cHolder.gflag4.setVisibility(View.GONE);
                cHolder.tvImgCount.setVisibility(View.GONE);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(0), 100)).into(cHolder.iv1);
                break;
            case 2:
                cHolder.picLL.setVisibility(View.VISIBLE);
                cHolder.iv2.setVisibility(View.VISIBLE);
                cHolder.iv3.setVisibility(View.GONE);
                cHolder.iv4.setVisibility(View.GONE);
                cHolder.gflag1.setVisibility(View.VISIBLE);
                cHolder.gflag2.setVisibility(View.VISIBLE);
                cHolder.gflag3.setVisibility(View.GONE);
                cHolder.gflag4.setVisibility(View.GONE);
                cHolder.tvImgCount.setVisibility(View.VISIBLE);
                cHolder.tvImgCount.setText("共" + size + "张");
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(0), 100)).into(cHolder.iv1);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(1), 100)).into(cHolder.iv2);
                break;
            // Same slot order as the files grid: the second image goes to iv3 and the third to
            // iv2.
            case 3:
                cHolder.picLL.setVisibility(View.VISIBLE);
                cHolder.iv2.setVisibility(View.VISIBLE);
                cHolder.iv3.setVisibility(View.VISIBLE);
                cHolder.iv4.setVisibility(View.GONE);
                cHolder.gflag1.setVisibility(View.VISIBLE);
                cHolder.gflag2.setVisibility(View.VISIBLE);
                cHolder.gflag3.setVisibility(View.VISIBLE);
                cHolder.gflag4.setVisibility(View.GONE);
                cHolder.tvImgCount.setVisibility(View.VISIBLE);
                cHolder.tvImgCount.setText("共" + size + "张");
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(0), 100)).into(cHolder.iv1);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(1), 100)).into(cHolder.iv3);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(2), 100)).into(cHolder.iv2);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                cHolder.tvImgCount.setVisibility(View.VISIBLE);
                cHolder.tvImgCount.setText("共" + size + "张");
                cHolder.picLL.setVisibility(View.VISIBLE);
                cHolder.iv2.setVisibility(View.VISIBLE);
                cHolder.iv3.setVisibility(View.VISIBLE);
                cHolder.iv4.setVisibility(View.VISIBLE);
                cHolder.gflag1.setVisibility(View.VISIBLE);
                cHolder.gflag2.setVisibility(View.VISIBLE);
                cHolder.gflag3.setVisibility(View.VISIBLE);
                cHolder.gflag4.setVisibility(View.VISIBLE);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(0), 100)).into(cHolder.iv1);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(1), 100)).into(cHolder.iv3);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(2), 100)).into(cHolder.iv2);
                Glide.with(context).load(YUtils.getImgUrl(imgs.get(3), 100)).into(cHolder.iv4);
                break;
        }
    }

    /**
     * Collects the small images of goods slots 1 to 4 in slot order, skipping any slot whose URL
     * is null, so the result holds 0 to 4 entries. Example: only slots 1 and 3 set gives two
     * entries, drawn in iv1 and iv2.
     */
    private ArrayList<String> goodsImgUrls(CircleBean circle) {
        ArrayList<String> imgs = new ArrayList<>();
        if (circle.getGoods1__small_image__fileurl() != null) {
            imgs.add(YUtils.getImgUrl(circle.getGoods1__small_image__fileurl(), 100));
        }
        if (circle.getGoods2__small_image__fileurl() != null) {
            imgs.add(YUtils.getImgUrl(circle.getGoods2__small_image__fileurl(), 100));
        }
        if (circle.getGoods3__small_image__fileurl() != null) {
            imgs.add(YUtils.getImgUrl(circle.getGoods3__small_image__fileurl(), 100));
        }
        if (circle.getGoods4__small_image__fileurl() != null) {
            imgs.add(YUtils.getImgUrl(circle.getGoods4__small_image__fileurl(), 100));
        }
        return imgs;
    }

    @Override
    public int getItemCount() {
        // Two header rows plus one row per post; an empty dataList still shows both headers.
        return dataList.size() + 2;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
        // Rebinds only the top header. A payload is passed, but since the payload form of
        // onBindViewHolder is not overridden, RecyclerView runs the full bind, which reloads both
        // user info and banner.
        notifyItemChanged(0, 500);
    }

    /**
     * TodayViewHolder reads this listener only in its constructor, so it reaches the second header
     * only if set before that row is first created; setting it later does not change an existing
     * holder.
     */
    public void topPicClick(View.OnClickListener click) {
        this.click = click;
    }

    /**
     * Views of one post row; its click and liker setup use the adapter's context and dataList.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView tvYear;
        private TextView tvMonth;
        private TextView tvDay;
        private TextView tv_title;
        private TextView tv_content;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private ImageView iv4;
        private ImageView gflag1;
        private ImageView gflag2;
        private ImageView gflag3;
        private ImageView gflag4;
        private ImageView ivLike;
        private RelativeLayout picLL;
        private LinearLayout likeLL;
        private RecyclerView likerRv;
        private TextView tvImgCount;
        private ImageView playIV;
        private TextView deleteTv;

        ContentViewHolder(View itemView) {
            super(itemView);
            tvYear = (TextView) itemView.findViewById(R.id.tvYear);
            tvMonth = (TextView) itemView.findViewById(R.id.tvMonth);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tvImgCount = (TextView) itemView.findViewById(R.id.tv_pic_count);
            picLL = (RelativeLayout) itemView.findViewById(R.id.picll);
            likeLL = (LinearLayout) itemView.findViewById(R.id.like_ll);
            iv1 = (ImageView) itemView.findViewById(R.id.iv_pic1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv_pic2);
            iv3 = (ImageView) itemView.findViewById(R.id.iv_pic3);
            iv4 = (ImageView) itemView.findViewById(R.id.iv_pic4);
            gflag1 = (ImageView) itemView.findViewById(R.id.gflag1);
            gflag2 = (ImageView) itemView.findViewById(R.id.gflag2);
            gflag3 = (ImageView) itemView.findViewById(R.id.gflag3);
            gflag4 = (ImageView) itemView.findViewById(R.id.gflag4);
            ivLike = (ImageView) itemView.findViewById(R.id.ivlike);
            likerRv = (RecyclerView) itemView.findViewById(R.id.rcv_liker);
            playIV = (ImageView) itemView.findViewById(R.id.play_iv);
            deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
            // The liker list gets its layout manager and an empty adapter once per holder;
            // setUserlist swaps in a new adapter on every bind.
            initLikePerson();

        }

        /**
         * Replaces the delete listener with one bound to the data index of the post now in this
         * holder.
         */
        public void initOnClick(final int pos) {
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteCircleDialog(pos);
                }
            });
        }

        /**
         * The horizontal liker list is set disabled, not clickable and not focusable, and
         * setHasFixedSize tells RecyclerView that item changes do not alter the list's own size.
         */
        public void initLikePerson() {
            likerRv.setEnabled(false);
            likerRv.setClickable(false);
            likerRv.setFocusable(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            likerRv.setLayoutManager(mLayoutManager);
            likerRv.setHasFixedSize(true);
            LikerRecyclerAdapter likerAdapter = new LikerRecyclerAdapter(context, new ArrayList<CircleBean.UpListBean>());
            likerRv.setAdapter(likerAdapter);
        }

        /**
         * The liker row is shown only when the list has entries; null and empty hide it. A new
         * LikerRecyclerAdapter is installed either way, including with a null list.
         */
        public void setUserlist(List<CircleBean.UpListBean> userList) {
            if (userList != null && userList.size() > 0) {
                likeLL.setVisibility(View.VISIBLE);
            } else {
                likeLL.setVisibility(View.GONE);
            }
            LikerRecyclerAdapter likerAdapter = new LikerRecyclerAdapter(context, userList);
            likerRv.setAdapter(likerAdapter);
        }

    }

    /**
     * Second header row; its bind does nothing, so its only behaviour is the picture listener set
     * at creation.
     */
    class TodayViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoIV;

        TodayViewHolder(View itemView) {
            super(itemView);
            photoIV = (ImageView) itemView.findViewById(R.id.iv_pic1);
            click();
        }

        /**
         * With no listener stored yet, the picture stays without one for the life of this holder.
         */
        public void click() {
            if (click != null) {
                photoIV.setOnClickListener(click);
            }
        }
    }

    /**
     * First header row, filled on each bind from MySelfInfo and topImgUrl.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView userIcon;
        private TextView tvName;
        private ImageView topImg;

        TopViewHolder(View itemView) {
            super(itemView);
            userIcon = (CircleImageView) itemView.findViewById(R.id.avatar);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            topImg = (ImageView) itemView.findViewById(R.id.top_banner_iv);
        }

        /**
         * The avatar loads only when its URL is non-empty, otherwise the view keeps its current
         * image. The name falls back to the account when the nickname is empty.
         */
        public void setUserInfo(Context context) {
            if (!TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
                Glide.with(context).load(MySelfInfo.getInstance().getAvatar()).into(userIcon);
            }
            if (!TextUtils.isEmpty(MySelfInfo.getInstance().getNickName())) {
                tvName.setText(MySelfInfo.getInstance().getNickName());
            } else {
                tvName.setText(MySelfInfo.getInstance().getAccount());
            }
        }

        /**
         * A null or empty topImgUrl leaves whatever the banner view already shows.
         */
        public void setTopImg() {
            if (!TextUtils.isEmpty(topImgUrl))
                Glide.with(context).load(topImgUrl).into(topImg);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP : (position == 1 ? TYPE_TODAY : TYPE_NORMAL);
    }

    /**
     * Opens the full view for the post at data index pos, chosen by news_type: 1 pages through all
     * files, 3 pages through the goods with captions, 2 downloads and plays the video, and other
     * types do nothing.
     */
    private void imgClick(int pos) {
        // Taps that YUtils.isFastDoubleClick reports as too quick are dropped, so a burst of taps
        // starts one pager or download.
        if (!YUtils.isFastDoubleClick()) {
            ArrayList<String> array = new ArrayList<>();
            ArrayList<String> titleArray = new ArrayList<>();
            // Each file is passed to YUtils.getImgUrl with -1 where the grid used 100; the title
            // list stays empty for file pictures. The pager opens at index 0.
            if (dataList.get(pos).getNews_type() == 1) {
                int size = dataList.get(pos).getFiles_json().size();
                for (int i = 0; i < size; i++) {
                    array.add(YUtils.getImgUrl(dataList.get(pos).getFiles_json().get(i).getUrl(), -1));
                }
                context.startActivity(new Intent(context, ImagePagerActivity.class)
                        .putExtra("image_index", 0)
                        .putExtra("image_urls", array)
                        .putExtra("title_array", titleArray));
            } else if (dataList.get(pos).getNews_type() == 3) {
                // The pager includes a goods slot when its name is non-null, while the grid picks
                // slots by a non-null image URL, so the two can list different goods. Each title
                // is the name, a newline, then ￥ and the price in cents / 100.0, e.g. 1999 shows
                // as ￥19.99.
                if (dataList.get(pos).getGoods1__name() != null) {
                    array.add(YUtils.getImgUrl(dataList.get(pos).getGoods1__small_image__fileurl(), -1));
                    titleArray.add(dataList.get(pos).getGoods1__name() + "\n￥" + dataList.get(pos).getGoods1__price() / 100.0);
                }
                if (dataList.get(pos).getGoods2__name() != null) {
                    array.add(YUtils.getImgUrl(dataList.get(pos).getGoods2__small_image__fileurl(), -1));
                    titleArray.add(dataList.get(pos).getGoods2__name() + "\n￥" + dataList.get(pos).getGoods2__price() / 100.0);
                }
                if (dataList.get(pos).getGoods3__name() != null) {
                    array.add(YUtils.getImgUrl(dataList.get(pos).getGoods3__small_image__fileurl(), -1));
                    titleArray.add(dataList.get(pos).getGoods3__name() + "\n￥" + dataList.get(pos).getGoods3__price() / 100.0);

                }
                if (dataList.get(pos).getGoods4__name() != null) {
                    array.add(YUtils.getImgUrl(dataList.get(pos).getGoods4__small_image__fileurl(), -1));
                    titleArray.add(dataList.get(pos).getGoods4__name() + "\n￥" + dataList.get(pos).getGoods4__price() / 100.0);
                }
                context.startActivity(new Intent(context, ImagePagerActivity.class)
                        .putExtra("image_index", 0)
                        .putExtra("image_urls", array)
                        .putExtra("title_array", titleArray));
            } else if (dataList.get(pos).getNews_type() == 2) {
                // The dialog is shown before the download starts and is handed to FileUtils
                // together with its progress bar.
                DownLoadDialog dialog = new DownLoadDialog(context);
                dialog.show();
                FileUtils.downLoadFile(context, dialog, dialog.getPb(), dataList.get(pos).getFiles_json().get(0).getUrl(),
                        new VedioPlayActivity.OnDownloadSucc() {
                            @Override
                            public void videoPath(String vpath) {
                                // The player is started with the path that FileUtils passes back
                                // on success.
                                context.startActivity(new Intent(context, VedioPlayActivity.class).putExtra("path", vpath));
                            }
                        });
            }
        }
    }

    /**
     * Confirmation dialog for deleting the post at data index position; only the positive button
     * sends the request.
     */
    private void deleteCircleDialog(final int position) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle("操作");
        normalDialog.setMessage("确定删除该条朋友圈吗？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The post id is read when the button is tapped, so the entry at this
                        // index at that moment is the one deleted.
                        deleteCircle(dataList.get(position).getId(), position);
                    }
                });
        // The negative listener is empty; AlertDialog closes the dialog when any of its buttons is
        // tapped.
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Asks the server to delete news_id through ApiRequestService and changes the list only after
     * a successful reply, so a rejected or failed request leaves the row in place.
     */
    private void deleteCircle(long news_id, final int position) {
        Map<String, String> paramMap = new HashMap<>();
        // The id is sent as its decimal string.
        paramMap.put("news_id", news_id + "");
        Call<JSONObject> call = ApiRequestService.getInstance(context).get("sys/delete_news", paramMap);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject responseBody = response.body();
                HttpResult result = new HttpResult(responseBody);
                // HttpResult judges success from the response body; on failure its message is
                // shown as a toast.
                if (result.isSuccess()) {
                    dataList.remove(position);
                    // position is a data index, so the removed row sits two adapter positions
                    // further down. Retrofit delivers this callback on the Android main thread, so
                    // the list change and notify happen on the UI thread. The rows below are rebound,
                    // so the indexes their delete buttons captured move up with them.
                    notifyItemRemoved(position + 2);
                    // After the removal the posts from index position onward number
                    // dataList.size() - position. Example: 5 posts, delete index 1; 4 remain,
                    // adapter row 3 is removed and rows 3 to 5 are rebound, covering data indexes
                    // 1 to 3.
                    notifyItemRangeChanged(position + 2, dataList.size() - position);
                } else {
                    LUtils.sToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Network failures show a fixed retry message and leave dataList unchanged.
                LUtils.sToast(context, "请求失败请稍后重试……");
            }
        });
    }
}
