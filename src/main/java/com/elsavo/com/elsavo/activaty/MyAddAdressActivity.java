/*
 * Collects a new delivery address and sends it to the server. The user fills the name, phone and
 * street fields and may tick the default box. The save button calls newAdress, which posts these
 * four values as a form. On a success status the server's message is shown, a new address list
 * screen is started and this screen finishes. On any other status, or on a network failure, a
 * fixed toast is shown and the form stays open. Cancel and the back arrow simply finish.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.bean.AddressInfo;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyAddAdressActivity extends BaseActivaty implements View.OnClickListener {

    private LinearLayout ll_newdz_dq;
    private ImageView iv_gr_newadress_back;//返回
    private TextView tv_newadress_save;//保存
    private TextView tv_newadress;//取消
    private TextView jiequTextView;
    private CheckBox my_set_address_checkbox;//是否默认地址选择框
    private EditText jiequText,phoneText,nameText;
    private TextView  shengText;
    private EditText my_set_buyaddress_name;
    private EditText my_set_buyaddress_phone;
    private EditText my_set_buyaddress_jiequ;
    private String name;
    private String mobile;
    private CheckBox checkBox;
    private String address;
    /**
     * Default flag sent to the server: "1" when the checkbox is ticked, otherwise "0".
     */
    private String is_default;
    private AddressInfo addressinfo;

    private LinearLayout shengLinear,jiequLinear,nameLinear,phoneLinear;
    private TextView nameTextView;
    private TextView phoneTextView;
    private String provinces;
    private AddressInfo myAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gr_tjxdz);
        initView();
        initClickListener();
    }

    /**
     * Some ids are looked up twice into separate fields, such as the checkbox and the street, name
     * and phone inputs. newAdress reads only the my_set_buyaddress_* inputs and
     * my_set_address_checkbox.
     */
    private void initView() {
        my_set_buyaddress_name= (EditText) findViewById(R.id.my_set_buyaddress_name);
        my_set_buyaddress_phone= (EditText) findViewById(R.id.my_set_buyaddress_phone);
        my_set_buyaddress_jiequ= (EditText) findViewById(R.id.my_set_buyaddress_jiequ);
        tv_newadress_save= (TextView) findViewById(R.id.tv_newadress_save);
        ll_newdz_dq= (LinearLayout) findViewById(R.id.ll_newdz_dq);
        iv_gr_newadress_back= (ImageView) findViewById(R.id.iv_gr_newadress_back);
        checkBox= (CheckBox) findViewById(R.id.my_set_address_checkbox);
        tv_newadress= (TextView) findViewById(R.id.tv_newadress);
        my_set_address_checkbox= (CheckBox) findViewById(R.id.my_set_address_checkbox);

        shengText= ((TextView) findViewById(R.id.my_set_buyaddress_sheng));
        jiequText= ((EditText) findViewById(R.id.my_set_buyaddress_jiequ));
        nameText= ((EditText) findViewById(R.id.my_set_buyaddress_name));
        phoneText= ((EditText) findViewById(R.id.my_set_buyaddress_phone));

        shengLinear = ((LinearLayout) findViewById(R.id.my_set_buyaddress_sheng_linear));
        jiequLinear = ((LinearLayout) findViewById(R.id.my_set_buyaddress_jiequ_linear));
        nameLinear = ((LinearLayout) findViewById(R.id.my_set_buyaddress_name_linear));
        phoneLinear = ((LinearLayout) findViewById(R.id.my_set_buyaddress_phone_linear));

        jiequTextView= ((TextView) findViewById(R.id.my_set_buyaddress_jiequ_text));
        nameTextView= ((TextView) findViewById(R.id.my_set_buyaddress_name_text));
        phoneTextView= ((TextView) findViewById(R.id.my_set_buyaddress_phone_text));
    }

    /**初始化控件点击监听*/
    private void initClickListener() {
        // onClick reacts only to cancel, save and the back arrow; the other rows registered here
        // reach no case in its switch.
        ll_newdz_dq.setOnClickListener(this);
        iv_gr_newadress_back.setOnClickListener(this);
        tv_newadress_save.setOnClickListener(this);
        shengLinear.setOnClickListener(this);
        jiequLinear.setOnClickListener(this);
        nameLinear.setOnClickListener(this);
        phoneLinear.setOnClickListener(this);
        tv_newadress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_newadress://取消
                finish();
                break;
            case R.id.tv_newadress_save://保存
                newAdress();
                break;
            case R.id.iv_gr_newadress_back://向上键
                finish();
                break;
        }
    }

    /**
     * 添加地址网络请求
     */
    private void newAdress() {
        // Inputs are trimmed and sent as they are, so an empty field is posted as an empty string.
        name = my_set_buyaddress_name.getText().toString().trim();
        mobile = my_set_buyaddress_phone.getText().toString().trim();
        address = my_set_buyaddress_jiequ.getText().toString().trim();
        if(my_set_address_checkbox.isChecked()){
            is_default="1";
        }else {
            is_default="0";
        }

        RequestBody requestBody=new FormBody.Builder()
                .add("name",name)
                .add("mobile",mobile)
                .add("address",address)
                .add("is_default",is_default)
                .build();

        HttpClient.post("https://www.shop.example/Api/Address/newAddress", requestBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                JSONObject object= JSON.parseObject(body);
                String status = object.getString("status");
                String msg = object.getString("msg");
                // Only status "1" counts as saved. The list screen finishes itself when it opens
                // this form, so a fresh one is started here to show the updated addresses. finish
                // then removes the form from the back stack.
                if(status.equals("1")){
                    Toast.makeText(MyAddAdressActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(MyAddAdressActivity.this,MyAdressActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    // On any other status the server's msg is not shown, and the entered values
                    // remain for another try.
                    Toast.makeText(MyAddAdressActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure leaves the form unchanged, so the user can press save again.
                Toast.makeText(MyAddAdressActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
