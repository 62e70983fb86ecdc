/*
 * Shows four guide images in a ViewPager that wraps around in both directions, plus one button
 * that leaves the screen. When started with the boolean extra fromMe, the screen keeps its title
 * bar and the button just finishes. Otherwise it runs full screen without a title, and the button
 * stores the first-start flag in preferences, opens LoginActivity and finishes. Wrapping works by
 * giving the adapter an effectively endless count and mapping each position onto the four pages
 * with a modulo.
 */
package com.valmetor.livemogu.live1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.drarolix.common.sharepreference.MyPreferencesManager;
import com.drarolix.view.TitleBuilder;
import com.valmetor.livemogu.live1.R;
import com.tencent.qcloud.suixinbo.views.customviews.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuidingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private final String TAG = GuidingActivity.class.getSimpleName();
    public static final int GET_WELCOME_INFO_CONTENT = 0;

    private static final int THREAD_ID_NONE = 0;
    private static final int THREAD_ID_SAVE_TO_SQLITE = 1;
    private int mThreadId = THREAD_ID_NONE;
    private ViewPager viewPager;
    private Button btnLogin;
    private Button btnRegist;
    private ArrayList<View> adListImg;
    private int currentIndex = 0;
    private int lastX = 0;
    private boolean isstart = false;
    private int[] imgArray = {};
    private View mPage1, mPage2, mPage3, mPage4, mPage5, mPage6, mPage7;
    private ImageView img1, img2, img3, img4, img5, img6, img7;
    private ImageButton mImageButton;
    private TitleBuilder titleBuilder;

    private boolean isFromMe = false; // 是否从“我”的界面点击过来
    public static GuidingActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the no-title feature and fullscreen flags must be
        // applied before the content view is set.
        isFromMe = getIntent().getBooleanExtra("fromMe", false);
        if (!isFromMe) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        instance = this;

        isstart = true;
        if (!isFromMe) {
            // Hidden only in the fullscreen case, so entry with fromMe keeps the layout's title
            // bar.
            findViewById(R.id.top_title_bar).setVisibility(View.GONE);
        }
        findView();
        setView();

        getLocalContent();

    }

    private void findView() {
        viewPager = (ViewPager) findViewById(R.id.welcome_vp);
        viewPager.setOnPageChangeListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(loginButtonListener);
    }

    private void setView() {

    }


    private void getLocalContent() {
        adListImg = new ArrayList<View>();
        // All four pages inflate the same layout and differ only in the drawable placed in
        // welcome_img1, and their order in adListImg is the swipe order.
        mPage1 = LayoutInflater.from(this).inflate(R.layout.act_guide_page, null);
        img1 = (ImageView) mPage1.findViewById(R.id.welcome_img1);
        img1.setImageResource(R.drawable.qidong_1);
        mPage2 = LayoutInflater.from(this).inflate(R.layout.act_guide_page, null);
        img2 = (ImageView) mPage2.findViewById(R.id.welcome_img1);
        img2.setImageResource(R.drawable.qidong_2);
        mPage3 = LayoutInflater.from(this).inflate(R.layout.act_guide_page, null);
        img3 = (ImageView) mPage3.findViewById(R.id.welcome_img1);
        img3.setImageResource(R.drawable.qidong_3);
        mPage4 = LayoutInflater.from(this).inflate(R.layout.act_guide_page, null);
        img4 = (ImageView) mPage4.findViewById(R.id.welcome_img1);
        img4.setImageResource(R.drawable.qidong_4);
        adListImg.add(mPage1);
        adListImg.add(mPage2);
        adListImg.add(mPage3);
        adListImg.add(mPage4);

        viewPager.setAdapter(new ViewPageAdapter(adListImg));
        // 70000 is a multiple of four, so 70000 % 4 = 0 and the first page shows first, with tens
        // of thousands of positions available on each side.
        viewPager.setCurrentItem(70000, false);
        // 从较大的位置开始，使两个方向都能循环滑动
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the virtual position back to a page index from 0 to 3; for example, position 70005
        // gives 1, the second page.
        currentIndex = position % adListImg.size();
    }

    private class ViewPageAdapter extends PagerAdapter {

        private List<View> viewList;

        public ViewPageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        /**
         * Removes the view that instantiateItem added for this position, found with the same
         * modulo mapping.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position % viewList.size()));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE; // 使viewpager无限滚动
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each virtual position reuses one of the four page views instead of inflating a new
            // one; since a View can have only one parent, this relies on no two live positions
            // mapping to the same view, which holds with four pages and the ViewPager default of
            // one kept page on each side.
            int p = position % viewList.size();
            System.out.println(p);
            ((ViewPager) container).addView(viewList.get(p));
            // Returns the view itself as the page key, which isViewFromObject matches by identity.
            return viewList.get(position % viewList.size());
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // The adapter saves no state of its own, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    /**
     * 按钮点击：从“我”进入则直接关闭，否则记录已启动并进入登录页
     */
    private View.OnClickListener loginButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isFromMe) {
                finish();
            } else {
                MyPreferencesManager.setFirstStartFlag(GuidingActivity.this);
                startActivity(new Intent(instance, LoginActivity.class));
                finish();
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below to open and close the analytics session for this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
