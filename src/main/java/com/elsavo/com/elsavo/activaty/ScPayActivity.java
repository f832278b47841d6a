/*
 * Buys only the product named by the launching intent: it rewrites the image and price extras
 * under goods_small_img and totalPrice before the inherited checkout starts, and adds that product
 * to the order with count 1.
 */
package com.elsavo.com.elsavo.activaty;

import android.content.Intent;
import android.os.Bundle;

import okhttp3.FormBody;

/*
 *立即购买：只买商品详情页带来的这一件商品，其余（联系人、地址、优惠券、支付方式、下单）同购物车结算
 */
public class ScPayActivity extends ScGwcPayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("goods_small_img", intent.getStringExtra("goods_img"));
        // Integer division drops the remainder, so "12345" becomes "123".
        intent.putExtra("totalPrice", Integer.parseInt(intent.getStringExtra("goods_price")) / 100 + "");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addGoods(FormBody.Builder builder) {
        builder.add("goods_id", getIntent().getStringExtra("goods_id"))
                .add("goods_count", "1");
    }
}
