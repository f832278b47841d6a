/*
 * Shows the user's saved delivery addresses and leads to the add-address form. onCreate binds the
 * views, requests the list from the server, wires the clicks, starts landDivideServeice and runs a
 * one-second TimeCount. Until that timer finishes, next stays -1 and the add button only shows a
 * loading toast. Afterwards next is 0, and the button opens MyAddAdressActivity and finishes this
 * screen; the form starts a new list after a successful save. activitys holds a static reference
 * to the latest instance.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.adapter.GetAdressAdapter;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.AddressInfo;
import com.elsavo.com.elsavo.bean.GetAdressBean;
import com.elsavo.com.elsavo.db.AddressDB;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.service.landDivideServeice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyAdressActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_dz_back;
    private Button btn_dz_save;
    private ListView listView;
    private List<GetAdressBean> listdatas=new ArrayList<>();// 类型Bean集合
    private AddressDB addressDB;//数据库对象
    private TimeCount time;//计时器
    /**
     * Gate for the add button: -1 while the timer runs, set to 0 in TimeCount.onFinish.
     */
    private int next = - 1;
    private Intent intent;
    private TextView tv_gr_addAdress;//新的地址
    private List<AddressInfo> address = new ArrayList<>();

    private GetAdressAdapter adapter;

    public static MyAdressActivity activitys;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gr_shdz);
        activitys = this;
        initView();
        getAddress();
        initClickListener();//初始化控件点击监听
        Intent i=new Intent(this,landDivideServeice.class);
        startService(i);
        //启动计时器，计时结束前新增地址会提示城市信息加载中
        time= new TimeCount(1000,1000);
        // Total time and tick interval are both 1000 ms, so onFinish runs about one second after
        // start and onTick does nothing in between.
        time.start();
        addressDB=AddressDB.getInstance(getBaseContext());//获取数据库对象
    }

    /**
     * 获取地址
     */
    private void getAddress() {

        // An empty form is posted; the request itself names no user or filter.
        RequestBody requestBody=new FormBody.Builder()
                .build();

        HttpClient.post("https://www.shop.example/Api/Address/getAddress", requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                JSONObject object= JSON.parseObject(body);
                String status = object.getString("status");
                // On status "1" each row of data becomes a GetAdressBean appended to listdatas.
                // Any other status leaves the list unchanged and shows nothing.
                if(status.equals("1")){
                    JSONArray rows = object.getJSONArray("data");
                    for (int i=0;i<rows.size();i++){
                        JSONObject jsonBody =  rows.getJSONObject(i);
                        GetAdressBean bean = new GetAdressBean();
                        bean.setId(jsonBody.getString("id"));
                        bean.setUser_id(jsonBody.getString("user_id"));
                        bean.setMobile(jsonBody.getString("mobile"));
                        bean.setName(jsonBody.getString("name"));
                        bean.setAddress(jsonBody.getString("address"));
                        bean.setIs_default(jsonBody.getString("is_default"));
                        listdatas.add(bean);
                    }
                    // The adapter is created on the first success from listdatas itself. Later
                    // results only notify it, since rows are appended to that same list.
                    if (adapter == null){
                        adapter = new GetAdressAdapter(listdatas, MyAdressActivity.this);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(MyAdressActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*** 初始化控件*/
    private void initView() {
        listView = (ListView) findViewById(R.id.lv_shdz);
        iv_gr_dz_back = (ImageView) findViewById(R.id.iv_gr_dz_back);
        btn_dz_save = (Button) findViewById(R.id.btn_dz_save);

        tv_gr_addAdress = (TextView) findViewById(R.id.tv_gr_addAdress);
    }

    /**  初始化控件点击监听*/
    private void initClickListener() {
        iv_gr_dz_back.setOnClickListener(this);
        btn_dz_save.setOnClickListener(this);
        tv_gr_addAdress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_gr_dz_back://向上键
                finish();
                break;
            case R.id.tv_gr_addAdress://新增地址
                // Example: a tap half a second after opening still sees next at -1 and gets the
                // loading toast. After the timer's onFinish, the same tap opens the form.
                if(next == 0){
                    intent= new Intent(this,MyAddAdressActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(getBaseContext(), "城市信息加载中...", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**计时器子类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Runs when the timer ends and unlocks the add button; nothing sets next back
            // afterwards.
            next = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
