/*
 * Full-screen image browser: a ViewPager shows one ImageView per URL from the image_urls extra,
 * starting at image_index, and a tap on any image finishes the activity. Glide fills each page as
 * the adapter builds it. showPage keeps the page counter and the caption from title_array in step
 * with the selected page.
 */
package com.drarolix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动翻看 image_urls，从 image_index 开始；title_array 有对应文字时显示在底部。点图片关闭。
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_TITLE_ARRAY = "title_array";

    private ArrayList<String> urls;
    private ArrayList<String> titles;
    private TextView indicator, titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing list becomes empty, so getCount and showPage never see null; titles may stay
        // null.
        if (urls == null) urls = new ArrayList<String>();
        titles = getIntent().getStringArrayListExtra(EXTRA_TITLE_ARRAY);
        indicator = (TextView) findViewById(R.id.indicator);
        titleTv = (TextView) findViewById(R.id.image_title);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is
                // enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImagePagerActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // An out-of-range index falls back to the first page; for example, index 5 with 3 URLs
        // opens page 0.
        if (index < 0 || index >= urls.size()) index = 0;
        pager.setCurrentItem(index, false);
        // Called directly because ViewPager fires no page-selected event when the item is already
        // current, as for index 0 on a new pager.
        showPage(index);
    }

    private void showPage(int position) {
        // The counter is one-based: position 1 of 5 URLs shows 2/5, and with no URLs it is blank.
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
        // A title list that is missing or shorter than the URL list leaves later pages without a
        // caption, and the caption view is then hidden.
        String title = titles != null && position < titles.size() ? titles.get(position) : null;
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
