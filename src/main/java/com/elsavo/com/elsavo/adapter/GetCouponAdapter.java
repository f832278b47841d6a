/*
 * Binds coupon rows from GetCouponBean data. Each row shows the saved amount with a currency sign,
 * a usage-scope label chosen from three numeric flags, a spending threshold, a voucher title and a
 * validity range built from epoch-second timestamps. Views are recycled through a holder stored in
 * the tag. Fields that depend on parsing are cleared before they are set. Only
 * NumberFormatException is caught, and the row view is returned after it either way.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.GetCouponBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GetCouponAdapter extends BaseAdapter {

    private List<GetCouponBean> list;
    private Context context;

    public GetCouponAdapter(List<GetCouponBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is read without a check.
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
        // A recycled view replaces this fresh holder with its own tagged one.
        MyHolder holder = new MyHolder();
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_gr_yhj_item, null);
                holder.tv_yhj_djq = ((TextView) convertView.findViewById(R.id.tv_yhj_djq));
                holder.tv_yhj_fh = ((TextView) convertView.findViewById(R.id.tv_yhj_fh));
                holder.tv_yhj_price = ((TextView) convertView.findViewById(R.id.tv_yhj_price));
                holder.tv_yhj_symk = ((TextView) convertView.findViewById(R.id.tv_yhj_symk));
                holder.tv_yhj_qcty = ((TextView) convertView.findViewById(R.id.tv_yhj_qcty));
                holder.tv_yhj_time = ((TextView) convertView.findViewById(R.id.tv_yhj_time));
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // A null or whitespace-only amount blanks both the sign and the value, so a recycled
            // row never keeps the previous coupon's amount.
            if(list.get(position).getSave_money() == null || list.get(position).getSave_money().trim().length()==0){
                holder.tv_yhj_fh.setText("");
                holder.tv_yhj_price.setText("");
            }
            else{
                holder.tv_yhj_fh.setText("¥");
                holder.tv_yhj_price.setText(list.get(position).getSave_money());
            }


            // Cleared first, so a flag or time that does not parse, or a coupon with no rule and
            // no amount, leaves these blank rather than showing a recycled row's coupon.
            holder.tv_yhj_qcty.setText("");
            holder.tv_yhj_symk.setText("");
            holder.tv_yhj_djq.setText("");
            holder.tv_yhj_time.setText("");
            // Each flag is parsed as an int. The chain below only matches combinations of 0 and 1
            // in which at least one flag is 1. All zeros, or any other number, leaves the scope
            // text blank as cleared above.
            int is_active=Integer.parseInt(list.get(position).getIs_active());
            // A non-numeric or null value here throws NumberFormatException, which the catch
            // below prints, ending the bind with the cleared fields left blank.
            int is_project=Integer.parseInt(list.get(position).getIs_project());
            int is_shop=Integer.parseInt(list.get(position).getIs_shop());
            //仅活动使用有效
            if(is_active == 1 && is_project == 0 && is_shop == 0){
                holder.tv_yhj_qcty.setText("仅活动使用有效");
            }
            //仅项目使用有效
            else if(is_active == 0 && is_project == 1 && is_shop == 0){
                holder.tv_yhj_qcty.setText("仅项目使用有效");
            }
            //商城购买商品有效
            else if(is_active == 0 && is_project == 0 && is_shop == 1){
                holder.tv_yhj_qcty.setText("仅商城购买商品使用有效");
            }
            //全场通用
            else if(is_active == 1 && is_project == 1 && is_shop == 1){
                holder.tv_yhj_qcty.setText("全场通用");
            }
            //项目活动有效
            else if(is_active == 1 && is_project == 1 && is_shop == 0){
                holder.tv_yhj_qcty.setText("项目和活动使用有效");
            }
            //商城和活动使用有效
            else if(is_active == 1 && is_project == 0 && is_shop == 1){
                holder.tv_yhj_qcty.setText("商城和活动使用有效");
            }
            //商城和项目使用有效
            else if(is_active == 0 && is_project == 1 && is_shop == 1){
                holder.tv_yhj_qcty.setText("商城和项目使用有效");
            }
            // With no rule and no amount the threshold text stays blank.
            if(list.get(position).getRule() == null|| list.get(position).getRule().trim().length()== 0){
                // Without a rule, a coupon that does have an amount is labelled as having no
                // spending threshold.
                if(list.get(position).getSave_money() == null|| list.get(position).getSave_money().trim().length()== 0) {
                }
                else {
                    holder.tv_yhj_symk.setText("无使用门槛");
                }
            }else {
                // The rule value is wrapped as a minimum spend, so a rule of "100" is shown as
                // "满100可用".
                holder.tv_yhj_symk.setText("满" + list.get(position).getRule() + "可用");
            }
            // The amount is placed before the voucher suffix, so "20" becomes "20元代金卷". This line
            // runs whether or not the amount was blank above.
            holder.tv_yhj_djq.setText(list.get(position).getSave_money() + "元代金卷");

            String start = list.get(position).getStart_time();
            String end = list.get(position).getEnd_time();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The timestamps are in seconds. Multiplying by 1000 as a long gives the milliseconds
            // that Date expects without overflow, and the formatter's default time zone decides
            // which day is printed.
            String starttime = sdf.format(new Date(Long.parseLong(start) * 1000));
            String endtime = sdf.format(new Date(Long.parseLong(end) * 1000));

            // The two formatted dates are joined by a hyphen after a label and a full-width space.
            holder.tv_yhj_time.setText("有效期：　"+ starttime + "-" + endtime);
        }catch (NumberFormatException e){
            // If parsing fails, the rest of the bind is skipped and the row keeps the blanks set
            // before the failure.
            e.printStackTrace();
        }
        return convertView;

    }
    /**
     * Holds the six text views of a coupon row so a recycled row can be rebound without new
     * lookups.
     */
    public class MyHolder{
        TextView tv_yhj_djq,tv_yhj_fh,tv_yhj_price,tv_yhj_symk,tv_yhj_qcty,
                tv_yhj_time;
    }
}
