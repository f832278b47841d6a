/*
 * Fills the shared unpaid-order screen for project orders: the image comes from the project
 * directory and the order id from the products_id extra.
 */
package com.elsavo.com.elsavo.activaty;

import com.elsavo.com.elsavo.http.Urls;

/**
 * 待付款的项目订单（订单列表把订单号放在 products_id 里传来）
 */
public class SyUnpaidActivity extends UnpaidActivity {

    @Override
    protected String getImageUrl() {
        return Urls.SERVER_PROJECT_IMAGE + extra("small_img");
    }

    @Override
    protected String getOrderId() {
        return extra("products_id");
    }
}
