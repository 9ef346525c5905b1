package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The older generation of screens (ui/): its login, main screen and settings, against the server stand-in. */
public class OldScreensTest extends AppTestCase {

    private static final String PHONE = "13800000000";

    /** Signs in through the older login screen as a user would; returns the intent it started. */
    private Intent signInThroughOldLogin(State.User user) throws Exception {
        new ScreenRunner().grantManifestPermissions();
        final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        final Map<String, String> captchas = backend.state().table("login.captcha", LinkedHashMap.class);
        waitFor("the picture code", 15000, () -> !captchas.isEmpty());
        ((EditText) login.findViewById(R.id.common_login_region)).setText("86");
        ((EditText) login.findViewById(R.id.common_login_phoneNumber)).setText(PHONE);
        ((EditText) login.findViewById(R.id.common_login_password)).setText("secret");
        ((EditText) login.findViewById(R.id.common_login_auto_inputCode)).setText(captchas.values().iterator().next());
        tapShown(login.findViewById(R.id.common_loginbutton));
        final Intent[] started = new Intent[1];
        waitFor("the main screen to be started", 15000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && started[0] == null) {
                if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    private State.User seedUser() {
        State.User user = backend.state().addUser("+86" + PHONE,
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + PHONE;
        return user;
    }

    @Test
    public void oldLoginSignsInAndOpensTheMainScreen() throws Exception {
        State.User user = seedUser();
        Intent main = signInThroughOldLogin(user);
        assertNotNull(main);
        assertTrue(backend.state().sessions.values().stream().anyMatch(s -> user.id.equals(s.userId)));
        // kept as the app puts "+" before it, and its push service takes it as a topic
        assertEquals("86" + PHONE, com.pridania.secretchat.service.db.ContactDao.getCurrentUser(
                com.pridania.secretchat.service.db.DatabaseManager.getInstance().getReadableDb()).getLoginName());
    }

    @Test
    public void oldLoginOpensWithItsPushReceiverKeptToTheApp() throws Exception {
        // as Android 14 does for an app that targets it: a receiver of the app's own broadcasts must say it is not exported
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            new ScreenRunner().grantManifestPermissions();
            LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
            assertTrue(login.findViewById(R.id.common_loginbutton).isShown());
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
