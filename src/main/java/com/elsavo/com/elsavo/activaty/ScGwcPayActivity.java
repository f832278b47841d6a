/*
 * Checkout screen that places a shop order and, for online payment, hands it to PayService.
 * onCreate binds the views and starts the coupon and default-address requests. It then reads the
 * contact name, phone and special flag from preferences, and the image list and total price from
 * the intent, and shows the comma-separated images in a ViewPager. The radio group records
 * payMethodIndex. Tapping place-order requires the terms checkbox and then branches on specialFlag
 * into setZhufubao, setWeixin or setDaodian. Each of these calls setShopOrder, which posts the
 * address and pay type plus anything the addGoods hook appends, then either finishes or starts
 * payment.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.adapter.ScViewpagerAdapter;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.YouhuiBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import payment.PayService;

public class ScGwcPayActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gwc_sc_back;
    private RadioButton rb_sc_gwc_dd, rb_sc_gwc_zfb, rb_sc_gwc_wx;

    private TextView tv_sc_reserve_yhjg;
    private TextView sc_gwc_reserve_lxr_dz, sc_gwc__reserve_lxrxm, sc_gwc_reserve_lxrhm, tv_sc_gwc_xd_zj, tv_sc_gwc_ljxd, sc_gwc_reserve_dq_item;
    private String[] images;
    private ViewPager vp_gwc_xd;
    private RadioGroup radiogroup_sc_gwc;
    List<ImageView> list = new ArrayList<ImageView>();
    private Boolean flag = false;
    /**
     * rule and save_money stay null until the coupon reply. setTextview runs in onCreate and again
     * after that reply, so the discount line is redrawn once they arrive.
     */
    private String goods_small_img, rule, save_money, username, phone_number, totalPrice;
    private String is_special;
    /**
     * 0 is Alipay, 1 is WeChat and 2 is in-store. It starts at 0, so a regular user who picks
     * nothing pays through Alipay.
     */
    int payMethodIndex = 0;
    /**
     * Parsed from the stored special flag. The place-order tap handles only 0 and 1; any other
     * value does nothing.
     */
    int specialFlag;
    private CheckBox check_sc_gwc_tk;
    boolean payMethodChosen = false;
    /**
     * Empty until the address reply finds a default address. An order placed before then posts an
     * empty address_id.
     */
    private String address_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_sc_gwc_xd);
        initview();
        initListener();
        getYouhuijuanData();
        getAddressData();
        MyPreferences mypreferences = new MyPreferences(this);
        phone_number = mypreferences.ReadPhone_Number();
        username = mypreferences.ReadUserName();
        is_special = mypreferences.ReadSpecial();
        // A stored flag that is not an integer throws NumberFormatException here, during onCreate.
        specialFlag = Integer.parseInt(is_special);
        goods_small_img = getIntent().getStringExtra("goods_small_img");
        totalPrice = getIntent().getStringExtra("totalPrice");
        setTextview();
        // goods_small_img is a comma-separated list of file names, so "a.jpg,b.jpg" gives two
        // pages. Each name is prefixed with Urls.SERVER_SHOP_IMAGE below.
        images = goods_small_img.split(",");
        // The loader is initialised before the loop so the display calls use the default
        // configuration.
        ImageUtils.loader.init(ImageLoaderConfiguration.createDefault(this));


        //设置图片资源
        for (int i = 0; i < images.length; i++) {
            ImageView iv = new ImageView(this);
            ImageUtils.loader.displayImage(Urls.SERVER_SHOP_IMAGE + images[i], iv, ImageUtils.options);
            list.add(iv);

        }
        vp_gwc_xd.setAdapter(new ScViewpagerAdapter(list, this));
    }

    private void setTextview() {
        sc_gwc__reserve_lxrxm.setText(username);
        sc_gwc_reserve_lxrhm.setText(phone_number);
        tv_sc_reserve_yhjg.setText("满" + rule + "减" + save_money);
        tv_sc_gwc_xd_zj.setText(totalPrice);
    }

    private void initListener() {
        iv_gwc_sc_back.setOnClickListener(this);
        tv_sc_gwc_ljxd.setOnClickListener(this);
        radiogroup_sc_gwc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The three separate checks map the checked button to an index: Alipay 0, WeChat
                // 1, in-store 2.
                if (checkedId == rb_sc_gwc_zfb.getId()) {
                    payMethodIndex = 0;
                    payMethodChosen = true;
                }
                if (checkedId == rb_sc_gwc_wx.getId()) {
                    payMethodIndex = 1;
                    payMethodChosen = true;
                }
                if (checkedId == rb_sc_gwc_dd.getId()) {
                    payMethodIndex = 2;
                    payMethodChosen = true;
                }

            }
        });


    }

    private void initview() {
        radiogroup_sc_gwc = ((RadioGroup) findViewById(R.id.radiogroup_sc_gwc));
        rb_sc_gwc_dd = ((RadioButton) findViewById(R.id.rb_sc_gwc_dd));
        rb_sc_gwc_zfb = ((RadioButton) findViewById(R.id.rb_sc_gwc_zfb));
        rb_sc_gwc_wx = ((RadioButton) findViewById(R.id.rb_sc_gwc_wx));
        iv_gwc_sc_back = ((ImageView) findViewById(R.id.iv_gwc_sc_back));
        vp_gwc_xd = ((ViewPager) findViewById(R.id.vp_gwc_xd));
        tv_sc_reserve_yhjg = ((TextView) findViewById(R.id.tv_sc_reserve_yhjg));
        sc_gwc__reserve_lxrxm = ((TextView) findViewById(R.id.sc_gwc__reserve_lxrxm));
        sc_gwc_reserve_lxrhm = ((TextView) findViewById(R.id.sc_gwc_reserve_lxrhm));
        sc_gwc_reserve_dq_item = ((TextView) findViewById(R.id.sc_gwc_reserve_dq_item));
        tv_sc_gwc_xd_zj = ((TextView) findViewById(R.id.tv_sc_gwc_xd_zj));
        tv_sc_gwc_ljxd = ((TextView) findViewById(R.id.tv_sc_gwc_ljxd));
        sc_gwc_reserve_lxr_dz = ((TextView) findViewById(R.id.sc_gwc_reserve_lxr_dz));
        check_sc_gwc_tk = ((CheckBox) findViewById(R.id.check_sc_gwc_tk));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gwc_sc_back:

                finish();
                break;
            case R.id.tv_sc_gwc_ljxd:
                if (check_sc_gwc_tk.isChecked()) {

                    // Regular users (flag 0) may pay only online: in-store is made unclickable and
                    // the index picks Alipay or WeChat. Index 2 sends no order. Special users
                    // (flag 1) always order in-store. These clickability changes happen only on a
                    // place-order tap, after a choice may already have been made.
                    if (specialFlag == 0) {
                        rb_sc_gwc_dd.setClickable(false);
                        rb_sc_gwc_zfb.setClickable(true);
                        rb_sc_gwc_wx.setClickable(true);
                        if (payMethodIndex == 0) {
                            setZhufubao();
                        } else if (payMethodIndex == 1) {
                            setWeixin();
                        }
                    } else if (specialFlag == 1) {
                        rb_sc_gwc_dd.setClickable(true);
                        rb_sc_gwc_zfb.setClickable(false);
                        rb_sc_gwc_wx.setClickable(false);
                        setDaodian();

                    }
                } else {
                    Toast.makeText(this, "请选择是否同意条款", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void setZhufubao() {
        setShopOrder("0", PayService.ALIPAY);
    }

    private void setWeixin() {
        setShopOrder("1", PayService.WEIXIN);
    }

    private void setDaodian() {
        setShopOrder("2", null);
    }

    //下单；在线支付（channel）下单后再去支付，到店支付（channel为null）只下单
    private void setShopOrder(String pay_type, final String channel) {
        // The builder stays open so addGoods can append goods fields after address_id and pay_type
        // before the request is built.
        FormBody.Builder builder = new FormBody.Builder()
                .add("address_id", address_id)
                .add("pay_type", pay_type);
        addGoods(builder);
        HttpClient.post(Urls.SETSHOPORDER, builder.build(), new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                // A status other than "1" just shows msg. A null channel (in-store) shows msg and
                // closes the screen. Otherwise the order_id and total_price from data go to
                // PayService, and its callback shows the message and closes the screen whether or
                // not payment went through.
                if (!obj.getString("status").equals("1")) {
                    Toast.makeText(ScGwcPayActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (channel == null) {
                    Toast.makeText(ScGwcPayActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    JSONObject data = obj.getJSONObject("data");
                    PayService.pay(ScGwcPayActivity.this, channel, data.getString("order_id"), data.getString("total_price"), new PayService.PayListener() {
                        @Override
                        public void onPayResult(boolean paid, String message) {
                            Toast.makeText(ScGwcPayActivity.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    //购物车结算时后台按会话里的购物车下单；只买一件商品时（ScPayActivity）在这里加上该商品
    protected void addGoods(FormBody.Builder builder) {
    }

    //收货地址：用户的默认地址
    private void getAddressData() {
        // The request carries no fields, and the reply lists the addresses as an array under data.
        RequestBody formBody = new FormBody.Builder().build();
        HttpClient.post(Urls.GETADDRESS, formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                if (obj.getString("status").equals("1")) {
                    JSONArray rows = obj.getJSONArray("data");
                    // Every row is checked, so if several are marked default the last one wins.
                    // With none, address_id stays empty and the address text is left unchanged.
                    for (int i = 0; i < rows.size(); i++) {
                        if (rows.getJSONObject(i).getString("is_default").equals("1")) {
                            address_id = rows.getJSONObject(i).getString("id");
                            sc_gwc_reserve_lxr_dz.setText(rows.getJSONObject(i).getString("address"));
                        }
                    }
                }
            }
        });
    }

    private void getYouhuijuanData() {
        RequestBody formBody = new FormBody.Builder()
                .add("type", "2")
                .build();
        HttpClient.post("https://www.shop.example/Api/Coupon/getDetailCoupon", formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                String status = obj.getString("status");

                if (status.equals("1")) {
                    JSONArray rows = obj.getJSONArray("data");
                    // Each row overwrites rule and save_money, so the last coupon in the list is
                    // the one shown. An empty list leaves both null.
                    for (int i = 0; i < rows.size(); i++) {
                        YouhuiBean mybean = rows.getJSONObject(i).toJavaObject(YouhuiBean.class);
                        save_money = mybean.getSave_money();
                        rule = mybean.getRule();
                    }
                    setTextview();
                }
            }

        });
    }
}
