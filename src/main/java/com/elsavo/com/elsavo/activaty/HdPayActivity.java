/*
 * Reuses SyPayActivity's order confirmation for activities. The instance initializer switches the
 * id parameter name, order endpoint and image server before onCreate runs. getIntents maps the
 * differently named extras from the activity booking screen into the inherited fields.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;

import com.elsavo.com.elsavo.http.Urls;

/**
 * 活动订单确认：与项目相同，按活动下单；预约活动界面传来的参数名不同
 */
public class HdPayActivity extends SyPayActivity {
    {
        idKey = "active_id";
        orderUrl = Urls.SETACTORDER;
        imageUrl = Urls.SERVER_ACTIVE_IMAGE;
    }

    @Override
    protected void getIntents() {
        Intent i = getIntent();
        tv_cyrs = i.getStringExtra("num");
        item_id = i.getStringExtra("id");
        tv_total_pic = i.getStringExtra("total_price");
        img = i.getStringExtra("img");
        price = i.getStringExtra("price");
        //活动只有一个价格
        save_price = price;
        name = i.getStringExtra("name");
        tv_store = i.getStringExtra("stores");
        products_id = i.getStringExtra("products_id");
        calendarCenter = i.getStringExtra("calendarCenter");
    }
}
