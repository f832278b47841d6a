/*
 * Edits the stored birth date as three separate fields. onCreate fills year, month and day from
 * preferences. Save writes all three back and closes, and Back closes without writing.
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
 * 出生日期（年、月、日）
 */
public class TimeActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_info_time_save;
    private EditText et_info_year, et_info_month, et_info_day;
    private String year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_time);
        initView();
        MyPreferences myPreferences = new MyPreferences(this);
        // Filled after initView has bound the three boxes; each value comes from its own
        // preference getter.
        et_info_year.setText(myPreferences.ReadYear());
        et_info_month.setText(myPreferences.ReadMonth());
        et_info_day.setText(myPreferences.ReadDay());
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        btn_info_time_save = (Button) findViewById(R.id.btn_info_time_save);
        et_info_year = (EditText) findViewById(R.id.et_info_year);
        et_info_month = (EditText) findViewById(R.id.et_info_month);
        et_info_day = (EditText) findViewById(R.id.et_info_day);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_time_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.btn_info_time_save:
                // The text is taken as typed, and nothing checks that it is numeric or a real
                // date, so a month of "13" or an empty day is saved as it is.
                year = et_info_year.getText().toString();
                month = et_info_month.getText().toString();
                day = et_info_day.getText().toString();
                MyPreferences myPreferences = new MyPreferences(this);
                // Three separate writes, all made before finish, so one Save updates year, month
                // and day together.
                myPreferences.WriteYear(year);
                myPreferences.WriteMonth(month);
                myPreferences.WriteDay(day);
                finish();
                break;
        }
    }
}
