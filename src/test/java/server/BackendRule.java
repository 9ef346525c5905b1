package server;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-in (and the MQTT broker) before each test and stops it after, so each
 * test begins with an empty store. While it runs, the system properties secretchat.server and
 * secretchat.mqtt point the app at it.
 *
 * <pre>
 * &#64;Rule public final BackendRule backend = new BackendRule();
 * ... backend.state().addUser("alice", "secret"); ... backend.requests() ...
 * </pre>
 */
public class BackendRule extends ExternalResource {
    private final boolean withBroker;
    private Backend backend;

    public BackendRule() {
        this(true);
    }

    /** withBroker false: the HTTP server only, for tests that need no pushes. */
    public BackendRule(boolean withBroker) {
        this.withBroker = withBroker;
    }

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(withBroker);
        if (Boolean.getBoolean("secretchat.verbose")) {
            backend.verbose(true);
        }
    }

    @Override
    protected void after() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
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

    /** "METHOD /path" of each request served so far. */
    public java.util.List<String> requests() {
        return backend.requests();
    }
}
