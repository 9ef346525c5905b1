// Stands in for the app's backend: the old-protocol commands ("<service>/action?", form field command)
// of the older screens (ui.AddFriendActivity, ui.SettingActivity): a friend request
// (sendAddReq: userId asks friendId, with the text reqInfo; kept in State.friendRequests as the newer
// screens' requests are) and this device's logout (loginOut: the request's session ends, or, without
// a token, the sessions of its deviceId); the explore topics a page at a time (explore/getList of the
// older explore page, ui.fragment.ExplorFragment: newest first, lodeType "1" those older than date).
// "code":0 is success, as those screens read it.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OldScreensEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("sendAddReq", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return sendAddReq(request, state);
            }
        });
        router.post("explore/getList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return exploreList(request, state);
            }
        });
        Commands.on("loginOut", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return loginOut(request, state);
            }
        });
    }

    /** A pending request from userId to friendId (one per pair; asking again renews its text). */
    static Reply sendAddReq(Request request, State state) {
        State.User me = state.findUser(request.param("userId", ""));
        State.User to = state.findUser(request.param("friendId", ""));
        if (me == null || to == null) {
            return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
        }
        if (me.id.equals(to.id) || state.areFriends(me.id, to.id)) {
            return OldUiEndpoints.old(Reply.BAD_DATA, "already friends");
        }
        synchronized (state) {
            State.FriendRequest r = null;
            for (State.FriendRequest f : state.friendRequests.values()) {
                if (me.id.equals(f.fromId) && to.id.equals(f.toId) && "pending".equals(f.status)) {
                    r = f;
                }
            }
            if (r == null) {
                r = new State.FriendRequest();
                r.id = state.newId();
                r.fromId = me.id;
                r.toId = to.id;
                state.friendRequests.put(r.id, r);
            }
            r.message = request.param("reqInfo", "");
            r.time = state.now();
        }
        return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
    }

    /** Ends the request's session; without one, every session of the request's deviceId. */
    static Reply loginOut(Request request, State state) {
        String token = request.token();
        synchronized (state) {
            if (token != null && state.sessions.containsKey(token)) {
                state.endSession(token);
            } else {
                String device = request.param("deviceId", "");
                for (State.Session s : new ArrayList<State.Session>(state.sessions.values())) {
                    if (!device.isEmpty() && device.equals(s.deviceId)) {
                        state.endSession(s.token);
                    }
                }
            }
        }
        return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
    }

    /** A page (10) of the explore topics, newest first; lodeType "1" those dated before date. */
    static Reply exploreList(Request request, State state) {
        boolean older = "1".equals(request.param("lodeType", "0"));
        String before = request.param("date", "");
        List<ExploreEndpoints.Topic> topics = new ArrayList<ExploreEndpoints.Topic>();
        synchronized (state) {
            for (ExploreEndpoints.Topic t : ExploreEndpoints.topics(state).values()) {
                if (!older || before.isEmpty() || (t.date != null && t.date.compareTo(before) < 0)) {
                    topics.add(t);
                }
            }
        }
        java.util.Collections.sort(topics, (a, b) -> String.valueOf(b.date).compareTo(String.valueOf(a.date)));
        List<Object> page = new ArrayList<Object>();
        for (int i = 0; i < topics.size() && i < 10; i++) {
            ExploreEndpoints.Topic t = topics.get(i);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("exploreId", t.id);
            row.put("subject", t.subject);
            row.put("images", t.images);
            row.put("webUrl", t.webUrl);
            row.put("date", t.date);
            row.put("userId", t.creatorId);
            row.put("findType", "0");
            page.add(row);
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OldUiEndpoints.OLD_OK);
        body.put("msg", "success");
        body.put("data", page);
        return Reply.json(body);
    }
}
