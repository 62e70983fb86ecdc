/*
 * Feeds an ExpandableListView with orders as groups and each order's goods items as children.
 * Group rows show the order id, creation time, user name, a dispute mark and a price line. Child
 * rows show an item's name, unit price, quantity, goods id, optional spec text and thumbnail. Both
 * view methods reuse a passed-in row through the holder stored in its tag and read the data
 * straight from the order list by position. Amounts are kept in hundredths and multiplied by 0.01
 * before YUtils.doubleToString formats them.
 */
package com.valmetor.livemogu.live1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.UserOrder;

import java.util.List;

/**
 * 订单查看adapter
 *
 */
public class OrderAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * The caller's list is held by reference, and changes to it show after the adapter is
     * notified.
     */
    private List<UserOrder> orderList;

    /**
     * Created once from the constructor's context and used to inflate both row layouts.
     */
    private LayoutInflater inflater;

    public OrderAdapter(Context mContext, List<UserOrder> orderList) {
        super();
        this.mContext = mContext;
        this.orderList = orderList;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getGroupCount() {// 判定分组的个数
        // A null list yields no groups, so the view shows nothing instead of failing.
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {//判断每个组中的列表项的个数
        // An order whose item list is null counts as having no children, so the list does not ask
        // getChild or getChildView for its items.
        return orderList.get(groupPosition).getGoods_order_item_list() != null ? orderList.get(groupPosition).getGoods_order_item_list().size() : 0;
    }

    @Override
    public UserOrder getGroup(int groupPosition) {
        return orderList.get(groupPosition);
    }

    @Override
    public UserOrder.GoodsOrderItemListBean getChild(int groupPosition,
                                                     int childPosition) {//获取组中对应位置的列表项
        return orderList.get(groupPosition).getGoods_order_item_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The order's own id, so it stays with the order when others are inserted or removed.
        return orderList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within one order; the item at position 2 of any order gets id
        // 2.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list that group ids follow the data, which lets it keep expanded orders
        // expanded across data changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {//组视图
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, null);
            groupViewHolder = new GroupViewHolder();

            groupViewHolder.tvId = (TextView) convertView
                    .findViewById(R.id.tv_id);
            groupViewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_time);
            groupViewHolder.tvStatus = (TextView) convertView
                    .findViewById(R.id.tv_status);
            groupViewHolder.tvPrice = (TextView) convertView
                    .findViewById(R.id.tv_price);
            groupViewHolder.dispute_order_status = (LinearLayout) convertView
                    .findViewById(R.id.dispute_order_status);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }


        // Each field is set on every call, so a recycled row keeps no text from another order.
        groupViewHolder.tvId
                .setText("订单号：" + orderList.get(groupPosition).getId());
        groupViewHolder.tvTime
                .setText("时间：" + orderList.get(groupPosition).getCreate_time());
        groupViewHolder.tvStatus
                .setText("用户：" + orderList.get(groupPosition).getUser__realname());
        // The dispute mark shows for every dispute step except 0 and 3.
        if (orderList.get(groupPosition).getDispute_step() != 0 && orderList.get(groupPosition).getDispute_step() != 3) {
            groupViewHolder.dispute_order_status.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.dispute_order_status.setVisibility(View.GONE);
        }
        // When price plus express fee exceeds the real price, the line shows the full total, the
        // difference as a refund, and the real price. For example, a price of 1000 and a fee of
        // 200 against a real price of 1100 give 12, 1 and 11 before formatting. Otherwise only the
        // real price is shown as the total.
        if (orderList.get(groupPosition).getPrice() + orderList.get(groupPosition).getExpress_fee() > orderList.get(groupPosition).getReal_price()) {
            groupViewHolder.tvPrice.setText("合计￥"
                    + YUtils.doubleToString((orderList.get(groupPosition)
                    .getPrice() + orderList.get(groupPosition).getExpress_fee()) * 0.01)
                    + "\n退款￥" + YUtils.doubleToString((orderList.get(groupPosition).getPrice()
                    + orderList.get(groupPosition).getExpress_fee()
                    - orderList.get(groupPosition).getReal_price()) * 0.01) + " 实际成交￥" + YUtils.doubleToString(orderList.get(groupPosition).getReal_price() * 0.01));
        } else {
            groupViewHolder.tvPrice.setText("合计￥"
                    + YUtils.doubleToString(orderList.get(groupPosition).getReal_price() * 0.01));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        //孩子视图
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.ivChild = (ImageView) convertView
                    .findViewById(R.id.iv_org_info);
            childViewHolder.tvChildName = (TextView) convertView
                    .findViewById(R.id.tv_app_name);
            childViewHolder.tvChildPrice = (TextView) convertView
                    .findViewById(R.id.tv_price);
            childViewHolder.tvChildCount = (TextView) convertView
                    .findViewById(R.id.sall_num);
            childViewHolder.tvChildGG = (TextView) convertView
                    .findViewById(R.id.tv_gg);
            childViewHolder.tvId = (TextView) convertView
                    .findViewById(R.id.tv_id);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.tvChildName
                .setText(orderList.get(groupPosition).getGoods_order_item_list().get(childPosition).getName());

        // Shows the item's unit price, scaled by 0.01 like the group amounts.
        childViewHolder.tvChildPrice
                .setText("￥" + YUtils.doubleToString(orderList.get(groupPosition).getGoods_order_item_list().get(childPosition).getPrice() * 0.01));
        childViewHolder.tvChildCount
                .setText("数量" + orderList.get(groupPosition).getGoods_order_item_list().get(childPosition).getNum());

        childViewHolder.tvId
                .setText("商品ID:" + orderList.get(groupPosition).getGoods_order_item_list().get(childPosition).getGoods_id());
        // The spec line is hidden when the item has no spec text, so it takes no space in the row.
        if (!TextUtils.isEmpty(orderList.get(groupPosition).getGoods_order_item_list().get(childPosition).getGg())) {
            childViewHolder.tvChildGG.setVisibility(View.VISIBLE);
            childViewHolder.tvChildGG
                    .setText(orderList.get(groupPosition).getGoods_order_item_list().get(childPosition).getGg());
        } else {
            childViewHolder.tvChildGG.setVisibility(View.GONE);
        }

        if (orderList.get(groupPosition).getGoods_order_item_list().get(childPosition) != null) {
            // The thumbnail URL joins a fixed image host, the item's small image path and a fixed
            // resize suffix. A failed load shows the grey comment background colour.
            Glide.with(mContext).load("http://static.images.example/" + orderList.get(groupPosition).getGoods_order_item_list().get(childPosition).getSmall_image__fileurl() + "?imageView2/1/w/100/h/100").error(R.color.grey_bg_comment).centerCrop().into(childViewHolder.ivChild);
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }

    /**
     * Holders keep the views found at inflation so reuse skips findViewById.
     */
    private class GroupViewHolder {

        private ImageView iv_arrow;
        private TextView tvId;
        private TextView tvTime;
        private TextView tvStatus;
        private TextView tvPrice;
        private LinearLayout dispute_order_status;
    }

    private class ChildViewHolder {
        private ImageView ivChild;

        private TextView tvChildName;

        private TextView tvChildPrice;

        private TextView tvChildCount;
        private TextView tvChildGG;

        private TextView tvId;
    }

}
