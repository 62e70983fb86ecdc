/*
 * Turns a ListView into the scrolling content of the pull-to-refresh base class, with one extra
 * header row and one extra footer row that each hold a LoadingLayout. createRefreshableView builds
 * the list, adds both rows, and passes the same two layouts to addLoadingLayout, with true for the
 * start and false for the end. When a refresh begins, onRefreshing shows the matching row, jumps
 * the list to it and returns the outer view's scroll to 0,0. onReset hides both rows before the
 * base reset runs. The adapter and item listeners are passed straight to the inner ListView.
 */
package com.view.PullToRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新列表。列表带一个头部行(刷新中显示加载文字)，所以点击位置比数据下标大 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private LoadingLayout mListHeader, mListFooter;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        mListHeader = new LoadingLayout(context);
        mListFooter = new LoadingLayout(context);
        // Passing false as isSelectable keeps the header and footer rows from being clicked or
        // selected, but both rows still count in the list's positions and in getCount.
        lv.addHeaderView(wrap(context, mListHeader), null, false);
        lv.addFooterView(wrap(context, mListFooter), null, false);
        addLoadingLayout(mListHeader, true);
        addLoadingLayout(mListFooter, false);
        return lv;
    }

    private static View wrap(Context context, LoadingLayout layout) {
        FrameLayout frame = new FrameLayout(context);
        layout.setVisibility(View.GONE);
        // Each row starts GONE, so it takes no space until a refresh. When shown it is at least 60
        // dp tall, for example 120 px at density 2.
        layout.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        frame.addView(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        return frame;
    }

    /** 刷新中的文字显示在列表自己的头部/底部行里，外层复位 */
    @Override
    protected void onRefreshing(boolean fromStart) {
        LoadingLayout row = fromStart ? mListHeader : mListFooter;
        row.showState(LoadingLayout.REFRESHING);
        row.setVisibility(View.VISIBLE);
        ListView lv = getRefreshableView();
        // getCount includes the header and footer rows, so the last index is the footer. For
        // example, 10 data items give a count of 12, and selection 11 is the footer row.
        lv.setSelection(fromStart ? 0 : lv.getCount() - 1);
        // Clears the outer view's pulled offset, because the refreshing text now shows inside the
        // list row instead.
        scrollTo(0, 0);
    }

    @Override
    protected void onReset() {
        // Both rows are hidden before the base reset, whichever end refreshed.
        mListHeader.setVisibility(View.GONE);
        mListFooter.setVisibility(View.GONE);
        super.onReset();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }
}
