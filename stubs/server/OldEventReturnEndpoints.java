// Stands in for the app's backend: the commands of the older event screens
// (ui/EventReturnBackActivity, ui/EventDetailActivity), posted to "<service>/action?".
// getEventReturnBack: the answers (updateEventUserStatus "1"/"2", or "yes"/"no") and comments
// (the uiDetail.comments table) on each event userId created that has any, as EventReturnBackModel.
// explore/share (replace/activity/ExploreDetailActivity, on the money base): userId shared a page;
// shareData (JSON: share_sns, toId, toType, exploreId, subject, webUrl, content) is kept in
// exploreShares(state).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldEventReturnEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("getEventReturnBack", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return returnBack(request, state);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> exploreShares(State state) {
        return state.table("oldEventReturn.exploreShares", java.util.ArrayList.class);
    }

    static Reply share(Request request, State state) {
        String userId = request.param("userId", "");
        if (state.findUser(userId) == null || state.userForToken(request.param("token", "")) == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
        }
        JsonObject data;
        try {
            data = new com.google.gson.JsonParser().parse(request.param("shareData", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "bad shareData");
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("userId", userId);
        for (String key : new String[]{"share_sns", "toId", "toType", "exploreId", "subject", "webUrl", "content"}) {
            row.put(key, data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "");
        }
        exploreShares(state).add(row);
        return OldEventEndpoints.old(null);
    }

    /** The answer userId gave to event e: "1" joined, "2" declined, "" none. */
    static String answer(State.Event e, String userId) {
        String s = e.props.get("state_" + userId);
        if ("1".equals(s) || "yes".equals(s)) {
            return "1";
        }
        if ("2".equals(s) || "no".equals(s)) {
            return "2";
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> comments(State state, String eventId) {
        Map<String, List<Map<String, String>>> table = state.table("uiDetail.comments", LinkedHashMap.class);
        return table.get(eventId);
    }

    static Reply returnBack(Request request, State state) {
        String userId = request.param("userId", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        JsonArray list = new JsonArray();
        for (State.Event e : state.events.values()) {
            if (!userId.equals(e.creatorId)) {
                continue;
            }
            JsonArray agree = new JsonArray();
            JsonArray refuse = new JsonArray();
            java.util.Set<String> answered = new java.util.HashSet<String>();
            for (String key : e.props.keySet()) {
                String id = key.startsWith("state_") ? key.substring(6) : null;
                if (id == null || id.equals(userId) || !answered.add(id)) {
                    continue;
                }
                String a = answer(e, id);
                State.User u = state.users.get(id);
                JsonObject s = new JsonObject();
                s.addProperty("userId", id);
                s.addProperty("title", u != null && u.nickname != null ? u.nickname : id);
                s.addProperty("status", a);
                if ("1".equals(a)) {
                    agree.add(s);
                } else if ("2".equals(a)) {
                    refuse.add(s);
                }
            }
            JsonArray said = new JsonArray();
            List<Map<String, String>> cs = comments(state, e.id);
            if (cs != null) {
                for (Map<String, String> c : cs) {
                    said.add(Reply.obj("event_id", e.id, "From", c.get("from"), "To", c.get("to"),
                            "content", c.get("content"), "nickName", c.get("nickName"), "time_add", c.get("time_add")));
                }
            }
            if (agree.size() + refuse.size() + said.size() == 0) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("eventId", e.id);
            m.add("agreeList", agree);
            m.add("refudseList", refuse);
            m.add("list", said);
            list.add(m);
        }
        return OldEventEndpoints.old(list);
    }
}
