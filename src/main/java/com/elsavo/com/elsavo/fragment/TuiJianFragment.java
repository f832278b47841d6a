/*
 * Loads the project recommendation list by posting type=1 to the GETTYPE endpoint, and opens a
 * project's detail screen when a row is tapped. onActivityCreated starts the request, and the
 * response callback fills listdatas by hand from the parsed JSON. The adapter is built on the
 * first successful response around listdatas itself. Later responses refill that list in place and
 * only notify the adapter. onItemClick reads the same listdatas by position, so the list and what
 * the ListView shows stay in step.
 */
package com.elsavo.com.elsavo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.ProjectDetailsActivity;
import com.elsavo.com.elsavo.adapter.TuiJianAdapter;
import com.elsavo.com.elsavo.bean.ShouyeTuijianBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 项目推荐界面
 */
public class TuiJianFragment extends Fragment implements AdapterView.OnItemClickListener{

    private TuiJianAdapter adapter;
    private ListView lv_details;
    private View view;
    /**
     * Owned by this fragment and shared with the adapter by reference: it is cleared and refilled,
     * never replaced, so the adapter sees each new load.
     */
    private List<ShouyeTuijianBean> listdatas = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sy_items,container,false);
        lv_details = (ListView) view.findViewById(R.id.lv_details);
        lv_details.setOnItemClickListener(this);
        // 视图重建时新的ListView接上已有的adapter
        lv_details.setAdapter(adapter);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after each view creation, so every rebuilt view triggers a fresh request.
        getData();
    }

    public void getData(){
        RequestBody requestBody = new FormBody.Builder()
                .add("type","1")
                .build();
        HttpClient.post(Urls.GETTYPE,requestBody, new HttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String status = jsonObject.getString("status");
                // Only status "1" counts as success; any other status leaves the current list and
                // adapter untouched.
                if (status.equals("1")){
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Cleared before refilling so a repeated load replaces the rows instead of
                    // appending duplicates.
                    listdatas.clear();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        ShouyeTuijianBean bean = new ShouyeTuijianBean();
                        bean.setPro_id(o.getString("pro_id"));
                        bean.setBig_img(o.getString("big_img"));
                        bean.setPrice(o.getString("price"));
                        bean.setSave_price(o.getString("save_price"));
                        listdatas.add(bean);
                    }
                    // The first success creates the adapter and attaches it to the current
                    // ListView. Later successes reuse it, since it already holds listdatas.
                    if (adapter==null){
                        adapter = new TuiJianAdapter(listdatas,getActivity());
                        lv_details.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listdatas directly. This works because the adapter is backed by this
        // same list.
        String pro_id = listdatas.get(position).getPro_id();
        Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
        intent.putExtra("pro_id",pro_id);
        startActivity(intent);
    }
}
