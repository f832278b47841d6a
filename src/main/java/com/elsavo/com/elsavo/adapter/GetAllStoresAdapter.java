/*
 * Supplies store-name rows to a list view. The count and items come straight from the given list.
 * getView reuses recycled rows through a holder kept in each row's tag and sets only the store
 * name.
 */
package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.bean.GetAllStoresBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/*
 *门店列表
 */
public class GetAllStoresAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<GetAllStoresBean> list;
    private Context context;

    public GetAllStoresAdapter(List<GetAllStoresBean> list, Context context) {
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
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A new row is inflated and scaled once, and its holder is stored in the tag. Recycled
        // rows reuse that holder and skip findViewById and autoSize.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = View.inflate(context, R.layout.activity_stores_item, null);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        holder.tv_store_name.setText(list.get(position).getName());
        return convertView;
    }

    public class MyHolder {
        TextView tv_store_name;
    }
}
