/*
 * Creates an account from the phone number and password fields. On success, the user is treated as
 * logged in: the returned profile is written into MyPreferences, then MyInformationActivity opens
 * so the profile can be completed. The server message is toasted for every reply, and only status
 * "1" saves data and moves on.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.http.Urls;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 注册：注册成功即登录，然后填写个人信息
 */
public class RegisterActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_register;
    private EditText et_register_user, et_register_psw;
    /**
     * Used only after a successful registration.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        et_register_user = (EditText) findViewById(R.id.et_register_user);
        et_register_psw = (EditText) findViewById(R.id.et_register_psw);
        btn_register = (Button) findViewById(R.id.btn_register);

        iv_gr_us_back.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_register://注册按钮
                register();
                break;
        }
    }

    // 注册
    public void register() {
        // Both inputs are trimmed, and there is no local validation; empty fields are sent as
        // empty strings and the server decides.
        RequestBody requestBody = new FormBody.Builder()
                .add("username", et_register_user.getText().toString().trim())
                .add("password", et_register_psw.getText().toString().trim())
                .build();
        HttpClient.post(Urls.REGISTER, requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String body) {
                JSONObject object = JSON.parseObject(body);
                String status = object.getString("status");
                String msg = object.getString("msg");
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    //注册成功，和登录一样保存用户信息
                    JSONObject data = object.getJSONObject("data");
                    MyPreferences myPreferences = new MyPreferences(RegisterActivity.this);
                    myPreferences.WritePhone_Number(data.getString("user_name"));
                    myPreferences.WriteSpecial(data.getString("is_special"));
                    myPreferences.WriteUserImg(data.getString("user_img"));
                    myPreferences.WriteUserName(data.getString("user_nickname"));
                    myPreferences.WriteSign(data.getString("user_sign"));
                    myPreferences.WriteSexId(data.getString("user_sex"));
                    myPreferences.WriteYear(data.getString("user_year"));
                    myPreferences.WriteMonth(data.getString("user_month"));
                    myPreferences.WriteDay(data.getString("user_day"));
                    myPreferences.WriteHeight(data.getString("user_height"));
                    myPreferences.WriteWeight(data.getString("user_weight"));
                    // Written last, after the profile fields; a non-empty user id is what the cart
                    // checkout treats as logged in.
                    myPreferences.WriteUserIDDDD(data.getString("user_id"));
                    //填写个人信息
                    intent = new Intent(RegisterActivity.this, MyInformationActivity.class);
                    // MyInformationActivity receives the extra "first" with the value "first".
                    // finish() removes the register screen, so going back does not return to it.
                    intent.putExtra("first", "first");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
