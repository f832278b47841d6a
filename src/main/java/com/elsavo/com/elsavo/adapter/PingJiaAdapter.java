/*
 * Fills comment rows from GetCommentBean data. Each row shows the commenter's avatar, loaded by
 * image file name, with their name and comment text. Rows are inflated once and recycled through a
 * holder kept in the view tag. The list, loader and options come from the caller.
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
import com.elsavo.com.elsavo.bean.GetCommentBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PingJiaAdapter extends BaseAdapter {

    private List<GetCommentBean> list;
    private Context context;
    private ImageLoader loader;
    private DisplayImageOptions options;

    public PingJiaAdapter(List<GetCommentBean> list, Context context, ImageLoader loader, DisplayImageOptions options) {
        this.list = list;
        this.context = context;
        this.loader = loader;
        this.options = options;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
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
        // A recycled view replaces this fresh holder with the one in its tag.
        MyHolder holder = new MyHolder();
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_sy_items_tj, null);
                holder.iv_yhdp = (ImageView) convertView.findViewById(R.id.iv_yhdp);
                holder.tv_yhdp_name = (TextView) convertView.findViewById(R.id.tv_yhdp_name);
                holder.tv_yhdp_context = (TextView) convertView.findViewById(R.id.tv_yhdp_context);
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // The loader is initialised with a default configuration on every bind, before the
            // avatar is requested.
            loader.init(ImageLoaderConfiguration.createDefault(context));
            // The avatar link is the GoodsImg upload folder followed by the user's image file
            // name.
            loader.displayImage("http://www.shop.example/Public/Uploads/GoodsImg/" + list.get
                            (position).getUser_img(), holder.iv_yhdp,
                    options);
            holder.tv_yhdp_name.setText(list.get(position).getUser_name());
            holder.tv_yhdp_context.setText(list.get(position).getUser_comment());

        } catch (Exception e) {
            // Failures are printed, and the row is returned with whatever was set before the
            // failure.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the avatar and two text views so recycled rows skip the lookups.
     */
    public class MyHolder {
        ImageView iv_yhdp;
        TextView tv_yhdp_name, tv_yhdp_context;
    }
}
