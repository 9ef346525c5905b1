// Stands in for the app's backend: group invites that wait for the owner's approval and the
// phone-book sync's answer, both handed to the app as the message server's system messages
// (m_type 211, body.type picks MessageManager's handler):
// - A member's invite into a group with invite validation on (inviteValidate "1",
//   ChatSettingsEndpoints' addNewMembers answers 325) is held in the table "groups.invites"
//   ("groupId/inviterId" -> Invite) and the owner gets "inviteMemberValidate" (groupId, inviterId,
//   inviterNickName, count); the app shows it in the group chat as a 212 notice.
//   api/group/getInviteFriendStatus (groupId, msgId = the inviter's id) answers the inviter, the
//   invitees still waiting, the ones the inviter took back and whether it was dealt with;
//   api/group/dealWithInviteNew (groupId, msgId, userIds) lets the owner take the listed invitees
//   into the group.
// - After api/friend/getContactFriends the user gets "contactListMsg" whose data is the JSON text
//   of the phone numbers found (ContactSyncModel), which the app stores and announces (type 33).
// Delivered over the message socket when the receiver is connected, else as the MQTT push.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupInviteEndpoints implements Endpoints {

    /** A member's invite waiting for the owner. */
    public static final class Invite {
        public String groupId;
        public String inviterId;
        public String msg;
        public final Set<String> invitees = new LinkedHashSet<String>();
        public final Set<String> withdrawn = new LinkedHashSet<String>();
        public boolean dealt;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Invite> invites(State state) {
        return state.table("groups.invites", LinkedHashMap.class);
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    /** Hands a system message (m_type 211) with the body to the user; not kept among the chats. */
    static void system(State state, State.User to, JsonObject body) {
        State.Message m = new State.Message();
        m.id = state.newId();
        m.fromId = "system";
        m.toId = to.id;
        m.type = "211";
        m.content = body.toString();
        m.time = state.now();
        m.props.put("body", body.toString());
        if (state.socket != null) {
            state.socket.deliver(state, m, to);
        } else {
            state.push(to.account, Reply.obj("type", "newMessage", "msgId", m.id, "senderId", m.fromId).toString());
        }
    }

    /**
     * Holds the inviter's invite of the users into the group for the owner's approval and tells the
     * owner; answers the reply the app reads as "waiting for the check" (325).
     */
    public static Reply holdInvite(State state, State.Group group, State.User inviter, List<String> ids, String msg) {
        String key = group.id + "/" + inviter.id;
        Invite invite = invites(state).get(key);
        if (invite == null || invite.dealt) {
            invite = new Invite();
            invite.groupId = group.id;
            invite.inviterId = inviter.id;
            invites(state).put(key, invite);
        }
        invite.msg = msg;
        for (String id : ids) {
            if (!group.members.contains(id)) invite.invitees.add(id);
        }
        State.User owner = state.users.get(group.ownerId);
        if (owner != null) {
            system(state, owner, Reply.obj("type", "inviteMemberValidate", "groupId", group.id, "inviterId", inviter.id,
                    "inviterNickName", s(inviter.nickname), "count", invite.invitees.size()));
        }
        return Reply.fail(325, "waiting for the owner's check");
    }

    /** Sends the user the phone numbers found (the getContactFriends answer) as contactListMsg. */
    public static void contactList(State state, State.User me, JsonArray found) {
        system(state, me, Reply.obj("type", "contactListMsg", "data", found.toString()));
    }

    private static JsonObject user(State state, String id) {
        State.User u = state.users.get(id);
        return Reply.obj("userId", id, "nickName", u == null ? "" : s(u.nickname), "icon", u == null ? "" : s(u.avatar),
                "vipCode", u == null ? "" : s(u.account));
    }

    private static JsonArray users(State state, Iterable<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(user(state, id));
        return list;
    }

    @Override
    public void register(Router router) {
        router.post("api/group/getInviteFriendStatus", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                State.Group group = state.groups.get(request.param("groupId"));
                if (group == null || !group.members.contains(me.id)) return Reply.fail(Reply.BAD_DATA, "not a member");
                Invite invite = invites(state).get(group.id + "/" + request.param("msgId"));
                if (invite == null) return Reply.fail(Reply.BAD_DATA, "no such invite");
                List<String> waiting = new ArrayList<String>();
                for (String id : invite.invitees) {
                    if (!invite.withdrawn.contains(id) && !group.members.contains(id)) waiting.add(id);
                }
                return Reply.ok(Reply.obj("userInfo", user(state, invite.inviterId), "inviteeUsers", users(state, waiting),
                        "removedUsers", users(state, invite.withdrawn), "dealed", invite.dealt ? 1 : 0, "msg", s(invite.msg)));
            }
        });
        router.post("api/group/dealWithInviteNew", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.token());
                if (me == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                State.Group group = state.groups.get(request.param("groupId"));
                if (group == null || !me.id.equals(group.ownerId)) return Reply.fail(Reply.BAD_DATA, "not the owner");
                Invite invite = invites(state).get(group.id + "/" + request.param("msgId"));
                if (invite == null || invite.dealt) return Reply.fail(Reply.BAD_DATA, "no such invite");
                // the inviter has left the group since: the invite no longer stands
                if (!group.members.contains(invite.inviterId)) return Reply.fail(330, "the inviter left the group");
                for (String id : ChatSettingsEndpoints.ids(request.param("userIds"))) {
                    if (invite.invitees.contains(id) && !invite.withdrawn.contains(id) && state.users.containsKey(id)) {
                        group.members.add(id);
                    }
                }
                invite.dealt = true;
                return Reply.ok();
            }
        });
    }
}
