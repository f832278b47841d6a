/*
 * Edits the stored signature. onCreate fills the text box from preferences, Save writes the box's
 * text back and closes, and Back closes without writing.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.preferences.MyPreferences;

/**
 * 个性签名
 */
public class SignActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_info_sign_save;
    private EditText et_info_sign;
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign);
        initView();
        MyPreferences myPreferences = new MyPreferences(this);
        // Filled after initView, which must run first so that et_info_sign is bound.
        et_info_sign.setText(myPreferences.ReadSign());
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        btn_info_sign_save = (Button) findViewById(R.id.btn_info_sign_save);
        et_info_sign = (EditText) findViewById(R.id.et_info_sign);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_sign_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_info_sign_save:
                // The text is stored as typed, with no trimming and no length or empty check, so
                // clearing the box saves an empty signature.
                sign = et_info_sign.getText().toString();
                MyPreferences myPreferences = new MyPreferences(this);
                myPreferences.WriteSign(sign);
                finish();
                break;
        }
    }
}
