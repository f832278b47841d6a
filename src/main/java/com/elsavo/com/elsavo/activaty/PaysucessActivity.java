/*
 * Shows a booking confirmation after payment, built entirely from string extras in the launching
 * Intent. onCreate binds the views in initView and then copies the extras into fields in
 * getIntents. Only after both have run does it fill the views, so that order must be kept. The
 * "type" extra picks one of two display paths. The "cash" path swaps two header texts, prefixes
 * prices with ￥ and strikes through the old price; the other path shows bare numbers. Prices
 * arrive as integer strings in hundredths and are shown in whole units by integer division.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.elsavo.com.elsavo.utils.StringUtils;

public class PaysucessActivity extends BaseActivaty {
    private ImageView iv_gr_us_back, iv_sy_pay_js;
    private TextView tv_sy_ps_spm, tv_sy_ps_spjg_new, tv_sy_ps_spjg_old, tv_sy_ps_yf_item, tv_sy_ps_lxr_xm, tv_sy_ps_lxr_dh, tv_sy_ps_time, tv_sy_ps_store, tv_sy_ps_zjg;
    /**
     * Each of these fields is set in getIntents from the Intent extra whose key equals the field's
     * name; an absent extra leaves the field null.
     */
    private String name, price, img, tv_total_pic, pic, tv_cyrs, calendarCenter, tv_store, save_price, username, phone_number,type;
    private TextView tv_payscs_dd, textView3;

    /**
     * The image loader and display options are shared objects from ImageUtils; the loader is
     * initialised below just before each displayImage call.
     */
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sy_paysucess);
        initView();
        getIntents();


        // A missing or non-integer price, save_price or (on the non-cash path) tv_total_pic makes
        // parseInt throw NumberFormatException. Every setText after that point is then skipped and
        // keeps its layout default, but the screen still opens.
        try {
            // The literal goes first, so a null type does not throw and falls to the else path.
            if ("cash".equals(type)) {//到店支付
                tv_payscs_dd.setText(StringUtils.PaidDaoDian);
                textView3.setText(StringUtils.DaoDian);

                loader.init(ImageLoaderConfiguration.createDefault(PaysucessActivity.this));
                loader.displayImage("http://www.shop.example/Public/Uploads/ProjectImg/" + img, iv_sy_pay_js, options);
                tv_sy_ps_spm.setText(name);
                tv_sy_ps_yf_item.setText(tv_cyrs);
                tv_sy_ps_lxr_xm.setText(username);
                tv_sy_ps_lxr_dh.setText(phone_number);
                tv_sy_ps_time.setText(calendarCenter);
                tv_sy_ps_store.setText(tv_store);


                // Integer division drops the remainder: "2599" gives 2599 / 100 = 25, shown as
                // "￥25".
                String price_yuan = (Integer.parseInt(price) / 100 + "");

                String save_price_yuan = (Integer.parseInt(save_price) / 100 + "");

                tv_sy_ps_spjg_new.setText("￥" + save_price_yuan);
                tv_sy_ps_spjg_old.setText("￥" + price_yuan);



                // The strike-through is applied only on this path, so the old price is crossed out
                // only for cash bookings.
                tv_sy_ps_spjg_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                // On the cash path the total is shown exactly as received, with no division by
                // 100.
                tv_sy_ps_zjg.setText("￥" + tv_total_pic);
            } else {

                loader.init(ImageLoaderConfiguration.createDefault(PaysucessActivity.this));
                loader.displayImage("http://www.shop.example/Public/Uploads/ProjectImg/" + img, iv_sy_pay_js, options);
                tv_sy_ps_spm.setText(name);



                String price_yuan = (Integer.parseInt(price) / 100 + "");


                String save_price_yuan = (Integer.parseInt(save_price) / 100 + "");


                // On this path the total is also divided, so "12000" is shown as "120", and none
                // of the prices gets a ￥ prefix.
                String total_price_yuan = (Integer.parseInt(tv_total_pic) / 100 + "");

                tv_sy_ps_spjg_new.setText(save_price_yuan);
                tv_sy_ps_spjg_old.setText(price_yuan);
                tv_sy_ps_yf_item.setText(tv_cyrs);
                tv_sy_ps_lxr_xm.setText(username);
                tv_sy_ps_lxr_dh.setText(phone_number);
                tv_sy_ps_time.setText(calendarCenter);
                tv_sy_ps_store.setText(tv_store);
                tv_sy_ps_zjg.setText(total_price_yuan);
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    private void initView() {

        iv_sy_pay_js = (ImageView) findViewById(R.id.iv_sy_pay_js);
        tv_sy_ps_spm = (TextView) findViewById(R.id.tv_sy_ps_spm);
        tv_sy_ps_spjg_new = (TextView) findViewById(R.id.tv_sy_ps_spjg_new);
        tv_sy_ps_spjg_old = (TextView) findViewById(R.id.tv_sy_ps_spjg_old);
        tv_sy_ps_yf_item = (TextView) findViewById(R.id.tv_sy_ps_yf_item);
        tv_sy_ps_lxr_xm = (TextView) findViewById(R.id.tv_sy_ps_lxr_xm);
        tv_sy_ps_lxr_dh = (TextView) findViewById(R.id.tv_sy_ps_lxr_dh);
        tv_sy_ps_time = (TextView) findViewById(R.id.tv_sy_ps_time);
        tv_sy_ps_store = (TextView) findViewById(R.id.tv_sy_ps_store);
        tv_sy_ps_zjg = (TextView) findViewById(R.id.tv_sy_ps_zjg);
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);

        textView3 = (TextView) findViewById(R.id.textView3);
        tv_payscs_dd = (TextView) findViewById(R.id.tv_payscs_dd);


        // Back returns to the MainActivity below, closing the booking screens above it.
        iv_gr_us_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(PaysucessActivity.this, MainActivity.class);
                // SINGLE_TOP lets an existing MainActivity receive the intent in onNewIntent
                // instead of being recreated; finish() then closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();


            }
        });


    }

    /**
     * Must run after initView and before the display code in onCreate, since the display code
     * reads these fields.
     */
    private void getIntents() {
        type = getIntent().getStringExtra("type");


        tv_cyrs = getIntent().getStringExtra("tv_cyrs");

        calendarCenter = getIntent().getStringExtra("calendarCenter");

        price = getIntent().getStringExtra("price");

        img = getIntent().getStringExtra("img");

        tv_total_pic = getIntent().getStringExtra("tv_total_pic");

        pic = getIntent().getStringExtra("pic");

        name = getIntent().getStringExtra("name");

        tv_store = getIntent().getStringExtra("tv_store");

        save_price = getIntent().getStringExtra("save_price");

        username = getIntent().getStringExtra("username");

        phone_number = getIntent().getStringExtra("phone_number");
    }
}
