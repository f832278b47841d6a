/*
 * Shows one shop product whose id arrives as the goods_id intent extra. onCreate binds the views,
 * then getData posts that id to the shop info endpoint. On a status "1" reply it fills in the
 * name, prices, description, both images and the review summary, and keeps the fields that later
 * taps forward to other screens. onClick sends each tap to going back, the review list, the
 * dialer, add-to-cart, the cart or buy-now. Buy-now opens ScPayActivity only when isLogin finds a
 * stored user id, and opens LoginActivity otherwise. Until the info reply arrives the kept fields
 * are null, so an early buy-now tap forwards nulls.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.DotsUtils;
import com.elsavo.com.elsavo.utils.ImageUtils;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ScDetailsActivity extends BaseActivaty implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Image loader and display options are shared from ImageUtils rather than built here, so every
     * screen using ImageUtils gets the same settings.
     */
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;
    private ImageView IV_sc_details_bottom;
    private ImageView iv_gr_back;
    private TextView tv_xiangmu;
    private RelativeLayout rl_top;
    private Intent intent;
    /**
     * Everything except goods_id is set by getData's success callback. count also decides whether
     * the review row opens a list.
     */
    private String market_price, goods_type, goods_name, goods_price, goods_id, goods_img, count;
    private TextView tv_details_name, tv_details_new, tv_details_price, tv_details_jj, tv_details_dianpin, tv_details_pingjia;
    private ImageView vp_IV_sc_details;
    private ImageView iv_sc_details_kf;
    private ImageView iv_sc_details_gwc;
    private Button btn_sc_details_gwc, btn_sc_details_ljgm;
    //轮播图
    private ImageView[] dotViews;
    /**
     * The size of this carousel image list sets how many dots initDots creates.
     */
    private ArrayList<String> views = new ArrayList<>();
    private LinearLayout ll_shequ_detail, ll_sc_pj_details;
    /**
     * Stays 320 until initView reads the real screen width in pixels. getData later uses it to
     * size the detail image.
     */
    private int displayWidth = 320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_sc_details);
        initView();
        // initDots runs before getData, so the dot count follows whatever views holds at creation
        // time.
        initDots();
        getData();
    }

    private void initDots() {
        // With an empty list dotViews stays null and no dots are added to ll_shequ_detail.
        if (views.size() == 0) {
        } else {
            dotViews = DotsUtils.initDots(ll_shequ_detail, views.size());
        }
    }

    private void initView() {

        iv_gr_back = ((ImageView) findViewById(R.id.iv_gr_us_back));
        vp_IV_sc_details = (ImageView) findViewById(R.id.vp_IV_sc_details);
        iv_sc_details_kf = ((ImageView) findViewById(R.id.iv_sc_details_kf));
        iv_sc_details_gwc = ((ImageView) findViewById(R.id.iv_sc_details_gwc));
        IV_sc_details_bottom = (ImageView) findViewById(R.id.IV_sc_details_bottom);
        tv_xiangmu = ((TextView) findViewById(R.id.tv_mydd_store));
        tv_details_name = ((TextView) findViewById(R.id.tv_details_name));
        tv_details_new = ((TextView) findViewById(R.id.tv_details_new));
        tv_details_price = ((TextView) findViewById(R.id.tv_details_price));
        tv_details_jj = ((TextView) findViewById(R.id.tv_details_jj));
        tv_details_dianpin = ((TextView) findViewById(R.id.tv_details_dianpin));
        tv_details_pingjia = ((TextView) findViewById(R.id.tv_details_pingjia));
        tv_xiangmu.setText("商品详情");
        rl_top = ((RelativeLayout) findViewById(R.id.rl_top));
        ll_sc_pj_details = ((LinearLayout) findViewById(R.id.ll_sc_pj_details));
        ll_shequ_detail = (LinearLayout) findViewById(R.id.ll_shequ_detail);
        rl_top.setVisibility(View.GONE);
        btn_sc_details_gwc = ((Button) findViewById(R.id.btn_sc_details_gwc));
        btn_sc_details_ljgm = ((Button) findViewById(R.id.btn_sc_details_ljgm));
        iv_gr_back.setOnClickListener(this);
        ll_sc_pj_details.setOnClickListener(this);
        iv_sc_details_kf.setOnClickListener(this);
        iv_sc_details_gwc.setOnClickListener(this);
        btn_sc_details_gwc.setOnClickListener(this);
        btn_sc_details_ljgm.setOnClickListener(this);
        // The width is read once at creation. It caps the detail image's width and, times five,
        // its height.
        displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    }

    public void getData() {

        // This id is sent with the info request and reused by the review, cart and buy-now taps.
        goods_id = getIntent().getStringExtra("goods_id");

        RequestBody formBody = new FormBody.Builder()
                .add("goods_id", goods_id)
                .build();
        HttpClient.post("https://www.shop.example/Api/Shop/getInfo", formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                // Only the string "1" counts as success. Any other status leaves the screen
                // showing the layout defaults without a message.
                String status = obj.getString("status");

                if (status.equals("1")) {
                    try {
                        JSONObject data = obj.getJSONObject("data");
                        goods_name = data.getString("goods_name");
                        goods_price = data.getString("goods_price");
                        market_price = data.getString("market_price");
                        goods_type = data.getString("goods_type");
                        goods_img = data.getString("goods_img");


                        tv_details_name.setText(data.getString("goods_name"));
                        // Prices arrive as integer strings in hundredths and are divided by 100
                        // and shown with two decimals, so "1999" becomes "19.99" and is shown as
                        // "￥19.99". A decimal or empty value throws NumberFormatException, which
                        // the catch below reports with a toast.
                        String new_price = String.format("%.2f", Integer.parseInt((data.getString("goods_price"))) / 100.0);
                        String old_price = String.format("%.2f", Integer.parseInt((data.getString("market_price"))) / 100.0);

                        tv_details_new.setText("￥" + new_price);
                        tv_details_price.setText("￥" + old_price);
                        // The market price is drawn struck through so it reads as the old price
                        // next to the new one.
                        tv_details_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_details_jj.setText(data.getString("goods_desc"));
                        count = data.getString("count");
                        // The long detail image is stretched to the screen width with wrapped
                        // height. Its maximum height is five screen widths, so on a 1080-pixel
                        // screen it can grow to 5400 pixels tall.
                        ViewGroup.LayoutParams lp = IV_sc_details_bottom.getLayoutParams();
                        lp.width = displayWidth;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        //为ImageView设置LayoutParams
                        IV_sc_details_bottom.setLayoutParams(lp);
                        IV_sc_details_bottom.setMaxWidth(displayWidth);
                        IV_sc_details_bottom.setMaxHeight(5 * displayWidth);

                        // The shared loader is initialised with the default configuration on each
                        // reply, before either image is requested.
                        loader.init(ImageLoaderConfiguration.createDefault(ScDetailsActivity.this));
                        // goods_img and goods_detail hold file names, which are appended to the
                        // upload folder URL.
                        loader.displayImage("http://www.shop.example/Public/Uploads/GoodsImg/" + data.getString("goods_img"), vp_IV_sc_details, options);
                        loader.displayImage("http://www.shop.example/Public/Uploads/GoodsImg/" + data.getString("goods_detail"), IV_sc_details_bottom, options);
                        // A null or blank count leaves both review texts as the layout has them.
                        if (data.getString("count") != null && data.getString("count").trim().length() != 0) {
                            // A zero count, or a missing avg, shows a 100% rating and zero
                            // reviews.
                            if (data.getString("count").equals("0")) {
                                tv_details_dianpin.setText("用户点评100%满意度");
                                tv_details_pingjia.setText("评价共0条");
                            } else {
                                if (data.getString("avg") == null) {
                                    tv_details_dianpin.setText("用户点评100%满意度");
                                    tv_details_pingjia.setText("评价共0条");
                                } else {
                                    // The average is multiplied by 20 before display, so "4.5"
                                    // becomes 90.0. Float concatenation then shows
                                    // "用户点评(90.0)%满意度".
                                    float avg = Float.parseFloat(data.getString("avg"));
                                    float num = avg * 20;
                                    tv_details_dianpin.setText("用户点评(" + num + ")%满意度");
                                    tv_details_pingjia.setText("评价共" + data.getString("count") + "条");

                                }

                            }

                        }

                    } catch (NumberFormatException e) {

                        // Only number parsing failures are caught. Fields assigned before the
                        // failing line keep their new values.
                        e.printStackTrace();
                        Toast.makeText(ScDetailsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.ll_sc_pj_details:
                // count is null until the info reply arrives. Both null and "0" show a toast
                // instead of opening PingJiaActivity, which otherwise gets the goods id and
                // comment_type "3".
                if (count == null || count.equals("0")) {
                    Toast.makeText(this, "暂无评价", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, PingJiaActivity.class);
                    intent.putExtra("id", goods_id);
                    intent.putExtra("comment_type", "3");
                    startActivity(intent);
                }
                break;
            case R.id.iv_sc_details_kf:

                String phone = "02700000000";
                if (phone != null && !phone.equals("")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }

                break;
            case R.id.iv_sc_details_gwc:
                // The cart icon first adds the product on the server and opens the cart only on
                // success. The cart button below opens the cart straight away, passing goods_id.
                getAddcartData();

                break;
            case R.id.btn_sc_details_gwc:
                intent = new Intent(this, GwcActivity.class);
                intent.putExtra("goods_id", goods_id);

                startActivity(intent);
                break;
            case R.id.btn_sc_details_ljgm:


                // Buy-now forwards the cached product fields so the pay screen can show them
                // without another request.
                if (isLogin()) {
                    Intent intent = new Intent(ScDetailsActivity.this, ScPayActivity.class);
                    intent.putExtra("goods_type", goods_type);
                    intent.putExtra("goods_price", goods_price);
                    intent.putExtra("goods_name", goods_name);
                    intent.putExtra("market_price", market_price);
                    intent.putExtra("goods_img", goods_img);
                    intent.putExtra("goods_id", goods_id);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(ScDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * A stored user id equal to the empty string counts as logged out.
     */
    private Boolean isLogin() {
        MyPreferences mypreferences = new MyPreferences(this);
        String user_id = mypreferences.ReadUserIDDDD();
        return !user_id.equals("");

    }

    private void getAddcartData() {
        RequestBody formBody = new FormBody.Builder()
                .add("goods_id", goods_id)
                .build();
        // Only goods_id is sent. On status "1" the server's msg is shown and the cart opens; other
        // statuses do nothing.
        HttpClient.post("https://www.shop.example/Api/Shop/addCart", formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                String status = obj.getString("status");
                String msg = obj.getString("msg");
                if (status.equals("1")) {
                    Toast.makeText(ScDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    intent = new Intent(ScDetailsActivity.this, GwcActivity.class);

                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 选中哪个页，该页的显示底下对应的点就会被点亮，其余的点则不被点亮
        dotViews[position].setEnabled(true);
        // position indexes dotViews directly, so there must be one dot per page. Every dot except
        // the selected one is disabled, leaving exactly one enabled.
        for (int i = 0; i < dotViews.length; i++) {
            if (i != position) {
                dotViews[i].setEnabled(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
