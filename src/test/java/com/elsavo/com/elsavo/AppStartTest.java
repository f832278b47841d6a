/*
 * Starts the app the way a launcher would and checks its home list against the backend. The
 * manifest's launch intent names the activity, and the list must show one row per recommended
 * project. The first screen's texts are then printed and drawn to a PNG. Native graphics mode lets
 * the decor view be drawn into a real bitmap.
 */
package com.elsavo.com.elsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.elsavo.com.elsavo.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app's own launcher activity comes up and its home list fills from the server. Run on its own
 * (README) it is the app's start command: it prints the first screen's texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsRecommendedProjectsFromServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The activity class comes from the package's launch intent, so the test follows whichever
        // activity the manifest marks as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        final ListView list = activity.findViewById(R.id.lv_details);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Counts the projects whose recommend field is 1, and the list must hold exactly that many
        // rows.
        int recommended = backend.data().getJSONArray("projects").stream()
                .mapToInt(p -> "1".equals(((com.alibaba.fastjson.JSONObject) p).getString("recommend")) ? 1 : 0).sum();
        assertEquals(recommended, list.getAdapter().getCount());

        View root = activity.getWindow().getDecorView();
        System.out.println("First screen:\n" + texts(root));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so target/ has to exist when the test
        // runs.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
