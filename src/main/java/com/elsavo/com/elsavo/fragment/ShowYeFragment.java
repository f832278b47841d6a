/*
 * Home screen that hosts three child fragments in the frag_pagee container and switches between
 * them from a bottom menu, under a top store bar. onCreateView shows the first child, finds the
 * views, wires the three menu buttons and makes the store bar open ChooseStoresActivity. Each
 * button hides all selection markers, lights its own, sets current and calls ReplaceFrag.
 * ReplaceFrag picks the child for that index and calls switchFragment, which hides the shown child
 * and adds or shows the new one. currentFragment tracks the child on screen. onResume copies the
 * store saved in preferences into the top bar text.
 */
package com.elsavo.com.elsavo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;
import com.elsavo.com.elsavo.activaty.ChooseStoresActivity;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import java.util.List;

/**
 * 首页fragment（父fragment管理子fragment）
 */
public class ShowYeFragment extends Fragment {

    private TextView tv_cent_tj;
    private TextView tv_cent_jbxm;
    private TextView tv_cent_xmtc;
    private TextView iv_center_tj;
    private TextView iv_center_jbxm;
    private TextView iv_center_xmtc;
    private View view;
    /**
     * Menu buttons in tab order; index 0, 1 and 2 match the cases in ReplaceFrag.
     */
    private LinearLayout[] bottonMenu;
    private RelativeLayout rl_top;
    /**
     * Static, so the selected index is shared by every instance of this class and outlives any one
     * of them.
     */
    private static int current = 0;
    /**
     * The child now shown, or null before the first switch; switchFragment hides it when another
     * child takes its place.
     */
    private Fragment currentFragment;
    /**
     * The three children are created with this fragment and reused on every switch, so each keeps
     * its state while it is hidden.
     */
    private TuiJianFragment tjfrag = new TuiJianFragment();
    private JiBenFragment jbfrag = new JiBenFragment();
    private TaoCanFragment tcfrag = new TaoCanFragment();
    private Spinner spinner;
    private List<String> data_list;
    private TextView tv_wchang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sy, container, false);

        // Can run before initlayout because switchFragment uses only the fragment manager and not
        // this view. On first creation currentFragment is null, so the first child is simply
        // added; on a rebuilt view the remembered child is hidden and the first child is shown.
        switchFragment(currentFragment, tjfrag);
        currentFragment = tjfrag;
        initlayout();

        bottonMenu = getMenuButtonObject();
        setBottonEvent();

        //对顶部门店栏添加监听
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //启动页面，选择门店
                Intent intent = new Intent(getActivity(), ChooseStoresActivity.class);
                // Once a store is chosen there, returning here runs onResume again, which
                // refreshes the bar text.
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //从偏好设置读取门店并显示
        MyPreferences preferences = new MyPreferences(getActivity());
        String store = preferences.ReadStore();
        // Only a non-null, non-blank store replaces the bar's text; otherwise the text from the
        // layout stays.
        if(store != null){
            try {
                if(store.trim().length() != 0){
                    tv_wchang.setText(store);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 底部导航栏按钮的监听
     */

    private void setBottonEvent() {
        // 1.为底部每个按钮加监听事件
        bottonMenu[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏底部三个标记
                hideTabMarkers();
                // 将第一个按钮置亮
                rl_top.setVisibility(View.GONE);
                // The store bar is hidden on the first tab and shown on the other two, the same
                // rule ReplaceFrag applies.
                iv_center_tj.setVisibility(View.VISIBLE);
                iv_center_tj.setTextColor(getResources().getColor(R.color.colorDeepRed));
                // 切换至第一个Fragment
                current = 0;
                ReplaceFrag(current);
            }
        });
        // 2.为底部每个按钮加监听事件
        bottonMenu[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏底部三个标记
                hideTabMarkers();
                // 将第二个按钮置亮
                rl_top.setVisibility(View.VISIBLE);
                iv_center_jbxm.setVisibility(View.VISIBLE);
                iv_center_jbxm.setTextColor(getResources().getColor(R.color.colorDeepRed));
                // 切换至第二个Fragment
                current = 1;
                ReplaceFrag(current);
            }
        });
        // 3.为底部每个按钮加监听事件
        bottonMenu[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏底部三个标记
                hideTabMarkers();
                // 将第三个按钮置亮
                rl_top.setVisibility(View.VISIBLE);
                iv_center_xmtc.setVisibility(View.VISIBLE);
                iv_center_xmtc.setTextColor(getResources().getColor(R.color.colorDeepRed));
                // 切换至第三个Fragment
                current = 2;
                ReplaceFrag(current);
            }
        });
    }

    /**
     * 按position选择加载不同的Fragment
     */
    private void ReplaceFrag(int current) {
        // 每次选中之前的Fragment置空,保证每次都只有一个allFragment
        Fragment allFragment = null;
        // Each case repeats the marker and store bar settings from the click handlers, then picks
        // the matching child. An index outside 0 to 2 leaves allFragment null, so switchFragment
        // does nothing and currentFragment becomes null.
        switch (current) {
            case 0:
                rl_top.setVisibility(View.GONE);
                iv_center_tj.setVisibility(View.VISIBLE);
                iv_center_tj.setTextColor(getResources().getColor(R.color.colorDeepRed));
                if (tjfrag == null) {
                    tjfrag = new TuiJianFragment();
                }
                allFragment = tjfrag;
                break;
            case 1:
                rl_top.setVisibility(View.VISIBLE);
                iv_center_jbxm.setVisibility(View.VISIBLE);
                iv_center_jbxm.setTextColor(getResources().getColor(R.color.colorDeepRed));
                if (tjfrag == null) {
                    jbfrag = new JiBenFragment();
                }
                allFragment = jbfrag;
                break;
            case 2:
                rl_top.setVisibility(View.VISIBLE);
                iv_center_xmtc.setVisibility(View.VISIBLE);
                iv_center_xmtc.setTextColor(getResources().getColor(R.color.colorDeepRed));
                if (tjfrag == null) {
                    tcfrag = new TaoCanFragment();
                }
                allFragment = tcfrag;
                break;
            default:
                break;
        }
        switchFragment(currentFragment, allFragment);
        currentFragment = allFragment;
    }
    /**
     * Children are hidden, never removed, so their views and loaded data survive tab switches. For
     * example, going from tab 0 to tab 1 the first time hides tjfrag and adds jbfrag; going back
     * hides jbfrag and shows tjfrag, which is already added.
     */
    public void switchFragment(Fragment currFragment, Fragment newFragment) {
        if (newFragment != null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // isAdded separates a child's first visit, which needs add, from a return, which only
            // needs show.
            if (!newFragment.isAdded()) {
                if (currFragment == null) {
                    ft.add(R.id.frag_pagee, newFragment).commit();
                } else {
                    ft.hide(currFragment).add(R.id.frag_pagee, newFragment).commit();
                }
            } else {
                if (currFragment == null) {
                    ft.show(newFragment).commit();
                } else {
                    ft.hide(currFragment).show(newFragment).commit();
                }
            }
        }
    }

    private void initlayout() {
        tv_wchang = (TextView) view.findViewById(R.id.tv_wchang);
        tv_cent_tj = (TextView) view.findViewById(R.id.tv_cent_tj);
        tv_cent_jbxm = (TextView) view.findViewById(R.id.tv_cent_jbxm);
        tv_cent_xmtc = (TextView) view.findViewById(R.id.tv_cent_xmtc);
        iv_center_tj = (TextView) view.findViewById(R.id.iv_center_tj);
        iv_center_jbxm = (TextView) view.findViewById(R.id.iv_center_jbxm);
        iv_center_xmtc = (TextView) view.findViewById(R.id.iv_center_xmtc);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        // Starts hidden to match the first tab, which onCreateView shows by default.
        rl_top.setVisibility(View.GONE);
    }

    /**
     * 隐藏底部三个选中标记
     */
    private void hideTabMarkers() {
        iv_center_tj.setVisibility(View.GONE);
        iv_center_jbxm.setVisibility(View.GONE);
        iv_center_xmtc.setVisibility(View.GONE);
    }
    /**
     * 获得底部导航栏三个按钮对象
     */
    private LinearLayout[] getMenuButtonObject() {

        // The array order fixes each button's index, and the click handlers rely on it when they
        // pass 0, 1 or 2 to ReplaceFrag.
        return new LinearLayout[]{
                (LinearLayout) view.findViewById(R.id.ll_tj),
                (LinearLayout) view.findViewById(R.id.ll_jbxm),
                (LinearLayout) view.findViewById(R.id.ll_xmtc)};
    }
}
