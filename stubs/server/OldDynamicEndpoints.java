// Stands in for the app's backend: the endpoints that the older dynamic screens (ui.FlowTagActivity,
// ui.DynamicActivity, ui.DynamicDetailActivity, ui.ComplaintsActivity, ...) call on the money
// service's own paths. Their replies carry "code":0 on success, as those screens read it.
// So far: the friends' dynamics a page at a time (dynamic/userList, from State.moments); a collection's tags (dynamicCollection/update; collections live in the table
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
        router.post("dynamic/userList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return userList(request, state);
            }
        });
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

    /**
     * The dynamics the user may see, in the older screens' DynamicDetailModel form, newest first, a
     * page (10) older than lastId; of user otherId when given.
     */
    static Reply userList(Request request, State state) {
        State.User me = state.users.get(request.param("userId", ""));
        if (me == null) {
            return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
        }
        String other = request.param("otherId", "");
        State.Moment last = state.moments.get(request.param("lastId", ""));
        List<State.Moment> seen = new ArrayList<State.Moment>();
        for (State.Moment m : state.moments.values()) {
            if ((other.isEmpty() ? DynamicEndpoints.inFeed(state, m, me.id) || me.id.equals(m.userId)
                    : other.equals(m.userId) && DynamicEndpoints.canSee(state, m, me.id))
                    && (last == null || m.time < last.time || (m.time == last.time && m.id.compareTo(last.id) < 0))) {
                seen.add(m);
            }
        }
        java.util.Collections.sort(seen, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : b.id.compareTo(a.id));
        List<Object> page = new ArrayList<Object>();
        for (int i = 0; i < seen.size() && i < DynamicEndpoints.PAGE; i++) {
            page.add(oldDynamic(state, seen.get(i), me.id));
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OLD_OK);
        body.put("msg", "success");
        body.put("data", page);
        body.put("isMore", seen.size() > DynamicEndpoints.PAGE ? "1" : "0");
        return Reply.json(body);
    }

    /** A post as the older screens' DynamicDetailModel. */
    static Map<String, Object> oldDynamic(State state, State.Moment m, String me) {
        State.User author = state.users.get(m.userId);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", m.id);
        d.put("userId", m.userId);
        d.put("nickName", author == null || author.nickname == null ? "" : author.nickname);
        d.put("icon", author == null || author.avatar == null ? "" : author.avatar);
        d.put("content", m.content);
        d.put("subject", m.props.containsKey("subject") ? m.props.get("subject") : "");
        d.put("type", parseInt(m.props.get("type")));
        d.put("showType", m.props.containsKey("showType") ? m.props.get("showType") : "0");
        d.put("images", String.join(",", m.images));
        d.put("date", String.valueOf(m.time));
        d.put("tags", m.props.containsKey("tags") ? m.props.get("tags") : "");
        d.put("isUpvote", m.likes.contains(me) ? 1 : 0);
        d.put("upvoteCount", m.likes.size());
        d.put("commentCount", m.comments.size());
        d.put("shareCount", DynamicEndpoints.sharesOf(state, m.id).size());
        return d;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 1;
        }
    }

    private static void registerCommands() {
        OldUiEndpoints.COMMANDS.put("getComplainTypeList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                List<Object> types = new ArrayList<Object>();
                for (String[] t : ProfileEndpoints.COMPLAIN_TYPES) {
                    // The older screens show the name of the phone's language (name_en for any other).
                    types.add(Reply.obj("_id", t[0], "name", t[1], "name_en", t[1], "name_id", t[1], "name_ja", t[1],
                            "name_ko", t[1], "name_ms", t[1], "name_th", t[1], "name_vi", t[1]));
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
