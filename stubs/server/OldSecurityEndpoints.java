// Stands in for the app's backend: the older account, security, event alert, contact note and
// sign-up code screens of ui/ (AlreadyHasQuestionActivity, AlertActivity, ChangepwdActivity,
// ChangeSecurityPhoneActivity, ChangepwdSMSVerifyExceptionActivity, ContactnoteSetActivity,
// LoginGetCodeActivity), through the older commands ("<base>/action?", see Commands), answered with
// "code":0 on success as those screens read it.
// Commands: getUserQuestion (the three security questions the user set, LoginEndpoints'
// "safeQuestion.N.id", with their subjects from LoginEndpoints.QUESTIONS; refused without three);
// setNewPassword (the signed-in user's new password); getMsgAuthCode (a code for a
// security phone), verifySecurityPhoneAuthCode (that code: type modifySecurity makes the phone the
// user's security phone), verifyAlertPasswordAuthCode (the code sent to the user's security phone);
// getAuthCode (a sign-up code for countryCode + cellphone, refused for no number or a phone already registered),
// checkAuthCode; dropMembers (a member leaves the group, or its owner removes one); addRemark and addRemarkForBlack (the remark of a friend / a blacked user).
// Codes: 4500 no code was sent to that phone, 4510 a wrong code, 4300 the phone is registered.
// State of this part: codes in OldSecureChannelEndpoints' "oldSecureChannel.phoneCodes" (phone -> code).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OldSecurityEndpoints implements Endpoints {

    static final int NO_CODE = 4500;
    static final int WRONG_CODE = 4510;
    static final int REGISTERED = 4300;

    private static Reply oldOk(Object... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", OldUiEndpoints.OLD_OK);
        body.put("msg", "success");
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return Reply.json(body);
    }

    /** 0 when code is the last one sent to phone (spent then), else NO_CODE or WRONG_CODE. */
    private static int spend(State state, String phone, String code) {
        String sent = OldSecureChannelEndpoints.phoneCodes(state).get(phone);
        if (sent == null) {
            return NO_CODE;
        }
        if (!sent.equals(code)) {
            return WRONG_CODE;
        }
        OldSecureChannelEndpoints.phoneCodes(state).remove(phone);
        return OldUiEndpoints.OLD_OK;
    }

    /** The subject of a question of LoginEndpoints.QUESTIONS, null for an unknown id. */
    static String subjectOf(String id) {
        for (String[] q : LoginEndpoints.QUESTIONS) {
            if (q[0].equals(id)) {
                return q[1];
            }
        }
        return null;
    }

    /** The user of an older screen's loginName (some screens put a second "+" before a "+" number). */
    static State.User byLoginName(State state, String name) {
        return state.findUser(name.startsWith("++") ? name.substring(1) : name);
    }

    @Override
    public void register(Router router) {
        Commands.on("getUserQuestion", (request, state) -> {
            State.User u = byLoginName(state, request.param("loginName", ""));
            if (u == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                String id = u.props.get("safeQuestion." + i + ".id");
                String s = subjectOf(id);
                if (s == null) {
                    // the screens read three questions from a success
                    return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no security questions");
                }
                list.add(question(id, s));
            }
            return oldOk("question", list);
        });
        Commands.on("setNewPassword", (request, state) -> {
            State.User me = state.userForToken(request.token());
            if (me == null || me != state.findUser(request.param("loginName", ""))) {
                return OldUiEndpoints.old(1100, "not signed in");
            }
            String password = request.param("newPassword", "");
            if (password.isEmpty()) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no password");
            }
            me.password = password;
            return oldOk();
        });
        Commands.on("getMsgAuthCode", (request, state) -> {
            String phone = request.param("securityPhone", "");
            if (phone.isEmpty()) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no phone");
            }
            OldSecureChannelEndpoints.sendCode(state, phone);
            return oldOk();
        });
        Commands.on("verifySecurityPhoneAuthCode", (request, state) -> {
            State.User me = state.users.get(request.param("userId", ""));
            if (me == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            String phone = request.param("securityPhone", "");
            int code = spend(state, phone, request.param("authCode", ""));
            if (code == OldUiEndpoints.OLD_OK && "modifySecurity".equals(request.param("type"))) {
                me.props.put("securityCellphone", phone);
            }
            return OldUiEndpoints.old(code, code == 0 ? "success" : "wrong code");
        });
        Commands.on("verifyAlertPasswordAuthCode", (request, state) -> {
            State.User me = state.users.get(request.param("userId", ""));
            if (me == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            String phone = request.param("securityPhone", "");
            if (!phone.equals(me.props.get("securityCellphone"))) {
                return OldUiEndpoints.old(NO_CODE, "not the security phone");
            }
            int code = spend(state, phone, request.param("authCode", ""));
            return OldUiEndpoints.old(code, code == 0 ? "success" : "wrong code");
        });
        Commands.on("getAuthCode", (request, state) -> {
            String phone = request.param("countryCode", "") + request.param("cellphone", "");
            if (request.param("cellphone", "").trim().isEmpty()) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "no phone number");
            }
            if (state.findUser(phone) != null) {
                return OldUiEndpoints.old(REGISTERED, "the phone is registered");
            }
            OldSecureChannelEndpoints.sendCode(state, phone);
            return oldOk();
        });
        Commands.on("checkAuthCode", (request, state) -> {
            String phone = request.param("countryCode", "") + request.param("cellphone", "");
            String sent = OldSecureChannelEndpoints.phoneCodes(state).get(phone);
            int code = sent == null ? NO_CODE : sent.equals(request.param("authCode", "")) ? 0 : WRONG_CODE;
            // the code stays for the password step, which sends it again
            return OldUiEndpoints.old(code, code == 0 ? "success" : "wrong code");
        });
        Commands.on("dropMembers", (request, state) -> {
            State.User me = state.userForToken(request.token());
            State.Group g = state.groups.get(request.param("groupId", ""));
            String member = request.param("memberId", "");
            if (me == null || g == null || !g.members.contains(me.id)
                    || !(me.id.equals(member) || me.id.equals(g.ownerId)) || !g.members.contains(member)) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "not a member");
            }
            g.members.remove(member);
            return oldOk();
        });
        Commands.on("addRemark", (request, state) -> remark(state, request.param("userId", ""),
                request.param("friendId", ""), request.param("remark", ""), false));
        Commands.on("addRemarkForBlack", (request, state) -> remark(state, request.param("userId", ""),
                request.param("blackUserId", ""), request.param("remark", ""), true));
    }

    /** A question as the older screens read it (UserQuestionListModel), its subject in every language. */
    static JsonObject question(String id, String s) {
        return Reply.obj("_id", id, "subjectId", id, "subject", s, "subjectEn", s, "subjectJa", s,
                "subjectKo", s, "subjectMs", s, "subjectTh", s, "subjectVi", s, "subjectIn", s);
    }

    private static Reply remark(State state, String userId, String otherId, String remark, boolean black) {
        State.Friend f = state.friendsOf(userId).get(otherId);
        if (f == null || black != "1".equals(f.props.get("isInBlack"))) {
            return OldUiEndpoints.old(Reply.BAD_DATA, black ? "not on the blacklist" : "not a friend");
        }
        f.remark = remark;
        return oldOk();
    }
}
