// Stands in for the app's backend: the endpoints of the tools part. The user's cloud files
// (api/tools/myfile: list, add, delete, space used), chat backups and their recovery
// (api/tools/mybackup, api/tools/myrestoreBackup), collections and their tags (api/collection/...),
// the wallet (api/wallet/...: balance, trading records, withdrawing, pay password, the withdraw
// accounts, scratch cards, vouchers given to friends) and invoices with their receivers
// (api/tools/mybill/...). Money is kept in cents: the dollar purse is State.walletOf(userId), the
// yuan purse State.walletOf(userId + "#rmb"); a top-up is booked there as type "recharge" by
// rechargePaid when its order is paid, a withdrawal here as "moneyOut". The pay password (as the
// app sends it, an MD5) is checked by api/wallet/authFindPayPwd.
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ToolsEndpoints implements Endpoints {

    /** Cloud space of one user, in bytes. */
    static final long CLOUD_TOTAL = 1024L * 1024L * 1024L;
    /** Most files one user may keep in the cloud. */
    static final int FILE_LIMIT = 500;
    /** Withdrawals a user may make. */
    static final int WITHDRAW_TIMES = 3;

    /** wareType of a wallet top-up order (RechargeActivity's api/order/createOrder). */
    public static final int RECHARGE_WARE_TYPE = 9;

    /**
     * A top-up order that was paid: books it into the purse of its currency (moneyType 2 yuan,
     * else dollars). For the order endpoints to call when an order of RECHARGE_WARE_TYPE is paid.
     */
    public static void rechargePaid(State state, String userId, double money, int moneyType, String orderId) {
        long amount = Math.round(money * 100);
        if (amount > 0) {
            state.book(moneyType == 2 ? yuanPurse(userId) : userId, "recharge", amount, orderId);
        }
    }

    static State.User user(Request request, State state) {
        return ProfileEndpoints.user(request, state);
    }

    static String yuanPurse(String userId) {
        return userId + "#rmb";
    }

    static String money(long cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    /** "12.5" -> 1250; -1 when it is no positive amount. */
    static long cents(String amount) {
        try {
            BigDecimal d = new BigDecimal(amount.trim()).movePointRight(2);
            long c = d.setScale(0, BigDecimal.ROUND_DOWN).longValueExact();
            return c > 0 ? c : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> table(State state, String name) {
        return state.table("tools." + name, LinkedHashMap.class);
    }

    /** The per-user map of a table (made on first use). */
    static Map<String, Object> mine(State state, String name, String userId) {
        Map<String, Map<String, Object>> t = table(state, name);
        Map<String, Object> m = t.get(userId);
        if (m == null) {
            m = new LinkedHashMap<String, Object>();
            t.put(userId, m);
        }
        return m;
    }

    static int withdrawLeft(State state, String userId) {
        Object left = mine(state, "walletInfo", userId).get("leftCount");
        return left == null ? WITHDRAW_TIMES : (Integer) left;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private abstract static class Signed implements Handler {
        @Override
        public Reply handle(Request request, State state) {
            State.User u = user(request, state);
            if (u == null) {
                return ProfileEndpoints.notSignedIn();
            }
            return handle(request, state, u);
        }

        abstract Reply handle(Request request, State state, State.User u);
    }

    @Override
    public void register(Router router) {
        registerFiles(router);
        registerCollections(router);
        registerWallet(router);
        registerBills(router);
    }

    @SuppressWarnings("unchecked")
    private void registerFiles(Router router) {
        router.post("api/tools/myfile", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                List<Object> list = new ArrayList<Object>(mine(state, "files", u.id).values());
                return Reply.okFields("myfileList", list);
            }
        });
        router.post("api/tools/myfile/add", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> files = mine(state, "files", u.id);
                String name = request.param("fileName");
                String url = request.param("fileUrl");
                long size;
                try {
                    size = Long.parseLong(request.param("fileSize", "0"));
                } catch (NumberFormatException e) {
                    size = -1;
                }
                if (name == null || name.isEmpty() || url == null || url.isEmpty() || size < 0) {
                    return Reply.fail(Reply.BAD_DATA, "bad file");
                }
                if (files.size() >= FILE_LIMIT || used(files) + size > CLOUD_TOTAL) {
                    return Reply.fail(Reply.BAD_DATA, "cloud space is full");
                }
                String id = state.newId();
                files.put(id, row("_id", id, "fileName", name, "fileUrl", url, "fileSize", size,
                        "md5", request.param("md5", ""), "type", 0, "createDate", date(state.now()),
                        "expiredDate", "", "permenent", "10")); // kept for good
                return Reply.ok(Reply.obj("id", id));
            }
        });
        router.post("api/tools/myfile/delete", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> files = mine(state, "files", u.id);
                String ids = request.param("fileIds", "");
                int removed = 0;
                for (String id : ids.split(",")) {
                    if (files.remove(id.trim()) != null) {
                        removed++;
                    }
                }
                return removed == 0 ? Reply.fail(Reply.BAD_DATA, "no such file") : Reply.ok();
            }
        });
        router.post("api/tools/myfile/state", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                return Reply.okFields("total", String.valueOf(CLOUD_TOTAL),
                        "used", String.valueOf(used(mine(state, "files", u.id))),
                        "fileLimit", String.valueOf(FILE_LIMIT));
            }
        });
        router.post("api/tools/mybackup", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                String chatFileUrl = request.param("chatFileUrl");
                // no password: a backup that restores without asking for one
                String password = request.param("password", "");
                if (chatFileUrl == null || chatFileUrl.isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "bad backup");
                }
                Map<String, Object> backups = mine(state, "backup", u.id);
                String id = state.newId();
                Map<String, Object> b = row("_id", id, "userId", u.id, "password", password,
                        "linesAmount", request.param("linesAmount", "0"),
                        "chatFileUrl", chatFileUrl, "chatFileSize", request.param("chatFileSize", "0"),
                        "configFileUrl", request.param("configFileUrl", ""),
                        "configFileSize", request.param("configFileSize", "0"),
                        "createDate", date(state.now()),
                        // a backup this app made is of the new format (MetalkRecoveryDataActivity reads 0 so)
                        "oldBackUp", "0");
                backups.put("latest", b);
                return Reply.ok(Reply.obj("id", id));
            }
        });
        router.post("api/tools/myrestoreBackup", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Object latest = mine(state, "backup", u.id).get("latest");
                if (latest == null) {
                    return Reply.ok(); // none yet: 200 with no backup in it, as the tools tab reads it
                }
                return Reply.okFields("mybackup", latest);
            }
        });
    }

    static long used(Map<String, Object> files) {
        long used = 0;
        for (Object f : files.values()) {
            used += ((Number) ((Map<?, ?>) f).get("fileSize")).longValue();
        }
        return used;
    }

    @SuppressWarnings("unchecked")
    private void registerCollections(Router router) {
        router.post("api/collection/add", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> mine = mine(state, "collections", u.id);
                String originId = request.param("collectionId");
                if (originId == null || originId.isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "nothing to collect");
                }
                String id = state.newId();
                int type;
                try {
                    type = Integer.parseInt(request.param("type", "0"));
                } catch (NumberFormatException e) {
                    type = 0;
                }
                mine.put(id, row("collectionId", id, "id", originId, "originId", originId, "tag", "",
                        "date", String.valueOf(state.now()), "type", type,
                        "iconUrl", request.param("iconUrl", ""), "isDel", 0, "author", u.nickname == null ? "" : u.nickname,
                        "subject", request.param("subject", ""), "content", request.param("content", ""),
                        "video", request.param("video", "")));
                return Reply.okFields("id", id);
            }
        });
        router.post("api/collection/get", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                // newest first; "date" pages on: only those older than it
                String before = request.param("date", "");
                List<Object> list = new ArrayList<Object>();
                for (Object o : mine(state, "collections", u.id).values()) {
                    Map<String, Object> c = (Map<String, Object>) o;
                    if (before.isEmpty() || "0".equals(before)
                            || Long.parseLong((String) c.get("date")) < Long.parseLong(before)) {
                        list.add(0, c);
                    }
                }
                return Reply.ok(list);
            }
        });
        router.post("api/collection/del", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> mine = mine(state, "collections", u.id);
                int removed = 0;
                for (String id : request.param("collectionId", "").split(",")) {
                    if (mine.remove(id.trim()) != null) {
                        removed++;
                    }
                }
                return removed == 0 ? Reply.fail(Reply.BAD_DATA, "no such collection") : Reply.ok();
            }
        });
        router.post("api/collection/update", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> c = (Map<String, Object>) mine(state, "collections", u.id).get(request.param("id"));
                if (c == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such collection");
                }
                c.put("tag", request.param("tag", ""));
                return Reply.ok();
            }
        });
    }

    private void registerWallet(Router router) {
        router.post("api/wallet/getRemainingBalance", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> info = mine(state, "walletInfo", u.id);
                State.Wallet dollars = state.walletOf(u.id);
                return Reply.ok(Reply.obj(
                        "moneyDollar", money(dollars.balance),
                        "moneyRmb", money(state.walletOf(yuanPurse(u.id)).balance),
                        "leftCount", withdrawLeft(state, u.id),
                        "isSetPwd", dollars.payPassword == null ? 0 : 1,
                        "isBindWechat", info.get("unionId") == null ? 0 : 1,
                        "alipayAccount", info.get("alipayAccount") == null ? "" : info.get("alipayAccount"),
                        "paypalAccount", info.get("paypalAccount") == null ? "" : info.get("paypalAccount")));
            }
        });
        router.post("api/wallet/getTradingRecord", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                List<Object> records = new ArrayList<Object>();
                long[] sums = new long[4]; // dollarIn, rmbIn, dollarOut, rmbOut
                addRecords(records, sums, state.walletOf(u.id), 1);
                addRecords(records, sums, state.walletOf(yuanPurse(u.id)), 2);
                List<Object> money = new ArrayList<Object>();
                money.add(Reply.obj("dollarIn", sums[0] / 100.0, "rmbIn", sums[1] / 100.0,
                        "dollarOut", sums[2] / 100.0, "rmbOut", sums[3] / 100.0,
                        "timeStart", request.param("timeStart", ""), "timeEnd", request.param("timeEnd", "")));
                return Reply.okFields("data", Reply.obj("timeStart", request.param("timeStart", ""), "data", records),
                        "money", money);
            }
        });
        router.post("api/wallet/getScratchOffRecord", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                return Reply.ok(new ArrayList<Object>(mine(state, "scratchCards", u.id).values()));
            }
        });
        router.post("api/wallet/setPaymentPwd", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                String password = request.param("password");
                if (password == null || password.isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "password is empty");
                }
                state.walletOf(u.id).payPassword = password;
                return Reply.ok();
            }
        });
        router.post("api/wallet/authFindPayPwd", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                String set = state.walletOf(u.id).payPassword;
                if (set == null || !set.equals(request.param("password"))) {
                    return Reply.fail(Reply.BAD_DATA, "wrong pay password");
                }
                return Reply.ok();
            }
        });
        router.post("api/wallet/moneyOut", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                boolean yuan = "2".equals(request.param("moneyType"));
                State.Wallet purse = state.walletOf(yuan ? yuanPurse(u.id) : u.id);
                String set = state.walletOf(u.id).payPassword;
                long amount = cents(request.param("money", ""));
                int left = withdrawLeft(state, u.id);
                if (set == null || !set.equals(request.param("pwd"))) {
                    return Reply.fail(Reply.BAD_DATA, "wrong pay password");
                }
                if (amount <= 0) {
                    return Reply.fail(Reply.BAD_DATA, "bad amount");
                }
                if (amount > purse.balance) {
                    return Reply.fail(Reply.BAD_DATA, "balance too low");
                }
                if (left <= 0) {
                    return Reply.fail(Reply.BAD_DATA, "no withdrawals left");
                }
                String account = (String) mine(state, "walletInfo", u.id).get("4".equals(request.param("accountType"))
                        ? "alipayAccount" : "paypalAccount");
                if (account == null) {
                    return Reply.fail(Reply.BAD_DATA, "no account to withdraw to");
                }
                state.book(purse.userId, "moneyOut", -amount, account);
                mine(state, "walletInfo", u.id).put("leftCount", left - 1);
                return Reply.ok(Reply.obj("money", money(purse.balance), "leftCount", left - 1));
            }
        });
        router.post("api/wallet/updateAccount", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                String account = request.param("account");
                if (account == null || account.trim().isEmpty()) {
                    return Reply.fail(Reply.BAD_DATA, "account is empty");
                }
                // accountType 1 (BindAccountActivity) or 4: Alipay, else PayPal
                String key = "1".equals(request.param("accountType")) || "4".equals(request.param("accountType")) ? "alipayAccount" : "paypalAccount";
                mine(state, "walletInfo", u.id).put(key, account.trim());
                mine(state, "walletInfo", u.id).put(key + "Name", request.param("userName", ""));
                return Reply.okFields("account", account.trim());
            }
        });
        router.post("api/wallet/updateWechatAccount", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> info = mine(state, "walletInfo", u.id);
                String unionId = request.param("unionId", "");
                // an empty unionId unbinds
                if (unionId.isEmpty()) {
                    info.remove("unionId");
                } else {
                    info.put("unionId", unionId);
                }
                return Reply.okFields("account", unionId);
            }
        });
        router.post("api/wallet/ticket/sendPremierVoucher", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                String friendId = request.param("friendId");
                if (friendId == null || state.users.get(friendId) == null) {
                    return Reply.fail(Reply.NO_SUCH_USER, "no such user");
                }
                String id = state.newId();
                mine(state, "vouchers", friendId).put(id, row("id", id, "fromId", u.id,
                        "type", request.param("type", ""), "time", state.now()));
                return Reply.ok();
            }
        });
    }

    /** The purse's records as TradingRecordMonthModel rows; moneyType 1 dollars, 2 yuan; dates in milliseconds. */
    private static void addRecords(List<Object> out, long[] sums, State.Wallet purse, int moneyType) {
        boolean yuan = moneyType == 2;
        for (State.WalletRecord r : purse.records) {
            if (r.amount >= 0) {
                sums[yuan ? 1 : 0] += r.amount;
            } else {
                sums[yuan ? 3 : 2] -= r.amount;
            }
            out.add(Reply.obj("date", String.valueOf(r.time), "moneyType", moneyType, "title", r.type,
                    "tradingId", r.id, "subject", r.note == null ? "" : r.note, "money", r.amount / 100.0,
                    "tradingState", "1", "tradeNum", r.id, "bufState", new ArrayList<Object>()));
        }
    }

    @SuppressWarnings("unchecked")
    private void registerBills(Router router) {
        router.post("api/tools/mybill", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                return Reply.ok(new ArrayList<Object>(mine(state, "bills", u.id).values()));
            }
        });
        router.post("api/tools/mybill/detail", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Object bill = mine(state, "bills", u.id).get(request.param("billId", ""));
                return bill == null ? Reply.fail(Reply.BAD_DATA, "no such bill") : Reply.ok(bill);
            }
        });
        router.post("api/tools/mybill/billReciever", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                return Reply.okFields("mybillRecieverList", new ArrayList<Object>(mine(state, "receivers", u.id).values()));
            }
        });
        router.post("api/tools/mybill/billReciever/add", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Reply bad = checkReceiver(request);
                if (bad != null) {
                    return bad;
                }
                String id = state.newId();
                mine(state, "receivers", u.id).put(id, row("_id", id, "userId", u.id,
                        "recieverName", request.param("recieverName"), "recieverPhone", request.param("recieverPhone"),
                        "recieverAddress", request.param("recieverAddress"), "lastUsed", 0));
                return Reply.ok(Reply.obj("id", id));
            }
        });
        router.post("api/tools/mybill/billReciever/edit", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> r = (Map<String, Object>) mine(state, "receivers", u.id).get(request.param("recieverId", ""));
                if (r == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such receiver");
                }
                Reply bad = checkReceiver(request);
                if (bad != null) {
                    return bad;
                }
                r.put("recieverName", request.param("recieverName"));
                r.put("recieverPhone", request.param("recieverPhone"));
                r.put("recieverAddress", request.param("recieverAddress"));
                return Reply.ok();
            }
        });
        router.post("api/tools/mybill/billReciever/delete", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                return mine(state, "receivers", u.id).remove(request.param("recieverId", "")) == null
                        ? Reply.fail(Reply.BAD_DATA, "no such receiver") : Reply.ok();
            }
        });
        router.post("api/tools/mybill/apply", new Signed() {
            @Override
            Reply handle(Request request, State state, State.User u) {
                Map<String, Object> invoiced = mine(state, "invoicedTrades", u.id);
                String tradeNums = request.param("tradeNum", "");
                if (!tradeNums.isEmpty()) {
                    // an application: every trade must be the user's own top-up, not invoiced yet
                    long total = 0;
                    List<String> nums = new ArrayList<String>();
                    for (String n : tradeNums.split(",")) {
                        State.WalletRecord r = topUp(state, u.id, n.trim());
                        if (r == null || invoiced.containsKey(r.id)) {
                            return Reply.fail(Reply.BAD_DATA, "trade cannot be invoiced: " + n);
                        }
                        total += r.amount;
                        nums.add(r.id);
                    }
                    String id = state.newId();
                    long now = state.now();
                    List<Object> flow = new ArrayList<Object>();
                    flow.add(row("state", 1, "updateDate", date(now), "relateUserId", u.id, "extraId", ""));
                    mine(state, "bills", u.id).put(id, row("_id", id, "billId", id, "userId", u.id, "state", 1,
                            "tradeNum", tradeNums, "amount", total / 100.0, "createDate", date(now),
                            "updateDate", date(now), "billHeaderType", request.intParam("billHeaderType", 1),
                            "billHeaderName", request.param("billHeaderName", ""),
                            "recieverName", request.param("recieverName", ""),
                            "recieverPhone", request.param("recieverPhone", ""),
                            "recieverAddress", request.param("recieverAddress", ""), "stateChangeFlow", flow));
                    for (String n : nums) {
                        invoiced.put(n, id);
                    }
                }
                // the top-ups that may still be invoiced
                List<Object> list = new ArrayList<Object>();
                for (String purse : new String[]{u.id, yuanPurse(u.id)}) {
                    for (State.WalletRecord r : state.walletOf(purse).records) {
                        if ("recharge".equals(r.type) && !invoiced.containsKey(r.id)) {
                            list.add(row("userId", u.id, "state", 0, "createDate", String.valueOf(r.time), "tradeNum", r.id,
                                    "amount", r.amount / 100.0, "billType", 0, "type", r.type,
                                    "content", r.note == null ? "" : r.note));
                        }
                    }
                }
                return Reply.okFields("mybillApplyList", list, "taxPoint", "15%");
            }
        });
    }

    static State.WalletRecord topUp(State state, String userId, String id) {
        for (String purse : new String[]{userId, yuanPurse(userId)}) {
            for (State.WalletRecord r : state.walletOf(purse).records) {
                if (r.id.equals(id) && "recharge".equals(r.type)) {
                    return r;
                }
            }
        }
        return null;
    }

    static Reply checkReceiver(Request request) {
        for (String f : new String[]{"recieverName", "recieverPhone", "recieverAddress"}) {
            String v = request.param(f);
            if (v == null || v.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_DATA, f + " is empty");
            }
        }
        return null;
    }
}
