/*
 * Logs in through LoginActivity and places orders by posting the same forms the booking and shop
 * screens send. It then opens MyOrderActivity from the personal tab's entries to check which
 * adapter and which order ids each entry lists. Pay, delete, delivery, receipt and review are
 * driven by clicking buttons on rows inflated from the list's adapter, then building the screen
 * from the started intent. Results are read back from backend.data()'s orders array. There the
 * status "0" stays after an unfinished payment, receipt gives "2" and a review gives "3".
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.elsavo.com.elsavo.activaty.EvlActivity;
import com.elsavo.com.elsavo.activaty.FindWuLiuActivity;
import com.elsavo.com.elsavo.activaty.HdUnpaidActivity;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.MyOrderActivity;
import com.elsavo.com.elsavo.activaty.PingJiaActivity;
import com.elsavo.com.elsavo.activaty.ScUnpaidActivity;
import com.elsavo.com.elsavo.activaty.SyUnpaidActivity;
import com.elsavo.com.elsavo.activaty.TcUnpaidActivity;
import com.elsavo.com.elsavo.adapter.GetAlloneAdapter;
import com.elsavo.com.elsavo.adapter.GetAlloneeAdapter;
import com.elsavo.com.elsavo.adapter.GetAllthreeAdapter;
import com.elsavo.com.elsavo.adapter.GetAllthreeeAdapter;
import com.elsavo.com.elsavo.bean.AllOrderBean;
import com.elsavo.com.elsavo.bean.GetAllBean;
import com.elsavo.com.elsavo.http.HttpClient;
import com.elsavo.com.elsavo.http.HttpResponseHandler;
import com.elsavo.com.elsavo.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;

/** Orders: the three order tabs, paying, deleting, delivery, receipt and reviews. */
public class OrdersTest extends AppTestBase {

    @Test
    public void personalEntriesOpenOrdersOnTheTabTheyName() throws Exception {
        login();
        // placeOrder returns the new order's id from the reply, so assertions can compare against
        // it.
        String mine = placeOrder("Project/setProjectOrder", "pro_id", "1", "products_id", "11", "num", "1");
        // The awaiting-payment entry uses GetAlloneAdapter and lists only the order just placed.
        ListView lv = openOrders(R.id.ll_waitpayorder).findViewById(R.id.lv_order);
        assertTrue(lv.getAdapter() instanceof GetAlloneAdapter);
        assertEquals(List.of(mine), ids(lv));
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("深层补水护理"));

        lv = openOrders(R.id.ll_allorder).findViewById(R.id.lv_order);
        assertTrue(lv.getAdapter() instanceof GetAllthreeeAdapter);
        // All orders lists the new order first, then the existing orders from 100004 down to
        // 100001.
        assertEquals(List.of(mine, "100004", "100003", "100002", "100001"), ids(lv));

        MyOrderActivity orders = openOrders(R.id.ll_evaluateorder);
        lv = orders.findViewById(R.id.lv_order);
        assertTrue(lv.getAdapter() instanceof GetAllthreeAdapter);
        // Awaiting review lists only 100003, 100002 and 100001, not the unpaid new order.
        assertEquals(List.of("100003", "100002", "100001"), ids(lv));

        // The unpaid tab inside MyOrderActivity swaps the adapter on the same ListView. The test
        // therefore waits for the adapter class to change, using a final copy of the list for the
        // lambda.
        orders.findViewById(R.id.tv_order_unpaid).performClick();
        ListView list = lv;
        waitUntil(() -> list.getAdapter() instanceof GetAlloneAdapter);
        assertEquals(List.of(mine), ids(lv));
    }

    @Test
    public void unpaidOrderOpensThePayScreenOfItsTypeAndStaysUnpaid() throws Exception {
        login();
        // One order of each kind (project, package, activity and shop) fills the unpaid list with
        // four rows.
        placeOrder("Project/setProjectOrder", "pro_id", "1", "products_id", "11", "num", "1");
        placeOrder("Project/setPackageOrder", "package_id", "1", "products_id", "51", "num", "1");
        placeOrder("Active/setActOrder", "active_id", "3", "products_id", "63", "num", "2");
        placeOrder("Shop/setShopOrder", "goods_id", "2", "goods_count", "1");
        MyOrderActivity orders = openOrders(R.id.ll_waitpayorder);
        ListView lv = orders.findViewById(R.id.lv_order);
        assertEquals(4, lv.getAdapter().getCount());
        List<Class<?>> screens = List.of(SyUnpaidActivity.class, TcUnpaidActivity.class, HdUnpaidActivity.class,
                ScUnpaidActivity.class);
        for (int p = 0; p < 4; p++) {
            GetAllBean order = (GetAllBean) lv.getAdapter().getItem(p);
            lv.getAdapter().getView(p, null, lv).findViewById(R.id.btn_pay).performClick();
            Intent intent = nextStarted(orders);
            // order_lst_type is a numeric string that indexes the screens list, e.g. "0" gives
            // SyUnpaidActivity and "3" gives ScUnpaidActivity.
            Class<? extends Activity> screen = screens.get(Integer.parseInt(order.getOrder_lst_type()))
                    .asSubclass(Activity.class);
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            Activity pay = Robolectric.buildActivity(screen, intent).setup().get();
            String shown = texts(pay.getWindow().getDecorView());
            assertTrue(shown, shown.contains(order.getProduct_name()));
            // The pay screen must show the item name and the order's total after the 应支付 label.
            assertTrue(shown, shown.contains("应支付: ¥" + order.getTotal_price()));

            // The WeChat option is chosen before paying. Idling the looper lets the pay attempt
            // report back.
            pay.findViewById(R.id.rb_unpaid_wx).performClick();
            pay.findViewById(R.id.btn_unpaid_pay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
            // The order's server status stays "0" after the unfinished payment.
            assertEquals("0", serverOrder(order.getOrder_id()).getString("status"));
        }
    }

    @Test
    public void deleteAsksFirstThenTheOrderIsGoneFromTheLists() throws Exception {
        login();
        String first = placeOrder("Project/setProjectOrder", "pro_id", "2", "products_id", "21", "num", "1");
        String second = placeOrder("Shop/setShopOrder", "goods_id", "3", "goods_count", "1");
        MyOrderActivity orders = openOrders(R.id.ll_allorder);
        ListView lv = orders.findViewById(R.id.lv_order);

        // The row is found by order id, not by position, since existing orders share the list.
        View row = lv.getAdapter().getView(ids(lv).indexOf(first), null, lv);
        row.findViewById(R.id.btn_del).performClick();
        // Cancel closes the dialog and leaves the order on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(serverOrder(first) != null);
        row.findViewById(R.id.btn_del).performClick();
        // Confirming deletes the order. The orders screen then starts MainActivity, after the 删除成功
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queding).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
        assertNull(serverOrder(first));

        // msg "1" opens MyOrderActivity straight on the unpaid list, which after the deletion
        // holds only the shop order.
        ActivityController<MyOrderActivity> again = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("msg", "1")).setup();
        ListView unpaid = again.get().findViewById(R.id.lv_order);
        waitUntil(() -> unpaid.getAdapter() != null);
        assertEquals(List.of(second), ids(unpaid));
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queding).performClick();
        // No toast is checked here, so the test waits on the server until the order is gone.
        waitUntil(() -> serverOrder(second) == null);

        // pause and resume reload the list with a new adapter instance. Waiting for that swap
        // means the empty count below comes from a fresh reload.
        ListAdapter before = unpaid.getAdapter();
        again.pause().resume();
        waitUntil(() -> unpaid.getAdapter() != before);
        assertEquals(0, unpaid.getAdapter().getCount());
    }

    @Test
    public void shopOrderShowsItsDeliveryAndConfirmsReceipt() throws Exception {
        login();
        String mine = placeOrder("Shop/setShopOrder", "goods_id", "2", "goods_count", "1");
        // The payment notify with TRADE_SUCCESS marks the new shop order paid, so its row offers
        // confirm receipt.
        post("Alipay/notifyurl/", "out_trade_no", mine, "trade_status", "TRADE_SUCCESS");
        MyOrderActivity orders = openOrders(R.id.ll_allorder);
        ListView lv = orders.findViewById(R.id.lv_order);

        // Existing order 100003 has a delivery record, so its delivery button opens
        // FindWuLiuActivity.
        lv.getAdapter().getView(ids(lv).indexOf("100003"), null, lv).findViewById(R.id.btn_ckwl).performClick();
        Intent intent = nextStarted(orders);
        assertEquals(FindWuLiuActivity.class.getName(), intent.getComponent().getClassName());
        View wuliu = Robolectric.buildActivity(FindWuLiuActivity.class, intent).setup().get().getWindow().getDecorView();
        // Delivery details arrive later, so the test waits for the address before checking the
        // other fields.
        waitUntil(() -> texts(wuliu).contains("中山路88号3栋1201"));
        String shown = texts(wuliu);
        for (String s : new String[]{"100003", "已收货", "小美", "13800000000", "玻尿酸精华液 ×2"}) {
            assertTrue(shown, shown.contains(s));
        }

        // Confirming receipt shows a toast and starts EvlActivity with this order's id and goods
        // name. The server status becomes "2".
        lv.getAdapter().getView(ids(lv).indexOf(mine), null, lv).findViewById(R.id.btn_qrsh).performClick();
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        intent = nextStarted(orders);
        assertEquals(EvlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mine, intent.getStringExtra("order_id"));
        assertEquals("补水面膜", intent.getStringExtra("goods_name"));
        assertEquals("2", serverOrder(mine).getString("status"));
    }

    @Test
    public void reviewFromAwaitingReviewShowsInTheItemsReviews() throws Exception {
        login();
        MyOrderActivity orders = openOrders(R.id.ll_evaluateorder);
        ListView lv = orders.findViewById(R.id.lv_order);
        // Order 100001 is awaiting review, so its row has the review button.
        lv.getAdapter().getView(ids(lv).indexOf("100001"), null, lv).findViewById(R.id.btn_evll).performClick();
        Intent intent = nextStarted(orders);
        assertEquals(EvlActivity.class.getName(), intent.getComponent().getClassName());

        Activity evl = Robolectric.buildActivity(EvlActivity.class, intent).setup().get();
        assertTrue(texts(evl.getWindow().getDecorView()).contains("深层补水护理"));
        ((RatingBar) evl.findViewById(R.id.rb_evl_point)).setRating(4);
        ((EditText) evl.findViewById(R.id.et_evl_content)).setText("手法很专业");
        // The submit uses the rating of 4 and the text entered above. The screen finishes on
        // success and the status becomes "3".
        evl.findViewById(R.id.btn_evl_submit).performClick();
        waitUntil(evl::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", serverOrder("100001").getString("status"));

        // the same order again: the server refuses, the screen says why and stays
        Activity twice = Robolectric.buildActivity(EvlActivity.class, intent).setup().get();
        // The same intent is submitted a second time. The server answers 该订单已评价 and the screen
        // stays open.
        twice.findViewById(R.id.btn_evl_submit).performClick();
        waitUntil(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(twice.isFinishing());

        // the project's reviews, opened as its details screen opens them (pro_id, is_recommend)
        Intent reviews = new Intent().putExtra("id", "1").putExtra("comment_type", "0");
        // id "1" with comment_type "0" lists project 1's reviews, where the new text must appear.
        View pingjia = Robolectric.buildActivity(PingJiaActivity.class, reviews).setup().get().getWindow().getDecorView();
        waitUntil(() -> texts(pingjia).contains("手法很专业"));
    }

    /** Five row layouts in one list; a recycled row must only be handed to a row of its own layout. */
    @Test
    public void allOrdersRecycleARowOnlyForARowOfTheSameLayout() throws Exception {
        login();
        // A package order and a project order are added, so all five row layouts appear in the
        // list.
        placeOrder("Project/setPackageOrder", "package_id", "2", "products_id", "52", "num", "1");
        placeOrder("Project/setProjectOrder", "pro_id", "3", "products_id", "31", "num", "1");
        ListView lv = openOrders(R.id.ll_allorder).findViewById(R.id.lv_order);
        ListAdapter a = lv.getAdapter();
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < a.getCount(); i++) {
            types.add(a.getItemViewType(i));
            for (int j = 0; j < a.getCount(); j++) {
                if (a.getItemViewType(i) == a.getItemViewType(j)) {
                    // Row i's view is reused for row j only when their view types match, as
                    // ListView would. The reused row must show the same text as a freshly inflated
                    // one.
                    View recycled = a.getView(j, a.getView(i, null, lv), lv);
                    assertEquals(texts(a.getView(j, null, lv)), texts(recycled));
                }
            }
        }
        // The distinct types seen and getViewTypeCount must both be five.
        assertEquals(5, types.size());
        assertEquals(5, a.getViewTypeCount());
    }

    /** A package row used to show the number of orders in its list as its own item count. */
    @Test
    public void packageRowsCountTheirOwnItems() throws Exception {
        login();
        String mine = placeOrder("Project/setPackageOrder", "package_id", "2", "products_id", "52", "num", "2");
        // Paying the order puts it in awaiting review as well as in all orders.
        post("Alipay/notifyurl/", "out_trade_no", mine, "trade_status", "TRADE_SUCCESS");
        ListView lv = null;
        for (int entry : new int[]{R.id.ll_allorder, R.id.ll_evaluateorder}) {
            lv = openOrders(entry).findViewById(R.id.lv_order);
            // Each listing must show 共2件 for the order with num 2.
            assertTrue(texts(lv.getAdapter().getView(ids(lv).indexOf(mine), null, lv)).contains("共2件"));
        }
        // The list holds two beans while item 1 has num 3. 共3件 can therefore only come from the
        // item, never from the list size.
        List<AllOrderBean> beans = JSON.parseObject("[{num:'2'},{num:'3'}]",
                new TypeReference<List<AllOrderBean>>() {}, Feature.SupportNonPublicField);
        GetAlloneeAdapter a = new GetAlloneeAdapter(beans, lv.getContext(), ImageUtils.loader, ImageUtils.options);
        assertTrue(texts(a.getView(1, null, lv)).contains("共3件"));
    }

    /** An unpaid row reused after a shop row used to stay struck through; the strike dropped anti-aliasing. */
    @Test
    public void unpaidRowsStrikeOnlyTheShopMarketPrice() throws Exception {
        login();
        String shop = placeOrder("Shop/setShopOrder", "goods_id", "2", "goods_count", "1");
        String project = placeOrder("Project/setProjectOrder", "pro_id", "1", "products_id", "11", "num", "1");
        // Masking with both flags checks the strike-through and anti-aliasing together and ignores
        // any other paint flags.
        int both = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        for (int entry : new int[]{R.id.ll_waitpayorder, R.id.ll_allorder}) {
            ListView lv = openOrders(entry).findViewById(R.id.lv_order);
            View row = lv.getAdapter().getView(ids(lv).indexOf(shop), null, lv);
            // A shop row strikes its market price through and keeps anti-aliasing.
            assertEquals(both, ((TextView) row.findViewById(R.id.tv_gopay_price)).getPaintFlags() & both);
            // The shop row is reused for a project row, which must clear the strike-through and
            // keep only anti-aliasing.
            row = lv.getAdapter().getView(ids(lv).indexOf(project), row, lv);
            assertEquals(Paint.ANTI_ALIAS_FLAG, ((TextView) row.findViewById(R.id.tv_gopay_price)).getPaintFlags() & both);
        }
    }

    // ---- helpers

    private void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
        // The login answer finishes the screen, which is the wait condition.
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // Taking the home intent here keeps it from being returned by a later nextStarted call in
        // the test.
        nextStarted(login); // the home screen it goes back to
    }

    /** The personal tab's order entry, then the order screen it starts, once its list has loaded. */
    private MyOrderActivity openOrders(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        // Idling lets the personal page show before its order entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        Intent intent = nextStarted(main);
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        ListView lv = orders.findViewById(R.id.lv_order);
        // Returns only once the list has an adapter, so callers can read rows at once.
        waitUntil(() -> lv.getAdapter() != null);
        return orders;
    }

    private static List<String> ids(ListView lv) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each adapter item is cast to GetAllBean, so this assumes every order list holds
            // those beans.
            ids.add(((GetAllBean) lv.getAdapter().getItem(i)).getOrder_id());
        }
        return ids;
    }

    /** A POST in the app's session, the way the booking and shop screens place orders. */
    private static String post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // The form is name/value pairs, so an odd length throws on the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // A one-element array lets the anonymous handler hand the reply back to this method.
        final String[] reply = new String[1];
        HttpClient.post("http://www.salon-app.example/Api/" + path, body.build(), new HttpResponseHandler() {
            @Override
            public void onSuccess(String r) {
                reply[0] = r;
            }
        });
        // Only onSuccess is overridden, so a failed request never sets the reply and the wait
        // cannot end successfully.
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static String placeOrder(String path, String... form) throws Exception {
        // The reply's data object carries the new order_id.
        return JSON.parseObject(post(path, form)).getJSONObject("data").getString("order_id");
    }

    /**
     * Linear search under the backend's lock. It returns the live JSON object, so later reads see
     * status changes, or null once the order has been deleted.
     */
    private JSONObject serverOrder(String orderId) {
        synchronized (backend.data()) {
            for (Object o : backend.data().getJSONArray("orders")) {
                if (orderId.equals(((JSONObject) o).getString("order_id"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
