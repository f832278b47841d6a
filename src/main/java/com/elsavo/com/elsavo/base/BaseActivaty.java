/*
 * Base activity that gives subclasses one non-cancelable progress dialog, built on first
 * showProgressDialog and reused after that; removeProgressDialog hides it only while it is
 * showing.
 */
package com.elsavo.com.elsavo.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/*
 *所有界面的基类
 */
public class BaseActivaty extends FragmentActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void removeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing is not left on a window that
        // is going away.
        removeProgressDialog();
        super.onDestroy();
    }
}
