/*
 * Loads the store list from the server, shows it, and saves the user's choice of store to
 * preferences before closing. getData posts an empty form and appends one GetAllStoresBean per
 * returned row to listdatas, the same list the adapter displays. Tapping the header text or a row
 * writes a store name through MyPreferences and finishes the activity.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.adapter.GetAllStoresAdapter;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.GetAllStoresBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ChooseStoresActivity extends BaseActivaty {
    private TextView tv_store_cho;
    private ListView lv_store_cho;
    private String store;
    /**
     * Backs both the adapter and the row click handler, so a row position indexes directly into
     * it.
     */
    private List<GetAllStoresBean> listdatas = new ArrayList<>();
    private GetAllStoresAdapter adapter;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_stores);
        initView();
        getData();

        tv_store_cho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's current text is stored as the store, exactly as displayed after
                // trimming.
                store = tv_store_cho.getText().toString().trim();
                MyPreferences mypreferences = new MyPreferences(ChooseStoresActivity.this);
                mypreferences.WriteStore(store);
                finish();
            }
        });

        lv_store_cho.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the store name is persisted; the id read into the bean is not used here.
                store = listdatas.get(position).getName().toString();
                MyPreferences mypreferences = new MyPreferences(ChooseStoresActivity.this);
                mypreferences.WriteStore(store);
                finish();
            }
        });
    }

    private void initView() {
        tv_store_cho = (TextView)findViewById(R.id.tv_store_cho);
        lv_store_cho = (ListView) findViewById(R.id.lv_store_cho);
    }

    private void getData() {
        // The request carries an empty form, and the endpoint answers with the whole store list.
        RequestBody requestBody = new FormBody.Builder()
                .build();

        HttpClient.post("https://www.studio.example/Api/Store/getAll", requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String res) {
                JSONObject object = JSON.parseObject(res);
                // Only status "1" fills the list; any other status leaves it as it was, with no
                // message.
                if (object.getString("status").equals("1")) {
                    JSONArray rows = object.getJSONArray("data");
                    for (int i = 0; i<rows.size();i++) {
                        JSONObject jsonBody = rows.getJSONObject(i);
                        GetAllStoresBean bean = new GetAllStoresBean();
                        bean.setName(jsonBody.getString("name"));
                        bean.setId(jsonBody.getString("id"));
                        listdatas.add(bean);

                    }
                    // The adapter is created on the first successful response and reused after
                    // that; rows are appended, not replaced, so a second call would list the
                    // stores twice.
                    if (adapter == null) {
                        adapter = new GetAllStoresAdapter(listdatas, ChooseStoresActivity.this);
                        lv_store_cho.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure the list stays empty and only this toast tells the user.
                Toast.makeText(ChooseStoresActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
