// Stands in for the app's backend: the form commands of the older screens of ui/ (M-Z) that are
// under test. verifyExceptionAuthCode (ui.SMSVerifyExceptionActivity: the code
// OldSecurityEndpoints' getMsgAuthCode sent to the security phone, in OldSecureChannelEndpoints.phoneCodes; 4500 for a wrong
// one); verifyUserSafeInfo (ui.SecurityActivity, after OldSecurityEndpoints' getUserQuestion: the account's
// three questions and answers, in LoginEndpoints' props "safeQuestion.N.id" / "safeQuestion.N.answer";
// 4570 for a wrong answer); getAllQuestions, setUserSafeInfo and alterUserSafeInfo
// (ui.SetSecurityQuestionActivity: the questions offered, LoginEndpoints.QUESTIONS; the account's
// three chosen with their answers, kept in those props); searchUser (ui.SearchFriendActivity: users whose id, account or nickname
// holds info, isFriend as the store has it); verifyInvitationCode (ui.VerifyInvitationCodeActivity:
// 0 with the code's owner, 5030 for no such code, 5020 for a code with no uses left); and, in the
// older screens' "code":0, the new-friends list, accepting a request, the friends and the groups joined
// (getNewFriendList, agreeFriendRequest, getUserList, getUserAddedGroup: answered by the handlers other
// parts registered, whose 200 these screens would read as a failure); getEventDetail as registered, with
// the times also where replace.activity.EventNewDetailActivity reads them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class OldSafeInfoEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        for (final String command : new String[] {"getNewFriendList", "agreeFriendRequest", "getUserList", "getUserAddedGroup"}) {
            OldUiEndpoints.COMMANDS.put(command, (request, state) -> {
                Handler handler = Commands.find(command);
                if (handler == null) {
                    return Reply.fail(Reply.BAD_DATA, "unknown command " + command);
                }
                return oldCode(handler.handle(request, state));
            });
        }
        OldUiEndpoints.COMMANDS.put("getEventDetail", (request, state) -> {
            Handler handler = Commands.find("getEventDetail");
            if (handler == null) {
                return Reply.fail(Reply.BAD_DATA, "unknown command getEventDetail");
            }
            return withBeijingTimes(handler.handle(request, state));
        });
        OldUiEndpoints.COMMANDS.put("searchUser", (request, state) -> {
            State.User me = state.findUser(request.param("userId", ""));
            if (me == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            String info = request.param("info", "").trim();
            JsonArray data = new JsonArray();
            synchronized (state) {
                for (State.User u : state.users.values()) {
                    if (info.length() == 0 || u.id.equals(me.id) || !(u.id.equals(info) || contains(u.account, info)
                            || contains(u.phone, info) || contains(u.nickname, info))) {
                        continue;
                    }
                    data.add(Reply.obj("id", u.id, "nickName", u.nickname == null ? u.account : u.nickname,
                            "icon", u.avatar == null ? "" : u.avatar, "isFriend", state.areFriends(me.id, u.id) ? 1 : 0));
                }
            }
            JsonObject body = Reply.obj("code", OldUiEndpoints.OLD_OK, "msg", "success");
            body.add("data", data);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("verifyExceptionAuthCode", (request, state) -> {
            if (state.users.get(request.param("userId", "")) == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            String phone = request.param("securityPhone", "").trim();
            String sent = OldSecureChannelEndpoints.phoneCodes(state).get(phone);
            if (sent == null || !sent.equals(request.param("authCode", "").trim())) {
                return OldUiEndpoints.old(4500, "wrong verification code");
            }
            OldSecureChannelEndpoints.phoneCodes(state).remove(phone);
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        OldUiEndpoints.COMMANDS.put("getAllQuestions", (request, state) -> {
            JsonArray questions = new JsonArray();
            for (String[] q : LoginEndpoints.QUESTIONS) {
                questions.add(OldSecurityEndpoints.question(q[0], q[1]));
            }
            JsonObject body = Reply.obj("code", OldUiEndpoints.OLD_OK, "msg", "success");
            body.add("question", questions);
            return Reply.json(body);
        });
        for (final String command : new String[] {"setUserSafeInfo", "alterUserSafeInfo"}) {
            OldUiEndpoints.COMMANDS.put(command, (request, state) -> {
                State.User user = state.users.get(request.param("userId", ""));
                if (user == null) {
                    return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
                }
                Set<String> ids = new HashSet<String>();
                for (int i = 1; i <= 3; i++) {
                    String id = request.param("question" + i, "");
                    if (OldSecurityEndpoints.subjectOf(id) == null || request.param("answer" + i, "").trim().length() == 0
                            || !ids.add(id)) {
                        return OldUiEndpoints.old(Reply.BAD_DATA, "three different questions with answers");
                    }
                }
                for (int i = 1; i <= 3; i++) {
                    user.props.put("safeQuestion." + i + ".id", request.param("question" + i, ""));
                    user.props.put("safeQuestion." + i + ".answer", request.param("answer" + i, "").trim());
                }
                return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
            });
        }
        OldUiEndpoints.COMMANDS.put("verifyUserSafeInfo", (request, state) -> {
            State.User user = OldSecurityEndpoints.byLoginName(state, request.param("loginName", ""));
            if (user == null || !user.props.containsKey("safeQuestion.1.answer")) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no security questions");
            }
            for (int i = 1; i <= 3; i++) {
                String kept = user.props.get("safeQuestion." + i + ".answer");
                if (!request.param("question" + i, "").equals(user.props.get("safeQuestion." + i + ".id"))
                        || kept == null || !kept.equalsIgnoreCase(request.param("answer" + i, "").trim())) {
                    return OldUiEndpoints.old(4570, "wrong answers");
                }
            }
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        OldUiEndpoints.COMMANDS.put("verifyInvitationCode", (request, state) -> {
            String code = request.param("code", "").trim();
            for (OldAccountEndpoints.InviteCode c : OldAccountEndpoints.inviteCodes(state).values()) {
                if (!c.code.equals(code)) {
                    continue;
                }
                if (c.uses.size() >= OldAccountEndpoints.INVITE_USES) {
                    return OldUiEndpoints.old(5020, "the invitation code has no uses left");
                }
                State.User owner = state.users.get(c.userId);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("code", c.code);
                data.put("userid", c.userId);
                data.put("nickName", owner == null || owner.nickname == null ? c.userId : owner.nickname);
                data.put("icon", owner == null || owner.avatar == null ? "" : owner.avatar);
                data.put("inviteDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(c.createdAt)));
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("code", OldUiEndpoints.OLD_OK);
                body.put("msg", "success");
                body.put("data", data);
                return Reply.json(body);
            }
            return OldUiEndpoints.old(5030, "no such invitation code");
        });
    }

    private static boolean contains(String value, String info) {
        return value != null && value.contains(info);
    }

    /**
     * The event detail as registered, with its start and end also under time_beijing_start and
     * time_beijing_end, where replace.activity.EventNewDetailActivity reads them.
     */
    static Reply withBeijingTimes(Reply reply) {
        JsonElement body;
        try {
            body = new JsonParser().parse(new String(reply.bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return reply;
        }
        if (!body.isJsonObject() || !body.getAsJsonObject().has("data") || !body.getAsJsonObject().get("data").isJsonObject()) {
            return reply;
        }
        JsonObject data = body.getAsJsonObject().getAsJsonObject("data");
        if (data.has("time_start") && !data.has("time_beijing_start")) {
            data.add("time_beijing_start", data.get("time_start"));
        }
        if (data.has("time_end") && !data.has("time_beijing_end")) {
            data.add("time_beijing_end", data.get("time_end"));
        }
        return Reply.json(body);
    }

    /** The reply of a handler answering the newer 200, with the older screens' 0 in its place. */
    static Reply oldCode(Reply reply) {
        JsonElement body;
        try {
            body = new JsonParser().parse(new String(reply.bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return reply;
        }
        if (body.isJsonObject() && body.getAsJsonObject().has("code")
                && body.getAsJsonObject().get("code").getAsInt() == Reply.OK) {
            body.getAsJsonObject().addProperty("code", OldUiEndpoints.OLD_OK);
            return Reply.json(body);
        }
        return reply;
    }
}
