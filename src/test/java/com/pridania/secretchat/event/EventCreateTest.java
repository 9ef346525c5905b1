package com.pridania.secretchat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.GetFriendListRequestModel;
import com.pridania.secretchat.event.activity.InputAddressActivity;
import com.pridania.secretchat.event.activity.MetalkCreateEventActivity;
import com.pridania.secretchat.event.activity.MetalkEditEventActivity;
import com.pridania.secretchat.event.activity.MetalkInvitedActivity;
import com.pridania.secretchat.event.activity.MetalkPreviewEventActivity;
import com.pridania.secretchat.event.activity.MetalkSeleContactActivity;
import com.pridania.secretchat.event.activity.TimePartActivity;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import rx.Observer;
import server.State;

/** Creating an event: title, place, time zone and invitees, then preview and publish. */
public class EventCreateTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User u = state.addUser(account, "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("pricyModel", "0");
        return u;
    }

    /** The contact list's pull of the friend list, stored locally as the app stores it. */
    private void syncFriends(final String userId) throws Exception {
        final AtomicReference<GetFriendListRequestModel> reply = new AtomicReference<GetFriendListRequestModel>();
        APIService.getFriendList(new Observer<GetFriendListRequestModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(GetFriendListRequestModel model) {
                reply.set(model);
            }
        }, userId);
        waitFor("the friend list", 10000, () -> reply.get() != null);
        List<FriendInfoModel> friends = reply.get().data.friendsList;
        for (FriendInfoModel f : friends) {
            f.PyFirst = PinyinUtil.getInstance().getFirstChar(f.nickName);
        }
        ChatDatabaseDao.saveFriends(UserDatabaseManager.getInstance().getWriteDatabase(), userId,
                friends, reply.get().data.blackList);
    }

    /** Runs the screen the caller started for a result and hands its answer back to the caller. */
    private <T extends Activity> T answer(Activity caller, Class<T> screen, Callback<T> use) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        use.run(opened);
        assertTrue(opened.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        return opened;
    }

    interface Callback<T> {
        void run(T screen) throws Exception;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void clickRight(View topView) {
        topView.findViewById(R.id.right_layout_textview).performClick();
    }

    @Test
    public void createPreviewAndPublishAnEvent() throws Exception {
        final State.User me = signIn("event_host");
        State.User bob = backend.state().addUser("event_guest", "pw1234");
        bob.nickname = "Bob";
        backend.state().befriend(me.id, bob.id);
        syncFriends(me.id);

        // the event tab's "new" button
        Activity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_event).performClick();
        clickRight(main.findViewById(R.id.top_view));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MetalkCreateEventActivity.class.getName(), open.getComponent().getClassName());
        final MetalkCreateEventActivity create = Robolectric.buildActivity(MetalkCreateEventActivity.class, open).setup().get();

        // title
        tapShown(create.findViewById(R.id.rl_event_title));
        answer(create, MetalkEditEventActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_content)).setText("Team dinner");
            clickRight(edit.findViewById(R.id.top_view));
        });
        assertEquals("Team dinner", ((TextView) create.findViewById(R.id.tv_set_event_title)).getText().toString());

        // place: the map's answer, confirmed with a detail line
        tapShown(create.findViewById(R.id.event_address_layout));
        Intent map = shadowOf(create).getNextStartedActivityForResult().intent;
        Intent confirm = new Intent(create, InputAddressActivity.class);
        confirm.putExtra("address_down", "Marina Bay");
        confirm.putExtra("title", "Harbour Restaurant");
        InputAddressActivity input = Robolectric.buildActivity(InputAddressActivity.class, confirm).setup().get();
        tapShown(input.findViewById(R.id.tv_use));
        assertTrue(input.isFinishing());
        shadowOf(create).receiveResult(map, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        // time zone
        tapShown(create.findViewById(R.id.rl_event_shiqu));
        answer(create, TimePartActivity.class, zones -> {
            ListView list = (ListView) zones.findViewById(R.id.timepart_lv);
            int singapore = -1;
            View row = null;
            for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (v.getTag() != null && shows(v, "Singapore")) {
                    row = v;
                    singapore = i;
                }
            }
            assertTrue(singapore >= 0);
            list.performItemClick(row, singapore, singapore);
        });
        assertEquals("GMT+08:00", ((TextView) create.findViewById(R.id.tv_set_shiqu_num)).getText().toString());

        // invitees: the invite list opens the friend picker at once
        tapShown(create.findViewById(R.id.event_yaoqing));
        ShadowActivity.IntentForResult inviteStarted = shadowOf(create).getNextStartedActivityForResult();
        final MetalkInvitedActivity invited = Robolectric.buildActivity(MetalkInvitedActivity.class, inviteStarted.intent).setup().get();
        answer(invited, MetalkSeleContactActivity.class, pick -> {
            pick.findViewById(R.id.rl_contact).performClick();
            ListView friends = (ListView) pick.findViewById(R.id.listView_contact);
            assertEquals(1, friends.getAdapter().getCount());
            friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
            clickRight(pick.findViewById(R.id.titleView));
        });
        waitFor("Bob on the invite list", 10000,
                () -> ((android.support.v7.widget.RecyclerView) invited.findViewById(R.id.chatting_group_member_recyclerview)).getAdapter().getItemCount() > 0);
        invited.finish();
        shadowOf(create).receiveResult(inviteStarted.intent, shadowOf(invited).getResultCode(), shadowOf(invited).getResultIntent());
        assertTrue(((TextView) create.findViewById(R.id.tv_set_yaoqing)).getText().toString().startsWith("1"));

        // preview, then publish
        clickRight(create.findViewById(R.id.titleView));
        ShadowActivity.IntentForResult previewStarted = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MetalkPreviewEventActivity.class.getName(), previewStarted.intent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(MetalkPreviewEventActivity.class, previewStarted.intent).setup().get();
        assertEquals("Team dinner", ((TextView) preview.findViewById(R.id.tv_event_title)).getText().toString());
        clickRight(preview.findViewById(R.id.topView));
        assertTrue(preview.isFinishing());

        waitFor("the event on the server", 10000, () -> !backend.state().events.isEmpty());
        State.Event event = backend.state().events.values().iterator().next();
        assertEquals("Team dinner", event.title);
        assertEquals(me.id, event.creatorId);
        assertTrue(event.place, event.place.startsWith("Marina Bay"));
        assertTrue(event.participants.contains(bob.id));
        assertEquals("+08:00", event.props.get("zoneNumber"));
        assertTrue(event.endTime > event.startTime);
    }

    /** An event as the server holds it after the app adds one. */
    private State.Event addEvent(State.User creator, String title, State.User... invitees) {
        State state = backend.state();
        State.Event e = new State.Event();
        e.id = state.newId();
        e.creatorId = creator.id;
        e.title = title;
        e.content = "";
        e.place = "Marina Bay★Pier 3";
        e.startTime = System.currentTimeMillis() + 86400000L;
        e.endTime = e.startTime + 3600000L;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        e.props.put("startTimeString", f.format(new java.util.Date(e.startTime)));
        e.props.put("endTimeString", f.format(new java.util.Date(e.endTime)));
        e.props.put("zone", "Singapore");
        e.props.put("zoneNumber", "+08:00");
        e.props.put("alertTime", "");
        e.props.put("status:" + creator.id, "1");
        for (State.User u : invitees) {
            e.participants.add(u.id);
        }
        state.events.put(e.id, e);
        return e;
    }

    @Test
    public void editAnEventFromItsDetail() throws Exception {
        State.User me = signIn("event_editor");
        State.User bob = backend.state().addUser("event_invitee", "pw1234");
        final State.Event event = addEvent(me, "Board games", bob);

        // as the chat's event card opens it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.pridania.secretchat.event.activity.MetalkEventDetailActivity.class);
        intent.putExtra("eventId", event.id);
        final Activity detail = Robolectric.buildActivity(com.pridania.secretchat.event.activity.MetalkEventDetailActivity.class, intent).setup().get();
        final TextView users = (TextView) detail.findViewById(R.id.tv_user_hiden);
        waitFor("the detail with its users", 10000, () -> shows(detail.getWindow().getDecorView(), "Board games")
                && "1/2".contentEquals(users.getText()));

        // the menu's "edit"
        detail.findViewById(R.id.rl_right1).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.dialog_list_view);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(MetalkCreateEventActivity.class.getName(), open.getComponent().getClassName());
        MetalkCreateEventActivity edit = Robolectric.buildActivity(MetalkCreateEventActivity.class, open).setup().get();
        assertEquals("Board games", ((TextView) edit.findViewById(R.id.tv_set_event_title)).getText().toString());

        tapShown(edit.findViewById(R.id.rl_event_title));
        answer(edit, MetalkEditEventActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_content)).setText("Chess night");
            clickRight(screen.findViewById(R.id.top_view));
        });
        clickRight(edit.findViewById(R.id.titleView));
        Intent previewIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity preview = Robolectric.buildActivity(MetalkPreviewEventActivity.class, previewIntent).setup().get();
        clickRight(preview.findViewById(R.id.topView));

        waitFor("the edit on the server", 10000, () -> "Chess night".equals(event.title));
        assertEquals(1, backend.state().events.size());
        assertTrue(event.participants.contains(bob.id));
        assertTrue(event.place.startsWith("Marina Bay"));
    }

    @Test
    public void aCreatorsEventsAndAcceptingAnInvitation() throws Exception {
        State.User me = signIn("event_friend");
        State.User alice = backend.state().addUser("event_alice", "pw1234");
        State.User carol = backend.state().addUser("event_carol", "pw1234");
        final State.Event picnic = addEvent(alice, "Picnic", me);
        addEvent(alice, "Concert", me);
        addEvent(carol, "Hike", me);

        // as a tap on the creator's icon in the event list opens it
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.pridania.secretchat.event.activity.MetalkEventUserActivity.class);
        intent.putExtra("senderUserId", alice.id);
        Activity user = Robolectric.buildActivity(com.pridania.secretchat.event.activity.MetalkEventUserActivity.class, intent).setup().get();
        final ListView list = (ListView) user.findViewById(R.id.listview);
        waitFor("Alice's events", 10000, () -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        View picnicRow = null;
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertTrue(!shows(row, "Hike"));
            if (shows(row, "Picnic")) {
                picnicRow = row;
            }
        }

        // agree to the invitation
        View agree = picnicRow.findViewById(R.id.tv_agree);
        assertTrue(agree.isEnabled());
        tapShown(agree);
        waitFor("the answer on the server", 10000, () -> "1".equals(picnic.props.get("status:" + me.id)));
        assertTrue(!agree.isEnabled());
    }
}
