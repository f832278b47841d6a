/*
 * Drives the cart screen, the cart checkout screen and the buy-now screen under Robolectric,
 * checking what each one shows and what reaches the fake backend. Most tests log in through
 * ShopTest's login(), fill the cart by tapping the cart icon on goods details screens, and then
 * press buttons on real activities. Every start of a new screen is read back with nextStarted and
 * rebuilt by hand, since Robolectric doesn't launch it. The backend's JSON data is read and
 * changed only while holding a lock on backend.data(). Orders are checked by looking up the single
 * order id a test can create.
 */
package com.elsavo.com.elsavo;

import static com.elsavo.com.elsavo.ShopTest.details;
import static com.elsavo.com.elsavo.ShopTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.activaty.GwcActivity;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.ScDetailsActivity;
import com.elsavo.com.elsavo.activaty.ScGwcPayActivity;
import com.elsavo.com.elsavo.activaty.ScPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The cart, cart checkout and buying one goods, with the checkout screen. */
public class CheckoutTest extends AppTestBase {

    /**
     * The prices show the arithmetic: goods 1 costs 128 and goods 2 costs 68, so the cart starts
     * at 128 + 68 = 196. Raising goods 1 to two makes it 196 + 128 = 324, and deleting goods 2
     * leaves 324 − 68 = 256, which is the total passed on to checkout.
     */
    @Test
    public void cartListsRowsAndTotalChangesCountDeletesAndChecksOut() throws Exception {
        login();
        addToCart("1");
        addToCart("2");
        GwcActivity g = Robolectric.buildActivity(GwcActivity.class).setup().get();
        ListView lv = g.findViewById(R.id.lv_gwc);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        String first = texts(row(lv, 0));
        // The row's texts come out joined by newlines, so "－\n1\n＋" is the minus button, count and
        // plus button in that order.
        assertTrue(first, first.contains("玻尿酸精华液") && first.contains("￥128") && first.contains("－\n1\n＋"));
        assertEquals("￥196", total(g));

        // The total is waited for and not asserted at once, because the count change goes through
        // the backend before the screen updates.
        row(lv, 0).findViewById(R.id.tv_gwc_item_jia).performClick();
        waitUntil(() -> "￥324".equals(total(g)));
        assertEquals("2", cartCount("1"));
        assertTrue(texts(row(lv, 0)).contains("－\n2\n＋"));

        row(lv, 1).findViewById(R.id.tv_gwc_item_del).performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals("￥256", total(g));
        assertNull(cartCount("2"));

        g.findViewById(R.id.tv_gwc_js).performClick();
        // The intent carries only the remaining goods' small image name and the total without its
        // currency sign.
        Intent pay = nextStarted(g);
        assertEquals(ScGwcPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("g1_small.png", pay.getStringExtra("goods_small_img"));
        assertEquals("256", pay.getStringExtra("totalPrice"));
    }

    /**
     * The cart is filled before anyone logs in. The first checkout tap therefore goes to the login
     * screen, while the minus tap at count 1 is refused with a toast and leaves the server's count
     * at 1.
     */
    @Test
    public void cartRefusesCountBelowOneAndChecksOutOnlyLoggedInWithGoods() throws Exception {
        addToCart("4");
        GwcActivity g = Robolectric.buildActivity(GwcActivity.class).setup().get();
        ListView lv = g.findViewById(R.id.lv_gwc);
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        row(lv, 0).findViewById(R.id.tv_gwc_item_jian).performClick();
        waitUntil(() -> "数量有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", cartCount("4"));

        g.findViewById(R.id.tv_gwc_js).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(g).getComponent().getClassName());

        // A fresh GwcActivity is built after login, so the list is loaded again for the logged-in
        // user.
        login();
        GwcActivity mine = Robolectric.buildActivity(GwcActivity.class).setup().get();
        ListView rows = mine.findViewById(R.id.lv_gwc);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        row(rows, 0).findViewById(R.id.tv_gwc_item_del).performClick();
        waitUntil(() -> "￥0".equals(total(mine)));
        mine.findViewById(R.id.tv_gwc_js).performClick();
        // With the cart empty, checkout only shows a toast, and nextStarted returns null because
        // no screen was started.
        assertEquals("购物车是空的", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(mine));
    }

    /** ScGwcPayActivity opens, loads the goods images by name, shows name, phone, total and the coupon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkoutShowsImagesContactAddressCouponAndTotal() throws Exception {
        login();
        ScGwcPayActivity p = checkout("g1_small.png,g2_small.png", "196");
        View root = p.getWindow().getDecorView();
        // The coupon and the address arrive from the backend after the screen opens, so the test
        // waits for both before reading the other texts.
        waitUntil(() -> texts(root).contains("满200减40") && texts(root).contains("中山路88号3栋1201"));
        String shown = texts(root);
        for (String s : new String[]{"小美", "13800000000", "196"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        ViewPager vp = p.findViewById(R.id.vp_gwc_xd);
        // Two comma-separated image names give two pages.
        assertEquals(2, vp.getAdapter().getCount());
        ImageView page = (ImageView) vp.getChildAt(0);
        // Polls until page 0 holds a decoded bitmap 200 pixels wide, meaning the image named in
        // the intent has loaded.
        waitUntil(() -> {
            Drawable d = page.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200;
        });
    }

    @Test
    public void cartCheckoutByAlipayLeavesOrderUnpaidAndNeedsTermsTicked() throws Exception {
        // special("0") makes the first user non-special, which brings up the payment choice.
        // Ordering without ticking the terms is refused by toast; after ticking and choosing
        // Alipay, the order is saved with status 0 and pay_type 0. The screen closes, and the
        // goods leaves the cart.
        special("0");
        login();
        addToCart("1");
        GwcActivity g = Robolectric.buildActivity(GwcActivity.class).setup().get();
        waitUntil(() -> "￥128".equals(total(g)));
        g.findViewById(R.id.tv_gwc_js).performClick();
        ScGwcPayActivity p = Robolectric.buildActivity(ScGwcPayActivity.class, nextStarted(g)).setup().get();

        // The terms box is still unticked, so this first tap is only answered by the toast.
        p.findViewById(R.id.tv_sc_gwc_ljxd).performClick();
        assertEquals("请选择是否同意条款", ShadowToast.getTextOfLatestToast());

        p.findViewById(R.id.check_sc_gwc_tk).performClick();
        p.findViewById(R.id.rb_sc_gwc_zfb).performClick();
        p.findViewById(R.id.tv_sc_gwc_ljxd).performClick();
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(p.isFinishing());
        JSONObject order = newOrder();
        assertEquals("0", order.getString("status"));
        assertEquals("1", order.getString("goods_id"));
        assertEquals("0", order.getString("pay_type"));
        assertEquals("128", order.getString("total_price"));
        assertEquals("中山路88号3栋1201", order.getString("address"));
        assertNull(cartCount("1"));
    }

    /**
     * Buy now from goods 2 must order only that goods at 68, even though goods 1 sits in the cart.
     * WeChat gives pay_type 1, and goods 1 keeps count 1 in the cart.
     */
    @Test
    public void buyNowByWeixinBuysOnlyThatGoodsAndLeavesItUnpaid() throws Exception {
        special("0");
        login();
        addToCart("1");
        ScDetailsActivity d = details("2");
        d.findViewById(R.id.btn_sc_details_ljgm).performClick();
        ScPayActivity p = Robolectric.buildActivity(ScPayActivity.class, nextStarted(d)).setup().get();
        assertTrue(texts(p.findViewById(R.id.tv_sc_gwc_xd_zj)).contains("68"));
        assertEquals(1, ((ViewPager) p.findViewById(R.id.vp_gwc_xd)).getAdapter().getCount());

        p.findViewById(R.id.check_sc_gwc_tk).performClick();
        p.findViewById(R.id.rb_sc_gwc_wx).performClick();
        p.findViewById(R.id.tv_sc_gwc_ljxd).performClick();
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = newOrder();
        assertEquals("0", order.getString("status"));
        assertEquals("2", order.getString("goods_id"));
        assertEquals("1", order.getString("goods_count"));
        assertEquals("1", order.getString("pay_type"));
        assertEquals("68", order.getString("total_price"));
        assertEquals("1", cartCount("1"));
    }

    /**
     * special() isn't called, so the seed's first user keeps its own is_special value. Ordering
     * with the terms ticked and no payment choice is saved with pay_type 2 and answered by "下单成功".
     */
    @Test
    public void specialUserOrdersToPayAtStore() throws Exception {
        login();
        addToCart("2");
        ScGwcPayActivity p = checkout("g2_small.png", "68");
        p.findViewById(R.id.check_sc_gwc_tk).performClick();
        p.findViewById(R.id.tv_sc_gwc_ljxd).performClick();
        waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(p.isFinishing());
        JSONObject order = newOrder();
        assertEquals("0", order.getString("status"));
        assertEquals("2", order.getString("pay_type"));
        assertEquals("2", order.getString("goods_id"));
    }

    @Test
    public void orderRefusedByServerSaysWhyAndStays() throws Exception {
        login();
        addToCart("2");
        // Emptying the server's address list makes the backend refuse the order. The screen stays
        // open with the server's message, and no order 100005 is created.
        synchronized (backend.data()) {
            backend.data().getJSONArray("addresses").clear();
        }
        ScGwcPayActivity p = checkout("g2_small.png", "68");
        p.findViewById(R.id.check_sc_gwc_tk).performClick();
        p.findViewById(R.id.tv_sc_gwc_ljxd).performClick();
        waitUntil(() -> "请填写收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        assertNull(newOrder());
    }

    /**
     * Taps the cart icon on the goods details screen and waits until that screen starts some other
     * activity, which is the sign that the add was handled.
     */
    private void addToCart(String goodsId) throws Exception {
        ScDetailsActivity d = details(goodsId);
        d.findViewById(R.id.iv_sc_details_gwc).performClick();
        waitUntil(() -> nextStarted(d) != null);
    }

    /**
     * Builds the cart checkout screen straight from the two extras GwcActivity passes to it. The
     * images argument is a comma-separated list of image names, each becoming one ViewPager page.
     */
    private static ScGwcPayActivity checkout(String images, String total) {
        Intent intent = new Intent().putExtra("goods_small_img", images).putExtra("totalPrice", total);
        return Robolectric.buildActivity(ScGwcPayActivity.class, intent).setup().get();
    }

    /**
     * Inflates row i afresh through the adapter, passing no recycled view. Its texts and buttons
     * then match the adapter's current data, whether or not the ListView has laid out any
     * children.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String total(GwcActivity g) {
        // Trimmed so the comparison with strings such as "￥196" doesn't depend on spacing around
        // the displayed total.
        return texts(g.findViewById(R.id.tv_gwc_zj)).trim();
    }

    /**
     * Writes is_special on the first user of the seed data; later requests read that flag.
     */
    private void special(String isSpecial) {
        synchronized (backend.data()) {
            backend.data().getJSONArray("users").getJSONObject(0).put("is_special", isSpecial);
        }
    }

    /** The goods count of this goods in any cart on the server, or null. */
    private String cartCount(String goodsId) {
        synchronized (backend.data()) {
            for (Object o : backend.data().getJSONArray("carts")) {
                // Only the first matching cart entry is returned. A null result is what the tests
                // use to show that a goods was removed from every cart.
                if (goodsId.equals(((JSONObject) o).getString("goods_id"))) {
                    return ((JSONObject) o).getString("goods_count");
                }
            }
        }
        return null;
    }

    /** The first order placed in this test (the seed's orders end at 100004). */
    private JSONObject newOrder() {
        synchronized (backend.data()) {
            JSONArray orders = backend.data().getJSONArray("orders");
            for (Object o : orders) {
                // A null result means no order was placed, which
                // orderRefusedByServerSaysWhyAndStays asserts.
                if ("100005".equals(((JSONObject) o).getString("order_id"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
