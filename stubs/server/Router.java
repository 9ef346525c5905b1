// Stands in for the app's backend: maps request paths to the parts' handlers. Paths are matched
// without their leading and trailing slashes, so "/api/isServer" and "api/isServer" are one path;
// a path ending in "/*" takes every path under it (Request.rest() gives the remainder).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Router {
    private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();

    /** Registers a handler for a path, whatever the method. */
    public Router on(String path, Handler handler) {
        return on("*", path, handler);
    }

    public Router get(String path, Handler handler) {
        return on("GET", path, handler);
    }

    public Router post(String path, Handler handler) {
        return on("POST", path, handler);
    }

    public synchronized Router on(String method, String path, Handler handler) {
        String p = normalize(path);
        Map<String, Handler> target = exact;
        if (p.endsWith("/*")) {
            p = p.substring(0, p.length() - 2);
            target = prefixes;
        }
        String key = method.toUpperCase() + " " + p;
        if (target.containsKey(key)) {
            throw new IllegalStateException("endpoint registered twice: " + key);
        }
        target.put(key, handler);
        return this;
    }

    /** The handler for a request, and sets the request's rest for prefix matches; null if none. */
    synchronized Handler find(Request request) {
        String p = normalize(request.path());
        for (String method : new String[]{request.method(), "*"}) {
            Handler h = exact.get(method + " " + p);
            if (h != null) {
                request.rest = "";
                return h;
            }
        }
        String best = null;
        Handler found = null;
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            String key = e.getKey();
            int sp = key.indexOf(' ');
            String method = key.substring(0, sp);
            String prefix = key.substring(sp + 1);
            if (!method.equals("*") && !method.equals(request.method())) {
                continue;
            }
            if ((p.startsWith(prefix + "/") || p.equals(prefix)) && (best == null || prefix.length() > best.length())) {
                best = prefix;
                found = e.getValue();
            }
        }
        if (found != null) {
            request.rest = p.length() > best.length() ? p.substring(best.length() + 1) : "";
        }
        return found;
    }

    static String normalize(String path) {
        String p = path == null ? "" : path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/") && !p.isEmpty()) {
            p = p.substring(0, p.length() - 1);
        }
        return p.replaceAll("/+", "/");
    }
}
