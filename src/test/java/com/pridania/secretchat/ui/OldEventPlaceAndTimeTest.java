package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * The older create-event screen (ui/CreateEvent) under the older Application: the place picked on
 * the address screen, the start chosen in the time dialog and a friend picked one by one reach
 * the server.
 */
@Config(application = BaseApplication.class)
public class OldEventPlaceAndTimeTest extends AppTestCase {

    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        PoiSearch.clearPlaces();
        LocationManagerProxy.setLocation(null);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns the time dialog's wheels to the time (none for null), as a user does, and taps its OK. */
    private static void choose(Calendar time) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (time != null) {
            View shown = dialog.getWindow().getDecorView();
            find(shown, DatePicker.class).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
            find(shown, TimePicker.class).setHour(time.get(Calendar.HOUR_OF_DAY));
            find(shown, TimePicker.class).setMinute(time.get(Calendar.MINUTE));
        }
        tapShown(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ann signed in on this device, as the older login leaves her, with her friend Bob: {Ann, Bob}. */
    private State.User[] signInWithFriend(String phone, String friendPhone) {
        State.User me = backend.state().addUser(phone, "secret");
        State.Session session = backend.state().newSession(me.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName(phone.substring(1));
        info.setNickName("Ann");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        State.User friend = backend.state().addUser(friendPhone, "secret");
        ContactModel bob = new ContactModel();
        bob.setId(friend.id);
        bob.setNickName("Bob");
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), me.id, bob);
        return new State.User[] {me, friend};
    }

    @Test
    public void pickedPlaceAndChosenStartReachTheServer() throws Exception {
        State.User[] users = signInWithFriend("+8613800000141", "+8613800000142");
        State.User me = users[0], friend = users[1];
        CreateEvent screen = Robolectric.buildActivity(CreateEvent.class).setup().get();
        OldEventScreensTest.answer(screen, R.id.titleLayout, com.pridania.secretchat.replace.activity.SetEventContentActivity.class,
                new Intent().putExtra("type", "1").putExtra("title", "Picnic"));
        OldEventScreensTest.answer(screen, R.id.friendLayout, EventInviteeGroup.class,
                new Intent().putExtra("type", "3").putExtra("friendid", friend.id));
        OldEventScreensTest.answer(screen, R.id.timeZoneLayout, TimePartActivity.class,
                new Intent().putExtra("title_th", "北京").putExtra("timediff", "GMT+08:00").putExtra("timepart", "Beijing"));

        // the place: the address screen lists the places near the device; a tap on the second, then confirm
        deviceAtWithPlaces(31.2397, 121.4998,
                new PoiItem("p1", new LatLonPoint(31.2400, 121.4900), "The Bund", "Zhongshan Road 1"),
                new PoiItem("p2", new LatLonPoint(31.2380, 121.4850), "Nanjing Road", "Nanjing East Road 300"));
        tapShown(screen.findViewById(R.id.addressLayout));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        final EditAddressNewActivity map = Robolectric.buildActivity(EditAddressNewActivity.class, started.intent).setup().get();
        final ListView places = (ListView) map.findViewById(R.id.contact_list_view);
        waitFor("the places nearby, the first in the address box", 20000,
                () -> places.getChildCount() == 2 && "Zhongshan Road 1".equals(map.addressEdit.getText().toString()));
        tapShown(places.getChildAt(1));
        waitFor("the second place in the address box", 20000, () -> "Nanjing East Road 300".equals(map.addressEdit.getText().toString()));
        tapShown(map.findViewById(R.id.title_geo).findViewById(R.id.right_text));
        tapShown(map.addressDialog.findViewById(R.id.confirm));
        assertTrue(map.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Nanjing East Road 300", ((TextView) screen.findViewById(R.id.addressText)).getText().toString());

        // the start: 10:30 on the day after the one offered; the end where its dialog opens, an hour on
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar start = Calendar.getInstance();
        start.setTime(shown.parse(((TextView) screen.findViewById(R.id.startTimeText)).getText().toString()));
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 30);
        tapShown(screen.findViewById(R.id.startTimeLayout));
        choose(start);
        assertEquals(shown.format(start.getTime()), ((TextView) screen.findViewById(R.id.startTimeText)).getText().toString());
        tapShown(screen.findViewById(R.id.endTimeLayout));
        choose(null);

        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the event on the server", 20000, () -> !backend.state().events.isEmpty());
        State.Event event = backend.state().events.values().iterator().next();
        assertEquals("Picnic", event.title);
        assertEquals("Nanjing East Road 300", event.place);
        assertEquals(me.id, event.creatorId);
        assertTrue(event.participants.contains(friend.id));
        assertEquals(start.getTimeInMillis(), event.startTime);
        assertEquals(start.getTimeInMillis() + 30 * 60000L, event.endTime);
    }

    @Test
    public void aFriendPickedOneByOneIsTheServersInvitee() throws Exception {
        State.User[] users = signInWithFriend("+8613800000151", "+8613800000152");
        State.User me = users[0], friend = users[1];
        CreateEvent screen = Robolectric.buildActivity(CreateEvent.class).setup().get();
        OldEventScreensTest.answer(screen, R.id.titleLayout, com.pridania.secretchat.replace.activity.SetEventContentActivity.class,
                new Intent().putExtra("type", "1").putExtra("title", "Picnic"));
        OldEventScreensTest.answer(screen, R.id.addressLayout, EditAddressNewActivity.class,
                new Intent().putExtra("address", "Lake park").putExtra("lay", "1.3").putExtra("lon", "103.8"));
        OldEventScreensTest.answer(screen, R.id.timeZoneLayout, TimePartActivity.class,
                new Intent().putExtra("title_th", "北京").putExtra("timediff", "GMT+08:00").putExtra("timepart", "Beijing"));

        // the invitees row, then its fourth row: the friends, one by one
        tapShown(screen.findViewById(R.id.friendLayout));
        ShadowActivity.IntentForResult toInvitees = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EventInviteeGroup.class.getName(), toInvitees.intent.getComponent().getClassName());
        EventInviteeGroup invitees = Robolectric.buildActivity(EventInviteeGroup.class, toInvitees.intent).setup().get();
        tapShown(invitees.findViewById(R.id.layout_group_selected));
        ShadowActivity.IntentForResult toPicker = shadowOf(invitees).getNextStartedActivityForResult();
        assertEquals(EventSelectorInviteeGroup.class.getName(), toPicker.intent.getComponent().getClassName());
        EventSelectorInviteeGroup picker = Robolectric.buildActivity(EventSelectorInviteeGroup.class, toPicker.intent).setup().get();

        // Bob ticked, then Confirm, which waits for a tick
        TextView confirm = (TextView) picker.findViewById(R.id.topbar).findViewById(R.id.right_text);
        assertFalse(confirm.isEnabled());
        ListView friends = (ListView) picker.findViewById(R.id.listview);
        assertOnScreen(friends);
        assertEquals("Bob", ((TextView) friends.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        tapShown(friends.getChildAt(0));
        assertTrue(confirm.isEnabled());
        tapShown(confirm);
        assertTrue(picker.isFinishing());
        shadowOf(invitees).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the invitee screen's done word hands the choice back to the create screen
        TextView done = (TextView) invitees.findViewById(R.id.title_bar).findViewById(R.id.right_text);
        assertEquals("Done", done.getText().toString());
        tapShown(done);
        assertTrue(invitees.isFinishing());
        shadowOf(screen).receiveResult(toInvitees.intent, shadowOf(invitees).getResultCode(), shadowOf(invitees).getResultIntent());

        tapShown(screen.findViewById(R.id.topBar).findViewById(R.id.right_text));
        waitFor("the event on the server", 20000, () -> !backend.state().events.isEmpty());
        State.Event event = backend.state().events.values().iterator().next();
        assertEquals("Picnic", event.title);
        assertEquals(me.id, event.creatorId);
        assertEquals(Collections.singletonList(friend.id), new java.util.ArrayList<String>(event.participants));
        assertEquals("3", event.props.get("inviteType"));
    }

    @Test
    public void aClearedSearchOffersEveryFriendAgain() throws Exception {
        signInWithFriend("+8613800000171", "+8613800000172");
        CreateEvent screen = Robolectric.buildActivity(CreateEvent.class).setup().get();
        tapShown(screen.findViewById(R.id.friendLayout));
        EventInviteeGroup invitees = Robolectric.buildActivity(EventInviteeGroup.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        tapShown(invitees.findViewById(R.id.layout_group_selected));
        EventSelectorInviteeGroup picker = Robolectric.buildActivity(EventSelectorInviteeGroup.class,
                shadowOf(invitees).getNextStartedActivityForResult().intent).setup().get();

        // a name no friend has, then the search box emptied: Bob is offered again and can be ticked
        ListView friends = (ListView) picker.findViewById(R.id.listview);
        EditText search = (EditText) picker.findViewById(R.id.search_edit);
        search.setText("Zed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, friends.getAdapter().getCount());
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, friends.getAdapter().getCount());
        assertEquals("Bob", ((TextView) friends.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        tapShown(friends.getChildAt(0));
        assertTrue(picker.findViewById(R.id.topbar).findViewById(R.id.right_text).isEnabled());
    }
}
