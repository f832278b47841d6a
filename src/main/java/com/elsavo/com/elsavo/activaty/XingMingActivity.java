/*
 * Edits the stored name. onCreate fills the box from preferences, Save writes its text back and
 * closes, and Back closes without writing.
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
 * 姓名
 */
public class XingMingActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_info_xm_save;
    private EditText et_info_xm;
    /**
     * Set only on Save, just before it is written.
     */
    private String xingming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xingming);
        initView();
        MyPreferences myPreferences = new MyPreferences(this);
        // Filled after initView, so et_info_xm is bound first.
        et_info_xm.setText(myPreferences.ReadXingMing());
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        btn_info_xm_save = (Button) findViewById(R.id.btn_info_xm_save);
        et_info_xm = (EditText) findViewById(R.id.et_info_xm);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_xm_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_info_xm_save:
                // Taken untrimmed and with no empty check, so clearing the box saves an empty
                // name.
                xingming = et_info_xm.getText().toString();
                MyPreferences myPreferences = new MyPreferences(this);
                myPreferences.WriteXingMing(xingming);
                finish();
                break;
        }
    }
}
