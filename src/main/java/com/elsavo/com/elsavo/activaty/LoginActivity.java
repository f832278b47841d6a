/*
 * Signs a user in with the typed username and password. They are posted as a form, and on a
 * success status the returned profile fields are copied into MyPreferences before MainActivity
 * opens. The other buttons only navigate: back closes the screen, and the forgot-password and
 * register buttons open their screens. Failed logins and network errors are reported with toasts
 * and leave the user on this screen.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_back,iv_login;
    private Button btn_fpsw,btn_regist,btn_login;
    /**
     * Reused for each navigation, both in onClick and in the login callback.
     */
    private Intent intent = null;
    private EditText et_login_user,et_login_psw;
    private TextView tv_user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gr_login);
        initView();
    }

    private void initView() {
        // The back image is looked up by iv_gr_us_back, the id that onClick matches to call
        // finish.
        iv_gr_back = (ImageView)findViewById(R.id.iv_gr_us_back);
        iv_login = (ImageView)findViewById(R.id.iv_login);
        tv_user_name = (TextView)findViewById(R.id.tv_user_name);
        et_login_user = (EditText)findViewById(R.id.et_login_user);
        et_login_psw = (EditText)findViewById(R.id.et_login_psw);
        btn_fpsw = (Button)findViewById(R.id.btn_fpsw);
        btn_regist = (Button)findViewById(R.id.btn_regist);
        btn_login = (Button)findViewById(R.id.btn_login);

        iv_gr_back.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        btn_fpsw.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gr_us_back://返回按钮
                finish();
                break;
            case R.id.btn_fpsw://跳转忘记密码页面
                intent = new Intent(this, FindpwdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_regist://跳转注册页面
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login://登录按钮
                // Login goes only through getData, with no local check for empty fields before the
                // request is sent.
                getData();
                break;
        }
    }

    // 获取登录信息
    public void getData() {
        try {
            // Both values are trimmed first, so spaces around the username or password are never
            // sent.
            RequestBody requestBody = new FormBody.Builder()
                    .add("username", et_login_user.getText().toString().trim())
                    .add("password", et_login_psw.getText().toString().trim())
                    .build();
            HttpClient.post("https://www.demo-shop.example/Api/User/login", requestBody,
                    new HttpResponseHandler() {
                        @Override
                        public void onSuccess(String body) {
                            JSONObject object = JSON.parseObject(body);
                            //获取json中的status
                            String status = object.getString("status");
                            // Any status other than "1" gets the generic failure toast; no message
                            // from the response is read.
                            if(status.equals("1")){
                                //获取json中的data信息
                                JSONObject data = object.getJSONObject("data");
                                Toast.makeText(LoginActivity.this, "登录成功，请稍后", Toast.LENGTH_SHORT).show();
                                // Key mapping to note: the user_name value is written with
                                // WritePhone_Number, while user_nickname is written with
                                // WriteUserName.
                                String phone_number = data.getString("user_name");
                                String is_special = data.getString("is_special");
                                String user_id = data.getString("user_id");
                                String user_img = data.getString("user_img");
                                String sign = data.getString("user_sign");
                                String user_nickname = data.getString("user_nickname");
                                String user_sex = data.getString("user_sex");
                                String user_year = data.getString("user_year");
                                String user_month = data.getString("user_month");
                                String user_day = data.getString("user_day");
                                String user_height = data.getString("user_height");
                                String user_weight = data.getString("user_weight");
                                // Each field overwrites what was stored before; getString returns
                                // null for a key missing from data, and that null is passed on to
                                // the matching Write method.
                                MyPreferences myPreferences = new MyPreferences(LoginActivity.this);
                                myPreferences.WritePhone_Number(phone_number);
                                myPreferences.WriteSpecial(is_special);
                                myPreferences.WriteUserImg(user_img);
                                myPreferences.WriteUserName(user_nickname);
                                myPreferences.WriteSign(sign);
                                myPreferences.WriteSexId(user_sex);
                                myPreferences.WriteYear(user_year);
                                myPreferences.WriteMonth(user_month);
                                myPreferences.WriteDay(user_day);
                                myPreferences.WriteHeight(user_height);
                                myPreferences.WriteWeight(user_weight);
                                myPreferences.WriteUserIDDDD(user_id);
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // finish removes the login screen from the back stack, so pressing
                                // back in MainActivity does not return here.
                                finish();
                            }else{
                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A failed connection is only reported with a toast; the request is
                            // not retried.
                            Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building the form or calling HttpClient.post; they
            // are only printed.
            e.printStackTrace();
        }
    }
}
