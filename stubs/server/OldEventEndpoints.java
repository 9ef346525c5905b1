// Stands in for the app's backend: the commands that the older event, group and mission screens
// (ui/Event*, ui/StartGroupActivity, replace/activity/MissionRobotActivity) post to
// "<service>/action?". Replies carry "code":0, as those screens read it.
// getMissionList: the missions the robot holds for the account (addMission puts one there);
// createGroup: with createrId a chat group (ui.StartGroupActivity), else an event friends group
// (ui.EventNewGroup: userId, groupId to change one, groupName, memberIds); getEventGroups and
// deleteGroup: the account's event friends groups; addNewMembers: members join a chat group;
// createEvent: an event as ui.CreateEvent saves it; a new one is pushed to each invitee ("newevent",
// which service.MQTTService answers with getEventDetail).
// State: the part's own tables "oldEvent.*".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldEventEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("getMissionList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return missions(request, state);
            }
        });
        Commands.on("createGroup", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return request.param("createrId") != null ? createChatGroup(request, state)
                        : saveEventGroup(request, state);
            }
        });
        Commands.on("getEventGroups", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return listEventGroups(request, state);
            }
        });
        Commands.on("deleteGroup", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                EventGroup group = eventGroups(state).get(request.param("groupId", ""));
                if (group == null || !request.param("userId", "").equals(group.ownerId)) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "no such group of the user");
                }
                eventGroups(state).remove(group.id);
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
            }
        });
        Commands.on("createEvent", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return createEvent(request, state);
            }
        });
        Commands.on("addNewMembers", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return addMembers(request, state);
            }
        });
    }

    /**
     * userId's event as ui.CreateEvent saved it (its own id, texts, place, start and end in
     * milliseconds, invitees, zone, reminder, files); one made from another (oldId) takes its place.
     */
    static Reply createEvent(Request request, State state) {
        String userId = request.param("userId", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        String title = request.param("title", "").trim();
        if (title.isEmpty()) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "empty title");
        }
        long start;
        long end;
        try {
            start = Long.parseLong(request.param("startTime", ""));
            end = Long.parseLong(request.param("endTime", ""));
        } catch (NumberFormatException e) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "bad times");
        }
        if (end < start) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "ends before it starts");
        }
        State.Event old = state.events.get(request.param("oldId", ""));
        if (old != null && userId.equals(old.creatorId)) {
            state.events.remove(old.id);
        }
        String id = request.param("eventId", "");
        State.Event known = state.events.get(id);
        if (id.isEmpty() || (known != null && !userId.equals(known.creatorId))) {
            id = state.newId();
        }
        boolean isNew = !state.events.containsKey(id);
        State.Event e = new State.Event();
        e.id = id;
        e.creatorId = userId;
        e.title = title;
        e.content = request.param("content", "");
        e.place = request.param("address", "");
        e.startTime = start;
        e.endTime = end;
        e.participants.addAll(ChatSettingsEndpoints.ids(request.param("friendIds")));
        e.props.put("timeZone", request.param("timeZone", ""));
        e.props.put("alertTime." + userId, request.param("alertTime", "-1"));
        e.props.put("inviteType", request.param("inviteType", ""));
        e.props.put("fileList", request.param("fileList", ""));
        e.props.put("model", request.param("type", "0"));
        state.events.put(e.id, e);
        for (String invitee : e.participants) {
            if (isNew && !invitee.equals(userId)) { // each invitee's push service fetches the new event
                state.push(invitee, Reply.obj("type", "newevent", "action", "newevent", "msgId", e.id,
                        "senderId", userId, "title", e.title).toString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("event_id", e.id);
        return old(data);
    }

    /** A chat group of createrId and the users in members (comma separated), as CreatGroupModel. */
    static Reply createChatGroup(Request request, State state) {
        String creator = request.param("createrId", "");
        if (state.findUser(creator) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        List<String> members = ChatSettingsEndpoints.ids(request.param("members"));
        if (members.isEmpty()) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "no members");
        }
        State.Group group = new State.Group();
        group.id = state.newId();
        group.ownerId = creator;
        group.createdAt = state.now();
        group.name = "";
        group.members.add(creator);
        for (String id : members) {
            if (state.users.containsKey(id)) {
                group.members.add(id);
            }
        }
        state.groups.put(group.id, group);
        JsonObject body = new JsonObject();
        body.addProperty("code", OldUiEndpoints.OLD_OK);
        body.addProperty("msg", "success");
        body.addProperty("groupId", group.id);
        body.addProperty("groupName", group.name);
        body.addProperty("creater", creator);
        return Reply.json(body);
    }

    /** Members (newMemberId, comma separated) join groupId; userId must be a member. As Model. */
    static Reply addMembers(Request request, State state) {
        State.Group group = state.groups.get(request.param("groupId", ""));
        if (group == null || !group.members.contains(request.param("userId", ""))) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "no such group of the user");
        }
        List<String> ids = ChatSettingsEndpoints.ids(request.param("newMemberId"));
        if (ids.isEmpty()) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "no members");
        }
        for (String id : ids) {
            if (!state.users.containsKey(id)) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user " + id);
            }
        }
        group.members.addAll(ids);
        return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
    }

    /** An event friends group of userId: its name and member ids, by group id. */
    public static final class EventGroup {
        public String id;
        public String ownerId;
        public String name;
        public final List<String> members = new ArrayList<String>();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, EventGroup> eventGroups(State state) {
        return state.table("oldEvent.groups", LinkedHashMap.class);
    }

    /**
     * Creates userId's event friends group, or renames and refills it when groupId names one of
     * its groups; as EventCreateGroup (data: group_id, count).
     */
    static Reply saveEventGroup(Request request, State state) {
        String userId = request.param("userId", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        String name = request.param("groupName", "").trim();
        if (name.isEmpty()) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "empty name");
        }
        String groupId = request.param("groupId", "");
        EventGroup group = eventGroups(state).get(groupId);
        if (group == null) {
            if (!groupId.isEmpty()) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such group");
            }
            group = new EventGroup();
            group.id = state.newId();
            group.ownerId = userId;
            eventGroups(state).put(group.id, group);
        } else if (!userId.equals(group.ownerId)) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "not the user's group");
        }
        group.name = name;
        group.members.clear();
        group.members.addAll(ChatSettingsEndpoints.ids(request.param("memberIds")));
        return old(groupJson(group));
    }

    static JsonObject groupJson(EventGroup group) {
        JsonObject data = new JsonObject();
        data.addProperty("group_id", group.id);
        data.addProperty("name", group.name);
        data.addProperty("count", group.members.size());
        data.addProperty("memberIds", String.join(",", group.members));
        return data;
    }

    /** userId's event friends groups, oldest first, as EventAllGroup. */
    static Reply listEventGroups(Request request, State state) {
        String userId = request.param("userId", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        JsonArray list = new JsonArray();
        for (EventGroup group : eventGroups(state).values()) {
            if (userId.equals(group.ownerId)) {
                list.add(groupJson(group));
            }
        }
        return old(list);
    }

    @SuppressWarnings("unchecked")
    static Map<String, List<Map<String, String>>> missionTable(State state) {
        return state.table("oldEvent.missions", LinkedHashMap.class);
    }

    /** The robot gives userId a mission; returns its id. */
    public static String addMission(State state, String userId, String subject, String minReward, String maxReward) {
        synchronized (state) {
            List<Map<String, String>> list = missionTable(state).get(userId);
            if (list == null) {
                list = new ArrayList<Map<String, String>>();
                missionTable(state).put(userId, list);
            }
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("exploreId", "mission" + (missionTable(state).size() * 1000 + list.size() + 1));
            m.put("subject", subject);
            m.put("minReward", minReward);
            m.put("maxReward", maxReward);
            m.put("date", String.valueOf(System.currentTimeMillis()));
            m.put("userId", userId);
            m.put("type", "mission");
            list.add(m);
            return m.get("exploreId");
        }
    }

    /** The account's missions, oldest first, as replace.bean.Explore. */
    static Reply missions(Request request, State state) {
        String userId = request.param("userId", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        JsonArray list = new JsonArray();
        List<Map<String, String>> missions = missionTable(state).get(userId);
        if (missions != null) {
            for (Map<String, String> m : missions) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, String> e : m.entrySet()) {
                    o.addProperty(e.getKey(), e.getValue());
                }
                list.add(o);
            }
        }
        return old(list);
    }

    static Reply old(Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", OldUiEndpoints.OLD_OK);
        body.addProperty("msg", "success");
        if (data instanceof com.google.gson.JsonElement) {
            body.add("data", (com.google.gson.JsonElement) data);
        }
        return Reply.json(body);
    }
}
