// Stands in for the app's backend: the push service's side (service/MQTTService). Through the older
// commands ("<base>/action?", see Commands) the service asks for the device the account last logged
// in on and whether this device's session still holds (then it connects to the broker), fetches each
// message a newMessage push names (getMessage) and confirms it (messageReceived), has the unfetched
// messages pushed again (getMessageAfterOpenStar), fetches an event (getEventDetail: with the zone
// and model the older CreateEvent sent and its creator's name), the friends'
// secure channels (getNewSecureChannel) and channel keys (getChannelKeys), and uploads the device's
// RSA public key (uploadDeviceKey). Each is answered from the store; the signed-in user is the
// token's.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class PushEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("getLastLoginDevice", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Session last = lastSession(state, me.id);
            return Reply.okFields("lastLoginDevice", last.deviceId, "lastLoginDeviceName", last.deviceId,
                    "lastLoginIP", "127.0.0.1");
        });

        // status 0: the token's session is the account's newest (or on the same device); 1: the
        // account signed in on another device since
        Commands.on("getUserStatus", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Session mine = state.sessions.get(req.token());
            State.Session last = lastSession(state, me.id);
            boolean holds = last == mine || (last.deviceId != null && last.deviceId.equals(req.param("deviceId")));
            return Reply.okFields("status", holds ? 0 : 1, "deviceId", last.deviceId);
        });

        // one message, for its sender or a receiver, in the fields of the app's ChatModel
        Commands.on("getMessage", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Message m = state.messages.get(req.param("msgId"));
            if (m == null || !canSee(state, me, m)) {
                return Reply.fail(Reply.BAD_DATA, "no such message");
            }
            if (!me.id.equals(m.fromId)) {
                m.read = true;
            }
            State.User from = state.users.get(m.fromId);
            JsonObject data = Reply.obj("msgId", m.id, "userId", m.fromId,
                    "nickName", from == null ? "" : from.nickname, "icon", from == null ? "" : from.avatar,
                    "groupId", m.groupId, "isGroup", m.groupId != null, "msg", m.content,
                    "msgType", msgType(m.type), "time", String.valueOf(m.time));
            String fileId = m.props.get("fileId");
            State.StoredFile f = fileId == null ? null : state.files.get(fileId);
            if (f != null) {
                data.addProperty("voiceUrl", f.url(req.baseUrl()));
            }
            return Reply.ok(data);
        });

        Commands.on("messageReceived", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Message m = state.messages.get(req.param("msgId"));
            if (m == null || !canSee(state, me, m)) {
                return Reply.fail(Reply.BAD_DATA, "no such message");
            }
            m.props.put("received." + me.id, String.valueOf(state.now()));
            return Reply.ok();
        });

        // pushes newMessage again for each message to the user that was not fetched yet
        Commands.on("getMessageAfterOpenStar", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            int count = 0;
            for (State.Message m : state.messages.values()) {
                if (!me.id.equals(m.fromId) && canSee(state, me, m) && !m.props.containsKey("received." + me.id)) {
                    state.push(me.account, Reply.obj("type", "newMessage", "msgId", m.id, "senderId", m.fromId,
                            "msgType", m.groupId != null ? "group" : "single").toString());
                    count++;
                }
            }
            return Reply.okFields("count", count);
        });

        // one event, for its creator or a participant, in the fields of the app's EventModel
        Commands.on("getEventDetail", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Event e = state.events.get(req.param("eventId"));
            if (e == null || !(me.id.equals(e.creatorId) || e.participants.contains(me.id))) {
                return Reply.fail(Reply.BAD_DATA, "no such event");
            }
            State.User creator = state.users.get(e.creatorId);
            String creatorName = creator == null ? "" : creator.nickname;
            return Reply.ok(Reply.obj("_id", e.id, "title", e.title, "content", e.content, "address", e.place,
                    "user_id", e.creatorId, "time_start", String.valueOf(e.startTime),
                    "time_end", String.valueOf(e.endTime), "type", e.props.get("model"),
                    "time_zone", e.props.get("timeZone"), "nickName", creatorName, "nickname", creatorName));
        });

        // the user's friends as secure channels
        Commands.on("getNewSecureChannel", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            JsonArray list = new JsonArray();
            for (State.Friend f : state.friendsOf(me.id).values()) {
                State.User u = state.users.get(f.friendId);
                if (u != null) {
                    list.add(Reply.obj("channelId", u.id, "name", u.nickname, "icon", u.avatar,
                            "pyf", u.nickname == null || u.nickname.isEmpty() ? "#" : u.nickname.substring(0, 1).toUpperCase()));
                }
            }
            return Reply.ok(list);
        });

        // the key version the user's device key is at; refused before a key was uploaded
        Commands.on("getChannelKeys", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            if (me.props.get("devicePublicKey") == null) {
                return Reply.fail(Reply.BAD_DATA, "no device key");
            }
            return Reply.okFields("rsaVersion", me.props.get("rsaVersion"));
        });

        Commands.on("uploadDeviceKey", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String key = req.param("devicePublicKeys");
            if (key == null || key.isEmpty()) {
                return Reply.fail(Reply.BAD_DATA, "no key");
            }
            String old = me.props.get("rsaVersion");
            String version = String.valueOf(old == null ? 1 : Integer.parseInt(old) + 1);
            me.props.put("devicePublicKey", key);
            me.props.put("rsaVersion", version);
            return Reply.okFields("rsaVersion", version);
        });
    }

    /** The user's newest session (the device the account last logged in on). */
    private static State.Session lastSession(State state, String userId) {
        State.Session last = null;
        for (State.Session s : state.sessions.values()) {
            if (userId.equals(s.userId) && (last == null || s.createdAt >= last.createdAt)) {
                last = s;
            }
        }
        return last;
    }

    private static boolean canSee(State state, State.User me, State.Message m) {
        if (m.groupId != null) {
            State.Group g = state.groups.get(m.groupId);
            return g != null && g.members.contains(me.id);
        }
        return me.id.equals(m.fromId) || me.id.equals(m.toId);
    }

    /** The app's msgType for a stored message type (its m_type: 200 text). */
    private static String msgType(String type) {
        return type == null || "200".equals(type) || "text".equals(type) ? "text" : type;
    }
}
