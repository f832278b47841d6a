/*
 * Shows the projects for the store saved in preferences and opens a project's details on tap.
 * onCreateView attaches an adapter that starts with no list. Each onResume rereads the store into
 * the store field and calls getData, which posts to one of two endpoints and passes the parsed
 * list to the adapter through setList. onItemClick reads the tapped row's pro_id from that adapter
 * and sends it to ProjectDetailsActivity under "pro_id".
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

import com.google.gson.Gson;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.ProjectDetailsActivity;
import com.elsavo.com.elsavo.adapter.JibenStoreXMAdapter;
import com.elsavo.com.elsavo.bean.GetStoreActiveBeanResult;
import com.elsavo.com.elsavo.bean.GetStoreProjectBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 基本项目
 */

public class JiBenFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Default value, which also selects the all-projects endpoint; onResume overwrites it with the
     * preference value before any request is sent.
     */
    private String store="全部门店";
    private JibenStoreXMAdapter adapters;
    private View view;
    private ListView lv_details;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sy_items, container, false);

        lv_details = (ListView) view.findViewById(R.id.lv_details);
        lv_details.setOnItemClickListener(this);

        //设置数据适配器（数据在onResume中加载）
        adapters = new JibenStoreXMAdapter(null,getActivity());
        lv_details.setAdapter(adapters);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Taps are ignored while the store is blank; both branches below start the same
            // activity with the tapped row's pro_id.
            if(store != null && store.trim().length()!=0){
                if (store.equals("全部门店")){
                    //点击查询当前item的项目id
                    String pro_id = adapters.getItem(i).getPro_id();
                    //将项目的id，传到下一个界面
                    Intent intent = new Intent(getActivity(),ProjectDetailsActivity.class);
                    intent.putExtra("pro_id",pro_id);
                    startActivity(intent);

                }else {
                    String pro_id = adapters.getItem(i).getPro_id();
                    Intent intent = new Intent(getActivity(),ProjectDetailsActivity.class);
                    intent.putExtra("pro_id",pro_id);
                    startActivity(intent);

                }
            }
        }catch (Exception e){
            // Any exception raised while looking up the row or starting the activity is printed,
            // and the tap has no effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        //从偏好设置读取门店
        MyPreferences preferences = new MyPreferences(getActivity());
        // Rereading on every resume means that after the user picks another store and returns, the
        // list is fetched again for that store.
        store = preferences.ReadStore();

        getData();
    }
    private void getData() {

        FormBody.Builder builder = new FormBody.Builder();
        String url ;
        // The literal "全部门店" picks the all-projects endpoint with type=2; any other value, such as
        // a store name, is sent as the "store" field to the per-store endpoint.
        if (store.equals("全部门店")){
            url = "https://www.shop.example/Api/Project/getType";
            builder.add("type","2");

        }else {
            url = "https://www.shop.example/Api/Project/getStoreProject";
            builder.add("store",store);
        }
        FormBody requestBody = builder.build();
        HttpClient.post(url, requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String responseBodyStr) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which the null check below covers; a
                // response without success leaves the current rows in place.
                GetStoreActiveBeanResult storeActiveBeanResult = gson.fromJson(responseBodyStr, GetStoreActiveBeanResult.class);

                //判断返回的状态码
                if (storeActiveBeanResult != null && storeActiveBeanResult.isSuccess()) {
                    //如果成功提取数据
                    List<GetStoreProjectBean> list = storeActiveBeanResult.getData();

                    adapters.setList(list);
                }
            }
            // On a network failure nothing changes, and the list keeps what the last successful
            // response put there.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

}
