// Stands in for the app's backend: the message server's side of chat. The app sends its chat
// messages over its message socket; these endpoints keep the messages, conversations and uploaded
// pictures, voice notes and files in the store, and hand each new message to its receivers: over
// the message socket when they are connected (MessageSocket.deliver), else over
// MQTT the way MQTTService parses it: on the topic of the receiver's login name (the account), the
// payload {"type":"newMessage","msgId":ID,"senderId":FROM}, after which the app asks for the
// message by id. Accepting a group join (AgreeGroupMemberActivity, api/dynamic/secondContact/
// acceptJoinGroup) adds the signed-in user to the group. The contacts sync service
// (service/ContactsService) asks for the contact list, the blacklist and the groups joined through
// the older commands getUserList and getUserAddedGroup (see Commands).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        // service/ContactsService, through "<process base>/action?": the contact list (type friend)
        // or the blacklist (type black) of userId, and the groups userId has joined. A friend is on
        // the blacklist when its entry's props hold isInBlack "1". type as ContactModel reads it: 1 a
        // friend, -3 one blacked; receiveMsg 3 where
        // the friend's notifications are off (OldChatSettingsEndpoints' msgNotify "0"), else 1.
        Commands.on("getUserList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.findUser(request.param("userId"));
                if (me == null) {
                    return Reply.fail(Reply.NO_SUCH_USER, "no such user");
                }
                boolean black = "black".equals(request.param("type"));
                JsonArray list = new JsonArray();
                for (State.Friend f : state.friendsOf(me.id).values()) {
                    State.User u = state.users.get(f.friendId);
                    if (u == null || black != "1".equals(f.props.get("isInBlack"))) {
                        continue;
                    }
                    list.add(Reply.obj("id", u.id, "clientId", me.id, "nickName", u.nickname, "loginName", u.account,
                            "icon", u.avatar, "remark", f.remark, "isBlack", black, "type", black ? -3 : 1,
                            "receiveMsg", "0".equals(f.props.get("msgNotify")) ? 3 : 1));
                }
                int groups = 0;
                for (State.Group g : state.groups.values()) {
                    groups += g.members.contains(me.id) ? 1 : 0;
                }
                int waiting = 0;
                for (State.FriendRequest r : state.friendRequests.values()) {
                    waiting += me.id.equals(r.fromId) && "pending".equals(r.status) ? 1 : 0;
                }
                return Reply.okFields("data", list, "groupCount", groups, "savedGroupCount", groups,
                        "waitCount", waiting);
            }
        });
        Commands.on("getUserAddedGroup", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.findUser(request.param("userId"));
                if (me == null) {
                    return Reply.fail(Reply.NO_SUCH_USER, "no such user");
                }
                JsonArray list = new JsonArray();
                for (State.Group g : state.groups.values()) {
                    if (g.members.contains(me.id)) {
                        list.add(Reply.obj("id", g.id, "clientId", me.id, "groupName", g.name, "icon",
                                g.props.get("icon"), "creater", g.ownerId, "type", "1", "haveName",
                                g.name == null || g.name.isEmpty() ? 0 : 1, "receiveMsg", 1, "isSave", "1"));
                    }
                }
                return Reply.okFields("data", list, "groupInfoList", list);
            }
        });

        // send a message: to (a user id) or groupId, type (the app's m_type, 200 text ...), content
        router.post("api/message/send", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                String to = request.param("to");
                String groupId = request.param("groupId");
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "empty message");
                }
                List<State.User> receivers = new ArrayList<State.User>();
                if (groupId != null && !groupId.isEmpty()) {
                    State.Group group = state.groups.get(groupId);
                    if (group == null || !group.members.contains(me.id)) {
                        return Reply.fail(Reply.BAD_DATA, "not a member of the group");
                    }
                    for (String id : group.members) {
                        if (!id.equals(me.id) && state.users.get(id) != null) {
                            receivers.add(state.users.get(id));
                        }
                    }
                    to = null;
                } else {
                    State.User other = state.findUser(to);
                    if (other == null) {
                        return Reply.fail(Reply.NO_SUCH_USER, "no such user");
                    }
                    receivers.add(other);
                    to = other.id;
                    groupId = null;
                }
                State.Message m = state.addMessage(me.id, to, groupId, request.param("type", "200"), content);
                String fileId = request.param("fileId");
                if (fileId != null) {
                    m.props.put("fileId", fileId);
                }
                for (State.User u : receivers) {
                    if (state.socket != null) {
                        state.socket.deliver(state, m, u);
                    } else {
                        state.push(u.account, Reply.obj("type", "newMessage", "msgId", m.id, "senderId", me.id).toString());
                    }
                }
                return Reply.ok(message(m, request.baseUrl(), state));
            }
        });

        // one message by id, for its sender or a receiver; reading it marks it read
        router.post("api/message/get", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                State.Message m = state.messages.get(request.param("msgId"));
                if (m == null || !canSee(state, me, m)) {
                    return Reply.fail(Reply.BAD_DATA, "no such message");
                }
                if (!me.id.equals(m.fromId)) {
                    m.read = true;
                }
                return Reply.ok(message(m, request.baseUrl(), state));
            }
        });

        // the messages of one conversation (with = a user id or groupId), oldest first
        router.post("api/message/history", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                String with = request.param("with");
                JsonArray list = new JsonArray();
                for (State.Message m : state.messages.values()) {
                    if (with != null && with.equals(conversationOf(me, m)) && canSee(state, me, m)) {
                        list.add(message(m, request.baseUrl(), state));
                    }
                }
                return Reply.ok(list);
            }
        });

        // the signed-in user's conversations, newest first, with the last message and unread count
        router.post("api/message/conversations", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                Map<String, State.Message> last = new LinkedHashMap<String, State.Message>();
                Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
                for (State.Message m : state.messages.values()) {
                    if (!canSee(state, me, m)) {
                        continue;
                    }
                    String con = conversationOf(me, m);
                    State.Message before = last.get(con);
                    if (before == null || before.time <= m.time) {
                        last.put(con, m);
                    }
                    int n = unread.containsKey(con) ? unread.get(con) : 0;
                    unread.put(con, n + (!m.read && !me.id.equals(m.fromId) ? 1 : 0));
                }
                List<Map.Entry<String, State.Message>> entries = new ArrayList<Map.Entry<String, State.Message>>(last.entrySet());
                java.util.Collections.sort(entries, new java.util.Comparator<Map.Entry<String, State.Message>>() {
                    @Override
                    public int compare(Map.Entry<String, State.Message> a, Map.Entry<String, State.Message> b) {
                        return Long.compare(b.getValue().time, a.getValue().time);
                    }
                });
                JsonArray list = new JsonArray();
                for (Map.Entry<String, State.Message> e : entries) {
                    State.Message m = e.getValue();
                    JsonObject o = Reply.obj("id", e.getKey(), "chatType", m.groupId != null ? "101" : "100",
                            "unreadMsg", unread.get(e.getKey()), "time", m.time, "msg", m.content, "m_type", m.type);
                    State.Group g = m.groupId == null ? null : state.groups.get(m.groupId);
                    State.User u = m.groupId == null ? state.users.get(e.getKey()) : null;
                    o.addProperty("nickName", g != null ? g.name : (u != null ? u.nickname : ""));
                    list.add(o);
                }
                return Reply.ok(list);
            }
        });

        // an uploaded picture, voice note or file (multipart field "file"); answers its address
        router.post("api/message/upload", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                Request.Part part = request.part("file");
                if (part == null && !request.files().isEmpty()) {
                    part = request.files().get(0);
                }
                if (part == null || part.bytes == null || part.bytes.length == 0) {
                    return Reply.fail(Reply.BAD_DATA, "no file");
                }
                State.StoredFile f = state.storeFile(part.fileName, part.contentType, part.bytes, me.id);
                return Reply.ok(Reply.obj("fileId", f.id, "url", f.url(request.baseUrl()),
                        "name", f.name, "size", f.bytes.length));
            }
        });

        // accept (isAccept 1) or refuse a request to join a group
        router.post("api/dynamic/secondContact/acceptJoinGroup", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                State.Group group = state.groups.get(request.param("groupId"));
                if (group == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such group");
                }
                if ("1".equals(request.param("isAccept"))) {
                    group.members.add(me.id);
                }
                return Reply.ok();
            }
        });
    }

    /** The conversation a message belongs to for user me: the group, or the other user. */
    private static String conversationOf(State.User me, State.Message m) {
        if (m.groupId != null) {
            return m.groupId;
        }
        return me.id.equals(m.fromId) ? m.toId : m.fromId;
    }

    private static boolean canSee(State state, State.User me, State.Message m) {
        if (m.groupId != null) {
            State.Group g = state.groups.get(m.groupId);
            return g != null && g.members.contains(me.id);
        }
        return me.id.equals(m.fromId) || me.id.equals(m.toId);
    }

    private static JsonObject message(State.Message m, String baseUrl, State state) {
        JsonObject o = Reply.obj("msgId", m.id, "s_uid", m.fromId, "r_uid", m.toId, "groupId", m.groupId,
                "m_type", m.type, "msg", m.content, "s_time", m.time, "read", m.read);
        String fileId = m.props.get("fileId");
        State.StoredFile f = fileId == null ? null : state.files.get(fileId);
        if (f != null) {
            o.addProperty("url", f.url(baseUrl));
        }
        return o;
    }
}
