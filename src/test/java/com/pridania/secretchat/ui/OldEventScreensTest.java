package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.activity.MissionRobotActivity;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventGroupItem;
import com.pridania.secretchat.service.model.UserInfoModel;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.OldEventEndpoints;
import server.State;

/**
 * The older event, group and mission screens (ui/Event*, ui/SearchGroupChatActivity,
 * replace/MissionRobotActivity), under the manifest's Application, against the server stand-in.
 */
public class OldEventScreensTest extends AppTestCase {

    /** A user on the server who is the account signed in on the device (as a login leaves it). */
    private State.User signedIn(String phone) {
        State.User user = backend.state().addUser("+86" + phone, "secret");
        user.phone = "+86" + phone;
        UserInfoModel me = new UserInfoModel();
        me.setId(user.id);
        me.setLoginName("86" + phone);
        me.setNickName("me");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), me);
        return user;
    }

    private static String rowText(ListAdapter adapter, int position, ListView list) {
        return ((TextView) adapter.getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void missionRobotListsTheMissionsTheServerHolds() throws Exception {
        State.User user = signedIn("13800000021");
        OldEventEndpoints.addMission(backend.state(), user.id, "Visit the new shop", "1", "5");

        final MissionRobotActivity screen = Robolectric.buildActivity(MissionRobotActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_mission);
        waitFor("the mission to be listed", 15000, () -> list.getAdapter().getCount() == 1);

        assertEquals("Visit the new shop", ((ExploreModel) list.getAdapter().getItem(0)).getSubject());
        assertEquals("Visit the new shop", rowText(list.getAdapter(), 0, list));
    }

    @Test
    public void newEventGroupIsSavedOnTheServerWithItsMembers() throws Exception {
        final State.User user = signedIn("13800000022");
        State.User friend = backend.state().addUser("+8613800000023", "secret");
        ContactModel contact = new ContactModel();
        contact.setId(friend.id);
        contact.setNickName("Friend");
        ArrayList<ContactModel> picked = new ArrayList<ContactModel>();
        picked.add(contact);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EventNewGroup.class);
        intent.putExtra("type", 0);
        intent.putExtra("dataList", picked);

        EventNewGroup screen = Robolectric.buildActivity(EventNewGroup.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.event_newgroup_group_name)).setText("Hikers");
        new NewGroupTopBarListener(screen).onRightClick(null);

        waitFor("the group to reach the server", 15000, () -> !OldEventEndpoints.eventGroups(backend.state()).isEmpty());
        waitFor("the screen to close", 15000, screen::isFinishing);
        OldEventEndpoints.EventGroup group = OldEventEndpoints.eventGroups(backend.state()).values().iterator().next();
        assertEquals("Hikers", group.name);
        assertEquals(user.id, group.ownerId);
        assertEquals(friend.id, group.members.get(0));
    }

    @Test
    public void eventGroupListShowsTheServersGroupsAndOpensOneForEditing() throws Exception {
        State.User user = signedIn("13800000024");
        OldEventEndpoints.EventGroup hikers = new OldEventEndpoints.EventGroup();
        hikers.id = backend.state().newId();
        hikers.ownerId = user.id;
        hikers.name = "Hikers";
        hikers.members.add("someone");
        OldEventEndpoints.eventGroups(backend.state()).put(hikers.id, hikers);

        EventGroupList screen = Robolectric.buildActivity(EventGroupList.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lvChattingList);
        waitFor("the group to be listed", 15000, () -> list.getAdapter().getCount() == 1);
        assertEquals("Hikers", rowText(list.getAdapter(), 0, list));
        // kept on the device as well
        EventGroupItem kept = ContactDao.getEventGroups(DatabaseManager.getInstance().getReadableDb(), user.id).get(0);
        assertEquals(hikers.id, kept.getGroup_id());

        list.performItemClick(null, 0, 0);
        Intent edit = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(EventNewGroup.class.getName(), edit.getComponent().getClassName());
        assertEquals(hikers.id, edit.getStringExtra("group_id"));
        assertEquals(1, edit.getIntExtra("type", -1));
    }

    @Test
    public void searchGroupChatFindsTheChatsMessagesByTheirWords() throws Exception {
        State.User user = signedIn("13800000025");
        for (String[] m : new String[][]{{"m1", "see you at the lake"}, {"m2", "bring water"}}) {
            ChatModel message = new ChatModel();
            message.setMsgID(m[0]);
            message.setGroup(true);
            message.setGroupId("g1");
            message.setNickName("Ann");
            message.setRead(true);
            message.setMsg(m[1]);
            ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), message, user.id);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchGroupChatActivity.class);
        intent.putExtra("groupId", "g1");
        intent.putExtra("groupName", "Trip");
        intent.putExtra("isGroup", true);

        SearchGroupChatActivity screen = Robolectric.buildActivity(SearchGroupChatActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.searchInputText)).setText("LAKE");

        ListView list = (ListView) screen.findViewById(R.id.searchResultList);
        assertEquals(1, list.getAdapter().getCount());
        ChatModel found = (ChatModel) list.getAdapter().getItem(0);
        assertEquals("see you at the lake", found.getMsg());
        assertTrue(rowText(list.getAdapter(), 0, list).contains("Ann"));
    }

    @Test
    public void inviteeScreenInvitesTheMembersOfTheCheckedGroup() throws Exception {
        State.User user = signedIn("13800000026");
        OldEventEndpoints.EventGroup team = new OldEventEndpoints.EventGroup();
        team.id = backend.state().newId();
        team.ownerId = user.id;
        team.name = "Team";
        team.members.add("u7");
        team.members.add("u8");
        OldEventEndpoints.eventGroups(backend.state()).put(team.id, team);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EventInviteeGroup.class);
        intent.putExtra("yaoqingtype", "3");
        intent.putExtra("friendid", "");

        org.robolectric.android.controller.ActivityController<EventInviteeGroup> controller =
                Robolectric.buildActivity(EventInviteeGroup.class, intent).setup();
        final EventInviteeGroup screen = controller.get();
        final ListView list = (ListView) screen.findViewById(R.id.event_invitee_group_list);
        waitFor("the group to be offered", 15000, () -> screen.visibleGroups.size() == 1);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals("Team", rowText(list.getAdapter(), 0, list));

        list.getAdapter().getView(0, null, list).performClick();
        new InviteeGroupTopBarListener(screen).onRightClick(null);

        Intent result = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        assertEquals("3", result.getStringExtra("type"));
        assertEquals("u7,u8", result.getStringExtra("friendid"));
    }
}
