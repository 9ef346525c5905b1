package com.pridania.secretchat;

import android.content.Intent;

import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app in Robolectric from the launcher (or from the activity named by
 * -Dscreen=CLASS) with the server stand-in and the MQTT broker running, prints each screen it
 * reaches and saves its picture under target/screens/.
 *
 *   mvn -q test -Dtest=StartApp                       (from the launcher)
 *   mvn -q test -Dtest=StartApp -Dscreen=com.pridania.secretchat.metalklogin.MetalkLoginActivity
 *
 *   mvn -q test -Dtest=StartApp -Daccount=alice -Dscreen=com.pridania.secretchat.base.MetalkMainActivity -Dtap=main_tab_tools,rl_tools_wallet
 *
 * -Daccount=NAME signs in an account of that name on the server stand-in first, as a login leaves
 * it (server session and the app's stored user). Other settings: -Dtap=ID,... views to tap in turn
 * where a screen waits, -Dsteps=N screens to follow (5), -Dsettle=MS real time per screen (4000),
 * -Dlog=true to print the app's log, -Dsecretchat.verbose=true to print each server request.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        File screens = new File(System.getProperty("screens.dir", "target/screens"));
        File[] old = screens.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].getName().endsWith(".png")) {
                old[i].delete();
            }
        }
        ScreenRunner runner = new ScreenRunner(System.out, screens);
        runner.grantManifestPermissions();
        String account = System.getProperty("account", "").trim();
        if (!account.isEmpty()) {
            server.State.User user = backend.state().addUser(account, "x");
            SharedPrefsHelper.putValue("userId", user.id);
            SharedPrefsHelper.putValue("token", backend.state().newSession(user.id, "device").token);
            SharedPrefsHelper.putValue("isLogin", true);
            SharedPrefsHelper.putValue("countryCode", "86");
        }
        String screen = System.getProperty("screen", "").trim();
        Intent intent = screen.isEmpty() ? runner.launcherIntent() : runner.intentFor(screen);
        System.out.println("server " + backend.url() + ", broker " + backend.broker().url());
        runner.run(intent, Integer.getInteger("steps", 5));
        System.out.println();
        System.out.println("server requests: " + backend.requests());
        runner.finish();
        if (!runner.failures().isEmpty()) {
            throw new AssertionError("a screen failed to start", runner.failures().get(0));
        }
    }
}
