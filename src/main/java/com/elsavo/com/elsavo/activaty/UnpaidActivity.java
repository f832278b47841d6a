/*
 * Shows one unpaid order passed in by the order list and pays it. onCreate fills the image, name,
 * info and amount through hook methods, which subclasses override and which read intent extras
 * through extra(). The pay button sends the order id and the total_price extra to PayService on
 * the chosen channel. Only getImageUrl must be overridden; the name, info and order id have
 * defaults for booking orders.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.utils.ImageUtils;

import payment.PayService;

/**
 * 待付款订单的付款界面，套餐、商城、活动、项目四种订单共用：显示订单列表传来的这笔订单，选支付宝或微信付款。
 * 子类给出图片地址，名称、订单信息和订单号不同的也由子类给出
 */
public abstract class UnpaidActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_unpaid_back, iv_unpaid_img;
    private TextView tv_unpaid_name, tv_unpaid_info, tv_unpaid_total;
    private RadioButton rb_unpaid_wx;
    private Button btn_unpaid_pay;

    private ImageLoader loader = ImageUtils.loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unpaid);
        initView();
        // The shared loader is initialised before the subclass's image URL is displayed.
        loader.init(ImageLoaderConfiguration.createDefault(this));
        loader.displayImage(getImageUrl(), iv_unpaid_img, ImageUtils.options);
        tv_unpaid_name.setText(getOrderName());
        tv_unpaid_info.setText(getOrderInfo());
        // total_price is shown as received, and the same string is the amount passed to
        // PayService.
        tv_unpaid_total.setText("应支付: ¥" + extra("total_price"));
    }

    private void initView() {
        iv_unpaid_back = (ImageView) findViewById(R.id.iv_unpaid_back);
        iv_unpaid_img = (ImageView) findViewById(R.id.iv_unpaid_img);
        tv_unpaid_name = (TextView) findViewById(R.id.tv_unpaid_name);
        tv_unpaid_info = (TextView) findViewById(R.id.tv_unpaid_info);
        tv_unpaid_total = (TextView) findViewById(R.id.tv_unpaid_total);
        rb_unpaid_wx = (RadioButton) findViewById(R.id.rb_unpaid_wx);
        btn_unpaid_pay = (Button) findViewById(R.id.btn_unpaid_pay);
        iv_unpaid_back.setOnClickListener(this);
        btn_unpaid_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unpaid_back://向上键
                finish();
                break;
            case R.id.btn_unpaid_pay://去支付
                // WeChat only when its button is checked; otherwise, including when nothing is
                // checked, Alipay.
                String channel = rb_unpaid_wx.isChecked() ? PayService.WEIXIN : PayService.ALIPAY;
                PayService.pay(this, channel, getOrderId(), extra("total_price"), new PayService.PayListener() {
                    @Override
                    public void onPayResult(boolean paid, String message) {
                        // The message is shown either way. The screen closes only after a
                        // successful payment, so a failed one can be retried.
                        Toast.makeText(UnpaidActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (paid) {
                            finish();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Returns null when the key is absent.
     */
    protected String extra(String key) {
        return getIntent().getStringExtra(key);
    }

    protected abstract String getImageUrl();

    protected String getOrderName() {
        return extra("name");
    }

    /** 预约类订单（套餐、活动、项目）的信息 */
    protected String getOrderInfo() {
        // String concatenation prints a missing extra as the text "null".
        return "门店：" + extra("store") + "\n预约日期：" + extra("order_time")
                + "\n人数：" + extra("num") + "人\n联系电话：" + extra("phone_number");
    }

    /**
     * The default order id; SyUnpaidActivity reads it from products_id instead.
     */
    protected String getOrderId() {
        return extra("id");
    }
}
