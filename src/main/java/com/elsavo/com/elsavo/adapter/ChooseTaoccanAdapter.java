package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.XiangmuTaocanBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 显示项目单个服务  的套餐 adapter
 */

public class ChooseTaoccanAdapter extends BaseAdapter {
    private List<XiangmuTaocanBean.ProductsBean> list;
    private Context context;

    public ChooseTaoccanAdapter(List<XiangmuTaocanBean.ProductsBean> list, Context context) {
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


        // Only kept when a view is inflated; reused views supply their own holder from the tag.
        MyHolder holder = new MyHolder();
        // A parse failure on the price is caught below; the title has already been set and the
        // price cleared, so the row shows the new name with no price.
        try {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.activity_choose_tc, null);

                holder.tv_hd_tcxz = (TextView) convertView.findViewById(R.id.tv_hd_tcxz);//设置套餐小标题
                holder.tv_hd_tcprice = (TextView) convertView.findViewById(R.id.tv_hd_tcprice);//设置套餐价格
                //缓存view的容器对象。
                convertView.setTag(holder);
                // Applied once, when the row is first inflated.
                AutoUtils.autoSize(convertView);

            } else {
                // 如果已经缓存则直接重convertVIew(即holder中取出)
                holder = (MyHolder) convertView.getTag();

            }
            // Both fields are cleared first, so a reused view whose item has no name shows nothing
            // of the previous item's text.
            holder.tv_hd_tcxz.setText("");
            holder.tv_hd_tcprice.setText("");
            if (list.get(position).getName() != null) {

                //给套餐首部赋值
                holder.tv_hd_tcxz.setText(list.get(position).getName());
                // The price string is parsed as an integer of fen and shown as yuan with two
                // decimals, for example "15050" displays as 150.50.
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
     * Overwritten by every call to getView with the current row's price.
     */
    private String taocanprice1;

    public class MyHolder {
        TextView tv_hd_tcxz;//套餐小标题
        TextView tv_hd_tcprice;//套餐价格
    }


}
