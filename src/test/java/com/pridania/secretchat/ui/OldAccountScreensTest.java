package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import netlib.util.AppUtil;
import server.State;

/**
 * The older account screens (ui/: loading, statistics, invite code, private password, secure
 * channel and messages, recovery, synchronisation), run under the older generation's own
 * Application (ui.BaseApplication), against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldAccountScreensTest extends AppTestCase {

    private static final String PHONE = "13800000001";

    private State.User seedUser() {
        State.User user = backend.state().addUser("+86" + PHONE,
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + PHONE;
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
        Activity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(MainActivity.class, shown.getClass());
    }
}
