/*
 * Unpaid activity orders reuse UnpaidActivity, with the small_img extra resolved against the
 * activity image server.
 */
package com.elsavo.com.elsavo.activaty;

import com.elsavo.com.elsavo.http.Urls;

/**
 * 待付款的活动订单
 */
public class HdUnpaidActivity extends UnpaidActivity {

    @Override
    protected String getImageUrl() {
        return Urls.SERVER_ACTIVE_IMAGE + extra("small_img");
    }
}
