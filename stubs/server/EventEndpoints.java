// Stands in for the app's backend: the events endpoints (event/, fragment/EventListFragment): create
// and edit an event with its invitees and attachments, the event list of a user, an event's detail,
// its users and their answers (agree "1", leave "2", not yet answered "3", delete from the timeline "4"), the reminder,
// comments and replies, deleting an event, and the event's group chat. State: State.events; each
// event's other fields and each user's answer and reminder in Event.props; comments in the
// part's own table "events.comments".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventEndpoints implements Endpoints {

    /** 575: the event would start in the past or end before it starts. */
    static final int BAD_START_TIME = 575;

    static final class Comment {
        String id;
        String eventId;
        String userId;
        String toUserId;
        String content;
        long time;
        final List<Comment> replies = new ArrayList<Comment>();
    }

    @Override
    public void register(Router router) {
        router.post("api/addEvent", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                if (userId == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                if (empty(request.param("title"))) {
                    return Reply.fail(Reply.BAD_DATA, "title is empty");
                }
                State.Event event = new State.Event();
                event.id = state.newId();
                event.creatorId = userId;
                Reply bad = fill(event, request, state);
                if (bad != null) {
                    return bad;
                }
                event.props.put("createTime", String.valueOf(state.now()));
                event.props.put("status:" + userId, "1");
                state.events.put(event.id, event);
                return Reply.ok(eventJson(event, userId, state));
            }
        });
        router.post("api/editEvent", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                if (!event.creatorId.equals(userId)) {
                    return Reply.fail(Reply.BAD_DATA, "only the creator edits an event");
                }
                Reply bad = fill(event, request, state);
                if (bad != null) {
                    return bad;
                }
                return Reply.ok(eventJson(event, userId, state));
            }
        });
        router.post("api/delEvent", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                if (!event.creatorId.equals(userId)) {
                    return Reply.fail(Reply.BAD_DATA, "only the creator deletes an event");
                }
                state.events.remove(event.id);
                comments(state).remove(event.id);
                return Reply.ok();
            }
        });
        router.post("api/modifyEventStatus", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                String status = request.param("eventStatus", "");
                if (event == null || !canSee(event, userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                if (!"1".equals(status) && !"2".equals(status) && !"4".equals(status)) {
                    return Reply.fail(Reply.BAD_DATA, "unknown status");
                }
                event.props.put("status:" + userId, status);
                if ("2".equals(status) && !event.creatorId.equals(userId)) {
                    event.participants.remove(userId);
                }
                EventNoticeEndpoints.eventStatusChanged(state, event, userId, status);
                return Reply.ok();
            }
        });
        router.post("api/modifyAlertTime", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null || !canSee(event, userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                event.props.put("alertTime:" + userId, request.param("alertTime", ""));
                return Reply.ok();
            }
        });
        router.post("api/getEventInfo", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null || !canSee(event, userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                return Reply.ok(eventJson(event, userId, state));
            }
        });
        router.post("api/getEventList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                if (userId == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                List<State.Event> list = visible(state, userId, null);
                // a cursor (eventId and its start time): "0" asks for the events after it, "1" for
                // the ones before it; no cursor gives them all
                String cursorId = request.param("eventId", "");
                if (!empty(cursorId)) {
                    long cursor = parseLong(request.param("createTime", ""), 0);
                    boolean before = "1".equals(request.param("isAgo", "0"));
                    List<State.Event> page = new ArrayList<State.Event>();
                    for (State.Event e : list) {
                        if (!e.id.equals(cursorId) && (before ? e.startTime < cursor : e.startTime > cursor)) {
                            page.add(e);
                        }
                    }
                    list = page;
                }
                JsonArray data = new JsonArray();
                for (State.Event e : list) {
                    data.add(eventJson(e, userId, state));
                }
                return Reply.ok(data);
            }
        });
        router.post("api/getUserEvent", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                String sender = request.param("senderEventUserId", "");
                JsonArray data = new JsonArray();
                for (State.Event e : visible(state, userId, sender)) {
                    data.add(eventJson(e, userId, state));
                }
                return Reply.ok(data);
            }
        });
        router.post("api/getEventUser", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null || !canSee(event, userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                JsonArray data = new JsonArray();
                int accepted = 0;
                List<String> members = new ArrayList<String>();
                members.add(event.creatorId);
                for (String p : event.participants) {
                    if (!members.contains(p)) {
                        members.add(p);
                    }
                }
                for (String member : members) {
                    String status = event.props.get("status:" + member);
                    if ("1".equals(status)) {
                        accepted++;
                    }
                    data.add(userJson(state, member, event));
                }
                String alert = event.props.get("alertTime:" + userId);
                JsonObject o = new JsonObject();
                o.addProperty("code", Reply.OK);
                o.addProperty("msg", "success");
                o.add("data", data);
                o.addProperty("count", String.valueOf(members.size()));
                o.addProperty("alertTime", alert == null ? event.props.get("alertTime") : alert);
                o.addProperty("acceptCount", String.valueOf(accepted));
                return Reply.json(o);
            }
        });
        router.post("api/addEventComment", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null || !canSee(event, userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                String content = request.param("content", "");
                if (empty(content.trim())) {
                    return Reply.fail(Reply.BAD_DATA, "comment is empty");
                }
                Comment comment = new Comment();
                comment.id = state.newId();
                comment.eventId = event.id;
                comment.userId = userId;
                comment.toUserId = request.param("toUserId", "");
                comment.content = content;
                comment.time = state.now();
                List<Comment> list = commentsOf(state, event.id);
                String parentId = request.param("commentId", "");
                if (empty(parentId)) {
                    list.add(comment);
                } else {
                    Comment parent = find(list, parentId);
                    if (parent == null) {
                        return Reply.fail(Reply.BAD_DATA, "no such comment");
                    }
                    parent.replies.add(comment);
                }
                EventNoticeEndpoints.eventCommented(state, event, comment);
                return Reply.ok(Reply.obj("commentId", comment.id, "date", String.valueOf(comment.time)));
            }
        });
        router.post("api/getEventCommentList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null || !canSee(event, userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                // newest first; a commentId asks for the ones older than it
                List<Comment> list = new ArrayList<Comment>(commentsOf(state, event.id));
                Collections.reverse(list);
                String after = request.param("commentId", "");
                JsonArray data = new JsonArray();
                boolean started = empty(after);
                for (Comment c : list) {
                    if (!started) {
                        started = c.id.equals(after);
                        continue;
                    }
                    JsonArray subs = new JsonArray();
                    for (Comment r : c.replies) {
                        JsonObject s = new JsonObject();
                        s.addProperty("subCommentId", r.id);
                        s.addProperty("content", r.content);
                        s.addProperty("createTime", String.valueOf(r.time));
                        s.add("fromUser", userJson(state, r.userId, event));
                        s.add("toUser", userJson(state, r.toUserId, event));
                        subs.add(s);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("_id", c.id);
                    o.addProperty("eventId", c.eventId);
                    o.add("from", userJson(state, c.userId, event));
                    o.addProperty("content", c.content);
                    o.addProperty("createTime", String.valueOf(c.time));
                    o.add("subComment", subs);
                    data.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", Reply.OK);
                o.addProperty("msg", "success");
                o.add("data", data);
                o.addProperty("count", String.valueOf(commentsOf(state, event.id).size()));
                return Reply.json(o);
            }
        });
        router.post("api/delEventComment", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                List<Comment> list = commentsOf(state, request.param("eventId", ""));
                Comment comment = find(list, request.param("commentId", ""));
                if (comment == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such comment");
                }
                String subId = request.param("subCommentId", "");
                if (empty(subId)) {
                    if (!comment.userId.equals(userId)) {
                        return Reply.fail(Reply.BAD_DATA, "not your comment");
                    }
                    list.remove(comment);
                    return Reply.ok();
                }
                Comment reply = find(comment.replies, subId);
                if (reply == null || !reply.userId.equals(userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such reply");
                }
                comment.replies.remove(reply);
                return Reply.ok();
            }
        });
        router.post("api/createEventGroup", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                State.Event event = state.events.get(request.param("eventId", ""));
                if (event == null || !canSee(event, userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                String groupId = event.props.get("groupId");
                State.Group group = groupId == null ? null : state.groups.get(groupId);
                int code = Reply.OK;
                if (group == null) {
                    group = new State.Group();
                    group.id = state.newId();
                    group.name = event.title;
                    group.ownerId = event.creatorId;
                    group.createdAt = state.now();
                    group.members.add(event.creatorId);
                    group.members.addAll(event.participants);
                    state.groups.put(group.id, group);
                    event.props.put("groupId", group.id);
                } else if (!group.members.contains(userId)) {
                    // 560: the group is there and the user is not in it yet
                    code = 560;
                } else {
                    // 550: the group was made before
                    code = 550;
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                o.addProperty("msg", "success");
                o.add("data", Reply.obj("groupId", group.id, "groupName", group.name, "creater", group.ownerId));
                return Reply.json(o);
            }
        });
    }

    /** Reads the event's fields from an add or edit request; a reply when they don't hold. */
    private static Reply fill(State.Event event, Request request, State state) {
        long start = parseTime(request.param("startTimeString", ""));
        long end = parseTime(request.param("endTimeString", ""));
        if (start <= 0 || end <= 0 || end < start) {
            return Reply.fail(BAD_START_TIME, "invalid starting time");
        }
        event.title = request.param("title", "");
        event.content = request.param("content", "");
        event.place = request.param("address", "");
        event.startTime = start;
        event.endTime = end;
        String[] keys = {"zone", "zoneNumber", "lat", "lon", "alertTime", "attachment", "clientEventId",
                "startTimeString", "endTimeString"};
        for (String key : keys) {
            event.props.put(key, request.param(key, ""));
        }
        event.participants.clear();
        for (String id : request.param("invitees", "").split(",")) {
            id = id.trim();
            if (!id.isEmpty() && !id.equals(event.creatorId) && state.users.containsKey(id)) {
                event.participants.add(id);
            }
        }
        return null;
    }

    static long parseTime(String text) {
        if (empty(text)) {
            return -1;
        }
        if (text.matches("\\d{10,}")) {
            return Long.parseLong(text);
        }
        String[] patterns = {"yyyy-M-d H:m", "yyyy-M-d H:m:s", "yyyy/M/d H:m", "yyyy-M-d"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(text.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    private static String userOf(Request request, State state) {
        State.User user = state.userForToken(request.token());
        if (user != null) {
            return user.id;
        }
        String id = request.param("userId", "");
        return state.users.containsKey(id) ? id : null;
    }

    private static boolean canSee(State.Event event, String userId) {
        return userId != null && (event.creatorId.equals(userId) || event.participants.contains(userId));
    }

    /** Events the user created or was invited to and has not taken off the timeline, by start time. */
    private static List<State.Event> visible(State state, String userId, String creatorId) {
        List<State.Event> list = new ArrayList<State.Event>();
        for (State.Event e : state.events.values()) {
            String status = e.props.get("status:" + userId);
            if (canSee(e, userId) && !"4".equals(status) && !"2".equals(status)
                    && (empty(creatorId) || e.creatorId.equals(creatorId))) {
                list.add(e);
            }
        }
        Collections.sort(list, new Comparator<State.Event>() {
            @Override
            public int compare(State.Event a, State.Event b) {
                return a.startTime < b.startTime ? -1 : a.startTime > b.startTime ? 1 : 0;
            }
        });
        return list;
    }

    private static JsonObject eventJson(State.Event e, String viewerId, State state) {
        JsonObject o = new JsonObject();
        o.addProperty("eventId", e.id);
        o.addProperty("_id", e.id);
        o.addProperty("userId", e.creatorId);
        o.addProperty("title", e.title);
        o.addProperty("content", e.content);
        o.addProperty("address", e.place);
        o.addProperty("startTime", String.valueOf(e.startTime));
        o.addProperty("endTime", String.valueOf(e.endTime));
        o.addProperty("startTimeString", e.props.get("startTimeString"));
        o.addProperty("endTimeString", e.props.get("endTimeString"));
        o.addProperty("zone", e.props.get("zone"));
        o.addProperty("zoneNumber", e.props.get("zoneNumber"));
        o.addProperty("lat", e.props.get("lat"));
        o.addProperty("lon", e.props.get("lon"));
        o.addProperty("clientEventId", e.props.get("clientEventId"));
        String alert = e.props.get("alertTime:" + viewerId);
        o.addProperty("alertTime", alert != null ? alert : e.props.get("alertTime"));
        String status = e.props.get("status:" + viewerId);
        o.addProperty("eventStatus", status == null ? "3" : status);
        JsonElement files = new JsonArray();
        String attachment = e.props.get("attachment");
        if (!empty(attachment)) {
            try {
                files = new JsonParser().parse(attachment);
            } catch (RuntimeException ignored) {
                files = new JsonArray();
            }
        }
        o.add("attachment", files.isJsonArray() ? files : new JsonArray());
        o.add("userInfo", friendJson(state, e.creatorId));
        JsonArray invitees = new JsonArray();
        for (String p : e.participants) {
            invitees.add(friendJson(state, p));
        }
        o.add("friendModelList", invitees);
        return o;
    }

    private static JsonObject friendJson(State state, String userId) {
        State.User u = state.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("nickName", u == null ? userId : u.nickname);
        o.addProperty("icon", u == null ? "" : u.avatar);
        return o;
    }

    private static JsonObject userJson(State state, String userId, State.Event event) {
        JsonObject o = friendJson(state, userId);
        String status = event.props.get("status:" + userId);
        String alert = event.props.get("alertTime:" + userId);
        o.addProperty("eventStatus", status == null ? "3" : status);
        o.addProperty("alertTime", alert == null ? "" : alert);
        o.addProperty("isSetAlertTime", alert == null ? "0" : "1");
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Comment>> comments(State state) {
        return state.table("events.comments", LinkedHashMap.class);
    }

    private static List<Comment> commentsOf(State state, String eventId) {
        Map<String, List<Comment>> all = comments(state);
        List<Comment> list = all.get(eventId);
        if (list == null) {
            list = new ArrayList<Comment>();
            all.put(eventId, list);
        }
        return list;
    }

    private static Comment find(List<Comment> list, String id) {
        for (Comment c : list) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
