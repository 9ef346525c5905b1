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

    /**
     * Runs what the app's background threads posted to the main thread, without moving the clock
     * on (so the animations other screens left running draw no frames), until the condition holds;
     * fails after timeoutMillis.
     */
    private static void settle(String what, long timeoutMillis, java.util.concurrent.Callable<Boolean> condition)
            throws Exception {
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, WAIT_CEILING_MS);
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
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
        settle("the mission to be listed", 15000, () -> list.getAdapter().getCount() == 1);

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
        tapShown(screen.findViewById(R.id.right_text));

        settle("the group to reach the server", 15000, () -> !OldEventEndpoints.eventGroups(backend.state()).isEmpty());
        settle("the screen to close", 15000, screen::isFinishing);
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
        settle("the group to be listed", 15000, () -> list.getAdapter().getCount() == 1);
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
        settle("the group to be offered", 15000, () -> screen.visibleGroups.size() == 1);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals("Team", rowText(list.getAdapter(), 0, list));

        list.getAdapter().getView(0, null, list).performClick();
        tapShown(screen.findViewById(R.id.right_text));

        Intent result = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        assertEquals("3", result.getStringExtra("type"));
        assertEquals("u7,u8", result.getStringExtra("friendid"));
    }

    /** Taps the row, checks which screen it opened and hands that screen's answer back. */
    static void answer(android.app.Activity screen, int rowId, Class<?> opened, Intent data) {
        tapShown(screen.findViewById(rowId));
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(opened.getName(), started.intent.getComponent().getClassName());
        shadow.receiveResult(started.intent, android.app.Activity.RESULT_OK, data);
    }

    @Test
    public void startGroupCreatesAGroupOfThePickedFriendsAndOpensItsChat() throws Exception {
        State.User user = signedIn("13800000029");
        State.User friend = backend.state().addUser("+8613800000030", "secret");
        StartGroupActivity screen = startGroupWithFriendCarol(user, friend);
        ListView list = (ListView) screen.findViewById(R.id.contact_list);
        int row = list.getHeaderViewsCount();
        assertEquals("Carol", ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(android.R.id.text1)).getText().toString());
        list.getAdapter().getView(row, null, list).performClick();
        screen.findViewById(R.id.save_btn).performClick();

        final Intent[] chat = new Intent[1];
        settle("the group chat to open", 15000, () -> {
            chat[0] = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            return chat[0] != null;
        });
        assertEquals(ChattingActivity.class.getName(), chat[0].getComponent().getClassName());
        State.Group group = backend.state().groups.get(chat[0].getStringExtra("id"));
        assertNotNull(group);
        assertTrue(group.members.contains(user.id) && group.members.contains(friend.id));
    }

    @Test
    public void startGroupSearchThatMatchesNoFriendEmptiesTheList() throws Exception {
        State.User user = signedIn("13800000091");
        State.User friend = backend.state().addUser("+8613800000092", "secret");
        StartGroupActivity screen = startGroupWithFriendCarol(user, friend);
        ListView list = (ListView) screen.findViewById(R.id.contact_list);
        EditText search = (EditText) screen.findViewById(R.id.search_edit);
        search.setText("Car");
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        search.setText("Zed");
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /** The user's friend saved as the contact Carol, and the start-group screen opened. */
    private static StartGroupActivity startGroupWithFriendCarol(State.User user, State.User friend) {
        ContactModel contact = new ContactModel();
        contact.setId(friend.id);
        contact.setNickName("Carol");
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), user.id, contact);
        return Robolectric.buildActivity(StartGroupActivity.class).setup().get();
    }

    @Test
    public void publishListShowsTheAccountsEventsAndOpensOneToChange() throws Exception {
        State.User user = signedIn("13800000031");
        com.pridania.secretchat.service.model.EventModel mine = new com.pridania.secretchat.service.model.EventModel();
        mine.setEvent_id("my_1");
        mine.setTitle("Board games");
        mine.setCreateuserid(user.id);
        mine.setStart_time(String.valueOf(System.currentTimeMillis() + 3600000L));
        com.pridania.secretchat.service.model.EventModel theirs = new com.pridania.secretchat.service.model.EventModel();
        theirs.setEvent_id("e2");
        theirs.setTitle("Someone else's");
        theirs.setCreateuserid("other");
        ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), user.id, mine, "", "0");
        ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), user.id, theirs, "", "0");

        EventPublishList screen = Robolectric.buildActivity(EventPublishList.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.event_publish_list_list);
        settle("the account's event to be listed", 15000, () -> list.getAdapter().getCount() == 1);
        assertEquals("Board games", rowText(list.getAdapter(), 0, list));

        list.performItemClick(null, 0, 0);
        Intent edit = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateEvent.class.getName(), edit.getComponent().getClassName());
        assertEquals("my_1", edit.getStringExtra("event_id"));
        assertEquals("2", edit.getStringExtra("type"));
    }

    @Test
    public void eventTitleScreenRefusesAnEmptyTitleAndHandsBackATypedOne() throws Exception {
        signedIn("13800000032");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.pridania.secretchat.replace.activity.SetEventContentActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("title", ""); // as the create screen opens it for an event with no title yet
        android.app.Activity screen = Robolectric.buildActivity(
                com.pridania.secretchat.replace.activity.SetEventContentActivity.class, intent).setup().get();

        tapShown(screen.findViewById(R.id.right_text));
        assertTrue("an empty title is refused", !screen.isFinishing());

        ((EditText) screen.findViewById(R.id.inputEdit)).setText("  Picnic ");
        tapShown(screen.findViewById(R.id.right_text));
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        assertEquals("Picnic", org.robolectric.Shadows.shadowOf(screen).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void timeZoneScreenFindsAZoneAndHandsItBack() throws Exception {
        signedIn("13800000033");
        TimePartActivity screen = Robolectric.buildActivity(TimePartActivity.class).setup().get();
        ListView zones = (ListView) screen.findViewById(R.id.timelistview);
        assertTrue(zones.getAdapter().getCount() > 1);

        ((EditText) screen.findViewById(R.id.time_input)).setText("Tok");
        assertEquals(1, zones.getAdapter().getCount());
        assertEquals("Tokyo", rowText(zones.getAdapter(), 0, zones));
        zones.performItemClick(null, 0, 0);

        assertTrue(screen.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        assertEquals("东京", result.getStringExtra("title_th"));
        assertEquals("GMT+09:00", result.getStringExtra("timediff"));
        assertEquals("Tokyo", result.getStringExtra("timepart"));
        // the choice is counted for the most chosen list
        assertTrue(com.pridania.secretchat.ui.util.FileUtil.readFile(screen.chooseRecordFile).contains("东京"));
    }
}
