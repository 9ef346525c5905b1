package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Rule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The server stand-in itself: its parsing, its start endpoints and its broker. */
public class BackendTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private String call(String method, String path, String contentType, byte[] body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setRequestProperty("app-version", "1.0");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while (in != null && (n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return c.getResponseCode() + " " + buf.toString("UTF-8");
    }

    private static JsonObject json(String reply) {
        return new JsonParser().parse(reply.substring(reply.indexOf(' ') + 1)).getAsJsonObject();
    }

    @Test
    public void setsTheAddressProperties() {
        assertEquals(backend.url(), System.getProperty("secretchat.server"));
        assertTrue(System.getProperty("secretchat.mqtt").startsWith("tcp://127.0.0.1:"));
    }

    @Test
    public void parsesFormQueryJsonAndMultipart() throws Exception {
        backend.backend().router().on("echo", new Handler() {
            @Override
            public Reply handle(Request r, State s) {
                Request.Part file = r.part("file");
                return Reply.ok(Reply.obj("a", r.param("a"), "b", r.param("b"),
                        "file", file == null ? null : file.fileName + ":" + new String(file.bytes, StandardCharsets.UTF_8)));
            }
        });
        String formReply = call("POST", "echo?b=q", "application/x-www-form-urlencoded",
                "a=x+y%26z".getBytes(StandardCharsets.UTF_8), null);
        JsonObject form = json(formReply);
        assertEquals("x y&z", form.getAsJsonObject("data").get("a").getAsString());
        assertEquals("q", form.getAsJsonObject("data").get("b").getAsString());

        JsonObject js = json(call("POST", "echo/", "application/json; charset=UTF-8",
                "{\"a\":\"j\",\"b\":3}".getBytes(StandardCharsets.UTF_8), null));
        assertEquals("j", js.getAsJsonObject("data").get("a").getAsString());
        assertEquals("3", js.getAsJsonObject("data").get("b").getAsString());

        String multipart = "--XX\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nfield\r\n"
                + "--XX\r\nContent-Disposition: form-data; name=\"file\"; filename=\"n.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nline1\r\nline2\r\n--XX--\r\n";
        JsonObject mp = json(call("POST", "echo", "multipart/form-data; boundary=XX",
                multipart.getBytes(StandardCharsets.UTF_8), null));
        assertEquals("field", mp.getAsJsonObject("data").get("a").getAsString());
        assertEquals("n.txt:line1\r\nline2", mp.getAsJsonObject("data").get("file").getAsString());
    }

    @Test
    public void startEndpointsAnswerFromTheStore() throws Exception {
        JsonObject servers = json(call("POST", "api/isServer", "application/x-www-form-urlencoded", new byte[0], null));
        assertEquals(200, servers.get("code").getAsInt());
        assertEquals(backend.url(), servers.getAsJsonObject("data").get("passport").getAsString());

        assertEquals("0", json(call("POST", "api/showConfig", null, null, null)).getAsJsonObject("data").get("isShowMoneyHunter").getAsString());
        backend.state().config.showMoneyHunter = true;
        assertEquals("1", json(call("POST", "api/showConfig", null, null, null)).getAsJsonObject("data").get("isShowMoneyHunter").getAsString());

        assertEquals("0", json(call("POST", "api/isForceUpgrade", null, null, null)).get("isNewVertion").getAsString());
        State.StoredFile apk = backend.state().storeFile("app.apk", "application/vnd.android.package-archive", new byte[]{1, 2, 3}, null);
        backend.state().config.apkFileId = apk.id;
        backend.state().config.latestVersion = "1.0.1";
        backend.state().config.forceUpgrade = true;
        JsonObject up = json(call("POST", "api/isForceUpgrade", null, null, null));
        assertEquals("1", up.get("isNewVertion").getAsString());
        assertEquals("1", up.get("isForce").getAsString());
        String url = up.get("url").getAsString();
        assertEquals("200 \u0001\u0002\u0003", call("GET", url.substring(backend.url().length()), null, null, null));

        assertEquals(Reply.NOT_SIGNED_IN, json(call("POST", "api/commodity/appUpdateGetSkin", null, null, "nope")).get("code").getAsInt());
        State.User u = backend.state().addUser("alice", "pw");
        State.Skin skin = new State.Skin();
        skin.uniqueName = "blue";
        skin.fileId = backend.state().storeFile("blue.zip", null, new byte[]{9}, null).id;
        backend.state().skins.put(skin.uniqueName, skin);
        u.skins.add("blue");
        String token = backend.state().newSession(u.id, "dev").token;
        JsonObject skins = json(call("POST", "api/commodity/appUpdateGetSkin", null, null, token));
        assertEquals("blue", skins.getAsJsonArray("data").get(0).getAsJsonObject().get("uniqueName").getAsString());
        assertTrue(backend.requests().contains("POST /api/commodity/appUpdateGetSkin"));
    }

    @Test
    public void brokerDeliversPushesAndRecordsClientPublishes() throws Exception {
        final BlockingQueue<String> got = new ArrayBlockingQueue<String>(10);
        MqttClient client = new MqttClient(System.getProperty("secretchat.mqtt"), "test-client", new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                got.add(topic + "=" + new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        client.connect();
        client.subscribe("user/42", 1);
        backend.state().push("user/42", "{\"hello\":1}");
        assertEquals("user/42={\"hello\":1}", got.poll(10, TimeUnit.SECONDS));
        assertEquals("user/42", backend.state().pushed.get(0)[0]);

        client.publish("chat/1", new MqttMessage("hi".getBytes(StandardCharsets.UTF_8)));
        long end = System.currentTimeMillis() + 10000;
        while (backend.broker().published().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("hi", backend.broker().published().get(0).text());
        client.disconnect();
        client.close();
    }
}
