package com.elsavo.com.elsavo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavo.com.elsavo.http.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Starts the stand-in backend for each test and routes every host name the app writes to it, the way the JVM's
 * proxy settings do for the start command, trusting the backend's own certificate for HTTPS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The ports used below are read back from the backend rather than fixed.
        backend = Backend.start(0);
        // These are JVM-wide properties, so setting them before every test also undoes any change
        // a test made, such as http.proxyPort=1.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tunnelPort()));
        // Trusts the backend's certificate from the test resources, so HTTPS through the tunnel
        // verifies.
        System.setProperty("javax.net.ssl.trustStore",
                new File(Backend.class.getResource("/backend/backend.p12").toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "backend");
    }

    /**
     * Lets the app's requests still on their way finish and deliver their replies to this test's main looper, so
     * that none lands while the next test sets up.
     */
    @After
    public void stopBackend() throws Exception {
        // Reads HttpClient's private static field "client" by name; renaming that field breaks
        // every test's teardown.
        Field client = HttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // Waits at most 500 x 10 ms = 5 s for calls still in flight.
        for (int i = 0; i < 500 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        // Delivers their replies now, while this test's looper is still current.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Runs the main looper, where the app's network replies arrive, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // About 5 s in all. The looper runs before each check because replies are posted to it,
        // and the sleep gives the network threads time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Every text shown under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Skips both INVISIBLE and GONE views together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The activity that the given one started last. */
    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off the queue; null when nothing was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }
}
