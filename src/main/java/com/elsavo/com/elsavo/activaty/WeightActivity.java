/*
 * Edits the stored weight. onCreate fills the box from preferences, Save writes its text back and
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
 * 体重
 */
public class WeightActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_info_weight_save;
    private EditText et_info_weight;
    /**
     * Set only on Save, just before it is written.
     */
    private String weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weight);
        initView();
        MyPreferences myPreferences = new MyPreferences(this);
        // Filled after initView has bound et_info_weight.
        et_info_weight.setText(myPreferences.ReadWeight());
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        btn_info_weight_save = (Button) findViewById(R.id.btn_info_weight_save);
        et_info_weight = (EditText) findViewById(R.id.et_info_weight);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_weight_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_info_weight_save:
                // Saved as typed with no numeric or empty check, so an empty box or a non-number
                // is stored as it is.
                weight = et_info_weight.getText().toString();
                MyPreferences myPreferences = new MyPreferences(this);
                myPreferences.WriteWeight(weight);
                finish();
                break;
        }
    }
}
