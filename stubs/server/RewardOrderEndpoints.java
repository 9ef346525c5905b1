// Stands in for the app's backend: what the server does once a reward ("shangjin") post's order is
// paid (MetalkDynamicShangJinPayInfoActivity's api/order/createOrder with ware type 2, its content
// the post as the app builds it): the post is published in State.moments with the order's fields,
// as dynamic/add keeps a post (its fields in props, "images" split into the post's pictures).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class RewardOrderEndpoints implements Endpoints {

    /** Ware type of a reward post's order in the shop's createOrder. */
    public static final int REWARD_WARE_TYPE = 2;

    @Override
    public void register(Router router) {
    }

    /** The paid order's post goes up: its author the payer, its fields those of the order's content. */
    static void rewardOrderPaid(State state, String userId, String content) {
        JsonObject body;
        try {
            JsonElement parsed = new JsonParser().parse(content);
            if (!parsed.isJsonObject()) {
                return;
            }
            body = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = userId;
        m.time = state.now();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                m.props.put(e.getKey(), e.getValue().getAsString());
            } else if (!e.getValue().isJsonNull()) {
                m.props.put(e.getKey(), e.getValue().toString());
            }
        }
        m.content = m.props.containsKey("content") ? m.props.get("content") : "";
        m.props.put("type", "11");
        if (!m.props.containsKey("showType")) {
            m.props.put("showType", "0");
        }
        String images = m.props.get("images");
        if (images != null) {
            for (String s : images.split(",")) {
                if (!s.trim().isEmpty()) {
                    m.images.add(s.trim());
                }
            }
        }
        state.moments.put(m.id, m);
    }
}
