/*
 * Drives MainActivity's home tab under Robolectric. Each test taps list rows, asserts the intent
 * the tap started, then builds the started screen from that intent to check its text, pictures,
 * dial and booking actions. The three home lists share the view id lv_details, so helpers find the
 * right ListView by the adapter class it currently holds. Rows are inflated straight from the
 * adapter rather than read from the laid-out list. Some tests edit backend.data() under its lock
 * before a screen loads, so the replies that screen receives carry the edited items. The open()
 * helper chains these steps: fresh MainActivity, tab click, wait, row tap, and build of the target
 * screen.
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.elsavo.com.elsavo.activaty.ChooseStoresActivity;
import com.elsavo.com.elsavo.activaty.ChooseTimeActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.PingJiaActivity;
import com.elsavo.com.elsavo.activaty.ProjectDetailsActivity;
import com.elsavo.com.elsavo.activaty.PropackageDetailsActivity;
import com.elsavo.com.elsavo.adapter.JibenStoreXMAdapter;
import com.elsavo.com.elsavo.adapter.TuiJianAdapter;
import com.elsavo.com.elsavo.adapter.TuijianDetailsAdapter;
import com.elsavo.com.elsavo.adapter.XiangmuTCAdapter;
import com.elsavo.com.elsavo.bean.ShouyeTuijianDetailBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The home tab (MainActivity's first screen): its three lists, the store choice, the details screens and reviews,
 * against the stand-in server.
 */
public class HomeTabTest extends AppTestBase {

    /** 推荐 lists the recommended projects; a tap opens that project's details. */
    @Test
    public void recommendedListOpensProjectDetails() throws Exception {
        // setup() takes the activity through create, start, resume and visible. The list fills
        // later, so the test waits for three rows before touching it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> count(list(main, TuiJianAdapter.class)) == 3);
        // The list is looked up again after the wait because list() returns null until a
        // TuiJianAdapter is set on lv_details.
        ListView list = list(main, TuiJianAdapter.class);

        // Position 1 is the second recommended project, so the started intent must carry pro_id
        // "2".
        tap(list, 1);
        Intent next = nextStarted(main);
        assertEquals(ProjectDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("pro_id"));
    }

    /**
     * On a new install 基本项目 lists the projects of all stores, and a tap
     * opens the project (with ReadStore's old "" default the tap was ignored).
     */
    @Test
    public void basicProjectsOfAllStoresOpenDetailsOnNewInstall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ll_jbxm switches the tab to basic projects. Waiting on JibenStoreXMAdapter, not just on
        // lv_details, tells the switched list apart from the recommended one.
        main.findViewById(R.id.ll_jbxm).performClick();
        waitUntil(() -> count(list(main, JibenStoreXMAdapter.class)) == 4);

        ListView list = list(main, JibenStoreXMAdapter.class);
        // Position 2 carries pro_id "3", so the tap must read the id from that row's item.
        tap(list, 2);
        Intent next = nextStarted(main);
        assertEquals(ProjectDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("pro_id"));
    }

    /** 项目套餐 lists the packages of all stores; a tap opens the package's details. */
    @Test
    public void packagesOfAllStoresOpenPackageDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ll_xmtc switches to packages; the wait keys on XiangmuTCAdapter and its three rows.
        main.findViewById(R.id.ll_xmtc).performClick();
        waitUntil(() -> count(list(main, XiangmuTCAdapter.class)) == 3);

        ListView list = list(main, XiangmuTCAdapter.class);
        // row() inflates a fresh row, so this checks what the adapter binds for item 0, not what
        // is on screen.
        assertTrue(texts(row(list, 0)).contains("补水头皮双享套餐"));
        tap(list, 0);
        Intent next = nextStarted(main);
        assertEquals(PropackageDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("package_id"));
    }

    /**
     * The store bar opens the store list; a chosen store shows in the bar and tabs 2 and 3 reload with only
     * its projects and packages; the 全部门店 header brings all back.
     */
    @Test
    public void choosingAStoreFiltersBasicProjectsAndPackages() throws Exception {
        // The controller is kept, not only the activity, so the test can pause and resume the home
        // screen around the store screen, as leaving it and coming back would.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = home.get();
        // Both tabs are opened and loaded unfiltered first: four projects and three packages. The
        // later id checks then prove a reload, not a first load.
        main.findViewById(R.id.ll_jbxm).performClick();
        main.findViewById(R.id.ll_xmtc).performClick();
        waitUntil(() -> count(list(main, JibenStoreXMAdapter.class)) == 4 && count(list(main, XiangmuTCAdapter.class)) == 3);

        ChooseStoresActivity choose = openStores(home);
        final ListView stores = choose.findViewById(R.id.lv_store_cho);
        waitUntil(() -> count(stores) == 3);
        assertEquals("光谷店", ((TextView) row(stores, 1).findViewById(R.id.tv_store_name)).getText().toString());
        // Tapping store row 1 finishes the store screen. The home screen only picks the choice up
        // once it is resumed.
        tap(stores, 1);
        assertTrue(choose.isFinishing());

        home.resume();
        final TextView bar = main.findViewById(R.id.tv_wchang);
        // The wait ends only when the bar and both lists agree. The chosen store narrows projects
        // 1,2,3,4 to 1,2,4 and packages 1,2,3 to 1,3.
        waitUntil(() -> "光谷店".equals(bar.getText().toString())
                && "1,2,4".equals(projectIds(main)) && "1,3".equals(packageIds(main)));
        // Row 1 of the filtered packages is package 3, so the tap must use the filtered list's
        // item; position 1 in the full list would have been package 2.
        tap(list(main, XiangmuTCAdapter.class), 1);
        assertEquals("3", nextStarted(main).getStringExtra("package_id"));

        choose = openStores(home);
        // The tv_store_cho header of the store list is the all-stores choice. Clicking it finishes
        // the screen just as a store row does.
        choose.findViewById(R.id.tv_store_cho).performClick();
        assertTrue(choose.isFinishing());
        home.resume();
        waitUntil(() -> "全部门店".equals(bar.getText().toString())
                && "1,2,3,4".equals(projectIds(main)) && "1,2,3".equals(packageIds(main)));
    }

    /** A project's details with its pictures; the call row dials its store; 立即预约 books it. */
    @Test
    public void projectDetailsShowDialAndBook() throws Exception {
        // Row 0 of the recommended list is project 1, which has two reviews.
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, R.id.ll_tj, TuiJianAdapter.class, 0);
        // The collected text is passed as the assertion message, so a failure shows what the
        // screen actually displayed.
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("项目详情\n深层补水护理\n￥128.00元\n￥198.00元\n总价：\n128.00元\n三步深层补水，焕亮肌肤\n"
                + "用户点评(90.0)%满意度\n评价共2条"));
        // both pictures come from the server (200x150 there; the placeholder is 48x48)
        final ImageView top = details.findViewById(R.id.iv_details_top);
        final ImageView bottom = details.findViewById(R.id.iv_details_bottom);
        // Both pictures load asynchronously, so the wait keeps going while either drawable still
        // has the placeholder's width.
        waitUntil(() -> top.getDrawable().getIntrinsicWidth() == 200 && bottom.getDrawable().getIntrinsicWidth() == 200);

        // The call row starts a dial intent with the store's number rather than a call.
        details.findViewById(R.id.ll_detail_kf).performClick();
        Intent dial = nextStarted(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:027-80000001"), dial.getData());

        details.findViewById(R.id.tv_detail_ljyd).performClick();
        // Booking passes pro_id and name to ChooseTimeActivity, and the details screen finishes
        // itself.
        Intent book = nextStarted(details);
        assertEquals(ChooseTimeActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1", book.getStringExtra("pro_id"));
        assertEquals("深层补水护理", book.getStringExtra("name"));
        assertTrue(details.isFinishing());
    }

    /** With no reviews the reviews row says 暂无评价 and opens nothing. */
    @Test
    public void projectWithoutReviewsSaysNone() throws Exception {
        // Row 1 is project 2, which has zero reviews.
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, R.id.ll_tj, TuiJianAdapter.class, 1);
        assertEquals("评价共0条", ((TextView) details.findViewById(R.id.tv_details_pingjia)).getText().toString());

        details.findViewById(R.id.ll_pingjia_pj).performClick();
        assertEquals("暂无评价", ShadowToast.getTextOfLatestToast());
        // A null from nextStarted means the click started no activity at all.
        assertNull(nextStarted(details));
    }

    /**
     * A package's details, dialling its store, and its reviews row opening
     * PingJiaActivity with the package's own reviews (it used to hand over nulls, and the form body threw).
     */
    @Test
    public void packageDetailsDialAndOpenTheirReviews() throws Exception {
        // Row 0 of the package list is package 1, with one review.
        PropackageDetailsActivity details =
                open(PropackageDetailsActivity.class, R.id.ll_xmtc, XiangmuTCAdapter.class, 0);
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("套餐详情\n补水头皮双享套餐\n￥198.00元\n￥356.00元\n总价：\n￥198.00元\n"
                + "深层补水＋头皮护理\n用户点评(100.0)%满意度\n评价共1条"));

        details.findViewById(R.id.ll_detail_kf).performClick();
        assertEquals(Uri.parse("tel:027-80000002"), nextStarted(details).getData());

        details.findViewById(R.id.ll_pingjia_pj).performClick();
        // PingJiaActivity is built from the exact intent the reviews row started, so it reads
        // whatever extras the package screen put in.
        PingJiaActivity pingJia = Robolectric.buildActivity(PingJiaActivity.class, nextStarted(details)).setup().get();
        final ListView list = pingJia.findViewById(R.id.lv_sypj);
        waitUntil(() -> count(list) == 1);
        // The single row holds the reviewer's name and the package review's text, each followed by
        // a newline from texts().
        assertEquals("小美\n套餐很划算，两个项目都满意\n", texts(row(list, 0)));
    }

    /**
     * A project's reviews row opens PingJiaActivity, which lists each review with its reviewer's name and
     * text, and shows the average, 好评率 and the stars.
     */
    @Test
    public void projectReviewsShowEachReviewAndTheAverage() throws Exception {
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, R.id.ll_tj, TuiJianAdapter.class, 0);
        details.findViewById(R.id.ll_pingjia_pj).performClick();
        // The reviews screen is built from the project details' own intent, as in the package
        // case.
        PingJiaActivity pingJia = Robolectric.buildActivity(PingJiaActivity.class, nextStarted(details)).setup().get();
        final ListView list = pingJia.findViewById(R.id.lv_sypj);
        waitUntil(() -> count(list) == 2);

        // Rows come in the server's order, and a reviewer without a name shows as 匿名用户.
        assertEquals("匿名用户\n环境不错，就是等了一会儿\n", texts(row(list, 0)));
        assertEquals("小美\n技师手法很专业，皮肤水润了很多\n", texts(row(list, 1)));
        // The average label, the 好评率 line and the RatingBar all show the same data. The rating is
        // compared as a float within 0.01.
        assertEquals("4.5", ((TextView) pingJia.findViewById(R.id.tv_all_fs)).getText().toString());
        assertEquals("好评率90.0%", ((TextView) pingJia.findViewById(R.id.tv_all_hpl)).getText().toString());
        assertEquals(4.5f, ((RatingBar) pingJia.findViewById(R.id.rating_evl_pff)).getRating(), 0.01f);
    }

    /** Details whose data lack the average (reviews exist) or the count show the fallback instead of crashing. */
    @Test
    public void detailsWithoutAverageOrCountShowTheFallback() throws Exception {
        // The edits run under backend.data()'s monitor, so they do not interleave with other code
        // holding that lock.
        synchronized (backend.data()) {
            for (String items : new String[]{"projects", "packages"}) {
                // In each array, item 0 loses avg while its reviews remain, and item 1 loses
                // count.
                backend.data().getJSONArray(items).getJSONObject(0).remove("avg");
                backend.data().getJSONArray(items).getJSONObject(1).remove("count");
            }
        }
        java.util.function.Function<Activity, String> yhdp =
                a -> ((TextView) a.findViewById(R.id.tv_details_yhdp)).getText().toString();
        // Item 0 has reviews but no avg, so it shows the 100% fallback.
        assertEquals("用户点评100%满意度", yhdp.apply(open(ProjectDetailsActivity.class, R.id.ll_tj, TuiJianAdapter.class, 0)));
        // Item 1 has no count, so it shows only the bare 用户点评 label with no percentage.
        assertEquals("用户点评", yhdp.apply(open(ProjectDetailsActivity.class, R.id.ll_tj, TuiJianAdapter.class, 1)));
        assertEquals("用户点评100%满意度",
                yhdp.apply(open(PropackageDetailsActivity.class, R.id.ll_xmtc, XiangmuTCAdapter.class, 0)));
        assertEquals("用户点评", yhdp.apply(open(PropackageDetailsActivity.class, R.id.ll_xmtc, XiangmuTCAdapter.class, 1)));
    }

    /** A details row's reviews row used to open reviews only with none, and a reused row kept the old item's. */
    @Test
    public void detailsRowOpensItsOwnReviewsOnlyWhenItHasSome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SupportNonPublicField lets fastjson fill the bean's non-public fields directly. Item 1
        // has count 0.
        List<ShouyeTuijianDetailBean> items = JSON.parseObject("[{pro_id:'1',avg:'4.5',count:'2',is_recommend:'0'},"
                + "{pro_id:'2',avg:'0',count:'0',is_recommend:'0'}]",
                new TypeReference<List<ShouyeTuijianDetailBean>>() {}, Feature.SupportNonPublicField);
        TuijianDetailsAdapter adapter = new TuijianDetailsAdapter(items, main);
        // A null convertView makes the adapter inflate row 0. The new ListView serves only as the
        // parent.
        View row = adapter.getView(0, null, new ListView(main));
        row.findViewById(R.id.ll_pingjia_pj).performClick();
        assertEquals("1", nextStarted(main).getStringExtra("id"));
        // Row 0's view is handed back as convertView for position 1. Its click listener must be
        // rebound to the item with count 0, so the click starts nothing.
        adapter.getView(1, row, new ListView(main)).findViewById(R.id.ll_pingjia_pj).performClick();
        assertNull(nextStarted(main));
    }

    /** When the recommended list's view is rebuilt, it shows the fresh projects, each once. */
    @Test
    public void rebuiltRecommendedListShowsFreshProjectsOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> count(list(main, TuiJianAdapter.class)) == 3);
        synchronized (backend.data()) {
            // Dropping the first project leaves two on the server.
            backend.data().getJSONArray("projects").remove(0);
        }
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment recommended = fm.findFragmentById(R.id.frag_pagee);
        // Detaching and attaching the fragment rebuilds its view, which reloads the list. A count
        // of exactly 2 shows the old three were neither kept nor appended to.
        fm.beginTransaction().detach(recommended).attach(recommended).commit();
        waitUntil(() -> count(list(main, TuiJianAdapter.class)) == 2);
    }

    // ---- helpers

    /** From the app's start: opens a home tab, taps a row of its list and builds the screen the tap started. */
    private <T extends Activity> T open(Class<T> screen, int tab, Class<? extends ListAdapter> adapter, int row)
            throws Exception {
        // Each call builds its own MainActivity, so several open() calls in one test do not share
        // state.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // count() is -1 until the adapter exists, so even row 0 waits for at least one loaded
        // item.
        waitUntil(() -> count(list(main, adapter)) > row);
        tap(list(main, adapter), row);
        Intent intent = nextStarted(main);
        // Fails early when the tap started a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        final TextView name = activity.findViewById(R.id.tv_details_name);
        // A non-empty name is the sign that the details request has answered and bound its data.
        waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    /**
     * Clicks the home screen's top bar, checks that it started ChooseStoresActivity, and pauses
     * home as leaving it would. It then builds the store screen from that intent. Callers resume
     * home themselves after choosing.
     */
    private static ChooseStoresActivity openStores(ActivityController<MainActivity> home) {
        home.get().findViewById(R.id.rl_top).performClick();
        Intent intent = nextStarted(home.get());
        assertEquals(ChooseStoresActivity.class.getName(), intent.getComponent().getClassName());
        home.pause();
        return Robolectric.buildActivity(ChooseStoresActivity.class, intent).setup().get();
    }

    /** The home tab's list (lv_details) that shows the given adapter, once it has one. */
    private static ListView list(Activity activity, Class<? extends ListAdapter> adapter) {
        // The search starts at the home fragment frag_pagee, so lists elsewhere in the window are
        // never matched.
        return find(activity.findViewById(R.id.frag_pagee), adapter);
    }

    /**
     * Depth-first search for a view with id lv_details whose adapter is an instance of the given
     * class. isInstance returns false for a null adapter, so a list that has not loaded yet is
     * skipped. Returns null when nothing matches.
     */
    private static ListView find(View view, Class<? extends ListAdapter> adapter) {
        if (view.getId() == R.id.lv_details && adapter.isInstance(((ListView) view).getAdapter())) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int count(ListView list) {
        // Returns -1 for a missing list or adapter. Waits on an exact count then fail until the
        // data has arrived, even when the expected count is 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        // A null convertView always inflates a new row bound to that position, detached from the
        // list's own children.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        // The position is passed as the row id too, and the inflated row as the clicked view.
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * Joins the basic projects' pro_ids with commas, e.g. items 1, 2 and 4 give "1,2,4". It
     * expects the JibenStoreXMAdapter list to be present.
     */
    private static String projectIds(Activity main) {
        ListAdapter a = list(main, JibenStoreXMAdapter.class).getAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            ids.append(i > 0 ? "," : "").append(((JibenStoreXMAdapter) a).getItem(i).getPro_id());
        }
        return ids.toString();
    }

    /**
     * Same join over package_ids of the XiangmuTCAdapter list, e.g. "1,3".
     */
    private static String packageIds(Activity main) {
        ListAdapter a = list(main, XiangmuTCAdapter.class).getAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            ids.append(i > 0 ? "," : "").append(((XiangmuTCAdapter) a).getItem(i).getPackage_id());
        }
        return ids.toString();
    }
}
