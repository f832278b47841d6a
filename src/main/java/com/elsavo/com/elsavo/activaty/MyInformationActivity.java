/*
 * Shows a user's stored profile and sends it to a server as a form post. onCreate builds the views
 * and routes every row and the confirm button to the one onClick handler. Fields are loaded from
 * MyPreferences only when the launching intent carries a non-blank "first" extra, and again on
 * every onRestart. Each row opens its own editor activity. The confirm button posts the values
 * held in the user_* fields, so what is sent is whatever was last loaded from preferences, not the
 * text the views show. After the server's message is shown, a status of "1" leads to MainActivity
 * and any other status simply closes this screen.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.StringUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MyInformationActivity extends BaseActivaty implements View.OnClickListener{


    private ImageView iv_gr_us_back, iv_gr_sz;
    private Button btn_info_enter;
    private LinearLayout ll_info_nc, ll_info_xm, ll_info_sex, ll_info_time, ll_info_weight, ll_info_height,ll_info_sign;
    private TextView tv_grzx, tv_info_name, tv_info_xm,tv_sex,tv_time,tv_height,tv_weight,tv_sign;
    private String username, password;

    /**
     * Shared by every click branch and the network callback; each use overwrites it with the next
     * activity to start.
     */
    private Intent intent;
    /**
     * These start empty, so a submit before any preference load sends empty strings for every
     * field.
     */
    private String user_name="", user_nickname="", user_sex="", user_year="", user_month="", user_day="", user_height="", user_weight="" ,user_sign="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gr_sz_nc);

        initView();
        initClickListener();

        // The null check comes first so trim() is never called on a missing extra. Without a
        // non-blank "first", fields stay empty and the views keep their layout text until the next
        // onRestart.
        if (getIntent().getStringExtra("first") != null && getIntent().getStringExtra("first").trim().length()!=0) {
            getMyPreferences();
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when this stopped activity comes back to the front, for example after an editor
        // started from onClick finishes, so freshly saved values are re-read and shown.
        getMyPreferences();
    }

    /**
     * 初始化元素
     */
    private void initView() {
        tv_grzx = (TextView) findViewById(R.id.tv_grzx);
        tv_info_name = (TextView) findViewById(R.id.tv_info_name);
        tv_info_xm = (TextView) findViewById(R.id.tv_info_xm);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_sign = (TextView) findViewById(R.id.tv_sign);

        tv_grzx.setText(StringUtils.SheZhi);//设置标题
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        iv_gr_sz = (ImageView) findViewById(R.id.iv_gr_sz);
        // The settings icon shared with the layout is hidden on this screen.
        iv_gr_sz.setVisibility(View.GONE);

        btn_info_enter = (Button) findViewById(R.id.btn_info_enter);
        ll_info_nc = (LinearLayout) findViewById(R.id.ll_info_nc);
        ll_info_sex = (LinearLayout) findViewById(R.id.ll_info_sex);
        ll_info_time = (LinearLayout) findViewById(R.id.ll_info_time);
        ll_info_weight = (LinearLayout) findViewById(R.id.ll_info_weight);
        ll_info_height = (LinearLayout) findViewById(R.id.ll_info_height);
        ll_info_xm = (LinearLayout) findViewById(R.id.ll_info_xm);
        ll_info_sign = (LinearLayout) findViewById(R.id.ll_info_sign);

    }
    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_enter.setOnClickListener(this);
        ll_info_nc.setOnClickListener(this);
        ll_info_xm.setOnClickListener(this);
        ll_info_sex.setOnClickListener(this);
        ll_info_sign.setOnClickListener(this);
        ll_info_time.setOnClickListener(this);
        ll_info_weight.setOnClickListener(this);
        ll_info_height.setOnClickListener(this);
    }
    /**
     * Copies every stored profile value into the user_* fields, which getData later submits, and
     * mirrors them into the text views.
     */
    private void getMyPreferences() {
        MyPreferences myPreferences = new MyPreferences(this);

        user_name = myPreferences.ReadXingMing();
        user_nickname = myPreferences.ReadUserName();
        user_sex = myPreferences.ReadSexId();
        user_year = myPreferences.ReadYear();
        user_month = myPreferences.ReadMonth();
        user_day = myPreferences.ReadDay();
        user_height = myPreferences.ReadHeight();
        user_weight = myPreferences.ReadWeight();
        user_sign = myPreferences.ReadSign();
        // Blank sex leaves the text unchanged. "0" shows Woman, "1" shows Man, and any other
        // number also leaves the text as it was.
        if(user_sex !=null && user_sex.trim().length()!= 0){
            if (Integer.parseInt(user_sex) ==0) {
                tv_sex.setText(StringUtils.Woman);
            } else if (Integer.parseInt(user_sex) ==1 ){
                tv_sex.setText(StringUtils.Man);
            }
        }

        tv_sign.setText(user_sign);
        tv_weight.setText(user_weight);
        // The three date parts are joined with colons: year "1990", month "5" and day "3" show as
        // "1990:5:3", and all-empty parts show as "::".
        tv_time.setText(user_year+":"+user_month+":"+user_day);

        tv_info_xm.setText(user_name);
        tv_info_name.setText(user_nickname);
        tv_height.setText(user_height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                // Finishing after the start keeps this screen off the back stack.
                intent = new Intent(this,RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_info_enter:
                getData();
                break;
            case R.id.ll_info_nc:
                intent = new Intent(this, NameActivity.class);
                // The same "one" extra is passed to every editor opened below; only the target
                // activity differs per row.
                intent.putExtra("one","one");
                startActivity(intent);
                break;
            case R.id.ll_info_xm:
                intent = new Intent(this, XingMingActivity.class);
                intent.putExtra("one","one");
                startActivity(intent);
                break;
            case R.id.ll_info_sex:
                intent = new Intent(this, SexActivity.class);
                intent.putExtra("one","one");
                startActivity(intent);
                break;
            case R.id.ll_info_time:
                intent = new Intent(this, TimeActivity.class);
                intent.putExtra("one","one");
                startActivity(intent);
                break;
            case R.id.ll_info_height:
                intent = new Intent(this, HeightActivity.class);
                intent.putExtra("one","one");
                startActivity(intent);
                break;
            case R.id.ll_info_weight:
                    intent = new Intent(this, WeightActivity.class);
                intent.putExtra("one","one");
                    startActivity(intent);
                    break;
            case R.id.ll_info_sign:
                intent = new Intent(this, SignActivity.class);
                intent.putExtra("one","one");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Builds a form from the nine user_* fields plus a fixed user_habby_id of "1" and posts it.
     * The catch covers only failures while building or dispatching the request, not those inside
     * onSuccess, which runs later.
     */
    public void getData() {

        try {

            RequestBody requestBody = new FormBody.Builder()
                    .add("user_name", user_name)
                    .add("user_nickname", user_nickname)
                    .add("user_sex", user_sex)
                    .add("user_year", user_year)
                    .add("user_month", user_month)
                    .add("user_day", user_day)
                    .add("user_height", user_height)
                    .add("user_weight", user_weight)
                    .add("user_sign", user_sign)
                    .add("user_habby_id", "1")
                    .build();
            HttpClient.post("https://www.api-host.example/Api/Personal/userInfo", requestBody, new HttpResponseHandler() {
                @Override
                public void onSuccess(String body) {

                    // The reply is parsed as a JSON object and read for its "status" and "msg"
                    // strings.
                    final JSONObject object = JSON.parseObject(body);

                    String status = object.getString("status");
                    String msg = object.getString("msg");


                    // Status is compared as the string "1". Both branches toast the server's
                    // message and finish this activity, but only success starts MainActivity
                    // first. Otherwise the user returns to whatever screen lies below this one.
                    if (status.equals("1")) {
                        Toast.makeText(MyInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        intent = new Intent(MyInformationActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(MyInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                        finish();

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
