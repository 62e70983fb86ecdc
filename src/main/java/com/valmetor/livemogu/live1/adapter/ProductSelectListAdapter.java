/*
 * Shows Product rows like the plain product list, and also lets the user pick up to four products
 * with a check icon on each row. Selection state lives in two places that onClick keeps in step:
 * the adapter's goodsSet and each Product's select flag. getView draws the icon from the flag, and
 * callers read the chosen products through getGoodsSet.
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
import java.util.HashSet;
import java.util.List;

public class ProductSelectListAdapter extends BaseAdapter {

    private List<Product> dataList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Products chosen so far, capped at four by the click handler. Membership depends on Product's
     * equals and hashCode.
     */
    private HashSet<Product> goodsSet = new HashSet<>();

    public ProductSelectListAdapter(List<Product> dataList, Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.product_select_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Fills the same fields as ProductListAdapter in the same way. Each optional view has its
        // visibility reset on every bind, so values from recycled rows do not leak into later
        // products.
        holder.tvAppName.setText(dataList.get(position).getName());

        if (TextUtils.isEmpty(dataList.get(position).getGg())) {
            holder.tvGG.setVisibility(View.GONE);
        } else {
            holder.tvGG.setVisibility(View.VISIBLE);
            holder.tvGG.setText(dataList.get(position).getGg());
        }


        int status = dataList.get(position).getStatus();

        if (status == 0) {
            holder.tvStatus.setText("已上架");
        } else if (status == 1) {
            holder.tvStatus.setText("已下架");
        } else {
            holder.tvStatus.setText(null);
        }
        // The price is scaled by 0.01 and then formatted, so 250 shows as "￥2.50".
        holder.tvPrice.setText("￥" + doubleToString(dataList.get(position).getPrice() * 0.01));
        holder.tvId.setText("商品ID：" + dataList.get(position).getId());
        holder.sall_num.setText("已售：" + dataList.get(position).getSale_num());

        holder.tvExpress.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(dataList.get(position).getExpress_template__name())) {
            holder.tvExpress.setText("运费模版：" + dataList.get(position).getExpress_template__name());
        } else {
            holder.tvExpress.setText("运费模版：无");
        }


        if (TextUtils.isEmpty(dataList.get(position).getUpdate_time())) {
            holder.tvAppTime.setVisibility(View.GONE);
        } else {
            holder.tvAppTime.setVisibility(View.VISIBLE);
            holder.tvAppTime.setText(YUtils.getDateAgo(YUtils.stringDateToLong(dataList.get(position).getUpdate_time())));
        }

        // The icon follows the product's select flag, not goodsSet, so a recycled row always shows
        // the state of the product now at this position.
        if (dataList.get(position).isSelect()) {
            holder.cbIv.setImageResource(R.drawable.btn_spxzk_normal);
        } else {
            holder.cbIv.setImageResource(R.drawable.btn_spk_normal);
        }
        // A final copy is needed so the anonymous listener can capture the holder.
        final ViewHolder holder1 = holder;
        // A new listener is set on every bind. A recycled row's icon therefore acts on the current
        // position's product, not the one it first showed.
        holder.cbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that YUtils reports as a fast repeat are ignored, so a double tap does
                // not select and then immediately deselect.
                if (!YUtils.isFastDoubleClick()) {
                    // A product already in the set is deselected: it is removed, its flag is
                    // cleared and the empty icon is shown.
                    if (goodsSet.contains(dataList.get(position))) {
                        goodsSet.remove(dataList.get(position));
                        dataList.get(position).setSelect(false);
                        holder1.cbIv.setImageResource(R.drawable.btn_spk_normal);
                    } else if (goodsSet.size() < 4) {
                        goodsSet.add(dataList.get(position));
                        dataList.get(position).setSelect(true);
                        holder1.cbIv.setImageResource(R.drawable.btn_spxzk_normal);
                    } else {
                        YUtils.showToast("最多可选4个商品");
                    }
                }

            }
        });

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
        @Bind(R.id.cb_iv)
        ImageView cbIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }


    /**
     * Returns the adapter's own set, not a copy. Changes made through it affect the limit check in
     * onClick.
     */
    public HashSet<Product> getGoodsSet() {
        return goodsSet;
    }


}
