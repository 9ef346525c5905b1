// Stands in for the app's backend: the endpoints that the older dynamic screens (ui.FlowTagActivity,
// ui.DynamicActivity, ui.DynamicDetailActivity, ui.ComplaintsActivity, ...) call on the money
// service's own paths. Their replies carry "code":0 on success, as those screens read it.
// So far: a collection's tags (dynamicCollection/update; collections live in the table
// "dynamicCollections": id -> {userId, dynamicId, tags}).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OldDynamicEndpoints implements Endpoints {

    /** The code the older screens read as success. */
    static final int OLD_OK = 0;

    @Override
    public void register(Router router) {
        router.post("dynamicCollection/update", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.users.get(request.param("userId", ""));
                if (user == null) {
                    return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
                }
                Map<String, String> collection = collections(state).get(request.param("collectionId", ""));
                if (collection == null || !user.id.equals(collection.get("userId"))) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "no such collection");
                }
                collection.put("tags", request.param("tags", ""));
                return OldUiEndpoints.old(OLD_OK, "success");
            }
        });
    }

    /** The dynamics users collected, by collection id. */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> collections(State state) {
        return state.table("dynamicCollections", LinkedHashMap.class);
    }
}
