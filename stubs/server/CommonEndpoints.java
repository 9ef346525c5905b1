// Stands in for the app's backend: the endpoints of the common screens. SelectFriendActivity and
// SetDynamicActivity keep the signed-in user's privacy lists: whose moments not to see
// (noLookDynamic), who may not see my moments (noAllowLookMyDynamicForStranger), whose events not
// to receive (notReceiveHimEvent) and whose event notices not to receive (notReceiveHimEventNotice).
// Each list is a set of user ids per user; ids come comma-separated.
// The map's reverse geocoding (common.view.map.BaseMapView, maps/api/geocode/json?latlng=lat,lng):
// the nearest place of the table "geocode.places" (rows of lat, lng, city, country) within about
// 5 km, as a result whose address components end with the city and the country; ZERO_RESULTS when
// none is that near.
package server;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class CommonEndpoints implements Endpoints {

    static final String NO_LOOK = "noLookDynamic";
    static final String NO_ALLOW_LOOK = "noAllowLookMyDynamicForStranger";
    static final String NO_EVENT = "notReceiveHimEvent";
    static final String NO_EVENT_NOTICE = "notReceiveHimEventNotice";

    @Override
    public void register(Router router) {
        listEdit(router, "api/applicationSetting/privacy/noLookDynamic/add", NO_LOOK, true);
        listEdit(router, "api/applicationSetting/privacy/noLookDynamic/delete", NO_LOOK, false);
        listEdit(router, "api/applicationSetting/privacy/noAllowLookMyDynamicForStranger/add", NO_ALLOW_LOOK, true);
        listEdit(router, "api/applicationSetting/privacy/noAllowLookMyDynamicForStranger/delete", NO_ALLOW_LOOK, false);
        receiveSet(router, "api/applicationSetting/privacy/notReceiveHimEvent", NO_EVENT);
        receiveSet(router, "api/applicationSetting/privacy/notReceiveHimEventNotice", NO_EVENT_NOTICE);
        listGet(router, "api/applicationSetting/privacy/notReceiveHimEvent/getList", NO_EVENT);
        listGet(router, "api/applicationSetting/privacy/notReceiveHimEventNotice/getList", NO_EVENT_NOTICE);
        router.get("maps/api/geocode/json", new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public Reply handle(Request request, State state) {
                String[] latLng = request.param("latlng", "").split(",");
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(latLng[0]);
                    lng = Double.parseDouble(latLng[1]);
                } catch (RuntimeException e) {
                    return Reply.json(Reply.obj("status", "INVALID_REQUEST", "results", new JsonArray()));
                }
                Map<String, Object> nearest = null;
                double best = 0.05;
                for (Object row : state.table("geocode.places", LinkedHashMap.class).values()) {
                    Map<String, Object> place = (Map<String, Object>) row;
                    double d = Math.hypot(lat - ((Number) place.get("lat")).doubleValue(), lng - ((Number) place.get("lng")).doubleValue());
                    if (d <= best) {
                        best = d;
                        nearest = place;
                    }
                }
                JsonArray results = new JsonArray();
                if (nearest != null) {
                    JsonArray components = new JsonArray();
                    components.add(Reply.obj("short_name", nearest.get("city")));
                    components.add(Reply.obj("short_name", nearest.get("country")));
                    results.add(Reply.obj("address_components", components));
                }
                return Reply.json(Reply.obj("status", nearest == null ? "ZERO_RESULTS" : "OK", "results", results));
            }
        });
    }

    /** The user's set of ids for one list (made empty on first use). */
    @SuppressWarnings("unchecked")
    static Set<String> privacyList(State state, String userId, String list) {
        Map<String, Set<String>> table = state.table("common.privacy", LinkedHashMap.class);
        String key = userId + "/" + list;
        Set<String> ids = table.get(key);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            table.put(key, ids);
        }
        return ids;
    }

    private static void edit(Set<String> ids, String commaIds, boolean add) {
        if (commaIds == null) {
            return;
        }
        for (String id : commaIds.split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() == 0) {
                continue;
            }
            if (add) {
                ids.add(trimmed);
            } else {
                ids.remove(trimmed);
            }
        }
    }

    private static void listEdit(Router router, String path, final String list, final boolean add) {
        router.post(path, new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.userForToken(request.token());
                if (user == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                String ids = request.param("addUserId");
                if (ids == null || ids.trim().length() == 0) {
                    return Reply.fail(Reply.BAD_DATA, "addUserId missing");
                }
                edit(privacyList(state, user.id, list), ids, add);
                return Reply.ok();
            }
        });
    }

    /** receiveSet 1 adds the ids to the list (stop receiving), 0 takes them off. */
    private static void receiveSet(Router router, String path, final String list) {
        router.post(path, new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.userForToken(request.token());
                if (user == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                String set = request.param("receiveSet");
                if (!"0".equals(set) && !"1".equals(set)) {
                    return Reply.fail(Reply.BAD_DATA, "receiveSet must be 0 or 1");
                }
                edit(privacyList(state, user.id, list), request.param("rejectedUserIds"), "1".equals(set));
                return Reply.ok();
            }
        });
    }

    /** The list as FriendInfoModel entries (userId, nickName, icon). */
    private static void listGet(Router router, String path, final String list) {
        router.post(path, new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.userForToken(request.token());
                if (user == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                JsonArray data = new JsonArray();
                for (String id : privacyList(state, user.id, list)) {
                    State.User other = state.users.get(id);
                    data.add(Reply.obj("userId", id,
                            "nickName", other == null || other.nickname == null ? "" : other.nickname,
                            "icon", other == null || other.avatar == null ? "" : other.avatar));
                }
                return Reply.ok(data);
            }
        });
    }
}
