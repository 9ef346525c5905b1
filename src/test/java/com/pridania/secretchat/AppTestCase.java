package com.pridania.secretchat;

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
}
