/*
 * Full-screen guide pager that back cannot close. onCreate builds pages once, one per image URL
 * from setImgs loaded with Glide, or three pages from the page layout when no URLs were given, and
 * hands them to a ViewPager. The dialog listens to its own pager: page selection shows the login
 * button only on the last page, and that button dismisses the dialog. A touch listener tracks
 * horizontal drags without consuming them.
 */
package com.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WelcomeDialog extends Dialog implements View.OnTouchListener,ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ArrayList<View> adListImg;
	private View mPage1, mPage2, mPage3, mPage4, mPage5;
	private boolean isstart = false;
	private ImageView img1, img2, img3, img4, img5,iv;
	private Button btnLogin;
	private Context mContext;
	/**
	 * Index of the selected page, set in onPageSelected and read by onTouch to detect the last
	 * page.
	 */
	private int currentIndex = 0;
	/**
	 * The x position in pixels at the last finger-down, compared with later moves.
	 */
	private int lastX = 0;
	private boolean isNet = false;
	private JSONArray imgs;

	public WelcomeDialog(Context context) {
		super(context, R.style.fullscreenDialog);
		mContext = context;
	}

	public WelcomeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected WelcomeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.act_guide);
		setCanceledOnTouchOutside(false);
		findView();
		getLocalContent();
	}

	private void findView() {
		this.viewPager = (ViewPager) findViewById(R.id.welcome_vp);
		viewPager.setOnTouchListener(this);
		viewPager.setOnPageChangeListener(this);

		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(loginClickListener);
	}

	/**
	 * Call before the dialog is first shown, because onCreate reads imgs only once when it builds
	 * the pages.
	 */
	public void setImgs(JSONArray array, boolean isNet) {
		this.imgs = array;
		this.isNet = isNet;
	}

	private void getLocalContent() {
		adListImg = new ArrayList<View>();
		// A null or empty array falls back to three pages, all inflated from the same page layout.
		if (imgs != null && imgs.length() != 0) {
			int count = imgs.length();
			for (int i = 0; i < count; i++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.act_guide_page,null);
				ImageView view2 = (ImageView) view.findViewById(R.id.welcome_img1);
				// The loading drawable stays in place until each URL finishes loading.
				Glide.with(mContext).load(imgs.optString(i)).placeholder(R.drawable.loading).into(view2);
				adListImg.add(view2);
			}
		} else {
			mPage1 = LayoutInflater.from(mContext).inflate(R.layout.act_guide_page, null);
			img1 = (ImageView) mPage1.findViewById(R.id.welcome_img1);
			mPage2 = LayoutInflater.from(mContext).inflate(R.layout.act_guide_page, null);
			img2 = (ImageView) mPage2.findViewById(R.id.welcome_img1);
			mPage3 = LayoutInflater.from(mContext).inflate(R.layout.act_guide_page, null);
			img3 = (ImageView) mPage3.findViewById(R.id.welcome_img1);
			adListImg.add(mPage1);
			adListImg.add(mPage2);
			adListImg.add(mPage3);
		}
		if (viewPager == null) {
			viewPager = (ViewPager) findViewById(R.id.welcome_vp);
			viewPager.setAdapter(new ViewPageAdapter(adListImg));
		} else {
			viewPager.setAdapter(new ViewPageAdapter(adListImg));
		}
	}

	/**
	 * Pages are pre-built views, so each page's object is its own view: instantiateItem adds it to
	 * the pager, destroyItem removes it, and isViewFromObject compares identity.
	 */
	private class ViewPageAdapter extends PagerAdapter {
		private List<View> viewList;

		public ViewPageAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(viewList.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(viewList.get(position));
			return viewList.get(position);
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
			// Returns no saved state, so restoreState has nothing to apply.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	// 登录按钮：关闭引导页
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		// For example, with three pages, selecting index 2 shows the button and selecting index 0
		// or 1 hides it.
		if (currentIndex == (adListImg.size() - 1)) {
			btnLogin.setVisibility(View.VISIBLE);
		} else {
			btnLogin.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		{
			// Returning false below lets the ViewPager still get every event, so swiping works
			// while the drag is tracked here.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				// A leftward drag of more than 100 pixels on the last page clears isstart when it
				// is set.
				if ((lastX - event.getX()) > 100
						&& currentIndex == (adListImg.size() - 1) && isstart) {
					isstart = false;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

}
