// Stands in for the app's MQTT push server: a Moquette broker on loopback in this JVM, on a free
// port. publish() is how the server pushes to clients (Moquette's internal publish); what clients
// publish themselves is kept in published() and handed to listeners; subscribed() tells whether
// a client subscribed to a topic.
package server;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Broker {

    /** One message a client published. */
    public static final class Published {
        public final String clientId;
        public final String topic;
        public final byte[] payload;

        Published(String clientId, String topic, byte[] payload) {
            this.clientId = clientId;
            this.topic = topic;
            this.payload = payload;
        }

        public String text() {
            return new String(payload, StandardCharsets.UTF_8);
        }
    }

    public interface Listener {
        void onPublish(Published message);
    }

    public static final String PROPERTY = "secretchat.mqtt";
    private static final String SERVER_CLIENT_ID = "secretchat-server";

    private final Server server = new Server();
    private final List<Published> published = Collections.synchronizedList(new ArrayList<Published>());
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final List<String> subscriptions = new CopyOnWriteArrayList<String>();
    private int port;

    /** Starts a broker on a free loopback port and sets secretchat.mqtt to tcp://127.0.0.1:PORT */
    public static Broker start() throws IOException {
        Broker b = new Broker();
        b.open();
        return b;
    }

    private void open() throws IOException {
        port = freePort();
        File data = Files.createTempDirectory("secretchat-mqtt").toFile();
        data.deleteOnExit();
        Properties p = new Properties();
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(IConfig.DATA_PATH_PROPERTY_NAME, data.getAbsolutePath());
        p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        IConfig config = new MemoryConfig(p);
        List<InterceptHandler> handlers = new ArrayList<InterceptHandler>();
        handlers.add(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "secretchat-recorder";
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                if (SERVER_CLIENT_ID.equals(msg.getClientID())) {
                    return;
                }
                ByteBuf buf = msg.getPayload().duplicate();
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                Published p = new Published(msg.getClientID(), msg.getTopicName(), bytes);
                published.add(p);
                for (Listener l : listeners) {
                    l.onPublish(p);
                }
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                subscriptions.add(msg.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }
        });
        server.startServer(config, handlers);
        System.setProperty(PROPERTY, url());
    }

    public String url() {
        return "tcp://127.0.0.1:" + port;
    }

    public int port() {
        return port;
    }

    /** Pushes a message to every client subscribed to the topic (QoS 1, not retained). */
    public void publish(String topic, byte[] payload) {
        MqttPublishMessage msg = MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload))
                .build();
        server.internalPublish(msg, SERVER_CLIENT_ID);
    }

    public void publish(String topic, String payload) {
        publish(topic, payload.getBytes(StandardCharsets.UTF_8));
    }

    /** What clients have published so far, oldest first. */
    public List<Published> published() {
        synchronized (published) {
            return new ArrayList<Published>(published);
        }
    }

    /** Whether a client has subscribed to the topic (filter) since the last clear(). */
    public boolean subscribed(String topic) {
        return subscriptions.contains(topic);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Forgets what clients published and the listeners. */
    public void clear() {
        published.clear();
        listeners.clear();
        subscriptions.clear();
    }

    public void stop() {
        server.stopServer();
    }

    static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }
}
