/*
 * Binds a list of XiangmuTaocanBean items to list rows, each row showing two remote images and two
 * text lines. getView inflates fragment_sy_items_xmtc once per row view and caches its four child
 * views in a MyHolder stored as the view tag. On every call it loads both images by appending the
 * item's project_one and project_two file names to a fixed upload path. The adapter keeps the
 * caller's own list instance, so clear and setList change that list in place.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.XiangmuTaocanBean;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class XiangmuTCAdapter extends BaseAdapter{

    private List<XiangmuTaocanBean> list;
    /**
     * ImageLoader and display options are taken from ImageUtils, so every row uses the same loader
     * and settings.
     */
    private ImageLoader loader=ImageUtils.loader;
    private DisplayImageOptions options=ImageUtils.options;
    private Context context;

    public XiangmuTCAdapter(List<XiangmuTaocanBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public XiangmuTaocanBean getItem(int position) {
        // Returns null when there is no data; otherwise a position past the end throws from
        // List.get.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties the held list without calling notifyDataSetChanged, so the caller must notify for
     * the view to refresh.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }

    public void setList(List<XiangmuTaocanBean> list) {
        // The old list is emptied before the reference is swapped, so passing the list already
        // held leaves the adapter with an empty list.
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        try {
            if (convertView==null){
                holder=new MyHolder();
                convertView=View.inflate(context, R.layout.fragment_sy_items_xmtc,null);
                holder.iv_sy_items_xmtc_left=(ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_left);
                holder.iv_sy_items_xmtc_center=(ImageView) convertView.findViewById(R.id.iv_sy_items_xmtc_center);
                holder.tv_xmtc_gbt=(TextView) convertView.findViewById(R.id.tv_xmtc_gbt);
                holder.tv_xmtc_gx=(TextView) convertView.findViewById(R.id.tv_xmtc_gx);

                convertView.setTag(holder);
                // This runs only for freshly inflated rows, so a recycled row is not passed
                // through it again.
                AutoUtils.autoSize(convertView);
            }else {
                holder= (MyHolder) convertView.getTag();
            }

                // This runs on every row bind; once ImageLoader has been initialised, the library
                // ignores later init calls.
                loader.init(ImageLoaderConfiguration.createDefault(context));
                loader.displayImage("http://www.medshop.example/Public/Uploads/ProjectImg/"+list.get(position).getProject_one(),holder.iv_sy_items_xmtc_left,options);
                loader.displayImage("http://www.medshop.example/Public/Uploads/ProjectImg/"+list.get(position).getProject_two(),holder.iv_sy_items_xmtc_center,options);
                holder.tv_xmtc_gbt.setText(list.get(position).getPackage_name());
                holder.tv_xmtc_gx.setText(list.get(position).getIntroduce());

        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    public class MyHolder{
        ImageView iv_sy_items_xmtc_left,iv_sy_items_xmtc_center;
        TextView tv_xmtc_gbt,tv_xmtc_gx;
    }
}
