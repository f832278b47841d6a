/*
 * Supplies one list row per order record from the caller's list. getView inflates the row layout
 * only when there is no view to recycle, caches its widgets in a MyHolder stored as the view's
 * tag, and reuses that holder on later calls. It then fills two images and four text fields from
 * the record at that position, and wires the evaluate button to open EvlActivity with that
 * record's fields.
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
import com.elsavo.com.elsavo.bean.AllOrderBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GetAlloneeAdapter extends BaseAdapter {

    /**
     * This is the caller's own list, not a copy, and a click reads it when pressed, so a listener
     * uses whatever record sits at its index at that moment.
     */
    private List<AllOrderBean> list;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;

    public GetAlloneeAdapter(List<AllOrderBean> list, Context context, ImageLoader loader, DisplayImageOptions options) {
        this.list = list;
        this.context = context;
        this.loader = loader;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the index and shifts when records are
        // inserted or removed ahead of a row.
        return i;
    }

    /**
     * Every field is rebound on each call because a recycled row still shows the previous record;
     * the holder made first is replaced by the cached one when a view is reused.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        MyHolder myHolder = new MyHolder();
        try {
            if (view == null) {
                view = View.inflate(context, R.layout.fragment_gr_dd_tc, null);

                //小图片
                myHolder.iv_sy_items_xmtc_left = (ImageView) view.findViewById(R.id.iv_sy_items_xmtc_left);
                myHolder.iv_sy_items_xmtc_center = (ImageView) view.findViewById(R.id.iv_sy_items_xmtc_center);

                //待支付,已评价
                myHolder.btn_paid = (Button) view.findViewById(R.id.btn_paid);
                myHolder.btn_evl = (Button) view.findViewById(R.id.btn_evl);

                myHolder.tv_gr_dd_tz_name = (TextView) view.findViewById(R.id.tv_gr_dd_tz_name);//标题
                myHolder.tv_gr_dd_tz_gx = (TextView) view.findViewById(R.id.tv_gr_dd_tz_gx);//功效
                myHolder.tv_gr_dd_tz_num = (TextView) view.findViewById(R.id.tv_gr_dd_tz_num);//数量
                myHolder.tv_gr_dd_tz_totalpc = (TextView) view.findViewById(R.id.tv_gr_dd_tz_totalpc);//价格
                // Keeping the holder in the tag lets the else branch skip the findViewById lookups
                // for recycled rows.
                view.setTag(myHolder);

                AutoUtils.autoSize(view);
            } else {
                myHolder = (MyHolder) view.getTag();
            }
            //获取图片加载实例
            loader.init(ImageLoaderConfiguration.createDefault(context));
            //图片加载
            loader.displayImage("http://www.shop-server.example/Public/Uploads/UserImg/" + list.get(position).getProject_one(), myHolder.iv_sy_items_xmtc_left, options);
            // Both images are loaded from the same upload folder: project_one goes to the left
            // image and project_two to the center one.
            loader.displayImage("http://www.shop-server.example/Public/Uploads/UserImg/" + list.get(position).getProject_two(), myHolder.iv_sy_items_xmtc_center, options);

            // A num of 3, for example, reads 共3件.
            myHolder.tv_gr_dd_tz_num.setText("共" + list.get(position).getNum() + "件");//数量
            myHolder.tv_gr_dd_tz_name.setText(list.get(position).getPackage_name());//标题
            myHolder.tv_gr_dd_tz_gx.setText("功效" + list.get(position).getIntroduce());//功效
            myHolder.tv_gr_dd_tz_totalpc.setText("应支付:   ¥" + list.get(position).getTotal_price());//应支付

        } catch (Exception e) {
            // A failure while binding is only printed, and the method still goes on to wire the
            // button and return the view.
            e.printStackTrace();
        }

        //评价跳转页面
        myHolder.btn_evl.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every bind, so a recycled button opens the record now
            // at this row and not the one it first showed.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EvlActivity.class);
                intent.putExtra("id", list.get(position).getOrder_id());
                intent.putExtra("comment_type", list.get(position).getOrder_lst_type());

                // Unlike the displayed image, this extra is prefixed with the API base path rather
                // than the upload folder.
                intent.putExtra("project_one", "http://www.shop-server.example/Api/" + list.get(position).getProject_one());
                intent.putExtra("package_name", list.get(position).getPackage_name());
                intent.putExtra("total_price", list.get(position).getTotal_price());

                intent.putExtra("num", list.get(position).getNum());
                intent.putExtra("order_time", list.get(position).getOrder_time());
                context.startActivity(intent);
            }
        });
        return view;
    }


    public class MyHolder {

        ImageView iv_sy_items_xmtc_left;
        ImageView iv_sy_items_xmtc_center;
        Button btn_paid;//待支付
        Button btn_evl;//已评价
        TextView tv_gr_dd_tz_name;//标题
        TextView tv_gr_dd_tz_gx;//功效
        TextView tv_gr_dd_tz_num;//数量
        TextView tv_gr_dd_tz_totalpc;//价格
    }

}
