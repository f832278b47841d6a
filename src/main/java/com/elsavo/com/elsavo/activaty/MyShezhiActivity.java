/*
 * Settings screen that shows the cache size with a tap-to-clear row and a logout button. Clearing
 * goes through CacheUtil with a callback that toasts the result and reads the size again. Logout
 * blanks every saved user preference, clears CookiesManager, and returns to MainActivity with
 * CLEAR_TOP before finishing this screen.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.http.CookiesManager;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.CacheUtil;

/**
 * 设置：清除缓存、退出登录
 */
public class MyShezhiActivity extends BaseActivaty implements View.OnClickListener {

    private ImageView iv_gr_us_back;
    private LinearLayout ll_shezhi_cache;
    private TextView tv_shezhi_cache;
    private Button btn_shezhi_logout;
    /**
     * Used only by the logout branch.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shezhi);
        initView();
        showCacheSize();
    }

    private void initView() {
        iv_gr_us_back = (ImageView) findViewById(R.id.iv_gr_us_back);
        ll_shezhi_cache = (LinearLayout) findViewById(R.id.ll_shezhi_cache);
        tv_shezhi_cache = (TextView) findViewById(R.id.tv_shezhi_cache);
        btn_shezhi_logout = (Button) findViewById(R.id.btn_shezhi_logout);

        iv_gr_us_back.setOnClickListener(this);
        ll_shezhi_cache.setOnClickListener(this);
        btn_shezhi_logout.setOnClickListener(this);
    }

    /**
     * 显示缓存大小
     */
    private void showCacheSize() {
        try {
            // Any exception while measuring is printed, and the label keeps its previous text.
            tv_shezhi_cache.setText(CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gr_us_back:
                finish();
                break;
            case R.id.ll_shezhi_cache://清除缓存
                CacheUtil.clearAllCache(this, new CacheUtil.ShowClearResultListener() {
                    @Override
                    public void Clear(boolean isClearSuccess) {
                        if (isClearSuccess) {
                            Toast.makeText(MyShezhiActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyShezhiActivity.this, "清除失败", Toast.LENGTH_SHORT).show();
                        }
                        // The size is read again after success or failure, so the label matches
                        // what is left on disk.
                        showCacheSize();
                    }
                });
                break;
            case R.id.btn_shezhi_logout://退出登录
                MyPreferences myPreferences = new MyPreferences(this);
                //清除登录时保存的用户信息
                myPreferences.WriteUserIDDDD("");
                myPreferences.WritePhone_Number("");
                myPreferences.WriteSpecial("");
                myPreferences.WriteUserImg("");
                myPreferences.WriteUserName("");
                myPreferences.WriteSign("");
                myPreferences.WriteSexId("");
                myPreferences.WriteYear("");
                myPreferences.WriteMonth("");
                myPreferences.WriteDay("");
                myPreferences.WriteHeight("");
                myPreferences.WriteWeight("");
                //清除会话cookie
                CookiesManager.clear();
                Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
                intent = new Intent(this, MainActivity.class);
                // If MainActivity is already in the back stack, the activities above it are
                // finished; finish() also removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
