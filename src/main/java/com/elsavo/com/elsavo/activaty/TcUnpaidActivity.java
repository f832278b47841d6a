/*
 * Fills the shared unpaid-order screen for package orders, taking the image name from the
 * project_one extra.
 */
package com.elsavo.com.elsavo.activaty;

import com.elsavo.com.elsavo.http.Urls;

/**
 * 待付款的套餐订单
 */
public class TcUnpaidActivity extends UnpaidActivity {

    @Override
    protected String getImageUrl() {
        return Urls.SERVER_PROJECT_IMAGE + extra("project_one");
    }
}
