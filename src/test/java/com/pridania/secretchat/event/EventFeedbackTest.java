package com.pridania.secretchat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.event.activity.MetalkEventDetailActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.tools.activity.MetalkDynamicEventReturnActivity;
import com.pridania.secretchat.ui.AlertActivity;
import com.pridania.secretchat.ui.CreateEvent;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.MessageSocket;
import server.State;

/** Feedback on an event: another member's answer and comment reach the events tab's feedback entry. */
public class EventFeedbackTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("pricyModel", "0");
        return u;
    }

    /** What another user's app posts to the server, with that user's session. */
    private void postAs(State.User user, String path, String... fields) throws Exception {
        String token;
        synchronized (backend.state()) {
            token = backend.state().newSession(user.id, "other-phone").token;
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.backend().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("\"code\":200"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anInviteesAnswerAndCommentShowInTheEventsFeedback() throws Exception {
        final State state = backend.state();
        final State.User alice = signIn("feedback_host");
        State.User bob = state.addUser("feedback_guest", "pw1234");
        bob.nickname = "Bob";
        State.Event event = new State.Event();
        event.id = state.newId();
        event.creatorId = alice.id;
        event.title = "Picnic";
        event.content = "Bring fruit";
        event.place = "Marina Bay";
        event.startTime = System.currentTimeMillis() + 86400000L;
        event.endTime = event.startTime + 3600000L;
        event.props.put("status:" + alice.id, "1");
        event.participants.add(bob.id);
        state.events.put(event.id, event);

        org.robolectric.android.controller.ActivityController<MetalkMainActivity> mainScreen =
                Robolectric.buildActivity(MetalkMainActivity.class).setup();
        final MetalkMainActivity main = mainScreen.get();
        final MessageSocket socket = backend.backend().socket();
        waitFor("the app's message socket", 15000, () -> socket.online(state, alice.id));
        main.findViewById(R.id.main_tab_event).performClick();
        final View entry = main.findViewById(R.id.rl_fankui);
        assertEquals(View.GONE, entry.getVisibility());

        // bob, on his phone, agrees to come and comments
        postAs(bob, "api/modifyEventStatus", "eventId", event.id, "userId", bob.id, "eventStatus", "1");
        postAs(bob, "api/addEventComment", "eventId", event.id, "userId", bob.id, "content", "I'll bring grapes");
        final TextView count = (TextView) main.findViewById(R.id.tv_num);
        waitFor("two new feedbacks on the events tab", 15000,
                () -> entry.getVisibility() == View.VISIBLE && "2".contentEquals(count.getText()));

        // the entry opens the event feedback list: the event, bob's answer and his comment
        tapShown(entry);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MetalkDynamicEventReturnActivity.class.getName(), open.getComponent().getClassName());
        Activity feedback = Robolectric.buildActivity(MetalkDynamicEventReturnActivity.class, open).setup().get();
        final ExpandableListView list = (ExpandableListView) feedback.findViewById(R.id.listview);
        waitFor("the event in the feedback list", 10000, () -> list.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertTrue(shows(adapter.getGroupView(0, true, null, list), "Picnic"));
        assertEquals(2, adapter.getChildrenCount(0));
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            View child = adapter.getChildView(0, i, i == 1, null, list);
            items.append(((TextView) child.findViewById(R.id.tv_type)).getText()).append(" | ")
                    .append(((TextView) child.findViewById(R.id.tv_content)).getText()).append('\n');
        }
        String text = items.toString();
        assertTrue(text, text.contains("Bob" + feedback.getString(R.string.agreed_to_this_event)));
        assertTrue(text, text.contains("Bob" + feedback.getString(R.string.replied_to_my_comment) + " | I'll bring grapes"));

        // a tap on the event opens its detail
        list.performItemClick(adapter.getGroupView(0, true, null, list), 0, 0);
        Intent detail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MetalkEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(event.id, detail.getStringExtra("eventId"));

        // back on the events tab the feedback has been read: the entry is gone
        mainScreen.pause().resume();
        assertEquals(View.GONE, entry.getVisibility());
    }

    /**
     * With Android 14's check of receivers registered at run time, the events tab still opens and
     * hears the app's broadcast of new feedback: the entry shows it.
     */
    @Test
    public void theEventsTabOpensAndHearsNewFeedbackUnderReceiverExportChecks() throws Exception {
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            final State state = backend.state();
            final State.User alice = signIn("checked_host");
            State.User bob = state.addUser("checked_guest", "pw1234");
            State.Event event = new State.Event();
            event.id = state.newId();
            event.creatorId = alice.id;
            event.title = "Picnic";
            event.startTime = System.currentTimeMillis() + 86400000L;
            event.props.put("status:" + alice.id, "1");
            event.participants.add(bob.id);
            state.events.put(event.id, event);

            org.robolectric.android.controller.ActivityController<MetalkMainActivity> screen = Robolectric.buildActivity(MetalkMainActivity.class).setup();
            final MetalkMainActivity main = screen.get();
            waitFor("the app's message socket", 15000, () -> backend.backend().socket().online(state, alice.id));
            main.findViewById(R.id.main_tab_event).performClick();
            postAs(bob, "api/modifyEventStatus", "eventId", event.id, "userId", bob.id, "eventStatus", "1");
            final View entry = main.findViewById(R.id.rl_fankui);
            final TextView count = (TextView) main.findViewById(R.id.tv_num);
            waitFor("the new feedback on the events tab", 15000,
                    () -> entry.getVisibility() == View.VISIBLE && "1".contentEquals(count.getText()));
            // closed, so that what its socket still hears draws no list in the next test
            screen.pause().stop().destroy();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    /**
     * The reminder of the older create-event screen (ui/CreateEvent): the reminder screen stores the
     * choice and hands back its label and position; the create screen shows it and sends it.
     */
    @Test
    public void aReminderChosenForANewEventGoesWithItFromTheOlderCreateScreen() throws Exception {
        State.User user = backend.state().addUser("+8613800000071", "secret");
        com.pridania.secretchat.service.model.UserInfoModel me = new com.pridania.secretchat.service.model.UserInfoModel();
        me.setId(user.id);
        me.setLoginName("8613800000071");
        me.setNickName("me");
        com.pridania.secretchat.service.db.ContactDao.saveUserInfo(
                com.pridania.secretchat.service.db.DatabaseManager.getInstance().getWritableDb(), me);
        State.User friend = backend.state().addUser("+8613800000072", "secret");
        com.pridania.secretchat.service.model.ContactModel contact = new com.pridania.secretchat.service.model.ContactModel();
        contact.setId(friend.id);
        contact.setNickName("Bob");
        com.pridania.secretchat.service.db.ContactDao.saveContact(
                com.pridania.secretchat.service.db.DatabaseManager.getInstance().getWritableDb(), user.id, contact);

        CreateEvent create = Robolectric.buildActivity(CreateEvent.class).setup().get();
        answer(create, R.id.titleLayout, new Intent().putExtra("type", "1").putExtra("title", "Picnic"));
        answer(create, R.id.addressLayout, new Intent().putExtra("address", "Lake park").putExtra("lay", "1.3").putExtra("lon", "103.8"));
        answer(create, R.id.friendLayout, new Intent().putExtra("type", "3").putExtra("friendid", friend.id));
        answer(create, R.id.timeZoneLayout,
                new Intent().putExtra("title_th", "北京").putExtra("timediff", "GMT+08:00").putExtra("timepart", "Beijing"));

        create.findViewById(R.id.alertLayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(AlertActivity.class.getName(), started.intent.getComponent().getClassName());
        final AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, started.intent).setup().get();
        ((CompoundButton) alert.findViewById(R.id.sw_alert_open)).setChecked(true);
        // the wheel turned to its fourth row (30 minutes before)
        ((WheelALert) alert.findViewById(R.id.wheel_alert)).setCurrentItem(3);
        alert.findViewById(R.id.right_text).performClick();
        settle("the reminder stored", 10000, alert::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        shadowOf(create).receiveResult(started.intent, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        assertEquals(alert.getString(R.string.event_alert_thirty_minutes),
                ((TextView) create.findViewById(R.id.alertText)).getText().toString());

        create.findViewById(R.id.right_text).performClick();
        settle("the event on the server", 15000, () -> !backend.state().events.isEmpty());
        State.Event event = backend.state().events.values().iterator().next();
        assertEquals("Picnic", event.title);
        assertEquals("1800", event.props.get("alertTime." + user.id));
    }

    /** Taps a row of the screen and answers the screen it opens for a result. */
    private static void answer(Activity screen, int rowId, Intent data) {
        screen.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** Runs what background threads posted to the main thread, without moving the clock on. */
    private static void settle(String what, long timeoutMillis, java.util.concurrent.Callable<Boolean> condition)
            throws Exception {
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, WAIT_CEILING_MS);
        while (!Boolean.TRUE.equals(condition.call())) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
