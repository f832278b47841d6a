/*
 * Shows one order and lets the user rate it with stars, a text review and an anonymity choice,
 * then posts the rating to the comment endpoint. onCreate reads the order's ids from the launching
 * Intent before setOrder fills the summary. The ids stay in fields until setComment sends them on
 * submit. Which extras supply the picture and title depends on the kind of order that opened the
 * screen. The server message is always shown as a toast, and the screen closes only when the reply
 * status is "1".
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.utils.ImageUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 评价订单：打分、写评价，提交到 Comment/setComment
 */
public class EvlActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_evl_back, iv_evl_img;
    private TextView tv_evl_name, tv_evl_time, tv_evl_price;
    private RatingBar rb_evl_point;
    private EditText et_evl_content;
    private CheckBox cb_evl_anonymous;
    private Button btn_evl_submit;

    /**
     * Copied from the Intent in onCreate and sent unchanged as form fields by setComment; a
     * missing extra leaves the field null.
     */
    private String id, order_id, tec_id, comment_type;

    /**
     * Shared ImageLoader from ImageUtils; setOrder initializes it before displaying the order
     * picture.
     */
    private ImageLoader loader = ImageUtils.loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_evl);
        initView();
        // Read after initView; nothing uses these until the submit button is tapped.
        id = getIntent().getStringExtra("id");
        order_id = getIntent().getStringExtra("order_id");
        tec_id = getIntent().getStringExtra("tec_id");
        comment_type = getIntent().getStringExtra("comment_type");
        setOrder();
    }

    private void initView() {
        iv_evl_back = (ImageView) findViewById(R.id.iv_evl_back);
        iv_evl_img = (ImageView) findViewById(R.id.iv_evl_img);
        tv_evl_name = (TextView) findViewById(R.id.tv_evl_name);
        tv_evl_time = (TextView) findViewById(R.id.tv_evl_time);
        tv_evl_price = (TextView) findViewById(R.id.tv_evl_price);
        rb_evl_point = (RatingBar) findViewById(R.id.rb_evl_point);
        et_evl_content = (EditText) findViewById(R.id.et_evl_content);
        cb_evl_anonymous = (CheckBox) findViewById(R.id.cb_evl_anonymous);
        btn_evl_submit = (Button) findViewById(R.id.btn_evl_submit);
        iv_evl_back.setOnClickListener(this);
        btn_evl_submit.setOnClickListener(this);
    }

    /**
     * 显示被评价的订单。商城订单传来 goods_small_img、goods_name，套餐订单 project_one、package_name，
     * 项目和活动订单 small_img、pro_name
     */
    private void setOrder() {
        String img, name;
        // The first of goods_small_img or project_one that is present decides the order kind; if
        // neither is present, small_img and pro_name are used.
        if (getIntent().getStringExtra("goods_small_img") != null) {
            // Shop orders pass only a relative image path, so the shop image server prefix is
            // added here; package images from project_one are used exactly as passed.
            img = Urls.SERVER_SHOP_IMAGE + getIntent().getStringExtra("goods_small_img");
            name = getIntent().getStringExtra("goods_name");
        } else if (getIntent().getStringExtra("project_one") != null) {
            img = getIntent().getStringExtra("project_one");
            name = getIntent().getStringExtra("package_name");
        } else {
            img = getIntent().getStringExtra("small_img");
            name = getIntent().getStringExtra("pro_name");
        }
        // The loader is configured before displayImage is called on it.
        loader.init(ImageLoaderConfiguration.createDefault(this));
        loader.displayImage(img, iv_evl_img, ImageUtils.options);
        tv_evl_name.setText(name);
        String num = getIntent().getStringExtra("num");
        // With num "3" the line is the order time followed by two spaces and "3人"; a null or empty
        // num adds nothing after the time.
        tv_evl_time.setText(getIntent().getStringExtra("order_time") + (num == null || num.length() == 0 ? "" : "  " + num + "人"));
        tv_evl_price.setText("¥" + getIntent().getStringExtra("total_price"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_evl_back://向上键
                finish();
                break;
            case R.id.btn_evl_submit://提交评价
                setComment();
                break;
        }
    }

    private void setComment() {

        // The rating bar value is cast to int, so 3.5 stars is sent as "3". The review text is
        // trimmed, and the checkbox becomes "1" or "0".
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id)
                .add("order_id", order_id)
                .add("comment_type", comment_type)
                .add("tec_id", tec_id)
                .add("user_comment", et_evl_content.getText().toString().trim())
                .add("comment_point", String.valueOf((int) rb_evl_point.getRating()))
                .add("is_anonymous", cb_evl_anonymous.isChecked() ? "1" : "0")
                .build();

        HttpClient.post(Urls.SETCOMMENT, requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                // The reply is a JSON object with string fields status and msg; msg is toasted for
                // any status, and only "1" closes the screen.
                JSONObject object = JSON.parseObject(body);
                String status = object.getString("status");
                String msg = object.getString("msg");
                Toast.makeText(EvlActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    finish();
                }
            }
        });
    }
}
