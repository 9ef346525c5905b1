// Stands in for the app's backend: the old-protocol commands ("<service>/action?", form field command)
// of the older account screens (part o4): the loading screen's service addresses (getUrl), key version
// check (checkKeysVersion) and automatic login (autoLogin, the saved name and password, no captcha),
// and the commands of the statistics, invite, private password, secure channel, recovery and wallet
// screens registered below. Each answer comes from the store; "code":0 is success, as those screens
// read it.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OldAccountEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        // every service lives on this one server: each address is its base, without the last "/"
        OldUiEndpoints.COMMANDS.put("getUrl", (req, state) -> {
            String base = req.baseUrl();
            base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("passpoadUrl", base);
            body.put("processUrl", base);
            body.put("messageUrl", base);
            body.put("uploadUrl", base);
            body.put("moneyUrl", base);
            body.put("customerUrl", base);
            body.put("isServer", 1);
            return Reply.json(body);
        });
        // 0 when the device's keys are the ones the server holds (the version changeKeys gave it)
        OldUiEndpoints.COMMANDS.put("checkKeysVersion", (req, state) -> {
            @SuppressWarnings("unchecked")
            Map<String, String> keys = state.table("chat.deviceKeys", LinkedHashMap.class);
            String version = keys.get(req.param("deviceId", "") + ":version");
            if (version == null || !version.equals(req.param("keyVersion", ""))) {
                return OldUiEndpoints.old(4300, "keys out of date");
            }
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        OldUiEndpoints.COMMANDS.put("autoLogin", OldAccountEndpoints::autoLogin);
    }

    /** The saved name and password sign in again on this device: 4100 for an unknown name or a wrong password. */
    static Reply autoLogin(Request request, State state) {
        String loginName = request.param("loginName", "");
        State.User user = state.findUser(loginName);
        if (user == null || !request.param("password", "").equals(user.password)) {
            return OldUiEndpoints.old(4100, "wrong name or password");
        }
        State.Session session = state.newSession(user.id, request.param("deviceId", ""));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", user.id);
        data.put("loginName", loginName);
        data.put("nickName", user.nickname == null ? "" : user.nickname);
        data.put("icon", user.avatar == null ? "" : user.avatar);
        data.put("securityPhone", user.props.containsKey("securityCellphone") ? user.props.get("securityCellphone") : "");
        data.put("safeLoginProtect", 0);
        data.put("token", session.token);
        Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
        body.put("token", session.token);
        body.put("general", user.props.containsKey("gesturePassword") ? user.props.get("gesturePassword") : "");
        body.put("privacy", user.props.containsKey("privacyPassword") ? user.props.get("privacyPassword") : "");
        body.put("areaException", 0);
        body.put("deviceException", 0);
        body.put("data", data);
        return Reply.json(body);
    }

    static Map<String, Object> body(int code) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", code == OldUiEndpoints.OLD_OK ? "success" : "failed");
        return body;
    }

    /** The signed-in user of the request (its token), or the user named by userId. */
    static State.User me(Request request, State state) {
        State.User me = state.userForToken(request.token());
        if (me == null) {
            me = state.findUser(request.param("userId", ""));
        }
        return me;
    }
}
