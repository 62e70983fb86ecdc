/*
 * A vertical LinearLayout that puts a header label above its content child and a footer label
 * below it. Negative padding of one label height hides both labels, and the view shows them by
 * scrolling itself. A vertical drag past the touch slop becomes a pull only if the content cannot
 * scroll further that way and a listener is set for that end. Once released past one label height,
 * the view holds in the refreshing state and calls that listener. Until the caller calls either
 * complete method, the view neither intercepts nor handles touches. Both complete methods reset
 * both ends.
 */
package com.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

/**
 * 包住一个列表或滚动视图的下拉刷新/上拉加载容器。头部显示上次更新时间。
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private final TextView mHeaderView, mFooterView;
    private final int mSize, mTouchSlop;
    private CharSequence mLastUpdated;
    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;
    /**
     * mDragging marks that the current gesture is a pull, and mFromHeader gives its direction.
     * mRefreshing is true from release until a complete method is called.
     */
    private boolean mDragging, mFromHeader, mRefreshing;
    private float mInitialY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Each label is 60dp tall. The same size is the release threshold and the held scroll
        // while refreshing.
        mSize = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = newLabel(context);
        mFooterView = newLabel(context);
        // At scroll 0, the negative top and bottom padding pushes the header just above the
        // visible area and the footer just below it.
        setPadding(0, -mSize, 0, -mSize);
    }

    private TextView newLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Labels are only added here, after XML inflation. The header goes in before the inflated
        // children and the footer goes last, which leaves an inflated content child at index 1.
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mSize));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mSize));
        showHeader(false);
        mFooterView.setText(R.string.ptr_footer_pull_label);
    }

    /** 头部和底部之间的内容视图 */
    private View content() {
        // Three or more children means the child at index 1 is the content. With only the two
        // labels there is no content, and no pull can start.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    private void showHeader(boolean release) {
        CharSequence label = getContext().getString(release ? R.string.ptr_release_label : R.string.ptr_pull_label);
        // The last-updated text, when set, appears on a second line under the pull or release
        // prompt.
        mHeaderView.setText(mLastUpdated == null ? label : label + "\n" + mLastUpdated);
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        mLastUpdated = lastUpdated;
        // While refreshing, the header shows the refreshing text, so it is not overwritten here.
        if (!mRefreshing) showHeader(false);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }

    /**
     * Both labels are reset because the view does not record which end refreshed. Scrolling back
     * to 0 hides both of them.
     */
    private void reset() {
        mRefreshing = false;
        showHeader(false);
        mFooterView.setText(R.string.ptr_footer_pull_label);
        scrollTo(0, 0);
    }

    private boolean ready(boolean fromHeader) {
        View c = content();
        if (c == null) return false;
        // canScrollVertically(-1) being false means the content is at its top, and (1) being false
        // means it is at its bottom. Without a listener for that end, the drag stays with the
        // content.
        return fromHeader ? mHeaderListener != null && !c.canScrollVertically(-1)
                : mFooterListener != null && !c.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every gesture goes straight to the content.
        if (mRefreshing) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = ev.getY() - mInitialY;
            if (Math.abs(dy) > mTouchSlop) {
                mFromHeader = dy > 0;
                // Once this becomes true, returning it takes the gesture from the child, and later
                // events arrive at onTouchEvent.
                mDragging = ready(mFromHeader);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // This runs when no child consumed the down event. Returning true keeps the move
                // events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mInitialY;
                    if (Math.abs(dy) <= mTouchSlop) return true;
                    mFromHeader = dy > 0;
                    mDragging = ready(mFromHeader);
                }
                if (mDragging) {
                    // The view scrolls by half the finger travel. A 200px pull down gives scroll
                    // -100, and a negative scroll reveals the header.
                    int scroll = Math.round((mInitialY - ev.getY()) / 2);
                    // The clamp stops a header pull from scrolling past 0 into the footer, and the
                    // other way round.
                    scroll = mFromHeader ? Math.min(scroll, 0) : Math.max(scroll, 0);
                    scrollTo(0, scroll);
                    // The prompt switches to "release" once the whole header is visible, when
                    // -scroll >= mSize.
                    if (mFromHeader) showHeader(-scroll >= mSize);
                    else mFooterView.setText(scroll >= mSize ? R.string.ptr_release_label : R.string.ptr_footer_pull_label);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return false;
                mDragging = false;
                // Short of one label height, the view snaps back with no refresh. For example, at
                // density 3 mSize is 180, so a 300px pull gives scroll -150 and snaps back.
                if (Math.abs(getScrollY()) < mSize) {
                    scrollTo(0, 0);
                    return true;
                }
                mRefreshing = true;
                // The view holds exactly one label height, keeping the refreshing label fully
                // visible.
                scrollTo(0, mFromHeader ? -mSize : mSize);
                if (mFromHeader) {
                    mHeaderView.setText(R.string.ptr_refreshing_label);
                    // ready() required this listener to be non-null when the drag started.
                    mHeaderListener.onHeaderRefresh(this);
                } else {
                    mFooterView.setText(R.string.ptr_refreshing_label);
                    mFooterListener.onFooterRefresh(this);
                }
                return true;
        }
        return false;
    }
}
