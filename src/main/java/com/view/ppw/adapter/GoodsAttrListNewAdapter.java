/*
 * Shows filter groups, one per row: the group name, then a FlowLayout of tags built from the
 * group's values. The checked state lives in the value objects, not in the views. A tag click
 * unchecks every value in every group, sets the tapped value to the opposite of its old state, and
 * calls notifyDataSetChanged. Every visible row then rebuilds its tags from the data, so at most
 * one tag shows as selected.
 */
package com.view.ppw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.livemogu.live1.R;
import com.view.flowlayout.FlowLayout;
import com.view.ppw.vo.SaleAttributeNameVo;
import com.view.ppw.vo.SaleAttributeVo;

import java.util.List;

/**
 * Rows of the goods filter: a goods type group and its sub-types as tags. One tag can be checked at a
 * time across all groups; tapping the checked tag unchecks it.
 */
public class GoodsAttrListNewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The list is stored as given, so the checked flags set here are visible to the code that
     * passed it in.
     */
    private final List<SaleAttributeNameVo> data;

    public GoodsAttrListNewAdapter(Context context, List<SaleAttributeNameVo> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SaleAttributeNameVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_attr_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.goods_attr_name)).setText(data.get(position).getName());
        FlowLayout values = (FlowLayout) convertView.findViewById(R.id.goods_attr_values);
        // A recycled row still holds the tags of the group it showed before, so those are removed
        // before this group's tags are added.
        values.removeAllViews();
        for (final SaleAttributeVo vo : data.get(position).getSaleVo()) {
            TextView tag = (TextView) inflater.inflate(R.layout.tv, values, false);
            tag.setText(vo.getValue());
            tag.setSelected(vo.isChecked());
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old state is read before the loop, because the loop also resets vo.
                    // Tapping a checked tag gives check = false, which leaves nothing checked.
                    boolean check = !vo.isChecked();
                    for (SaleAttributeNameVo group : data) {
                        for (SaleAttributeVo other : group.getSaleVo()) other.setChecked(false);
                    }
                    vo.setChecked(check);
                    notifyDataSetChanged();
                }
            });
            values.addView(tag);
        }
        return convertView;
    }
}
