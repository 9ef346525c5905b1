// Stands in for the app's backend: the older secure channel screens (ui.SecureChannelAcitivity,
// ui.SecureMsgListActivity, ui.SecureMsgAcitivity) and the older phone verification
// (replace.activity.SafeMsgVertifyActivity), through the older commands ("<base>/action?", see
// Commands), answered with "code":0 on success as those screens read it.
// Commands: getSecureBanner (the banners of ContactEndpoints' "contacts.secureChannelBanners"),
// getSecureChannelList (the channels of "contacts.secureChannels", isLook 1 for those the user
// follows), addUserForChannel (the user follows a channel), getChannelNewMsg (the messages of
// "contacts.secureChannelMessages" of the channels followed, of one channel with channelId, with
// those channels); getSecurityCode (a code for a phone), checkSecurityCode, checkLoginPhoneCode
// (the code of the user's own login phone), modifyLoginPhone and modifySecurityPhone (the phone
// the code was sent to becomes the user's login or security phone).
// State of this part: "oldSecureChannel.channelFollowers" ("userId/channelId"), "oldSecureChannel.phoneCodes" (phone -> code).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OldSecureChannelEndpoints implements Endpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    @SuppressWarnings("unchecked")
    public static Set<String> followers(State state) {
        return state.table("oldSecureChannel.channelFollowers", LinkedHashSet.class);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> phoneCodes(State state) {
        return state.table("oldSecureChannel.phoneCodes", LinkedHashMap.class);
    }

    /** A secure channel, as the channel screens list it. */
    public static synchronized void addChannel(State state, String channelId, String name, String instruction) {
        Map<String, String> c = new LinkedHashMap<String, String>();
        c.put("channelName", name);
        c.put("channelIcon", "");
        c.put("channelInstruction", instruction);
        c.put("isAd", "0");
        c.put("isVerify", "0");
        ContactEndpoints.channels(state).put(channelId, c);
    }

    /** A message the channel published (time in milliseconds). */
    public static synchronized void addChannelMessage(State state, String channelId, String id, String title, long time) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("id", id);
        m.put("title", title);
        m.put("content", "");
        m.put("imageUrl", "");
        m.put("messageType", "1");
        m.put("description", title);
        m.put("time", String.valueOf(time));
        List<Map<String, String>> list = ContactEndpoints.channelMessages(state).get(channelId);
        if (list == null) {
            list = new java.util.ArrayList<Map<String, String>>();
            ContactEndpoints.channelMessages(state).put(channelId, list);
        }
        list.add(m);
    }

    /** A new code for the phone (what the screen before the verification asked to send). */
    public static synchronized String sendCode(State state, String tel) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        phoneCodes(state).put(tel, code);
        return code;
    }

    @Override
    public void register(Router router) {
        Commands.on("getSecureBanner", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                JsonArray list = new JsonArray();
                for (String url : ContactEndpoints.banners(state)) {
                    list.add(Reply.obj("imageUrl", url, "linkUrl", url, "title", ""));
                }
                return ok("data", list);
            }
        });
        Commands.on("getSecureChannelList", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Map<String, String>> e : ContactEndpoints.channels(state).entrySet()) {
                    list.add(channel(state, me, e.getKey(), e.getValue()));
                }
                return ok("data", list);
            }
        });
        Commands.on("addUserForChannel", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                String channelId = request.param("channelId", "");
                if (!ContactEndpoints.channels(state).containsKey(channelId)) {
                    return OldUiEndpoints.old(4000, "no such channel");
                }
                followers(state).add(me.id + "/" + channelId);
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
            }
        });
        Commands.on("getChannelNewMsg", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                String only = request.param("channelId");
                JsonArray messages = new JsonArray();
                JsonArray channels = new JsonArray();
                for (Map.Entry<String, Map<String, String>> e : ContactEndpoints.channels(state).entrySet()) {
                    String id = e.getKey();
                    if (!followers(state).contains(me.id + "/" + id) || (only != null && !only.equals(id))) {
                        continue;
                    }
                    channels.add(channel(state, me, id, e.getValue()));
                    List<Map<String, String>> list = ContactEndpoints.channelMessages(state).get(id);
                    if (list == null) {
                        continue;
                    }
                    for (Map<String, String> m : list) {
                        messages.add(Reply.obj("messageId", m.get("id"), "channelId", id, "title", m.get("title"),
                                "imageUrl", m.get("imageUrl"), "description", m.get("description"),
                                "contentUrl", m.get("content"), "time", m.get("time"), "messageType", m.get("messageType")));
                    }
                }
                return ok("data", messages, "channels", channels);
            }
        });

        Commands.on("getSecurityCode", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                String tel = request.param("tel", "");
                if (tel.isEmpty()) {
                    return OldUiEndpoints.old(4000, "no phone");
                }
                sendCode(state, tel);
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
            }
        });
        Commands.on("checkSecurityCode", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                return takeCode(state, request) ? OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success") : wrongCode();
            }
        });
        Commands.on("checkLoginPhoneCode", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                if (!request.param("tel", "").equals(me.phone)) {
                    return OldUiEndpoints.old(4000, "not the login phone");
                }
                return takeCode(state, request) ? OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success") : wrongCode();
            }
        });
        Commands.on("modifyLoginPhone", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                String tel = request.param("tel", "");
                State.User other = state.findUser(tel);
                if (other != null && other != me) {
                    return OldUiEndpoints.old(4000, "phone already in use");
                }
                if (!takeCode(state, request)) {
                    return wrongCode();
                }
                me.phone = tel;
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
            }
        });
        Commands.on("modifySecurityPhone", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User me) {
                if (!takeCode(state, request)) {
                    return wrongCode();
                }
                me.props.put("securityCellphone", request.param("tel", ""));
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
            }
        });
    }

    /** True (and the code is used up) when the code is the one last sent to the phone. */
    private static boolean takeCode(State state, Request request) {
        String tel = request.param("tel", "");
        String code = phoneCodes(state).get(tel);
        if (code == null || !code.equals(request.param("code", ""))) {
            return false;
        }
        phoneCodes(state).remove(tel);
        return true;
    }

    private static Reply wrongCode() {
        return OldUiEndpoints.old(4580, "wrong code");
    }

    private static JsonObject channel(State state, State.User me, String id, Map<String, String> c) {
        return Reply.obj("channelId", id, "name", c.get("channelName"), "icon", c.get("channelIcon"),
                "instruction", c.get("channelInstruction"), "isverify", "1".equals(c.get("isVerify")) ? 1 : 0,
                "isLook", followers(state).contains(me.id + "/" + id) ? 1 : 0, "isAd", c.get("isAd"),
                "isMsgNotification", "1");
    }

    private static Reply ok(Object... keysAndValues) {
        JsonObject body = Reply.obj(keysAndValues);
        body.addProperty("code", OldUiEndpoints.OLD_OK);
        body.addProperty("msg", "success");
        return Reply.json(body);
    }

    /** A signed-in request: the token's user, or 9400 (not signed in). */
    private abstract static class Signed implements Handler {
        @Override
        public Reply handle(Request request, State state) {
            State.User me = state.userForToken(request.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            return handle(request, state, me);
        }

        abstract Reply handle(Request request, State state, State.User me);
    }
}
