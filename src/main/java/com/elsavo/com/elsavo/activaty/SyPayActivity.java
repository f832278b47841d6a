/*
 * Confirms and places a booking order. onCreate reads the booking from intent extras and shows it.
 * onResume refreshes the contact, the pay options and the coupon-adjusted total from preferences.
 * The pay button posts the order, then either hands off to PayService for Alipay or WeChat or, for
 * in-store payment, goes straight to the result screen. The fields set by getIntents and onResume
 * are the state that setOrder and toPaysucess read. Subclasses change only idKey and orderUrl.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.ImageUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import payment.PayService;

/**
 * 项目订单确认：显示预约的项目、日期、门店、人数、总价和联系人，下单后在线支付或到店支付
 * （套餐和活动的订单确认继承它，只换下单接口和传入的参数）
 */
public class SyPayActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back, iv_pay_img;
    private TextView tv_pay_name, tv_pay_time, tv_pay_store, tv_pay_num, tv_pay_lxr, tv_pay_phone, tv_pay_yhj, tv_pay_total, tv_pay_ljzf;
    private RadioButton rb_pay_wx, rb_pay_dd;
    /**
     * Booking values copied from the intent by getIntents; they are protected so subclasses can
     * read them.
     */
    protected String tv_cyrs, item_id, tv_total_pic, img, pic, save_price, price, name, tv_store, products_id, calendarCenter;
    //下单时项目id的参数名、下单接口和图片目录
    protected String idKey = "pro_id", orderUrl = Urls.SETPROJECTORDER, imageUrl = Urls.SERVER_PROJECT_IMAGE;
    /**
     * The contact fields and coupon_id come from preferences in onResume. total is the displayed,
     * coupon-adjusted amount until a successful order replaces it with the server's total.
     */
    private String username, phone_number, coupon_id, total;
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay);
        initView();
        // Runs after initView so the views exist. It reads the item id under idKey, which a
        // subclass's instance initializer has already set by the time onCreate runs.
        getIntents();
        tv_pay_name.setText(name);
        tv_pay_time.setText(calendarCenter);
        tv_pay_store.setText(tv_store);
        tv_pay_num.setText(tv_cyrs);
        // The shared loader is initialised here, before the first displayImage call.
        loader.init(ImageLoaderConfiguration.createDefault(this));
        loader.displayImage(imageUrl + img, iv_pay_img, options);
    }

    /**
     * 联系人、到店支付和优惠券每次回到界面时重新读取（登录或选券之后）
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyPreferences mypreferences = new MyPreferences(this);
        username = mypreferences.ReadUserName();
        phone_number = mypreferences.ReadPhone_Number();
        tv_pay_lxr.setText(username);
        tv_pay_phone.setText(phone_number);
        //到店支付只对特殊用户开放
        rb_pay_dd.setVisibility("1".equals(mypreferences.ReadSpecial()) ? View.VISIBLE : View.GONE);
        //已选的优惠券满足使用条件（总价满rule元）时减去save_money元
        coupon_id = "";
        tv_pay_yhj.setText("未使用");
        // Each pass starts again from the intent total, so the discount is subtracted at most
        // once, however often the screen resumes.
        total = tv_total_pic;
        try {
            // Example: tv_total_pic "300", rule "200" and save_money "50" give total "250" and the
            // label "满200减50". With a total of "150" the coupon is skipped and "未使用" stays.
            if (mypreferences.ReadCoupon_id().length() != 0
                    && Integer.parseInt(tv_total_pic) >= Integer.parseInt(mypreferences.ReadRule())) {
                total = Integer.parseInt(tv_total_pic) - Integer.parseInt(mypreferences.ReadSave_money()) + "";
                coupon_id = mypreferences.ReadCoupon_id();
                tv_pay_yhj.setText("满" + mypreferences.ReadRule() + "减" + mypreferences.ReadSave_money());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_pay_total.setText("￥" + total);
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        iv_pay_img = (ImageView) findViewById(R.id.iv_pay_img);
        tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_store = (TextView) findViewById(R.id.tv_pay_store);
        tv_pay_num = (TextView) findViewById(R.id.tv_pay_num);
        tv_pay_lxr = (TextView) findViewById(R.id.tv_pay_lxr);
        tv_pay_phone = (TextView) findViewById(R.id.tv_pay_phone);
        tv_pay_yhj = (TextView) findViewById(R.id.tv_pay_yhj);
        tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);
        tv_pay_ljzf = (TextView) findViewById(R.id.tv_pay_ljzf);
        rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
        rb_pay_dd = (RadioButton) findViewById(R.id.rb_pay_dd);
        iv_gr_us_back.setOnClickListener(this);
        tv_pay_ljzf.setOnClickListener(this);
    }

    /**
     * getStringExtra gives null for a missing extra. item_id is read under idKey so that it
     * matches the key setOrder posts.
     */
    protected void getIntents() {
        Intent i = getIntent();
        tv_cyrs = i.getStringExtra("tv_cyrs");
        item_id = i.getStringExtra(idKey);
        tv_total_pic = i.getStringExtra("tv_total_pic");
        img = i.getStringExtra("img");
        pic = i.getStringExtra("pic");
        save_price = i.getStringExtra("save_price");
        price = i.getStringExtra("price");
        name = i.getStringExtra("name");
        tv_store = i.getStringExtra("tv_store");
        products_id = i.getStringExtra("products_id");
        calendarCenter = i.getStringExtra("calendarCenter");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.tv_pay_ljzf: //立即支付
                // An empty stored user id means not logged in: the login screen opens and no order
                // is placed. onResume reloads the contact details when this screen comes back.
                if (new MyPreferences(this).ReadUserIDDDD().equals("")) {
                    startActivity(new Intent(SyPayActivity.this, LoginActivity.class));
                    return;
                }
                //0支付宝 1微信 2到店
                if (rb_pay_dd.getVisibility() == View.VISIBLE && rb_pay_dd.isChecked()) {
                    setOrder("2");
                } else if (rb_pay_wx.isChecked()) {
                    setOrder("1");
                } else {
                    setOrder("0");
                }
                break;
        }
    }

    private void setOrder(final String pay_type) {
        // total_price posts the pre-coupon intent total together with coupon_id, not the
        // discounted figure shown on screen.
        RequestBody formBody = new FormBody.Builder()
                .add(idKey, item_id)
                .add("products_id", products_id)
                .add("num", tv_cyrs)
                .add("order_time", calendarCenter)
                .add("store", tv_store)
                .add("total_price", tv_total_pic)
                .add("name", username)
                .add("phone_number", phone_number)
                .add("coupon_id", coupon_id)
                .add("pay_type", pay_type)
                .build();
        HttpClient.post(orderUrl, formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                if (obj.getString("status").equals("1")) {
                    // The stored coupon is cleared only when one was sent with this order.
                    if (coupon_id.length() != 0) {
                        //优惠券已用掉
                        new MyPreferences(SyPayActivity.this).WriteCoupon_id("");
                    }
                    JSONObject data = obj.getJSONObject("data");
                    // The server's total_price replaces the local total and is the amount that is
                    // paid and shown.
                    total = data.getString("total_price");
                    if (pay_type.equals("2")) {
                        toPaysucess("cash", total);
                    } else {
                        PayService.pay(SyPayActivity.this, pay_type.equals("0") ? PayService.ALIPAY : PayService.WEIXIN,
                                data.getString("order_id"), total, new PayService.PayListener() {
                                    @Override
                                    public void onPayResult(boolean paid, String message) {
                                        // A paid order passes the total times 100, so "250"
                                        // becomes "25000". The cash path passes the server total
                                        // unchanged.
                                        if (paid) {
                                            //在线支付的结果页按分显示总价
                                            toPaysucess("online", Integer.parseInt(total) * 100 + "");
                                        } else {
                                            //订单留在待付款中
                                            Toast.makeText(SyPayActivity.this, message, Toast.LENGTH_SHORT).show();
                                            // Shows PayService's message and closes this screen,
                                            // so the order is not posted again from here.
                                            finish();
                                        }
                                    }
                                });
                    }
                } else {
                    // On any status other than "1" the server msg is shown and the screen stays
                    // open.
                    Toast.makeText(SyPayActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Forwards the booking details, the pay type and the given total to the result screen, then
     * finishes so that Back does not reopen the confirmation.
     */
    private void toPaysucess(String type, String total_pic) {
        Intent intent = new Intent(SyPayActivity.this, PaysucessActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tv_cyrs", tv_cyrs);
        intent.putExtra("calendarCenter", calendarCenter);
        intent.putExtra("price", price);
        intent.putExtra("save_price", save_price);
        intent.putExtra("img", img);
        intent.putExtra("pic", pic);
        intent.putExtra("tv_total_pic", total_pic);
        intent.putExtra("name", name);
        intent.putExtra("tv_store", tv_store);
        intent.putExtra("username", username);
        intent.putExtra("phone_number", phone_number);
        startActivity(intent);
        finish();
    }
}
