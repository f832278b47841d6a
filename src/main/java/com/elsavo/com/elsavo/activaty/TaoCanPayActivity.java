/*
 * Runs the project checkout, with the initializer, run before onCreate, swapping the id key and
 * the order endpoint.
 */
package com.elsavo.com.elsavo.activaty;

import com.elsavo.com.elsavo.http.Urls;

/**
 * 套餐订单确认：与项目相同，按套餐下单
 */
public class TaoCanPayActivity extends SyPayActivity {
    {
        idKey = "package_id";
        orderUrl = Urls.SETPACKAGEORDER;
    }
}
