package com.elsavo.com.elsavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsavo.com.elsavo.bean.GetAllStoresBean;

import java.util.List;

/*
 *门店列表
 */
public class GetAllStoresAdapter extends BaseAdapter {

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
