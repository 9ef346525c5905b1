// Stands in for the app's backend: the older screens' and services' single endpoint. They POST to
// "<service base>/action?" (service/request/UrlBuilder) with a form field command=NAME; this
// endpoint hands each request to the handler a part registered for its command name with
// Commands.on(name, handler) (from its Endpoints.register), and answers BAD_DATA for an unknown one.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Commands implements Endpoints {

    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<String, Handler>();

    /** The handler for command name; registering again (a restarted server) replaces it. */
    public static synchronized void on(String command, Handler handler) {
        HANDLERS.put(command, handler);
    }

    static synchronized Handler find(String command) {
        return command == null ? null : HANDLERS.get(command);
    }

    @Override
    public void register(Router router) {
        router.on("action", new Handler() {
            @Override
            public Reply handle(Request request, State state) throws Exception {
                Handler h = find(request.param("command"));
                if (h == null) {
                    return Reply.fail(Reply.BAD_DATA, "unknown command " + request.param("command"));
                }
                return h.handle(request, state);
            }
        });
    }
}
