package netlib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

import netlib.db.DataDBUtil;
import netlib.model.BaseModel;
import netlib.model.ErrorModel;

/** The older generation's request path: ApiUrls, JsonRequestHelper, DataJsonAsyncTask, HttpClientUtil, DataDBUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class NetlibRequestTest {

    /** What the test server reads back: the command and the name it was sent. */
    public static class EchoModel extends BaseModel {
        public int code;
        public String command;
        public String greeting;
    }

    private HttpServer server;
    private String lastPath;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastPath = exchange.getRequestURI().getPath();
                HashMap<String, String> form = new HashMap<String, String>();
                String body = read(exchange.getRequestBody());
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                String reply = "{\"code\":200,\"command\":\"" + form.get("command")
                        + "\",\"greeting\":\"hello " + form.get("name") + "\"}";
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = read(exchange.getRequestBody()).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        System.setProperty(ApiUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ApiUrls.refresh();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        ApiUrls.refresh();
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = is.read(b)) > 0) {
            bos.write(b, 0, n);
        }
        return bos.toString("UTF-8");
    }

    @Test
    public void baseUrlsFollowTheServerProperty() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        assertEquals(base, ApiUrls.PROCESSURL);
        assertEquals(base + "/action?", ApiUrls.PASSPOADURL_HK + "/action?");
        assertEquals(base + "/a/b?x=1", ApiUrls.onServer("https://money.sg.msgservice.example/a/b?x=1"));
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        assertEquals("https://money.sg.msgservice.example/a", ApiUrls.onServer("https://money.sg.msgservice.example/a"));
    }

    @Test
    public void jsonTaskPostsTheFormAndParsesTheReply() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "sayHello");
        params.put("name", "alice");
        JsonRequestHelper helper = new JsonRequestHelper(context);
        // A base read before the property was set still goes to the current server.
        helper.setRequest("http://cryptolalia.sg.msgservice.example", params, EchoModel.class.getName());

        Object result = new DataJsonAsyncTask("test", null, helper).getData();

        assertEquals("/action", lastPath);
        assertTrue(result instanceof EchoModel);
        assertEquals("sayHello", ((EchoModel) result).command);
        assertEquals("hello alice", ((EchoModel) result).greeting);
    }

    @Test
    public void savedRepliesAreReadBackWhenTheServerIsGone() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "sayHello");
        params.put("name", "bob");
        JsonRequestHelper helper = new JsonRequestHelper(context);
        helper.setRequest(ApiUrls.PROCESSURL, params, EchoModel.class.getName());

        Object first = new DataJsonAsyncTask("cache", null, helper, DataMode.SERVER, true).getData();
        assertTrue(first instanceof EchoModel);
        server.stop(0);
        server = null;

        Object fromServer = new DataJsonAsyncTask("cache", null, helper, DataMode.SERVER).getData();
        assertTrue(fromServer instanceof ErrorModel);
        Object cached = new DataJsonAsyncTask("cache", null, helper, DataMode.SERVER_LOCAL).getData();
        assertEquals("hello bob", ((EchoModel) cached).greeting);
        assertTrue(DataDBUtil.getInstance(context).getList("cache", helper.createReqUrl() + params.toString()) != null);
    }

    @Test
    public void uploadSendsFieldsAndFileAsMultipart() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        java.io.File file = new java.io.File(context.getFilesDir(), "note.txt");
        java.io.FileWriter writer = new java.io.FileWriter(file);
        writer.write("file body");
        writer.close();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("owner", "carol");
        HashMap<String, String> files = new HashMap<String, String>();
        files.put("file1", file.getPath());

        String reply = new UploadUtil(context).upload(ApiUrls.UPLOADURL + "/upload?command=uploadFile", params, files);

        assertTrue(reply.contains("name=\"owner\"\r\n\r\ncarol"));
        assertTrue(reply.contains("name=\"file1\"; filename=\"note.txt\""));
        assertTrue(reply.contains("file body"));
    }
}
