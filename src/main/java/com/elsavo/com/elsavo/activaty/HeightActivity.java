/*
 * Lets the user view and edit a stored height: the edit box is filled from MyPreferences when the
 * screen opens, and the save button writes the text back and closes the screen.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.preferences.MyPreferences;

public class HeightActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_info_height_save;
    private EditText et_info_height;
    private Intent intent;
    private String height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_height);
        initView();

        MyPreferences myPreferences = new MyPreferences(this);
        // Prefilling the box with the stored value means saving without edits keeps that value.
        et_info_height.setText(myPreferences.ReadHeight());
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView)findViewById(R.id.iv_gr_us_back);
        btn_info_height_save = (Button)findViewById(R.id.btn_info_height_save);
        et_info_height = (EditText)findViewById(R.id.et_info_height);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_height_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;

            case R.id.btn_info_height_save:
                // The text is passed to WriteHeight as typed, with no trim or number check, so an
                // empty box passes an empty string.
                height = et_info_height.getText().toString();
                MyPreferences myPreferences = new MyPreferences(this);
                myPreferences.WriteHeight(height);
                // Closing right after the write returns to the previous screen.
                finish();
                break;
        }
    }
}
