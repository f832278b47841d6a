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
        // A parse failure on the price is caught below; the title has already been set, so the row
        // shows the new name with the old price text.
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
            // Nothing is written when the name is null, so a reused view shows the previous item's
            // text.
            if (list.get(position).getName() != null) {

                //给套餐首部赋值
                holder.tv_hd_tcxz.setText(list.get(position).getName());
                // The price string is parsed as an integer and divided by 100 with integer
                // division, for example "15050" displays as 150.
                taocanprice1 = Integer.parseInt(list.get(position).getPrice()) / 100 + "";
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
