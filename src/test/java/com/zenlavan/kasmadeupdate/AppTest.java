package com.zenlavan.kasmadeupdate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in news server for each test and follows the app from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected NewsServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = NewsServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the AsyncTasks' results arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Starts the activity that the given intent names, the way Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** What the given activity started next, past the permission requests. */
    protected static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The activity that the given one started next, started in turn. */
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return launch(started(from));
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent resolves to, started. */
    protected RegistrationActivity launchFromLauncher() throws ClassNotFoundException {
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** The launcher's registration screen, skipped: how a user reaches the Dashboard. */
    protected DashboardActivity openDashboard() throws ClassNotFoundException {
        RegistrationActivity registration = launchFromLauncher();
        registration.skipBtn.performClick();
        return next(registration);
    }

    /** The Dashboard's fragment of that type that the condition picks, once the pager made it. */
    protected static <T extends Fragment> T fragmentOf(DashboardActivity dashboard, Class<T> type, Predicate<T> which)
            throws InterruptedException {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && which.test(type.cast(fragment))) {
                    found.add(type.cast(fragment));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The news list of a category on the Dashboard, once loaded. */
    protected static NewsFragment newsOf(DashboardActivity dashboard, String category_id) throws InterruptedException {
        NewsFragment news = fragmentOf(dashboard, NewsFragment.class, f -> f.category_id.equals(category_id));
        waitFor(() -> !news.list.isEmpty());
        return news;
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
