/*
 * Robolectric tests that drive the account screens end to end against the test backend: login,
 * registration followed by the profile form and its editors, password reset, and the settings
 * screen's cache clearing and logout. Each test builds activities one at a time and follows the
 * intent the previous screen started, through nextStarted. It uses waitUntil to run the main
 * looper until network replies have updated the screen. Assertions read both the app's
 * MyPreferences and the backend's JSON data, and they lock that data while reading it.
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.activaty.FindpwdActivity;
import com.elsavo.com.elsavo.activaty.HeightActivity;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.MyAddAdressActivity;
import com.elsavo.com.elsavo.activaty.MyInformationActivity;
import com.elsavo.com.elsavo.activaty.MyShezhiActivity;
import com.elsavo.com.elsavo.activaty.NameActivity;
import com.elsavo.com.elsavo.activaty.RegisterActivity;
import com.elsavo.com.elsavo.activaty.SexActivity;
import com.elsavo.com.elsavo.activaty.SignActivity;
import com.elsavo.com.elsavo.activaty.TimeActivity;
import com.elsavo.com.elsavo.activaty.WeightActivity;
import com.elsavo.com.elsavo.activaty.XingMingActivity;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Login, registration with its profile form, password reset, and the settings screen (cache, logout). */
public class AccountTest extends AppTestBase {

    @Test
    public void loginSavesTheProfileAndOpensThePersonalTab() throws Exception {
        // Opening the personal tab while logged out starts LoginActivity, and that intent is
        // replayed to build the login screen.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        start.findViewById(R.id.MyBottemMyBtn).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(start)).setup().get();

        type(login, R.id.et_login_user, "13800000000");
        type(login, R.id.et_login_psw, "000000");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password only shows a failure toast, and the screen stays open for another try.
        waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_psw, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen, and the seed account's user id, name, height and
        // phone are then in MyPreferences.
        waitUntil(login::isFinishing);
        MyPreferences prefs = new MyPreferences(login);
        assertEquals("1", prefs.ReadUserIDDDD());
        assertEquals("小美", prefs.ReadUserName());
        assertEquals("165", prefs.ReadHeight());
        assertEquals("13800000000", prefs.ReadPhone_Number());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        // Once logged in, the personal tab opens no other screen and shows the profile itself; its
        // name view fills only after a reply, hence the wait.
        assertNull(nextStarted(main));
        waitUntil(() -> main.findViewById(R.id.tv_user_name).isShown());
        assertEquals("小美", text(main, R.id.tv_user_name));
    }

    @Test
    public void registrationLogsInAndSendsTheProfileFilledInAfterwards() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_regist).performClick();
        final RegisterActivity register =
                Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();

        type(register, R.id.et_register_user, "13800000000");
        type(register, R.id.et_register_psw, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        // A phone that already has an account is refused with a toast, and the screen stays open.
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        type(register, R.id.et_register_user, "13900000001");
        register.findViewById(R.id.btn_register).performClick();
        // A new phone registers and logs in: the screen finishes, and MyPreferences holds the
        // phone and a non-empty user id.
        waitUntil(register::isFinishing);
        assertEquals("13900000001", new MyPreferences(register).ReadPhone_Number());
        assertFalse(new MyPreferences(register).ReadUserIDDDD().isEmpty());

        ActivityController<MyInformationActivity> form =
                Robolectric.buildActivity(MyInformationActivity.class, nextStarted(register)).setup();
        MyInformationActivity info = form.get();
        // rows and editors pair by index: each row of the form must start the editor at the same
        // position.
        int[] rows = {R.id.ll_info_nc, R.id.ll_info_xm, R.id.ll_info_sex, R.id.ll_info_time, R.id.ll_info_height,
                R.id.ll_info_weight, R.id.ll_info_sign};
        Class<?>[] editors = {NameActivity.class, XingMingActivity.class, SexActivity.class, TimeActivity.class,
                HeightActivity.class, WeightActivity.class, SignActivity.class};
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i]).performClick();
            assertEquals(editors[i].getName(), nextStarted(info).getComponent().getClassName());
        }

        // Calling pause and stop before the editor, then restart and resume after it, reproduces
        // leaving the form and coming back, so the saved nickname has to be picked up on that
        // return path.
        info.findViewById(R.id.ll_info_nc).performClick();
        form.pause().stop();
        NameActivity name = Robolectric.buildActivity(NameActivity.class, nextStarted(info)).setup().get();
        type(name, R.id.et_info_name, "新朋友");
        name.findViewById(R.id.btn_info_name_save).performClick();
        form.restart().resume();

        // Confirming sends the profile, shows a success toast and starts MainActivity; the
        // backend's copy of the new user then carries the nickname typed in the editor.
        info.findViewById(R.id.btn_info_enter).performClick();
        waitUntil(info::isFinishing);
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        // The backend data is read under its own lock so that a request still being handled cannot
        // change it during the check.
        synchronized (backend.data()) {
            assertEquals("新朋友", user("13900000001").getString("user_nickname"));
        }

        // With the first extra, the form's back button returns to RegisterActivity and closes the
        // form.
        MyInformationActivity again = Robolectric.buildActivity(MyInformationActivity.class,
                new Intent().putExtra("first", "first")).setup().get();
        again.findViewById(R.id.iv_gr_us_back).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** The form used to read the nickname from a key nothing writes. */
    @Test
    public void profileFormShowsTheNicknameLoginSaved() throws Exception {
        // The shown values come straight from what login saved, with no edit in between.
        login();
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class,
                new Intent().putExtra("first", "first")).setup().get();
        assertEquals("小美", text(info, R.id.tv_info_name));
        assertEquals("165", text(info, R.id.tv_height));
    }

    /** The form used to read the profile only once, so an editor's change neither showed nor was sent. */
    @Test
    public void profileFormRereadsWhatAnEditorSavedWhenItReturns() throws Exception {
        login();
        ActivityController<MyInformationActivity> form = Robolectric.buildActivity(MyInformationActivity.class,
                new Intent().putExtra("first", "first")).setup();
        final MyInformationActivity info = form.get();
        // The height editor saves 172; the resumed form must show it, and confirming must send it
        // to the backend for the seed account.
        info.findViewById(R.id.ll_info_height).performClick();
        form.pause().stop();
        HeightActivity height = Robolectric.buildActivity(HeightActivity.class, nextStarted(info)).setup().get();
        type(height, R.id.et_info_height, "172");
        height.findViewById(R.id.btn_info_height_save).performClick();
        form.restart().resume();
        assertEquals("172", text(info, R.id.tv_height));

        info.findViewById(R.id.btn_info_enter).performClick();
        waitUntil(info::isFinishing);
        synchronized (backend.data()) {
            assertEquals("172", user("13800000000").getString("user_height"));
        }
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_fpsw).performClick();
        final FindpwdActivity find = Robolectric.buildActivity(FindpwdActivity.class, nextStarted(login)).setup().get();

        // An unregistered phone is refused with a toast, and the screen stays open.
        type(find, R.id.et_findpwd_user, "13700000000");
        type(find, R.id.et_findpwd_psw, "654321");
        find.findViewById(R.id.btn_findpwd_save).performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());

        type(find, R.id.et_findpwd_user, "13800000000");
        find.findViewById(R.id.btn_findpwd_save).performClick();
        waitUntil(find::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The login screen that started the reset is reused, and the new password logs the seed
        // account in.
        type(login, R.id.et_login_user, "13800000000");
        type(login, R.id.et_login_psw, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals("1", new MyPreferences(login).ReadUserIDDDD());
    }

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        Intent start = login();
        // A 3 MiB file in the app cache directory makes the reported size at least 3 MB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        MyShezhiActivity settings = openSettings(start);
        String size = text(settings, R.id.tv_shezhi_cache);
        // The size text is a number followed by MB, and the message shows the actual text when the
        // check fails.
        assertTrue(size, size.endsWith("MB") && Double.parseDouble(size.replace("MB", "")) >= 3);

        settings.findViewById(R.id.ll_shezhi_cache).performClick();
        // Clearing first puts up a progress dialog with its in-progress text.
        assertEquals("清除中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text))
                .getText().toString());
        waitUntil(() -> {
            // idleFor advances the main looper's clock by a second each round, so work the app
            // posts with a delay runs and the dialog can close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes the cache file and the shared_prefs directory, and the size then reads
        // 0.0M, a different suffix from the MB shown before.
        assertFalse(cached.exists());
        assertFalse(new File(settings.getApplicationInfo().dataDir, "shared_prefs").exists());
        assertEquals("0.0M", text(settings, R.id.tv_shezhi_cache));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void credentialsAndAddressesGoOnlyOverHttps() throws Exception {
        // Overrides the HTTP proxy port set for each test with port 1, so a plain-HTTP request
        // cannot reach the backend; login and the address save have to go over HTTPS for the
        // address screen to finish.
        System.setProperty("http.proxyPort", "1");
        login();
        MyAddAdressActivity add = Robolectric.buildActivity(MyAddAdressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.my_set_buyaddress_name)).setText("小丽");
        ((EditText) add.findViewById(R.id.my_set_buyaddress_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.my_set_buyaddress_jiequ)).setText("滨江路9号");
        add.findViewById(R.id.tv_newadress_save).performClick();
        waitUntil(add::isFinishing);
    }

    @Test
    public void logoutClearsTheLoginAndSessionSoThePersonalTabAsksForLoginAgain() throws Exception {
        MyShezhiActivity settings = openSettings(login());
        // Login leaves session cookies in the cookies preferences, and logout must clear them
        // along with the user id and name.
        assertFalse(settings.getSharedPreferences("cookies", 0).getAll().isEmpty());

        settings.findViewById(R.id.btn_shezhi_logout).performClick();
        assertTrue(settings.isFinishing());
        MyPreferences prefs = new MyPreferences(settings);
        assertEquals("", prefs.ReadUserIDDDD());
        assertEquals("", prefs.ReadUserName());
        assertTrue(settings.getSharedPreferences("cookies", 0).getAll().isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(settings)).setup().get();
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        // With nothing stored, the personal tab starts LoginActivity again.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Settings as the personal tab opens it. */
    private MyShezhiActivity openSettings(Intent start) throws Exception {
        // The settings button belongs to the logged-in personal page, so the helper waits until it
        // is shown before tapping it.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        waitUntil(() -> main.findViewById(R.id.iv_gr_sz).isShown());
        main.findViewById(R.id.iv_gr_sz).performClick();
        return Robolectric.buildActivity(MyShezhiActivity.class, nextStarted(main)).setup().get();
    }

    /** Logs the seed user in; gives the MainActivity intent that login starts. */
    private Intent login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_user, "13800000000");
        type(login, R.id.et_login_psw, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // Returns the intent LoginActivity started on success, so callers can build MainActivity
        // the way the app would.
        return nextStarted(login);
    }

    private JSONObject user(String phone) {
        // Matches on user_name, which holds the phone number, and returns null when no user has
        // it; both callers hold the lock on backend.data().
        for (Object u : backend.data().getJSONArray("users")) {
            if (phone.equals(((JSONObject) u).getString("user_name"))) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
