/*
 * Lists the user's orders under three tabs: all, unpaid and awaiting review. Each tab has its own
 * endpoint in URLS and its own adapter. onCreate picks the starting tab from the msg extra, and
 * onResume reloads that tab. showTab records the tab, recolors the headers and starts the fetch.
 * getData drops any reply whose tab is no longer selected.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.adapter.GetAlloneAdapter;
import com.elsavo.com.elsavo.adapter.GetAllthreeAdapter;
import com.elsavo.com.elsavo.adapter.GetAllthreeeAdapter;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.GetAllBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 我的订单：全部、待付款、待评价三个标签，打开时停在 extra msg（"0"、"1"、"2"）所指的标签
 */
public class MyOrderActivity extends BaseActivaty implements View.OnClickListener {

    /**
     * Indexed by tab number; the order must match the tabs array and the adapter choice in
     * getData.
     */
    private static final String[] URLS = {Urls.GETALL, Urls.GETUNPAID, Urls.GETEVL};

    private ImageView iv_order_back;
    private TextView[] tabs;
    private ListView listView;
    /**
     * One list shared by whichever adapter is current; it is cleared and refilled only by an
     * accepted reply.
     */
    private List<GetAllBean> listdatas = new ArrayList<>();// 订单Bean集合
    private int tab;//当前标签：0全部 1待付款 2待评价

    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_order);
        initView();
        String msg = getIntent().getStringExtra("msg");
        // msg "1" gives 1 and "2" gives 2; null or any other value gives 0.
        tab = "1".equals(msg) ? 1 : "2".equals(msg) ? 2 : 0;
        // Configured once here, before onResume loads a tab and any adapter uses the loader.
        loader.init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 每次回到本页都重新加载当前标签，付款、删除、收货、评价之后的订单状态随之更新
     */
    @Override
    protected void onResume() {
        super.onResume();
        showTab(tab);
    }

    private void initView() {
        iv_order_back = (ImageView) findViewById(R.id.iv_order_back);
        listView = (ListView) findViewById(R.id.lv_order);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_order_all),
                (TextView) findViewById(R.id.tv_order_unpaid), (TextView) findViewById(R.id.tv_order_evl)};
        iv_order_back.setOnClickListener(this);
        for (TextView tv : tabs) {
            tv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_back://向上键
                finish();
                break;
            case R.id.tv_order_all://全部
                showTab(0);
                break;
            case R.id.tv_order_unpaid://待付款
                showTab(1);
                break;
            case R.id.tv_order_evl://待评价
                showTab(2);
                break;
        }
    }

    private void showTab(int index) {
        // Updated before the request so the reply check in getData compares against the newest
        // selection.
        tab = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected header is drawn in colorDeepRed and the others in text_dark.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorDeepRed : R.color.text_dark));
        }
        getData(index);
    }

    /**
     * 获取一个标签的订单，用它的适配器显示
     */
    private void getData(final int index) {

        RequestBody requestBody = new FormBody.Builder()
                .build();

        // index is final, so each callback knows which tab it was requested for.
        HttpClient.post(URLS[index], requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                JSONObject object = JSON.parseObject(body);
                String status = object.getString("status");
                //等回复时已切到别的标签，这个回复不再显示
                if (status.equals("1") && index == tab) {
                    listdatas.clear();
                    listdatas.addAll(JSON.parseArray(object.getString("data"), GetAllBean.class));
                    if (index == 0) {
                        // A new adapter is set on each accepted reply instead of notifying the old
                        // one, because each tab uses a different adapter class.
                        listView.setAdapter(new GetAllthreeeAdapter(listdatas, MyOrderActivity.this, loader, options));
                    } else if (index == 1) {
                        listView.setAdapter(new GetAlloneAdapter(listdatas, MyOrderActivity.this, loader, options));
                    } else {
                        listView.setAdapter(new GetAllthreeAdapter(listdatas, MyOrderActivity.this, loader, options));
                    }
                }
            }
        });
    }
}
