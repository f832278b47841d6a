package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.GetActiveBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ChooseActiveAdapter extends BaseAdapter {
    private List<GetActiveBean.ProductsBean> list;
    private Context context;

    public ChooseActiveAdapter(List<GetActiveBean.ProductsBean> list, Context context) {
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


        // This new holder is only kept when a view is inflated; on reuse it is replaced by the one
        // stored in the tag.
        MyHolder holder = new MyHolder();
        // A non-numeric or null price makes parseInt throw, and the catch below swallows it so the
        // row is still returned with the name set.
        try {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_choose_tc, null);

                holder.tv_hd_tcxz = (TextView) convertView.findViewById(R.id.tv_hd_tcxz);//设置套餐小标题
                holder.tv_hd_tcprice = (TextView) convertView.findViewById(R.id.tv_hd_tcprice);//设置套餐价格
                //缓存view的容器对象。
                convertView.setTag(holder);
                // Scaling is applied once, at inflation, so recycled views are not scaled a second
                // time.
                AutoUtils.autoSize(convertView);

            } else {
                // 如果已经缓存则直接重convertVIew(即holder中取出  )
                holder = (MyHolder) convertView.getTag();

            }
            // Both fields are cleared first, so a row whose name is null, or whose price does not
            // parse, shows nothing of the item a recycled view held before.
            holder.tv_hd_tcxz.setText("");
            holder.tv_hd_tcprice.setText("");
            if (list.get(position).getName() != null) {
                //给套餐首部赋值
                holder.tv_hd_tcxz.setText(list.get(position).getName());
                // The price string is a whole number of fen, shown as yuan with two decimals, so
                // "1999" shows as 19.99.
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
     * Holds the last formatted price and is overwritten by every row drawn.
     */
    private String taocanprice1;

    public class MyHolder {
        TextView tv_hd_tcxz;//套餐小标题
        TextView tv_hd_tcprice;//套餐价格
    }
}
