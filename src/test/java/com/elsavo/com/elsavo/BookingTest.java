/*
 * Robolectric tests for finding and booking: the activities tab and its three type lists, activity
 * details, the calendar on the booking screens, option choice, price totals, pay screens and the
 * orders the backend records. Screens are chained through the intents each one starts, using
 * next(), and replies are awaited with waitUntil. Day choice goes through real touch events on
 * CalendarView, aimed at the cell centers it draws. Some tests edit the backend's JSON data under
 * its lock before opening a screen, to reach fallback or formatting cases.
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.activaty.ChooseHdongTimeActivity;
import com.elsavo.com.elsavo.activaty.ChooseTCActivity;
import com.elsavo.com.elsavo.activaty.ChooseTimeActivity;
import com.elsavo.com.elsavo.activaty.HdongYuyueActivity;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.PingJiaActivity;
import com.elsavo.com.elsavo.activaty.ProjectDetailsActivity;
import com.elsavo.com.elsavo.activaty.PropackageDetailsActivity;
import com.elsavo.com.elsavo.bean.TypeTuijianBean;
import com.elsavo.com.elsavo.view.CalendarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Activities tab, activity details, the calendar, booking a project, package or activity. */
public class BookingTest extends AppTestBase {

    @Test
    public void activitiesTabListsEachTypeAndOpensTheTappedActivity() throws Exception {
        MainActivity main = activitiesTab();
        // The tabs are listed in type order: tab t shows the activities whose type is t+1, in the
        // backend's order.
        int[] tabs = {R.id.ll_hd_tj, R.id.ll_hd_pd, R.id.ll_hd_qds};
        ListView list = null;
        for (int t = 0; t < 3; t++) {
            main.findViewById(tabs[t]).performClick();
            List<String> want = new ArrayList<String>();
            for (Object o : backend.data().getJSONArray("actives")) {
                if (String.valueOf(t + 1).equals(((JSONObject) o).getString("type"))) {
                    want.add(((JSONObject) o).getString("id"));
                }
            }
            // A one-element array lets the lambda hand the found list back out, since a lambda
            // cannot assign a local variable.
            ListView[] shown = new ListView[1];
            waitUntil(() -> (shown[0] = shownList(main)) != null && shown[0].getAdapter() != null
                    && shown[0].getAdapter().getCount() == want.size());
            list = shown[0];
            for (int i = 0; i < want.size(); i++) {
                assertEquals(want.get(i), ((TypeTuijianBean) list.getAdapter().getItem(i)).getId());
            }
        }
        // After the loop, list is the third tab's; its second row, id 6 in the backend data, opens
        // the details screen.
        list.performItemClick(null, 1, 1);
        Intent open = nextStarted(main);
        assertEquals(HdongYuyueActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("id"));
    }

    @Test
    public void activityDetailsShowTabsCallReviewsAndBooking() throws Exception {
        HdongYuyueActivity hd = activityDetails("1");
        // Prices arrive in fen: 9900 shows as ￥99.00元 and is passed on unconverted as the price
        // extra.
        assertEquals("￥99.00元", text(hd, R.id.tv_hd_details_new));
        assertEquals("￥198.00元", text(hd, R.id.tv_hd_details_old));
        assertEquals("99.00元", text(hd, R.id.tv_hd_details_price));
        assertEquals("评价共1条", text(hd, R.id.tv_details_pingjia));

        hd.findViewById(R.id.tv_details_hdap).performClick();
        // Each tab loads its own image into the shared bottom view and turns orange with white
        // text, while the other tabs keep a transparent (0) background.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(
                (android.widget.ImageView) hd.findViewById(R.id.iv_hd_bottom_first)).contains("a1_plan.png"));
        int orange = hd.getResources().getColor(R.color.orange);
        assertEquals(orange, ((ColorDrawable) hd.findViewById(R.id.tv_details_hdap).getBackground()).getColor());
        assertEquals(hd.getResources().getColor(R.color.white),
                ((TextView) hd.findViewById(R.id.tv_details_hdap)).getCurrentTextColor());
        assertEquals(0, ((ColorDrawable) hd.findViewById(R.id.tv_details_hdxq).getBackground()).getColor());
        hd.findViewById(R.id.tv_details_ydxz).performClick();
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(
                (android.widget.ImageView) hd.findViewById(R.id.iv_hd_bottom_first)).contains("a1_notice.png"));
        assertEquals(orange, ((ColorDrawable) hd.findViewById(R.id.tv_details_ydxz).getBackground()).getColor());

        hd.findViewById(R.id.ll_detail_kf).performClick();
        Intent dial = nextStarted(hd);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:027-80000001", dial.getDataString());

        hd.findViewById(R.id.ll_hd_pingjia).performClick();
        Intent reviews = nextStarted(hd);
        assertEquals(PingJiaActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra("id"));
        // Reviews for activities open with comment_type 2.
        assertEquals("2", reviews.getStringExtra("comment_type"));

        hd.findViewById(R.id.tv_detail_ljyd).performClick();
        Intent book = nextStarted(hd);
        assertEquals(ChooseHdongTimeActivity.class.getName(), book.getComponent().getClassName());
        // Booking passes the raw fen price and the store name on to the time screen.
        assertEquals("9900", book.getStringExtra("price"));
        assertEquals("中山路店", book.getStringExtra("stores"));
    }

    @Test
    public void calendarOpensOnTodayPagesMonthsAndReportsTheTappedDay() throws Exception {
        ChooseHdongTimeActivity time = bookActivity("1");
        TextView header = time.findViewById(R.id.calendarCenter);
        Calendar month = Calendar.getInstance();
        // The header shows the year and an unpadded month; paging right once and then left twice
        // lands one month before the current one.
        assertEquals(new SimpleDateFormat("yyyy年M月").format(month.getTime()), header.getText().toString());
        time.findViewById(R.id.calendarRight).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy年M月").format(month.getTime()), header.getText().toString());
        time.findViewById(R.id.calendarLeft).performClick();
        time.findViewById(R.id.calendarLeft).performClick();
        month.add(Calendar.MONTH, -2);
        assertEquals(new SimpleDateFormat("yyyy年M月").format(month.getTime()), header.getText().toString());

        // a tap on the 15th of the month shown reports that day; the screen keeps it for the order
        tapDay(time, month, 15);
        // The tapped day is shown in a toast as yyyy-MM-dd, and the same string goes to the order
        // screen as the calendarCenter extra, even though the shown month is already past.
        month.set(Calendar.DAY_OF_MONTH, 15);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(month.getTime());
        assertEquals(day, ShadowToast.getTextOfLatestToast());
        ((EditText) time.findViewById(R.id.et_cyrs)).setText("1");
        time.findViewById(R.id.tv_hd_total_ljxd).performClick();
        assertEquals(day, nextStarted(time).getStringExtra("calendarCenter"));
    }

    @Test
    public void activityBookingTotalsWithChosenPackageAndNeedsADay() throws Exception {
        ChooseHdongTimeActivity time = bookActivity("1");
        ((EditText) time.findViewById(R.id.et_cyrs)).setText("2");
        // Two people at 99 give 198, and the line total and the grand total agree while no option
        // is chosen.
        assertEquals("￥198", text(time, R.id.tv_total_pic));
        assertEquals("￥198", text(time, R.id.tv_hd_total_price));
        time.findViewById(R.id.tv_hd_total_ljxd).performClick();
        // Without a tapped day, the order is refused with a toast and no screen starts.
        assertEquals("请选择时间和日期", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(time));

        time.findViewById(R.id.ll_hdcp).performClick();
        ChooseTCActivity tc = next(time, ChooseTCActivity.class);
        ListView options = tc.findViewById(R.id.lv_hd_tc);
        // Activity 1 has one option; tapping it starts a new booking screen that carries the
        // choice.
        waitUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() == 1);
        assertTrue(texts(options.getAdapter().getView(0, null, options)).contains("体验装精华"));
        options.performItemClick(null, 0, 0);
        time = next(tc, ChooseHdongTimeActivity.class);
        ((EditText) time.findViewById(R.id.et_cyrs)).setText("2");
        assertEquals("体验装精华", text(time, R.id.tv_total_taocan));
        assertEquals("￥10", text(time, R.id.tv_total_pic_taocan));
        // The option adds its 10 once to 2 × 99: 198 + 10 = 208.
        assertEquals("￥208", text(time, R.id.tv_hd_total_price));
    }

    @Test
    public void projectBookingOpensOnTodayAndAddsTheChosenOption() throws Exception {
        ChooseTimeActivity time = bookProject();
        // The project screen opens on the current month, and 2 people make 256, so 128 each.
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new java.util.Date()), text(time, R.id.calendarCenter));
        ((EditText) time.findViewById(R.id.tv_cyrs)).setText("2");
        assertEquals("￥256", text(time, R.id.tv_hd_total_price));
        time.findViewById(R.id.ll_hdcp).performClick();
        ChooseTCActivity tc = next(time, ChooseTCActivity.class);
        ListView options = tc.findViewById(R.id.lv_hd_tc);
        waitUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() == 2);
        options.performItemClick(null, 1, 1);
        time = next(tc, ChooseTimeActivity.class);
        ((EditText) time.findViewById(R.id.tv_cyrs)).setText("2");
        assertEquals("补水面膜", text(time, R.id.tv_taocan));
        // The second option adds 20, so 256 becomes 276.
        assertEquals("￥276", text(time, R.id.tv_hd_total_price));
    }

    @Test
    public void payScreenSendsALoggedOutUserToLoginFirst() throws Exception {
        // Without a login, paying starts LoginActivity and the backend keeps its four orders, so
        // no order is created.
        Activity pay = projectPayScreen();
        assertEquals("深层补水护理", text(pay, R.id.tv_pay_name));
        pay.findViewById(R.id.tv_pay_ljzf).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        synchronized (backend.data()) {
            assertEquals(4, backend.data().getJSONArray("orders").size());
        }
    }

    @Test
    public void onlinePaymentIsNotPaidAndTheOrderStaysUnpaid() throws Exception {
        login();
        Activity pay = projectPayScreen();
        // The day on the pay screen is the one tapDay picked, the 28th, and the order must carry
        // the same string.
        String day = text(pay, R.id.tv_pay_time);
        assertEquals("2", text(pay, R.id.tv_pay_num));
        assertEquals("中山路店,光谷店", text(pay, R.id.tv_pay_store));
        assertEquals("小美", text(pay, R.id.tv_pay_lxr));
        assertEquals("13800000000", text(pay, R.id.tv_pay_phone));
        assertEquals("￥256", text(pay, R.id.tv_pay_total));
        pay.findViewById(R.id.rb_pay_wx).performClick();
        pay.findViewById(R.id.tv_pay_ljzf).performClick();
        // Paying through rb_pay_wx does not complete here: a toast says so, the screen closes, and
        // the new order 100005 stays at status 0.
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        JSONObject order = order("100005");
        // order_lst_type 0, pro_id 1 and user_id 1 tie the order to the seed user's project
        // booking; num and total_price repeat the screen's 2 and 256.
        assertEquals("0", order.getString("status"));
        assertEquals("0", order.getString("order_lst_type"));
        assertEquals("1", order.getString("pro_id"));
        assertEquals("1", order.getString("user_id"));
        assertEquals(day, order.getString("order_time"));
        assertEquals("2", order.getString("num"));
        assertEquals("256", order.getString("total_price"));
    }

    @Test
    public void packageWithOptionPaidAtStoreOpensTheBookingAndBackReturnsToMain() throws Exception {
        login();
        PropackageDetailsActivity details = Robolectric.buildActivity(PropackageDetailsActivity.class,
                new Intent().putExtra("package_id", "1")).setup().get();
        waitUntil(() -> text(details, R.id.tv_details_name).length() > 0);
        details.findViewById(R.id.tv_detail_ljyd).performClick();
        ChooseTimeActivity time = next(details, ChooseTimeActivity.class);
        time.findViewById(R.id.ll_hdcp).performClick();
        ChooseTCActivity tc = next(time, ChooseTCActivity.class);
        ListView options = tc.findViewById(R.id.lv_hd_tc);
        waitUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() == 1);
        options.performItemClick(null, 0, 0);
        time = next(tc, ChooseTimeActivity.class);
        ((EditText) time.findViewById(R.id.tv_cyrs)).setText("1");
        // One person plus the package's option totals 223.
        assertEquals("￥223", text(time, R.id.tv_hd_total_price));
        tapDay(time, Calendar.getInstance(), 20);
        time.findViewById(R.id.tv_hd_total_ljxd).performClick();
        Activity pay = next(time, com.elsavo.com.elsavo.activaty.TaoCanPayActivity.class);
        // Packages offer the pay-at-store button; choosing it books the order with pay_type 2 and
        // opens the success screen.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rb_pay_dd).getVisibility());
        pay.findViewById(R.id.rb_pay_dd).performClick();
        pay.findViewById(R.id.tv_pay_ljzf).performClick();
        waitUntil(() -> pay.isFinishing());
        Activity done = next(pay, com.elsavo.com.elsavo.activaty.PaysucessActivity.class);
        String shown = texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("预约成功，请到店付款") && shown.contains("到店支付") && shown.contains("￥223")
                && shown.contains("小美") && shown.contains("13800000000") && shown.contains("光谷店"));
        JSONObject order = order("100005");
        // The order records the package id in place of a project id, and it is still unpaid at
        // status 0.
        assertEquals("1", order.getString("package_id"));
        assertEquals("0", order.getString("status"));
        assertEquals("2", order.getString("pay_type"));
        assertEquals("223", order.getString("total_price"));

        done.findViewById(R.id.iv_gr_us_back).performClick();
        Intent back = nextStarted(done);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Back from the success screen starts MainActivity with CLEAR_TOP, which clears any
        // screens stacked above an existing MainActivity.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(done.isFinishing());
    }

    @Test
    public void activityOrderUsesASavedCouponOnlyWhenTheTotalMeetsItsRule() throws Exception {
        login();
        ChooseHdongTimeActivity time = bookActivity("2");
        com.elsavo.com.elsavo.preferences.MyPreferences prefs = new com.elsavo.com.elsavo.preferences.MyPreferences(time);
        // The coupon is written straight into MyPreferences: spend 80, save 15, with id 3.
        prefs.WriteSpecial("0");
        prefs.WriteCoupon_id("3");
        prefs.WriteRule("80");
        prefs.WriteSave_money("15");
        tapDay(time, Calendar.getInstance(), 10);
        ((EditText) time.findViewById(R.id.et_cyrs)).setText("1");
        time.findViewById(R.id.tv_hd_total_ljxd).performClick();
        Activity pay = next(time, com.elsavo.com.elsavo.activaty.HdPayActivity.class);
        // Activities hide pay-at-store. One person costs 79, which is under the rule of 80, so the
        // coupon is not applied.
        assertEquals(View.GONE, pay.findViewById(R.id.rb_pay_dd).getVisibility());
        assertEquals("￥79", text(pay, R.id.tv_pay_total));
        assertEquals("未使用", text(pay, R.id.tv_pay_yhj));

        ((EditText) time.findViewById(R.id.et_cyrs)).setText("2");
        time.findViewById(R.id.tv_hd_total_ljxd).performClick();
        pay = next(time, com.elsavo.com.elsavo.activaty.HdPayActivity.class);
        // Two people make 158, which meets the rule: 158 - 15 = 143, and the coupon label reads
        // 满80减15.
        assertEquals("￥143", text(pay, R.id.tv_pay_total));
        assertEquals("满80减15", text(pay, R.id.tv_pay_yhj));
        pay.findViewById(R.id.tv_pay_ljzf).performClick();
        Activity paying = pay;
        waitUntil(() -> paying.isFinishing());
        JSONObject order = order("100005");
        assertEquals("2", order.getString("active_id"));
        assertEquals("143", order.getString("total_price"));
        assertEquals("0", order.getString("status"));
        // Placing the order spends the coupon, so its id is cleared from MyPreferences.
        assertEquals("", prefs.ReadCoupon_id());
    }

    /** A count cleared or too large for the sum leaves no total behind, and the order waits for a count. */
    @Test
    public void clearedOrUnworkableCountClearsTheTotalAndHoldsTheOrder() throws Exception {
        Activity[] screens = {bookActivity("1"), bookProject()};
        int[] counts = {R.id.et_cyrs, R.id.tv_cyrs};
        for (int i = 0; i < 2; i++) {
            Activity time = screens[i];
            // A day is tapped first, so the count is the only thing the order lacks.
            tapDay(time, Calendar.getInstance(), 12);
            EditText count = time.findViewById(counts[i]);
            count.setText("2");
            // Setting 2 first gives the screen a total to clear; then an empty count, or
            // 99999999999, which is beyond int range, must blank it.
            count.setText(i == 0 ? "" : "99999999999");
            assertEquals("", text(time, R.id.tv_hd_total_price));
            time.findViewById(R.id.tv_hd_total_ljxd).performClick();
            assertEquals("请输入人数", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(time));
        }
    }

    /** Activity details without an average (reviews exist) or a count: the fallback, and no reviews to open. */
    @Test
    public void activityDetailsWithoutAverageOrCountShowTheFallback() throws Exception {
        synchronized (backend.data()) {
            // Removing avg from activity 1 and count from activity 2 reaches the two fallbacks.
            backend.data().getJSONArray("actives").getJSONObject(0).remove("avg");
            backend.data().getJSONArray("actives").getJSONObject(1).remove("count");
        }
        assertEquals("用户点评100%满意度", text(activityDetails("1"), R.id.tv_hd_details_fs));
        HdongYuyueActivity hd = activityDetails("2");
        hd.findViewById(R.id.ll_hd_pingjia).performClick();
        assertEquals("暂无评价", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(hd));
    }

    /** The choose screen used to drop an option's cents (1050 fen showed as ￥10元) in all three modes. */
    @Test
    public void optionRowsShowTheirCents() throws Exception {
        // Each mode lists the backend array to edit, the intent extra that names item 1, and the
        // type extra; only activities pass huodong.
        String[][] modes = {{"projects", "pro_id", ""}, {"packages", "package_id", ""}, {"actives", "id", "huodong"}};
        for (String[] m : modes) {
            synchronized (backend.data()) {
                backend.data().getJSONArray(m[0]).getJSONObject(0).getJSONArray("products").getJSONObject(0)
                        .put("price", "1050");
            }
            ChooseTCActivity tc = Robolectric.buildActivity(ChooseTCActivity.class,
                    new Intent().putExtra(m[1], "1").putExtra("type", m[2])).setup().get();
            ListView options = tc.findViewById(R.id.lv_hd_tc);
            // Waits only for an adapter; the first row is then built directly with getView so its
            // texts can be read.
            waitUntil(() -> options.getAdapter() != null);
            // 1050 fen must show as ￥10.50元.
            assertTrue(texts(options.getAdapter().getView(0, null, options)).contains("￥10.50元"));
        }
    }

    /** When an activities list's view is rebuilt, it shows the fresh rows, each once. */
    @Test
    public void rebuiltActivityListsShowFreshRowsOnce() throws Exception {
        MainActivity main = activitiesTab();
        int[] tabs = {R.id.ll_hd_tj, R.id.ll_hd_pd, R.id.ll_hd_qds};
        for (int t = 0; t < 3; t++) {
            main.findViewById(tabs[t]).performClick();
            waitUntil(() -> rows(main) == 2);
            // Each tab starts with two rows, ids 2t+1 and 2t+2, and the first of them is deleted
            // from the backend.
            String gone = String.valueOf(2 * t + 1);
            synchronized (backend.data()) {
                backend.data().getJSONArray("actives").removeIf(o -> gone.equals(((JSONObject) o).getString("id")));
            }
            FragmentManager fm = main.getSupportFragmentManager();
            Fragment tab = fm.findFragmentById(R.id.fragg_pagee);
            // Detaching and reattaching the fragment rebuilds its view, which must fetch again and
            // show only the remaining row, with no old rows beside it.
            fm.beginTransaction().detach(tab).attach(tab).commit();
            waitUntil(() -> rows(main) == 1);
            assertEquals(String.valueOf(2 * t + 2), ((TypeTuijianBean) shownList(main).getAdapter().getItem(0)).getId());
        }
    }

    /** Replies that reach the activities lists after their screen has closed are dropped (they used to crash). */
    @Test
    public void activityListsDropRepliesThatArriveAfterTheScreenCloses() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        synchronized (backend.data()) { // holds the replies back until the screen has closed
            main.findViewById(R.id.MyBottemFoundBtn).performClick();
            // executePendingTransactions puts the tab's fragment in place at once, so its requests
            // go out while the lock is held.
            main.getSupportFragmentManager().executePendingTransactions();
            main.findViewById(R.id.ll_hd_pd).performClick();
            main.findViewById(R.id.ll_hd_qds).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            home.pause().stop().destroy();
        }
        // The test asserts nothing: after the lock is released, the held replies reach destroyed
        // screens, and the test passes if delivering them throws nothing.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- helpers

    /** The app's start, switched to the activities tab. */
    private MainActivity activitiesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MyBottemFoundBtn).performClick();
        // Waits until the activities fragment's view, which holds the type tabs, is in the
        // hierarchy.
        waitUntil(() -> main.findViewById(R.id.ll_hd_tj) != null);
        return main;
    }

    private HdongYuyueActivity activityDetails(String id) throws Exception {
        HdongYuyueActivity hd = Robolectric.buildActivity(HdongYuyueActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The intro text fills only after the details reply arrives, and waiting for it keeps
        // later reads off empty views.
        waitUntil(() -> text(hd, R.id.tv_hd_details_jj).length() > 0);
        return hd;
    }

    private ChooseHdongTimeActivity bookActivity(String id) throws Exception {
        HdongYuyueActivity hd = activityDetails(id);
        hd.findViewById(R.id.tv_detail_ljyd).performClick();
        return next(hd, ChooseHdongTimeActivity.class);
    }

    private ChooseTimeActivity bookProject() throws Exception {
        ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class,
                new Intent().putExtra("pro_id", "1")).setup().get();
        waitUntil(() -> text(details, R.id.tv_details_name).length() > 0);
        details.findViewById(R.id.tv_detail_ljyd).performClick();
        return next(details, ChooseTimeActivity.class);
    }

    private Activity projectPayScreen() throws Exception {
        ChooseTimeActivity time = bookProject();
        ((EditText) time.findViewById(R.id.tv_cyrs)).setText("2");
        tapDay(time, Calendar.getInstance(), 28);
        time.findViewById(R.id.tv_hd_total_ljxd).performClick();
        // Two people and a day on the 28th, after which the order starts SyPayActivity.
        return next(time, com.elsavo.com.elsavo.activaty.SyPayActivity.class);
    }

    private void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
    }

    private JSONObject order(String id) {
        // Reads the orders under the backend lock, as the other checks do.
        synchronized (backend.data()) {
            for (Object o : backend.data().getJSONArray("orders")) {
                if (id.equals(((JSONObject) o).getString("order_id"))) {
                    return (JSONObject) o;
                }
            }
        }
        // A missing order fails the test with its id, where the user lookup in the account tests
        // returns null.
        throw new AssertionError("no order " + id);
    }

    /** Taps the cell of a day of the shown month: a week-day row on top, then six weeks from Sunday. */
    private static void tapDay(Activity screen, Calendar month, int day) throws Exception {
        CalendarView calendar = screen.findViewById(R.id.calendar);
        waitUntil(() -> calendar.getWidth() > 0);
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Matches CalendarView's layout, where cells count from the Sunday before the 1st. If the
        // 1st is a Tuesday (DAY_OF_WEEK 3), the 15th is cell 2 + 14 = 16, in column 2 and row 2,
        // and its center sits 3.5 cell heights below the top.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
        float y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point; CalendarView selects only on the
        // UP, and the DOWN lets it claim the gesture.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        // Checks the started screen's class before building it, so a wrong navigation fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(Activity main) {
        ListView list = shownList(main);
        // -1 stands for no list or no adapter yet, which no expected row count matches.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static ListView shownList(Activity main) {
        ViewGroup page = main.findViewById(R.id.fragg_pagee);
        for (int i = 0; i < page.getChildCount(); i++) {
            // The first visible child of the page container is taken as the tab on screen, and
            // null is returned if none is visible.
            if (page.getChildAt(i).getVisibility() == View.VISIBLE) {
                return page.getChildAt(i).findViewById(R.id.lv_hd_details);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
