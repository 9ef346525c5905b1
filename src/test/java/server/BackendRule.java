package server;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.List;

/**
 * Gives each test the server stand-in and its MQTT broker, empty: the shared server of this class
 * loader (started once, so its address stays the same for app code that read it once) is reset
 * before each test, and the system properties secretchat.server and secretchat.mqtt point at it.
 *
 * Robolectric makes the Application before rules run, so a test whose Application reads the
 * address must also start the server in @BeforeClass: extend com.pridania.secretchat.AppTestCase,
 * or call BackendRule.startShared() from a @BeforeClass method.
 *
 * <pre>
 * &#64;Rule public final BackendRule backend = new BackendRule();
 * ... backend.state().addUser("alice", "secret"); ... backend.requests() ...
 * </pre>
 */
public class BackendRule extends ExternalResource {
    private Backend backend;

    /** Starts the shared server if it is not running, and points the app at it. */
    public static Backend startShared() {
        try {
            Backend b = Backend.shared();
            if (Boolean.getBoolean("secretchat.verbose")) {
                b.verbose(true);
            }
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in", e);
        }
    }

    @Override
    protected void before() {
        backend = startShared();
        backend.reset();
    }

    @Override
    protected void after() {
        backend = null;
    }

    public Backend backend() {
        return backend;
    }

    public State state() {
        return backend.state();
    }

    public Broker broker() {
        return backend.broker();
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return backend.url();
    }

    /** "METHOD /path" of each request served in this test so far. */
    public List<String> requests() {
        return backend.requests();
    }
}
