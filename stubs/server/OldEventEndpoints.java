// Stands in for the app's backend: the commands that the older event, group and mission screens
// (ui/Event*, ui/StartGroupActivity, replace/activity/MissionRobotActivity, part o2) post to
// "<service>/action?". Replies carry "code":0, as those screens read it.
// getMissionList: the missions the robot holds for the account (addMission puts one there).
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
