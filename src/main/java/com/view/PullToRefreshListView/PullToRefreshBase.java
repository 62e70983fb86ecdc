/*
 * Stacks a header, the subclass's scrollable view and a footer vertically, with negative padding
 * hiding the header above and the footer below. When the content can scroll no further toward the
 * drag, touch handling takes over the gesture and scrolls this container by half the finger's
 * travel. The header or footer turns to its release label once a full layout height shows.
 * Releasing past that height calls startRefresh, which holds the layout in view and calls the
 * listener, and onRefreshComplete puts labels and scroll back. While refreshing or with mode
 * DISABLED, all touches go to the content.
 */
package com.view.PullToRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新/上拉加载容器：头部、可刷新的内容视图、底部。
 * 内容视图到顶(或到底)后继续拖动，超过头部(底部)高度松手即开始刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * Header pulls happen only in PULL_FROM_START and BOTH; footer pulls only in PULL_FROM_END
         * and BOTH.
         */
        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface ILoadingLayout {
        void setPullLabel(CharSequence pullLabel);

        void setRefreshingLabel(CharSequence refreshingLabel);

        void setReleaseLabel(CharSequence releaseLabel);
    }

    /** 拖动距离与移动距离之比 */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout, mFooterLayout;
    /**
     * Every layout whose labels getLoadingLayoutProxy sets, split by start and end side.
     */
    private final List<LoadingLayout> mStartLayouts = new ArrayList<LoadingLayout>();
    private final List<LoadingLayout> mEndLayouts = new ArrayList<LoadingLayout>();
    /**
     * mLayoutSize is 60dp: both the height of the header and footer and the pull distance that
     * arms a refresh.
     */
    private final int mLayoutSize, mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    /**
     * mPullFromStart keeps the direction chosen when dragging began; mRefreshing blocks touch
     * handling until onRefreshComplete.
     */
    private boolean mIsBeingDragged, mPullFromStart, mRefreshing;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLayoutSize = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        // Runs inside this constructor, before subclass field initializers, so the subclass must
        // not rely on its own fields here.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutSize));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutSize));
        // 头部、底部放在可见区域之外，拖动时滚入
        setPadding(0, -mLayoutSize, 0, -mLayoutSize);
        addLoadingLayout(mHeaderLayout, true);
        addLoadingLayout(mFooterLayout, false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 子类额外的加载视图(如列表的头部行)，标签随 getLoadingLayoutProxy 一起设置 */
    protected void addLoadingLayout(LoadingLayout layout, boolean start) {
        (start ? mStartLayouts : mEndLayouts).add(layout);
    }

    /** 刷新开始时的显示：默认把头部/底部停在可见处 */
    protected void onRefreshing(boolean fromStart) {
        // A negative scroll shows the header; e.g. 60dp at density 2 holds it at -120 px.
        scrollTo(0, fromStart ? -mLayoutSize : mLayoutSize);
    }

    /** 刷新结束时复位 */
    protected void onReset() {
        scrollTo(0, 0);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The lists are copied now, so layouts added later are not reached by this proxy.
        final List<LoadingLayout> chosen = new ArrayList<LoadingLayout>();
        if (includeStart) chosen.addAll(mStartLayouts);
        if (includeEnd) chosen.addAll(mEndLayouts);
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout l : chosen) l.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout l : chosen) l.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout l : chosen) l.setReleaseLabel(label);
            }
        };
    }

    public void onRefreshComplete() {
        // Does nothing unless a refresh is running; both labels go back to their pull text.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.showState(LoadingLayout.PULL);
            mFooterLayout.showState(LoadingLayout.PULL);
            onReset();
        }
    }

    private boolean isReadyForPull(boolean fromStart) {
        // Ready at the top when the content cannot scroll up, at the bottom when it cannot scroll
        // down, and only if the mode allows that side.
        return fromStart ? mMode.showHeader() && !mRefreshableView.canScrollVertically(-1)
                : mMode.showFooter() && !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves all touches to the content while refreshing or disabled.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // Direction is fixed once the finger passes the touch slop, with downward meaning
                // the header; interception starts only if that side is ready.
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mPullFromStart = dy > 0;
                    mIsBeingDragged = isReadyForPull(mPullFromStart);
                }
                break;
            default:
                // Up, cancel and any other action end any drag this intercept saw.
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Claims the gesture only if a pull is possible at either end.
                return isReadyForPull(true) || isReadyForPull(false);
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mInitialY;
                    // Within the slop the gesture is kept, but nothing moves yet.
                    if (Math.abs(dy) <= mTouchSlop) return true;
                    mPullFromStart = dy > 0;
                    mIsBeingDragged = isReadyForPull(mPullFromStart);
                }
                if (mIsBeingDragged) {
                    // Half the finger's travel, signed opposite to it. A 300 px pull down gives
                    // -150, so with 120 px layouts the header shows its release label.
                    int scroll = Math.round((mInitialY - ev.getY()) / FRICTION);
                    // Clamps so a pull-down never scrolls the container the other way, and the
                    // reverse for a pull-up.
                    scroll = mPullFromStart ? Math.min(scroll, 0) : Math.max(scroll, 0);
                    scrollTo(0, scroll);
                    (mPullFromStart ? mHeaderLayout : mFooterLayout).showState(
                            Math.abs(scroll) >= mLayoutSize ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Releasing at least a full layout height out starts the refresh; less springs
                    // back.
                    if (Math.abs(getScrollY()) >= mLayoutSize) {
                        startRefresh(mPullFromStart);
                    } else {
                        onReset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefresh(boolean fromStart) {
        // Set before the listener runs, so touches stop being handled until onRefreshComplete.
        mRefreshing = true;
        (fromStart ? mHeaderLayout : mFooterLayout).showState(LoadingLayout.REFRESHING);
        // Holds the layout in view before telling the listener.
        onRefreshing(fromStart);
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** 显示拉动/松开/刷新中文字的加载视图 */
    protected static class LoadingLayout extends TextView implements ILoadingLayout {
        static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
        CharSequence pullLabel, releaseLabel, refreshingLabel;
        /**
         * One of PULL, RELEASE or REFRESHING; showState treats any other value as REFRESHING.
         */
        int state = PULL;

        public LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            pullLabel = context.getString(R.string.ptr_pull_label);
            releaseLabel = context.getString(R.string.ptr_release_label);
            refreshingLabel = context.getString(R.string.ptr_refreshing_label);
            showState(PULL);
        }

        /**
         * Keeps the state so a label changed later shows at once; e.g. setReleaseLabel during
         * RELEASE redraws with the new text.
         */
        void showState(int state) {
            this.state = state;
            setText(state == PULL ? pullLabel : state == RELEASE ? releaseLabel : refreshingLabel);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            showState(state);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            showState(state);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
            showState(state);
        }
    }
}
