// Stands in for the app's backend: the group endpoints (framework/net/api/interfaces/GroupInterface)
// that the chat settings screens call: a group's details and members, creating a group, its name,
// remark, icon, the member's own name in it, message receipt, bell, member names, saving it to the
// contacts, invite validation, adding and removing members, handing over ownership (power) and
// leaving, and the group list. State: State.groups; a member's own settings sit in the group's props
// under "<userId>.<field>".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ChatSettingsEndpoints implements Endpoints {

    /** The signed-in user, or null. */
    private static State.User me(Request request, State state) {
        return state.userForToken(request.token());
    }

    private static String own(State.Group group, String userId, String field, String fallback) {
        String v = group.props.get(userId + "." + field);
        return v == null ? fallback : v;
    }

    /** The group as the app's GroupListBean, seen by userId. */
    static JsonObject groupJson(State state, State.Group group, String userId) {
        JsonArray members = new JsonArray();
        for (String memberId : group.members) {
            State.User u = state.users.get(memberId);
            members.add(Reply.obj(
                    "userId", memberId,
                    "nickName", u == null || u.nickname == null ? "" : u.nickname,
                    "userMark", own(group, memberId, "userMark", ""),
                    "icon", u == null || u.avatar == null ? "" : u.avatar,
                    "vipUserId", u == null || u.account == null ? "" : u.account,
                    "py", ""));
        }
        String groupMark = group.props.get("groupMark");
        return Reply.obj(
                "groupId", group.id,
                "groupName", group.name == null ? "" : group.name,
                "groupIcon", group.props.containsKey("groupIcon") ? group.props.get("groupIcon") : "",
                "groupMark", groupMark == null ? "" : groupMark,
                "userMark", own(group, userId, "userMark", ""),
                "members", members,
                "receiveMsg", Integer.parseInt(own(group, userId, "receiveMsg", "1")),
                "bell", own(group, userId, "bell", "1"),
                "haveName", group.name == null || group.name.isEmpty() ? 2 : 1,
                "inviteValidate", Integer.parseInt(group.props.containsKey("inviteValidate") ? group.props.get("inviteValidate") : "2"),
                "createDate", String.valueOf(group.createdAt),
                "isShowName", group.props.containsKey("isShowName") ? group.props.get("isShowName") : "2",
                "creater", group.ownerId,
                "type", 0,
                "groupType", Integer.parseInt(group.props.containsKey("groupType") ? group.props.get("groupType") : "1"),
                "isSave", Integer.parseInt(own(group, userId, "isSave", "2")),
                "notice", group.notice == null ? "" : group.notice);
    }

    /** Ids from a comma-separated list, without blanks. */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        if (list == null) return ids;
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /** A change of the group named by "groupId" that only members (or only the owner) may make. */
    private abstract static class GroupChange implements Handler {
        private final boolean ownerOnly;

        GroupChange(boolean ownerOnly) {
            this.ownerOnly = ownerOnly;
        }

        @Override
        public Reply handle(Request request, State state) {
            State.User user = me(request, state);
            if (user == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            State.Group group = state.groups.get(request.param("groupId"));
            if (group == null) return Reply.fail(Reply.BAD_DATA, "no such group");
            if (!group.members.contains(user.id)) return Reply.fail(Reply.BAD_DATA, "not a member");
            if (ownerOnly && !user.id.equals(group.ownerId)) return Reply.fail(Reply.BAD_DATA, "not the owner");
            return change(request, state, user, group);
        }

        abstract Reply change(Request request, State state, State.User user, State.Group group);
    }

    /** Stores one parameter of the request in the group's props (own: under the member's id). */
    private static Handler setting(final String param, final String field, final boolean own, final boolean ownerOnly) {
        return new GroupChange(ownerOnly) {
            @Override
            Reply change(Request request, State state, State.User user, State.Group group) {
                String value = request.param(param);
                if (value == null) return Reply.fail(Reply.BAD_DATA, param + " missing");
                group.props.put(own ? user.id + "." + field : field, value);
                return Reply.ok();
            }
        };
    }

    @Override
    public void register(Router router) {
        router.post("api/group/getGroupMembersInfo", new GroupChange(false) {
            @Override
            Reply change(Request request, State state, State.User user, State.Group group) {
                return Reply.ok(groupJson(state, group, user.id));
            }
        });
        router.post("api/group/getGroupList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = me(request, state);
                if (user == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                JsonArray list = new JsonArray();
                for (State.Group group : state.groups.values()) {
                    if (group.members.contains(user.id)) list.add(groupJson(state, group, user.id));
                }
                return Reply.ok(list);
            }
        });
        router.post("api/group/getSaveContactsGroup", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = me(request, state);
                if (user == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                JsonArray list = new JsonArray();
                for (State.Group group : state.groups.values()) {
                    if (group.members.contains(user.id) && "1".equals(own(group, user.id, "isSave", "2"))) {
                        list.add(groupJson(state, group, user.id));
                    }
                }
                return Reply.ok(list);
            }
        });
        router.post("api/group/createGroup", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = me(request, state);
                if (user == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                List<String> members = ids(request.param("members"));
                if (members.isEmpty()) return Reply.fail(Reply.BAD_DATA, "no members");
                State.Group group = new State.Group();
                group.id = state.newId();
                group.ownerId = user.id;
                group.createdAt = state.now();
                group.name = "";
                group.members.add(user.id);
                for (String id : members) {
                    if (state.users.containsKey(id)) group.members.add(id);
                }
                group.props.put("groupType", String.valueOf(request.intParam("groupType", 1)));
                state.groups.put(group.id, group);
                return Reply.ok(groupJson(state, group, user.id));
            }
        });
        router.post("api/group/changeGroupName", new GroupChange(false) {
            @Override
            Reply change(Request request, State state, State.User user, State.Group group) {
                String name = request.param("groupName");
                if (name == null || name.trim().isEmpty()) return Reply.fail(Reply.BAD_DATA, "empty name");
                group.name = name.trim();
                return Reply.ok();
            }
        });
        router.post("api/group/changeGroupMark", setting("groupMark", "groupMark", false, false));
        router.post("api/group/changeGroupIcon", setting("groupIcon", "groupIcon", false, false));
        router.post("api/group/changeUserGroupMark", setting("groupMark", "userMark", true, false));
        router.post("api/group/setUserReceiveGroupmsg", setting("receiveMsg", "receiveMsg", true, false));
        router.post("api/group/setGroupBell", setting("bell", "bell", true, false));
        router.post("api/group/setGroupInfo", setting("isSaveContacts", "isSave", true, false));
        router.post("api/group/setGroupShowUserNicknameOrNot", setting("isShowName", "isShowName", false, false));
        router.post("api/group/setGroupInviteAuth", setting("inviteValidate", "inviteValidate", false, true));
        router.post("api/group/addNewMembers", new GroupChange(false) {
            @Override
            Reply change(Request request, State state, State.User user, State.Group group) {
                List<String> ids = ids(request.param("newMemberId"));
                if (ids.isEmpty()) return Reply.fail(Reply.BAD_DATA, "no members");
                for (String id : ids) {
                    if (!state.users.containsKey(id)) return Reply.fail(Reply.NO_SUCH_USER, "no such user " + id);
                }
                // with invite validation on, a member's invite waits for the owner (GroupInviteEndpoints)
                if ("1".equals(group.props.get("inviteValidate")) && !user.id.equals(group.ownerId)) {
                    return GroupInviteEndpoints.holdInvite(state, group, user, ids, request.param("msg"));
                }
                group.members.addAll(ids);
                return Reply.ok();
            }
        });
        router.post("api/group/dropMembers", new GroupChange(true) {
            @Override
            Reply change(Request request, State state, State.User user, State.Group group) {
                List<String> ids = ids(request.param("memberId"));
                if (ids.isEmpty()) return Reply.fail(Reply.BAD_DATA, "no members");
                if (ids.contains(group.ownerId)) return Reply.fail(Reply.BAD_DATA, "the owner stays");
                group.members.removeAll(ids);
                return Reply.ok();
            }
        });
        router.post("api/group/giveGroup", new GroupChange(true) {
            @Override
            Reply change(Request request, State state, State.User user, State.Group group) {
                String to = request.param("toUserId");
                if (to == null || !group.members.contains(to)) return Reply.fail(Reply.BAD_DATA, "not a member");
                group.ownerId = to;
                return Reply.ok();
            }
        });
        router.post("api/group/exitGroup", new GroupChange(false) {
            @Override
            Reply change(Request request, State state, State.User user, State.Group group) {
                group.members.remove(user.id);
                if (group.members.isEmpty()) {
                    state.groups.remove(group.id);
                } else if (user.id.equals(group.ownerId)) {
                    group.ownerId = group.members.iterator().next();
                }
                return Reply.ok();
            }
        });
    }
}
