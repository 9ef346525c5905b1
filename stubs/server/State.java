// Stands in for the app's backend: the data its servers keep (users, sessions, friends, groups,
// messages, moments, events, files, wallets, app settings), in memory. The server runs one
// handler at a time while holding this object's lock, so handlers use the plain collections here.
// Each entity has a props map for fields of one part's own; a part's own tables go in table().
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class State {

    public static class User {
        public String id;
        public String account;
        public String phone;
        public String email;
        public String password;
        public String nickname;
        public String avatar;
        public long createdAt;
        /** uniqueNames of the skins the user owns */
        public final List<String> skins = new ArrayList<String>();
        public final Map<String, String> props = new LinkedHashMap<String, String>();
    }

    public static class Session {
        public String token;
        public String userId;
        public String deviceId;
        public long createdAt;
    }

    /** One side of a friendship: userId's entry for friendId. */
    public static class Friend {
        public String userId;
        public String friendId;
        public String remark;
        public long since;
        public final Map<String, String> props = new LinkedHashMap<String, String>();
    }

    public static class FriendRequest {
        public String id;
        public String fromId;
        public String toId;
        public String message;
        /** "pending", "accepted" or "refused" */
        public String status = "pending";
        public long time;
    }

    public static class Group {
        public String id;
        public String name;
        public String ownerId;
        public String notice;
        public long createdAt;
        public final Set<String> members = new LinkedHashSet<String>();
        public final Map<String, String> props = new LinkedHashMap<String, String>();
    }

    public static class Message {
        public String id;
        public String fromId;
        /** the receiving user, or null for a group message */
        public String toId;
        public String groupId;
        public String type;
        public String content;
        public long time;
        public boolean read;
        public final Map<String, String> props = new LinkedHashMap<String, String>();
    }

    public static class Comment {
        public String id;
        public String userId;
        public String replyToUserId;
        public String content;
        public long time;
    }

    public static class Moment {
        public String id;
        public String userId;
        public String content;
        public long time;
        public final List<String> images = new ArrayList<String>();
        public final Set<String> likes = new LinkedHashSet<String>();
        public final List<Comment> comments = new ArrayList<Comment>();
        public final Map<String, String> props = new LinkedHashMap<String, String>();
    }

    public static class Event {
        public String id;
        public String creatorId;
        public String title;
        public String content;
        public String place;
        public long startTime;
        public long endTime;
        public final Set<String> participants = new LinkedHashSet<String>();
        public final Map<String, String> props = new LinkedHashMap<String, String>();
    }

    public static class StoredFile {
        public String id;
        public String name;
        public String contentType;
        public byte[] bytes;
        public String ownerId;
        public long time;

        /** Where clients download it from this server. */
        public String url(String baseUrl) {
            return baseUrl + "files/" + id;
        }
    }

    public static class WalletRecord {
        public String id;
        public String type;
        /** in cents; negative for money going out */
        public long amount;
        public String note;
        public long time;
    }

    public static class Wallet {
        public String userId;
        /** in cents */
        public long balance;
        public String payPassword;
        public final List<WalletRecord> records = new ArrayList<WalletRecord>();
    }

    public static class Skin {
        public String uniqueName;
        public String name;
        public String fileId;
        public final Map<String, String> props = new LinkedHashMap<String, String>();
    }

    /** What the start screen asks for: the newest release, the ad, the money-hunter switch. */
    public static class AppConfig {
        /** the newest release's version name, e.g. "2.0.1"; null when none was published */
        public String latestVersion;
        public String apkFileId;
        public boolean forceUpgrade;
        public boolean showMoneyHunter;
        public String advertisingImageFileId;
        public String advertisingInfoUrl;
    }

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** userId -> (friendId -> entry) */
    public final Map<String, Map<String, Friend>> friends = new LinkedHashMap<String, Map<String, Friend>>();
    public final Map<String, FriendRequest> friendRequests = new LinkedHashMap<String, FriendRequest>();
    public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    public final Map<String, Message> messages = new LinkedHashMap<String, Message>();
    public final Map<String, Moment> moments = new LinkedHashMap<String, Moment>();
    public final Map<String, Event> events = new LinkedHashMap<String, Event>();
    public final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    public final Map<String, Wallet> wallets = new LinkedHashMap<String, Wallet>();
    public final Map<String, Skin> skins = new LinkedHashMap<String, Skin>();
    public final AppConfig config = new AppConfig();

    /** Every push the server sent, oldest first: {topic, payload}. */
    public final List<String[]> pushed = new ArrayList<String[]>();
    Broker broker;
    MessageSocket socket;

    private final Map<String, Object> tables = new LinkedHashMap<String, Object>();
    private long nextId = 10000;

    /** A new id, unique in this store: numeric, as the app's ids are. */
    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** A part's own table, made on first use: state.table("shop.orders", LinkedHashMap.class) */
    @SuppressWarnings("unchecked")
    public synchronized <T> T table(String name, Class<T> type) {
        Object t = tables.get(name);
        if (t == null) {
            try {
                t = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot make table " + name + " of " + type, e);
            }
            tables.put(name, t);
        }
        return (T) t;
    }

    /** Pushes a message to the clients subscribed to the topic, through the broker when one runs. */
    public void push(String topic, String payload) {
        synchronized (this) {
            pushed.add(new String[]{topic, payload});
        }
        if (broker != null) {
            // '+' is MQTT's wildcard: a phone account's topic is its number without it, as the app subscribes
            broker.publish(topic.startsWith("+") ? topic.substring(1) : topic, payload);
        }
    }

    // ---- users and sessions

    public synchronized User addUser(String account, String password) {
        User u = new User();
        u.id = newId();
        u.account = account;
        u.password = password;
        u.nickname = account;
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    /** The user whose account name, phone, email or id is that, or null. */
    public synchronized User findUser(String key) {
        if (key == null) {
            return null;
        }
        User byId = users.get(key);
        if (byId != null) {
            return byId;
        }
        for (User u : users.values()) {
            if (key.equals(u.account) || key.equals(u.phone) || key.equals(u.email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Session newSession(String userId, String deviceId) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.userId = userId;
        s.deviceId = deviceId;
        s.createdAt = now();
        sessions.put(s.token, s);
        return s;
    }

    /** The signed-in user for a token, or null. */
    public synchronized User userForToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null ? null : users.get(s.userId);
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    // ---- friends

    public synchronized void befriend(String a, String b) {
        link(a, b);
        link(b, a);
    }

    public synchronized void unfriend(String a, String b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    public synchronized boolean areFriends(String a, String b) {
        return friendsOf(a).containsKey(b);
    }

    public synchronized Map<String, Friend> friendsOf(String userId) {
        Map<String, Friend> m = friends.get(userId);
        if (m == null) {
            m = new LinkedHashMap<String, Friend>();
            friends.put(userId, m);
        }
        return m;
    }

    private void link(String userId, String friendId) {
        Map<String, Friend> m = friendsOf(userId);
        if (!m.containsKey(friendId)) {
            Friend f = new Friend();
            f.userId = userId;
            f.friendId = friendId;
            f.since = now();
            m.put(friendId, f);
        }
    }

    // ---- files

    public synchronized StoredFile storeFile(String name, String contentType, byte[] bytes, String ownerId) {
        StoredFile f = new StoredFile();
        f.id = newId();
        f.name = name;
        f.contentType = contentType;
        f.bytes = bytes;
        f.ownerId = ownerId;
        f.time = now();
        files.put(f.id, f);
        return f;
    }

    // ---- wallet

    public synchronized Wallet walletOf(String userId) {
        Wallet w = wallets.get(userId);
        if (w == null) {
            w = new Wallet();
            w.userId = userId;
            wallets.put(userId, w);
        }
        return w;
    }

    /** Adds a record and moves the balance by amount (cents, negative for money going out). */
    public synchronized WalletRecord book(String userId, String type, long amount, String note) {
        Wallet w = walletOf(userId);
        WalletRecord r = new WalletRecord();
        r.id = newId();
        r.type = type;
        r.amount = amount;
        r.note = note;
        r.time = now();
        w.records.add(r);
        w.balance += amount;
        return r;
    }

    // ---- messages

    public synchronized Message addMessage(String fromId, String toId, String groupId, String type, String content) {
        Message m = new Message();
        m.id = newId();
        m.fromId = fromId;
        m.toId = toId;
        m.groupId = groupId;
        m.type = type;
        m.content = content;
        m.time = now();
        messages.put(m.id, m);
        return m;
    }
}
