// Stands in for the app's backend: the form commands (command=... to <service>/action) of the older
// chat screens (ui.ChattingActivity, ui.SelectFriendNewActivity and their requests), put in
// OldUiEndpoints.COMMANDS (the one "action" path); replies carry "code":0 on success.
// Commands: sendMessage, recallMessage, readMessage, getFriendInfo, changeKeys (getGroupInfo is in
// SecurityEndpoints).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatOldEndpoints implements Endpoints {

    /** Not found: the id names nothing the store holds. */
    static final int OLD_NOT_FOUND = 4004;

    @Override
    public void register(Router router) {
        OldUiEndpoints.COMMANDS.put("sendMessage", ChatOldEndpoints::sendMessage);
        OldUiEndpoints.COMMANDS.put("recallMessage", ChatOldEndpoints::recallMessage);
        OldUiEndpoints.COMMANDS.put("readMessage", ChatOldEndpoints::readMessage);
        OldUiEndpoints.COMMANDS.put("getFriendInfo", ChatOldEndpoints::getFriendInfo);
        OldUiEndpoints.COMMANDS.put("changeKeys", ChatOldEndpoints::changeKeys);
    }

    private static Map<String, Object> body(int code) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", code == OldUiEndpoints.OLD_OK ? "success" : "fail");
        return body;
    }

    /**
     * Stores the (encrypted, comma-separated chunks) message from senderId to receiverId (a user,
     * or a group with msgType "group"); answers the client's id ("id") and the stored id ("msgId").
     */
    static Reply sendMessage(Request request, State state) {
        String sender = request.param("senderId", "");
        String receiver = request.param("receiverId", "");
        boolean group = "group".equals(request.param("msgType", "person"));
        if (group && !state.groups.containsKey(receiver)) {
            return Reply.json(body(OLD_NOT_FOUND));
        }
        State.Message m = state.addMessage(sender, group ? null : receiver, group ? receiver : null,
                request.param("type", "text"), request.param("message", ""));
        m.props.put("clientMsgId", request.param("id", ""));
        m.props.put("keyVersion", request.param("keyVersion", ""));
        Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
        body.put("id", request.param("id", ""));
        body.put("msgId", m.id);
        body.put("timestamp", String.valueOf(m.time));
        return Reply.json(body);
    }

    /** The sender takes back message msgId (the stored id). */
    static Reply recallMessage(Request request, State state) {
        State.Message m = state.messages.get(request.param("msgId", ""));
        if (m == null || !m.fromId.equals(request.param("userId", ""))) {
            return Reply.json(body(OLD_NOT_FOUND));
        }
        state.messages.remove(m.id);
        return Reply.json(body(OldUiEndpoints.OLD_OK));
    }

    /** Marks read message msgId, or every message of receiverId's chat to userId. */
    static Reply readMessage(Request request, State state) {
        String user = request.param("userId", "");
        String other = request.param("receiverId", "");
        String msgId = request.param("msgId", "");
        for (State.Message m : state.messages.values()) {
            boolean mine = user.equals(m.toId) || (m.groupId != null && m.groupId.equals(other));
            if (msgId.length() > 0 ? msgId.equals(m.id) : mine && (other.equals(m.fromId) || other.equals(m.groupId))) {
                m.read = true;
            }
        }
        return Reply.json(body(OldUiEndpoints.OLD_OK));
    }

    /** The profile of friendId (LoginBackModel: data is the UserInfoModel). */
    static Reply getFriendInfo(Request request, State state) {
        State.User u = state.users.get(request.param("friendId", ""));
        if (u == null) {
            return Reply.json(body(OLD_NOT_FOUND));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", u.id);
        data.put("nickName", u.nickname);
        data.put("icon", u.avatar);
        data.put("loginName", u.account);
        Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
        body.put("data", data);
        return Reply.json(body);
    }

    /** Keeps the device's new public key (pubKeys); answers the new key version (RsaKeyModel). */
    @SuppressWarnings("unchecked")
    static Reply changeKeys(Request request, State state) {
        Map<String, String> keys = state.table("chat.deviceKeys", LinkedHashMap.class);
        String device = request.param("deviceId", "");
        keys.put(device, request.param("pubKeys", ""));
        String version = String.valueOf(state.now());
        keys.put(device + ":version", version);
        Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
        body.put("rsaVersion", version);
        return Reply.json(body);
    }
}
