/*
 * Shows the detail page of one activity item, fetched from the server by the id passed in the
 * launching intent, and lets the user switch among four image tabs, open reviews, dial the store
 * or go on to booking. onCreate binds the views and measures the screen in initView, then calls
 * getData. getData posts the id and, when the status is "1", fills the price, title and rating
 * texts and copies server fields into instance fields. onClick reads those fields later, so
 * buttons that depend on them see null until a response has been handled. The four tab cases share
 * one bottom image view and differ only in which uploaded image name they load.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HdongYuyueActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_hd_details_top,iv_hd_bottom_first,iv_gr_us_back;
    private ImageLoader loader = ImageUtils.loader;
    private DisplayImageOptions options = ImageUtils.options;
    private TextView tv_details_hdxq,tv_details_hdap,tv_details_fyxz,tv_details_ydxz,tv_detail_ljyd,
            tv_hd_details_pingjia,tv_hd_details_fs,tv_hd_details_jj,tv_hd_details_price,
            tv_hd_details_old,tv_hd_details_new;
    /**
     * Replaced with the real display width in initView, which runs before getData, so the response
     * callback sizes the bottom image to the screen rather than to this 320 default.
     */
    private int displayWidth =320;
    private LinearLayout ll_detail_kf,ll_hd_pingjia;
    /**
     * Except pro_id, these are filled from the response data in onSuccess and stay null until a
     * success response arrives; onClick checks count and tel for null before it uses them. pro_id
     * comes from the intent and is what the booking screen receives as its id.
     */
    private String pro_id,tel,is_recommend,id,count,stores,price,img;
    private String introduce,planning,money_explain,notice;
    /**
     * Hold values from the last entry of the products array only, because the loop in onSuccess
     * overwrites them on each pass.
     */
    private String products_id,products_price,name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hd_details);
        // initView must run before getData, because it binds the views the callback writes to and
        // sets displayWidth.
        initView();
        getData();
    }
    /**
     * Restores the default tab look: details tab in white text on orange, the other three in grey
     * on transparent. The other three tab cases call this first and then move the highlight from
     * the details tab to themselves.
     */
    private void setBgColor(){
        tv_details_hdxq.setTextColor(getResources().getColor(R.color.white));
        tv_details_hdap.setTextColor(getResources().getColor(R.color.grey_color1));
        tv_details_fyxz.setTextColor(getResources().getColor(R.color.grey_color1));
        tv_details_ydxz.setTextColor(getResources().getColor(R.color.grey_color1));
        tv_details_hdxq.setBackgroundResource(R.color.orange);
        tv_details_hdap.setBackgroundResource(R.color.transparent);
        tv_details_fyxz.setBackgroundResource(R.color.transparent);
        tv_details_ydxz.setBackgroundResource(R.color.transparent);
    }
    private void initView(){
        iv_gr_us_back = (ImageView)findViewById(R.id.iv_gr_us_back);
        iv_hd_details_top = (ImageView)findViewById(R.id.iv_hd_details_top);
        iv_hd_bottom_first = (ImageView)findViewById(R.id.iv_hd_bottom_first);
        ll_detail_kf = (LinearLayout)findViewById(R.id.ll_detail_kf);
        ll_hd_pingjia = (LinearLayout)findViewById(R.id.ll_hd_pingjia);
        tv_details_hdxq = (TextView)findViewById(R.id.tv_details_hdxq);
        tv_details_hdap = (TextView)findViewById(R.id.tv_details_hdap);
        tv_details_fyxz = (TextView) findViewById(R.id.tv_details_fyxz);
        tv_details_ydxz = (TextView) findViewById(R.id.tv_details_ydxz);
        tv_detail_ljyd = (TextView) findViewById(R.id.tv_detail_ljyd);
        tv_hd_details_fs = (TextView) findViewById(R.id.tv_hd_details_fs);
        tv_hd_details_pingjia = (TextView) findViewById(R.id.tv_details_pingjia);
        tv_hd_details_jj = (TextView) findViewById(R.id.tv_hd_details_jj);
        tv_hd_details_price = (TextView) findViewById(R.id.tv_hd_details_price);
        tv_hd_details_old = (TextView) findViewById(R.id.tv_hd_details_old);
        tv_hd_details_new = (TextView) findViewById(R.id.tv_hd_details_new);
        iv_gr_us_back.setOnClickListener(this);
        ll_hd_pingjia.setOnClickListener(this);
        ll_detail_kf.setOnClickListener(this);
        tv_details_hdxq.setOnClickListener(this);
        tv_details_hdap.setOnClickListener(this);
        tv_details_fyxz.setOnClickListener(this);
        tv_details_ydxz.setOnClickListener(this);
        tv_detail_ljyd.setOnClickListener(this);
        //获取屏幕宽度
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Display.getWidth gives the width in pixels, which is used as both the width and the
        // height cap of the bottom image.
        displayWidth = display.getWidth();
    }
    public void getData(){
        Intent intent = getIntent();
        //获取需要详情数据的那个内容
        pro_id = intent.getStringExtra("id");
        RequestBody requestBody = new FormBody.Builder()
                .add("id",pro_id)
                .build();
        HttpClient.post("https://www.demo-shop.example/Api/Active/getActive", requestBody,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject object = JSON.parseObject(body);
                        String status = object.getString("status");
                        try {
                            // Any status other than "1" leaves the page as laid out and shows no
                            // message.
                            if (status.equals("1")) {
                                JSONObject data = object.getJSONObject("data");
                                //动态改变iv_hd_bottom_first的大小来适应它的显示
                                ViewGroup.LayoutParams lp = iv_hd_bottom_first.getLayoutParams();
                                // The width is fixed to the screen and the height wraps, capped at
                                // five widths: on a 1080 px wide screen the image may be up to
                                // 5400 px tall.
                                lp.width = displayWidth;
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                iv_hd_bottom_first.setLayoutParams(lp);
                                iv_hd_bottom_first.setMaxWidth(displayWidth);
                                iv_hd_bottom_first.setMaxHeight(displayWidth * 5);
                                String pre_url = "http://www.demo-shop.example/Public/Uploads/ActiveImg/";
                                // The loader is initialised with a default configuration before
                                // each displayImage call in this class.
                                loader.init(ImageLoaderConfiguration.createDefault(HdongYuyueActivity.this));
                                loader.displayImage(pre_url + data.getString("img"), iv_hd_details_top, options);
                                // The bottom image starts on the introduce image, the same one the
                                // details tab loads when tapped.
                                loader.displayImage(pre_url + data.getString("introduce"), iv_hd_bottom_first, options);
                                // Prices arrive as integer strings in hundredths: "1999" becomes
                                // 1999 / 100.0 = 19.99, formatted as "19.99" with the default
                                // locale. A non-integer string throws NumberFormatException, which
                                // the catch below handles, so every step after it, including the
                                // fields onClick needs, is skipped.
                                String now_price = String.format("%.2f", Integer.parseInt(data.getString("price")) / 100.0);
                                String market_price = String.format("%.2f", Integer.parseInt(data.getString("market_price")) / 100.0);
                                String total_price = String.format("%.2f", Integer.parseInt(data.getString("total_price")) / 100.0);
                                tv_hd_details_new.setText("￥" + now_price + "元");
                                tv_hd_details_old.setText("￥" + market_price + "元");
                                tv_hd_details_price.setText(total_price + "元");
                                // The strike-through marks the market price as the crossed-out
                                // original beside the current price.
                                tv_hd_details_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                tv_hd_details_jj.setText(data.getString("title"));
                                // A missing or blank count leaves both rating texts as the layout
                                // set them. A count of "0", or a missing avg, shows full
                                // satisfaction and zero reviews.
                                if(data.getString("count") == null || data.getString("count").trim().length() == 0){

                                }else if(data.getString("count").equals("0")){
                                    tv_hd_details_fs.setText("用户点评100%满意度");
                                    tv_hd_details_pingjia.setText("评价共0条");
                                }else if(data.getString("avg") == null){
                                    tv_hd_details_fs.setText("用户点评100%满意度");
                                    tv_hd_details_pingjia.setText("评价共0条");
                                }else{
                                    // avg is scaled by 20: "4.5" gives 90.0, so the text reads
                                    // "(90.0)%" with the float's decimal kept.
                                    float avg = Float.parseFloat(data.getString("avg").toString())*20;
                                    tv_hd_details_fs.setText("用户点评("+avg+")%满意度");
                                    tv_hd_details_pingjia.setText("评价共"+data.getString("count")+"条");
                                }
                                tel = data.getString("store_number");
                                is_recommend = data.getString("is_recommend");
                                id = data.getString("id");
                                img = data.getString("img");
                                count = data.getString("count");
                                stores = data.getString("stores");
                                price = data.getString("price");
                                introduce = data.getString("introduce");
                                planning = data.getString("planning");
                                money_explain = data.getString("money_explain");
                                notice = data.getString("notice");
                                //读取products数组，保留最后一项的数据
                                JSONArray rows = data.getJSONArray("products");
                                // Each pass overwrites the three product fields, so after the loop
                                // they hold the last product; an empty array leaves them null.
                                for (int i = 0;i < rows.size();i++){
                                    JSONObject product = rows.getJSONObject(i);
                                    products_id = product.getString("id");
                                    products_price = product.getString("price");
                                    name = product.getString("name");
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(HdongYuyueActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.ll_hd_pingjia://跳转评价
                // count is null until a response is handled, so tapping before then, or when there
                // are zero reviews, shows the no-reviews toast instead of opening the review list.
                if (count == null || count.equals("0")){
                    Toast.makeText(this, "暂无评价", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent1 = new Intent(HdongYuyueActivity.this,PingJiaActivity.class);
                    intent1.putExtra("id",id);
                    // The review screen gets the item id from the response and is_recommend as the
                    // comment type.
                    intent1.putExtra("comment_type",is_recommend);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_detail_kf:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and nothing happens when no store number was returned.
                if(tel != null && !tel.equals("")){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
                break;
            case R.id.tv_details_hdxq://详情

                // setBgColor alone already gives the details tab its highlight, so this case needs
                // no further colour changes.
                setBgColor();
                loader.init(ImageLoaderConfiguration.createDefault(HdongYuyueActivity.this));
                loader.displayImage("http://www.demo-shop.example/Public/Uploads/ActiveImg/"+ introduce,
                        iv_hd_bottom_first,options);
                break;
            case R.id.tv_details_hdap://计划
                // setBgColor has just highlighted the details tab, so the next four lines undo
                // that and highlight this tab; the two cases below follow the same pattern.
                setBgColor();
                tv_details_hdap.setTextColor(getResources().getColor(R.color.white));
                tv_details_hdxq.setTextColor(getResources().getColor(R.color.grey_color1));
                tv_details_hdxq.setBackgroundResource(R.color.transparent);
                tv_details_hdap.setBackgroundResource(R.color.orange);
                loader.init(ImageLoaderConfiguration.createDefault(HdongYuyueActivity.this));
                loader.displayImage("http://www.demo-shop.example/Public/Uploads/ActiveImg/"+ planning,
                        iv_hd_bottom_first,options);
                break;
            case R.id.tv_details_fyxz://费用
                setBgColor();
                tv_details_hdxq.setTextColor(getResources().getColor(R.color.grey_color1));
                tv_details_hdxq.setBackgroundResource(R.color.transparent);
                tv_details_fyxz.setTextColor(getResources().getColor(R.color.white));
                tv_details_fyxz.setBackgroundResource(R.color.orange);
                loader.init(ImageLoaderConfiguration.createDefault(HdongYuyueActivity.this));
                loader.displayImage("http://www.demo-shop.example/Public/Uploads/ActiveImg/"+money_explain,
                        iv_hd_bottom_first,options);
                break;
            case R.id.tv_details_ydxz://预定
                setBgColor();
                tv_details_hdxq.setTextColor(getResources().getColor(R.color.grey_color1));
                tv_details_hdxq.setBackgroundResource(R.color.transparent);
                tv_details_ydxz.setTextColor(getResources().getColor(R.color.white));
                tv_details_ydxz.setBackgroundResource(R.color.orange);
                loader.init(ImageLoaderConfiguration.createDefault(HdongYuyueActivity.this));
                loader.displayImage("http://www.demo-shop.example/Public/Uploads/ActiveImg/"+notice,
                        iv_hd_bottom_first,options);
                break;
            case R.id.tv_detail_ljyd://立即预定
                // The booking screen gets pro_id from the launching intent, not the id field from
                // the response, plus the last product's id, name and price, which are null if no
                // success response has been handled.
                Intent intent = new Intent(HdongYuyueActivity.this,ChooseHdongTimeActivity.class);
                intent.putExtra("type","type");
                intent.putExtra("id",pro_id);//id
                intent.putExtra("img",img);//img
                intent.putExtra("stores",stores);
                intent.putExtra("price",price);//price
                intent.putExtra("products_id",products_id);//id
                intent.putExtra("introduce",introduce);//introduce
                intent.putExtra("name",name);
                intent.putExtra("products_price",products_price);
                startActivity(intent);
                break;
        }
    }
}
