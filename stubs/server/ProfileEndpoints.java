// Stands in for the app's backend: the endpoints of the profile and settings part. The user's own
// fields (api/modifyPersonSetting/...: nickname, sex, sign, birthday, places, language, skill, duty,
// e-mail, mobile shown, icon), his education, work, associations and videos (add, modify, delete),
// his account settings (api/applicationSetting/privacy/modifyAccountSettings: one column of his
// settings a call), the devices he signed in from (the device lock's list, taken from his
// sessions; removing one ends its sessions), and complaints (their types and a complaint).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProfileEndpoints implements Endpoints {

    /** The complaint types the about page offers: id, name. */
    static final String[][] COMPLAIN_TYPES = {
            {"1", "Spam"}, {"2", "Fraud"}, {"3", "Harassment"}, {"4", "Pornography"}, {"5", "Other"}};

    /** Settings columns that modifyAccountSettings may set. */
    static final Set<String> SETTING_FIELDS = new LinkedHashSet<String>(java.util.Arrays.asList(
            "showMyContact", "cellphoneSearch", "userIdSearch", "showStrangerInEvent", "allowAddEventGroup",
            "receiveMsgNotice", "showMsgNoticeInformation", "deviceLock", "showDynamicToStranger",
            "isRememberPassword", "addFriendsVerification", "shakeReminderInApplication",
            "bellReminderInApplication", "isOpenLocation", "recommendationFriendCard", "globalBell"));

    /** The signed-in user (token), else the user the userId field names. */
    static State.User user(Request request, State state) {
        State.User u = state.userForToken(request.token());
        if (u == null && request.param("userId") != null) {
            u = state.users.get(request.param("userId"));
        }
        return u;
    }

    static Reply notSignedIn() {
        return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
    }

    /** A field of the user's profile kept in his props; an empty value is refused. */
    private static void field(Router router, String path, final String param, final String... alsoParams) {
        router.post(path, new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User u = user(request, state);
                if (u == null) {
                    return notSignedIn();
                }
                String value = request.param(param);
                if (value == null || value.trim().isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, param + " is empty");
                }
                u.props.put(param, value);
                for (String p : alsoParams) {
                    u.props.put(p, request.param(p, ""));
                }
                if ("nickName".equals(param)) {
                    u.nickname = value;
                } else if ("email".equals(param)) {
                    u.email = value;
                } else if ("icon".equals(param)) {
                    u.avatar = value;
                }
                return Reply.ok();
            }
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> rows(State state, String kind) {
        return state.table("profile." + kind, LinkedHashMap.class);
    }

    /** add / modify / del of one kind of the user's list entries, with the fields given. */
    private static void list(Router router, final String kind, String addPath, String modifyPath, String delPath,
                             final String... fields) {
        router.post(addPath, new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User u = user(request, state);
                if (u == null) {
                    return notSignedIn();
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                String id = state.newId();
                row.put("_id", id);
                row.put("id", id);
                row.put("userId", u.id);
                for (String f : fields) {
                    row.put(f, request.param(f, ""));
                }
                row.put("createTime", String.valueOf(state.now()));
                rows(state, kind).put(id, row);
                return Reply.ok(row);
            }
        });
        if (modifyPath != null) {
            router.post(modifyPath, new Handler() {
                @Override
                public Reply handle(Request request, State state) {
                    State.User u = user(request, state);
                    if (u == null) {
                        return notSignedIn();
                    }
                    Map<String, String> row = rows(state, kind).get(request.param("id"));
                    if (row == null || !u.id.equals(row.get("userId"))) {
                        return Reply.fail(Reply.BAD_DATA, "no such " + kind);
                    }
                    for (String f : fields) {
                        if (request.has(f)) {
                            row.put(f, request.param(f));
                        }
                    }
                    return Reply.ok();
                }
            });
        }
        router.post(delPath, new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User u = user(request, state);
                if (u == null) {
                    return notSignedIn();
                }
                Map<String, String> row = rows(state, kind).get(request.param("id"));
                if (row == null || !u.id.equals(row.get("userId"))) {
                    return Reply.fail(Reply.BAD_DATA, "no such " + kind);
                }
                rows(state, kind).remove(request.param("id"));
                return Reply.ok();
            }
        });
    }

    @Override
    public void register(Router router) {
        String p = "api/modifyPersonSetting/";
        field(router, p + "modifyNickName", "nickName");
        field(router, p + "modifySex", "sex");
        field(router, p + "modifySign", "sign");
        field(router, p + "modifyBirthday", "birthday");
        field(router, p + "modifyLocation", "location", "locationId");
        field(router, p + "modifyLocationFrom", "locationFrom", "locationFromId");
        field(router, p + "modifyLanguage", "language");
        field(router, p + "modifySkill", "skill");
        field(router, p + "modityDuty", "duty", "dutyId");
        field(router, p + "modifyEmail", "email");
        field(router, p + "modifyMobile", "mobile");
        field(router, p + "modifyIcon", "icon", "iconVideo");
        list(router, "education", p + "addEducation", p + "modifyEducation", p + "delEducation",
                "educateName", "subject", "achievement", "startTime", "endTime", "type");
        list(router, "work", p + "addWorkExperience", p + "modifyWorkExperience", p + "delWorkExperience",
                "company", "profession", "workDuty", "startTime", "endTime", "location", "remarks",
                "workDutyId", "locationId");
        list(router, "association", p + "addAssociation", p + "modifyAssociation", p + "delAssociation",
                "associationName", "associationDuty");
        list(router, "video", p + "addVideo", p + "modifyVideo", p + "delVideo",
                "videoCover", "videoUrl");

        router.post("api/applicationSetting/privacy/modifyAccountSettings", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User u = user(request, state);
                if (u == null) {
                    return notSignedIn();
                }
                String field = request.param("field");
                String value = request.param("type");
                if (field == null || !SETTING_FIELDS.contains(field) || value == null || value.isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "bad setting");
                }
                u.props.put("setting." + field, value);
                return Reply.ok();
            }
        });
        router.post("api/applicationSetting/accountSafe/deviceLock/getCommonDeviceList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User u = user(request, state);
                if (u == null) {
                    return notSignedIn();
                }
                Set<String> seen = new LinkedHashSet<String>();
                List<Object> list = new ArrayList<Object>();
                for (State.Session s : state.sessions.values()) {
                    if (u.id.equals(s.userId) && s.deviceId != null && seen.add(s.deviceId)) {
                        list.add(Reply.obj("deviceId", s.deviceId, "deviceName", s.deviceId, "deviceAlias", s.deviceId));
                    }
                }
                return Reply.ok(list);
            }
        });
        router.post("api/applicationSetting/accountSafe/deviceLock/delDevice", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User u = user(request, state);
                if (u == null) {
                    return notSignedIn();
                }
                String deviceId = request.param("deviceId");
                List<String> ended = new ArrayList<String>();
                for (State.Session s : state.sessions.values()) {
                    if (u.id.equals(s.userId) && deviceId != null && deviceId.equals(s.deviceId)) {
                        ended.add(s.token);
                    }
                }
                if (ended.isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "no such device");
                }
                for (String token : ended) {
                    state.endSession(token);
                }
                return Reply.ok();
            }
        });
        router.post("api/applicationSetting/about/getComplainType", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                List<Object> list = new ArrayList<Object>();
                for (String[] t : COMPLAIN_TYPES) {
                    list.add(Reply.obj("_id", t[0], "name", t[1]));
                }
                return Reply.ok(list);
            }
        });
        router.post("api/applicationSetting/about/complain", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User u = user(request, state);
                if (u == null) {
                    return notSignedIn();
                }
                String type = request.param("complainTypeId");
                boolean known = false;
                for (String[] t : COMPLAIN_TYPES) {
                    known |= t[0].equals(type);
                }
                if (!known) {
                    return Reply.fail(Reply.BAD_DATA, "no such complaint type");
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                String id = state.newId();
                row.put("id", id);
                row.put("userId", u.id);
                for (String f : new String[]{"beenComplainedUser", "complainTypeId", "complainContent", "url",
                        "contactInfo", "type", "accordingId", "commentId"}) {
                    row.put(f, request.param(f, ""));
                }
                row.put("time", String.valueOf(state.now()));
                rows(state, "complaint").put(id, row);
                return Reply.ok();
            }
        });
    }
}
