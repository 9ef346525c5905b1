// Stands in for the app's backend: the shop endpoints (shop/, fragment/ShopFragment): the shop's front
// page, skins and emoji sets by type, a ware's detail, golden account ids (all, by length, by level,
// search), orders (create, mark paid after the client's payment) and the buy records. State: the
// wares and account ids that a test puts in through addWare / addAccountId (the shop starts empty),
// orders in the part's own tables (a paid top-up, ware type 9, goes to tools' wallets); a paid skin goes into the user's State.User.skins and
// State.skins, so the start's appUpdateGetSkin hands it back.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShopEndpoints implements Endpoints {

    public static final int TYPE_SKIN = 4;
    public static final int TYPE_EMOJI = 5;
    public static final int TYPE_ACCOUNT_ID = 6;
    /** payType 1: paid from the user's wallet */
    public static final int PAY_WALLET = 1;
    static final int NOT_ENOUGH_MONEY = 9101;

    /** A skin or emoji set for sale. */
    public static final class Ware {
        public String id;
        public int type;
        public String name;
        public String uniqueName;
        public String cover = "";
        public String attribute = "";
        public String attributeColor = "";
        public double price;
        public double priceDollar;
        public int sort;
        /** the file of the skin package or emoji set (State.files) */
        public String fileId;
        /** pictures of the pager: name and image */
        public final List<String[]> pages = new ArrayList<String[]>();
        public final Set<String> buyers = new LinkedHashSet<String>();
    }

    /** A golden account id for sale. */
    public static final class AccountId {
        public String wareId;
        public String number;
        public int level;
        public double price;
        public double priceDollar;
        public String buyerId;
    }

    public static final class Order {
        public String id;
        public String uniqueId;
        public String userId;
        public String wareId;
        public int wareType;
        public double money;
        public int moneyType;
        public int payType;
        public String content;
        public boolean paid;
        public long time;
        public long payTime;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Ware> wares(State state) {
        return state.table("shop.wares", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, AccountId> accountIds(State state) {
        return state.table("shop.accountIds", LinkedHashMap.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Order> orders(State state) {
        return state.table("shop.orders", LinkedHashMap.class);
    }

    /** Puts a skin (type 4) or emoji set (5) up for sale; a skin is also known to State.skins. */
    public static synchronized Ware addWare(State state, int type, String name, String uniqueName, double price, double priceDollar, String fileId) {
        Ware ware = new Ware();
        ware.id = state.newId();
        ware.type = type;
        ware.name = name;
        ware.uniqueName = uniqueName;
        ware.price = price;
        ware.priceDollar = priceDollar;
        ware.fileId = fileId;
        ware.sort = wares(state).size();
        wares(state).put(ware.id, ware);
        if (type == TYPE_SKIN && !state.skins.containsKey(uniqueName)) {
            State.Skin skin = new State.Skin();
            skin.uniqueName = uniqueName;
            skin.name = name;
            skin.fileId = fileId;
            state.skins.put(uniqueName, skin);
        }
        return ware;
    }

    /** Puts a golden account id up for sale. */
    public static synchronized AccountId addAccountId(State state, String number, int level, double price, double priceDollar) {
        AccountId id = new AccountId();
        id.wareId = state.newId();
        id.number = number;
        id.level = level;
        id.price = price;
        id.priceDollar = priceDollar;
        accountIds(state).put(id.wareId, id);
        return id;
    }

    @Override
    public void register(Router router) {
        router.post("api/commodity/getList", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                JsonObject o = envelope();
                JsonArray featured = new JsonArray();
                for (Ware w : wares(state).values()) {
                    featured.add(wareJson(w));
                }
                o.add("ware1", featured);
                o.add("skin", section(state, userId, TYPE_SKIN, "skin", 1));
                o.add("emoji", section(state, userId, TYPE_EMOJI, "emoji", 2));
                JsonObject ids = new JsonObject();
                ids.addProperty("className", "golden id");
                ids.addProperty("isBuy", countBought(state, userId));
                ids.add("userIds", idsByLength(state, userId, -1));
                o.add("superUserId", ids);
                return Reply.json(o);
            }
        });
        router.post("api/commodity/getMoreByType", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                int type = request.intParam("type", TYPE_SKIN);
                JsonArray bought = new JsonArray();
                JsonArray notBought = new JsonArray();
                for (Ware w : wares(state).values()) {
                    if (w.type == type) {
                        (w.buyers.contains(userId) || w.price == 0 ? bought : notBought).add(wareJson(w));
                    }
                }
                JsonObject o = envelope();
                o.add("purchased", bought);
                o.add("unpurchased", notBought);
                return Reply.json(o);
            }
        });
        router.post("api/commodity/getDetailedInfo", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                Ware ware = wares(state).get(request.param("wareId", ""));
                if (ware == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such ware");
                }
                JsonArray pages = new JsonArray();
                for (String[] p : ware.pages) {
                    pages.add(Reply.obj("name", p[0], "image", p[1]));
                }
                State.StoredFile file = ware.fileId == null ? null : state.files.get(ware.fileId);
                JsonObject detail = Reply.obj("name", ware.name, "uniqueName", ware.uniqueName,
                        "attribute", ware.attribute, "attributeColor", ware.attributeColor,
                        "price", ware.price, "priceDollar", ware.priceDollar, "content", pages,
                        "downloadUrl", file == null ? "" : file.url(request.baseUrl()));
                JsonArray others = new JsonArray();
                for (Ware w : wares(state).values()) {
                    if (w.type == ware.type && !w.id.equals(ware.id)) {
                        others.add(wareJson(w));
                    }
                }
                JsonObject o = envelope();
                o.addProperty("isBuy", ware.buyers.contains(userId) || ware.price == 0 ? 1 : 0);
                o.add("data", detail);
                o.add("ware", others);
                return Reply.json(o);
            }
        });
        router.post("api/commodity/getAllSuperUserId", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return Reply.ok(idsByLength(state, userOf(request, state), -1));
            }
        });
        router.post("api/commodity/getMoreSuperUserIdByLen", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                int length = request.intParam("length", 0);
                Map<Integer, JsonArray> byLevel = new LinkedHashMap<Integer, JsonArray>();
                for (AccountId id : accountIds(state).values()) {
                    if (id.number.length() == length && id.buyerId == null) {
                        JsonArray list = byLevel.get(id.level);
                        if (list == null) {
                            list = new JsonArray();
                            byLevel.put(id.level, list);
                        }
                        list.add(idJson(id));
                    }
                }
                JsonArray data = new JsonArray();
                for (Map.Entry<Integer, JsonArray> e : byLevel.entrySet()) {
                    data.add(Reply.obj("level", e.getKey(), "name", "level " + e.getKey(), "isHaveMore", 0, "data", e.getValue()));
                }
                return Reply.ok(data);
            }
        });
        router.post("api/commodity/getMoreSuperUserIdByLevel", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                int length = request.intParam("length", 0);
                int level = request.intParam("level", 0);
                int skip = request.intParam("skip", 0);
                JsonArray data = new JsonArray();
                int seen = 0;
                for (AccountId id : accountIds(state).values()) {
                    if (id.number.length() == length && id.level == level && id.buyerId == null && seen++ >= skip) {
                        data.add(idJson(id));
                    }
                }
                return Reply.ok(data);
            }
        });
        router.post("api/commodity/searchSuperUserId", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String wanted = request.param("wareId", "");
                for (AccountId id : accountIds(state).values()) {
                    if (id.number.equals(wanted) || id.wareId.equals(wanted)) {
                        return Reply.ok(idJson(id));
                    }
                }
                return Reply.fail(Reply.BAD_DATA, "no such account id");
            }
        });
        router.post("api/order/createOrder", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                if (userId == null) {
                    return Reply.fail(Reply.NOT_SIGNED_IN, "not signed in");
                }
                int wareType = request.intParam("wareType", 0);
                String wareId = request.param("wareId", "");
                if (wareType == TYPE_ACCOUNT_ID) {
                    AccountId id = accountIds(state).get(wareId);
                    if (id == null || id.buyerId != null) {
                        return Reply.fail(Reply.BAD_DATA, "account id not for sale");
                    }
                } else if (wareType == TYPE_SKIN || wareType == TYPE_EMOJI) {
                    Ware ware = wares(state).get(wareId);
                    if (ware == null) {
                        return Reply.fail(Reply.BAD_DATA, "no such ware");
                    }
                    if (ware.buyers.contains(userId)) {
                        return Reply.fail(Reply.BAD_DATA, "already bought");
                    }
                }
                if (wareType == ExploreEndpoints.TASK_WARE_TYPE) {
                    Reply bad = ExploreEndpoints.checkTaskOrder(state, request.param("content", ""));
                    if (bad != null) {
                        return bad;
                    }
                }
                double money = parseDouble(request.param("moneyTotal", "0"));
                if (money <= 0) {
                    return Reply.fail(Reply.BAD_DATA, "no amount");
                }
                Order order = new Order();
                order.id = state.newId();
                order.uniqueId = "SC" + order.id;
                order.userId = userId;
                order.wareId = wareId;
                order.wareType = wareType;
                order.money = money;
                order.moneyType = request.intParam("moneyType", 2);
                order.payType = request.intParam("payType", 0);
                order.content = request.param("content", "");
                order.time = state.now();
                if (order.payType == PAY_WALLET) {
                    // paid from the wallet at once, when the balance covers it
                    long cents = Math.round(money * 100);
                    // the purse of the order's currency (tools' wallets: moneyType 2 yuan, else dollars)
                    String purse = order.moneyType == 2 ? ToolsEndpoints.yuanPurse(userId) : userId;
                    if (state.walletOf(purse).balance < cents) {
                        return Reply.fail(NOT_ENOUGH_MONEY, "wallet balance too low");
                    }
                    state.book(purse, "shop", -cents, order.uniqueId);
                    order.paid = true;
                    order.payTime = state.now();
                    deliver(state, order);
                }
                orders(state).put(order.id, order);
                JsonObject o = envelope();
                o.addProperty("orderId", order.id);
                o.addProperty("uniqueId", order.uniqueId);
                o.add("prePayData", Reply.obj("appid", "", "noncestr", order.id, "prepayid", order.uniqueId,
                        "sign", "", "packagevalue", "Sign=WXPay", "partnerid", "", "timestamp", String.valueOf(order.time / 1000)));
                return Reply.json(o);
            }
        });
        router.post("api/order/changeStatusAfterClientPay", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                Order order = orders(state).get(request.param("orderId", ""));
                if (order == null || !order.userId.equals(userId)) {
                    return Reply.fail(Reply.BAD_DATA, "no such order");
                }
                if (!order.paid) {
                    order.paid = true;
                    order.payTime = state.now();
                    deliver(state, order);
                }
                JsonObject o = envelope();
                o.addProperty("orderId", order.id);
                o.addProperty("uniqueId", order.uniqueId);
                return Reply.json(o);
            }
        });
        router.post("api/order/getBuy", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String userId = userOf(request, state);
                long before = Long.parseLong(request.param("date", "0").matches("\\d+") ? request.param("date", "0") : "0");
                List<Order> mine = new ArrayList<Order>();
                for (Order o : orders(state).values()) {
                    if (o.paid && o.userId.equals(userId) && (before <= 0 || o.payTime < before)) {
                        mine.add(0, o);
                    }
                }
                JsonArray data = new JsonArray();
                for (Order o : mine) {
                    data.add(Reply.obj("className", className(o.wareType), "wareName", wareName(state, o),
                            "price", o.money, "moneyType", o.moneyType, "payType", String.valueOf(o.payType),
                            "orderNum", o.uniqueId, "payTime", o.payTime));
                }
                return Reply.ok(data);
            }
        });
    }

    private static void deliver(State state, Order order) {
        if (order.wareType == ToolsEndpoints.RECHARGE_WARE_TYPE) {
            ToolsEndpoints.rechargePaid(state, order.userId, order.money, order.moneyType, order.id);
            return;
        }
        if (order.wareType == ExploreEndpoints.TASK_WARE_TYPE) {
            ExploreEndpoints.taskOrderPaid(state, order.userId, order.content);
            return;
        }
        if (order.wareType == RewardOrderEndpoints.REWARD_WARE_TYPE) {
            RewardOrderEndpoints.rewardOrderPaid(state, order.userId, order.content);
            return;
        }
        if (order.wareType == TYPE_ACCOUNT_ID) {
            AccountId id = accountIds(state).get(order.wareId);
            if (id != null) {
                id.buyerId = order.userId;
            }
            return;
        }
        Ware ware = wares(state).get(order.wareId);
        if (ware == null) {
            return;
        }
        ware.buyers.add(order.userId);
        State.User user = state.users.get(order.userId);
        if (ware.type == TYPE_SKIN && user != null && !user.skins.contains(ware.uniqueName)) {
            user.skins.add(ware.uniqueName);
        }
    }

    private static String className(int wareType) {
        return wareType == TYPE_SKIN ? "skin" : wareType == TYPE_EMOJI ? "emoji" : wareType == TYPE_ACCOUNT_ID ? "golden id" : "other";
    }

    private static String wareName(State state, Order order) {
        Ware ware = wares(state).get(order.wareId);
        if (ware != null) {
            return ware.name;
        }
        AccountId id = accountIds(state).get(order.wareId);
        return id != null ? id.number : order.content;
    }

    private static JsonObject section(State state, String userId, int type, String className, int shopType) {
        JsonArray data = new JsonArray();
        int bought = 0;
        int all = 0;
        for (Ware w : wares(state).values()) {
            if (w.type == type) {
                all++;
                if (w.buyers.contains(userId)) {
                    bought++;
                }
                data.add(wareJson(w));
            }
        }
        return Reply.obj("className", className, "countBuy", bought, "countAll", all, "shopType", shopType, "data", data);
    }

    /** Account ids for sale grouped by length (length -1: all lengths). */
    private static JsonArray idsByLength(State state, String userId, int length) {
        Map<Integer, JsonArray> byLength = new LinkedHashMap<Integer, JsonArray>();
        for (AccountId id : accountIds(state).values()) {
            if (id.buyerId == null && (length < 0 || id.number.length() == length)) {
                JsonArray list = byLength.get(id.number.length());
                if (list == null) {
                    list = new JsonArray();
                    byLength.put(id.number.length(), list);
                }
                list.add(idJson(id));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : byLength.entrySet()) {
            out.add(Reply.obj("name", e.getKey() + " digits", "len", e.getKey(), "data", e.getValue()));
        }
        return out;
    }

    private static int countBought(State state, String userId) {
        int n = 0;
        for (AccountId id : accountIds(state).values()) {
            if (userId != null && userId.equals(id.buyerId)) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject wareJson(Ware w) {
        return Reply.obj("wareId", w.id, "wareType", w.type, "name", w.name, "cover", w.cover, "url", "", "sort", w.sort);
    }

    private static JsonObject idJson(AccountId id) {
        return Reply.obj("wareId", id.wareId, "userId", id.number, "price", id.price, "priceDollar", id.priceDollar,
                "isBuy", id.buyerId == null ? 0 : 1, "selected", false);
    }

    private static JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("code", Reply.OK);
        o.addProperty("msg", "success");
        return o;
    }

    private static String userOf(Request request, State state) {
        State.User user = state.userForToken(request.token());
        return user == null ? null : user.id;
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
