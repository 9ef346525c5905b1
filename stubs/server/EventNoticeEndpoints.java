// Stands in for the app's backend: event notices and the older reminder command.
// - Event feedback: when a user answers an event (api/modifyEventStatus) or comments on it
//   (api/addEventComment, EventEndpoints), the event's other members get a notice on their message
//   socket, as framework/service/MessageManager reads it: realtime_msg with m_type 211 and body
//   {type "eventStatus" | "newComment", eventId, userId, nickName, eventStatus | commentId, content,
//   date}. A member with no open socket gets nothing now (the notice is not kept as a message).
// - modifyAlertTime (the older protocol's command, ui/AlertActivity): the user's reminder, in
//   seconds before the start, for an event the server holds; for an event not created yet (no
//   eventId) there is nothing to keep, the reminder goes with createEvent.
package server;

import com.google.gson.JsonObject;

public final class EventNoticeEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("modifyAlertTime", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = request.param("userId", "");
                if (!state.users.containsKey(userId)) {
                    return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "no such user");
                }
                String eventId = request.param("eventId", "");
                if (eventId.isEmpty()) {
                    return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
                }
                State.Event event = state.events.get(eventId);
                if (event == null || !(event.creatorId.equals(userId) || event.participants.contains(userId))) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "no such event");
                }
                event.props.put("alertTime." + userId, request.param("alertTime", ""));
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
            }
        });
    }

    /** A user agreed to (1) or left (2) the event: its other members hear of it. */
    static void eventStatusChanged(State state, State.Event event, String userId, String status) {
        if (!"1".equals(status) && !"2".equals(status)) {
            return;
        }
        JsonObject body = noticeBody(state, "eventStatus", event, userId);
        body.addProperty("eventStatus", status);
        noticeMembers(state, event, userId, body);
    }

    /** A user commented on the event: its other members hear of it. */
    static void eventCommented(State state, State.Event event, EventEndpoints.Comment comment) {
        JsonObject body = noticeBody(state, "newComment", event, comment.userId);
        body.addProperty("commentId", comment.id);
        body.addProperty("content", comment.content);
        body.addProperty("date", String.valueOf(comment.time));
        noticeMembers(state, event, comment.userId, body);
    }

    private static JsonObject noticeBody(State state, String type, State.Event event, String userId) {
        State.User from = state.users.get(userId);
        String nickName = from == null ? userId : from.nickname;
        String icon = from == null ? "" : from.avatar;
        return Reply.obj("type", type, "eventId", event.id, "userId", userId, "nickName", nickName,
                "icon", icon, "from_userId", userId, "from_nickName", nickName, "from_icon", icon);
    }

    private static void noticeMembers(State state, State.Event event, String fromId, JsonObject body) {
        java.util.Set<String> members = new java.util.LinkedHashSet<String>();
        members.add(event.creatorId);
        members.addAll(event.participants);
        members.remove(fromId);
        for (String id : members) {
            State.User to = state.users.get(id);
            if (to == null || state.socket == null || !state.socket.online(state, id)) {
                continue;
            }
            State.Message m = new State.Message();
            m.id = state.newId();
            m.fromId = fromId;
            m.toId = id;
            m.type = "211";
            m.time = state.now();
            m.props.put("body", body.toString());
            state.socket.deliver(state, m, to);
        }
    }
}
