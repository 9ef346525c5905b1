package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.view.InviteRecordDialog;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import netlib.util.AppUtil;
import server.OldAccountEndpoints;
import server.State;

/**
 * The older account screens (ui/: loading, statistics, invite code, private password, secure
 * channel and messages, recovery, synchronisation), run under the older generation's own
 * Application (ui.BaseApplication), against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldAccountScreensTest extends AppTestCase {

    /** The older Application keeps itself in a static field: later tests (under MeTalkApplication) must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // the older main screen's tabs opened the account database with no new-generation login
        // (userId ""), which that manager never drops on a later login: drop it here
        java.lang.reflect.Field db = com.pridania.secretchat.metalkdb.UserDatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        Object open = db.get(null);
        if (open != null) {
            ((com.pridania.secretchat.metalkdb.UserDatabaseManager) open).close();
        }
        db.set(null, null);
        java.lang.reflect.Field user = com.pridania.secretchat.metalkdb.UserDatabaseManager.class.getDeclaredField("userId");
        user.setAccessible(true);
        user.set(null, null);
    }


    private static final String PHONE = "13800000001";

    private State.User seedUser() {
        State.User user = backend.state().addUser("+86" + PHONE,
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + PHONE;
        return user;
    }

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn() {
        State.User user = seedUser();
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(user.phone);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    /** The next started activity of the given class, running the looper until it comes. */
    private static Intent nextStarted(final Class<? extends Activity> type, long timeoutMillis) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", timeoutMillis, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && started[0] == null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void loadingSignsInWithTheSavedAccountAndOpensTheMainScreen() throws Exception {
        State.User user = seedUser();
        Context app = RuntimeEnvironment.getApplication();
        // the introduction was seen for this version; the account and its password were saved
        app.getSharedPreferences(AppUtil.getPackageName(app) + "introduce", Context.MODE_PRIVATE).edit()
                .putString("shownVersion", AppUtil.getVersionName(app)).commit();
        ContactDao.saveLoginAccount(DatabaseManager.getInstance().getWritableDatabase(), "86" + PHONE, "secret");
        new ScreenRunner().grantManifestPermissions();

        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent main = nextStarted(MainActivity.class, 20000);

        assertNotNull(main);
        assertTrue("a session on the server",
                backend.state().sessions.values().stream().anyMatch(s -> user.id.equals(s.userId)));
        // the main screen the loading screen opened runs under the older Application
        assertNotNull(BaseApplication.getInstance());
        org.robolectric.android.controller.ActivityController<MainActivity> mainScreen =
                Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(MainActivity.class, mainScreen.get().getClass());
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void loadingOffersTheNewerReleaseAndInstallsItsDownload() throws Exception {
        final byte[] apk = new byte[20000];
        apk[123] = 9;
        synchronized (backend.state()) {
            backend.state().config.latestVersion = "99.0.0";
            backend.state().config.apkFileId = backend.state()
                    .storeFile("release.apk", "application/vnd.android.package-archive", apk, null).id;
        }
        new ScreenRunner().grantManifestPermissions();

        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor("the update notice", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.normalUpdateButton) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("New version 99.0.0", ((TextView) notice.findViewById(R.id.descriptionText)).getText().toString());
        notice.findViewById(R.id.normalUpdateButton).performClick();

        final Intent[] install = new Intent[1];
        waitFor("the downloaded release handed to the installer", 10000, () -> {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(install[0].getData().getPath()))));

        // the app opened again in the same process offers the release again, with no progress shown
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor("the next update notice", 10000, () -> ShadowDialog.getLatestDialog() != notice
                && ShadowDialog.getLatestDialog().findViewById(R.id.normalUpdateButton) != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.progressBar) != null);
        }
    }

    @Test
    public void anUpdateWhoseApkIsGoneClosesTheDownloadDialogsAndSaysTheDownloadFailed() throws Exception {
        final String apkId;
        synchronized (backend.state()) {
            backend.state().config.latestVersion = "99.0.0";
            apkId = backend.state().config.apkFileId = backend.state()
                    .storeFile("release.apk", "application/vnd.android.package-archive", new byte[20000], null).id;
        }
        new ScreenRunner().grantManifestPermissions();

        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor("the update notice", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.normalUpdateButton) != null);
        synchronized (backend.state()) {
            backend.state().files.remove(apkId);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.normalUpdateButton).performClick();

        waitFor("the failure told", 10000, () -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void statisticsShowTheAccountsLoginsAndMessages() throws Exception {
        State.User me = signIn();
        State.User friend = backend.state().addUser("+8613800000002", "x");
        backend.state().addMessage(me.id, friend.id, null, "text", "hello");
        backend.state().addMessage(me.id, friend.id, null, "text", "again");

        final AccountStatisticsActivity screen = Robolectric.buildActivity(AccountStatisticsActivity.class).setup().get();
        waitFor("the four data sets", 15000, () -> screen.messageJsonArray != null);

        assertEquals(1, screen.loginMethod.getCellphoneData());
        assertEquals(0, screen.loginMethod.getPcData());
        assertEquals(2, screen.messageStatistics.getTextCount());
        assertEquals("100.0", screen.formatPercent(1));
    }

    @Test
    public void inviteCodeIsMadeOnCopyAndItsUsesAreListed() throws Exception {
        State.User me = signIn();
        final MyInviteCodeActivity screen = Robolectric.buildActivity(MyInviteCodeActivity.class).setup().get();
        final TextView code = (TextView) screen.findViewById(R.id.tv_code);
        waitFor("the code status", 10000, () -> screen.inviteCode != null);
        assertEquals("", code.getText().toString());

        tapShown(screen.findViewById(R.id.btn_copy));
        waitFor("a new code", 10000, () -> code.getText().length() > 0);
        State.User friend = backend.state().addUser("+8613800000003", "x");
        friend.nickname = "Bob";
        assertTrue(OldAccountEndpoints.useInviteCode(backend.state(), code.getText().toString(), friend));

        tapShown(screen.findViewById(R.id.tv_record_right));
        waitFor("the records dialog", 10000, () -> ShadowDialog.getLatestDialog() instanceof InviteRecordDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog records = ShadowDialog.getLatestDialog();
        ListView list = (ListView) records.findViewById(R.id.invite_record_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("Bob"));
    }

    @Test
    public void secureChannelAdvertsAreListed() throws Exception {
        signIn();
        OldAccountEndpoints.addChannelAd(backend.state(), "Daily news", "The news of the day");
        final SecureChannelAdActivity screen = Robolectric.buildActivity(SecureChannelAdActivity.class).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.ad_grid_view);
        waitFor("the adverts", 10000, () -> grid.getAdapter().getCount() == 1);
        assertEquals("Daily news", screen.channelAdAdapter.getItem(0).getChannelName());
    }

    @Test
    public void secureMessageOpensItsPage() throws Exception {
        signIn();
        String url = backend.url() + "files/page";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecureMsgDetailActivity.class)
                .putExtra("url", url).putExtra("name", "Notice").putExtra("msgId", "m1");
        SecureMsgDetailActivity screen = Robolectric.buildActivity(SecureMsgDetailActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void privateModeAsksForThePrivatePassword() throws Exception {
        State.User me = signIn();
        me.props.put("privacyPassword", "5f4dcc3b5aa765d61d8327deb882cf99");
        // Private mode is on (its rows are shown only then).
        ContactDao.setPaidArea(DatabaseManager.getInstance().getDb(), "+" + me.phone, "1");
        PrivateActivity screen = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        tapShown(screen.findViewById(R.id.id_container));
        Intent asked = nextStarted(PrivatePasswordActivity.class, 5000);
        assertEquals(2, asked.getIntExtra("type", -1));

        final PrivatePasswordActivity passwordScreen = Robolectric.buildActivity(PrivatePasswordActivity.class, asked).setup().get();
        waitFor("the stored private password", 10000,
                () -> "5f4dcc3b5aa765d61d8327deb882cf99".equals(passwordScreen.password));
    }

    @Test
    public void addressBookIsSavedOnTheServer() throws Exception {
        State.User me = signIn();
        final SynchronousActivity screen = Robolectric.buildActivity(SynchronousActivity.class).setup().get();
        final TextView tip = (TextView) screen.findViewById(R.id.tip_text);
        waitFor("the last saving date", 10000, () -> tip.getText().toString().equals(
                screen.getString(R.string.sync_never)));

        tapShown(screen.findViewById(R.id.first_time_action));
        waitFor("the address book saved", 10000,
                () -> OldAccountEndpoints.addressBooks(backend.state()).containsKey(me.id));
        String date = OldAccountEndpoints.addressBooks(backend.state()).get(me.id).date;
        waitFor("the new date shown", 10000, () -> tip.getText().toString().equals(
                screen.getString(R.string.sync_last_date, date)));
    }

    @Test
    public void privacySwitchForFriendRequestsIsKeptByTheServer() throws Exception {
        final State.User me = signIn();
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        android.widget.CompoundButton verify = screen.findViewById(R.id.id_sw_2);
        verify.setChecked(!verify.isChecked());
        final String expected = verify.isChecked() ? "1" : "0";
        waitFor("the switch kept", 10000, () -> expected.equals(me.props.get("privacy.2")));
    }
}
