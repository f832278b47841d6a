/*
 * Gives the shared unpaid-order screen a mall order's image from the shop image directory, the
 * goods name, and a block of spec, count, consignee and address, all read from intent extras.
 */
package com.elsavo.com.elsavo.activaty;

import com.elsavo.com.elsavo.http.Urls;

/**
 * 待付款的商城订单
 */
public class ScUnpaidActivity extends UnpaidActivity {

    @Override
    protected String getImageUrl() {
        return Urls.SERVER_SHOP_IMAGE + extra("goods_small_img");
    }

    @Override
    protected String getOrderName() {
        return extra("goods_name");
    }

    @Override
    protected String getOrderInfo() {
        return "规格：" + extra("goods_type") + "\n数量：" + extra("goods_count")
                + "\n收货人：" + extra("name") + "  " + extra("mobile") + "\n收货地址：" + extra("address");
    }
}
