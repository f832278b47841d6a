/*
 * Edits one delivery address, identified by the id extra. onCreate loads the address by posting
 * only the id. Save posts the id with the edited fields, and on success returns to the address
 * list. Both requests go to Urls.UPDATEADDRESS, and id must be read before either one runs.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 修改收货地址：按 extra id 从服务器取出这条地址，改好后保存
 */
public class UpdateAddressActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_update_address_back;
    private EditText et_update_name, et_update_mobile, et_update_address;
    private CheckBox cb_update_default;
    private Button btn_update_save;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_address);
        initView();
        // Read before getAddress, which posts it; both requests use this one value.
        id = getIntent().getStringExtra("id");
        getAddress();
    }

    private void initView() {
        iv_update_address_back = (ImageView) findViewById(R.id.iv_update_address_back);
        et_update_name = (EditText) findViewById(R.id.et_update_name);
        et_update_mobile = (EditText) findViewById(R.id.et_update_mobile);
        et_update_address = (EditText) findViewById(R.id.et_update_address);
        cb_update_default = (CheckBox) findViewById(R.id.cb_update_default);
        btn_update_save = (Button) findViewById(R.id.btn_update_save);
        iv_update_address_back.setOnClickListener(this);
        btn_update_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_update_address_back://向上键
                finish();
                break;
            case R.id.btn_update_save://保存
                updateAddress();
                break;
        }
    }

    /**
     * 只传 id 时服务器返回这条地址
     */
    private void getAddress() {

        // id must not be null here, because OkHttp's FormBody.Builder.add rejects a null value.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id)
                .build();

        HttpClient.post(Urls.UPDATEADDRESS, requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                JSONObject object = JSON.parseObject(body);
                String status = object.getString("status");
                // On any other status the fields stay empty and nothing is shown.
                if (status.equals("1")) {
                    JSONObject data = object.getJSONObject("data");
                    et_update_name.setText(data.getString("name"));
                    et_update_mobile.setText(data.getString("mobile"));
                    et_update_address.setText(data.getString("address"));
                    // Only the string "1" checks the box; any other or missing value leaves it
                    // unchecked.
                    cb_update_default.setChecked("1".equals(data.getString("is_default")));
                }
            }
        });
    }

    private void updateAddress() {

        // Name, mobile and address are trimmed, and is_default is sent as "1" or "0" from the
        // checkbox. No field is checked for emptiness.
        RequestBody requestBody = new FormBody.Builder()
                .add("id", id)
                .add("name", et_update_name.getText().toString().trim())
                .add("mobile", et_update_mobile.getText().toString().trim())
                .add("address", et_update_address.getText().toString().trim())
                .add("is_default", cb_update_default.isChecked() ? "1" : "0")
                .build();

        HttpClient.post(Urls.UPDATEADDRESS, requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                JSONObject object = JSON.parseObject(body);
                String status = object.getString("status");
                String msg = object.getString("msg");
                // The server msg is shown for success and failure alike. On failure the screen
                // stays open with the edits intact.
                Toast.makeText(UpdateAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    //回到地址列表，列表重新加载
                    Intent intent = new Intent(UpdateAddressActivity.this, MyAdressActivity.class);
                    // CLEAR_TOP removes whatever sits above an existing address list in the task,
                    // this screen included, before the list is shown.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Also closes this screen when no address list was in the stack.
                    finish();
                }
            }
        });
    }
}
