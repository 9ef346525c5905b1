// Stands in for the app's backend: the old-protocol commands ("<service>/action?", form field command)
// of the older screens that u1 tests (ui.AddFriendActivity, ui.SettingActivity): a friend request
// (sendAddReq: userId asks friendId, with the text reqInfo; kept in State.friendRequests as the newer
// screens' requests are) and this device's logout (loginOut: the request's session ends, or, without
// a token, the sessions of its deviceId). "code":0 is success, as those screens read it.
package server;

import java.util.ArrayList;

public final class OldScreensEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("sendAddReq", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return sendAddReq(request, state);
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
}
