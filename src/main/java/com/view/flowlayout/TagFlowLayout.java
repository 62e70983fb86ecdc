/*
 * A FlowLayout whose children are built from a TagAdapter, one clickable view per item, added in
 * item order so that child index equals position. changeAdapter rebuilds all children and reloads
 * mSelectedPositions from the adapter's preset positions. Each click goes through doSelect, which
 * updates the selected flags and the set, and then reports a copy of the set.
 */
package com.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局，单选：点未选的标签选中它，点已选的标签取消选中(回调空集合)。
 * 选中的标签 isSelected() 为 true，可用选择器背景显示。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedPositions = new HashSet<Integer>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // The adapter must not be null. Attaching it before the rebuild lets its notifyDataChanged
        // reach this layout.
        mTagAdapter.attach(this);
        mSelectedPositions.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        mSelectedPositions.clear();
        // Selection is reloaded from the adapter's preset list on every rebuild, so selections
        // made by clicking are dropped when the adapter notifies a change.
        mSelectedPositions.addAll(mTagAdapter.getPreCheckedList());
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            final View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tag.setSelected(mSelectedPositions.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // doSelect runs before the tag click listener, so that listener already sees
                    // the new selected state. Its boolean return is ignored.
                    doSelect(tag, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void doSelect(View tag, int position) {
        if (tag.isSelected()) {
            tag.setSelected(false);
            mSelectedPositions.remove(position);
        } else {
            for (Integer pos : mSelectedPositions) {
                // Clears the previous selection by child index, which relies on child index
                // matching item position.
                getChildAt(pos).setSelected(false);
            }
            mSelectedPositions.clear();
            tag.setSelected(true);
            mSelectedPositions.add(position);
        }
        if (mOnSelectListener != null) {
            // Passes a copy so the listener cannot change the internal set. For example, clicking
            // tag 2 while tag 0 is selected reports {2}, and clicking tag 2 again reports {}.
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedPositions));
        }
    }
}
