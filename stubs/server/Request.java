// Stands in for the app's backend: one HTTP request as the handlers see it, with its query string,
// form body (application/x-www-form-urlencoded), JSON body and multipart parts parsed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Request {

    /** One part of a multipart body: a form field (no file name) or an uploaded file. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private final String method;
    private final String path;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
    private final Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
    private final List<Part> parts = new ArrayList<Part>();
    private final byte[] body;
    private JsonElement json;
    String rest = "";

    public Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.path = path;
        this.body = body == null ? new byte[0] : body;
        for (Map.Entry<String, String> e : headers.entrySet()) {
            this.headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
        parseUrlEncoded(rawQuery, query);
        String type = header("content-type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(this.body, StandardCharsets.UTF_8), form);
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (lower.contains("json") || looksLikeJson()) {
            try {
                json = new JsonParser().parse(new String(this.body, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {
                json = null;
            }
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** For a path registered as "prefix/*": what follows the prefix. */
    public String rest() {
        return rest;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The session token the app sends: the "token" header, or a "token" parameter. */
    public String token() {
        String t = header("token");
        if (t == null || t.isEmpty()) {
            t = param("token");
        }
        return t == null || t.isEmpty() ? null : t;
    }

    /** This server's own address as the client reached it, e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        String host = header("host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    /** A named value from the form body, the query string, a multipart text field or the JSON object. */
    public String param(String name) {
        List<String> v = form.get(name);
        if (v == null) {
            v = query.get(name);
        }
        if (v != null && !v.isEmpty()) {
            return v.get(0);
        }
        for (Part p : parts) {
            if (p.name.equals(name) && p.fileName == null) {
                return p.text();
            }
        }
        if (json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean has(String name) {
        return param(name) != null;
    }

    /** Every value of a repeated form or query field. */
    public List<String> params(String name) {
        List<String> out = new ArrayList<String>();
        if (form.containsKey(name)) {
            out.addAll(form.get(name));
        }
        if (query.containsKey(name)) {
            out.addAll(query.get(name));
        }
        for (Part p : parts) {
            if (p.name.equals(name) && p.fileName == null) {
                out.add(p.text());
            }
        }
        return out;
    }

    public Map<String, List<String>> form() {
        return Collections.unmodifiableMap(form);
    }

    public Map<String, List<String>> query() {
        return Collections.unmodifiableMap(query);
    }

    /** The JSON body, or null when the body is not JSON. */
    public JsonElement json() {
        return json;
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
    }

    public List<Part> parts() {
        return Collections.unmodifiableList(parts);
    }

    /** The first multipart part of that name (a file or a field), or null. */
    public Part part(String name) {
        for (Part p : parts) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** The uploaded files (parts with a file name). */
    public List<Part> files() {
        List<Part> out = new ArrayList<Part>();
        for (Part p : parts) {
            if (p.fileName != null) {
                out.add(p);
            }
        }
        return out;
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private boolean looksLikeJson() {
        for (byte b : body) {
            if (b == ' ' || b == '\n' || b == '\r' || b == '\t') {
                continue;
            }
            return b == '{' || b == '[';
        }
        return false;
    }

    static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> list = into.get(k);
            if (list == null) {
                list = new ArrayList<String>();
                into.put(k, list);
            }
            list.add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = unquote(t.substring("boundary=".length()));
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipCrlf(start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            readPart(start, end);
            pos = next;
        }
    }

    private void readPart(int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int h = indexOf(body, sep, start);
        if (h < 0 || h > end) {
            return;
        }
        String head = new String(body, start, h - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                for (String piece : value.split(";")) {
                    String t = piece.trim();
                    if (t.startsWith("name=")) {
                        name = unquote(t.substring(5));
                    } else if (t.startsWith("filename=")) {
                        fileName = unquote(t.substring(9));
                    }
                }
            } else if (key.equals("content-type")) {
                type = value;
            }
        }
        int dataStart = h + sep.length;
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        parts.add(new Part(name == null ? "" : name, fileName, type, data));
    }

    private int skipCrlf(int i) {
        if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static String unquote(String s) {
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            return t.substring(1, t.length() - 1);
        }
        return t;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
