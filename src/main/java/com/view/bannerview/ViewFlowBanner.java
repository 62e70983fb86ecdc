/*
 * Builds an image banner by inflating a layout that holds a ViewFlow and a circle indicator,
 * sizing it and placing it in the given container. The full constructor then attaches an
 * ImagePagerAdapter over the banner models, links the indicator and sets a time span of 4000. With
 * autoPlay the adapter loops, the flow starts far into the virtual range and its auto-flow timer
 * is started. The delete setters reach the adapter only after initBanner has created it, so with
 * the two-argument constructor they do nothing.
 */
package com.view.bannerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarolix.interfaces.OnDelete;
import com.drarolix.util.sys.ScreenUtil;
import com.valmetor.livemogu.live1.R;

import java.util.List;

/**
 * 轮播图
 */
public class ViewFlowBanner {
	private Activity mActivity;
	private ViewFlow mViewFlow;
	private View flowRootView;
	private CircleFlowIndicator indicator;
	private int screenWidth = 0;
	private int viewHeight = 0;
	private ImageView[] roundIndicatorIvs = null;
	private ImageView imageView = null;
	private List<BannerModel> bannerModels = null;
	private ViewGroup rootViewGroup;
	private ImagePagerAdapter imagePagerAdapter;

	/**
	 * notifyDataSetChanged makes the flow rebind its rows, so the delete icons appear or
	 * disappear.
	 */
	public void setViewPagerDeleteMode(boolean isDelete) {
		if(imagePagerAdapter != null) {
			imagePagerAdapter.setDeleteMode(isDelete);
			imagePagerAdapter.notifyDataSetChanged();
		}
	}

	public void setViewPagerOnDeleteListener(OnDelete listener) {
		if(imagePagerAdapter != null) {
			imagePagerAdapter.setOnDeleteListener(listener);
		}
	}

	/**
	 * Sizes the flow to the screen width by viewHeight, or by a third of the width when viewHeight
	 * is 0, e.g. 1080 wide gives 360 high. Any existing children of rootViewGroup are removed
	 * first.
	 */
	public void init(Activity mActivity) {
		flowRootView = LayoutInflater.from(mActivity).inflate(R.layout.banner_layout, null);
		mViewFlow = (ViewFlow) flowRootView.findViewById(R.id.viewflow);
		indicator = (CircleFlowIndicator) flowRootView.findViewById(R.id.circle_flowIndicator);
		screenWidth = ScreenUtil.screenWidth;
		mViewFlow.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, viewHeight!=0?viewHeight:screenWidth/3));
		// With no container the banner is only built; callers can still take it from
		// getFlowRootView.
		if(rootViewGroup!=null) {
			rootViewGroup.removeAllViews();
			rootViewGroup.addView(flowRootView);
		}
	}

	/**
	 * Only init reads this, so it changes the size only when set before init runs.
	 */
	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public View getFlowRootView() {
		return flowRootView;
	}

	private boolean autoPlay = false;

	public ViewFlowBanner(Activity mActivity, ViewGroup rootViewGroup) {
		this.mActivity = mActivity;
		this.rootViewGroup = rootViewGroup;
		init(mActivity);
	}

	/**
	 * viewHeight 为 0 时高度取屏幕宽度的三分之一；autoPlay 为 true 时自动循环播放
	 */
	public ViewFlowBanner(Activity mActivity, List<BannerModel> aList, ViewGroup rootViewGroup, boolean islocal,
						  int viewHeight, boolean autoPlay) {
		this.mActivity = mActivity;
		bannerModels = aList;
		this.rootViewGroup = rootViewGroup;
		// These fields are set before init because init reads viewHeight and initBanner reads
		// autoPlay.
		this.viewHeight = viewHeight;
		this.autoPlay = autoPlay;
		init(mActivity);
		// Runs after init, which creates the mViewFlow and indicator that this step configures.
		initBanner(bannerModels, islocal);
	}


	private void initBanner(List<BannerModel> aList,boolean isLocal) {
		this.bannerModels = aList;
		if (isLocal) {

            imagePagerAdapter =new ImagePagerAdapter(mActivity, bannerModels,
                    null, null).setInfiniteLoop(autoPlay);
            mViewFlow.setAdapter(imagePagerAdapter);

		}else{
			//网络图片
			imagePagerAdapter = new ImagePagerAdapter(mActivity, bannerModels,
					null, null).setInfiniteLoop(autoPlay) ;
			mViewFlow.setAdapter(imagePagerAdapter);
		}
		mViewFlow.setmSideBuffer(aList.size()); // 实际图片张数
		indicator.setDefaultCount(aList.size());
		mViewFlow.setFlowIndicator(indicator);
		mViewFlow.setTimeSpan(4000);
		if(autoPlay) {
			// Starting at size times 1000 lands on real item 0 with room to scroll backwards, e.g.
			// 4 images give position 4000, and 4000 % 4 is 0.
			mViewFlow.setSelection(aList.size() * 1000); // 设置初始位置
			mViewFlow.startAutoFlowTimer(); // 启动自动播放
		}
	}
}
