/*
 * Exercises the coupon list and the address book reached from the personal tab of the main screen,
 * against the fake backend. Each test goes through open(), which logs in with typed credentials,
 * taps a personal-tab entry and builds the screen that tap starts. Screens started afterwards are
 * taken from nextStarted and built by hand. Results are checked in MyPreferences, in the local
 * region database or in the backend's address list, read while holding the lock on backend.data().
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.MyAddAdressActivity;
import com.elsavo.com.elsavo.activaty.MyAdressActivity;
import com.elsavo.com.elsavo.activaty.MyCouponActivity;
import com.elsavo.com.elsavo.activaty.UpdateAddressActivity;
import com.elsavo.com.elsavo.db.AddressDB;
import com.elsavo.com.elsavo.preferences.MyPreferences;
import com.elsavo.com.elsavo.service.landDivideServeice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Coupons and delivery addresses, from the personal tab. */
public class CouponAddressTest extends AppTestBase {

    /**
     * Picking the coupon at position 1 stores its id 2, saving 10 and threshold 50 in
     * MyPreferences, and closes the list.
     */
    @Test
    public void tappedCouponIsSavedForThePayScreensAndTheListCloses() throws Exception {
        MyCouponActivity coupons = (MyCouponActivity) open(R.id.ll_gr_yhj, MyCouponActivity.class);
        ListView lv = coupons.findViewById(R.id.lv_gr_yhj);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(4, lv.getAdapter().getCount());
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("满50可用"));

        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        MyPreferences prefs = new MyPreferences(coupons);
        assertEquals("2", prefs.ReadCoupon_id());
        assertEquals("10", prefs.ReadSave_money());
        assertEquals("50", prefs.ReadRule());
        assertTrue(coupons.isFinishing());
    }

    /** The scope used to come from is_active alone, and the voucher text was written into the date's view. */
    @Test
    public void couponRowsShowTheirOwnScopeAndVoucherText() throws Exception {
        MyCouponActivity coupons = (MyCouponActivity) open(R.id.ll_gr_yhj, MyCouponActivity.class);
        ListView lv = coupons.findViewById(R.id.lv_gr_yhj);
        waitUntil(() -> lv.getAdapter() != null);
        String[] scopes = {"仅项目使用有效", "仅商城购买商品使用有效", "仅活动使用有效", "仅商城购买商品使用有效"};
        String[] vouchers = {"20元代金卷", "10元代金卷", "15元代金卷", "40元代金卷"};
        // All four seeded coupons are checked row by row. Each row must show its own scope and
        // voucher amount, and a date label beginning with "有效期：".
        for (int i = 0; i < 4; i++) {
            android.view.View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(scopes[i], ((TextView) row.findViewById(R.id.tv_yhj_qcty)).getText().toString());
            assertEquals(vouchers[i], ((TextView) row.findViewById(R.id.tv_yhj_djq)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.tv_yhj_time)).getText().toString().startsWith("有效期："));
        }
    }

    /**
     * The first tap on "add" right after the list opens is refused with "城市信息加载中..." and starts
     * nothing. Once the main looper has run 1100 ms, the same tap opens MyAddAdressActivity.
     * Saving a new address finishes that screen and reopens the list with a third row.
     */
    @Test
    public void addIsOpenOnlyOnceTheRegionsHadTimeToLoadThenSavesANewAddress() throws Exception {
        MyAdressActivity list = (MyAdressActivity) open(R.id.ll_gr_shdz, MyAdressActivity.class);
        ListView lv = list.findViewById(R.id.lv_shdz);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("光谷大道16号A座805"));

        list.findViewById(R.id.tv_gr_addAdress).performClick();
        assertEquals("城市信息加载中...", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        list.findViewById(R.id.tv_gr_addAdress).performClick();
        Intent intent = nextStarted(list);
        assertEquals(MyAddAdressActivity.class.getName(), intent.getComponent().getClassName());

        MyAddAdressActivity add = Robolectric.buildActivity(MyAddAdressActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.my_set_buyaddress_name)).setText("小丽");
        ((EditText) add.findViewById(R.id.my_set_buyaddress_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.my_set_buyaddress_jiequ)).setText("滨江路9号");
        add.findViewById(R.id.tv_newadress_save).performClick();
        waitUntil(add::isFinishing);
        // The add screen returns by starting a new address list, which is built here to read the
        // reloaded rows.
        MyAdressActivity after = Robolectric.buildActivity(MyAdressActivity.class, nextStarted(add)).setup().get();
        ListView rows = after.findViewById(R.id.lv_shdz);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(texts(rows.getAdapter().getView(2, null, rows)).contains("滨江路9号"));
    }

    @Test
    public void regionServiceLoadsTheShippedRegionFileIntoAddressDb() throws Exception {
        // Opening the address list starts landDivideServeice. Robolectric doesn't run started
        // services, so the test creates the service and delivers one start command itself.
        MyAdressActivity list = (MyAdressActivity) open(R.id.ll_gr_shdz, MyAdressActivity.class);
        Intent started = shadowOf(list).getNextStartedService();
        assertEquals(landDivideServeice.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(landDivideServeice.class, started).create().startCommand(0, 1);

        List<String> cities = new ArrayList<>();
        // Joins region to itself on parent_id to list the children of the row named 湖北省. Ordering
        // by id fixes the expected order of the three cities.
        Cursor c = AddressDB.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "select r.name from region r join region p on r.parent_id = p.id where p.name = ? order by r.id",
                new String[]{"湖北省"});
        while (c.moveToNext()) {
            cities.add(c.getString(0));
        }
        c.close();
        assertEquals(List.of("武汉市", "宜昌市", "襄阳市"), cities);
    }

    @Test
    public void editLoadsTheAddressAndSavesTheChanges() throws Exception {
        MyAdressActivity list = (MyAdressActivity) open(R.id.ll_gr_shdz, MyAdressActivity.class);
        ListView lv = list.findViewById(R.id.lv_shdz);
        waitUntil(() -> lv.getAdapter() != null);
        // Tapping the row's ll_shdz_def area opens the edit screen for address 2, whose fields are
        // filled asynchronously, hence the wait on the street field.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_shdz_def).performClick();
        Intent intent = nextStarted(list);
        assertEquals(UpdateAddressActivity.class.getName(), intent.getComponent().getClassName());

        UpdateAddressActivity edit = Robolectric.buildActivity(UpdateAddressActivity.class, intent).setup().get();
        EditText street = edit.findViewById(R.id.et_update_address);
        waitUntil(() -> "光谷大道16号A座805".equals(street.getText().toString()));
        assertEquals("小美", ((EditText) edit.findViewById(R.id.et_update_name)).getText().toString());
        street.setText("光谷大道77号");
        ((CheckBox) edit.findViewById(R.id.cb_update_default)).setChecked(true);
        edit.findViewById(R.id.btn_update_save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyAdressActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
        // Making address 2 the default must clear is_default on address 1, so the server holds one
        // default at a time.
        assertEquals("光谷大道77号", serverAddress("2").getString("address"));
        assertEquals("1", serverAddress("2").getString("is_default"));
        assertEquals("0", serverAddress("1").getString("is_default"));
    }

    @Test
    public void deleteRemovesTheAddress() throws Exception {
        MyAdressActivity list = (MyAdressActivity) open(R.id.ll_gr_shdz, MyAdressActivity.class);
        ListView lv = list.findViewById(R.id.lv_shdz);
        waitUntil(() -> lv.getAdapter() != null);
        // Deleting row 0 removes address 1 on the server, and the list restarts itself with the
        // one address left.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_shdz_del).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(serverAddress("1"));
        MyAdressActivity after = Robolectric.buildActivity(MyAdressActivity.class, nextStarted(list)).setup().get();
        ListView rows = after.findViewById(R.id.lv_shdz);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
    }

    // ---- helpers

    /** Logs in, then taps an entry of the personal tab and builds the screen it starts. */
    private android.app.Activity open(int entry, Class<? extends android.app.Activity> screen) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // The intent to the home screen is consumed so the next nextStarted call reads the intent
        // from the main screen.
        nextStarted(login); // the home screen it goes back to
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        // Idling the main looper lets the personal tab's switch complete before its entry is
        // looked up and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        Intent intent = nextStarted(main);
        // The entry must start the expected screen; it is then built from that same intent, so any
        // extras reach it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the backend address with this id, or null when none matches; deleteRemovesTheAddress
     * relies on the null.
     */
    private JSONObject serverAddress(String id) {
        synchronized (backend.data()) {
            for (Object o : backend.data().getJSONArray("addresses")) {
                if (id.equals(((JSONObject) o).getString("id"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
