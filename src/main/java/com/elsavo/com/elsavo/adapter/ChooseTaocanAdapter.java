package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.ShouyeTuijianDetailBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/*
* 套餐的 adapter */

public class ChooseTaocanAdapter extends BaseAdapter {
    private List<ShouyeTuijianDetailBean.ProductsBean> list;
    private Context context;

    public ChooseTaocanAdapter(List<ShouyeTuijianDetailBean.ProductsBean> list, Context context) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Replaced by the tagged holder when convertView is reused, so it is only used on first
        // inflation.
        MyHolder holder = new MyHolder();
        // If parseInt fails on a null or non-numeric price, the exception is caught here and the
        // view is returned with only the title updated and the price blank.
        try {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_choose_tc, null);

                holder.tv_hd_tcxz = (TextView) convertView.findViewById(R.id.tv_hd_tcxz);//设置套餐小标题
                holder.tv_hd_tcprice = (TextView) convertView.findViewById(R.id.tv_hd_tcprice);//设置套餐价格
                //缓存view的容器对象。
                convertView.setTag(holder);
                // Scaled only at inflation, so recycled rows are not resized again.
                AutoUtils.autoSize(convertView);

            } else {
                // 如果已经缓存则直接重convertVIew(即holder中取出  )
                holder = (MyHolder) convertView.getTag();

            }
            // Cleared first, so a null name leaves the row blank rather than showing the recycled
            // view's old title and price.
            holder.tv_hd_tcxz.setText("");
            holder.tv_hd_tcprice.setText("");
            if (list.get(position).getName() != null) {
                //给套餐首部赋值
                holder.tv_hd_tcxz.setText(list.get(position).getName());
                // Price is a whole-number string of fen shown as yuan with two decimals, so "2500"
                // becomes 25.00 and "2599" becomes 25.99.
                taocanprice1 = String.format("%.2f", Integer.parseInt(list.get(position).getPrice()) / 100.0);
                //设置套餐金额
                holder.tv_hd_tcprice.setText("￥" + taocanprice1 + "元");


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Shared across all rows and overwritten with the price of the row being drawn.
     */
    private String taocanprice1;

    public class MyHolder {
        TextView tv_hd_tcxz;//套餐小标题
        TextView tv_hd_tcprice;//套餐价格
    }


}
