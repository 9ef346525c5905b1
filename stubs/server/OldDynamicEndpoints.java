// Stands in for the app's backend: the endpoints that the older dynamic screens (ui.FlowTagActivity,
// ui.DynamicActivity, ui.DynamicDetailActivity, ui.ComplaintsActivity, ...) call on the money
// service's own paths. Their replies carry "code":0 on success, as those screens read it.
// So far: the friends' dynamics a page at a time (dynamic/userList, dynamic/list, from State.moments),
// publishing one (dynamic/add, pictures first through the command uploadDynamicImage, served back
// at dynamicImage/ID.jpg), a comment
// on one (dynamicComment/add), a reply to a received dynamic event (command
// getCommentMySelf: rows of "old.eventReplies"); a collection's tags (dynamicCollection/update; collections live in the table
// "dynamicCollections": id -> {userId, dynamicId, tags}); through OldUiEndpoints.COMMANDS the
// report screen (getComplainTypeList, complain, complainDynamicComment: rows of the table
// "old.complaints") and the feedback screen (uploadFeedBack stores the pictures, decoded as uploadFile
// does, and answers their addresses as plain text, questionFeedback: rows of "old.feedback").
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
        router.get("dynamicImage/*", (request, state) -> {
            State.StoredFile file = state.files.get(request.rest().replaceFirst("\\.jpg$", ""));
            return file == null ? Reply.notFound(request.path()) : Reply.bytes(file.contentType, file.bytes);
        });
        router.post("dynamic/add", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return addDynamic(request, state);
            }
        });
        router.post("dynamicComment/add", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.users.get(request.param("userId", ""));
                if (me == null) {
                    return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
                }
                State.Moment m = state.moments.get(request.param("dynamicId", ""));
                if (m == null || !DynamicEndpoints.canSee(state, m, me.id)) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
                }
                String content = request.param("content", "").trim();
                if (content.isEmpty()) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "empty comment");
                }
                State.Comment c = new State.Comment();
                c.id = state.newId();
                c.userId = me.id;
                c.replyToUserId = m.userId;
                c.content = content;
                c.time = state.now();
                m.comments.add(c);
                return OldUiEndpoints.old(OLD_OK, "success");
            }
        });
        router.post("dynamic/list", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return feedPage(request, state);
            }
        });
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
     * page (10) older than lastId or than the time date; of user otherId when given.
     */
    static Reply userList(Request request, State state) {
        State.User me = state.users.get(request.param("userId", ""));
        if (me == null) {
            return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
        }
        String other = request.param("otherId", "");
        State.Moment last = state.moments.get(request.param("lastId", ""));
        long before = DynamicEndpoints.parseLong(request.param("date", "0"));
        List<State.Moment> seen = new ArrayList<State.Moment>();
        for (State.Moment m : state.moments.values()) {
            if ((other.isEmpty() ? DynamicEndpoints.inFeed(state, m, me.id) || me.id.equals(m.userId)
                    : other.equals(m.userId) && DynamicEndpoints.canSee(state, m, me.id))
                    && (last == null || m.time < last.time || (m.time == last.time && m.id.compareTo(last.id) < 0))
                    && (before <= 0 || m.time < before)) {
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

    /**
     * The feed (the user's and friends' posts the user may see) around dynamicId, newest first:
     * type "1" a page older than it, otherwise all newer than it (the newest page when there is
     * none).
     */
    static Reply feedPage(Request request, State state) {
        State.User me = state.users.get(request.param("userId", ""));
        if (me == null) {
            return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
        }
        State.Moment anchor = state.moments.get(request.param("dynamicId", ""));
        long time = anchor != null ? anchor.time : DynamicEndpoints.parseLong(request.param("loadTime", "0"));
        boolean older = "1".equals(request.param("type", "0"));
        List<State.Moment> seen = new ArrayList<State.Moment>();
        for (State.Moment m : state.moments.values()) {
            if (!(DynamicEndpoints.inFeed(state, m, me.id) || me.id.equals(m.userId)) || (anchor != null && m == anchor)) {
                continue;
            }
            if (time <= 0 || (older ? m.time < time : m.time > time)) {
                seen.add(m);
            }
        }
        java.util.Collections.sort(seen, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : b.id.compareTo(a.id));
        int limit = older || time <= 0 ? DynamicEndpoints.PAGE : seen.size();
        List<Object> page = new ArrayList<Object>();
        for (int i = 0; i < seen.size() && i < limit; i++) {
            page.add(oldDynamic(state, seen.get(i), me.id));
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OLD_OK);
        body.put("msg", "success");
        body.put("data", page);
        body.put("isMore", seen.size() > limit ? "1" : "0");
        return Reply.json(body);
    }

    /**
     * A new dynamic of userId: its text, the ids of its uploaded pictures (images, comma separated)
     * and who may see it (showType "0" all, "1" friends, "2" only the author); empty is refused.
     */
    static Reply addDynamic(Request request, State state) {
        State.User me = state.users.get(request.param("userId", ""));
        if (me == null) {
            return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
        }
        String content = request.param("content", "").trim();
        String images = request.param("images", "").trim();
        String shared = request.param("shareContent", "").trim();
        if (content.isEmpty() && images.isEmpty() && shared.isEmpty()) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "empty dynamic");
        }
        if (!shared.isEmpty() && state.moments.get(shared) == null) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "the shared dynamic is gone");
        }
        State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = me.id;
        m.content = content;
        m.time = state.now();
        for (String id : images.split(",")) {
            if (!id.trim().isEmpty()) {
                m.images.add(id.trim());
            }
        }
        m.props.put("type", request.param("type", images.isEmpty() ? "0" : "1"));
        m.props.put("showType", request.param("showType", "0"));
        if (!request.param("subject", "").trim().isEmpty()) {
            m.props.put("subject", request.param("subject", "").trim());
        }
        if (!shared.isEmpty()) {
            m.props.put("shareContent", shared);
        }
        state.moments.put(m.id, m);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OLD_OK);
        body.put("msg", "success");
        body.put("dynamicId", m.id);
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
        OldUiEndpoints.COMMANDS.put("getCommentMySelf", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                if (state.users.get(request.param("userId", "")) == null) {
                    return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
                }
                String content = request.param("content", "").trim();
                if (content.isEmpty()) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "empty reply");
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("userId", request.param("userId", ""));
                row.put("eventId", request.param("eventId", ""));
                row.put("eventTo", request.param("eventTo", ""));
                row.put("content", content);
                row.put("time", String.valueOf(state.now()));
                table(state, "old.eventReplies").put(state.newId(), row);
                return OldUiEndpoints.old(OLD_OK, "success");
            }
        });
        OldUiEndpoints.COMMANDS.put("uploadDynamicImage", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User me = state.userForToken(request.param("token", ""));
                if (me == null) {
                    return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
                }
                if (request.files().isEmpty()) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "no picture");
                }
                Request.Part part = request.files().get(0);
                State.StoredFile file = state.storeFile(part.fileName, part.contentType, part.bytes, me.id);
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("code", OLD_OK);
                body.put("msg", "success");
                body.put("fileId", file.id);
                body.put("url", file.url(request.baseUrl()));
                return Reply.json(body);
            }
        });
        OldUiEndpoints.COMMANDS.put("uploadFeedBack", new Handler() {
            @Override
            public Reply handle(Request request, State state) throws Exception {
                StringBuilder urls = new StringBuilder();
                for (Request.Part part : request.files()) {
                    State.StoredFile file = state.storeFile(part.fileName, part.contentType, NetlibEndpoints.decodeUpload(part.bytes), null);
                    urls.append(urls.length() > 0 ? "," : "").append(file.url(request.baseUrl()));
                }
                return Reply.text(200, urls.toString()); // the addresses as plain text, as uploadFile answers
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
                row.put("url", request.param("url", "").trim());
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
