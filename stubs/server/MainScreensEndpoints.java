// Stands in for the app's backend: the commands of the main tab screen, the new-friends list and the
// profile editor (ui/) posted to "<service>/action?": setOnline, getNewRecoverDate (date of the
// newest recovery backup and whether safety info is set), getNewFriendList (pending requests to the
// account), agreeFriendRequest (accepts the request of friendId) and changeUserInfo (one profile field).
package server;

import com.google.gson.JsonArray;

public final class MainScreensEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("setOnline", (request, state) -> {
            State.User me = state.findUser(request.param("userId", ""));
            if (me == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            me.props.put("isOnline", request.param("isOnline", "true"));
            return Reply.ok();
        });
        Commands.on("getNewRecoverDate", (request, state) -> {
            State.User me = state.findUser(request.param("userId", ""));
            if (me == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            String date = me.props.containsKey("recoverDate") ? me.props.get("recoverDate") : "";
            int hasSafeInfo = LoginEndpoints.hasQuestions(me) ? 1 : 0;
            // only the older screens ask, and read 0 as success
            return Reply.json(Reply.obj("code", OldUiEndpoints.OLD_OK, "msg", "success", "date", date, "isHaveSafeInfo", hasSafeInfo));
        });
        Commands.on("getNewFriendList", (request, state) -> {
            String userId = request.param("userId", "");
            if (state.findUser(userId) == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (State.FriendRequest r : state.friendRequests.values()) {
                    if (!userId.equals(r.toId) || !"pending".equals(r.status)) {
                        continue;
                    }
                    State.User from = state.findUser(r.fromId);
                    list.add(Reply.obj("id", r.fromId, "nickName", from == null ? r.fromId : from.nickname,
                            "icon", from == null || from.avatar == null ? "" : from.avatar));
                }
            }
            return Reply.okFields("friendsList", list);
        });
        Commands.on("agreeFriendRequest", (request, state) -> {
            String userId = request.param("userId", "");
            String friendId = request.param("friendId", "");
            boolean found = false;
            synchronized (state) {
                for (State.FriendRequest r : state.friendRequests.values()) {
                    if (userId.equals(r.toId) && friendId.equals(r.fromId) && "pending".equals(r.status)) {
                        r.status = "accepted";
                        found = true;
                    }
                }
            }
            if (!found) {
                return Reply.fail(Reply.BAD_DATA, "no such request");
            }
            state.befriend(userId, friendId);
            State.User accepter = state.findUser(userId);
            // the asker hears of it on the push topic of its id (the older MQTTService: "handle", code 0 = agreed)
            state.push(friendId, Reply.obj("type", "handle", "code", 0, "userId", userId, "reqUserId", friendId,
                    "nickName", accepter == null ? userId : accepter.nickname).toString());
            return Reply.ok();
        });
        Commands.on("changeUserInfo", (request, state) -> {
            State.User me = state.findUser(request.param("id", ""));
            if (me == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            String field = request.param("changeField", "");
            String data = request.param("data", "");
            if ("nickName".equals(field)) {
                me.nickname = data;
            } else if ("email".equals(field)) {
                me.email = data;
            } else if ("icon".equals(field)) {
                me.avatar = data;
            } else {
                me.props.put(field, data);
            }
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success"); // the older screens read 0 as success
        });
    }
}
