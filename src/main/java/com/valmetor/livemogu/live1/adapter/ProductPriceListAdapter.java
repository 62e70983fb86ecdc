/*
 * Shows a list of ProductPrice entries, one row each, with the id, name, old price and new price.
 * Rows are recycled through a ViewHolder kept in the view's tag. Both prices are scaled by 0.01
 * and formatted to two decimals.
 */
package com.valmetor.livemogu.live1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.ProductPrice;

import java.text.DecimalFormat;
import java.util.List;

public class ProductPriceListAdapter extends BaseAdapter {

    private List<ProductPrice> dataList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Stores the given list as is. Later changes to it show up in getCount and getView.
     */
    public ProductPriceListAdapter(List<ProductPrice> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ProductPrice getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the holder tagged on a recycled row. Only a fresh row is inflated and bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.productprice_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.tvId.setText("商品ID：" + dataList.get(position).getId());
        holder.tvAppName.setText(dataList.get(position).getName());
        // For example, an old price of 1250 shows as "原有价格：￥12.50" (original price).
        holder.tvOldPrice.setText("原有价格：￥" + doubleToString(dataList.get(position).getOld_price() * 0.01));
        holder.tvNewPrice.setText("新价格：￥" + doubleToString(dataList.get(position).getNew_price() * 0.01));


        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_app_name)
        TextView tvAppName;
        @Bind(R.id.tv_oldprice)
        TextView tvOldPrice;
        @Bind(R.id.tv_newprice)
        TextView tvNewPrice;
        @Bind(R.id.tv_id)
        TextView tvId;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Always two decimals, so 3.0 becomes "3.00".
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }


}
