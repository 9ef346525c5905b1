package com.pridania.secretchat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.GetFriendListRequestModel;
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
import com.pridania.secretchat.ui.EditAddressNewActivity;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import rx.Observer;
import server.State;

/** Creating an event: title, place, time zone, times and invitees, then preview and publish. */
public class EventCreateTest extends AppTestCase {

    @After
    public void forgetThePlaces() {
        PoiSearch.clearPlaces();
        LocationManagerProxy.setLocation(null);
    }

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

    /** Swipes the wheel, a row or two at a time as a finger does, until it shows the text. */
    private static void turn(Dialog dialog, int wheelId, String text) {
        WheelView wheel = (WheelView) dialog.findViewById(wheelId);
        int target = -1;
        for (int i = 0; i < wheel.getAdapter().getItemsCount() && target < 0; i++) {
            target = text.equals(wheel.getAdapter().getItem(i)) ? i : -1;
        }
        assertTrue(text, target >= 0);
        assertOnScreen(wheel);
        float row = wheel.getHeight() / (float) wheel.getVisibleItems();
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        float x = at[0] + wheel.getWidth() / 2f;
        float middle = at[1] + wheel.getHeight() / 2f;
        for (int swipes = 0; swipes < 100 && wheel.getCurrentItem() != target; swipes++) {
            // up the wheel for later rows, down for earlier ones
            int rows = Math.max(-2, Math.min(2, target - wheel.getCurrentItem()));
            float from = middle + rows * row / 2;
            float to = middle - rows * row / 2;
            long now = SystemClock.uptimeMillis();
            View root = wheel.getRootView();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, to, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, to, 0));
        }
        assertEquals(text, wheel.getAdapter().getItem(wheel.getCurrentItem()));
    }

    /** In the open time dialog: the date on its wheels, then the time tab's wheels, then Submit. */
    private static void choose(Calendar time) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        turn(dialog, R.id.year, String.valueOf(time.get(Calendar.YEAR)));
        turn(dialog, R.id.month, String.valueOf(time.get(Calendar.MONTH) + 1));
        turn(dialog, R.id.day, String.valueOf(time.get(Calendar.DAY_OF_MONTH)));
        tapShown(dialog.findViewById(R.id.tv_select_time));
        turn(dialog, R.id.hour, String.valueOf(time.get(Calendar.HOUR_OF_DAY)));
        turn(dialog, R.id.min, String.valueOf(time.get(Calendar.MINUTE)));
        tapShown(dialog.findViewById(R.id.btnSubmit));
        assertTrue(!dialog.isShowing());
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

        // place: the address screen lists the places near the device; the second tapped, then confirmed
        deviceAtWithPlaces(1.2830, 103.8610,
                new PoiItem("p1", new LatLonPoint(1.2834, 103.8607), "Marina Bay Sands", "Bayfront Avenue 10"),
                new PoiItem("p2", new LatLonPoint(1.2816, 103.8636), "Gardens by the Bay", "Marina Gardens Drive 18"));
        tapShown(create.findViewById(R.id.event_address_layout));
        answer(create, EditAddressNewActivity.class, map -> {
            final ListView places = (ListView) map.findViewById(R.id.contact_list_view);
            final TextView box = (TextView) map.findViewById(R.id.edit_geolocation_new);
            waitFor("the places nearby, the first in the address box", 20000,
                    () -> places.getChildCount() == 2 && "Bayfront Avenue 10".equals(box.getText().toString()));
            tapShown(places.getChildAt(1));
            waitFor("the second place in the address box", 20000, () -> "Marina Gardens Drive 18".equals(box.getText().toString()));
            tapShown(map.findViewById(R.id.title_geo).findViewById(R.id.right_text));
            tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        });
        assertEquals("Marina Gardens Drive 18", ((TextView) create.findViewById(R.id.tv_set_address)).getText().toString());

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

        // times: the start on 5 March of the year after the one offered, 10:30; the end on the 6th, 09:15
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TextView startText = (TextView) create.findViewById(R.id.start_time_tv);
        TextView endText = (TextView) create.findViewById(R.id.end_time_tv);
        Calendar start = Calendar.getInstance();
        start.setTime(shown.parse(startText.getText().toString()));
        start.set(start.get(Calendar.YEAR) + 1, Calendar.MARCH, 5, 10, 30);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.DAY_OF_MONTH, 6);
        end.set(Calendar.HOUR_OF_DAY, 9);
        end.set(Calendar.MINUTE, 15);
        tapShown(create.findViewById(R.id.rl_event_start_time));
        choose(start);
        assertEquals(shown.format(start.getTime()), startText.getText().toString());
        tapShown(create.findViewById(R.id.rl_event_end_time));
        choose(end);
        assertEquals(shown.format(end.getTime()), endText.getText().toString());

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

        waitFor("the event on the server", 20000, () -> !backend.state().events.isEmpty());
        State.Event event = backend.state().events.values().iterator().next();
        assertEquals("Team dinner", event.title);
        assertEquals(me.id, event.creatorId);
        assertEquals("Marina Gardens Drive 18", event.place);
        assertEquals(1.2816, Double.parseDouble(event.props.get("lat")), 1e-9);
        assertEquals(103.8636, Double.parseDouble(event.props.get("lon")), 1e-9);
        assertTrue(event.participants.contains(bob.id));
        assertEquals("+08:00", event.props.get("zoneNumber"));
        assertEquals(start.getTimeInMillis(), event.startTime);
        assertEquals(end.getTimeInMillis(), event.endTime);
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
