// Stands in for the backend commands of the older detail screens (user detail, event detail):
// a user's profile, an event's users and comments, deleting / unfollowing an event and its
// reminder time. Registered as commands on the single "action" endpoint (see Commands).
package server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UiDetailEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Handler profile = new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return profile(request, state);
            }
        };
        Commands.on("getFriendInfo", profile);
        Commands.on("getUserInfo", profile);
        Commands.on("getEventUsers", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return eventUsers(request, state);
            }
        });
        Commands.on("getEventComments", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return eventComments(request, state);
            }
        });
        Commands.on("deleteEvent", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.Event e = state.events.get(request.param("eventId"));
                if (e == null || !request.param("userId", "").equals(e.creatorId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such event of the user");
                }
                state.events.remove(e.id);
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success"); // the older screens read 0 as success
            }
        });
        Commands.on("cancelFocus", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.Event e = state.events.get(request.param("eventId"));
                if (e == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                e.participants.remove(request.param("userId"));
                return Reply.ok();
            }
        });
        Commands.on("updateEventAlertTime", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.Event e = state.events.get(request.param("eventId"));
                if (e == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such event");
                }
                e.props.put("alertTime." + request.param("userId"), request.param("alertTime", "-1"));
                return Reply.ok();
            }
        });
    }

    /** The profile of friendId as LoginBackModel's data. */
    static Reply profile(Request request, State state) {
        State.User u = state.findUser(request.param("friendId"));
        if (u == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        return Reply.json(Reply.obj("code", OldUiEndpoints.OLD_OK, "msg", "success", "data", Reply.obj("id", u.id, "nickName", u.nickname, "loginName", u.account, "icon", u.avatar,
                "sex", u.props.get("sex"), "sign", u.props.get("sign"), "location", u.props.get("location"),
                "vipUserId", u.props.get("vipUserId"), "showPhoneNum", "1".equals(u.props.get("showPhoneNum")) ? 1 : 0,
                "vip", 0)));
    }

    /** The creator and participants of the event with their answers, as EventUserState's data ("code":0). */
    static Reply eventUsers(Request request, State state) {
        State.Event e = state.events.get(request.param("eventId"));
        if (e == null) {
            return Reply.fail(Reply.BAD_DATA, "no such event");
        }
        List<String> ids = new ArrayList<String>();
        ids.add(e.creatorId);
        for (String id : e.participants) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            State.User u = state.users.get(id);
            String answer = e.props.get("state_" + id); // as updateEventUserStatus keeps it: "1" joined, "2" declined
            String status = "1".equals(answer) ? "yes" : "2".equals(answer) ? "no" : null;
            list.add(Reply.obj("userId", id, "eventid", e.id, "nickName", u != null ? u.nickname : id,
                    "icon", u != null ? u.avatar : "", "status", status != null ? status : (id.equals(e.creatorId) ? "yes" : ""),
                    "alertTime", e.props.get("alertTime." + id)));
        }
        return OldEventEndpoints.old(list);
    }

    /** The event's comments (a part table keyed by event id), as UserAllComment's data ("code":0). */
    @SuppressWarnings("unchecked")
    static Reply eventComments(Request request, State state) {
        String eventId = request.param("eventId");
        if (state.events.get(eventId) == null) {
            return Reply.fail(Reply.BAD_DATA, "no such event");
        }
        Map<String, List<Map<String, String>>> table = state.table("uiDetail.comments", LinkedHashMap.class);
        JsonArray list = new JsonArray();
        List<Map<String, String>> comments = table.get(eventId);
        if (comments != null) {
            for (Map<String, String> c : comments) {
                list.add(Reply.obj("event_id", eventId, "from", c.get("from"), "to", c.get("to"),
                        "content", c.get("content"), "nickName", c.get("nickName"), "icon", c.get("icon"),
                        "time_add", c.get("time_add")));
            }
        }
        return OldEventEndpoints.old(list);
    }
}
