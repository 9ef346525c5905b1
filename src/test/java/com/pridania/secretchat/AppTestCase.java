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
        // nor the file provider's folders (each test has its own storage folder)
        java.lang.reflect.Field folders = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
        newProcessTransfers();
        stopCountDown();
    }

    /**
     * A new process has no transfers, checked files, file lists or listeners of screens yet: the
     * file manager's static lists (files, checked files, uploads and downloads in progress, the
     * screens listening to them), the transfer rows' checked list, the S3 and OSS managers (their
     * tasks and callbacks by path, their clients), the media loader and its thread pool (its
     * tasks, callbacks and cached pictures by address), the older picture loader, the older screens' uploads and downloads
     * by file id or path, the chat-user cache and the transfer screen's select mode start empty
     * (the server's ids and addresses repeat from test to test, so a kept one would reach this
     * test's screens). So do the screens seen started (for the lock on return), the location
     * stand-in's listeners and places, and the payment stand-ins' approvals (a test's approval is
     * for its own payment).
     */
    private static void newProcessTransfers() throws Exception {
        // the image tabs' titles are the same in every process (read from the resources)
        newProcess(com.pridania.secretchat.framework.helper.FileManager.class, "TITLE_IMAGE");
        java.lang.reflect.Field max = com.pridania.secretchat.framework.helper.FileManager.class.getDeclaredField("MAX_CHECK");
        max.setAccessible(true);
        com.pridania.secretchat.framework.helper.FileManager.setMaxCheckedCount(max.getInt(null));
        for (Class<?> type : new Class<?>[] {com.pridania.secretchat.framework.helper.aws3.TransmissionBinder.class,
                com.pridania.secretchat.framework.helper.aws3.Aws3Manager.class, com.pridania.secretchat.framework.helper.aws3.Aws3Helper.class,
                com.pridania.secretchat.framework.helper.media.load.ImageLoader.class,
                com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool.class,
                com.pridania.secretchat.ui.util.FileCacheManager.class, netlib.net.DownloadFileUtil.class,
                netlib.net.UploadEncryptFileUtil.class, netlib.net.AsyncTaskLoaderImage.class, com.pridania.secretchat.dynamic.ChatUserCache.class,
                com.pridania.secretchat.tools.activity.FileTransmissionActivity.class,
                com.pridania.secretchat.base.MeTalkScreenLockActivity.class, com.amap.api.location.LocationManagerProxy.class,
                com.amap.api.services.poisearch.PoiSearch.class, com.alipay.sdk.app.PayTask.class,
                com.paypal.android.sdk.payments.PaymentActivity.class}) {
            newProcess(type);
        }
        newProcess(com.pridania.secretchat.ui.util.FileUploadProgressUtil.class, "progressByKey", "connectionByKey", "statusByKey",
                "uploadModelByKey", "pendingUploadByKey", "pendingConnectionByKey");
        newProcess(com.pridania.secretchat.ui.util.LocalFileUploadUtil.class, "pendingPaths", "completedPaths");
        newProcess(com.pridania.secretchat.framework.helper.ali.OssUtils.class, "endpoint", "bucket", "accessKeyId", "accessKeySecret");
    }

    /**
     * The class's static state as a new process has it before first use: its changeable fields
     * (instances, lists, flags) unset; the fields that it sets as it loads (named here) and its
     * constants as they are, a list or map among them empty.
     */
    private static void newProcess(Class<?> type, String... setOnLoad) throws Exception {
        for (java.lang.reflect.Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!java.lang.reflect.Modifier.isStatic(m) || f.isSynthetic()) {
                continue;
            }
            f.setAccessible(true);
            if (java.lang.reflect.Modifier.isFinal(m) || java.util.Arrays.asList(setOnLoad).contains(f.getName())) {
                Object value = f.get(null);
                if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                } else if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                }
            } else {
                // the type's default: null, 0 or false
                f.set(null, java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(f.getType(), 1), 0));
            }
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

    /** The code that moves files to and from the servers (the OSS stand-in, S3, plain downloads, the file lists, the older screens' transfers). */
    private static final String[] TRANSFER_CODE = {"com.alibaba.sdk.android.oss.", "com.pridania.secretchat.framework.helper.aws3.",
            "com.pridania.secretchat.ui.util.DownLoadUtils", "com.pridania.secretchat.framework.helper.FileManager",
            "com.pridania.secretchat.ui.ActionClickListener", "com.pridania.secretchat.ui.util.FileUploadProgressUtil",
            "netlib.net.DownloadFileUtil", "netlib.net.UploadEncryptFileUtil"};

    /**
     * The process ends with the test: an upload or download still on its way (a thread in the
     * transfer code) is let finish before the next test empties the server, so it stores nothing
     * in the next test's server, and what it then tells the main thread is dropped with the main
     * looper's queue, as a process's queue goes with it; the thread pools (made again in the next
     * test) stop once idle.
     */
    @org.junit.After
    public void endProcessTransfers() throws Exception {
        long end = System.currentTimeMillis() + WAIT_CEILING_MS;
        Thread running;
        while ((running = transferRunning()) != null) {
            if (System.currentTimeMillis() > end) {
                // a transfer that never ends is waited for once, not at the end of every test
                System.err.println("a transfer still runs at the end of the test: " + running);
                stuckTransfers.add(running);
                break;
            }
            Thread.sleep(20);
        }
        stopPools(com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool.class, "mThreadPool");
        stopPools(com.pridania.secretchat.framework.helper.ThreadUtil.class, "threadUtil");
        stopCountDown();
    }

    /**
     * Stops the burn-after-reading countdown's thread (a process-wide one that never ends on its
     * own) and drops it. It ticks with SystemClock.sleep(1000), which under Robolectric moves the
     * clock on without waiting: left running, it spins, taking a core and moving the clock of every
     * later test on by hours, so their delayed messages (a recorder's countdown, a screen's
     * refresh) come at once.
     */
    private static void stopCountDown() throws Exception {
        java.lang.reflect.Field f = com.pridania.secretchat.chat.adapter.CountDownTask.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object task = f.get(null);
        if (task != null) {
            java.lang.reflect.Field stopped = task.getClass().getDeclaredField("stopped");
            stopped.setAccessible(true);
            stopped.set(task, true);
            f.set(null, null);
        }
    }

    /** Lets the pools of the singleton held in the field stop once they have done their work (the next test makes its own). */
    private static void stopPools(Class<?> type, String singleton) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(singleton);
        f.setAccessible(true);
        Object pools = f.get(null);
        if (pools != null) {
            for (java.lang.reflect.Field pool : type.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(pool.getModifiers())) {
                    pool.setAccessible(true);
                    if (pool.get(pools) instanceof java.util.concurrent.ExecutorService) {
                        ((java.util.concurrent.ExecutorService) pool.get(pools)).shutdown();
                    }
                }
            }
        }
    }

    private static final java.util.Set<Thread> stuckTransfers = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** A thread (other than this one) that runs the transfer code, or null. */
    private static Thread transferRunning() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread() || stuckTransfers.contains(t.getKey())) {
                continue;
            }
            for (StackTraceElement frame : t.getValue()) {
                for (String code : TRANSFER_CODE) {
                    if (frame.getClassName().startsWith(code)) {
                        return t.getKey();
                    }
                }
            }
        }
        return null;
    }

    /** The device's location fix at latitude, longitude (the location stand-in's) and the places its map search finds. */
    public static void deviceAtWithPlaces(double latitude, double longitude, com.amap.api.services.core.PoiItem... places) {
        for (com.amap.api.services.core.PoiItem place : places) {
            com.amap.api.services.poisearch.PoiSearch.addPlace(place);
        }
        com.amap.api.location.AMapLocation here = new com.amap.api.location.AMapLocation("gps");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        com.amap.api.location.LocationManagerProxy.setLocation(here);
    }

    /** A group on the server stand-in of owner and others, named name. */
    protected server.State.Group group(server.State.User owner, String name, server.State.User... others) {
        server.State.Group g = new server.State.Group();
        g.id = backend.state().newId();
        g.name = name;
        g.ownerId = owner.id;
        g.members.add(owner.id);
        for (server.State.User u : others) {
            g.members.add(u.id);
        }
        backend.state().groups.put(g.id, g);
        return g;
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
     * The least time a wait allows: the tests run on busy, shared machines (other builds beside
     * them), where the app's threads and the server stand-in answer many times slower than on a
     * quiet one. A wait's limit is a ceiling: a wait whose condition comes true returns at once,
     * so a generous one costs nothing when the test passes.
     */
    public static final long WAIT_CEILING_MS = 60000;

    /**
     * Runs the main looper in real time (so replies from the app's background threads and its
     * delayed messages are handled) until the condition holds; fails after timeoutMillis (what a
     * quiet machine needs) or WAIT_CEILING_MS, whichever is longer.
     */
    public static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, WAIT_CEILING_MS);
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
