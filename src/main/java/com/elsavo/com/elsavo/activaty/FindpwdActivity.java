/*
 * Sets a new password for the account named by the phone number field. The save button posts the
 * trimmed username and password to the password-update endpoint. The server message is toasted on
 * every reply, and the screen closes only when status is "1", so after a failure the user can
 * correct the input and try again.
 */
package com.elsavo.com.elsavo.activaty;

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

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 忘记密码：为手机号设置新密码
 */
public class FindpwdActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_findpwd_save;
    private EditText et_findpwd_user, et_findpwd_psw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_findpwd);
        initView();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        et_findpwd_user = (EditText) findViewById(R.id.et_findpwd_user);
        et_findpwd_psw = (EditText) findViewById(R.id.et_findpwd_psw);
        btn_findpwd_save = (Button) findViewById(R.id.btn_findpwd_save);

        iv_gr_us_back.setOnClickListener(this);
        btn_findpwd_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_findpwd_save://修改密码
                getData();
                break;
        }
    }

    /**
     * Reads both fields at the moment of the tap. Trimming means leading or trailing spaces never
     * reach the server as part of the password. There is no local check: empty fields are sent as
     * empty strings and the server decides.
     */
    public void getData() {
        RequestBody requestBody = new FormBody.Builder()
                .add("username", et_findpwd_user.getText().toString().trim())
                .add("password", et_findpwd_psw.getText().toString().trim())
                .build();
        HttpClient.post(Urls.UPDATEPWD, requestBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String body) {
                // The reply is parsed as a JSON object whose status and msg are read as strings.
                JSONObject object = JSON.parseObject(body);
                String status = object.getString("status");
                String msg = object.getString("msg");
                Toast.makeText(FindpwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    finish();
                }
            }
        });
    }
}
