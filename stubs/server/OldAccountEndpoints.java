// Stands in for the app's backend: the old-protocol commands ("<service>/action?", form field command)
// of the older account screens (ui/, replace/) and their own paths on the money service: the loading
// screen's service addresses (getUrl), key version check (checkKeysVersion) and automatic login
// (autoLogin: the saved name and password, no captcha); the account statistics, the invitation
// code, the secure channels' adverts and the private password refresh; the wallet's balance,
// trading records and withdrawal, and the explore search. Each answer comes from the store; "code":0
// (the wallet paths: resultCode "00000000") is success, as those screens read it.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OldAccountEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        // every service lives on this one server: each address is its base, without the last "/"
        OldUiEndpoints.COMMANDS.put("getUrl", (req, state) -> {
            String base = req.baseUrl();
            base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("passpoadUrl", base);
            body.put("processUrl", base);
            body.put("messageUrl", base);
            body.put("uploadUrl", base);
            body.put("moneyUrl", base);
            body.put("customerUrl", base);
            body.put("isServer", 1);
            return Reply.json(body);
        });
        // 0 when the device's keys are the ones the server holds (the version changeKeys gave it)
        OldUiEndpoints.COMMANDS.put("checkKeysVersion", (req, state) -> {
            @SuppressWarnings("unchecked")
            Map<String, String> keys = state.table("chat.deviceKeys", LinkedHashMap.class);
            String version = keys.get(req.param("deviceId", "") + ":version");
            if (version == null || !version.equals(req.param("keyVersion", ""))) {
                return OldUiEndpoints.old(4300, "keys out of date");
            }
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        OldUiEndpoints.COMMANDS.put("autoLogin", OldAccountEndpoints::autoLogin);
        registerWallet(router);
        registerStatistics();
        registerInviteCode();
        registerAddressBook();
        // five wrong drawings of the private mode password (ui.PrivatePasswordActivity): the
        // server drops it, so it has to be set again
        OldUiEndpoints.COMMANDS.put("refreshPrivacyPassword", (req, state) -> {
            State.User user = state.users.get(req.param("userId", ""));
            if (user == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            user.props.remove("privacyPassword");
            return OldUiEndpoints.old(OldUiEndpoints.OLD_OK, "success");
        });
        // the secure channels' adverts (ui.SecureChannelAdActivity, ui.MainActivity); a test adds them (addChannelAd)
        OldUiEndpoints.COMMANDS.put("getChannelAd", (req, state) -> {
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            synchronized (state) {
                body.put("data", new ArrayList<Object>(channelAds(state)));
            }
            return Reply.json(body);
        });
        // the explore topics whose subject holds the keyword (replace/activity/SearchExplorActivity)
        router.post("explore/findBySubject", (req, state) -> {
            String keyword = req.param("subject", "").trim();
            List<Object> found = new ArrayList<Object>();
            synchronized (state) {
                for (ExploreEndpoints.Topic t : ExploreEndpoints.topics(state).values()) {
                    if (keyword.length() > 0 && t.subject != null && t.subject.contains(keyword)) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("exploreId", t.id);
                        row.put("subject", t.subject);
                        row.put("images", t.images);
                        row.put("webUrl", t.webUrl);
                        row.put("date", t.date);
                        row.put("userId", t.creatorId);
                        found.add(row);
                    }
                }
            }
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("data", found);
            return Reply.json(body);
        });
    }

    /**
     * The account statistics (ui.AccountStatisticsActivity), from the account's sessions (where:
     * the country code of its phone; which device: a deviceId starting "pc" is a computer; when:
     * the hour each began) and the messages it sent (text, picture, voice).
     */
    private void registerStatistics() {
        OldUiEndpoints.COMMANDS.put("getLoginArea", (req, state) -> {
            State.User me = me(req, state);
            if (me == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            String phone = me.phone != null ? me.phone : me.account;
            String area = phone != null && phone.startsWith("+") && phone.length() > 3 ? phone.substring(0, 3) : "";
            List<Object> data = new ArrayList<Object>();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("area", area);
            row.put("area_en", area);
            row.put("count", sessionsOf(state, me.id).size());
            data.add(row);
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("data", data);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("getLoginMethod", (req, state) -> {
            State.User me = me(req, state);
            if (me == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            int pc = 0;
            int phone = 0;
            for (State.Session s : sessionsOf(state, me.id)) {
                if (s.deviceId != null && s.deviceId.startsWith("pc")) {
                    pc++;
                } else {
                    phone++;
                }
            }
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("cellphoneData", phone);
            body.put("pcData", pc);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("getLoginTimeData", (req, state) -> {
            State.User me = me(req, state);
            if (me == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            int[] hours = new int[24];
            java.util.Calendar c = java.util.Calendar.getInstance();
            for (State.Session s : sessionsOf(state, me.id)) {
                c.setTimeInMillis(s.createdAt);
                hours[c.get(java.util.Calendar.HOUR_OF_DAY)]++;
            }
            List<Object> data = new ArrayList<Object>();
            for (int h = 0; h < 24; h++) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("hour", h);
                row.put("count", hours[h]);
                data.add(row);
            }
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("data", data);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("getMessageStatistics", (req, state) -> {
            State.User me = me(req, state);
            if (me == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            int text = 0;
            int image = 0;
            int audio = 0;
            synchronized (state) {
                for (State.Message m : state.messages.values()) {
                    if (!me.id.equals(m.fromId)) {
                        continue;
                    }
                    String type = m.type == null ? "text" : m.type;
                    if (type.contains("image") || type.contains("pic")) {
                        image++;
                    } else if (type.contains("voice") || type.contains("audio")) {
                        audio++;
                    } else {
                        text++;
                    }
                }
            }
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("textCount", text);
            body.put("imageCount", image);
            body.put("audioCount", audio);
            return Reply.json(body);
        });
    }

    /** An account's invitation code: INVITE_USES uses; each use by whom and when. */
    public static final class InviteCode {
        public String code;
        public String userId;
        public long createdAt;
        public final List<Map<String, Object>> uses = new ArrayList<Map<String, Object>>();
    }

    static final int INVITE_USES = 5;

    @SuppressWarnings("unchecked")
    static Map<String, InviteCode> inviteCodes(State state) {
        return state.table("oldAccount.inviteCodes", LinkedHashMap.class);
    }

    /** user used the code (as registering with it does): false when it has no uses left. */
    public static synchronized boolean useInviteCode(State state, String code, State.User user) {
        for (InviteCode c : inviteCodes(state).values()) {
            if (c.code.equals(code) && c.uses.size() < INVITE_USES) {
                Map<String, Object> use = new LinkedHashMap<String, Object>();
                use.put("code", code);
                use.put("nickName", user.nickname == null ? user.account : user.nickname);
                use.put("useDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(state.now())));
                use.put("use", 1);
                c.uses.add(use);
                return true;
            }
        }
        return false;
    }

    /**
     * The invitation code (ui.MyInviteCodeActivity): its state (404 while the account has none;
     * valid while unused, else the uses left), a new one, and who used it.
     */
    private void registerInviteCode() {
        OldUiEndpoints.COMMANDS.put("getInvitationCodeStatus", (req, state) -> {
            InviteCode c = inviteCodes(state).get(req.param("id", ""));
            if (c == null) {
                return OldUiEndpoints.old(404, "no invitation code");
            }
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("data", inviteData(c));
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("getInvitationCode", (req, state) -> {
            String userId = req.param("id", "");
            if (state.users.get(userId) == null) {
                return OldUiEndpoints.old(Reply.NO_SUCH_USER, "no such user");
            }
            InviteCode c = inviteCodes(state).get(userId);
            if (c == null) {
                c = new InviteCode();
                c.userId = userId;
                c.createdAt = state.now();
                c.code = Long.toString(Math.abs((userId + ":" + c.createdAt).hashCode()) % 1000000 + 1000000L).substring(1);
                inviteCodes(state).put(userId, c);
            }
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("data", inviteData(c));
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("getInvitationCodeUse", (req, state) -> {
            InviteCode c = inviteCodes(state).get(req.param("userId", ""));
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("dataList", c == null ? new ArrayList<Object>() : new ArrayList<Object>(c.uses));
            return Reply.json(body);
        });
    }

    /** An account's saved address book: when, and the contacts as the app sent them (JSON). */
    public static final class AddressBook {
        public String date;
        public com.google.gson.JsonArray contacts = new com.google.gson.JsonArray();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, AddressBook> addressBooks(State state) {
        return state.table("oldAccount.addressBooks", LinkedHashMap.class);
    }

    /** The address book's synchronisation (ui.SynchronousActivity): when it was saved, saving it, the saved one. */
    private void registerAddressBook() {
        OldUiEndpoints.COMMANDS.put("getNewDate", (req, state) -> {
            State.User me = me(req, state);
            if (me == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            AddressBook book = addressBooks(state).get(me.id);
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("date", book == null ? "" : book.date);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("uploadAddressBook", (req, state) -> {
            State.User me = me(req, state);
            if (me == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            com.google.gson.JsonArray contacts;
            try {
                contacts = new com.google.gson.JsonParser().parse(req.param("contacts", "[]")).getAsJsonArray();
            } catch (RuntimeException e) {
                return OldUiEndpoints.old(Reply.BAD_DATA, "bad contacts");
            }
            AddressBook book = new AddressBook();
            book.date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(state.now()));
            book.contacts = contacts;
            addressBooks(state).put(me.id, book);
            Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
            body.put("date", book.date);
            return Reply.json(body);
        });
        OldUiEndpoints.COMMANDS.put("getAddressBook", (req, state) -> {
            State.User me = me(req, state);
            if (me == null) {
                return OldUiEndpoints.old(Reply.NOT_SIGNED_IN, "not signed in");
            }
            AddressBook book = addressBooks(state).get(me.id);
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.addProperty("code", OldUiEndpoints.OLD_OK);
            body.addProperty("msg", "success");
            body.addProperty("date", book == null ? "" : book.date);
            body.add("contacts", book == null ? new com.google.gson.JsonArray() : book.contacts);
            return Reply.json(body);
        });
    }

    static Map<String, Object> inviteData(InviteCode c) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("invitationCode", c.code);
        data.put("code", c.code);
        data.put("userid", c.userId);
        data.put("createDate", String.valueOf(c.createdAt));
        data.put("inviteTimes", String.valueOf(INVITE_USES - c.uses.size()));
        data.put("isValid", c.uses.isEmpty());
        return data;
    }

    static List<State.Session> sessionsOf(State state, String userId) {
        List<State.Session> list = new ArrayList<State.Session>();
        synchronized (state) {
            for (State.Session s : state.sessions.values()) {
                if (userId.equals(s.userId)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /** The money service's wallet paths of the older wallet screens (replace/activity: wallet, records, withdrawal). */
    private void registerWallet(Router router) {
        // balance in yuan, isSetPwd 1 once a payment password is set, pendingCount the withdrawals
        // not reviewed yet; 99991300 while the account has no wallet yet
        router.post("wallet/getRemainingBalance", (req, state) -> {
            State.User me = walletUser(req, state);
            if (me == null) {
                return Reply.json(money(NOT_SIGNED_IN, "not signed in"));
            }
            if (!state.wallets.containsKey(me.id)) {
                return Reply.json(money(NO_WALLET, "wallet not opened"));
            }
            Map<String, Object> body = money(MONEY_OK, "success");
            body.put("balance", state.walletOf(me.id).balance / 100.0);
            body.put("isSetPwd", state.walletOf(me.id).payPassword == null ? 0 : 1);
            int pendingCount = 0;
            for (State.WalletRecord r : state.walletOf(me.id).records) {
                if (pendingWithdrawals(state).contains(r.id)) {
                    pendingCount++;
                }
            }
            body.put("pendingCount", pendingCount);
            return Reply.json(body);
        });
        // pages of 20, newest first; from=1 goes on after the record dated dateId; pending=1 only
        // the withdrawals not reviewed yet
        router.post("wallet/getTradingRecord", (req, state) -> {
            State.User me = walletUser(req, state);
            if (me == null) {
                return Reply.json(money(NOT_SIGNED_IN, "not signed in"));
            }
            Set<String> pending = pendingWithdrawals(state);
            boolean onlyPending = "1".equals(req.param("pending", "0"));
            long before = Long.MAX_VALUE;
            if ("1".equals(req.param("from", "0")) && req.param("dateId", "").matches("\\d+")) {
                before = Long.parseLong(req.param("dateId", ""));
            }
            List<State.WalletRecord> records = new ArrayList<State.WalletRecord>(state.walletOf(me.id).records);
            List<Object> page = new ArrayList<Object>();
            boolean more = false;
            for (int i = records.size() - 1; i >= 0; i--) {
                State.WalletRecord r = records.get(i);
                if (r.time >= before || (onlyPending && !pending.contains(r.id))) {
                    continue;
                }
                if (page.size() == PAGE) {
                    more = true;
                    break;
                }
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("transactionId", r.id);
                row.put("tradingState", pending.contains(r.id) ? "pending" : r.type);
                row.put("money", r.amount / 100.0);
                row.put("moneyType", 2);
                row.put("date", r.time);
                page.add(row);
            }
            Map<String, Object> body = money(MONEY_OK, "success");
            body.put("data", page);
            body.put("hasMore", more);
            return Reply.json(body);
        });
        // a withdrawal: the payment password must be the one set, the amount within the balance;
        // it waits for review
        router.post("wallet/moneyOutNew", (req, state) -> {
            State.User me = walletUser(req, state);
            if (me == null) {
                return Reply.json(money(NOT_SIGNED_IN, "not signed in"));
            }
            State.Wallet wallet = state.walletOf(me.id);
            if (wallet.payPassword == null) {
                return Reply.json(money(NO_WALLET, "no payment password"));
            }
            if (!wallet.payPassword.equals(req.param("pwd", ""))) {
                return Reply.json(money("99991301", "wrong payment password"));
            }
            long cents;
            try {
                cents = Math.round(Double.parseDouble(req.param("money", "")) * 100);
            } catch (NumberFormatException e) {
                return Reply.json(money("99991302", "bad amount"));
            }
            if (cents <= 0 || cents > wallet.balance) {
                return Reply.json(money("99991303", "balance too low"));
            }
            State.WalletRecord r = state.book(me.id, "moneyOut", -cents, "withdrawal");
            pendingWithdrawals(state).add(r.id);
            return Reply.json(money(MONEY_OK, "success"));
        });
    }

    static final String MONEY_OK = "00000000";
    static final String NO_WALLET = "99991300";
    static final String NOT_SIGNED_IN = "99999400";
    static final int PAGE = 20;

    static Map<String, Object> money(String resultCode, String resultMsg) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("resultCode", resultCode);
        body.put("resultMsg", resultMsg);
        return body;
    }

    @SuppressWarnings("unchecked")
    static Set<String> pendingWithdrawals(State state) {
        return state.table("oldAccount.pendingWithdrawals", LinkedHashSet.class);
    }

    /**
     * The wallet's owner: the request's token or userId; the older wallet screens send neither, so
     * then the account of the newest session (the one signed in on the device).
     */
    static State.User walletUser(Request request, State state) {
        State.User me = me(request, state);
        if (me != null) {
            return me;
        }
        State.Session newest = null;
        synchronized (state) {
            for (State.Session s : state.sessions.values()) {
                if (newest == null || s.createdAt >= newest.createdAt) {
                    newest = s;
                }
            }
        }
        return newest == null ? null : state.users.get(newest.userId);
    }

    /** The saved name and password sign in again on this device: 4100 for an unknown name or a wrong password. */
    static Reply autoLogin(Request request, State state) {
        String loginName = request.param("loginName", "");
        State.User user = state.findUser(loginName);
        if (user == null || !request.param("password", "").equals(user.password)) {
            return OldUiEndpoints.old(4100, "wrong name or password");
        }
        State.Session session = state.newSession(user.id, request.param("deviceId", ""));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", user.id);
        // the name as the app keeps it, without the "+" it puts before a phone number
        data.put("loginName", loginName.startsWith("+") ? loginName.substring(1) : loginName);
        data.put("nickName", user.nickname == null ? "" : user.nickname);
        data.put("icon", user.avatar == null ? "" : user.avatar);
        data.put("securityPhone", user.props.containsKey("securityCellphone") ? user.props.get("securityCellphone") : "");
        data.put("safeLoginProtect", 0);
        data.put("token", session.token);
        Map<String, Object> body = body(OldUiEndpoints.OLD_OK);
        body.put("token", session.token);
        body.put("general", user.props.containsKey("gesturePassword") ? user.props.get("gesturePassword") : "");
        body.put("privacy", user.props.containsKey("privacyPassword") ? user.props.get("privacyPassword") : "");
        body.put("areaException", 0);
        body.put("deviceException", 0);
        body.put("data", data);
        return Reply.json(body);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> channelAds(State state) {
        return state.table("oldAccount.channelAds", ArrayList.class);
    }

    /** A secure channel's advert, as the channel list shows it. */
    public static synchronized Map<String, Object> addChannelAd(State state, String channelName, String instruction) {
        Map<String, Object> ad = new LinkedHashMap<String, Object>();
        ad.put("_id", state.newId());
        ad.put("channelName", channelName);
        ad.put("instruction", instruction);
        ad.put("channelType", "1");
        synchronized (state) {
            channelAds(state).add(ad);
        }
        return ad;
    }

    static Map<String, Object> body(int code) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", code == OldUiEndpoints.OLD_OK ? "success" : "failed");
        return body;
    }

    /** The signed-in user of the request (its token), or the user named by userId. */
    static State.User me(Request request, State state) {
        State.User me = state.userForToken(request.token());
        if (me == null) {
            me = state.findUser(request.param("userId", ""));
        }
        return me;
    }
}
