/*
 * Shows one package's details in the same layout as the project screen. getData posts the
 * package_id from the launching intent, and the success callback fills the name, prices,
 * description, rating text and images and caches the fields booking needs. initView binds the
 * views and click handlers but, unlike the project screen, does not resize the bottom image.
 * onClick uses the cached values to dial the store, list reviews by the package's project id, or
 * hand the package to ChooseTimeActivity and close this screen.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.utils.ImageUtils;
import com.elsavo.com.elsavo.utils.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PropackageDetailsActivity extends BaseActivaty implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_mydd_store;
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;

    ImageView iv_details_top;
    ImageView iv_details_bottom;
    TextView tv_details_name;
    TextView tv_details_new;
    TextView tv_details_old;
    TextView tv_details_price;
    TextView tv_details_jj;
    TextView tv_details_yhdp;
    TextView tv_details_pingjia;
    LinearLayout ll_pingjia_pj;
    /**
     * Review count from the server; null until the response arrives, and the review click then
     * shows the no-review toast.
     */
    private String count;
    /**
     * Starts as the intent extra sent to the server, then is overwritten by the package_id in the
     * response; the booking extra uses whichever value is current.
     */
    private String package_id;
    private String img;
    private String pic;
    private String save_price;
    private String price;
    /**
     * id and products_price come from the last entry of the products array.
     */
    private String id;
    private String tel;
    private String name;
    private String products_price;
    private String tv_store;
    private RelativeLayout rl_top;
    private LinearLayout ll_detail_kf;
    private TextView tv_detail_ljyd;
    private TextView tv_wchang;
    /**
     * Project id the package belongs to, from the response; used for the review list and the
     * pro_id booking extra.
     */
    private String pro_idd;
    private String is_recommend;
    private String pro_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or the feature request is rejected.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_sy_items_details);
        // Starts the request before the views are bound; the callback reads the view fields only
        // when it runs.
        getData();
        initView();
    }

    private void initView() {
        tv_wchang = (TextView) findViewById(R.id.tv_mydd_store);
        tv_wchang.setText(StringUtils.XiangMuDetails);
        tv_detail_ljyd = (TextView) findViewById(R.id.tv_detail_ljyd);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_top.setVisibility(View.GONE);
        ll_detail_kf = (LinearLayout) findViewById(R.id.ll_detail_kf);
        iv_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        // Same view id as tv_wchang, so this package title replaces the StringUtils text set
        // above.
        tv_mydd_store = (TextView) findViewById(R.id.tv_mydd_store);
        tv_mydd_store.setText("套餐详情");
        iv_details_top = (ImageView) findViewById(R.id.iv_details_top);
        iv_details_bottom = (ImageView) findViewById(R.id.iv_details_bottom);
        tv_details_name = (TextView) findViewById(R.id.tv_details_name);
        tv_details_new = (TextView) findViewById(R.id.tv_details_new);
        tv_details_old = (TextView) findViewById(R.id.tv_details_old);
        tv_details_price = (TextView) findViewById(R.id.tv_details_price);
        tv_details_jj = (TextView) findViewById(R.id.tv_details_xmjj);
        tv_details_yhdp = (TextView) findViewById(R.id.tv_details_yhdp);
        tv_details_pingjia = (TextView) findViewById(R.id.tv_details_pingjia);
        ll_pingjia_pj = (LinearLayout) findViewById(R.id.ll_pingjia_pj);
        iv_back.setOnClickListener(this);
        ll_detail_kf.setOnClickListener(this);
        tv_detail_ljyd.setOnClickListener(this);
        ll_pingjia_pj.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        // This extra is the only parameter of the request.
        package_id = intent.getStringExtra("package_id");
        RequestBody body = new FormBody.Builder()
                .add("id", package_id)
                .build();
        HttpClient.post("https://www.app-server.example/Api/Project/getProPackage", body, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject jobj = JSON.parseObject(response);
                String status = jobj.getString("status");
                // Any status other than "1" leaves the screen and cached fields unchanged.
                if (status.equals("1")) {
                    try {
                        JSONObject jobj2 = jobj.getJSONObject("data");
                        // Integer strings are divided by 100 and formatted to two decimals, e.g.
                        // "9900" becomes "99.00"; a missing or non-numeric value goes straight to
                        // the catch.
                        String save_price = String.format("%.2f", Integer.parseInt(jobj2.getString("save_price")) / 100.0);
                        String price = String.format("%.2f", Integer.parseInt(jobj2.getString("price")) / 100.0);
                        String total_price = String.format("%.2f", Integer.parseInt(jobj2.getString("total_price")) / 100.0);
                        tv_details_name.setText(jobj2.getString("package_name"));
                        tv_details_new.setText("￥" + save_price + "元");
                        tv_details_old.setText("￥" + price + "元");
                        tv_details_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // Unlike the project screen, the total here also gets the ￥ prefix.
                        tv_details_price.setText("￥" + total_price + "元");
                        tv_details_jj.setText(jobj2.getString("title"));
                        loader.init(ImageLoaderConfiguration.createDefault(PropackageDetailsActivity.this));
                        // Both images come from the same upload folder, using the file names from
                        // img and pic.
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + jobj2.getString("img"), iv_details_top, options);  //立即异步显示图片
                        loader.displayImage("http://www.app-server.example/Public/Uploads/ProjectImg/" + jobj2.getString("pic"), iv_details_bottom, options);  //立即异步显示图片
                        // A null or blank count leaves the rating texts as laid out; "0" or a
                        // missing avg shows the 100% default; otherwise avg times 20 is shown,
                        // e.g. "3" gives 60.0.
                        if (jobj2.getString("count") != null && jobj2.getString("count").trim().length() != 0) {
                            if (jobj2.getString("count").equals("0")) {
                                tv_details_yhdp.setText("用户点评100%满意度");
                                tv_details_pingjia.setText("评价共0条");
                            } else if (jobj2.getString("avg") == null) {
                                tv_details_yhdp.setText("用户点评100%满意度");
                                tv_details_pingjia.setText("评价共0条");
                            } else {
                                float pj = Float.parseFloat(jobj2.getString("avg")) * 20;
                                tv_details_yhdp.setText("用户点评(" + pj + ")%满意度");
                                tv_details_pingjia.setText("评价共" + jobj2.getString("count") + "条");
                            }
                        }
                        // Assigned only after every parse above succeeded, so a parse failure
                        // leaves these for onClick as they were.
                        count = jobj2.getString("count");
                        // Replaces the intent's id with the server's, so booking sends the
                        // response value.
                        package_id = jobj2.getString("package_id");
                        pro_idd = jobj2.getString("pro_id");
                        is_recommend = jobj2.getString("is_recommend");
                        img = jobj2.getString("img");     //项目图片
                        pic = jobj2.getString("pic");
                        // Qualified because the locals above shadow these fields; the unformatted
                        // server strings are kept.
                        PropackageDetailsActivity.this.save_price = jobj2.getString("save_price");
                        PropackageDetailsActivity.this.price = jobj2.getString("price");
                        name = jobj2.getString("package_name");
                        tv_store = jobj2.getString("stores");
                        tel = jobj2.getString("store_number");
                        JSONArray rows = jobj2.getJSONArray("products");
                        // Logs the whole products array at error level on every successful load.
                        Log.e("tga", rows.toString());
                        // Each pass overwrites id and products_price; an empty array leaves them
                        // unchanged.
                        for (int i = 0; i < rows.size(); i++) {
                            JSONObject product = rows.getJSONObject(i);
                            id = product.getString("id");
                            products_price = product.getString("price");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(PropackageDetailsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_gr_us_back:
                finish();
                break;
            //拨打电话
            case R.id.ll_detail_kf:
                // The dialer opens only once the response supplied a non-empty store number.
                if (tel != null && !tel.equals("")) {
                    Intent intent2 = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + tel));
                    startActivity(intent2);
                }
                break;
            //立即预订
            case R.id.tv_detail_ljyd:
                // Sends package_id where the project screen sends proid; price fields are the raw
                // undivided strings.
                Intent intent = new Intent(PropackageDetailsActivity.this, ChooseTimeActivity.class);
                intent.putExtra("type", "type");
                intent.putExtra("img", img);     //项目图片
                intent.putExtra("pic", pic);
                intent.putExtra("save_price", save_price);
                intent.putExtra("price", price);
                intent.putExtra("name", name);
                intent.putExtra("package_id", package_id);
                intent.putExtra("pro_id", pro_idd);
                intent.putExtra("tv_store", tv_store);
                intent.putExtra("products_id", id);
                intent.putExtra("products_price", products_price);
                startActivity(intent);
                // Closing here keeps this screen off the back stack behind ChooseTimeActivity.
                finish();
                break;
            //评价
            case R.id.ll_pingjia_pj:
                if (count == null || count.equals("0")) {
                    Toast.makeText(PropackageDetailsActivity.this, "暂无评价", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent1 = new Intent(PropackageDetailsActivity.this, PingJiaActivity.class);
                    // Reviews are looked up by the project id from the response, not by
                    // package_id.
                    intent1.putExtra("id", pro_idd);
                    intent1.putExtra("comment_type", is_recommend);
                    startActivity(intent1);
                }

                break;
        }

    }

}
