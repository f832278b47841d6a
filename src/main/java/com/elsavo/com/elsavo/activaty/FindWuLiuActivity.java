/*
 * Shows delivery details for one order, identified only by the order_id extra. getData fetches the
 * full order list from the same endpoint the "all orders" tab uses and scans it on the client for
 * the matching row. From that row it fills the status, goods, recipient name, phone and address.
 * Until the reply arrives, only the order number is on screen.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 查看物流：订单列表只传来 order_id，收货人、电话、地址、商品和状态从服务器的订单里取
 */
public class FindWuLiuActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_wl_back;
    private TextView tv_wl_status, tv_wl_order_id, tv_wl_goods, tv_wl_name, tv_wl_mobile, tv_wl_address;
    /**
     * Set in onCreate before getData runs; the callback compares every server row against it.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_wuliu);
        initView();
        order_id = getIntent().getStringExtra("order_id");
        // Shown at once, without waiting for the network reply.
        tv_wl_order_id.setText(order_id);
        getData();
    }

    private void initView() {
        iv_wl_back = (ImageView) findViewById(R.id.iv_wl_back);
        tv_wl_status = (TextView) findViewById(R.id.tv_wl_status);
        tv_wl_order_id = (TextView) findViewById(R.id.tv_wl_order_id);
        tv_wl_goods = (TextView) findViewById(R.id.tv_wl_goods);
        tv_wl_name = (TextView) findViewById(R.id.tv_wl_name);
        tv_wl_mobile = (TextView) findViewById(R.id.tv_wl_mobile);
        tv_wl_address = (TextView) findViewById(R.id.tv_wl_address);
        iv_wl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wl_back://向上键
                finish();
                break;
        }
    }

    private void getData() {

        // The body has no parameters, so the server returns every order and the filtering happens
        // below.
        RequestBody requestBody = new FormBody.Builder()
                .build();

        HttpClient.post(Urls.GETALL, requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                JSONObject object = JSON.parseObject(body);
                String status = object.getString("status");
                if (status.equals("1")) {
                    JSONArray rows = object.getJSONArray("data");
                    // Every row is checked. If several rows match, the last one's values stay on
                    // screen. If none match, the views keep their layout text.
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject order = rows.getJSONObject(i);
                        if (order.getString("order_id").equals(order_id)) {
                            tv_wl_status.setText(statusText(order.getString("status")));
                            // For example, goods_name "Tea" with goods_count "2" shows "Tea ×2".
                            tv_wl_goods.setText(order.getString("goods_name") + " ×" + order.getString("goods_count"));
                            tv_wl_name.setText(order.getString("name"));
                            tv_wl_mobile.setText(order.getString("mobile"));
                            tv_wl_address.setText(order.getString("address"));
                        }
                    }
                }
            }
        });
    }

    /** 订单状态：0未付款 1已付款 2已收货 3已评价 */
    private String statusText(String status) {
        // "0", "1" and "2" get their own labels; any other value, including null, falls through to
        // the reviewed label.
        if ("0".equals(status)) {
            return "待付款";
        } else if ("1".equals(status)) {
            return "已付款，待收货";
        } else if ("2".equals(status)) {
            return "已收货";
        }
        return "已评价";
    }
}
