// Stands in for the app's message server's socket (framework/service/MessageManager talks to it
// with socket.io-client): a socket.io server (netty-socketio, socket.io 2 / Engine.IO 3) on
// loopback, on a free port, beside the HTTP server. Backend starts it and sets the system
// property secretchat.socket (http://127.0.0.1:PORT) that APIService.getUrl(URL_MESSAGE) reads.
//
// A connection names its user in the handshake headers uid, token and deviceid; the messages of
// both sides are MessagePack maps sent as bytes, AES-encrypted with that connection's key
// md5("uid:token:deviceid") (framework/service/Crypto). Events:
// - send_msg (bytes): the sender's message (s_uid, r_uid, con_id, c_msgId, c_type, m_type, body);
//   stored in State.messages (content = body.content for text, else the body JSON; the body in
//   props "body"), acked {code 200, s_msgId, s_time}, and delivered to each receiver (deliver()).
// - msg_read ({sign_type, target_uid, uid, sign_msgId, sign_time}): marks the messages read.
// - cs_broadcast_msg: acked with the system broadcasts (none are kept: an empty list).
// deliver(): a receiver with an open connection gets realtime_msg (bytes, encrypted with its key);
// a receiver without one gets the MQTT push {"type":"newMessage",...} on its account's topic.
// A connection whose headers name no current session is closed (every 250 ms), so the client
// connects again with the headers it holds by then; reset() closes them all.
package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.handler.TransportState;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.msgpack.MessagePack;
import org.msgpack.type.Value;
import org.msgpack.type.ValueFactory;

public final class MessageSocket {
    public static final String PROPERTY = "secretchat.socket";

    private final Backend backend;
    private SocketIOServer server;
    private Thread watch;
    private int port;

    private MessageSocket(Backend backend) {
        this.backend = backend;
    }

    /** Starts the socket server on a free loopback port for the backend's state. */
    static MessageSocket start(Backend backend) throws java.io.IOException {
        MessageSocket s = new MessageSocket(backend);
        s.open();
        return s;
    }

    private void open() throws java.io.IOException {
        port = Broker.freePort();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        server = new SocketIOServer(config);
        server.addEventListener("send_msg", byte[].class, new DataListener<byte[]>() {
            @Override
            public void onData(SocketIOClient client, byte[] data, AckRequest ack) {
                JsonObject reply;
                State state = backend.state();
                synchronized (state) {
                    reply = receive(state, client, data);
                }
                ack.sendAckData(toMap(reply));
            }
        });
        server.addEventListener("msg_read", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                State state = backend.state();
                int code;
                synchronized (state) {
                    code = read(state, client, new JsonParser().parse(new com.google.gson.Gson().toJson(data)).getAsJsonObject());
                }
                ack.sendAckData(code);
            }
        });
        server.addEventListener("cs_broadcast_msg", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                ack.sendAckData(Collections.emptyList());
            }
        });
        server.start();
        System.setProperty(PROPERTY, url());
        Thread watch = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(250);
                        dropStrangers();
                    } catch (InterruptedException e) {
                        return;
                    } catch (RuntimeException e) {
                        // a connection closing meanwhile: look again next time
                    }
                }
            }
        }, "secretchat-socket-watch");
        watch.setDaemon(true);
        watch.start();
        this.watch = watch;
    }

    /**
     * Closes the connections whose headers name no current session (opened before the user signed
     * in, or before the store was emptied), as the message server refuses them; the client
     * connects again with the headers it holds then.
     */
    private void dropStrangers() {
        State state = backend.state();
        List<SocketIOClient> strangers = new ArrayList<SocketIOClient>();
        synchronized (state) {
            for (SocketIOClient client : server.getAllClients()) {
                if (userOf(state, client) == null) {
                    strangers.add(client);
                }
            }
        }
        for (SocketIOClient client : strangers) {
            drop(client);
        }
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** The connections open now. */
    public int connections() {
        return server.getAllClients().size();
    }

    /** Whether the user has an open connection. */
    public boolean online(State state, String userId) {
        synchronized (state) {
            for (SocketIOClient client : server.getAllClients()) {
                State.User u = userOf(state, client);
                if (u != null && u.id.equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user a connection's headers name, if its token is a session of that user. */
    State.User userOf(State state, SocketIOClient client) {
        String uid = header(client, "uid");
        State.User u = state.userForToken(header(client, "token"));
        return u != null && u.id.equals(uid) ? u : null;
    }

    private JsonObject receive(State state, SocketIOClient client, byte[] data) {
        State.User me = userOf(state, client);
        JsonObject msg = me == null ? null : read(key(client), data);
        if (me == null) {
            // a connection opened before its user signed in: the sender is the session whose key
            // opens the message (the key is made from the session the app holds when it sends)
            for (State.Session s : state.sessions.values()) {
                msg = read(key(s.userId, s.token, header(client, "deviceid")), data);
                if (msg != null && s.userId.equals(str(msg, "s_uid"))) {
                    me = state.users.get(s.userId);
                    break;
                }
                msg = null;
            }
            if (me == null) {
                return Reply.obj("code", Reply.NOT_SIGNED_IN, "msg", "not signed in");
            }
        }
        if (msg == null) {
            return Reply.obj("code", Reply.BAD_DATA, "msg", "cannot read the message");
        }
        JsonObject body = msg.has("body") && msg.get("body").isJsonObject() ? msg.getAsJsonObject("body") : new JsonObject();
        int cType = msg.has("c_type") ? msg.get("c_type").getAsInt() : 100;
        String conId = str(msg, "con_id");
        List<State.User> receivers = new ArrayList<State.User>();
        String to = null;
        String groupId = null;
        if (cType == 101 || cType == 102) {
            State.Group group = state.groups.get(conId);
            if (group == null || !group.members.contains(me.id)) {
                return Reply.obj("code", Reply.BAD_DATA, "msg", "not a member of the group");
            }
            groupId = group.id;
            for (String id : group.members) {
                if (!id.equals(me.id) && state.users.get(id) != null) {
                    receivers.add(state.users.get(id));
                }
            }
        } else {
            State.User other = state.users.get(str(msg, "r_uid"));
            if (other == null) {
                return Reply.obj("code", Reply.NO_SUCH_USER, "msg", "no such user");
            }
            to = other.id;
            receivers.add(other);
        }
        String content = body.has("content") ? body.get("content").getAsString() : body.toString();
        State.Message m = state.addMessage(me.id, to, groupId, String.valueOf(msg.get("m_type").getAsInt()), content);
        m.props.put("body", body.toString());
        m.props.put("c_msgId", str(msg, "c_msgId"));
        m.props.put("c_type", String.valueOf(cType));
        for (State.User u : receivers) {
            deliver(state, m, u);
        }
        return Reply.obj("code", 200, "s_msgId", m.id, "s_time", m.time);
    }

    /** The message the bytes hold when the key opens them, else null. */
    private static JsonObject read(byte[] key, byte[] data) {
        try {
            return new JsonParser().parse(new MessagePack().read(crypt(Cipher.DECRYPT_MODE, key, data)).toString())
                    .getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private int read(State state, SocketIOClient client, JsonObject bean) {
        State.User me = userOf(state, client);
        if (me == null) {
            return 0;
        }
        String other = str(bean, "target_uid");
        for (State.Message m : state.messages.values()) {
            boolean mine = me.id.equals(m.toId) && other != null && other.equals(m.fromId)
                    || m.groupId != null && m.groupId.equals(other) && !me.id.equals(m.fromId);
            if (!mine) {
                continue;
            }
            if (bean.has("sign_type") && bean.get("sign_type").getAsInt() == 0
                    ? m.id.equals(str(bean, "sign_msgId")) : m.time <= bean.get("sign_time").getAsLong()) {
                m.read = true;
            }
        }
        return 1;
    }

    /**
     * Hands a stored message to one receiver: realtime_msg on each of its open connections, else
     * the MQTT push newMessage on its account's topic. Answers whether a connection took it.
     */
    public boolean deliver(State state, State.Message m, State.User to) {
        boolean sent = false;
        for (SocketIOClient client : server.getAllClients()) {
            State.User u = userOf(state, client);
            if (u != null && u.id.equals(to.id)) {
                client.sendEvent("realtime_msg", crypt(Cipher.ENCRYPT_MODE, key(client), pack(realtime(m, to))));
                sent = true;
            }
        }
        if (!sent) {
            state.push(to.account, Reply.obj("type", "newMessage", "msgId", m.id, "senderId", m.fromId,
                    "msgType", m.groupId != null ? "group" : "single").toString());
        }
        return sent;
    }

    /** The message as its receiver's MessageManager reads it (a BaseMsgBean with its body). */
    private static JsonObject realtime(State.Message m, State.User to) {
        String body = m.props.get("body");
        JsonObject o = Reply.obj("s_uid", m.fromId, "r_uid", m.groupId != null ? m.groupId : to.id,
                "con_id", m.groupId != null ? m.groupId : m.fromId, "s_msgId", m.id,
                "c_msgId", m.props.containsKey("c_msgId") ? m.props.get("c_msgId") : m.id,
                "c_type", m.props.containsKey("c_type") ? Integer.parseInt(m.props.get("c_type")) : (m.groupId != null ? 101 : 100),
                "m_type", Integer.parseInt(m.type == null || "text".equals(m.type) ? "200" : m.type), "s_time", m.time);
        o.add("body", body != null ? new JsonParser().parse(body) : Reply.obj("content", m.content));
        return o;
    }

    /**
     * Closes every connection's transport (not a socket.io disconnect), so each client connects
     * again by itself and sends the headers it holds then: the server as after a restart.
     */
    void dropConnections() {
        for (SocketIOClient client : server.getAllClients()) {
            drop(client);
        }
    }

    private static void drop(SocketIOClient client) {
        try {
            ClientHead head = ((NamespaceClient) client).getBaseClient();
            Field f = ClientHead.class.getDeclaredField("channels");
            f.setAccessible(true);
            for (Object t : ((Map<?, ?>) f.get(head)).values()) {
                io.netty.channel.Channel ch = ((TransportState) t).getChannel();
                if (ch != null) {
                    ch.close();
                }
            }
        } catch (Exception e) {
            client.disconnect();
        }
    }

    public void stop() {
        watch.interrupt();
        server.stop();
        if (url().equals(System.getProperty(PROPERTY))) {
            System.clearProperty(PROPERTY);
        }
    }

    private static String header(SocketIOClient client, String name) {
        String v = client.getHandshakeData().getHttpHeaders().get(name);
        return v == null ? "" : v;
    }

    /** The connection's key: md5("uid:token:deviceid") in lower-case hex, as Crypto.buildKey makes it. */
    private static byte[] key(SocketIOClient client) {
        return key(header(client, "uid"), header(client, "token"), header(client, "deviceid"));
    }

    private static byte[] key(String uid, String token, String deviceId) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((uid + ":" + token + ":" + deviceId)
                    .getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5Padding with the key's first 16 bytes and a zero IV (Crypto.encrypt/decrypt). */
    private static byte[] crypt(int mode, byte[] key, byte[] data) {
        try {
            byte[] k = new byte[16];
            System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] pack(JsonObject o) {
        try {
            return new MessagePack().write(value(o));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Value value(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return ValueFactory.createNilValue();
        }
        if (e.isJsonObject()) {
            List<Value> kv = new ArrayList<Value>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                kv.add(ValueFactory.createRawValue(en.getKey()));
                kv.add(value(en.getValue()));
            }
            return ValueFactory.createMapValue(kv.toArray(new Value[0]));
        }
        if (e.isJsonArray()) {
            List<Value> items = new ArrayList<Value>();
            for (JsonElement i : e.getAsJsonArray()) {
                items.add(value(i));
            }
            return ValueFactory.createArrayValue(items.toArray(new Value[0]));
        }
        com.google.gson.JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return ValueFactory.createBooleanValue(p.getAsBoolean());
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            return s.contains(".") || s.contains("e") || s.contains("E")
                    ? ValueFactory.createFloatValue(p.getAsDouble()) : ValueFactory.createIntegerValue(p.getAsLong());
        }
        return ValueFactory.createRawValue(p.getAsString());
    }

    private static Map<String, Object> toMap(JsonObject o) {
        java.util.LinkedHashMap<String, Object> map = new java.util.LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                map.put(e.getKey(), v.getAsLong());
            } else if (v.isJsonPrimitive()) {
                map.put(e.getKey(), v.getAsString());
            } else {
                map.put(e.getKey(), v.toString());
            }
        }
        return map;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
