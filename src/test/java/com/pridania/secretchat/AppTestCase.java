package com.pridania.secretchat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendRule;

/**
 * Base of the app's tests: Robolectric, with the server stand-in and the MQTT broker started
 * before the Application is made (so the app reads their addresses from secretchat.server and
 * secretchat.mqtt) and emptied before each test. backend.state() is the server's store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @BeforeClass
    public static void startBackend() {
        BackendRule.startShared();
    }

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * A new process has no tab pages, open databases, thread pools or crash handler yet: empty the main screen's
     * page cache (a static map) and drop the database singletons, the friend-name cache, the
     * thread pools and the request queue (the server's ids repeat from test to test, so a kept one would hold the last
     * test's user of the same id; a pool could still be busy with the last test's work).
     */
    @Before
    public void newProcessTabs() throws Exception {
        // no crash handler of an earlier test's Application (another sandbox's class) to chain to
        Thread.setDefaultUncaughtExceptionHandler(null);
        java.lang.reflect.Field f = com.pridania.secretchat.fragment.factory.FragmentFactory.class.getDeclaredField("fragments");
        f.setAccessible(true);
        ((android.util.SparseArray<?>) f.get(null)).clear();
        for (Class<?> singleton : new Class<?>[] {com.pridania.secretchat.metalkdb.UserDatabaseManager.class,
                com.pridania.secretchat.metalkdb.DatabaseManager.class, com.pridania.secretchat.service.db.DatabaseManager.class,
                com.pridania.secretchat.dynamic.FriendInfoCache.class, com.pridania.secretchat.framework.helper.ThreadUtil.class,
                netlib.net.VolleyManager.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField(
                    singleton == com.pridania.secretchat.framework.helper.ThreadUtil.class ? "threadUtil"
                    : singleton == netlib.net.VolleyManager.class ? "volleyManager" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * The process ends with the test: requests still in the request queues are dropped, so no
     * answer of this test reaches the next one's main looper.
     */
    @org.junit.After
    public void endProcessRequests() throws Exception {
        java.lang.reflect.Field f = netlib.net.VolleyManager.class.getDeclaredField("volleyManager");
        f.setAccessible(true);
        netlib.net.VolleyManager volley = (netlib.net.VolleyManager) f.get(null);
        if (volley != null) {
            for (com.android.volley.RequestQueue queue : new com.android.volley.RequestQueue[] {
                    volley.getNormalQueue(), volley.getReciveQueue(), volley.getSendQueue()}) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        }
    }

    /**
     * Taps a view as a user does: it must be shown, with a size, and (once scrolled to, as a user
     * scrolls) at least partly on the screen before it is clicked.
     */
    public static void tapShown(android.view.View view) {
        assertOnScreen(view);
        view.performClick();
    }

    /**
     * A finger's tap on the screen at the middle of the view, once it is on screen: the view on top
     * there takes it (a list's row answers once its pressed look has shown).
     */
    public static void tapWhereShown(android.view.View view) {
        assertOnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The view is shown with a size and, scrolled to as a user would, has a part on the screen. */
    public static void assertOnScreen(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue("the view is shown", view.isShown());
        org.junit.Assert.assertTrue("the view has a size", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue("the view is on the screen", view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /**
     * Runs the main looper in real time (so replies from the app's background threads and its
     * delayed messages are handled) until the condition holds; fails after timeoutMillis.
     */
    public static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (java.util.ConcurrentModificationException e) {
                // the server's thread changed what the condition reads: ask again
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
