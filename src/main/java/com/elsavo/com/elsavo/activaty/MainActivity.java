/*
 * Hosts the app's four bottom tabs and swaps their fragments in one container. onCreate picks the
 * first page from the "page" intent extra, binds the tab views, wires their clicks and registers
 * the activity with ActivityCollector. A tab click resets all four icons, highlights one, records
 * its index and calls ReplaceFrag. ReplaceFrag creates that tab's fragment on first use and passes
 * it to switchFragment together with currentFragment. Fragments are added once and afterwards only
 * hidden or shown, so each keeps its view state between switches. The fourth tab opens only when a
 * stored user id exists.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.base.BaseActivaty;
import com.elsavo.com.elsavo.fragment.GeRenFragment;
import com.elsavo.com.elsavo.fragment.HuoDongFragment;
import com.elsavo.com.elsavo.fragment.ShangChengFragment;
import com.elsavo.com.elsavo.fragment.ShowYeFragment;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.utils.ActivityCollector;
import com.elsavo.com.elsavo.utils.BackUtil;

/**
 * 主界面
 */
public class MainActivity extends BaseActivaty {

    /**
     * Value of the "page" intent extra: null or blank opens the home tab, and "4" opens the
     * personal tab.
     */
    private String page = null;

    // 底部菜单4个Linearlayout
    private LinearLayout lv_bottonMenu0;

    private LinearLayout lv_bottonMenu1;

    private LinearLayout lv_bottonMenu2;

    private LinearLayout lv_bottonMenu3;

    // 底部菜单4个ImageView
    private ImageView mMyBottemSyImg;

    private ImageView mMyBottemHdImg;

    private ImageView mMyBottemScImg;

    private ImageView mMyBottemGrImg;

    /**
     * Index of the selected tab, 0 to 3 in the order of the bottom menus. Because it is static,
     * all instances share it, and it keeps its last value after this activity is destroyed.
     */
    private static int current = 0;

    /**
     * Each tab fragment is created on first use and then reused, so switching back finds it
     * already added.
     */
    private ShowYeFragment syfrag;

    private HuoDongFragment hdfrag;

    private ShangChengFragment scfrag;

    private GeRenFragment grfrag;

    /**
     * Fragment now visible in the container; switchFragment hides it before showing the next one.
     * It is null until the first fragment is shown.
     */
    private Fragment currentFragment;

    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的fragment：重建时和首次一样只添加当前页，各页不会叠在一起
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // A failure while reading the extra leaves page null, so the home tab opens.
        try {
            page = getIntent().getStringExtra("page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page == null || page.trim().length() == 0) {
            if (syfrag == null) {
                syfrag = new ShowYeFragment();
            }
            switchFragment(currentFragment, syfrag);
            currentFragment = syfrag;
        } else {
            // Only "4" is recognised here; any other non-blank value shows no fragment until a tab
            // is tapped.
            if (page.equals("4")) {
                if (grfrag == null) {
                    grfrag = new GeRenFragment();
                }
                switchFragment(currentFragment, grfrag);
                currentFragment = grfrag;
            }
        }

        // 初始化控件
        initView();
        // 初始化底部菜单点击事件
        setBottonEvent();
        // 添加当前Activity到List集合中
        ActivityCollector.addActivity(this);
    }

    /**
     * Each click first resets all icons and then sets the selected one, so exactly one tab looks
     * selected afterwards.
     */
    private void setBottonEvent() {
        lv_bottonMenu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabBtn();// 重置所有按钮图片
                mMyBottemSyImg.setImageResource(R.mipmap.hp_select_f);
                current = 0;
                ReplaceFrag(current);// 显示指定的Fragment
            }
        });
        lv_bottonMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabBtn();
                mMyBottemHdImg.setImageResource(R.mipmap.hp_event_select_f);
                current = 1;
                ReplaceFrag(current);
            }
        });
        lv_bottonMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabBtn();
                mMyBottemScImg.setImageResource(R.mipmap.hp_shop_select_f);
                current = 2;
                ReplaceFrag(current);
            }
        });
        lv_bottonMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal tab needs a login. Without a stored user id the login screen opens,
                // and the icons, current and the visible fragment stay as they were.
                if (isLogin()) {
                    resetTabBtn();
                    mMyBottemGrImg.setImageResource(R.mipmap.hp_person_select_f);
                    current = 3;
                    ReplaceFrag(current);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Maps a tab index to its fragment, creating it on first use, and sets that tab's selected
     * icon. An index outside 0 to 3 leaves f null, which switchFragment ignores.
     */
    private void ReplaceFrag(int current) {

        Fragment f = null;
        switch (current) {
            case 0:
                mMyBottemSyImg.setImageResource(R.mipmap.hp_select_f);
                if (syfrag == null) {
                    syfrag = new ShowYeFragment();
                }
                f = syfrag;
                break;
            case 1:
                mMyBottemHdImg.setImageResource(R.mipmap.hp_event_select_f);
                if (hdfrag == null) {
                    hdfrag = new HuoDongFragment();
                }
                f = hdfrag;
                break;
            case 2:
                mMyBottemScImg.setImageResource(R.mipmap.hp_shop_select_f);
                if (scfrag == null) {
                    scfrag = new ShangChengFragment();
                }
                f = scfrag;
                break;
            case 3:
                mMyBottemGrImg.setImageResource(R.mipmap.hp_person_select_f);
                if (grfrag == null) {
                    grfrag = new GeRenFragment();
                }
                f = grfrag;
                break;
        }
        // The old currentFragment must be passed before it is overwritten, or it would not be
        // hidden.
        switchFragment(currentFragment, f);
        currentFragment = f;
    }

    /**
     * 切换fragment
     * */
    public void switchFragment(Fragment from, Fragment to) {
        // Everything happens in one transaction. A fragment not yet added is added to frag_page,
        // an added one is only shown, and a non-null from is hidden in the same commit. Example:
        // home is visible and tab 1 is tapped for the first time, so home is hidden and the events
        // fragment is added. Tapping tab 0 later hides the events fragment and shows home again
        // without recreating it.
        if (to != null) {

            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                if (from == null) {
                    transaction.add(R.id.frag_page, to).commit();
                } else {
                    transaction.hide(from).add(R.id.frag_page, to).commit();
                }
            } else {
                // 隐藏当前的fragment，显示下一个
                if (from == null) {
                    transaction.show(to).commit();
                } else {
                    transaction.hide(from).show(to).commit();
                }
            }
        }
    }

    /**
     * 重置底部菜单按钮图片
     */
    protected void resetTabBtn() {
        // Sets all four icons to their unselected images; each caller then sets the one selected
        // image.
        Resources re = this.getResources();
        mMyBottemSyImg.setImageDrawable(re.getDrawable(R.mipmap.hp_noselect_f));
        mMyBottemHdImg.setImageDrawable(re.getDrawable(R.mipmap.hp_event_noselect_f));
        mMyBottemScImg.setImageDrawable(re.getDrawable(R.mipmap.hp_shop_noselect_f));
        mMyBottemGrImg.setImageDrawable(re.getDrawable(R.mipmap.hp_person_noselect_f));
    }

    /**
     * 初始化控件
     * */
    private void initView() {
        lv_bottonMenu0 = (LinearLayout) findViewById(R.id.MyBottemMainBtn);
        lv_bottonMenu1 = (LinearLayout) findViewById(R.id.MyBottemFoundBtn);
        lv_bottonMenu2 = (LinearLayout) findViewById(R.id.MyBottemRankingBtn);
        lv_bottonMenu3 = (LinearLayout) findViewById(R.id.MyBottemMyBtn);
        mMyBottemSyImg = (ImageView) findViewById(R.id.MyBottemMainImg);
        mMyBottemHdImg = (ImageView) findViewById(R.id.MyBottemFoundImg);
        mMyBottemScImg = (ImageView) findViewById(R.id.MyBottemRankingImg);
        mMyBottemGrImg = (ImageView) findViewById(R.id.MyBottemMyImg);
    }

    /**
     * 判断用户是否登录状态
     */
    private Boolean isLogin() {
        // Logged in means the stored user id is non-empty; an empty string returns false.
        MyPreferences spref = new MyPreferences(this);
        String userid = spref.ReadUserIDDDD();
        if (userid.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, the stored store choice is reset to a fixed label.
        MyPreferences spref = new MyPreferences(this);
        spref.WriteStore("全部门店");
    }

    /**
     * 监听返回事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are handed to BackUtil.back(). The base class's onKeyDown is not called,
        // and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackUtil.back();
        }
        return false;
    }
}
