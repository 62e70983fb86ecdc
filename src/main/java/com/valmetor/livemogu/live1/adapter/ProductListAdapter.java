/*
 * Shows a list of Product objects as rows, one row per list entry, for an AdapterView. getView
 * inflates a row only when no recycled one is given, and reuses the ViewHolder stored in the row's
 * tag. It then fills the name, spec, listing status, price, id, sold count, shipping template,
 * relative update time and a thumbnail loaded with Glide. doubleToString turns the scaled price
 * into a two-decimal string.
 */
package com.valmetor.livemogu.live1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.Product;

import java.text.DecimalFormat;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    private List<Product> dataList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, so getCount and getView read whatever it holds when they are
     * called.
     */
    public ProductListAdapter(List<Product> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Product getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not stay with a product if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries the ViewHolder set below as its tag, so its views are not
        // looked up again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.product_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.tvAppName.setText(dataList.get(position).getName());

        // Both branches set visibility because rows are recycled. Without the VISIBLE branch, a
        // row that once hid tvGG would stay hidden for later products.
        if (TextUtils.isEmpty(dataList.get(position).getGg())) {
            holder.tvGG.setVisibility(View.GONE);
        } else {
            holder.tvGG.setVisibility(View.VISIBLE);
            holder.tvGG.setText(dataList.get(position).getGg());
        }


        int status = dataList.get(position).getStatus();

        // Status 0 shows "listed" (已上架) and 1 shows "delisted" (已下架). Any other value clears the
        // text, so a recycled row shows no stale status.
        if (status == 0) {
            holder.tvStatus.setText("已上架");
        } else if (status == 1) {
            holder.tvStatus.setText("已下架");
        } else {
            holder.tvStatus.setText(null);
        }
        // The stored price is scaled by 0.01 before formatting. For example, 1999 gives 19.99 and
        // shows "￥19.99", and 5 shows "￥0.05".
        holder.tvPrice.setText("￥" + doubleToString(dataList.get(position).getPrice() * 0.01));
        holder.tvId.setText("商品ID：" + dataList.get(position).getId());
        holder.sall_num.setText("已售：" + dataList.get(position).getSale_num());

        // Forced visible on every bind. An empty template name shows "无" (none) rather than hiding
        // the view.
        holder.tvExpress.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(dataList.get(position).getExpress_template__name())) {
            holder.tvExpress.setText("运费模版：" + dataList.get(position).getExpress_template__name());
        } else {
            holder.tvExpress.setText("运费模版：无");
        }


        // A non-empty update time string is parsed into a long by YUtils.stringDateToLong, and
        // YUtils.getDateAgo turns that into the shown text.
        if (TextUtils.isEmpty(dataList.get(position).getUpdate_time())) {
            holder.tvAppTime.setVisibility(View.GONE);
        } else {
            holder.tvAppTime.setVisibility(View.VISIBLE);
            holder.tvAppTime.setText(YUtils.getDateAgo(YUtils.stringDateToLong(dataList.get(position).getUpdate_time())));
        }

        // The image path is appended to a fixed host with a fixed query suffix. Glide centre-crops
        // the result into ivIcon.
        Glide.with(context)
                .load("http://static.shop.example/" + dataList.get(position).getSmall_image__fileurl() + "?imageView2/1/w/100/h/100")
                .centerCrop()
                .into(holder.ivIcon);


        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.iv_org_info)
        ImageView ivIcon;
        @Bind(R.id.tv_app_name)
        TextView tvAppName;
        @Bind(R.id.tv_app_time)
        TextView tvAppTime;
        @Bind(R.id.tv_unread_num)
        TextView tvUnreadNum;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_gg)
        TextView tvGG;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tv_id)
        TextView tvId;
        @Bind(R.id.sall_num)
        TextView sall_num;
        @Bind(R.id.tv_express)
        TextView tvExpress;

        /**
         * Fills the annotated fields through the matching ViewHolder$$ViewBinder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The pattern "0.00" always gives exactly two decimals. DecimalFormat rounds half-even by
     * default, so 0.5 gives "0.50" and 19.999 gives "20.00".
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }


}
