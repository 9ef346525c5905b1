// Stands in for the app's backend: the old-protocol commands ("<service>/action?", form field
// command) of the older friend screens (ui.SelectPrivateFriendActivity,
// ui.MyPrivateFriendActivity, ui.FriendDataSetActivity). "code":0 is success, as those screens read it.
// setPrivateFriend: userId moves friendId (one id or several, comma-separated; each must be a
//   friend) into the private friends (model "1") or back (model "0"); kept as the friend entry's
//   prop "model".
// deleteFriends: userId and friendId are no longer friends.
// addUserToBlack / removeUserFromBlack: userId's entry for friendId gets prop "isInBlack" "1" / "0"
//   (the blacklist as getUserList and ContactEndpoints read it).
// setUserDynamicType: userId's entry for friendId keeps "dynamicMy" and "dynamicFriend" ("0"/"1").
// addFriendIcon: userId's own icon for friendId (prop "icon"); deleteFriendIcon drops it and
//   answers the friend's own avatar as "icon".
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OldPrivateFriendEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("setPrivateFriend", (request, state) -> {
            State.User me = state.findUser(request.param("userId", ""));
            if (me == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            String model = request.param("model", "1");
            if (!"0".equals(model) && !"1".equals(model)) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "model is 0 or 1");
            }
            String[] ids = request.param("friendId", "").split(",");
            synchronized (state) {
                for (String id : ids) {
                    if (!state.areFriends(me.id, id.trim())) {
                        return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend: " + id);
                    }
                }
                for (String id : ids) {
                    state.friendsOf(me.id).get(id.trim()).props.put("model", model);
                }
            }
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        Commands.on("deleteFriends", (request, state) -> {
            State.Friend f = entry(request, state);
            if (f == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend");
            }
            state.unfriend(f.userId, f.friendId);
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        Commands.on("addUserToBlack", (request, state) -> {
            State.Friend f = entry(request, state);
            if (f == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend");
            }
            f.props.put("isInBlack", "1");
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        Commands.on("removeUserFromBlack", (request, state) -> {
            State.Friend f = entry(request, state);
            if (f == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend");
            }
            f.props.put("isInBlack", "0");
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        Commands.on("setUserDynamicType", (request, state) -> {
            State.Friend f = entry(request, state);
            if (f == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend");
            }
            f.props.put("dynamicMy", request.param("dynamicMy", "0"));
            f.props.put("dynamicFriend", request.param("dynamicFriend", "0"));
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        Commands.on("addFriendIcon", (request, state) -> {
            State.Friend f = entry(request, state);
            if (f == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend");
            }
            String icon = request.param("icon", "");
            if (icon.length() == 0) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no icon");
            }
            f.props.put("icon", icon);
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        Commands.on("deleteFriendIcon", (request, state) -> {
            State.Friend f = entry(request, state);
            if (f == null) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a friend");
            }
            f.props.remove("icon");
            State.User friend = state.findUser(f.friendId);
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("code", OldUiEndpoints.OLD_OK);
            body.put("msg", "success");
            body.put("icon", friend == null || friend.avatar == null ? "" : friend.avatar);
            return Reply.json(body);
        });
    }

    /** userId's entry for friendId, null when they are not friends. */
    private static State.Friend entry(Request request, State state) {
        synchronized (state) {
            return state.friendsOf(request.param("userId", "")).get(request.param("friendId", ""));
        }
    }
}
