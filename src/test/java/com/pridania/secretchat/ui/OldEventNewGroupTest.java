package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.OldEventEndpoints;
import server.State;

/**
 * The older new friends group (ui.EventNewGroup), opened from the event invitee screen: its member
 * grid's "+" and "-", and the group it saves.
 */
@Config(application = BaseApplication.class)
public class OldEventNewGroupTest extends AppTestCase {

    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The grid's cell showing text, or null. */
    private static View cell(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> cells(ViewGroup grid) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    /** "+" opens the friend picker; the friends named are ticked there, then Confirm; the answer comes back. */
    private static void add(EventNewGroup screen, ViewGroup grid, String... friends) {
        tapShown(cell(grid, "+"));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EventSelectorInviteeGroup.class.getName(), started.intent.getComponent().getClassName());
        EventSelectorInviteeGroup picker = Robolectric.buildActivity(EventSelectorInviteeGroup.class, started.intent).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.listview);
        for (String friend : friends) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (friend.equals(((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString())) {
                    tapShown(rows.getChildAt(i));
                }
            }
        }
        tapShown(picker.findViewById(R.id.topbar).findViewById(R.id.right_text));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void friendsAddedWithPlusAndTakenOutWithMinusMakeTheSavedGroup() throws Exception {
        State.User me = backend.state().addUser("+8613800000161", "secret");
        State.Session session = backend.state().newSession(me.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName("8613800000161");
        info.setNickName("Ann");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        String[] ids = new String[3];
        String[] names = {"Bob", "Carol", "Dave"};
        for (int i = 0; i < 3; i++) {
            ContactModel friend = new ContactModel();
            friend.setId(ids[i] = backend.state().addUser("+861380000016" + (2 + i), "secret").id);
            friend.setNickName(names[i]);
            ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), me.id, friend);
        }

        OldEventEndpoints.EventGroup family = new OldEventEndpoints.EventGroup();
        family.id = backend.state().newId();
        family.ownerId = me.id;
        family.name = "Family";
        family.members.add(ids[0]);
        OldEventEndpoints.eventGroups(backend.state()).put(family.id, family);

        // the create screen's invitees row; there the fourth row (friends), backed out of, shows the groups and "new group"
        CreateEvent event = Robolectric.buildActivity(CreateEvent.class).setup().get();
        tapShown(event.findViewById(R.id.friendLayout));
        ActivityController<EventInviteeGroup> inviteesShown = Robolectric.buildActivity(EventInviteeGroup.class,
                shadowOf(event).getNextStartedActivityForResult().intent).setup();
        EventInviteeGroup invitees = inviteesShown.get();
        tapShown(invitees.findViewById(R.id.layout_group_selected));
        inviteesShown.pause().stop();
        shadowOf(invitees).receiveResult(shadowOf(invitees).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        inviteesShown.restart().resume();
        ListView groups = (ListView) invitees.findViewById(R.id.event_invitee_group_list);
        waitFor("the server's group offered", 20000, () -> groups.getAdapter().getCount() == 2);
        tapShown(invitees.findViewById(R.id.newgroup_button_layout));
        Intent toNewGroup = shadowOf(invitees).getNextStartedActivity();
        assertEquals(EventNewGroup.class.getName(), toNewGroup.getComponent().getClassName());
        inviteesShown.pause().stop();

        EventNewGroup screen = Robolectric.buildActivity(EventNewGroup.class, toNewGroup).setup().get();
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.new_group_contact_gridview);
        assertEquals(Arrays.asList("+", "-"), cells(grid));
        add(screen, grid, "Bob", "Carol");
        assertEquals(Arrays.asList("Bob", "Carol", "+", "-"), cells(grid));
        add(screen, grid, "Dave");
        assertEquals(Arrays.asList("Bob", "Carol", "Dave", "+", "-"), cells(grid));
        tapShown(cell(grid, "-"));
        assertEquals(Arrays.asList("Bob", "Carol", "Dave"), cells(grid));
        tapShown(cell(grid, "Bob"));
        assertEquals(Arrays.asList("Carol", "Dave", "+", "-"), cells(grid));

        ((EditText) screen.findViewById(R.id.event_newgroup_group_name)).setText("Hikers");
        tapShown(screen.findViewById(R.id.title_bar).findViewById(R.id.right_text));
        waitFor("the group saved and the screen closed", 20000, screen::isFinishing);
        assertEquals(2, OldEventEndpoints.eventGroups(backend.state()).size());
        OldEventEndpoints.EventGroup group = new ArrayList<OldEventEndpoints.EventGroup>(
                OldEventEndpoints.eventGroups(backend.state()).values()).get(1);
        assertEquals("Hikers", group.name);
        assertEquals(me.id, group.ownerId);
        assertEquals(Arrays.asList(ids[1], ids[2]), group.members);

        // back on the invitee screen, the new group is offered after the one there before
        inviteesShown.restart().resume();
        assertEquals("two groups and the new-group row", 3, groups.getAdapter().getCount());
        assertOnScreen(groups.getChildAt(1));
        assertEquals("Family", ((TextView) groups.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Hikers", ((TextView) groups.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
    }
}
