// Stands in for the app's backend: the passport server's login and registration endpoints
// (metalklogin/ screens through APIService), the process server's gesture-password endpoints
// (the list of moment kinds is served by DynamicEndpoints).
//
// What it keeps (user props; codes, keys and trusted devices in the table "login"):
//  - a user registered by phone has phone = countryCode + number ("+8613800000000"), props
//    "countryCode" ("+86") and "cellphone" (the number); the password is what the app sends (md5).
//  - props "securityCellphone" (countryCode + number), "verifyEmail" (an address),
//    "safeQuestion.N.id" / "safeQuestion.N.answer" (N = 1..3), "gesture.common" / "gesture.privacy",
//    "gesture.privacyFriends" (the friend ids the privacy pattern shows, comma-separated).
//  - the codes that the real server would send by SMS, by e-mail or show as a picture are made here
//    and kept in the table: a test reads them with LoginEndpoints.lastCode(state, purpose, target),
//    e.g. lastCode(state, "register", "+8613800000000"), lastCode(state, "login", ...),
//    lastCode(state, "authentication", "a@b.c").
//  - a login from a device the user has not used (header device-id) is answered 225 while the user
//    has a way to verify (security phone, e-mail or questions); verifying with one trusts the device.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class LoginEndpoints implements Endpoints {

    static final int CODE_WRONG = 205;
    static final int NOT_REGISTERED = 210;
    static final int PASSWORD_WRONG = 220;
    static final int NEW_DEVICE = 225;
    static final int PICTURE_CODE_WRONG = 235;
    static final int USER_EXISTS = 240;
    static final int ANSWER_WRONG = 245;
    static final int NO_QUESTIONS = 255;
    static final int EMAIL_WRONG = 260;
    static final int GESTURE_WRONG = 265;

    /** The server's bank of security questions: id, subject (the set screen offers three groups of five). */
    static final String[][] QUESTIONS = {
            {"q1", "What is the name of your first school?"},
            {"q2", "What is your mother's maiden name?"},
            {"q3", "What was the name of your first pet?"},
            {"q4", "In which city were you born?"},
            {"q5", "What is your favourite book?"},
            {"q6", "What was your childhood nickname?"},
            {"q7", "What was the make of your first car?"},
            {"q8", "What is your father's middle name?"},
            {"q9", "In which street did you grow up?"},
            {"q10", "What was your first job?"},
            {"q11", "What is the name of your best friend?"},
            {"q12", "What was your favourite subject at school?"},
            {"q13", "Where did you spend your first holiday?"},
            {"q14", "What is your favourite food?"},
            {"q15", "What was the name of your first teacher?"},
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The table of this part: codes by purpose|target, keys, trusted devices by user id. */
    public static final class Store {
        final Map<String, String> codes = new LinkedHashMap<String, String>();
        /** phones and e-mails whose register code was verified */
        final Set<String> verifiedForRegister = new LinkedHashSet<String>();
        /** key -> userId, handed out after a verification, spent by modifyPassword / setQuestion */
        final Map<String, String> keys = new LinkedHashMap<String, String>();
        final Map<String, Set<String>> devices = new LinkedHashMap<String, Set<String>>();
    }

    static Store store(State state) {
        return state.table("login", Store.class);
    }

    /** The code last made for a purpose ("register", "login", "authentication", ...) and a phone or e-mail. */
    public static String lastCode(State state, String purpose, String target) {
        synchronized (state) {
            return store(state).codes.get(purpose + "|" + target);
        }
    }

    private static String newCode(State state, String purpose, String target, int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        store(state).codes.put(purpose + "|" + target, sb.toString());
        return sb.toString();
    }

    /** True when code is the one kept for purpose|target; a right code is spent. */
    private static boolean useCode(State state, String purpose, String target, String code) {
        String key = purpose + "|" + target;
        String kept = store(state).codes.get(key);
        if (kept == null || code == null || !kept.equalsIgnoreCase(code.trim())) {
            return false;
        }
        store(state).codes.remove(key);
        return true;
    }

    private static String newKey(State state, State.User user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        store(state).keys.put(key, user.id);
        return key;
    }

    private static Set<String> devicesOf(State state, String userId) {
        Set<String> s = store(state).devices.get(userId);
        if (s == null) {
            s = new LinkedHashSet<String>();
            store(state).devices.put(userId, s);
        }
        return s;
    }

    private static String deviceOf(Request request) {
        String d = request.header("device-id");
        return d == null ? "" : d;
    }

    private static boolean has(State.User u, String prop) {
        String v = u.props.get(prop);
        return v != null && !v.isEmpty();
    }

    static boolean hasQuestions(State.User u) {
        return has(u, "safeQuestion.1.id") && has(u, "safeQuestion.2.id") && has(u, "safeQuestion.3.id");
    }

    private static boolean canVerify(State.User u) {
        return has(u, "securityCellphone") || has(u, "verifyEmail") || hasQuestions(u);
    }

    private static State.User userByPhone(State state, String countryCode, String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        State.User u = state.findUser((countryCode == null ? "" : countryCode) + account);
        return u != null ? u : state.findUser(account);
    }

    private static String subjectOf(String id) {
        for (String[] q : QUESTIONS) {
            if (q[0].equals(id)) {
                return q[1];
            }
        }
        return null;
    }

    /** The LoginRightModel of a user: what the app stores after a login or registration. */
    static JsonObject loginModel(State.User u, String token, String key) {
        JsonObject settings = Reply.obj(
                "showMyContact", 1, "cellphoneSearch", 1, "userIdSearch", 1, "showStrangerInEvent", 1,
                "allowAddEventGroup", 1, "receiveMsgNotice", 1, "showMsgNoticeInformation", 1, "deviceLock", 0,
                "showDynamicToStranger", 1, "isRememberPassword", 1, "addFriendsVerification", 1,
                "shakeReminderInApplication", 1, "bellReminderInApplication", 1,
                "isOpenLocation", 1, "recommendationFriendCard", 1, "globalBell", "notification_sound.wav",
                "customGesturePwd", u.props.containsKey("gesture.common") ? u.props.get("gesture.common") : "",
                "privacyGesturePwd", u.props.containsKey("gesture.privacy") ? u.props.get("gesture.privacy") : "");
        for (String field : ProfileEndpoints.SETTING_FIELDS) { // the settings the user changed (modifyAccountSettings)
            String v = u.props.get("setting." + field);
            if (v != null) {
                settings.add(field, v.matches("\\d+") ? new JsonPrimitive(Integer.valueOf(v)) : new JsonPrimitive(v));
            }
        }
        JsonObject o = Reply.obj(
                "userId", u.id,
                "verifyEmail", has(u, "verifyEmail"),
                "safeQuestion", hasQuestions(u),
                "securityCellphone", has(u, "securityCellphone"),
                "cellphone", u.props.containsKey("cellphone") ? u.props.get("cellphone") : "",
                "countryCode", u.props.containsKey("countryCode") ? u.props.get("countryCode") : "",
                "gesturePasswordCommon", has(u, "gesture.common"),
                "gesturePasswordPrivacy", has(u, "gesture.privacy"),
                "contactStatus", 0,
                "icon", u.avatar == null ? "" : u.avatar,
                "nickName", u.nickname == null ? "" : u.nickname,
                "vipCode", u.id,
                "personalSettings", settings,
                "vipInfo", Reply.obj("isVip", "0", "vipEndDate", "", "vipLevel", "0", "vipStartDate", ""));
        if (token != null) {
            o.addProperty("token", token);
        }
        if (key != null) {
            o.addProperty("key", key);
        }
        return o;
    }

    /** Signs the user in on the request's device (trusting it from now on). */
    private static Reply signIn(State state, Request request, State.User u) {
        devicesOf(state, u.id).add(deviceOf(request));
        State.Session s = state.newSession(u.id, deviceOf(request));
        return Reply.ok(loginModel(u, s.token, null));
    }

    /** The flags the app needs to pick a way to verify. */
    private static JsonObject verifyWays(State.User u) {
        return Reply.obj("userId", u.id, "verifyEmail", has(u, "verifyEmail"), "safeQuestion", hasQuestions(u),
                "securityCellphone", has(u, "securityCellphone"),
                "cellphone", u.props.containsKey("cellphone") ? u.props.get("cellphone") : "",
                "countryCode", u.props.containsKey("countryCode") ? u.props.get("countryCode") : "");
    }

    /** After a verification of the given kind: sign in, or hand out a key, or change what the type says. */
    private static Reply afterVerified(State state, Request request, State.User u, String type, String target) {
        if ("authentication".equals(type)) {
            return signIn(state, request, u);
        }
        if ("resetLoginMobile".equals(type) && target != null && target.startsWith("+")) {
            u.phone = target;
        } else if ("resetSecurityMobile".equals(type) && target != null && target.startsWith("+")) {
            u.props.put("securityCellphone", target);
        } else if (("setsafeemail".equals(type) || "resetVerifyEmail".equals(type)) && target != null && target.contains("@")) {
            u.props.put("verifyEmail", target);
            u.email = target;
        }
        return Reply.ok(loginModel(u, null, newKey(state, u)));
    }

    private static State.User signedIn(State state, Request request) {
        return state.userForToken(request.token());
    }

    /** A user named by the userId field, else the signed-in one. */
    private static State.User userOf(State state, Request request) {
        String id = request.param("userId");
        State.User u = id == null || id.isEmpty() ? null : state.users.get(id);
        return u != null ? u : signedIn(state, request);
    }

    @Override
    public void register(Router router) {
        // ---- registration by phone: code, check, account
        router.post("api/register/getRegisterCode", (req, state) -> {
            String target = req.param("countryCode", "") + req.param("account", "");
            if (req.param("account", "").isEmpty()) {
                return Reply.fail(Reply.BAD_DATA, "no account");
            }
            if (userByPhone(state, req.param("countryCode"), req.param("account")) != null) {
                return Reply.fail(USER_EXISTS, "user exists");
            }
            newCode(state, "register", target, 6);
            return Reply.ok(Reply.obj());
        });
        router.post("api/register/verifyRegisterCode", (req, state) -> {
            String target = req.param("countryCode", "") + req.param("account", "");
            if (!useCode(state, "register", target, req.param("code"))) {
                return Reply.fail(CODE_WRONG, "wrong code");
            }
            store(state).verifiedForRegister.add(target);
            return Reply.ok();
        });
        router.post("api/register/register", (req, state) -> {
            String cc = req.param("countryCode", "");
            String account = req.param("account", "");
            String password = req.param("password", "");
            String target = cc + account;
            if (userByPhone(state, cc, account) != null) {
                return Reply.fail(USER_EXISTS, "user exists");
            }
            if (!store(state).verifiedForRegister.remove(target)) {
                return Reply.fail(CODE_WRONG, "phone not verified");
            }
            if (password.isEmpty()) {
                return Reply.fail(Reply.BAD_DATA, "no password");
            }
            State.User u = state.addUser(target, password);
            u.phone = target;
            u.props.put("countryCode", cc);
            u.props.put("cellphone", account);
            return signIn(state, req, u);
        });

        // ---- login: account and password, then the picture code
        router.post("api/login/verifyAccount", (req, state) -> {
            State.User u = userByPhone(state, req.param("countryCode"), req.param("account"));
            if (u == null) {
                return Reply.fail(NOT_REGISTERED, "not registered");
            }
            if (!req.param("password", "").equals(u.password)) {
                return Reply.fail(PASSWORD_WRONG, "wrong password");
            }
            String cc = u.props.containsKey("countryCode") ? u.props.get("countryCode") : req.param("countryCode", "");
            return Reply.ok(Reply.obj("userId", u.id, "cellphone", u.phone, "countryCode", cc,
                    "authCodeUrl", req.baseUrl() + "api/login/changeLoginCode", "vipCode", u.id));
        });
        router.post("api/login/changeLoginCode", (req, state) -> {
            State.User u = userByPhone(state, req.param("countryCode"), req.param("account"));
            if (u == null) {
                return Reply.fail(NOT_REGISTERED, "not registered");
            }
            String code = newCode(state, "login", u.phone, 4);
            State.StoredFile picture = state.storeFile("code.png", "image/png", codePicture(code), u.id);
            return Reply.ok(Reply.obj("code", picture.url(req.baseUrl())));
        });
        router.post("api/login/verifyLogin", (req, state) -> {
            State.User u = userByPhone(state, req.param("countryCode"), req.param("account"));
            if (u == null) {
                return Reply.fail(NOT_REGISTERED, "not registered");
            }
            if (!useCode(state, "login", u.phone, req.param("code"))) {
                return Reply.fail(PICTURE_CODE_WRONG, "wrong picture code");
            }
            if (!req.param("password", "").equals(u.password)) {
                return Reply.fail(PASSWORD_WRONG, "wrong password");
            }
            if (!devicesOf(state, u.id).contains(deviceOf(req)) && canVerify(u)) {
                JsonObject body = new JsonObject();
                body.addProperty("code", NEW_DEVICE);
                body.addProperty("msg", "new device");
                body.add("data", verifyWays(u));
                return Reply.json(body);
            }
            return signIn(state, req, u);
        });

        // ---- log out (settings tab): the session of the request's token ends
        router.post("api/login/exitLogin", (req, state) -> {
            if (signedIn(state, req) == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            state.endSession(req.token());
            return Reply.ok();
        });

        // ---- forgotten password: who is it, then a verification, then modifyPassword with the key
        router.post("api/password/forgetPassword", (req, state) -> {
            State.User u = userByPhone(state, req.param("countryCode"), req.param("account"));
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            return Reply.ok(verifyWays(u));
        });
        router.post("api/password/modifyPassword", (req, state) -> {
            String key = req.param("securityKey", "");
            String userId = store(state).keys.get(key);
            State.User u = userId == null ? null : state.users.get(userId);
            String asked = req.param("userId", "");
            if (u == null || (!asked.isEmpty() && !asked.equals(u.id))) {
                return Reply.fail(Reply.BAD_DATA, "not verified");
            }
            String password = req.param("password", "");
            if (password.isEmpty()) {
                return Reply.fail(Reply.BAD_DATA, "no password");
            }
            store(state).keys.remove(key);
            u.password = password;
            return Reply.ok();
        });

        // ---- the current password proves the user before a change (account safety): a key
        router.post("api/password/verifyPassword", (req, state) -> {
            State.User u = userOf(state, req);
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            if (!req.param("password", "").equals(u.password)) {
                return Reply.fail(PASSWORD_WRONG, "wrong password");
            }
            return Reply.ok(loginModel(u, null, newKey(state, u)));
        });

        // ---- verification by the security phone
        router.post("api/verifyMethod/securityCellphone/checkMobile", (req, state) -> {
            State.User u = userOf(state, req);
            String target = req.param("countryCode", "") + req.param("account", "");
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            if (!target.equals(u.props.get("securityCellphone"))) {
                return Reply.fail(Reply.BAD_DATA, "not the security phone");
            }
            return Reply.ok(loginModel(u, null, newKey(state, u)));
        });
        router.post("api/verifyMethod/securityCellphone/getSmsVerifyCode", (req, state) -> {
            State.User u = userOf(state, req);
            String type = req.param("type", "");
            String target = req.param("countryCode", "") + req.param("account", "");
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            boolean newNumber = "resetLoginMobile".equals(type) || "resetSecurityMobile".equals(type);
            if (!newNumber && !target.equals(u.props.get("securityCellphone")) && !target.equals(u.phone)) {
                return Reply.fail(Reply.BAD_DATA, "not the user's phone");
            }
            if ("resetLoginMobile".equals(type) && state.findUser(target) != null) {
                return Reply.fail(USER_EXISTS, "user exists");
            }
            newCode(state, type, target, 6);
            return Reply.ok(Reply.obj());
        });
        router.post("api/verifyMethod/securityCellphone/verifySmsCode", (req, state) -> {
            State.User u = userOf(state, req);
            String type = req.param("type", "");
            String target = req.param("countryCode", "") + req.param("account", "");
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            if (!useCode(state, type, target, req.param("code"))) {
                return Reply.fail(CODE_WRONG, "wrong code");
            }
            return afterVerified(state, req, u, type, target);
        });

        // ---- verification by e-mail
        router.post("api/verifyMethod/verifyEmail/checkEmail", (req, state) -> {
            State.User u = userOf(state, req);
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            String email = req.param("verifyEmail", "");
            if (email.isEmpty() || !email.equalsIgnoreCase(u.props.get("verifyEmail"))) {
                return Reply.fail(EMAIL_WRONG, "not the verification e-mail");
            }
            return Reply.ok(loginModel(u, null, newKey(state, u)));
        });
        router.post("api/verifyMethod/verifyEmail/getEmailVerifyCode", (req, state) -> {
            State.User u = userOf(state, req);
            String type = req.param("type", "");
            String email = req.param("verifyEmail", "");
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            if (!email.contains("@")) {
                return Reply.fail(EMAIL_WRONG, "no e-mail");
            }
            boolean newAddress = "setsafeemail".equals(type) || "resetVerifyEmail".equals(type);
            if (!newAddress && !email.equalsIgnoreCase(u.props.get("verifyEmail"))) {
                return Reply.fail(EMAIL_WRONG, "not the verification e-mail");
            }
            newCode(state, type, email, 6);
            return Reply.ok();
        });
        router.post("api/verifyMethod/verifyEmail/verifyEmailCode", (req, state) -> {
            State.User u = userOf(state, req);
            String type = req.param("type", "");
            String email = req.param("verifyEmail", "");
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            if (!useCode(state, type, email, req.param("code"))) {
                return Reply.fail(EMAIL_WRONG, "wrong code");
            }
            return afterVerified(state, req, u, type, email);
        });

        // ---- security questions
        router.post("api/verifyMethod/safeQuestion/getSafeQuestion", (req, state) -> {
            JsonArray list = new JsonArray();
            for (String[] q : QUESTIONS) {
                list.add(Reply.obj("_id", q[0], "subject", q[1]));
            }
            return Reply.ok(list);
        });
        router.post("api/verifyMethod/safeQuestion/setQuestion", (req, state) -> {
            State.User u = userOf(state, req);
            if (u == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            // type 1 resets questions already set: it needs the key of a verification
            if (hasQuestions(u) || "1".equals(req.param("type"))) {
                String key = req.param("secureKey", "");
                if (!u.id.equals(store(state).keys.get(key))) {
                    return Reply.fail(Reply.BAD_DATA, "not verified");
                }
                store(state).keys.remove(key);
            }
            Set<String> ids = new LinkedHashSet<String>();
            for (int i = 1; i <= 3; i++) {
                String id = req.param("question" + i, "");
                String answer = req.param("answer" + i, "").trim();
                if (subjectOf(id) == null || answer.isEmpty() || !ids.add(id)) {
                    return Reply.fail(NO_QUESTIONS, "three different questions with answers");
                }
            }
            for (int i = 1; i <= 3; i++) {
                u.props.put("safeQuestion." + i + ".id", req.param("question" + i));
                u.props.put("safeQuestion." + i + ".answer", req.param("answer" + i).trim());
            }
            return Reply.ok();
        });
        router.post("api/verifyMethod/safeQuestion/getUserSafeQuestion", (req, state) -> {
            State.User u = userOf(state, req);
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            if (!hasQuestions(u)) {
                return Reply.fail(NO_QUESTIONS, "no security questions");
            }
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                String id = u.props.get("safeQuestion." + i + ".id");
                String subject = subjectOf(id);
                list.add(Reply.obj("_id", id, "subject", subject, "subjectCh", subject, "subjectEn", subject));
            }
            return Reply.ok(Reply.obj("safeQuestion", list));
        });
        router.post("api/verifyMethod/safeQuestion/verifyQuestion", (req, state) -> {
            State.User u = userOf(state, req);
            if (u == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            if (!hasQuestions(u)) {
                return Reply.fail(NO_QUESTIONS, "no security questions");
            }
            Map<String, String> answers = new LinkedHashMap<String, String>();
            for (int i = 1; i <= 3; i++) {
                answers.put(u.props.get("safeQuestion." + i + ".id"), u.props.get("safeQuestion." + i + ".answer"));
            }
            for (int i = 1; i <= 3; i++) {
                String kept = answers.get(req.param("question" + i, ""));
                String given = req.param("answer" + i, "").trim();
                if (kept == null || !kept.equalsIgnoreCase(given)) {
                    return Reply.fail(ANSWER_WRONG, "wrong answer");
                }
            }
            return afterVerified(state, req, u, req.param("type", ""), null);
        });

        // ---- gesture passwords (process server): common and privacy
        router.post("api/applicationSetting/accountSafe/gesturePassword/verifyGesture", (req, state) -> {
            State.User u = signedIn(state, req);
            if (u == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String kept = u.props.get("gesture." + scope(req.param("type")));
            if (kept == null || !kept.equals(req.param("password"))) {
                return Reply.fail(GESTURE_WRONG, "wrong pattern");
            }
            return Reply.ok();
        });
        router.post("api/applicationSetting/accountSafe/gesturePassword/updateGesture", (req, state) -> {
            State.User u = signedIn(state, req);
            if (u == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String scope = scope(req.param("type"));
            String password = req.param("password", "");
            String other = u.props.get("gesture." + ("common".equals(scope) ? "privacy" : "common"));
            if (password.isEmpty() || password.equals(other)) {
                // the two patterns must differ: the one drawn tells which mode opens
                return Reply.fail(GESTURE_WRONG, "same as the other pattern");
            }
            u.props.put("gesture." + scope, password);
            if ("privacy".equals(scope)) {
                // the friends that only the privacy pattern shows
                u.props.put("gesture.privacyFriends", req.param("friends", ""));
            }
            return Reply.ok();
        });
        router.post("api/applicationSetting/accountSafe/gesturePassword/closeGesture", (req, state) -> {
            State.User u = signedIn(state, req);
            if (u == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            // closing the common pattern closes the privacy one too
            if ("common".equals(scope(req.param("type")))) {
                u.props.remove("gesture.common");
            }
            u.props.remove("gesture.privacy");
            return Reply.ok();
        });
        router.post("api/applicationSetting/accountSafe/gesturePassword/resetGesture", (req, state) -> {
            State.User u = signedIn(state, req);
            if (u == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            u.props.remove("gesture.common");
            u.props.remove("gesture.privacy");
            state.endSession(req.token());
            return Reply.ok();
        });
    }

    private static String scope(String type) {
        return "privacy".equals(type) ? "privacy" : "common";
    }

    // ---- the picture of a login code: digits drawn as blocks, written as a PNG

    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static byte[] codePicture(String code) {
        int scale = 6, pad = 6;
        int w = pad * 2 + code.length() * 4 * scale, h = pad * 2 + 5 * scale;
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++) {
            int row = y * (w * 3 + 1);
            raw[row] = 0;
            for (int x = 0; x < w; x++) {
                boolean ink = false;
                int cx = (x - pad) / scale, cy = (y - pad) / scale;
                if (x >= pad && y >= pad && cy < 5 && cx / 4 < code.length() && cx % 4 < 3) {
                    String glyph = DIGITS[code.charAt(cx / 4) - '0'];
                    ink = glyph.charAt(cy * 3 + cx % 4) == '1';
                }
                int i = row + 1 + x * 3;
                raw[i] = (byte) (ink ? 0x20 : 0xF0);
                raw[i + 1] = (byte) (ink ? 0x30 : 0xF0);
                raw[i + 2] = (byte) (ink ? 0x80 : 0xF0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }
}
