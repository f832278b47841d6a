/*
 * Shows the package list for the store saved in preferences and opens a package's detail screen
 * when a row is tapped. onResume re-reads the saved store and calls getData on every resume, so a
 * store chosen elsewhere shows up when the user comes back. getData picks the endpoint from that
 * store and hands the parsed list to the adapter created in onCreateView. Taps look up the package
 * by list position in that same adapter.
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

import com.google.gson.Gson;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.PropackageDetailsActivity;
import com.elsavo.com.elsavo.adapter.XiangmuTCAdapter;
import com.elsavo.com.elsavo.bean.GetStoreTaoCanBeanResult;
import com.elsavo.com.elsavo.bean.XiangmuTaocanBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 项目套餐界面
 */
public class TaoCanFragment extends Fragment implements AdapterView.OnItemClickListener{


    //门店
    private String store="全部门店";

    private View view;
    private ListView lv_details;

    private XiangmuTCAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sy_items,container,false);
        lv_details = (ListView) view.findViewById(R.id.lv_details);
        lv_details.setOnItemClickListener(this);
        // The adapter starts with no list; the rows only appear once getData's response calls
        // setList.
        adapter = new XiangmuTCAdapter(null,getActivity());
        lv_details.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exceptions are caught and printed, so a tap that fails, for example on a position the
        // adapter can't resolve, does not crash the screen.
        try {
            // Nothing opens while store is null or blank. Both branches below do the same thing:
            // they pass the tapped item's package_id to PropackageDetailsActivity.
            if (store != null && store.trim().length() != 0) {
                if (store.equals("全部门店")) {
                    String package_id = adapter.getItem(position).getPackage_id();
                    Intent intent = new Intent(getActivity(), PropackageDetailsActivity.class);
                    intent.putExtra("package_id", package_id);
                    startActivity(intent);
                } else {
                    String package_id = adapter.getItem(position).getPackage_id();
                    Intent intent = new Intent(getActivity(), PropackageDetailsActivity.class);
                    intent.putExtra("package_id", package_id);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // store is read here and not in onCreateView, so getData always uses the current
        // preference, including after returning from another screen.
        super.onResume();
        //获取存储门店
        MyPreferences preferences = new MyPreferences(getActivity());
        store = preferences.ReadStore();
        getData();
    }

    //获取全部套餐
    private void getData() {
        // The store value picks the request. "全部门店" posts type=3 to the shared GETTYPE endpoint.
        // Any other store name posts store=<name> to GETSTOREPACKAGE. Both reply with the same
        // result shape.
        String url;
        FormBody.Builder builder = new FormBody.Builder();
        if (store.equals("全部门店")) {
            url = Urls.GETTYPE;
            builder.add("type", "3");
        } else {
            url = Urls.GETSTOREPACKAGE;
            builder.add("store", store);
        }
        //创建RequestBody
        FormBody requestBody = builder.build();
        HttpClient.post(url, requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // The adapter only changes when parsing gives a non-null result with success set;
                // otherwise the rows already shown stay as they were.
                GetStoreTaoCanBeanResult taoCanResult = gson.fromJson(response, GetStoreTaoCanBeanResult.class);
                //成功
                if (taoCanResult != null && taoCanResult.isSuccess()) {
                    List<XiangmuTaocanBean> data = taoCanResult.getData();
                    adapter.setList(data);
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                // getActivity() is null once the fragment is detached, so the toast is skipped if
                // the failure arrives after that.
                if (getActivity() != null) Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
