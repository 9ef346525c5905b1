// Stands in for the app's backend: the endpoints that the older generation of screens (ui/, replace/,
// netlib/) calls. Those screens post a form with command=... to <service>/action (see
// service.request.UrlBuilder and service.json.JsonRequestHelper); one handler here answers each
// command it knows, with "code":0 on success as those screens read it.
// Commands so far: checkForUpdate (netlib/update, ui.CheckUpdateRequest).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OldUiEndpoints implements Endpoints {

    /** The code the older screens read as success. */
    static final int OLD_OK = 0;

    /**
     * Commands of other parts' older screens, by name: a part puts its handlers here from its own
     * Endpoints.register (the form commands all reach this one "action" path).
     */
    static final Map<String, Handler> COMMANDS = new LinkedHashMap<String, Handler>();

    @Override
    public void register(Router router) {
        router.post("action", new Handler() {
            @Override
            public Reply handle(Request request, State state) throws Exception {
                String command = request.param("command", "");
                if ("checkForUpdate".equals(command)) {
                    return checkForUpdate(request, state);
                }
                Handler handler = COMMANDS.get(command);
                if (handler != null) {
                    return handler.handle(request, state);
                }
                return Reply.fail(Reply.BAD_DATA, "unknown command " + command);
            }
        });
    }

    /**
     * The newest release against the version the app sends (param version): needs an update when
     * a newer one with an apk was published; forced when the config says so.
     */
    static Reply checkForUpdate(Request request, State state) {
        String running = request.param("version", "");
        String latest = state.config.latestVersion;
        State.StoredFile apk = state.config.apkFileId == null ? null : state.files.get(state.config.apkFileId);
        boolean newer = latest != null && apk != null && StartEndpoints.compareVersions(latest, running) > 0;
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OLD_OK);
        body.put("msg", "success");
        body.put("isNeedUpdate", newer);
        body.put("isConstraint", newer && state.config.forceUpgrade);
        body.put("describe", newer ? "New version " + latest : "");
        body.put("downloadUrl", newer ? apk.url(request.baseUrl()) : "");
        return Reply.json(body);
    }
}
