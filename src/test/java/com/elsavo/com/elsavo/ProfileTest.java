/*
 * Drives the logged-in personal tab and the profile screens through Robolectric against the seeded
 * local backend. Each test starts with personalTab, which logs the seed user in through the login
 * screen and switches the main screen to its personal tab. editor opens a row's editor from the
 * intent the profile screen started, and save types a value into it. pickAvatar feeds a gallery
 * result and then a crop result into the profile screen, so a later save carries a new avatar.
 * Backend data is read only while holding the lock on backend.data(), because the test shares that
 * object with the backend.
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.activaty.MyAdressActivity;
import com.elsavo.com.elsavo.activaty.MyCouponActivity;
import com.elsavo.com.elsavo.activaty.MyOrderActivity;
import com.elsavo.com.elsavo.activaty.MyShezhiActivity;
import com.elsavo.com.elsavo.activaty.MyUpdateInfoActivity;
import com.elsavo.com.elsavo.http.CookiesManager;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

/** The personal tab, the profile screen with its editors, and the avatar upload. Real bitmaps: native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

    @Test
    public void personalTabShowsTheProfileAndOpensItsRows() throws Exception {
        // personalTab has already waited until the avatar view is shown, so the rows below can be
        // clicked straight away.
        final MainActivity main = personalTab();
        // The seed profile's nickname and signature must appear as consecutive lines of the tab's
        // text.
        assertTrue(texts(main.findViewById(R.id.frag_page)).contains("小美\n爱美丽，爱生活\n"));
        // The avatar arrives later than the tab itself, so its corner colour is polled until it
        // comes within near's tolerance of the expected colour.
        waitUntil(() -> near(cornerColour(main, R.id.iv_login), Color.rgb(244, 241, 236)));

        // Each row is checked only by the class name of the next intent the main screen started;
        // none of the opened screens is built.
        main.findViewById(R.id.iv_gr_sz).performClick();
        assertEquals(MyShezhiActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.iv_login).performClick();
        assertEquals(MyUpdateInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // All three order rows open the same order screen and differ only in the "msg" extra,
        // which equals the row's index: the first sends "0", the second "1" and the third "2".
        int[] orderRows = {R.id.ll_allorder, R.id.ll_waitpayorder, R.id.ll_evaluateorder};
        for (int i = 0; i < orderRows.length; i++) {
            main.findViewById(orderRows[i]).performClick();
            Intent orders = nextStarted(main);
            assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(String.valueOf(i), orders.getStringExtra("msg"));
        }
        main.findViewById(R.id.ll_gr_yhj).performClick();
        assertEquals(MyCouponActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.ll_gr_shdz).performClick();
        assertEquals(MyAdressActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Under Robolectric the share row ends in the failure toast, so the toast text is what is
        // checked.
        main.findViewById(R.id.ll_gr_fxapp).performClick();
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileEditorsShowAndSaveTheirValues() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.iv_login).performClick();
        // The profile screen is built from the intent the tab started, so it gets the same extras
        // a real launch would.
        ActivityController<MyUpdateInfoActivity> screen =
                Robolectric.buildActivity(MyUpdateInfoActivity.class, nextStarted(main)).setup();
        MyUpdateInfoActivity info = screen.get();
        assertEquals("女", text(info, R.id.tv_up_sex));

        Activity name = editor(info, R.id.ll_upinfo_nc);
        assertEquals("小美", text(name, R.id.et_info_name));
        save(name, R.id.et_info_name, "阿美", R.id.btn_info_name_save);
        save(editor(info, R.id.ll_upinfo_xm), R.id.et_info_xm, "王小美", R.id.btn_info_xm_save);
        Activity height = editor(info, R.id.ll_upinfo_height);
        assertEquals("165", text(height, R.id.et_info_height));
        save(height, R.id.et_info_height, "170", R.id.btn_info_height_save);
        Activity weight = editor(info, R.id.ll_upinfo_weight);
        assertEquals("50", text(weight, R.id.et_info_weight));
        save(weight, R.id.et_info_weight, "52", R.id.btn_info_weight_save);
        Activity sign = editor(info, R.id.ll_upinfo_sign);
        assertEquals("爱美丽，爱生活", text(sign, R.id.et_info_sign));
        save(sign, R.id.et_info_sign, "天天开心", R.id.btn_info_sign_save);
        Activity phone = editor(info, R.id.ll_upinfo_phone);
        // The phone editor uses the et_info_name id for its field, the same id as the nickname
        // editor.
        assertEquals("13800000000", text(phone, R.id.et_info_name));
        save(phone, R.id.et_info_name, "13900000000", R.id.btn_info_phone_save);

        // The birth date is split over three fields. Year and month are set directly, and the day
        // is set through save, whose button click stores all three.
        Activity time = editor(info, R.id.ll_upinfo_time);
        assertEquals("1995-6-18", text(time, R.id.et_info_year) + "-" + text(time, R.id.et_info_month) + "-"
                + text(time, R.id.et_info_day));
        ((EditText) time.findViewById(R.id.et_info_year)).setText("1996");
        ((EditText) time.findViewById(R.id.et_info_month)).setText("7");
        save(time, R.id.et_info_day, "19", R.id.btn_info_time_save);

        // The sex editor uses radio buttons rather than a text field, so save cannot be used. The
        // choice is checked in preferences, where man is stored as "1".
        Activity sex = editor(info, R.id.ll_upinfo_sex);
        RadioButton man = sex.findViewById(R.id.rb_sex_man);
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_sex_woman)).isChecked());
        man.performClick();
        sex.findViewById(R.id.btn_info_sex_save).performClick();
        assertTrue(sex.isFinishing());
        assertEquals("1", new MyPreferences(sex).ReadSexId());

        // The edited values are expected only after a pause and resume of the profile screen. All
        // eight rows are then compared as one string, with a trailing newline added to the join.
        screen.pause().resume();
        assertEquals("阿美\n王小美\n男\n1996-7-19\n170\n52\n13900000000\n天天开心\n", String.join("\n",
                text(info, R.id.tv_up_nc), text(info, R.id.tv_up_xm), text(info, R.id.tv_up_sex),
                text(info, R.id.tv_up_time), text(info, R.id.tv_up_height), text(info, R.id.tv_up_weight),
                text(info, R.id.tv_up_phone), text(info, R.id.tv_up_sign)) + "\n");
    }

    @Test
    public void savingPostsTheFieldsAndUploadsANewAvatarThatThePersonalTabShows() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.iv_login).performClick();
        Intent opened = nextStarted(main);
        ActivityController<MyUpdateInfoActivity> screen =
                Robolectric.buildActivity(MyUpdateInfoActivity.class, opened).setup();
        final MyUpdateInfoActivity info = screen.get();
        // Only the height is changed, so the saved record shows that field changed and the image
        // left as it was.
        save(editor(info, R.id.ll_upinfo_height), R.id.et_info_height, "170", R.id.btn_info_height_save);
        screen.pause().resume();
        info.findViewById(R.id.btn_up_save).performClick();
        // Saving finishes the screen only on success, so the test polls for that before reading
        // the toast and the backend.
        waitUntil(info::isFinishing);
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        synchronized (backend.data()) {
            assertEquals("170", seedUser().getString("user_height"));
            // Without a picked avatar the stored image name stays the seed value.
            assertEquals("avatar1.png", seedUser().getString("user_img"));
        }

        // The original intent is reused to open a fresh profile screen, on which a blue avatar is
        // then picked.
        final MyUpdateInfoActivity again = pickAvatar(opened);
        // The 150 by 150 crop is shown rounded: its corner pixel is transparent while the centre
        // pixel at (75, 75) stays blue.
        Bitmap round = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.iv_update_img)).getDrawable()).getBitmap();
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertEquals(Color.BLUE, round.getPixel(75, 75));
        // The rounded image is also written as a PNG to external storage, and every such file must
        // keep the transparent corner.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, n) -> n.endsWith(".png"));
        assertTrue(saved.length > 0);
        for (File file : saved) {
            assertEquals(Color.TRANSPARENT, BitmapFactory.decodeStream(new FileInputStream(file)).getPixel(0, 0));
        }

        again.findViewById(R.id.btn_up_save).performClick();
        waitUntil(again::isFinishing);
        String uploaded;
        synchronized (backend.data()) {
            uploaded = seedUser().getString("user_img");
        }
        // The server stores the upload under a new name beginning with u1_, and the file fetched
        // back from the backend must be the rounded image, not the square crop.
        assertTrue(uploaded.startsWith("u1_"));
        assertEquals(Color.TRANSPARENT, BitmapFactory.decodeStream(new URL("http://127.0.0.1:" + backend.port()
                + "/Public/Uploads/UserImg/" + uploaded).openStream()).getPixel(0, 0)); // the cropped round one
        // The new image name is also kept in preferences.
        assertEquals(uploaded, new MyPreferences(again).ReadUserImg());
        Intent back = nextStarted(again);
        // The screen returns to the main screen with page "4", and the tab built from that intent
        // must show the new avatar.
        assertEquals("4", back.getStringExtra("page"));

        final MainActivity tab = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // The tab's avatar comes in later, so its centre pixel is polled until it reads blue.
        waitUntil(() -> { // the round avatar is blue in its middle
            Drawable d = ((ImageView) tab.findViewById(R.id.iv_login)).getDrawable();
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            return b != null && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == Color.BLUE;
        });
    }

    @Test
    public void anUploadTheServerRefusesSaysSavingFailedAndStays() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.iv_login).performClick();
        MyUpdateInfoActivity info = pickAvatar(nextStarted(main));
        // Clearing the cookies after the pick drops the session, so the server refuses the save.
        // The screen must then show the failure toast, stay open and start nothing.
        CookiesManager.clear();
        info.findViewById(R.id.btn_up_save).performClick();
        waitUntil(() -> "信息保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        assertNull(nextStarted(info));
    }

    /** A save without a new avatar used to say it was saved whatever the server answered. */
    @Test
    public void aSaveWithoutAvatarTheServerRefusesSaysSavingFailedAndStays() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.iv_login).performClick();
        MyUpdateInfoActivity info = Robolectric.buildActivity(MyUpdateInfoActivity.class, nextStarted(main)).setup().get();
        // Same refusal as above but without a picked avatar, so the plain field save must also
        // report failure.
        CookiesManager.clear();
        info.findViewById(R.id.btn_up_save).performClick();
        waitUntil(() -> "信息保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        assertNull(nextStarted(info));
    }

    /** Picks a blue PNG the way the gallery and the crop screen hand it back. */
    private MyUpdateInfoActivity pickAvatar(Intent opened) throws Exception {
        // Waits until the default avatar has loaded, so that the picked image is the last one the
        // image view receives.
        final MyUpdateInfoActivity info = Robolectric.buildActivity(MyUpdateInfoActivity.class, opened).setup().get();
        waitUntil(() -> near(cornerColour(info, R.id.iv_update_img), Color.rgb(244, 241, 236)));
        File png = new File(info.getCacheDir(), "picked.png");
        // The picked 60 by 40 file only has to exist for the gallery result. What the screen shows
        // comes from the 150 by 150 crop result given afterwards.
        Bitmap picked = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.ll_upinfo_img).performClick();
        // The first dialog item is the gallery choice, as the GET_CONTENT action checked next
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = nextStarted(info);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result carries the file's Uri, and the screen answers it by starting the
        // crop screen.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = nextStarted(info);
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        // The crop result hands the bitmap back in the "data" extra.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return info;
    }

    /**
     * Logs the seed user in, builds the main screen from the intent the login screen started, and
     * clicks the bottom button. It returns once the avatar view is shown.
     */
    private MainActivity personalTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        waitUntil(() -> main.findViewById(R.id.iv_login).isShown());
        return main;
    }

    /** Opens the editor that a row of the profile screen starts. */
    private static Activity editor(Activity info, int row) {
        // The editor's class is loaded by name from the started intent. A missing class becomes an
        // AssertionError, so the test fails rather than having to declare the checked exception.
        info.findViewById(row).performClick();
        Intent intent = nextStarted(info);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asserts that the editor is finishing right after the click, so each editor's save is
     * expected to complete without waiting.
     */
    private static void save(Activity editor, int field, String value, int button) {
        ((EditText) editor.findViewById(field)).setText(value);
        editor.findViewById(button).performClick();
        assertTrue(editor.isFinishing());
    }

    /**
     * The seed user is the first entry of the backend's users array. Callers hold the lock on
     * backend.data() around it.
     */
    private JSONObject seedUser() {
        return backend.data().getJSONArray("users").getJSONObject(0);
    }

    /**
     * Returns 0 while the view has no bitmap yet, and near then rejects it: a red of 0 against 244
     * differs by 244. Pixel (1, 1) has its alpha forced opaque, so only the colour channels are
     * compared.
     */
    private static int cornerColour(Activity activity, int id) {
        Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(1, 1) | 0xFF000000;
    }

    /** The avatar loader stores pictures as RGB_565, which rounds each channel a little. */
    private static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 8
                && Math.abs(Color.green(colour) - Color.green(expected)) < 8
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 8;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
