/*
 * Lists the user's coupons fetched from the server and lets one be picked. getData posts an empty
 * form, turns each row of the reply into a GetCouponBean in listdatas and hands that list to
 * GetCouponAdapter. Tapping a row writes its coupon id, saving amount and rule into MyPreferences
 * and finishes the screen, returning to whichever screen opened it. The back arrow finishes
 * without storing anything.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.adapter.GetCouponAdapter;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.GetCouponBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_dz_back;

    private GetCouponAdapter adapter;

    private ListView lisview;

    /**
     * Rows from the server, in reply order. The adapter is built from this same list, and the
     * tapped position is used as an index into it.
     */
    private List<GetCouponBean> listdatas=new ArrayList<>();// 类型Bean集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gr_yhj);

        initView();
        getData();
    }

    /**
     * 初始化
     */
    private void initView() {
        iv_gr_dz_back = (ImageView) findViewById(R.id.iv_gr_dz_back);
        iv_gr_dz_back.setOnClickListener(this);

        lisview = (ListView) findViewById(R.id.lv_gr_yhj);
        lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中的优惠券存起来，付款页面读取
                MyPreferences myPreferences = new MyPreferences(MyCouponActivity.this);
                // All three values are read from the same row, so the stored id, amount and rule
                // describe one coupon.
                myPreferences.WriteCoupon_id(listdatas.get(position).getCoupon_id());
                myPreferences.WriteSave_money(listdatas.get(position).getSave_money());
                myPreferences.WriteRule(listdatas.get(position).getRule());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_gr_dz_back://向上键
                finish();
                break;
        }
    }

    //我的优惠券
    public void getData() {

        RequestBody requestBody=new FormBody.Builder()
                .build();

        HttpClient.post("https://www.shop.example/Api/Coupon/getCoupon", requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                JSONObject object= JSON.parseObject(body);
                String status = object.getString("status");
                // Only status "1" fills the list; other statuses leave it empty and show nothing.
                if(status.equals("1")){
                    JSONArray rows = object.getJSONArray("data");
                    // Every field is read as a string, including times and flags; a missing key
                    // gives null from getString.
                    for (int i=0;i<rows.size();i++){
                        JSONObject jsonBody =  rows.getJSONObject(i);
                        GetCouponBean bean = new GetCouponBean();
                        bean.setCoupon_id(jsonBody.getString("coupon_id"));//优惠券ID
                        bean.setSave_money(jsonBody.getString("save_money"));//优惠价格
                        bean.setRule(jsonBody.getString("rule"));//优惠卷名称
                        bean.setStart_time(jsonBody.getString("start_time"));//开始时间
                        bean.setEnd_time(jsonBody.getString("end_time"));//结束时间
                        bean.setIs_active(jsonBody.getString("is_active"));//是否激活
                        bean.setIs_project(jsonBody.getString("is_project"));//项目时候使用
                        bean.setIs_shop(jsonBody.getString("is_shop"));
                        listdatas.add(bean);
                    }
                    // The first success creates and attaches the adapter. Any later call only
                    // notifies it, since rows are appended to the same list.
                    if (adapter == null){
                        adapter = new GetCouponAdapter(listdatas, MyCouponActivity.this);
                        lisview.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
