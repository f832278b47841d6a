/*
 * Hosts three child fragments behind a three-tab header and shows one at a time in the fragg_pagee
 * container. onCreateView shows tjhdfrag first, then binds the marker views and wires the tabs. A
 * tap hides all markers, reveals and reddens the chosen one, records the index in current and
 * calls ReplaceFrag. ReplaceFrag picks the fragment, and switchFragment hides the previous one
 * while adding or showing the next; currentFragment tracks which one is visible.
 */
package com.elsavo.com.elsavo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;

public class HuoDongFragment extends Fragment{
    private TextView tv_hd_cent_tj,tv_hd_cent_jbxm,tv_hd_cent_xmtc,iv_hd_center_tj,iv_hd_center_jbxm,iv_hd_center_xmtc;
    private View view;
    private LinearLayout[] bottonMenu;

    /**
     * Static, so the selected index is shared by every instance and outlives the view;
     * onCreateView still opens on tjhdfrag regardless of it.
     */
    private static int current=0;
    /**
     * Created once with the fragment and reused, so switching back shows the existing instance
     * with its state instead of a new one.
     */
    private TuiJianHDFragment tjhdfrag = new TuiJianHDFragment();
    private PaiDuFragment pdfrag = new PaiDuFragment();
    private QingDuanShiFragment qdsfrag = new QingDuanShiFragment();
    /**
     * This is the fragment now shown, and it is null only before the first switch in onCreateView.
     */
    private Fragment currentFragment;
    private TextView tv_wchang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hd, container,false);
        // With currentFragment still null, this adds tjhdfrag without hiding anything; the field
        // is updated only after the call.
        switchFragment(currentFragment,tjhdfrag);
        currentFragment=tjhdfrag;
        // initlayout must precede setBottonEvent, whose listeners use the marker fields it fills.
        initlayout();
        bottonMenu=getMenuButtonObject();
        setBottonEvent();
        return view;
    }
    private void setBottonEvent() {
        bottonMenu[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every marker first so only the tapped tab's marker remains visible.
                hideTabMarkers();
                iv_hd_center_tj.setVisibility(View.VISIBLE);
                iv_hd_center_tj.setTextColor(getResources().getColor(R.color.colorDeepRed));
                current = 0;
                ReplaceFrag(current);
            }
        });
        bottonMenu[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTabMarkers();
                iv_hd_center_jbxm.setVisibility(View.VISIBLE);
                iv_hd_center_jbxm.setTextColor(getResources().getColor(R.color.colorDeepRed));
                current = 1;
                ReplaceFrag(current);
            }
        });
        bottonMenu[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTabMarkers();
                iv_hd_center_xmtc.setVisibility(View.VISIBLE);
                iv_hd_center_xmtc.setTextColor(getResources().getColor(R.color.colorDeepRed));
                current = 2;
                ReplaceFrag(current);
            }
        });
    }

    /**
     * Maps 0, 1 and 2 to tjhdfrag, pdfrag and qdsfrag. Any other index leaves fragment null, so
     * switchFragment does nothing, yet currentFragment is still set to null.
     */
    private void ReplaceFrag(int current) {
        Fragment fragment=null;
        switch (current) {
            case 0:
                iv_hd_center_tj.setVisibility(View.VISIBLE);
                iv_hd_center_tj.setTextColor(getResources().getColor(R.color.colorDeepRed));
                //跳转时，判断fragment是否创建
                if (tjhdfrag == null) {
                    tjhdfrag = new TuiJianHDFragment();
                }
                fragment = tjhdfrag;
                break;
            case 1:
                iv_hd_center_jbxm.setVisibility(View.VISIBLE);
                iv_hd_center_jbxm.setTextColor(getResources().getColor(R.color.colorDeepRed));
                //跳转时，判断fragment是否创建
                if (tjhdfrag == null) {
                    pdfrag = new PaiDuFragment();
                }
                fragment = pdfrag;
                break;
            case 2:
                iv_hd_center_xmtc.setVisibility(View.VISIBLE);
                iv_hd_center_xmtc.setTextColor(getResources().getColor(R.color.colorDeepRed));
                //跳转时，判断fragment是否创建
                if (tjhdfrag == null) {
                    qdsfrag = new QingDuanShiFragment();
                }
                fragment = qdsfrag;
                break;
            default:
                break;
        }
        // switchFragment must see the old currentFragment to hide it, so the field is updated only
        // afterwards.
        switchFragment(currentFragment, fragment);
        currentFragment=fragment;
    }

    /**
     * Does nothing when to is null. Otherwise, in one transaction, it hides from when given, then
     * adds to on first use or shows it if it is already added. Example: with tjhdfrag visible, the
     * first tap on tab 1 gives hide(tjhdfrag).add(pdfrag), and a later tap on tab 0 gives
     * hide(pdfrag).show(tjhdfrag).
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (to == null) {
        } else {

            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if (!to.isAdded()) {
                if (from == null) {
                    transaction.add(R.id.fragg_pagee, to).commit();
                } else {//from != null
                    transaction.hide(from).add(R.id.fragg_pagee,
                            to).commit();
                }
            } else {
                if (from == null) {
                    transaction.show(to).commit();
                } else {
                    transaction.hide(from).show(to).commit();
                }
            }
        }
    }

    private void initlayout(){
        tv_hd_cent_tj=(TextView) view.findViewById(R.id.tv_hd_cent_tj);
        tv_hd_cent_jbxm=(TextView) view.findViewById(R.id.tv_hd_cent_jbxm);
        tv_hd_cent_xmtc=(TextView) view.findViewById(R.id.tv_hd_cent_xmtc);

        iv_hd_center_tj=(TextView) view.findViewById(R.id.iv_hd_center_tj);
        iv_hd_center_jbxm=(TextView) view.findViewById(R.id.iv_hd_center_jbxm);
        iv_hd_center_xmtc=(TextView) view.findViewById(R.id.iv_hd_center_xmtc);
    }
    /**
     * Only visibility is reset; the red text colour set on selection is left as is.
     */
    private void hideTabMarkers() {
        iv_hd_center_tj.setVisibility(View.GONE);
        iv_hd_center_jbxm.setVisibility(View.GONE);
        iv_hd_center_xmtc.setVisibility(View.GONE);
    }
    private LinearLayout[] getMenuButtonObject() {
        // The array has four slots, but only indices 0 to 2 are filled and wired; slot 3 stays
        // null.
        LinearLayout[] lv_bottonMenu = new LinearLayout[4];
        lv_bottonMenu[0] = (LinearLayout) view.findViewById(R.id.ll_hd_tj);
        lv_bottonMenu[1] = (LinearLayout) view.findViewById(R.id.ll_hd_pd);
        lv_bottonMenu[2] = (LinearLayout) view.findViewById(R.id.ll_hd_qds);
        return lv_bottonMenu;
    }
}
