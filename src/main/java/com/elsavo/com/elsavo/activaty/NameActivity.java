/*
 * Edits the nickname on its own screen. The field is prefilled from MyPreferences, and save writes
 * the text back with WriteUserName and closes, without any server call. MyUpdateInfoActivity then
 * reads the new value from preferences when it resumes.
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

/**
 * 昵称
 */
public class NameActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private Button btn_info_name_save;
    private EditText et_info_name;
    private Intent intent;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_name);
        initView();
        MyPreferences myPreferences = new MyPreferences(this);
        // Prefilling means the user edits the current nickname rather than starting from blank.
        et_info_name.setText(myPreferences.ReadUserName());
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        btn_info_name_save = (Button) findViewById(R.id.btn_info_name_save);
        et_info_name = (EditText) findViewById(R.id.et_info_name);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_name_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                // Back closes the screen without writing, discarding any edit.
                finish();
                break;
            case R.id.btn_info_name_save:
                // The text is stored as typed, so an empty nickname is saved too, and updateInfo
                // then refuses to save with a toast.
                name = et_info_name.getText().toString();
                MyPreferences myPreferences = new MyPreferences(this);
                myPreferences.WriteUserName(name);
                finish();
                break;
        }
    }
}
