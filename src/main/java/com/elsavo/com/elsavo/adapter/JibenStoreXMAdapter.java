/*
 * Lists store project beans in a row layout. Each row shows an image from the project upload
 * folder, plus text for the suggestion, duration, target people, sale and original prices, total
 * price and stores. setList empties the old list in place, stores the new one and notifies the
 * view. clear only empties the list. getCount and getItem treat a null or empty list as having no
 * rows. Images use the loader and options shared through ImageUtils.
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
import com.elsavo.com.elsavo.bean.GetStoreProjectBean;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class JibenStoreXMAdapter extends BaseAdapter {

    private List<GetStoreProjectBean> list;
    private Context context;
    /**
     * Read from ImageUtils when the adapter is built, so every instance uses the same loader and
     * options.
     */
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;
    public JibenStoreXMAdapter(List<GetStoreProjectBean> list, Context context) {
        this.list = list;

        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public GetStoreProjectBean getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range.
        return (list != null && list.size() > 0 ) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Empties the held list in place but does not notify, so the view refreshes only after the
     * caller calls notifyDataSetChanged.
     */
    public void clear(){
        if(list != null && list.size() > 0){
            list.clear();
        }
    }
    public void setList(List<GetStoreProjectBean> list){
        // The old list object is emptied before the reference is replaced. Passing back the same
        // instance therefore leaves the adapter with no rows.
        if(this.list != null && this.list.size() > 0){
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created only when a row is inflated; a recycled row brings its own from
        // the tag.
        MyHolder holder = null;
        try {
            if (convertView == null) {
                holder = new MyHolder();
                convertView = View.inflate(context, R.layout.fragment_sy_items_jbxm, null);
                holder.iv_sy_items_jbxm = ((ImageView) convertView.findViewById(R.id.iv_sy_items_jbxm));
                holder.tv_bp_syrq_1 = ((TextView) convertView.findViewById(R.id.tv_bp_syrq_1));
                holder.tv_sy_items_tljg_new = ((TextView) convertView.findViewById(R.id.tv_sy_items_tljg_new));
                holder.tv_bp_tlsc = ((TextView) convertView.findViewById(R.id.tv_bp_tlsc));
                holder.tv_bp_lcjy = ((TextView) convertView.findViewById(R.id.tv_bp_lcjy));
                holder.tv_sy_items_tljg_old = ((TextView) convertView.findViewById(R.id.tv_sy_items_tljg_old));
                holder.tv_sy_items_lcjg_new = ((TextView) convertView.findViewById(R.id.tv_sy_items_lcjg_new));
                holder.tv_sy_items_lcjg_lj = ((TextView) convertView.findViewById(R.id.tv_sy_items_lcjg_lj));
                holder.tv_sy_items_jbxm_store = ((TextView) convertView.findViewById(R.id.tv_sy_items_jbxm_store));
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // The loader is initialised with a default configuration on every bind, before the
            // image request.
            loader.init(ImageLoaderConfiguration.createDefault(context));
            // The image link is the ProjectImg upload folder followed by the bean's image file
            // name.
            loader.displayImage("http://www.shop.example/Public/Uploads/ProjectImg/" + list.get
                            (position).getImg(), holder.iv_sy_items_jbxm,
                    options);
            holder.tv_bp_lcjy.setText(list.get(position).getSuggest());
            // The duration value fills this field and also tv_sy_items_lcjg_lj further down.
            holder.tv_bp_tlsc.setText(list.get(position).getTime());
            holder.tv_bp_syrq_1.setText(list.get(position).getFor_people());
            holder.tv_sy_items_tljg_new.setText(list.get(position).getSave_price());
            holder.tv_sy_items_tljg_old.setText(list.get(position).getPrice());
            holder.tv_sy_items_lcjg_new.setText(list.get(position).getTotal_price());
            holder.tv_sy_items_lcjg_lj.setText(list.get(position).getTime());
            holder.tv_sy_items_jbxm_store.setText(list.get(position).getStores());
        } catch (Exception e) {
            // A failure is printed, and the row is returned with only the fields set before the
            // failure.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's image and eight text views in the view tag for reuse.
     */
    public class MyHolder {
        ImageView iv_sy_items_jbxm;
        TextView tv_bp_syrq_1, tv_sy_items_tljg_new, tv_bp_tlsc, tv_bp_lcjy,
                tv_sy_items_tljg_old, tv_sy_items_lcjg_new, tv_sy_items_lcjg_lj,
                tv_sy_items_jbxm_store;
    }
}
