/*
 * Supplies list rows for a collection of GetAllBean orders. Each row shows an image, a name, a
 * participant count and a total price taken from the bean at that position. Each row's evaluation
 * button starts EvlActivity and passes that order's id, type, goods image link, name, price, count
 * and time as intent extras. The list, ImageLoader and display options come from the caller and
 * are held by reference, so the list can change only through the caller, who must then notify the
 * adapter.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.EvlActivity;
import com.elsavo.com.elsavo.bean.GetAllBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GetAlltwoAdapter extends BaseAdapter {

    private List<GetAllBean> list;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;

    public GetAlltwoAdapter(List<GetAllBean> list, Context context, ImageLoader loader, DisplayImageOptions options) {
        this.list = list;
        this.context = context;
        this.loader = loader;
        this.options = options;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow the position rather than the order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call, but on a recycled view it is replaced by the one
        // stored in the tag.
        MyHolder holder = new MyHolder();
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_gr_dd_ywc, null);
                holder.iv_reservee = ((ImageView) convertView.findViewById(R.id.iv_reservee));
                holder.btn_paidd = ((Button) convertView.findViewById(R.id.btn_paidd));
                holder.btn_evll = ((Button) convertView.findViewById(R.id.btn_evll));
                holder.tv_gopay_namee = ((TextView) convertView.findViewById(R.id.tv_gopay_namee));
                holder.tv_gopay_nums = ((TextView) convertView.findViewById(R.id.tv_gopay_nums));
                holder.tv_gopay_prices = ((TextView) convertView.findViewById(R.id.tv_gopay_prices));
                convertView.setTag(holder);
                // autoSize scales the row once, when it is inflated, and recycled rows keep those
                // sizes.
                AutoUtils.autoSize(convertView);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // The loader is initialised with a default configuration on every bind, before any
            // image is requested.
            loader.init(ImageLoaderConfiguration.createDefault(context));
            // The image link is the fixed ProjectImg upload folder followed by the bean's small
            // image file name.
            loader.displayImage("http://www.shop.example/Public/Uploads/ProjectImg/" + list.get
                            (position).getSmall_img(), holder.iv_reservee,
                    options);
            holder.tv_gopay_namee.setText(list.get(position).getName());
            // The count is followed by the participants suffix, so 12 is shown as "12人参加".
            holder.tv_gopay_nums.setText(list.get(position).getNum() + "人参加");
            holder.tv_gopay_prices.setText("¥" + list.get(position).getTotal_price());

        } catch (Exception e) {
            // A failure is printed, and the row is returned with only the fields set before the
            // failure.
            e.printStackTrace();
        }
        // This sits outside the try and runs on every bind, so a recycled row's button is
        // re-pointed at the current position.
        holder.btn_evll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvlActivity.class);
                intent.putExtra("id",list.get(position).getOrder_id());
                intent.putExtra("comment_type",list.get(position).getOrder_lst_type());
                // The goods image link passed on uses the Api path as its prefix, not the upload
                // folder used for the row image.
                intent.putExtra("goods_small_img","http://www.shop.example/Api/" + list.get(position).getGoods_small_img());
                intent.putExtra("goods_name",list.get(position).getGoods_name());
                intent.putExtra("total_price",list.get(position).getTotal_price());
                intent.putExtra("num",list.get(position).getNum());
                intent.putExtra("order_time",list.get(position).getOrder_time());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views in the view tag so that recycled rows skip the lookups;
     * btn_paidd is looked up here but is not otherwise set.
     */
    public class MyHolder{
        ImageView iv_reservee;
        Button btn_paidd,btn_evll;
        TextView tv_gopay_namee,tv_gopay_nums,tv_gopay_prices;
    }
}
