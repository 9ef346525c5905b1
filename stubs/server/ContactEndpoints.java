// Stands in for the app's backend: the endpoints the contact screens call
// (framework/net/api/interfaces/InterfaceService): searching a user, sending and answering friend
// requests, the new-friend list, the friend list and counts, a user's card, people you may know
// (and more of them, page by page),
// phone contacts that use the app, leaving the black list, the invite link (a short address,
// "contacts.shortUrls", code -> long address, answered at s/CODE), and the secure channels with
// their messages. State: State.users, State.friends (a friend's "isInBlack" in its props),
// State.friendRequests, State.groups; the secure channels in tables of this part:
// "contacts.secureChannels" (channelId -> fields: channelName, channelIcon, channelInstruction,
// typeId, isAd "0"/"1", isVerify), "contacts.secureChannelAdTypes" (id -> fields: sort, type),
// "contacts.secureChannelBanners" (picture addresses), "contacts.secureChannelMessages"
// (channelId -> messages: id, title, content, imageUrl, messageType, description, time) and
// "contacts.hiddenSecureChannels" ("userId/channelId").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ContactEndpoints implements Endpoints {

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> channels(State state) {
        return state.table("contacts.secureChannels", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> adTypes(State state) {
        return state.table("contacts.secureChannelAdTypes", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static List<String> banners(State state) {
        return state.table("contacts.secureChannelBanners", ArrayList.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, List<Map<String, String>>> channelMessages(State state) {
        return state.table("contacts.secureChannelMessages", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> shortUrls(State state) {
        return state.table("contacts.shortUrls", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static java.util.Set<String> hiddenChannels(State state) {
        return state.table("contacts.hiddenSecureChannels", LinkedHashSet.class);
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static String prop(State.User u, String key) {
        return u == null ? "" : s(u.props.get(key));
    }

    private static boolean blacked(State state, String userId, String otherId) {
        State.Friend f = state.friendsOf(userId).get(otherId);
        return f != null && "1".equals(f.props.get("isInBlack"));
    }

    /** A user as the app's FriendInfoModel / PersonInfoModel, seen by viewerId. */
    static JsonObject person(State state, State.User u, String viewerId) {
        State.Friend f = state.friendsOf(viewerId).get(u.id);
        String name = s(u.nickname);
        return Reply.obj(
                "userId", u.id,
                "vipCode", s(u.account),
                "nickName", name,
                "specialNickName", f == null ? "" : s(f.remark),
                "icon", s(u.avatar),
                "specialIcon", "",
                "duty", prop(u, "duty"),
                "dutyId", prop(u, "dutyId"),
                "model", "0",
                "location", prop(u, "location"),
                "locationId", prop(u, "locationId"),
                "cellphone", s(u.phone),
                "showMobile", "0",
                "isInBlack", f != null && "1".equals(f.props.get("isInBlack")) ? "1" : "0",
                "isSeeHimDynamic", "1",
                "isAllowHeSeeMyDynamic", "1",
                "isShowContact", f == null ? "0" : "1",
                "isReceiveMsg", "1",
                "bell", "1",
                "PyFirst", name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(),
                "talkType", 0,
                "sign", prop(u, "sign"),
                "sex", prop(u, "sex"),
                // the viewer's event settings for him, as the app keeps them (notices: 100 off, 101 on)
                "notReceiveHimEvent", CommonEndpoints.privacyList(state, viewerId, CommonEndpoints.NO_EVENT).contains(u.id) ? "1" : "0",
                "notReceiveHimEventNotice", CommonEndpoints.privacyList(state, viewerId, CommonEndpoints.NO_EVENT_NOTICE).contains(u.id) ? "100" : "101");
    }

    private static State.FriendRequest lastRequest(State state, String fromId, String toId) {
        State.FriendRequest found = null;
        for (State.FriendRequest r : state.friendRequests.values()) {
            if (fromId.equals(r.fromId) && toId.equals(r.toId)) found = r;
        }
        return found;
    }

    private static int newFriendsCount(State state, String userId) {
        int n = 0;
        for (State.FriendRequest r : state.friendRequests.values()) {
            if (userId.equals(r.toId) && "pending".equals(r.status)) n++;
        }
        return n;
    }

    private static int saveGroupCount(State state, String userId) {
        int n = 0;
        for (State.Group g : state.groups.values()) {
            if (g.members.contains(userId) && "1".equals(g.props.get(userId + ".isSave"))) n++;
        }
        return n;
    }

    /** A signed-in request: the user, or null (then the handler answers NOT_SIGNED_IN). */
    private abstract static class Signed implements Handler {
        @Override
        public Reply handle(Request request, State state) {
            State.User me = state.userForToken(request.token());
            if (me == null) return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            return handle(request, state, me);
        }

        abstract Reply handle(Request request, State state, State.User me);
    }

    private static JsonObject channelJson(String id, Map<String, String> c) {
        return Reply.obj(
                "channelId", id,
                "channelName", s(c.get("channelName")),
                "channelIcon", s(c.get("channelIcon")),
                "channelInstruction", s(c.get("channelInstruction")),
                "typeId", s(c.get("typeId")),
                "isVerify", c.containsKey("isVerify") ? c.get("isVerify") : "0",
                "isMsgNotification", "0",
                "isHiden", "0");
    }

    @Override
    public void register(Router router) {
        router.post("api/friend/searchFriend", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                String account = request.param("account");
                if (account == null || account.trim().isEmpty()) return Reply.fail(Reply.BAD_DATA, "account missing");
                JsonArray list = new JsonArray();
                State.User u = state.findUser(account.trim());
                if (u != null) {
                    list.add(Reply.obj(
                            "userId", u.id, "vipCode", s(u.account), "dutyId", prop(u, "dutyId"),
                            "nickName", s(u.nickname), "icon", s(u.avatar), "duty", prop(u, "duty"),
                            "isFriend", state.areFriends(me.id, u.id) ? 1 : 0,
                            "isPrivacy", 0,
                            "isBlackList", blacked(state, me.id, u.id) ? 1 : 0));
                }
                return Reply.ok(list);
            }
        });
        router.post("api/friend/addFriendRequestHandle", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                State.User to = state.users.get(request.param("friendId"));
                if (to == null) return Reply.fail(Reply.NO_SUCH_USER, "no such user");
                if (to.id.equals(me.id)) return Reply.fail(Reply.BAD_DATA, "that is you");
                if (state.areFriends(me.id, to.id)) return Reply.fail(Reply.BAD_DATA, "already friends");
                State.FriendRequest r = lastRequest(state, me.id, to.id);
                if (r == null || !"pending".equals(r.status)) {
                    r = new State.FriendRequest();
                    r.id = state.newId();
                    r.fromId = me.id;
                    r.toId = to.id;
                    state.friendRequests.put(r.id, r);
                }
                r.message = request.param("reqInfo", "");
                r.time = state.now();
                return Reply.ok();
            }
        });
        router.post("api/friend/addFriendResponseHandle", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                State.User from = state.users.get(request.param("friendId"));
                if (from == null) return Reply.fail(Reply.NO_SUCH_USER, "no such user");
                State.FriendRequest r = lastRequest(state, from.id, me.id);
                if (r == null || !"pending".equals(r.status)) return Reply.fail(Reply.BAD_DATA, "no request");
                String accept = request.param("isAccept");
                if ("1".equals(accept)) {
                    r.status = "accepted";
                    state.befriend(me.id, from.id);
                } else if ("2".equals(accept)) {
                    r.status = "refused";
                } else {
                    return Reply.fail(Reply.BAD_DATA, "isAccept must be 1 or 2");
                }
                return Reply.ok(Reply.obj(
                        "nickName", s(from.nickname), "userId", from.id, "duty", prop(from, "duty"),
                        "dutyId", prop(from, "dutyId"), "vipCode", s(from.account), "icon", s(from.avatar),
                        "isShowContact", "1",
                        "notReceiveHimEvent", CommonEndpoints.privacyList(state, me.id, CommonEndpoints.NO_EVENT).contains(from.id) ? "1" : "0",
                        "notReceiveHimEventNotice", CommonEndpoints.privacyList(state, me.id, CommonEndpoints.NO_EVENT_NOTICE).contains(from.id) ? "100" : "101"));
            }
        });
        router.post("api/friend/getFriendAcceptStatus", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                // status as the new-friend list reads it: 2 asks me, 1 added, 0 waits for the other,
                // 3 I refused, 4 the other refused
                JsonArray list = new JsonArray();
                List<State.FriendRequest> all = new ArrayList<State.FriendRequest>(state.friendRequests.values());
                for (int i = all.size() - 1; i >= 0; i--) {
                    State.FriendRequest r = all.get(i);
                    boolean incoming = me.id.equals(r.toId);
                    if (!incoming && !me.id.equals(r.fromId)) continue;
                    State.User other = state.users.get(incoming ? r.fromId : r.toId);
                    if (other == null) continue;
                    String status;
                    if ("accepted".equals(r.status)) status = "1";
                    else if ("refused".equals(r.status)) status = incoming ? "3" : "4";
                    else status = incoming ? "2" : "0";
                    list.add(Reply.obj(
                            "userId", other.id, "nickName", s(other.nickname), "icon", s(other.avatar),
                            "duty", prop(other, "duty"), "type", incoming ? "1" : "0", "status", status,
                            "addDate", String.valueOf(r.time), "haveSend", incoming ? "0" : "1",
                            "receiveMsg", "1", "reqInfo", s(r.message), "specialBell", "",
                            "specialNickName", "", "specialIcon", ""));
                }
                return Reply.ok(list);
            }
        });
        router.post("api/friend/getFriendList", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                JsonArray friends = new JsonArray();
                JsonArray black = new JsonArray();
                for (State.Friend f : state.friendsOf(me.id).values()) {
                    State.User u = state.users.get(f.friendId);
                    if (u == null) continue;
                    ("1".equals(f.props.get("isInBlack")) ? black : friends).add(person(state, u, me.id));
                }
                return Reply.ok(Reply.obj("friendsList", friends, "blackList", black,
                        "newFriendsCount", newFriendsCount(state, me.id),
                        "saveGroupCount", saveGroupCount(state, me.id)));
            }
        });
        router.post("api/friend/getSaveCount", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                return Reply.okFields("saveGroupCount", saveGroupCount(state, me.id),
                        "newFriendsCount", newFriendsCount(state, me.id));
            }
        });
        router.post("api/friend/getFriendInfo", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                State.User u = state.users.get(request.param("myFriendId"));
                if (u == null) return Reply.fail(Reply.NO_SUCH_USER, "no such user");
                return Reply.ok(person(state, u, me.id));
            }
        });
        router.post("api/friend/probablyFriends", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                // friends of friends who are neither me nor my friends
                JsonArray list = new JsonArray();
                LinkedHashSet<String> seen = new LinkedHashSet<String>();
                for (String friendId : new ArrayList<String>(state.friendsOf(me.id).keySet())) {
                    for (String id : new ArrayList<String>(state.friendsOf(friendId).keySet())) {
                        if (id.equals(me.id) || state.areFriends(me.id, id) || !seen.add(id)) continue;
                        State.User u = state.users.get(id);
                        if (u == null) continue;
                        list.add(Reply.obj("userId", u.id, "nickName", s(u.nickname), "icon", s(u.avatar),
                                "duty", prop(u, "duty"), "type", "", "status", "", "addDate", "",
                                "haveSend", "0", "receiveMsg", "1", "reqInfo", "", "specialBell", "",
                                "specialNickName", "", "specialIcon", ""));
                    }
                }
                return Reply.ok(list);
            }
        });
        router.post("api/dynamic/dynamic/getMoreWantKnowUser", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                // people you may know, a page of 20 after lastUserId: friends of friends first,
                // then everyone else who is neither me nor a friend
                LinkedHashSet<String> order = new LinkedHashSet<String>();
                for (String friendId : new ArrayList<String>(state.friendsOf(me.id).keySet())) {
                    order.addAll(state.friendsOf(friendId).keySet());
                }
                order.addAll(state.users.keySet());
                List<State.User> candidates = new ArrayList<State.User>();
                for (String id : order) {
                    State.User u = state.users.get(id);
                    if (u != null && !id.equals(me.id) && !state.areFriends(me.id, id)) candidates.add(u);
                }
                String last = request.param("lastUserId", "");
                int start = 0;
                for (int i = 0; i < candidates.size(); i++) {
                    if (candidates.get(i).id.equals(last)) start = i + 1;
                }
                JsonArray list = new JsonArray();
                for (int i = start; i < candidates.size() && i < start + 20; i++) {
                    State.User u = candidates.get(i);
                    list.add(Reply.obj("userId", u.id, "nickName", s(u.nickname), "icon", s(u.avatar),
                            "duty", prop(u, "duty"), "type", "", "status", "", "addDate", "",
                            "haveSend", "0", "receiveMsg", "1", "reqInfo", "", "specialBell", "",
                            "specialNickName", "", "specialIcon", ""));
                }
                return Reply.ok(list);
            }
        });
        router.post("api/friend/getContactFriends", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                // contactList: a JSON array (of phone numbers or of objects with "cellphone") or
                // numbers separated by commas; answers the ones that use the app
                String list = request.param("contactList", "");
                List<String> phones = new ArrayList<String>();
                String trimmed = list.trim();
                if (trimmed.startsWith("[")) {
                    for (JsonElement e : new JsonParser().parse(trimmed).getAsJsonArray()) {
                        if (e.isJsonObject()) {
                            JsonObject o = e.getAsJsonObject();
                            JsonElement p = o.has("cellphone") ? o.get("cellphone") : o.get("phone");
                            if (p != null && !p.isJsonNull()) phones.add(p.getAsString());
                        } else if (e.isJsonPrimitive()) {
                            phones.add(e.getAsString());
                        }
                    }
                } else {
                    phones.addAll(ChatSettingsEndpoints.ids(trimmed));
                }
                JsonArray found = new JsonArray();
                for (String phone : phones) {
                    String digits = phone.replaceAll("[^0-9+]", "");
                    for (State.User u : state.users.values()) {
                        if (u.phone == null || u.id.equals(me.id) || !u.phone.replaceAll("[^0-9+]", "").equals(digits)) continue;
                        State.FriendRequest r = lastRequest(state, me.id, u.id);
                        int isFriend = state.areFriends(me.id, u.id) ? 1 : r != null && "pending".equals(r.status) ? 2 : 3;
                        found.add(Reply.obj("name", s(u.nickname), "icon", s(u.avatar), "userId", u.id,
                                "cellphone", phone, "nickName", s(u.nickname), "isFriend", isFriend, "type", 0));
                    }
                }
                // the app takes the list from the contactListMsg the server sends after it
                GroupInviteEndpoints.contactList(state, me, found);
                return Reply.ok(found);
            }
        });
        router.post("api/blackList/removeUserFromBlack", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                State.Friend f = state.friendsOf(me.id).get(request.param("friendId"));
                if (f == null || !"1".equals(f.props.get("isInBlack"))) return Reply.fail(Reply.BAD_DATA, "not on the black list");
                f.props.put("isInBlack", "0");
                return Reply.ok();
            }
        });
        router.post("api/url/longUrl2Short", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                // the invite link: a short address on this server that stands for the long one
                String longUrl = request.param("longUrl");
                if (longUrl == null || longUrl.trim().isEmpty()) return Reply.fail(Reply.BAD_DATA, "longUrl missing");
                Map<String, String> urls = shortUrls(state);
                String code = null;
                for (Map.Entry<String, String> e : urls.entrySet()) {
                    if (e.getValue().equals(longUrl)) code = e.getKey();
                }
                if (code == null) {
                    code = state.newId();
                    urls.put(code, longUrl);
                }
                JsonArray list = new JsonArray();
                list.add(Reply.obj("url_long", longUrl, "url_short", request.baseUrl() + "s/" + code, "type", "0"));
                return Reply.ok(list);
            }
        });
        router.get("s/*", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String longUrl = shortUrls(state).get(request.rest());
                return longUrl == null ? Reply.notFound(request.rest()) : Reply.text(200, longUrl);
            }
        });
        router.post("api/secureChannel/getSecureChannelList", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                JsonArray mine = new JsonArray();
                JsonArray ads = new JsonArray();
                for (Map.Entry<String, Map<String, String>> e : channels(state).entrySet()) {
                    if (hiddenChannels(state).contains(me.id + "/" + e.getKey())) continue;
                    ("1".equals(e.getValue().get("isAd")) ? ads : mine).add(channelJson(e.getKey(), e.getValue()));
                }
                JsonArray types = new JsonArray();
                for (Map.Entry<String, Map<String, String>> e : adTypes(state).entrySet()) {
                    types.add(Reply.obj("id", e.getKey(), "sort", s(e.getValue().get("sort")), "type", s(e.getValue().get("type"))));
                }
                StringBuilder bannerUrl = new StringBuilder();
                for (String url : banners(state)) {
                    if (bannerUrl.length() > 0) bannerUrl.append(',');
                    bannerUrl.append(url);
                }
                return Reply.ok(Reply.obj("advertList", ads, "secureChannel", mine, "adType", types,
                        "bannerUrl", bannerUrl.toString()));
            }
        });
        router.post("api/secureChannel/getSecureChannelHistroyMsg", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                String channelId = request.param("channelId");
                if (channelId == null || !channels(state).containsKey(channelId)) return Reply.fail(Reply.BAD_DATA, "no such channel");
                JsonArray list = new JsonArray();
                List<Map<String, String>> messages = channelMessages(state).get(channelId);
                if (messages != null) {
                    for (Map<String, String> m : messages) {
                        list.add(Reply.obj("id", s(m.get("id")), "title", s(m.get("title")), "content", s(m.get("content")),
                                "imageUrl", s(m.get("imageUrl")), "channelId", channelId,
                                "messageType", s(m.get("messageType")), "description", s(m.get("description")),
                                "time", s(m.get("time"))));
                    }
                }
                return Reply.ok(list);
            }
        });
    }
}
