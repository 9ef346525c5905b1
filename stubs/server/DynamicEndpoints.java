// Stands in for the app's backend: the moments ("dynamic") endpoints that the moments tab
// (fragment/DynamicNewFragment) and the dynamic/ screens call: the feed with refresh and load more
// (api/dynamic/dynamic/getList_above5_0_5, userList), publishing text, picture, question,
// experience, reshare and reward posts (dynamic/add), a post's detail (dynamic/get), deleting and
// hiding posts, likes, comments and replies, the reshares of a post (share/get), the reward
// (moneyHunter) recommendations: recommend (with a group chat), list, grant (paying the recommender's
// wallet) and delete, the failed-post statistics, second-degree contacts reached with a stamp
// (secondContact/getWalletInfo, giveStamp, moneyHunter/notCommonFri) and the novice tasks
// (newUserBenefit/get, giveMoney, giveVIP), and the configured post types (pullType/get).
// Posts live in State.moments; who may see a post follows its showType: "0" public, "1" friends,
// "2" only the author.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DynamicEndpoints implements Endpoints {

    /** How many posts one page of the feed holds. */
    static final int PAGE = 10;

    @Override
    public void register(Router router) {
        router.post("api/dynamic/dynamic/add", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            JsonObject body = req.jsonObject();
            String type = req.param("type", "1");
            String content = req.param("content", "");
            if (body == null || (content.trim().isEmpty() && isEmpty(req.param("images"))
                    && isEmpty(req.param("shareContent")) && isEmpty(req.param("subject")))) {
                return Reply.fail(Reply.BAD_DATA, "empty post");
            }
            State.Moment m = new State.Moment();
            m.id = state.newId();
            m.userId = me.id;
            m.content = content;
            m.time = state.now();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    m.props.put(e.getKey(), e.getValue().getAsString());
                } else if (!e.getValue().isJsonNull()) {
                    m.props.put(e.getKey(), e.getValue().toString());
                }
            }
            m.props.put("type", type);
            m.props.put("showType", req.param("showType", "0"));
            String images = req.param("images");
            if (!isEmpty(images) && !"3".equals(type)) {
                for (String s : images.split(",")) {
                    if (!s.trim().isEmpty()) {
                        m.images.add(s.trim());
                    }
                }
            }
            String shared = req.param("shareContent");
            if (!isEmpty(shared) && state.moments.get(shared) == null) {
                return Reply.fail(Reply.BAD_DATA, "the shared post is gone");
            }
            state.moments.put(m.id, m);
            return Reply.okFields("data", Reply.obj("dynamicId", m.id, "clientDynamicId", m.props.get("clientDynamicId")));
        });

        router.post("api/dynamic/dynamic/getList_above5_0_5", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            long before = parseLong(req.param("date", "0"));
            List<State.Moment> seen = new ArrayList<State.Moment>();
            for (State.Moment m : state.moments.values()) {
                if (inFeed(state, m, me.id) && (before <= 0 || m.time < before)) {
                    seen.add(m);
                }
            }
            return Reply.okFields(
                    "data", page(state, seen, me.id),
                    "myInfo", Reply.obj("dutyId", prop(me, "dutyId"), "locationId", prop(me, "locationId")),
                    "wantKnowUsers", Reply.obj("isHaveMore", "0", "data", new JsonArray()),
                    "guideData", Reply.obj("isNeedGuide", "0", "leftTime", "0"));
        });

        router.post("api/dynamic/dynamic/userList", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String other = req.param("otherId", me.id);
            long before = parseLong(req.param("date", "0"));
            List<State.Moment> seen = new ArrayList<State.Moment>();
            for (State.Moment m : state.moments.values()) {
                if (other.equals(m.userId) && canSee(state, m, me.id) && (before <= 0 || m.time < before)) {
                    seen.add(m);
                }
            }
            return Reply.ok(page(state, seen, me.id));
        });

        router.post("api/dynamic/dynamic/get", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !canSee(state, m, me.id)) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            return Reply.ok(momentJson(state, m, me.id, true));
        });

        router.post("api/dynamic/dynamic/del", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            if (!me.id.equals(m.userId)) {
                return Reply.fail(Reply.BAD_DATA, "not your post");
            }
            state.moments.remove(m.id);
            return Reply.ok();
        });

        router.post("api/dynamic/dynamic/shieldOne", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String id = req.param("dynamicId", "");
            if (state.moments.get(id) == null) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            setOf(state, "dynamic.hiddenPosts", me.id).add(id);
            return Reply.ok();
        });

        router.post("api/dynamic/dynamic/shieldUser", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String owner = req.param("dynamicOwner", "");
            if (state.users.get(owner) == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            setOf(state, "dynamic.hiddenUsers", me.id).add(owner);
            return Reply.ok();
        });

        router.post("api/dynamic/dynamic/failedStatis", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            @SuppressWarnings("unchecked")
            List<String> failed = state.table("dynamic.failed", ArrayList.class);
            failed.add(me.id + ":" + req.param("arr", ""));
            return Reply.ok();
        });

        // the post and event types the app offers, as configured in the table "dynamic.pullTypes"
        // (maps with type, nameCH, nameEN, ...)
        router.post("api/dynamic/pullType/get", (req, state) -> {
            @SuppressWarnings("unchecked")
            List<Object> types = state.table("dynamic.pullTypes", ArrayList.class);
            return Reply.ok(types);
        });

        // ---- likes

        router.post("api/dynamic/like/add", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !canSee(state, m, me.id)) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            if (m.likes.add(me.id)) {
                m.props.put("like." + me.id, String.valueOf(state.now()));
            }
            return Reply.ok();
        });

        router.post("api/dynamic/like/del", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            m.likes.remove(me.id);
            m.props.remove("like." + me.id);
            return Reply.ok();
        });

        router.post("api/dynamic/like/get", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !canSee(state, m, me.id)) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            long before = parseLong(req.param("date", "0"));
            JsonArray list = new JsonArray();
            List<String> likers = new ArrayList<String>(m.likes);
            Collections.reverse(likers);
            for (String uid : likers) {
                long t = parseLong(m.props.get("like." + uid));
                if ((before <= 0 || t < before) && list.size() < PAGE) {
                    list.add(Reply.obj("id", m.id + "." + uid, "dynamicId", m.id,
                            "user", userInfo(state, uid), "date", String.valueOf(t)));
                }
            }
            return Reply.okFields("data", list, "num", String.valueOf(m.likes.size()));
        });

        // ---- comments: a comment whose parent is set is a reply inside that comment

        router.post("api/dynamic/comment/add", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !canSee(state, m, me.id)) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            String text = req.param("comment", "");
            if (text.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_DATA, "empty comment");
            }
            String parent = req.param("commentId", "");
            if (!parent.isEmpty() && findComment(m, parent) == null) {
                return Reply.fail(Reply.BAD_DATA, "no such comment");
            }
            State.Comment c = new State.Comment();
            c.id = state.newId();
            c.userId = me.id;
            c.replyToUserId = isEmpty(req.param("to")) ? m.userId : req.param("to");
            c.content = text;
            c.time = state.now();
            m.comments.add(c);
            if (!parent.isEmpty()) {
                parents(state).put(c.id, parent);
            }
            return Reply.okFields("data", Reply.obj("commentId", c.id));
        });

        router.post("api/dynamic/comment/del", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            String second = req.param("secondCommentId", "");
            State.Comment c = findComment(m, second.isEmpty() ? req.param("commentId", "") : second);
            if (c == null) {
                return Reply.fail(Reply.BAD_DATA, "no such comment");
            }
            if (!me.id.equals(c.userId) && !me.id.equals(m.userId)) {
                return Reply.fail(Reply.BAD_DATA, "not your comment");
            }
            m.comments.remove(c);
            if (second.isEmpty()) {
                List<State.Comment> replies = new ArrayList<State.Comment>();
                for (State.Comment r : m.comments) {
                    if (c.id.equals(parents(state).get(r.id))) {
                        replies.add(r);
                    }
                }
                m.comments.removeAll(replies);
            }
            return Reply.ok();
        });

        router.post("api/dynamic/comment/get", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !canSee(state, m, me.id)) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            long before = parseLong(req.param("date", "0"));
            JsonArray list = new JsonArray();
            for (JsonElement e : comments(state, m)) {
                long t = parseLong(e.getAsJsonObject().get("date").getAsString());
                if ((before <= 0 || t < before) && list.size() < PAGE) {
                    list.add(e);
                }
            }
            return Reply.okFields("data", list, "num", String.valueOf(m.comments.size()));
        });

        // ---- reshares of a post

        router.post("api/dynamic/share/get", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !canSee(state, m, me.id)) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            long before = parseLong(req.param("date", "0"));
            List<State.Moment> shares = sharesOf(state, m.id);
            Collections.reverse(shares);
            JsonArray list = new JsonArray();
            for (State.Moment s : shares) {
                if ((before <= 0 || s.time < before) && list.size() < PAGE) {
                    list.add(Reply.obj("id", s.id, "dynamicId", m.id,
                            "user", userInfo(state, s.userId), "date", String.valueOf(s.time)));
                }
            }
            return Reply.okFields("data", list, "num", String.valueOf(shares.size()));
        });

        // ---- reward posts: a friend recommends someone for the reward; the author grants it

        router.post("api/dynamic/moneyHunter/invite", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !canSee(state, m, me.id)) {
                return Reply.fail(Reply.BAD_DATA, "no such post");
            }
            String invitee = req.param("inviteeId", "");
            if (state.users.get(invitee) == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such user");
            }
            Map<String, String> h = new LinkedHashMap<String, String>();
            h.put("id", state.newId());
            h.put("dynamicId", m.id);
            h.put("inviterId", me.id);
            h.put("inviteeId", invitee);
            h.put("reason", req.param("reason", req.param("content", "")));
            h.put("isGivePartake", "0");
            h.put("isGiveComplete", "0");
            h.put("date", String.valueOf(state.now()));
            // the author, the recommender and the one recommended meet in a new group chat
            State.Group g = new State.Group();
            g.id = state.newId();
            g.name = req.param("groupName", "");
            g.ownerId = m.userId;
            g.createdAt = state.now();
            g.members.add(m.userId);
            g.members.add(me.id);
            g.members.add(invitee);
            state.groups.put(g.id, g);
            h.put("groupId", g.id);
            hunters(state).put(h.get("id"), h);
            m.props.put("inviteNum", String.valueOf(parseLong(m.props.get("inviteNum")) + 1));
            return Reply.okFields("groupId", g.id, "id", h.get("id"));
        });

        Handler hunterList = (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String dynamicId = req.param("dynamicId", "");
            boolean mine = "1".equals(req.param("isInvitor"));
            JsonArray list = new JsonArray();
            for (Map<String, String> h : hunters(state).values()) {
                if (dynamicId.equals(h.get("dynamicId")) && (!mine || me.id.equals(h.get("inviterId")))) {
                    list.add(Reply.obj("id", h.get("id"), "dynamicId", h.get("dynamicId"), "groupId", h.get("groupId"),
                            "inviter", userInfo(state, h.get("inviterId")), "invitee", userInfo(state, h.get("inviteeId")),
                            "reason", h.get("reason"), "isGivePartake", h.get("isGivePartake"),
                            "isGiveComplete", h.get("isGiveComplete"), "date", h.get("date")));
                }
            }
            State.Moment m = state.moments.get(dynamicId);
            long end = m == null ? 0 : parseLong(m.props.get("endTime"));
            int[] left = {rewardCount(m, "1"), rewardCount(m, "2")};
            boolean partake = false;
            boolean complete = false;
            for (Map<String, String> h : hunters(state).values()) {
                if (dynamicId.equals(h.get("dynamicId"))) {
                    if ("1".equals(h.get("isGivePartake"))) {
                        left[0]--;
                        partake = true;
                    }
                    if ("1".equals(h.get("isGiveComplete"))) {
                        left[1]--;
                        complete = true;
                    }
                }
            }
            return Reply.okFields("data", list,
                    "timeLeft", String.valueOf(Math.max(0, end - state.now())),
                    "countLeft1", String.valueOf(Math.max(0, left[0])),
                    "countLeft2", String.valueOf(Math.max(0, left[1])),
                    "isHavePartake", partake ? "1" : "0",
                    "isHaveComplete", complete ? "1" : "0");
        };
        router.post("api/dynamic/moneyHunter/list", hunterList);
        router.post("api/dynamic/moneyHunter/list_above5_0_5", hunterList);

        router.post("api/dynamic/moneyHunter/grant", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            State.Moment m = state.moments.get(req.param("dynamicId", ""));
            if (m == null || !me.id.equals(m.userId)) {
                return Reply.fail(Reply.BAD_DATA, "not your post");
            }
            String partakeIds = req.param("partakeIds", "");
            String completeIds = req.param("completeIds", "");
            if (count(partakeIds) > rewardCount(m, "1") - granted(state, m.id, "isGivePartake")
                    || count(completeIds) > rewardCount(m, "2") - granted(state, m.id, "isGiveComplete")) {
                return Reply.fail(Reply.BAD_DATA, "more than the rewards left");
            }
            int granted = grant(state, m.id, partakeIds, "isGivePartake")
                    + grant(state, m.id, completeIds, "isGiveComplete");
            if (granted == 0) {
                return Reply.fail(Reply.BAD_DATA, "nothing to grant");
            }
            return Reply.ok();
        });

        router.post("api/dynamic/moneyHunter/del", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            Map<String, String> h = hunters(state).get(req.param("id", ""));
            if (h == null) {
                return Reply.fail(Reply.BAD_DATA, "no such recommendation");
            }
            State.Moment m = state.moments.get(h.get("dynamicId"));
            if (!me.id.equals(h.get("inviterId")) && (m == null || !me.id.equals(m.userId))) {
                return Reply.fail(Reply.BAD_DATA, "not yours");
            }
            hunters(state).remove(h.get("id"));
            return Reply.ok();
        });
        // ---- second-degree contacts: a friend of a friend is reached through a group of the three,
        // paid with one stamp after the wallet's pay password

        router.post("api/dynamic/moneyHunter/notCommonFri", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String other = req.param("otherId", "");
            List<String> ids = new ArrayList<String>();
            for (String f : state.friendsOf(me.id).keySet()) {
                if (!f.equals(other) && !state.areFriends(f, other)) {
                    ids.add(f);
                }
            }
            return Reply.okFields("userList", ids);
        });

        router.post("api/dynamic/secondContact/getWalletInfo", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String group = secondGroups(state).get(me.id + "|" + req.param("inviterId", "") + "|" + req.param("inviteeId", ""));
            return Reply.okFields(
                    "groupId", group == null || state.groups.get(group) == null ? "" : group,
                    "isCanGiveStamp", parseLong(me.props.get("stamps")) > 0 ? "1" : "0",
                    "isSetPwd", state.walletOf(me.id).payPassword == null ? "0" : "1");
        });

        router.post("api/dynamic/secondContact/giveStamp", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String friend = req.param("otherId", "");
            String second = req.param("inviteeId", "");
            if (!state.areFriends(me.id, friend) || state.users.get(second) == null) {
                return Reply.fail(Reply.NO_SUCH_USER, "no such contact");
            }
            String pwd = state.walletOf(me.id).payPassword;
            if (pwd == null || !pwd.equalsIgnoreCase(req.param("password", ""))) {
                return Reply.fail(220, "wrong pay password");
            }
            long stamps = parseLong(me.props.get("stamps"));
            if (stamps <= 0) {
                return Reply.fail(Reply.BAD_DATA, "no stamp left");
            }
            me.props.put("stamps", String.valueOf(stamps - 1));
            State.Group g = new State.Group();
            g.id = state.newId();
            g.name = "";
            g.ownerId = me.id;
            g.createdAt = state.now();
            g.members.add(me.id);
            g.members.add(friend);
            g.members.add(second);
            state.groups.put(g.id, g);
            secondGroups(state).put(me.id + "|" + friend + "|" + second, g.id);
            return Reply.okFields("groupId", g.id);
        });

        // ---- the novice tasks: a full profile (six fields), a friend, a post, a safety question;
        // half of them claim the first gift, all of them the second

        router.post("api/dynamic/newUserBenefit/get", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            return Reply.okFields(
                    "isGetHalf", "1".equals(me.props.get("novice.half")) ? "1" : "0",
                    "isGetDone", "1".equals(me.props.get("novice.done")) ? "1" : "0",
                    "data", Reply.obj(
                            "personaliseCount", String.valueOf(profileCount(me)),
                            "isAddFri", state.friendsOf(me.id).isEmpty() ? "0" : "1",
                            "isAddDynamic", hasPosted(state, me.id) ? "1" : "0",
                            "isAddSafeQuestion", LoginEndpoints.hasQuestions(me) ? "1" : "0"));
        });

        router.post("api/dynamic/newUserBenefit/giveMoney", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            if ("1".equals(me.props.get("novice.half"))) {
                return Reply.fail(Reply.BAD_DATA, "already claimed");
            }
            if (tasksDone(state, me) < 2) {
                return Reply.fail(Reply.BAD_DATA, "tasks not done");
            }
            me.props.put("novice.half", "1");
            return Reply.ok();
        });

        router.post("api/dynamic/newUserBenefit/giveVIP", (req, state) -> {
            State.User me = state.userForToken(req.token());
            if (me == null) {
                return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
            }
            if ("1".equals(me.props.get("novice.done"))) {
                return Reply.fail(Reply.BAD_DATA, "already claimed");
            }
            if (tasksDone(state, me) < 4) {
                return Reply.fail(Reply.BAD_DATA, "tasks not done");
            }
            me.props.put("novice.done", "1");
            me.props.put("vip", "1");
            return Reply.ok();
        });
    }

    // ---- helpers

    /** Filled profile fields of the six the novice task counts. */
    static int profileCount(State.User u) {
        int n = 0;
        if (!isEmpty(u.nickname) && !u.nickname.equals(u.account)) {
            n++;
        }
        if (!isEmpty(u.avatar)) {
            n++;
        }
        for (String key : new String[]{"sex", "duty", "locationId", "birthday"}) {
            if (!isEmpty(u.props.get(key))) {
                n++;
            }
        }
        return n;
    }

    static boolean hasPosted(State state, String userId) {
        for (State.Moment m : state.moments.values()) {
            if (userId.equals(m.userId)) {
                return true;
            }
        }
        return false;
    }

    static int tasksDone(State state, State.User u) {
        return (profileCount(u) == 6 ? 1 : 0) + (state.friendsOf(u.id).isEmpty() ? 0 : 1)
                + (hasPosted(state, u.id) ? 1 : 0) + (LoginEndpoints.hasQuestions(u) ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> secondGroups(State state) {
        return state.table("dynamic.secondGroups", LinkedHashMap.class);
    }

    /** The feed: posts of the user and of the user's friends that the user may see and has not hidden. */
    static boolean inFeed(State state, State.Moment m, String me) {
        if (!canSee(state, m, me)) {
            return false;
        }
        if (!me.equals(m.userId) && !state.areFriends(me, m.userId)) {
            return false;
        }
        return !setOf(state, "dynamic.hiddenPosts", me).contains(m.id)
                && !setOf(state, "dynamic.hiddenUsers", me).contains(m.userId);
    }

    static boolean canSee(State state, State.Moment m, String me) {
        if (me.equals(m.userId)) {
            return true;
        }
        String showType = m.props.get("showType");
        if ("2".equals(showType)) {
            return false;
        }
        if ("1".equals(showType)) {
            return state.areFriends(me, m.userId);
        }
        return true;
    }

    /** Newest first, one page. */
    static JsonArray page(State state, List<State.Moment> moments, String me) {
        List<State.Moment> sorted = new ArrayList<State.Moment>(moments);
        Collections.sort(sorted, (a, b) -> Long.compare(b.time, a.time));
        JsonArray out = new JsonArray();
        for (State.Moment m : sorted) {
            if (out.size() == PAGE) {
                break;
            }
            out.add(momentJson(state, m, me, true));
        }
        return out;
    }

    /** A post in the app's MetalkDynamicModel form. */
    static JsonObject momentJson(State state, State.Moment m, String me, boolean withShared) {
        JsonObject body = new JsonObject();
        for (String key : new String[]{"subject", "cover", "video", "voice", "position", "urlContent", "topicId",
                "address", "endTime", "sex", "ageMin", "ageMax", "moneyType", "inviteNum", "payType", "industry",
                "dutyId", "duty", "addressId", "totalmoney", "orderId", "transactionId"}) {
            if (m.props.containsKey(key)) {
                body.addProperty(key, m.props.get(key));
            }
        }
        if (m.props.containsKey("money")) {
            body.add("money", new com.google.gson.JsonParser().parse(m.props.get("money")));
        }
        body.addProperty("content", m.content);
        if (!m.images.isEmpty()) {
            body.addProperty("images", String.join(",", m.images));
        } else if (m.props.containsKey("images")) {
            body.addProperty("images", m.props.get("images"));
        }
        String shared = m.props.get("shareContent");
        if (withShared && shared != null) {
            State.Moment s = state.moments.get(shared);
            if (s != null) {
                body.add("shareContent", momentJson(state, s, me, false));
            }
        }
        JsonObject o = Reply.obj(
                "dynamicId", m.id,
                "clientDynamicId", m.props.get("clientDynamicId") == null ? "" : m.props.get("clientDynamicId"),
                "date", String.valueOf(m.time),
                "type", m.props.get("type"),
                "showType", m.props.get("showType"),
                "dataType", "1",
                "user", userInfo(state, m.userId),
                "body", body,
                "likeNum", String.valueOf(m.likes.size()),
                "commentNum", String.valueOf(m.comments.size()),
                "shareNum", String.valueOf(sharesOf(state, m.id).size()),
                "isLike", m.likes.contains(me) ? "1" : "0",
                "isCollect", "0",
                "isDel", "0",
                "isSecondContacts", "0",
                "commentInfos", comments(state, m));
        if (m.props.containsKey("lat")) {
            o.addProperty("lat", m.props.get("lat"));
            o.addProperty("lon", m.props.get("lon"));
            o.addProperty("positon", m.props.get("position"));
        }
        return o;
    }

    /** Top-level comments, newest first, each with its replies oldest first. */
    static JsonArray comments(State state, State.Moment m) {
        Map<String, String> parents = parents(state);
        JsonArray out = new JsonArray();
        for (int i = m.comments.size() - 1; i >= 0; i--) {
            State.Comment c = m.comments.get(i);
            if (parents.containsKey(c.id)) {
                continue;
            }
            JsonObject o = commentJson(state, m, c, null);
            JsonArray replies = new JsonArray();
            for (State.Comment r : m.comments) {
                if (c.id.equals(parents.get(r.id))) {
                    replies.add(commentJson(state, m, r, c.id));
                }
            }
            o.add("comments", replies);
            out.add(o);
        }
        return out;
    }

    static JsonObject commentJson(State state, State.Moment m, State.Comment c, String parentId) {
        return Reply.obj(
                "commentId", parentId == null ? c.id : parentId,
                "secCommentId", parentId == null ? "" : c.id,
                "dynamicId", m.id,
                "from", userInfo(state, c.userId),
                "to", userInfo(state, c.replyToUserId),
                "comment", c.content,
                "date", String.valueOf(c.time));
    }

    /** A user in the app's DynamicUserInfoModel form. */
    static JsonObject userInfo(State state, String userId) {
        State.User u = userId == null ? null : state.users.get(userId);
        if (u == null) {
            return Reply.obj("userId", userId == null ? "" : userId);
        }
        return Reply.obj(
                "userId", u.id,
                "nickName", u.nickname == null ? u.account : u.nickname,
                "icon", u.avatar == null ? "" : u.avatar,
                "duty", prop(u, "duty"),
                "dutyId", prop(u, "dutyId"),
                "sex", prop(u, "sex"),
                "locationFromId", prop(u, "locationId"));
    }

    static List<State.Moment> sharesOf(State state, String id) {
        List<State.Moment> out = new ArrayList<State.Moment>();
        for (State.Moment s : state.moments.values()) {
            if (id.equals(s.props.get("shareContent"))) {
                out.add(s);
            }
        }
        return out;
    }

    /** How many rewards of that kind ("1" joining, "2" finishing) the post offers. */
    static int rewardCount(State.Moment m, String type) {
        if (m == null || !m.props.containsKey("money")) {
            return 0;
        }
        int n = 0;
        try {
            for (JsonElement e : new com.google.gson.JsonParser().parse(m.props.get("money")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("type") && type.equals(o.get("type").getAsString()) && o.has("count")) {
                    n += o.get("count").getAsInt();
                }
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return n;
    }

    /** One share of that kind of reward, in cents. */
    static long rewardCents(State.Moment m, String type) {
        if (m == null || !m.props.containsKey("money")) {
            return 0;
        }
        try {
            for (JsonElement e : new com.google.gson.JsonParser().parse(m.props.get("money")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("type") && type.equals(o.get("type").getAsString()) && o.has("money")) {
                    return Math.round(o.get("money").getAsDouble() * 100);
                }
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return 0;
    }

    static State.Comment findComment(State.Moment m, String id) {
        for (State.Comment c : m.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    static int grant(State state, String dynamicId, String ids, String flag) {
        int n = 0;
        for (String id : ids.split(",")) {
            Map<String, String> h = hunters(state).get(id.trim());
            if (h != null && dynamicId.equals(h.get("dynamicId")) && !"1".equals(h.get(flag))) {
                h.put(flag, "1");
                // the recommender is paid one share of that kind of reward
                long cents = rewardCents(state.moments.get(dynamicId), "isGivePartake".equals(flag) ? "1" : "2");
                if (cents > 0) {
                    // into the purse of the post's currency (tools' wallets: moneyType 2 yuan, else dollars)
                    String purse = "2".equals(state.moments.get(dynamicId).props.get("moneyType"))
                            ? ToolsEndpoints.yuanPurse(h.get("inviterId")) : h.get("inviterId");
                    state.book(purse, "reward", cents, "reward of post " + dynamicId);
                }
                n++;
            }
        }
        return n;
    }

    static int granted(State state, String dynamicId, String flag) {
        int n = 0;
        for (Map<String, String> h : hunters(state).values()) {
            if (dynamicId.equals(h.get("dynamicId")) && "1".equals(h.get(flag))) {
                n++;
            }
        }
        return n;
    }

    static int count(String ids) {
        int n = 0;
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> parents(State state) {
        return state.table("dynamic.commentParents", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> hunters(State state) {
        return state.table("dynamic.moneyHunters", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Set<String> setOf(State state, String table, String userId) {
        Map<String, Set<String>> t = state.table(table, LinkedHashMap.class);
        Set<String> s = t.get(userId);
        if (s == null) {
            s = new LinkedHashSet<String>();
            t.put(userId, s);
        }
        return s;
    }

    static String prop(State.User u, String key) {
        String v = u.props.get(key);
        return v == null ? "" : v;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
