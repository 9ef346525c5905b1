// Stands in for the app's backend: the endpoints that the older dynamic detail screen
// (ui.DynamicDetailActivity) calls on the money service's own paths, over the moments of State
// (State.moments) and the collections of OldDynamicEndpoints (table "dynamicCollections").
// dynamic/get (one dynamic, with the caller's collection id), dynamicUpvote/get, dynamicShare/get,
// dynamicComment/get (a page of 10 after maxId, newest first), dynamicUpvote/add and /del,
// dynamicComment/del (its writer or the dynamic's author), dynamicCollection/add and /del,
// dynamic/del (its author) and general/countNum. Replies carry "code":0 on success.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldDetailEndpoints implements Endpoints {

    private static final int PAGE = 10;

    @Override
    public void register(Router router) {
        router.post("dynamic/get", (request, state) -> {
            State.User me = state.users.get(request.param("userId", ""));
            if (me == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            List<Object> data = new ArrayList<Object>();
            State.Moment m = state.moments.get(request.param("dynamicId", ""));
            if (m != null && DynamicEndpoints.canSee(state, m, me.id)) {
                Map<String, Object> d = OldDynamicEndpoints.oldDynamic(state, m, me.id);
                String collectionId = collectionOf(state, me.id, m.id);
                d.put("collectionId", collectionId == null ? "" : collectionId);
                data.add(d);
            }
            return reply("data", data);
        });
        router.post("dynamicUpvote/get", (request, state) -> {
            State.Moment m = seen(request, state);
            if (m == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            List<String> ids = new ArrayList<String>(m.likes);
            java.util.Collections.reverse(ids);
            List<Object> page = new ArrayList<Object>();
            for (String id : after(ids, request.param("maxId", ""))) {
                State.User u = state.users.get(id);
                page.add(Reply.obj("type", "upvote", "content", u == null || u.nickname == null ? id : u.nickname,
                        "clientDynamicId", id));
            }
            return reply("data", page);
        });
        router.post("dynamicShare/get", (request, state) -> {
            State.Moment m = seen(request, state);
            if (m == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            List<State.Moment> shares = DynamicEndpoints.sharesOf(state, m.id);
            java.util.Collections.sort(shares, (a, b) -> Long.compare(b.time, a.time));
            List<String> ids = new ArrayList<String>();
            for (State.Moment s : shares) {
                ids.add(s.id);
            }
            List<Object> page = new ArrayList<Object>();
            for (String id : after(ids, request.param("maxId", ""))) {
                State.Moment s = state.moments.get(id);
                State.User u = state.users.get(s.userId);
                page.add(Reply.obj("type", "share", "content", s.content, "clientDynamicId", s.id,
                        "shareContent", u == null || u.nickname == null ? s.userId : u.nickname));
            }
            return reply("data", page);
        });
        router.post("dynamicComment/get", (request, state) -> {
            State.Moment m = seen(request, state);
            if (m == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            List<String> ids = new ArrayList<String>();
            Map<String, State.Comment> byId = new LinkedHashMap<String, State.Comment>();
            for (int i = m.comments.size() - 1; i >= 0; i--) {
                ids.add(m.comments.get(i).id);
                byId.put(m.comments.get(i).id, m.comments.get(i));
            }
            List<Object> page = new ArrayList<Object>();
            for (String id : after(ids, request.param("maxId", ""))) {
                State.Comment c = byId.get(id);
                State.User u = state.users.get(c.userId);
                page.add(Reply.obj("commentId", c.id, "content", c.content, "date", String.valueOf(c.time),
                        "user", Reply.obj("id", c.userId, "nickName", u == null || u.nickname == null ? "" : u.nickname,
                                "icon", u == null || u.avatar == null ? "" : u.avatar)));
            }
            return reply("data", page);
        });
        router.post("dynamicUpvote/add", (request, state) -> upvote(request, state, true));
        router.post("dynamicUpvote/del", (request, state) -> upvote(request, state, false));
        router.post("dynamicComment/del", (request, state) -> {
            State.Moment m = seen(request, state);
            if (m == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            String me = request.param("userId", "");
            for (State.Comment c : m.comments) {
                if (c.id.equals(request.param("commentId", ""))) {
                    if (!me.equals(c.userId) && !me.equals(m.userId)) {
                        return OldUiEndpoints.old(Reply.BAD_DATA, "not your comment");
                    }
                    m.comments.remove(c);
                    return OldUiEndpoints.old(OldDynamicEndpoints.OLD_OK, "success");
                }
            }
            return OldUiEndpoints.old(Reply.BAD_DATA, "no such comment");
        });
        router.post("dynamicCollection/add", (request, state) -> {
            State.Moment m = seen(request, state);
            if (m == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            String me = request.param("userId", "");
            String id = collectionOf(state, me, m.id);
            if (id == null) {
                id = state.newId();
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("userId", me);
                row.put("dynamicId", m.id);
                row.put("tags", "");
                OldDynamicEndpoints.collections(state).put(id, row);
            }
            return reply("collectionId", id);
        });
        router.post("dynamicCollection/del", (request, state) -> {
            String me = request.param("userId", "");
            if (state.users.get(me) == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            String id = request.param("collectionId", "");
            if (id.isEmpty()) {
                id = collectionOf(state, me, request.param("dynamicId", ""));
            }
            Map<String, String> row = id == null ? null : OldDynamicEndpoints.collections(state).get(id);
            if (row == null || !me.equals(row.get("userId"))) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such collection");
            }
            OldDynamicEndpoints.collections(state).remove(id);
            return OldUiEndpoints.old(OldDynamicEndpoints.OLD_OK, "success");
        });
        router.post("dynamic/del", (request, state) -> {
            State.Moment m = seen(request, state);
            if (m == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            if (!m.userId.equals(request.param("userId", ""))) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not your dynamic");
            }
            state.moments.remove(m.id);
            return OldUiEndpoints.old(OldDynamicEndpoints.OLD_OK, "success");
        });
        router.post("general/countNum", (request, state) -> {
            State.Moment m = seen(request, state);
            if (m == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("code", OldDynamicEndpoints.OLD_OK);
            body.put("msg", "success");
            body.put("upvoteCount", m.likes.size());
            body.put("shareCount", DynamicEndpoints.sharesOf(state, m.id).size());
            body.put("commentCount", m.comments.size());
            return Reply.json(body);
        });
    }

    /** The dynamic dynamicId when user userId exists and may see it, else null. */
    private static State.Moment seen(Request request, State state) {
        State.User me = state.users.get(request.param("userId", ""));
        State.Moment m = state.moments.get(request.param("dynamicId", ""));
        return me != null && m != null && DynamicEndpoints.canSee(state, m, me.id) ? m : null;
    }

    private static Reply upvote(Request request, State state, boolean add) {
        State.Moment m = seen(request, state);
        if (m == null) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "no such dynamic");
        }
        String me = request.param("userId", "");
        if (add) {
            m.likes.add(me);
        } else {
            m.likes.remove(me);
        }
        return reply("upvoteId", me);
    }

    /** A page of ids after maxId (from the first when maxId is empty or unknown). */
    private static List<String> after(List<String> ids, String maxId) {
        int from = maxId.isEmpty() ? 0 : ids.indexOf(maxId) + 1;
        return ids.subList(from, Math.min(ids.size(), from + PAGE));
    }

    /** The id of user's collection of the dynamic, or null. */
    static String collectionOf(State state, String user, String dynamicId) {
        for (Map.Entry<String, Map<String, String>> e : OldDynamicEndpoints.collections(state).entrySet()) {
            if (user.equals(e.getValue().get("userId")) && dynamicId.equals(e.getValue().get("dynamicId"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private static Reply reply(String key, Object value) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OldDynamicEndpoints.OLD_OK);
        body.put("msg", "success");
        body.put(key, value);
        return Reply.json(body);
    }
}
