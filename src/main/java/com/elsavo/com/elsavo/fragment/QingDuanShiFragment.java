/*
 * Lists the activities of type 3 and opens the booking screen for the tapped one.
 * onActivityCreated starts a single load through getData. A successful response is copied field by
 * field into TypeTuijianBean objects inside listdatas, and the adapter built on that list is
 * created on the first success or notified on later ones. onCreateView reconnects an existing
 * adapter to a rebuilt ListView. onItemClick records the tapped entry's id in activeId and sends
 * it to HdongYuyueActivity under "id".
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
import android.widget.Toast;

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
import com.elsavo.com.elsavo.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 青单狮
 */
public class QingDuanShiFragment extends Fragment implements AdapterView.OnItemClickListener {


    private View view;
    /**
     * Backing list shared by reference with the adapter; each response refills it.
     */
    private List<TypeTuijianBean> listdatas = new ArrayList<TypeTuijianBean>();
    private ListView lv_details;
    private TypeTuijianAdapter adapter;
    private DisplayImageOptions options = ImageUtils.options;
    /**
     * Static instances from ImageUtils, shared with every other screen that takes them from there.
     */
    private ImageLoader loader = ImageUtils.loader;

    /**
     * Id of the most recently tapped entry, written just before the activity is launched.
     */
    private String activeId ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hd_items, container, false);
        lv_details = (ListView) view.findViewById(R.id.lv_hd_details);

        lv_details.setOnItemClickListener(this);
        // 视图重建时新的ListView接上已有的adapter
        lv_details.setAdapter(adapter);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per activity creation, after onCreateView has set lv_details, which the
        // success callback needs when it attaches the adapter.
        getData();

    }
    public void getData() {

        RequestBody requestBody = new FormBody.Builder()
                .add("type","3")
                .build();
        HttpClient.post("https://www.shop.example/Api/Active/getType", requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String responseBodyStr) {
                // A response that arrives after the fragment has left its activity returns early,
                // because the loader and adapter below need a context.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(responseBodyStr);
                // Only status "1" refills the list; any other status keeps the rows already shown.
                if(jsonObject.getString("status").equals("1")){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Emptying the shared list before adding keeps a reload from stacking entries,
                    // e.g. 4 then 4 items still show 4 rows.
                    listdatas.clear();
                    for (int i = 0;i<jsonArray.size();i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        TypeTuijianBean bean = new TypeTuijianBean();
                        bean.setId(obj.getString("id"));
                        bean.setSpecial_day(obj.getString("special_day"));
                        bean.setStores(obj.getString("stores"));
                        bean.setActive_explain(obj.getString("active_explain"));
                        bean.setImg(obj.getString("img"));
                        bean.setPrice(obj.getString("price"));
                        bean.setMarket_price(obj.getString("market_price"));
                        listdatas.add(bean);
                    }
                    // The adapter is absent until the first success. It is then created on
                    // listdatas and set on the ListView, and each later success only calls
                    // notifyDataSetChanged.
                    if(adapter == null){
                        // The loader is initialised with a default configuration before the
                        // adapter that loads images through it is created.
                        loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
                        adapter = new TypeTuijianAdapter(listdatas,getActivity(),loader,options);
                        lv_details.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The toast is shown only while attached, since it needs a context.
                if (getActivity() != null) Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Any exception from the lookup or launch, such as a position past the end of listdatas,
        // is printed and the tap is ignored.
        try {

            activeId = listdatas.get(i).getId();
            //下一步启动activity
            Intent intent = new Intent(getActivity(),HdongYuyueActivity.class);
            intent.putExtra("id",activeId);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }



    }
}
