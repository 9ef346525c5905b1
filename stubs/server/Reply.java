// Stands in for the app's backend: a reply to one request. The JSON helpers give the envelope the
// app's models read (BaseModel: "code", "msg", and the rest beside them, usually "data").
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public static final int OK = 200;
    /** The app's code for a session that is not (or no longer) valid: it shows a dialog and goes to login. */
    public static final int NOT_SIGNED_IN = 9400;
    /** The app's code for an unknown user. */
    public static final int NO_SUCH_USER = 9200;
    /** The app's code for bad data; its message is a generic one. */
    public static final int BAD_DATA = 9100;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] bytes;
    /** Headers sent beside the body, e.g. an object's ETag. */
    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    private Reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** Any object (bean, Map, List, JsonElement) as a JSON body. */
    public static Reply json(Object body) {
        String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** {"code":200,"msg":"success"} */
    public static Reply ok() {
        return json(envelope(OK, "success"));
    }

    /** {"code":200,"msg":"success","data":data} */
    public static Reply ok(Object data) {
        JsonObject o = envelope(OK, "success");
        o.add("data", toJson(data));
        return json(o);
    }

    /** code 200 with fields beside code and msg: fields("url", u, "isForce", "0") */
    public static Reply okFields(Object... keysAndValues) {
        JsonObject o = envelope(OK, "success");
        put(o, keysAndValues);
        return json(o);
    }

    /** {"code":code,"msg":msg}: an error the app shows or acts on. */
    public static Reply fail(int code, String msg) {
        return json(envelope(code, msg));
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType == null ? "application/octet-stream" : contentType, bytes);
    }

    /** Adds a header to this reply. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply notFound(String what) {
        return text(404, "not found: " + what);
    }

    /** A JSON object from keys and values: Reply.obj("a", 1, "b", list) */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        put(o, keysAndValues);
        return o;
    }

    public static JsonElement toJson(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    private static JsonObject envelope(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void put(JsonObject o, Object[] keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must pair up");
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add(String.valueOf(keysAndValues[i]), toJson(keysAndValues[i + 1]));
        }
    }
}
