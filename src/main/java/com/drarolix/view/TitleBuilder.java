/*
 * Finds the widgets of a shared title bar (the view with id top_title_bar) once at construction,
 * then lets callers fill its left, middle and right slots through setters that each return the
 * same builder, so calls can be chained. Most setters also set visibility from their argument,
 * hiding the slot for an empty string or a zero resource id, so a slot stays hidden until content
 * is given. The left and right listener methods read that visibility at call time, so content must
 * be set before the listener. The Activity is kept only to load drawables from its resources.
 */
package com.drarolix.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

/**
 * TitleBar构建类
 * 
 */
public class TitleBuilder{
	/**
	 * Source of the Resources used to load drawables in setLeftTextDrawable and setBack.
	 */
	private Activity activity;
	private View titleView;
	private ImageView ivTitleLeft;
	private TextView tvTitleLeft;
	private TextView tvTitleMiddle;
	private ImageView ivTitleMiddle;
	private TextView tvTitleRight;
	private ImageView ivTitleRight;
	private RadioGroup rgpSwitch;
	private RadioButton btn1, btn2, btn3;
	private Drawable questionDraw;

	/** Activity中设置layout_title.xml * */
	public TitleBuilder(Activity context) {
		this.activity = context;
		// Most setters use the widgets found here without null checks, so the layout must include
		// the title bar.
		titleView = context.findViewById(R.id.top_title_bar);
		initTitleView(titleView);
	}

	/** 其他情况下设置layout_title.xml * */
	public TitleBuilder(View context) {
		// The view's context must be an Activity, otherwise this cast throws ClassCastException.
		this.activity = (Activity) context.getContext();
		titleView = context.findViewById(R.id.top_title_bar);
		initTitleView(titleView);
	}

	private void initTitleView(View titleView) {
		ivTitleLeft = (ImageView) titleView.findViewById(R.id.iv_title_left);
		tvTitleLeft = (TextView) titleView.findViewById(R.id.tv_title_left);
		tvTitleMiddle = (TextView) titleView
				.findViewById(R.id.tv_title_middle);
		ivTitleMiddle = (ImageView) titleView.findViewById(R.id.iv_title_middle);
		tvTitleRight = (TextView) titleView.findViewById(R.id.tv_title_right);
		ivTitleRight = (ImageView) titleView.findViewById(R.id.iv_title_right);
		rgpSwitch = (RadioGroup) titleView.findViewById(R.id.rgp_switch);
		btn1 = (RadioButton) titleView.findViewById(R.id.rbtn_1);
		btn2 = (RadioButton) titleView.findViewById(R.id.rbtn_2);
		btn3 = (RadioButton) titleView.findViewById(R.id.rbtn_3);
	}

	/**
	 * 1.显示中间图片
	 * @param resid
	 * @return
	 */
	public TitleBuilder setMiddleImageRes(int resid) {
		// Any positive id shows the image; 0 hides it.
		ivTitleMiddle.setVisibility(resid>0?View.VISIBLE:View.GONE);
		ivTitleMiddle.setImageResource(resid);
		return this;
	}
	/**
	 * 2.显示顶部三个button
	 * @param title1
	 * @param title2
	 * @param title3
	 * @param onCheckedChangeListener
	 * @return
	 */
	public TitleBuilder initRadioGroup(String title1, String title2, String title3, RadioGroup.OnCheckedChangeListener onCheckedChangeListener){
		// Makes the switch group visible; the three titles go in order to the first, second and
		// third radio buttons.
		rgpSwitch.setVisibility(View.VISIBLE);
		if(btn1 != null)
		btn1.setText(title1);
		if(btn2 != null)
		btn2.setText(title2);
		if(btn3 != null)
		btn3.setText(title3);
		if(rgpSwitch != null) {
			rgpSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
		}
		return this;
	}
	
	/**
	 * 另一种方式显示文字图片
	 * @param resid
	 * @return
	 */
	public TitleBuilder setMiddleTitleBgRes(int resid) {
		tvTitleMiddle.setBackgroundResource(resid);
		return this;
	}

	/**
	 * 3.显示顶部中间文字
	 * @param str
	 * @return
	 */
	public TitleBuilder setMiddleTitleText(String str) {
		// Visibility follows the text: null or an empty string hides the middle title, and any
		// other string shows it.
		tvTitleMiddle.setVisibility(TextUtils.isEmpty(str)?View.GONE:View.VISIBLE);
		tvTitleMiddle.setText(str);
		return this;
	}
	/**
	 * 3.用资源ID显示顶部中间文字
	 * @param resId
	 * @return
	 */
	public TitleBuilder setMiddleTitleText(int resId) {
		tvTitleMiddle.setVisibility(resId==0?View.GONE:View.VISIBLE);
		// Text is only loaded for a nonzero id, since 0 names no string resource to look up.
		if(resId!=0) tvTitleMiddle.setText(resId);
		return this;
	}
	public TitleBuilder showMiddleTextRightImg(){
		return this;
	}
	public TitleBuilder showMiddleTextRightImg(boolean isShow){
		return this;
	}
	
	/**
	 * 4.设置标题栏点击事件
	 * @param listener
	 * @return
	 */
	public TitleBuilder setMiddleTextListener(View.OnClickListener listener){
		tvTitleMiddle.setOnClickListener(listener);
		return this;
	}

	/**
	 * 5.显示顶部左边控件
	 * @param resid
	 * @return
	 */
	public TitleBuilder setLeftImageRes(int resid) {
		ivTitleLeft.setVisibility(resid>0?View.VISIBLE:View.GONE);
		ivTitleLeft.setImageResource(resid);
		return this;
	}
	/**
	 * 6.顶部左边文字
	 * @param str
	 * @return
	 */
	public TitleBuilder setLeftText(String str) {
		tvTitleLeft.setVisibility(TextUtils.isEmpty(str)?View.GONE:View.VISIBLE);
		tvTitleLeft.setText(str);
		return this;
	}
	/**
	 * 7.左边文字前面的图片
	 * @param resId
	 * @return
	 */
	public TitleBuilder setLeftTextDrawable(int resId){
		// Ids of 0 or below leave the current left drawable unchanged.
		if (resId > 0) {
			Drawable drawable = activity.getResources().getDrawable(resId);
			// setCompoundDrawables draws with the drawable's own bounds, so they are first set to
			// its minimum size; with empty bounds nothing would be drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvTitleLeft.setCompoundDrawables(drawable, null, null, null);
		}
		return this;
	}
	/**
	 * 8.返回样式
	 * @return
	 */
	public TitleBuilder setBack() {
		// Shows the left text slot with a left arrow in front of it and leaves any existing text
		// as it is.
		Drawable drawable = activity.getResources().getDrawable(R.drawable.tencent_tls_ui_arrow_left_blue);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvTitleLeft.setCompoundDrawables(drawable, null, null, null);
		tvTitleLeft.setVisibility(View.VISIBLE);
		return this;
	}
	/**
	 * Unlike the chained setters, these two return nothing and skip the call when the view was not
	 * found.
	 */
	public void setLeftTvVisible(boolean visible) {
		if (tvTitleLeft != null) {
			tvTitleLeft.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	public void setRightTvVisible(boolean visible) {
		if (tvTitleRight != null) {
			tvTitleRight.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * 9.取消样式
	 * @return
	 */
	public TitleBuilder setCancel() {
		tvTitleLeft.setVisibility(View.VISIBLE);
		// Replaces the left text with the cancel string resource and makes it visible, without
		// touching its drawable.
		tvTitleLeft.setText(R.string.cancel);
		return this;
	}
	/**
	 * 10.顶部左边文字或图标点击事件
	 * @param listener
	 * @return
	 */
	public TitleBuilder setLeftTextOrImgListener(View.OnClickListener listener) {
		// Only one view gets the listener, chosen by what is visible now: the image first, then
		// the text. For example, after setLeftImageRes with a positive id the image is visible and
		// receives clicks; if neither view is visible the listener is not set on either.
		if (ivTitleLeft.getVisibility() == View.VISIBLE) {
			ivTitleLeft.setOnClickListener(listener);
		} else if (tvTitleLeft.getVisibility() == View.VISIBLE) {
			tvTitleLeft.setOnClickListener(listener);
		}
		return this;
	}

	/**
	 * 11.显示顶部右边图标
	 * @param resId
	 * @return
	 */
	public TitleBuilder setRightImageRes(int resId) {
		ivTitleRight.setVisibility(resId>0?View.VISIBLE:View.GONE);
		ivTitleRight.setImageResource(resId);
		return this;
	}
	 /** 12.设置右侧的imageBtn的背景色 */
    public TitleBuilder setRightImageBgRes(int resId) {
        // Sets the background rather than the image, but visibility follows the same positive-id
        // rule as setRightImageRes.
        ivTitleRight.setVisibility(resId>0?View.VISIBLE:View.GONE);
        ivTitleRight.setBackgroundResource(resId);
        return this;
    }

	
	/**
	 * 12.右边文字
	 * @param str
	 * @return
	 */
	public TitleBuilder setRightText(String str) {
		tvTitleRight.setVisibility(TextUtils.isEmpty(str)?View.GONE:View.VISIBLE);
		tvTitleRight.setText(str);
		
		return this;
	}
	/**
	 * 13.用资源ID设置右边文字
	 * @param res
	 * @return
	 */
	public TitleBuilder setRightText(int res) {
		// Unlike the middle-title version, only positive ids show the text.
		tvTitleRight.setVisibility(res>0?View.VISIBLE:View.GONE);
		if(res>0) tvTitleRight.setText(res);
		return this;
	}

	public TitleBuilder setRightTextEnable(boolean enable){
		// Enabled text is white and disabled text light grey; setEnabled(false) also stops the
		// view from reacting to clicks.
		if(enable)
			tvTitleRight.setTextColor(Color.parseColor("#ffffff"));
		else
		  tvTitleRight.setTextColor(Color.parseColor("#cccccc"));
		tvTitleRight.setEnabled(enable);
		return this;
	}
	
	/** 
	 * 14.顶部右边文字或图标点击事件
	 * @param listener
	 * @return
	 */
	public TitleBuilder setRightTextOrImgListener(View.OnClickListener listener) {
		// Same rule as the left side: a visible image wins over visible text, so call this after
		// the right-side content setters.
		if (ivTitleRight.getVisibility() == View.VISIBLE) {
			ivTitleRight.setOnClickListener(listener);
		} else if (tvTitleRight.getVisibility() == View.VISIBLE) {
			tvTitleRight.setOnClickListener(listener);
		}
		return this;
	}


}
