// Stands in for the app's backend: the endpoints that the older generation of screens (ui/, replace/,
// netlib/) calls. Those screens post a form with command=... to <service>/action (see
// service.request.UrlBuilder and service.json.JsonRequestHelper); one handler here answers each
// command it knows, with "code":0 on success as those screens read it.
// Commands so far: checkForUpdate (netlib/update, ui.CheckUpdateRequest); login (ui.LoginNewActivity:
// loginName "+" area code and number, the password as the app sends it, the captcha of
// getAutoLoginCode for the deviceId); getMqttServerInfo (ui.MqttServerInfoRequest).
// A command no part put here goes to the handlers registered with Commands.on.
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
                if ("login".equals(command)) {
                    return login(request, state);
                }
                if ("getMqttServerInfo".equals(command)) {
                    return old(OLD_OK, "success");
                }
                handler = Commands.find(command);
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

    /** The older login: 4580 for a wrong captcha, 4100 for an unknown name or a wrong password. */
    static Reply login(Request request, State state) {
        @SuppressWarnings("unchecked")
        Map<String, String> captchas = state.table("login.captcha", LinkedHashMap.class);
        String captcha = captchas.get(request.param("deviceId", ""));
        if (captcha == null || !captcha.equals(request.param("authCode", ""))) {
            return old(4580, "wrong picture code");
        }
        captchas.remove(request.param("deviceId", ""));
        String loginName = request.param("loginName", "");
        State.User user = state.findUser(loginName);
        if (user == null || !request.param("password", "").equals(user.password)) {
            return old(4100, "wrong name or password");
        }
        State.Session session = state.newSession(user.id, request.param("deviceId", ""));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", user.id);
        // the name as the app keeps it, without the "+" it puts before a phone number
        data.put("loginName", loginName.startsWith("+") ? loginName.substring(1) : loginName);
        data.put("nickName", user.nickname == null ? "" : user.nickname);
        data.put("icon", user.avatar == null ? "" : user.avatar);
        data.put("securityPhone", user.props.containsKey("securityCellphone") ? user.props.get("securityCellphone") : "");
        data.put("safeLoginProtect", 0);
        data.put("token", session.token);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OLD_OK);
        body.put("msg", "success");
        body.put("token", session.token);
        body.put("general", user.props.containsKey("gesturePassword") ? user.props.get("gesturePassword") : "");
        body.put("privacy", user.props.containsKey("privacyPassword") ? user.props.get("privacyPassword") : "");
        body.put("areaException", 0);
        body.put("deviceException", 0);
        body.put("data", data);
        return Reply.json(body);
    }

    static Reply old(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", msg);
        return Reply.json(body);
    }
}
