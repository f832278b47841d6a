/*
 * Lets the user edit a stored phone number. onCreate fills the edit box from MyPreferences. The
 * save button writes the box's text back through MyPreferences and closes the screen, while the
 * back icon closes it without saving.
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

public class PhoneActivity extends BaseActivaty implements View.OnClickListener {
    private ImageView iv_gr_us_back;
    private Button btn_info_phone_save;
    private EditText et_info_phone;
    private String phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone);
        //初始化控件
        initView();
        //获取已保存的数据
        MyPreferences myPreferences = new MyPreferences(this);
        // The box is prefilled before the click listeners are attached, so its text is in place
        // before the save button can act.
        et_info_phone.setText(myPreferences.ReadPhone_Number());

        //初始化点击事件
        initClickListener();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        btn_info_phone_save = (Button) findViewById(R.id.btn_info_phone_save);
        et_info_phone = (EditText) findViewById(R.id.et_info_name);
    }

    private void initClickListener() {
        iv_gr_us_back.setOnClickListener(this);
        btn_info_phone_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both views and dispatches on the clicked view's id; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_gr_us_back://finsh当前界面
                finish();

                break;
            case R.id.btn_info_phone_save://保存输入的手机号并关闭界面
                // The text is stored exactly as typed, with no trimming or format check, and it
                // replaces the previously saved value.
                phone_number = et_info_phone.getText().toString();
                MyPreferences myPreferences = new MyPreferences(this);
                //保存手机号
                myPreferences.WritePhone_Number(phone_number);
                finish();
                break;
        }
    }
}
