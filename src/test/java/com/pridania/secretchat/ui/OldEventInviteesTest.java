package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.State;

/**
 * The older create-event screen's invitees (ui/EventInviteeGroup, ui/EventSelectorInviteeGroup)
 * under the older Application: a friend picked one by one reaches the server's event.
 */
@Config(application = BaseApplication.class)
public class OldEventInviteesTest extends AppTestCase {

    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void aFriendPickedOneByOneIsTheServersInvitee() throws Exception {
        State.User me = backend.state().addUser("+8613800000151", "secret");
        State.Session session = backend.state().newSession(me.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName("8613800000151");
        info.setNickName("Ann");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        State.User friend = backend.state().addUser("+8613800000152", "secret");
        ContactModel bob = new ContactModel();
        bob.setId(friend.id);
        bob.setNickName("Bob");
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), me.id, bob);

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
}
