/*
 * Loads the recommended activities by posting type=1 to ACTIVE_GETTYPE and shows them with images
 * in a ListView. A tap opens HdongYuyueActivity with the activity's id. Network data lands in
 * listdatas, which the adapter is built around on the first successful response. Later responses
 * refill that list in place and notify the adapter. The image loader and display options come from
 * ImageUtils and are handed to the adapter, which uses them for the rows' pictures.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.HdongYuyueActivity;
import com.elsavo.com.elsavo.adapter.TypeTuijianAdapter;
import com.elsavo.com.elsavo.bean.TypeTuijianBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 活动推荐界面
 */
public class TuiJianHDFragment extends Fragment implements AdapterView.OnItemClickListener{

    private TypeTuijianAdapter adapter;
    private ListView lv_details;
    private View view;
    private List<TypeTuijianBean> listdatas = new ArrayList<>();
    /**
     * Holds the id of the last tapped row; it is only set in onItemClick.
     */
    private String activeId;
    /**
     * Both the options and the loader are taken from ImageUtils, so this screen shares them with
     * other users of that class.
     */
    private DisplayImageOptions options = ImageUtils.options;
    private ImageLoader loader = ImageUtils.loader;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hd_items,container,false);
        lv_details = (ListView) view.findViewById(R.id.lv_hd_details);
        lv_details.setOnItemClickListener(this);
        // 视图重建时新的ListView接上已有的adapter
        lv_details.setAdapter(adapter);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests data after each view creation, so returning to this fragment reloads the list.
        getData();
    }

    public void getData(){
        RequestBody requestBody = new FormBody.Builder()
                .add("type","1")
                .build();
        HttpClient.post(Urls.ACTIVE_GETTYPE,requestBody, new HttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                // A response that arrives after the fragment has left its activity is dropped.
                // Both the image loader setup and the adapter need that activity as their context.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                String status = jsonObject.getString("status");
                if (status.equals("1")){
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Cleared first so that each successful load replaces the rows rather than
                    // adding to them.
                    listdatas.clear();
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        TypeTuijianBean bean= new TypeTuijianBean();
                        bean.setId(o.getString("id"));
                        bean.setSpecial_day(o.getString("special_day"));
                        bean.setStores(o.getString("stores"));
                        bean.setActive_explain(o.getString("active_explain"));
                        bean.setImg(o.getString("img"));
                        bean.setPrice(o.getString("price"));
                        bean.setMarket_price(o.getString("market_price"));
                        listdatas.add(bean);
                    }
                    if (adapter==null){
                        // The shared loader is given a default configuration for this activity
                        // before the first adapter is built, because the adapter draws images
                        // through it.
                        loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
                        adapter = new TypeTuijianAdapter(listdatas,getActivity(),loader,options);
                        lv_details.setAdapter(adapter);
                    }else{
                        // The adapter already holds listdatas, so refilling that list and
                        // notifying is enough to refresh the rows.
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
        try {
            // The list is read by position; any exception here, such as a position outside
            // listdatas, is caught and printed instead of crashing.
            activeId = listdatas.get(position).getId();
            Intent intent = new Intent(getActivity(), HdongYuyueActivity.class);
            intent.putExtra("id",activeId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
