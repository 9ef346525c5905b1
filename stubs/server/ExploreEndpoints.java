// Stands in for the app's backend: the explore endpoints (explore/, fragment/ExploreFragment): the
// categories, an explore item's like and collect state, likes, past topics, topic comments and shares;
// and the tasks endpoints (NewHome/, fragment/NewHomeFragment; "planHunter" on the server): the
// limits for publishing, publishing a task or plan (when its order, ware type 10, is paid through the
// shop's createOrder), the round list near a place, a task's detail, the answers
// (participations) sent to it and their history, reading and rewarding an answer, deleting a task,
// and the lists of my tasks and my answers. State: the part's own tables "explore.*" and "tasks.*";
// rewards move money between State wallets. Topics and categories come from a test (addTopic,
// addCategory): the store starts with none.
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
import java.util.Set;

public final class ExploreEndpoints implements Endpoints {

    /** Ware type of a task's order in the shop's createOrder. */
    public static final int TASK_WARE_TYPE = 10;

    public static final class Topic {
        public String id;
        public String subject;
        public String images = "";
        public String webUrl = "";
        public String date;
        public String creatorId = "";
        public final List<String[]> comments = new ArrayList<String[]>();
    }

    /** A task (plan hunter): media fields, reward money, place and days to run. */
    public static final class Task {
        public String id;
        public String creatorId;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public double moneyAll;
        public double lat;
        public double lon;
        public long createTime;
        public final List<Answer> answers = new ArrayList<Answer>();
    }

    public static final class Answer {
        public String id;
        public String taskId;
        public String userId;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public long createTime;
        public boolean read;
        public boolean granted;
    }

    private static final String[] MEDIA = {"content", "cover", "images", "video", "videoDuration", "voice", "voiceDuration", "type"};

    @SuppressWarnings("unchecked")
    static Map<String, Topic> topics(State state) {
        return state.table("explore.topics", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> categories(State state) {
        return state.table("explore.categories", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Set<String>> likes(State state) {
        return state.table("explore.likes", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static List<String[]> shares(State state) {
        return state.table("explore.shares", ArrayList.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Task> tasks(State state) {
        return state.table("tasks.tasks", LinkedHashMap.class);
    }

    public static synchronized String addCategory(State state, String name) {
        String id = state.newId();
        categories(state).put(id, name);
        return id;
    }

    public static synchronized Topic addTopic(State state, String subject, String date) {
        Topic topic = new Topic();
        topic.id = state.newId();
        topic.subject = subject;
        topic.date = date;
        topics(state).put(topic.id, topic);
        return topic;
    }

    /** Publishes a task from its fields (the app's NewHomeModel as JSON). */
    public static synchronized Task publishTask(State state, String userId, JsonObject model) {
        Task task = new Task();
        task.id = state.newId();
        task.creatorId = userId;
        for (String key : new String[]{"content", "cover", "images", "video", "videoDuration", "voice", "voiceDuration", "type", "anonymous", "limitDay"}) {
            JsonElement v = model.get(key);
            task.fields.put(key, v == null || v.isJsonNull() ? "" : v.getAsString());
        }
        task.moneyAll = number(model.get("moneyAll"));
        task.lat = number(model.get("lat"));
        task.lon = number(model.get("lon"));
        task.createTime = state.now();
        tasks(state).put(task.id, task);
        return task;
    }

    @Override
    public void register(Router router) {
        router.post("api/explore/explore/getList_v2", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                // the explore feed: the newest topic heads the first page of "all"; no feed items kept
                Topic newest = null;
                for (Topic t : topics(state).values()) {
                    newest = t;
                }
                JsonObject data = new JsonObject();
                if (newest != null && request.param("categoryId", "").isEmpty()) {
                    data.add("topic", topicJson(newest));
                }
                data.add("listData", new JsonArray());
                data.add("weatherInfo", new JsonArray());
                JsonObject o = envelope();
                o.add("data", data);
                o.addProperty("country", request.param("country", ""));
                return Reply.json(o);
            }
        });
        router.post("api/explore/explore/getListCategory", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                JsonArray data = new JsonArray();
                for (Map.Entry<String, String> e : categories(state).entrySet()) {
                    data.add(Reply.obj("categoryId", e.getKey(), "name", e.getValue()));
                }
                return Reply.ok(data);
            }
        });
        router.post("api/explore/openInfo/get", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                Set<String> liked = likes(state).get(request.param("exploreId", ""));
                return Reply.okFields("isLike", liked != null && liked.contains(userId) ? 1 : 0, "isCollect", 0);
            }
        });
        router.post("api/explore/like/add", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                if (userId == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                String id = request.param("exploreId", "");
                Set<String> liked = likes(state).get(id);
                if (liked == null) {
                    liked = new LinkedHashSet<String>();
                    likes(state).put(id, liked);
                }
                liked.add(userId);
                return Reply.ok();
            }
        });
        router.post("api/explore/like/del", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                Set<String> liked = likes(state).get(request.param("exploreId", ""));
                if (liked != null) {
                    liked.remove(userOf(request, state));
                }
                return Reply.ok();
            }
        });
        router.post("api/explore/topic/getPastTopic", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                // topics before the given date (all when none), newest first
                String before = request.param("date", "");
                List<Topic> list = new ArrayList<Topic>(topics(state).values());
                JsonArray data = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    Topic t = list.get(i);
                    if (before.isEmpty() || t.date.compareTo(before) < 0) {
                        data.add(topicJson(t));
                    }
                }
                return Reply.ok(data);
            }
        });
        router.post("api/explore/topic/addTopicComment", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                Topic topic = topics(state).get(request.param("topicId", ""));
                if (topic == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such topic");
                }
                String comment = request.param("comment", "");
                if (comment.trim().isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "comment is empty");
                }
                topic.comments.add(new String[]{state.newId(), userId, comment, request.param("commentId", "")});
                return Reply.ok();
            }
        });
        router.post("api/explore/explore/share", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                shares(state).add(new String[]{userOf(request, state), request.param("share_sns", ""),
                        request.param("subject", ""), request.param("webUrl", ""), request.param("content", "")});
                return Reply.ok();
            }
        });

        // ---- tasks
        router.post("api/dynamic/planHunter/getConfig", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                JsonObject o = envelope();
                for (int type = 1; type <= 4; type++) {
                    o.add("type" + type, limits(state, type));
                }
                return Reply.json(o);
            }
        });
        router.post("api/dynamic/planHunter/roundList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                double lat = parseDouble(request.param("lat", "0"));
                double lon = parseDouble(request.param("lon", "0"));
                long next = (long) parseDouble(request.param("nextTimeStamp", "0"));
                JsonArray list = new JsonArray();
                long last = 0;
                List<Task> all = new ArrayList<Task>(tasks(state).values());
                for (int i = all.size() - 1; i >= 0; i--) {
                    Task t = all.get(i);
                    if (next > 0 && t.createTime >= next) {
                        continue;
                    }
                    JsonObject o = taskJson(state, t, userId);
                    o.addProperty("distance", String.valueOf(Math.round(distance(lat, lon, t.lat, t.lon))));
                    list.add(o);
                    last = t.createTime;
                }
                return Reply.ok(Reply.obj("sort", request.param("sort", ""), "nextTimeStamp", String.valueOf(last),
                        "nextMoney", "", "distance", "", "returnArray", list));
            }
        });
        router.post("api/dynamic/planHunter/detail", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                Task task = tasks(state).get(request.param("hunterId", ""));
                if (task == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such task");
                }
                return Reply.ok(taskJson(state, task, userOf(request, state)));
            }
        });
        router.post("api/dynamic/planHunter/del", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                Task task = tasks(state).get(request.param("hunterId", ""));
                if (task == null || !task.creatorId.equals(userOf(request, state))) {
                    return Reply.fail(Reply.BAD_DATA, "no such task");
                }
                tasks(state).remove(task.id);
                return Reply.ok();
            }
        });
        router.post("api/dynamic/planHunter/participation/add", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                Task task = tasks(state).get(request.param("hunterId", ""));
                if (userId == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                if (task == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such task");
                }
                if (task.creatorId.equals(userId)) {
                    return Reply.fail(Reply.BAD_DATA, "one's own task");
                }
                Answer a = new Answer();
                a.id = state.newId();
                a.taskId = task.id;
                a.userId = userId;
                a.createTime = state.now();
                for (String key : MEDIA) {
                    a.fields.put(key, request.param(key, ""));
                }
                a.fields.put("showType", request.param("showType", "0"));
                if (a.fields.get("content").trim().isEmpty() && a.fields.get("images").isEmpty()
                        && a.fields.get("voice").isEmpty() && a.fields.get("video").isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "empty answer");
                }
                task.answers.add(a);
                JsonObject o = answerJson(state, a);
                o.addProperty("code", Reply.OK);
                o.addProperty("msg", "success");
                return Reply.json(o);
            }
        });
        router.post("api/dynamic/planHunter/participation/history", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                Task task = tasks(state).get(request.param("hunterId", ""));
                if (task == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such task");
                }
                boolean creator = task.creatorId.equals(userId);
                JsonArray unread = new JsonArray();
                JsonArray read = new JsonArray();
                boolean joined = false;
                for (Answer a : task.answers) {
                    joined |= a.userId.equals(userId);
                    if (creator || a.userId.equals(userId)) {
                        (a.read ? read : unread).add(answerJson(state, a));
                    }
                }
                return Reply.ok(Reply.obj("creater", creator ? "1" : "0", "joined", joined ? "1" : "0",
                        "submitNew", Reply.obj("count", String.valueOf(unread.size()), "hasMore", "0", "dataArray", unread),
                        "submitOld", Reply.obj("count", String.valueOf(read.size()), "hasMore", "0", "dataArray", read)));
            }
        });
        router.post("api/dynamic/planHunter/readPlan", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                Task task = tasks(state).get(request.param("hunterId", ""));
                Answer a = task == null ? null : find(task, request.param("submitId", ""));
                if (a == null || !task.creatorId.equals(userOf(request, state))) {
                    return Reply.fail(Reply.BAD_DATA, "no such answer");
                }
                a.read = true;
                return Reply.ok();
            }
        });
        router.post("api/dynamic/planHunter/grant", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                Task task = tasks(state).get(request.param("hunterId", ""));
                if (task == null || !task.creatorId.equals(userOf(request, state))) {
                    return Reply.fail(Reply.BAD_DATA, "no such task");
                }
                String to = request.param("rewardUserId", "");
                Answer answer = null;
                for (Answer a : task.answers) {
                    if (a.userId.equals(to)) {
                        answer = a;
                    }
                }
                if (answer == null) {
                    return Reply.fail(Reply.BAD_DATA, "that user sent no answer");
                }
                for (Answer a : task.answers) {
                    if (a.granted) {
                        return Reply.fail(Reply.BAD_DATA, "reward already given");
                    }
                }
                answer.granted = true;
                state.book(to, "task reward", Math.round(task.moneyAll * 100), task.id);
                return Reply.ok();
            }
        });
        router.post("api/dynamic/planHunter/list", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                long down = (long) parseDouble(request.param("downTimeStamp", "0"));
                JsonArray list = new JsonArray();
                List<Task> all = new ArrayList<Task>(tasks(state).values());
                for (int i = all.size() - 1; i >= 0; i--) {
                    Task t = all.get(i);
                    if (!t.creatorId.equals(userId) || (down > 0 && t.createTime >= down)) {
                        continue;
                    }
                    JsonObject o = taskJson(state, t, userId);
                    int unread = 0;
                    for (Answer a : t.answers) {
                        unread += a.read ? 0 : 1;
                    }
                    o.addProperty("planCount", String.valueOf(t.answers.size()));
                    o.addProperty("submitAll", String.valueOf(t.answers.size()));
                    o.addProperty("submitNew", String.valueOf(unread));
                    o.addProperty("createTimeStamp", String.valueOf(t.createTime));
                    o.addProperty("timeRemaining", String.valueOf(remaining(state, t)));
                    o.addProperty("anonymous", (int) parseDouble(t.fields.get("anonymous")));
                    list.add(o);
                }
                return Reply.ok(Reply.obj("returnArray", list));
            }
        });
        router.post("api/dynamic/planHunter/participation/submitList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                long down = (long) parseDouble(request.param("downTimeStamp", "0"));
                JsonArray list = new JsonArray();
                long up = 0;
                long low = 0;
                for (Task t : tasks(state).values()) {
                    for (Answer a : t.answers) {
                        if (a.userId.equals(userId) && (down <= 0 || a.createTime < down)) {
                            list.add(answerJson(state, a));
                            up = Math.max(up, a.createTime);
                            low = low == 0 ? a.createTime : Math.min(low, a.createTime);
                        }
                    }
                }
                return Reply.ok(Reply.obj("mySubmit", Reply.obj("count", list.size(), "dataArray", list, "hasMore", 0),
                        "upTimeStamp", up, "downTimeStamp", low));
            }
        });
    }

    /** The publish limits of reward tier 1 to 4: its lowest and highest amount and most days. */
    private static JsonObject limits(State state, int tier) {
        @SuppressWarnings("unchecked")
        Map<String, double[]> config = state.table("tasks.limits", LinkedHashMap.class);
        double[] l = config.get(String.valueOf(tier));
        if (l == null) {
            double[][] tiers = {{10, 100, 3}, {101, 1000, 7}, {1001, 10000, 15}, {10001, 1000000, 30}};
            l = tiers[tier - 1];
            config.put(String.valueOf(tier), l);
        }
        return Reply.obj("minMoney", l[0], "maxMoney", l[1], "maxDays", String.valueOf((int) l[2]));
    }

    /** Checks a task against the tier its reward falls in: money in a tier, days not over its most. */
    static Reply check(State state, JsonObject model) {
        double money = number(model.get("moneyAll"));
        for (int tier = 1; tier <= 4; tier++) {
            JsonObject l = limits(state, tier);
            if (money >= l.get("minMoney").getAsDouble() && money <= l.get("maxMoney").getAsDouble()) {
                if (number(model.get("limitDay")) > Double.parseDouble(l.get("maxDays").getAsString())) {
                    return Reply.fail(Reply.BAD_DATA, "too many days");
                }
                return null;
            }
        }
        return Reply.fail(Reply.BAD_DATA, "reward out of range");
    }

    /** Checks the task of an order (ware type 10) before it is made; null when it holds. */
    static Reply checkTaskOrder(State state, String content) {
        try {
            JsonElement model = new JsonParser().parse(content);
            if (model.isJsonObject()) {
                return check(state, model.getAsJsonObject());
            }
        } catch (RuntimeException ignored) {
            // not a task
        }
        return Reply.fail(Reply.BAD_DATA, "no task in the order");
    }

    /** Publishes the task of a paid order (ware type 10); content is the NewHomeModel JSON. */
    static void taskOrderPaid(State state, String userId, String content) {
        try {
            JsonElement model = new JsonParser().parse(content);
            if (model.isJsonObject()) {
                publishTask(state, userId, model.getAsJsonObject());
            }
        } catch (RuntimeException ignored) {
            // no task in the order
        }
    }

    private static long remaining(State state, Task t) {
        long days = (long) parseDouble(t.fields.get("limitDay"));
        return Math.max(0, t.createTime + days * 86400000L - state.now());
    }

    private static JsonObject taskJson(State state, Task t, String viewerId) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : t.fields.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("hunterId", t.id);
        o.addProperty("moneyAll", String.valueOf(t.moneyAll));
        o.addProperty("lat", t.lat);
        o.addProperty("lon", t.lon);
        o.addProperty("creater", t.creatorId.equals(viewerId) ? "1" : "0");
        boolean joined = false;
        for (Answer a : t.answers) {
            joined |= a.userId.equals(viewerId);
        }
        o.addProperty("joined", joined ? "1" : "0");
        boolean anonymous = "1".equals(t.fields.get("anonymous"));
        o.add("userInfo", anonymous ? new JsonObject() : userJson(state, t.creatorId));
        return o;
    }

    private static JsonObject answerJson(State state, Answer a) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : a.fields.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("submitId", a.id);
        o.addProperty("hunterId", a.taskId);
        o.addProperty("submitUserId", a.userId);
        o.addProperty("createTimeStamp", String.valueOf(a.createTime));
        o.addProperty("hasGranted", a.granted ? "1" : "0");
        o.addProperty("readAble", "1");
        o.add("userInfo", userJson(state, a.userId));
        return o;
    }

    private static JsonObject userJson(State state, String userId) {
        State.User u = state.users.get(userId);
        return Reply.obj("userId", userId, "nickName", u == null ? userId : u.nickname, "icon", u == null ? "" : u.avatar);
    }

    private static JsonObject topicJson(Topic t) {
        Set<String> people = new LinkedHashSet<String>();
        for (String[] c : t.comments) {
            people.add(c[1]);
        }
        String latest = t.comments.isEmpty() ? "" : t.comments.get(t.comments.size() - 1)[2];
        return Reply.obj("topicId", t.id, "subject", t.subject, "images", t.images, "webUrl", t.webUrl, "date", t.date,
                "userId", t.creatorId, "latestComment", latest, "participantNumber", String.valueOf(people.size()));
    }

    private static Answer find(Task task, String id) {
        for (Answer a : task.answers) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Kilometres between two points. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("code", Reply.OK);
        o.addProperty("msg", "success");
        return o;
    }

    private static String userOf(Request request, State state) {
        State.User user = state.userForToken(request.token());
        if (user != null) {
            return user.id;
        }
        String id = request.param("userId", "");
        return state.users.containsKey(id) ? id : null;
    }

    private static double number(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
