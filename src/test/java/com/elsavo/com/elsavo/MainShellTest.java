/*
 * Drives MainActivity's bottom tab bar, its back-key exit and its recreation under Robolectric.
 * Tabs are checked by which page's view isShown and by the resource id each tab icon's drawable
 * was created from. The personal tab depends on a user id written through MyPreferences. count()
 * walks the whole view tree, so pages or lists duplicated by recreation show up as counts above
 * one.
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsavo.com.elsavo.activaty.LoginActivity;
import com.elsavo.com.elsavo.activaty.MainActivity;
import com.elsavo.com.elsavo.preferences.MyPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's tab bar and its press-back-twice exit. */
public class MainShellTest extends AppTestBase {

    @Test
    public void tabBarSwitchesTabsAndAsksForLoginBeforePersonalTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page frag_pagee must be showing before any tab is clicked.
        waitUntil(() -> main.findViewById(R.id.frag_pagee).isShown());

        main.findViewById(R.id.MyBottemFoundBtn).performClick();
        waitUntil(() -> main.findViewById(R.id.fragg_pagee).isShown());
        assertFalse(main.findViewById(R.id.frag_pagee).isShown());
        // iconOf compares mipmap resource ids: the found tab's selected icon and the home tab's
        // unselected one.
        assertEquals(R.mipmap.hp_event_select_f, iconOf(main, R.id.MyBottemFoundImg));
        assertEquals(R.mipmap.hp_noselect_f, iconOf(main, R.id.MyBottemMainImg));

        main.findViewById(R.id.MyBottemRankingBtn).performClick();
        waitUntil(() -> main.findViewById(R.id.gv_sc).isShown());
        assertFalse(main.findViewById(R.id.fragg_pagee).isShown());

        // With no user id stored, the personal button starts LoginActivity and the shop page stays
        // visible.
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.findViewById(R.id.gv_sc).isShown());

        // Storing user id "1" makes the next click open the personal page instead of the login
        // screen.
        new MyPreferences(main).WriteUserIDDDD("1");
        main.findViewById(R.id.MyBottemMyBtn).performClick();
        waitUntil(() -> main.findViewById(R.id.ll_allorder).isShown());
        assertEquals(R.mipmap.hp_person_select_f, iconOf(main, R.id.MyBottemMyImg));

        main.findViewById(R.id.MyBottemMainBtn).performClick();
        waitUntil(() -> main.findViewById(R.id.frag_pagee).isShown());
        assertFalse(main.findViewById(R.id.ll_allorder).isShown());
    }

    @Test
    public void pressingBackTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the toast. The second press, made immediately after, finishes
        // the activity.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** Recreating the screen (rotation) shows one home page again, and a tab then shows one page at a time. */
    @Test
    public void recreatingTheScreenAddsNoPageOrListAgain() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.MyBottemFoundBtn).performClick();
        // The looper is idled so the tab's fragment transaction runs before recreate, and the new
        // activity's state includes that tab.
        shadowOf(Looper.getMainLooper()).idle();
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.get().getWindow().getDecorView();
        // After recreation the window holds exactly one home page and one lv_details, and the
        // found page is not restored alongside them.
        assertEquals(1, count(root, R.id.frag_pagee));
        assertEquals(1, count(root, R.id.lv_details));
        assertEquals(0, count(root, R.id.fragg_pagee));

        home.get().findViewById(R.id.MyBottemFoundBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the found tab again adds exactly one lv_hd_details and hides the home page.
        assertEquals(1, count(root, R.id.lv_hd_details));
        assertFalse(root.findViewById(R.id.frag_pagee).isShown());
    }

    private static int count(View view, int id) {
        // Counts the view itself and then every descendant with the same id.
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    private static void pressBack(MainActivity main) {
        // Both the down and up events are sent, so a handler that reacts to either one sees a full
        // press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static int iconOf(MainActivity main, int id) {
        // The shadow records which resource id the drawable was loaded from, which lets icons be
        // compared without comparing bitmaps.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
