/*
 * Exercises the shop tab's goods grid and the goods details screen against the seeded backend,
 * including reviews, the service dial, add to cart and buy now. details opens the details screen
 * directly with a goods_id extra and waits until the goods name has loaded. login signs the seed
 * user in through the login screen, which the buy-now test needs between its two clicks. Tests
 * that change or read backend data hold the lock on backend.data() while doing so.
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.activaty.GwcActivity;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.PingJiaActivity;
import com.elsavo.com.elsavo.activaty.ScDetailsActivity;
import com.elsavo.com.elsavo.activaty.ScPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The shop tab, goods details, adding to the cart and 立即购买. */
public class ShopTest extends AppTestBase {

    @Test
    public void shopTabShowsGoodsGridAndOpensDetailsOfTappedGoods() throws Exception {
        // The shop tab is opened without logging in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MyBottemRankingBtn).performClick();
        // The grid and its adapter appear only after the tab's data loads, so the test polls until
        // the adapter holds the four seeded goods.
        waitUntil(() -> {
            GridView g = main.findViewById(R.id.gv_sc);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 4;
        });
        GridView grid = main.findViewById(R.id.gv_sc);
        String cell = texts(grid.getAdapter().getView(1, null, grid));
        assertTrue(cell, cell.contains("补水面膜") && cell.contains("￥68"));

        // Clicking the cell at position 1 must open details with goods_id "2".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent details = nextStarted(main);
        assertEquals(ScDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("goods_id"));
    }

    @Test
    public void detailsShowGoodsAndReviewsOpenItsCommentsAndServiceDials() throws Exception {
        ScDetailsActivity d = details("1");
        String shown = texts(d.getWindow().getDecorView());
        // The details for goods 1 must show its name, both prices, its description and its review
        // count.
        for (String s : new String[]{"玻尿酸精华液", "￥128", "￥168", "高浓度玻尿酸，深层保湿", "评价共1条"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }

        d.findViewById(R.id.ll_sc_pj_details).performClick();
        Intent reviews = nextStarted(d);
        assertEquals(PingJiaActivity.class.getName(), reviews.getComponent().getClassName());
        // Reviews of the goods are opened with comment_type "3", and the list is polled until its
        // single seeded review arrives.
        assertEquals("3", reviews.getStringExtra("comment_type"));
        PingJiaActivity pj = Robolectric.buildActivity(PingJiaActivity.class, reviews).setup().get();
        ListView lv = pj.findViewById(R.id.lv_sypj);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("精华很好吸收，会回购"));

        // The service icon starts a dial intent to a fixed number rather than calling it.
        d.findViewById(R.id.iv_sc_details_kf).performClick();
        Intent dial = nextStarted(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02700000000", dial.getDataString());
    }

    @Test
    public void addToCartSaysServerMessageOpensCartAndCartButtonOpensIt() throws Exception {
        ScDetailsActivity d = details("3");
        // Adding goods 3 shows the server's message, opens the cart and leaves one cart row in the
        // backend with a count of "1".
        d.findViewById(R.id.iv_sc_details_gwc).performClick();
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent cart = nextStarted(d);
        assertEquals(GwcActivity.class.getName(), cart.getComponent().getClassName());
        synchronized (backend.data()) {
            JSONObject row = backend.data().getJSONArray("carts").getJSONObject(0);
            assertEquals("3", row.getString("goods_id"));
            assertEquals("1", row.getString("goods_count"));
        }
        GwcActivity g = Robolectric.buildActivity(GwcActivity.class, cart).setup().get();
        ListView lv = g.findViewById(R.id.lv_gwc);
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("护发精油"));

        // The separate cart button only opens the cart, without adding anything.
        d.findViewById(R.id.btn_sc_details_gwc).performClick();
        assertEquals(GwcActivity.class.getName(), nextStarted(d).getComponent().getClassName());
    }

    @Test
    public void buyNowOpensLoginUntilLoggedInThenCheckoutOfThisGoods() throws Exception {
        ScDetailsActivity d = details("2");
        // Before login, buy now opens the login screen. After login() the same button opens
        // checkout for this goods.
        d.findViewById(R.id.btn_sc_details_ljgm).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());

        login();
        d.findViewById(R.id.btn_sc_details_ljgm).performClick();
        Intent buy = nextStarted(d);
        assertEquals(ScPayActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2", buy.getStringExtra("goods_id"));
        // The ￥68 shown on the grid for goods 2 is passed to checkout as "6800".
        assertEquals("6800", buy.getStringExtra("goods_price"));
        assertEquals("g2.png", buy.getStringExtra("goods_img"));
    }

    /** Goods without an average (reviews exist) or a count: the fallback, and no reviews to open. */
    @Test
    public void goodsWithoutAverageOrCountShowTheFallback() throws Exception {
        synchronized (backend.data()) {
            // The first seeded goods loses its average rating and the second loses its review
            // count. The first must then show the fallback satisfaction line, and the second must
            // show the no-reviews toast and start nothing.
            backend.data().getJSONArray("goods").getJSONObject(0).remove("avg");
            backend.data().getJSONArray("goods").getJSONObject(1).remove("count");
        }
        assertEquals("用户点评100%满意度\n", texts(details("1").findViewById(R.id.tv_details_dianpin)));
        ScDetailsActivity d = details("2");
        d.findViewById(R.id.ll_sc_pj_details).performClick();
        assertEquals("暂无评价", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(d));
    }

    /** When the shop grid's view is rebuilt, it shows the fresh goods, each once. */
    @Test
    public void rebuiltGoodsGridShowsFreshGoodsOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MyBottemRankingBtn).performClick();
        waitUntil(() -> goods(main) == 4);
        synchronized (backend.data()) {
            backend.data().getJSONArray("goods").remove(0);
        }
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment shop = fm.findFragmentById(R.id.frag_page);
        // Detaching and reattaching the fragment rebuilds its view. The count must then reach
        // exactly 3, neither the old 4 nor the fresh goods added on top of the old ones.
        fm.beginTransaction().detach(shop).attach(shop).commit();
        waitUntil(() -> goods(main) == 3);
    }

    /**
     * Returns -1 while the grid or its adapter is absent, so a wait for a real count cannot match
     * early.
     */
    private static int goods(MainActivity main) {
        GridView g = main.findViewById(R.id.gv_sc);
        return g == null || g.getAdapter() == null ? -1 : g.getAdapter().getCount();
    }

    /** Opens the goods details screen the way the shop tab does and waits for its data. */
    static ScDetailsActivity details(String goodsId) throws Exception {
        // Only the goods_id extra is passed, as the shop tab's intent carries it.
        Intent intent = new Intent().putExtra("goods_id", goodsId);
        ScDetailsActivity d = Robolectric.buildActivity(ScDetailsActivity.class, intent).setup().get();
        // A non-empty goods name is taken as the sign that the details data has loaded.
        waitUntil(() -> texts(d.findViewById(R.id.tv_details_name)).length() > 0);
        return d;
    }

    /** Logs the seed user in through the login screen, which then opens the main screen. */
    static void login() throws Exception {
        // The seed user's phone number and password are typed in, and the login screen must finish
        // and start the main screen.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_user)).setText("13800000000");
        ((EditText) a.findViewById(R.id.et_login_psw)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
