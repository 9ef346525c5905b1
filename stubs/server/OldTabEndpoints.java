// Stands in for the app's backend: the commands that the older tab pages (ui/fragment)
// post to "<service>/action?": getUserUnReadMsg (a page of the messages still waiting for the
// account, which are read once their last page is fetched), getMyEvents (a page of the events
// the account made or takes part in) and
// updateEventUserStatus (the account joins, "1", or leaves an event). The contacts page uses the
// getUserList and getUserAddedGroup commands of ChatEndpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class OldTabEndpoints implements Endpoints {

    @Override
    public void register(Router router) {
        Commands.on("getUserUnReadMsg", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return unreadMessages(request, state);
            }
        });
        Commands.on("getMyEvents", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return myEvents(request, state);
            }
        });
        Commands.on("updateEventUserStatus", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return updateEventUserStatus(request, state);
            }
        });
    }

    /** How many unread messages a getUserUnReadMsg page holds. */
    static final int UNREAD_PAGE_SIZE = 20;

    /**
     * Page pageNumber (from 1) of the account's unread messages, oldest first, as MessageListModel with
     * the pageCount they fill; when the last page is fetched, the messages up to its end are read from
     * now on, so the pages stay the same through the round.
     */
    static Reply unreadMessages(Request request, State state) {
        String userId = request.param("userId", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        int page = Math.max(1, (int) parseLong(request.param("pageNumber", ""), 1));
        JsonArray list = new JsonArray();
        int pageCount;
        synchronized (state) {
            List<State.Message> held = new ArrayList<State.Message>();
            for (State.Message m : state.messages.values()) {
                if (!m.read && userId.equals(m.toId)) {
                    held.add(m);
                }
            }
            pageCount = Math.max(1, (held.size() + UNREAD_PAGE_SIZE - 1) / UNREAD_PAGE_SIZE);
            int end = Math.min(page * UNREAD_PAGE_SIZE, held.size());
            for (int i = (page - 1) * UNREAD_PAGE_SIZE; i < end; i++) {
                State.Message m = held.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("from", m.fromId);
                o.addProperty("senderId", m.fromId);
                o.addProperty("msgId", m.id);
                o.addProperty("sendTime", String.valueOf(m.time));
                JsonArray parts = new JsonArray();
                parts.add(m.content == null ? "" : m.content);
                o.add("message", parts);
                list.add(o);
            }
            if (page == pageCount) {
                for (int i = 0; i < end; i++) {
                    held.get(i).read = true;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", OldUiEndpoints.OLD_OK);
        body.add("messageList", list);
        body.addProperty("pageCount", pageCount);
        return Reply.json(body);
    }

    /**
     * pageSize events of the account (made by it or joined), by start time: direction 1 those that
     * start before startTime, newest first; direction 0 those that start after it, soonest first.
     */
    static Reply myEvents(Request request, State state) {
        final String userId = request.param("userId", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        long from = parseLong(request.param("startTime", ""), System.currentTimeMillis());
        int size = (int) parseLong(request.param("pageSize", ""), 10);
        final boolean older = "1".equals(request.param("direction", "0"));
        List<State.Event> mine = new ArrayList<State.Event>();
        synchronized (state) {
            for (State.Event e : state.events.values()) {
                boolean member = userId.equals(e.creatorId) || e.participants.contains(userId);
                boolean inRange = older ? e.startTime < from : e.startTime > from;
                if (member && inRange) {
                    mine.add(e);
                }
            }
        }
        Collections.sort(mine, new Comparator<State.Event>() {
            @Override
            public int compare(State.Event a, State.Event b) {
                int c = Long.compare(a.startTime, b.startTime);
                return older ? -c : c;
            }
        });
        JsonArray data = new JsonArray();
        for (int i = 0; i < mine.size() && i < size; i++) {
            State.Event e = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("_id", e.id);
            o.addProperty("title", e.title);
            o.addProperty("content", e.content);
            o.addProperty("address", e.place);
            o.addProperty("user_id", e.creatorId);
            o.addProperty("time_start", String.valueOf(e.startTime));
            o.addProperty("time_beijing_start", String.valueOf(e.startTime));
            o.addProperty("time_end", String.valueOf(e.endTime));
            o.addProperty("type", e.props.containsKey("model") ? e.props.get("model") : "0");
            String mine2 = e.props.get("state_" + userId);
            o.addProperty("my_state", mine2 != null ? mine2 : (userId.equals(e.creatorId) ? "1" : "0"));
            data.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", OldUiEndpoints.OLD_OK);
        body.add("data", data);
        body.addProperty("isGoOn", mine.size() > size ? "1" : "0");
        return Reply.json(body);
    }

    /** status "1" makes the account a participant of the event, any other status takes it off. */
    static Reply updateEventUserStatus(Request request, State state) {
        String userId = request.param("userId", "");
        String status = request.param("status", "");
        if (state.findUser(userId) == null) {
            return Reply.fail(Reply.NO_SUCH_USER, "no such user");
        }
        synchronized (state) {
            State.Event e = state.events.get(request.param("eventId", ""));
            if (e == null) {
                return Reply.fail(Reply.BAD_DATA, "no such event");
            }
            if ("1".equals(status)) {
                e.participants.add(userId);
            } else {
                e.participants.remove(userId);
            }
            e.props.put("state_" + userId, status);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", OldUiEndpoints.OLD_OK);
        return Reply.json(body);
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
