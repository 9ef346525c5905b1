// Stands in for the app's backend: the endpoints that the older dynamic screens (ui.FlowTagActivity,
// ui.DynamicActivity, ui.DynamicDetailActivity, ui.ComplaintsActivity, ...) call on the money
// service's own paths. Their replies carry "code":0 on success, as those screens read it.
// So far: a collection's tags (dynamicCollection/update; collections live in the table
// "dynamicCollections": id -> {userId, dynamicId, tags}); through OldUiEndpoints.COMMANDS the
// report screen (getComplainTypeList, complain, complainDynamicComment: rows of the table
// "old.complaints") and the feedback screen (uploadFeedBack stores the pictures and answers their
// addresses, questionFeedback: rows of "old.feedback").
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldDynamicEndpoints implements Endpoints {

    /** The code the older screens read as success. */
    static final int OLD_OK = 0;

    @Override
    public void register(Router router) {
        registerCommands();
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

    private static void registerCommands() {
        OldUiEndpoints.COMMANDS.put("getComplainTypeList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                List<Object> types = new ArrayList<Object>();
                for (String[] t : ProfileEndpoints.COMPLAIN_TYPES) {
                    types.add(Reply.obj("_id", t[0], "name", t[1]));
                }
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("code", OLD_OK);
                body.put("msg", "success");
                body.put("data", types);
                return Reply.json(body);
            }
        });
        OldUiEndpoints.COMMANDS.put("complain", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return complain(request, state, "id", "complainTypeId");
            }
        });
        OldUiEndpoints.COMMANDS.put("complainDynamicComment", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return complain(request, state, "commentId", "complainType");
            }
        });
        OldUiEndpoints.COMMANDS.put("uploadFeedBack", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                StringBuilder urls = new StringBuilder();
                for (Request.Part part : request.files()) {
                    State.StoredFile file = state.storeFile(part.fileName, part.contentType, part.bytes, null);
                    urls.append(urls.length() > 0 ? "," : "").append(file.url(request.baseUrl()));
                }
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("code", OLD_OK);
                body.put("msg", "success");
                body.put("url", urls.toString());
                return Reply.json(body);
            }
        });
        OldUiEndpoints.COMMANDS.put("questionFeedback", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                if (state.users.get(request.param("userId", "")) == null) {
                    return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
                }
                String content = request.param("content", "").trim();
                if (content.isEmpty()) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "empty feedback");
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("userId", request.param("userId", ""));
                row.put("content", content);
                row.put("url", request.param("url", ""));
                row.put("contactInfo", request.param("contactInfo", ""));
                row.put("time", String.valueOf(state.now()));
                table(state, "old.feedback").put(state.newId(), row);
                return OldUiEndpoints.old(OLD_OK, "success");
            }
        });
    }

    /** A report of what idParam names, of the types typeParam lists (comma separated, at least one known). */
    static Reply complain(Request request, State state, String idParam, String typeParam) {
        if (state.users.get(request.param("userId", "")) == null) {
            return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
        }
        boolean known = false;
        for (String type : request.param(typeParam, "").split(",")) {
            for (String[] t : ProfileEndpoints.COMPLAIN_TYPES) {
                known |= t[0].equals(type.trim());
            }
        }
        if (!known) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "no such complaint type");
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("userId", request.param("userId", ""));
        row.put("target", request.param(idParam, ""));
        row.put("types", request.param(typeParam, ""));
        row.put("content", request.param("content", ""));
        row.put("dynamicId", request.param("dynamicEventId", request.param("eventId", "")));
        row.put("time", String.valueOf(state.now()));
        table(state, "old.complaints").put(state.newId(), row);
        return OldUiEndpoints.old(OLD_OK, "success");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> table(State state, String name) {
        return state.table(name, LinkedHashMap.class);
    }

    /** The dynamics users collected, by collection id. */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> collections(State state) {
        return state.table("dynamicCollections", LinkedHashMap.class);
    }
}
