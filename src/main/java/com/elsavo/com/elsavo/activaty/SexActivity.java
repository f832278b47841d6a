/*
 * Edits the stored gender with two radio buttons. onCreate checks the button that matches the
 * saved code. Save writes the chosen code back to preferences and closes, and Back closes without
 * writing.
 */
package com.elsavo.com.elsavo.activaty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.preferences.MyPreferences;

/**
 * 性别：男为"1"，女为"0"
 */
public class SexActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_info_sex_save;
    private RadioButton rb_sex_man, rb_sex_woman;
    /**
     * Holds the code read at start until Save replaces it with the code of the checked button.
     */
    private String sexid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sex);
        initView();
        MyPreferences myPreferences = new MyPreferences(this);
        sexid = myPreferences.ReadSexId();
        // A saved value other than "1" or "0" leaves both buttons unchecked.
        if (sexid.equals("1")) {
            rb_sex_man.setChecked(true);
        } else if (sexid.equals("0")) {
            rb_sex_woman.setChecked(true);
        }
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        btn_info_sex_save = (Button) findViewById(R.id.btn_info_sex_save);
        rb_sex_man = (RadioButton) findViewById(R.id.rb_sex_man);
        rb_sex_woman = (RadioButton) findViewById(R.id.rb_sex_woman);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_sex_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_info_sex_save:
                // If neither button is checked, sexid keeps the value read in onCreate, so Save
                // writes the old code back unchanged.
                if (rb_sex_man.isChecked()) {
                    sexid = "1";
                } else if (rb_sex_woman.isChecked()) {
                    sexid = "0";
                }
                MyPreferences myPreferences = new MyPreferences(this);
                myPreferences.WriteSexId(sexid);
                finish();
                break;
        }
    }
}
