// Stands in for the app's backend servers (passport, message, cryptolalia, upload, money,
// customer-api, shop): one HTTP server on loopback (127.0.0.1, a free port) serving the endpoints
// the parts register (see Parts), with its state in memory, and the MQTT broker beside it.
// start() sets the system properties secretchat.server (http://127.0.0.1:PORT/) and
// secretchat.mqtt (tcp://127.0.0.1:PORT) that the app's base URL holders read, and starts the
// message socket (MessageSocket, secretchat.socket) with the broker. Tests and the
// start command use shared(): one server per class loader, emptied by reset() before each test.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Backend {
    public static final String PROPERTY = "secretchat.server";

    private static Backend shared;

    private volatile State state = new State();
    private volatile Router router = new Router();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private ExecutorService executor;
    private Broker broker;
    private MessageSocket socket;
    private boolean quiet = true;

    /**
     * The one server (with its broker) of this class loader, started on first use and kept till
     * the JVM ends, so that its address stays the same for code that read it once. Sets the
     * system properties each time.
     */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            final Backend b = start(true);
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    b.stop();
                }
            }));
            shared = b;
        }
        shared.pointAppHere();
        return shared;
    }

    /** Starts the HTTP server and the broker, and points the app at them. */
    public static Backend start() throws IOException {
        return start(true);
    }

    /** Starts the HTTP server, and the broker when withBroker. */
    public static Backend start(boolean withBroker) throws IOException {
        Backend b = new Backend();
        b.router = newRouter();
        if (withBroker) {
            b.broker = Broker.start();
            b.state.broker = b.broker;
        }
        b.open();
        if (withBroker) {
            b.socket = MessageSocket.start(b);
            b.state.socket = b.socket;
        }
        return b;
    }

    private void open() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "secretchat-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        pointAppHere();
    }

    /** Sets secretchat.server (and secretchat.mqtt) to this server (and its broker). */
    public void pointAppHere() {
        System.setProperty(PROPERTY, url());
        System.setProperty(ObjectStoreEndpoints.PROPERTY, url().substring(0, url().length() - 1));
        if (broker != null) {
            System.setProperty(Broker.PROPERTY, broker.url());
        }
        if (socket != null) {
            System.setProperty(MessageSocket.PROPERTY, socket.url());
        }
    }

    /**
     * Empties the store, the request log and the broker's record, and registers the parts'
     * endpoints afresh (dropping any a test added): the server as it was just after start.
     */
    public void reset() {
        State fresh = new State();
        fresh.broker = broker;
        fresh.socket = socket;
        router = newRouter();
        state = fresh;
        log.clear();
        if (broker != null) {
            broker.clear();
        }
        if (socket != null) {
            socket.dropConnections();
        }
        pointAppHere();
    }

    private static Router newRouter() {
        Router r = new Router();
        for (Endpoints part : Parts.all()) {
            part.register(r);
        }
        return r;
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public State state() {
        return state;
    }

    public Router router() {
        return router;
    }

    /** The broker, or null when started without one. */
    public Broker broker() {
        return broker;
    }

    /** The message socket, or null when started without the broker. */
    public MessageSocket socket() {
        return socket;
    }

    /** "METHOD /path" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** Prints each request and its reply status to standard output. */
    public Backend verbose(boolean verbose) {
        this.quiet = !verbose;
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        if (broker != null) {
            broker.stop();
        }
        if (socket != null) {
            socket.stop();
        }
        if (url().equals(System.getProperty(PROPERTY))) {
            System.clearProperty(PROPERTY);
        }
        if (broker != null && broker.url().equals(System.getProperty(Broker.PROPERTY))) {
            System.clearProperty(Broker.PROPERTY);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new LinkedHashMap<String, String>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
            log.add(request.method() + " /" + Router.normalize(request.path()));
            Handler handler = router.find(request);
            State current = state;
            if (handler == null) {
                reply = Reply.notFound(request.path());
            } else {
                synchronized (current) {
                    reply = handler.handle(request, current);
                }
                if (reply == null) {
                    reply = Reply.ok();
                }
            }
        } catch (Throwable t) {
            StringWriter w = new StringWriter();
            t.printStackTrace(new PrintWriter(w));
            reply = Reply.text(500, w.toString());
        }
        if (!quiet || reply.status >= 500) {
            System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " -> " + reply.status + (reply.status >= 500 ? "\n" + new String(reply.bytes, "UTF-8") : ""));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.bytes);
        out.close();
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
