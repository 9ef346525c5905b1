package com.pridania.secretchat.chat;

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
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.chat.activity.AgreeGroupMemberActivity;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.activity.MeTalkMissionRobotActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.chat.activity.MetalkChatingSetTempActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.GroupInviteEndpoints;
import server.MessageSocket;
import server.State;

/** Chat jobs of groups and of the other kinds of chat: a group message, a member's invite approved, temp chat settings. */
public class GroupChatJobsTest extends AppTestCase {

    private ActivityController<ChattingActivity> chatScreen;

    @After
    public void leaveChat() {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
    }

    private State.Group group(String name, State.User owner, State.User... others) {
        State.Group g = new State.Group();
        g.id = backend.state().newId();
        g.name = name;
        g.ownerId = owner.id;
        g.createdAt = backend.state().now();
        g.members.add(owner.id);
        for (State.User u : others) g.members.add(u.id);
        backend.state().groups.put(g.id, g);
        return g;
    }

    /** The chat opened as the group list (MetalkGroupListActivity) or a card opens it. */
    private ChattingActivity openChat(ChatBundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra("chatBundle", bundle);
        chatScreen = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        return chatScreen.get();
    }

    private static boolean pushedTo(State state, String topic, String msgId) {
        synchronized (state) {
            for (String[] p : state.pushed) {
                if (p[0].equals(topic) && p[1].contains(msgId)) return true;
            }
        }
        return false;
    }

    @Test
    public void sendATextToAGroupReachesEveryMember() throws Exception {
        final State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = state.addUser("bob", "x");
        State.User carol = state.addUser("carol", "x");
        State.Group g = group("Runners", alice, bob, carol);
        final ChattingActivity chat = openChat(new ChatBundle("Runners", g.id, 101));

        ((EditText) chat.findViewById(R.id.multiple_keyboard_edittext)).setText("run at six");
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton7));

        waitFor("the server to hold the message", 15000, () -> ChatJobsTest.lastHeld(state) != null);
        final State.Message held;
        synchronized (state) { // the socket's handler stores it under the lock
            held = ChatJobsTest.lastHeld(state);
        }
        assertEquals("run at six", held.content);
        assertEquals(alice.id, held.fromId);
        assertEquals(g.id, held.groupId);
        assertEquals("101", held.props.get("c_type"));
        // bob and carol have no message socket open: each gets the push
        assertTrue(pushedTo(state, bob.account, held.id));
        assertTrue(pushedTo(state, carol.account, held.id));
        waitFor("the chat to show it sent", 5000, () -> ChatJobsTest.lastShown(chat) != null
                && ChatJobsTest.lastShown(chat).sendState == 1);
        assertEquals("run at six", ChatJobsTest.lastShown(chat).msg);
        assertEquals(held.id, ChatJobsTest.lastShown(chat).s_msgId);
    }

    @Test
    public void theOwnerApprovesAMembersInvite() throws Exception {
        final State state = backend.state();
        final State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = state.addUser("bob", "x");
        bob.nickname = "Bob";
        State.User carol = state.addUser("carol", "x");
        final State.Group g = group("Runners", alice, bob);
        g.props.put("inviteValidate", "1");
        final MessageSocket socket = backend.backend().socket();
        Robolectric.buildActivity(MetalkMainActivity.class).setup();
        waitFor("the app's message socket", 15000, () -> socket.online(state, alice.id));
        final ChattingActivity chat = openChat(new ChatBundle("Runners", g.id, 101));

        // bob invites carol; the group checks invites, so the server asks alice
        synchronized (state) {
            GroupInviteEndpoints.holdInvite(state, g, bob, Arrays.asList(carol.id), "she runs too");
        }
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        waitFor("the request in the chat", 10000, () -> ChatJobsTest.lastShown(chat) != null
                && ChatJobsTest.lastShown(chat).m_type == 212 && list.getChildCount() > 0);
        ChatModel notice = ChatJobsTest.lastShown(chat);
        assertEquals(bob.id, notice.invitedId);
        TextView bubble = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.new_chatting_left_content);
        assertTrue(bubble.getText().toString(), bubble.getText().toString().startsWith("Bob"));

        // a tap reads the invite and opens the approval screen
        tapShown(bubble);
        waitFor("the approval screen", 10000, () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult approval = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AgreeGroupMemberActivity.class.getName(), approval.intent.getComponent().getClassName());
        final AgreeGroupMemberActivity screen = Robolectric.buildActivity(AgreeGroupMemberActivity.class, approval.intent)
                .setup().get();
        ListView members = (ListView) screen.findViewById(R.id.listView);
        View header = members.getAdapter().getView(0, null, members);
        assertEquals("Bob", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("she runs too", ((TextView) header.findViewById(R.id.tv_case)).getText().toString());
        assertEquals(members.getHeaderViewsCount() + 1 + members.getFooterViewsCount(), members.getAdapter().getCount());

        tapShown(members.getChildAt(members.getChildCount() - 1).findViewById(R.id.btn));
        waitFor("the approval screen to close", 10000, screen::isFinishing);
        assertTrue(g.members.contains(carol.id));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // back in the chat the request is marked handled
        shadowOf(chat).receiveResult(approval.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("1", ChatJobsTest.lastShown(chat).type);
    }

    @Test
    public void aTempChatsSettings() throws Exception {
        State state = backend.state();
        MessageListTest.signIn(state, "alice");
        State.User hunter = state.addUser("dan", "x");
        // a mission hunter's chat, as the home detail (NewHomeDetailActcity) starts it
        final ChattingActivity chat = openChat(new ChatBundle("dan", 106, hunter.id, "", "h1"));
        tapShown(chat.findViewById(R.id.rl_set));
        ShadowActivity.IntentForResult settings = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MetalkChatingSetTempActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(hunter.id, settings.intent.getStringExtra("friendId"));
        Activity screen = Robolectric.buildActivity(MetalkChatingSetTempActivity.class, settings.intent).setup().get();
        assertEquals(screen.getString(R.string.chat_temp_set), ((TextView) screen.findViewById(R.id.chatting_group_setting_topview)
                .findViewById(R.id.middle_layout_textview)).getText().toString());
    }

    @Test
    public void theMissionRobotsChatOpensFromTheContactTab() throws Exception {
        State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        SharedPrefsHelper.putValue("pricyModel", "0");
        // the server keeps the mission robot among each user's friends
        State.User robot = new State.User();
        robot.id = "MetalkMissionRobot";
        robot.account = "robot";
        robot.nickname = "Mission robot";
        state.users.put(robot.id, robot);
        state.befriend(alice.id, robot.id);
        final MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_contact).performClick();
        waitFor("the contact tab", 3000, () -> main.getSupportFragmentManager().findFragmentByTag("tab107") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab107").getView();
        ((PullToRefreshLayout) tab.findViewById(R.id.pull_to_refresh)).autoRefresh();
        final ListView list = tab.findViewById(R.id.listView);
        waitFor("the robot listed", 10000, () -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Mission robot", ((TextView) row.findViewById(R.id.user_nick)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.rl_chat).getVisibility());

        // the row itself opens the robot's chat
        row.findViewById(R.id.layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MeTalkMissionRobotActivity.class.getName(), intent.getComponent().getClassName());
        Activity robotChat = Robolectric.buildActivity(MeTalkMissionRobotActivity.class, intent).setup().get();
        assertEquals("Mission robot", ((TextView) robotChat.findViewById(R.id.mission_robot_topview)
                .findViewById(R.id.middle_layout_textview)).getText().toString());
        assertEquals(0, ((ListView) robotChat.findViewById(R.id.mission_robot_listview)).getAdapter().getCount());
    }

    // ---- rules the jobs rest on

    @Test
    public void anInviteWhoseInviterLeftTheGroupIsRefused() throws Exception {
        final State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = state.addUser("bob", "x");
        State.User carol = state.addUser("carol", "x");
        final State.Group g = group("Runners", alice, bob);
        synchronized (state) {
            GroupInviteEndpoints.holdInvite(state, g, bob, Arrays.asList(carol.id), "");
            g.members.remove(bob.id);
        }
        // the approval screen as the chat opens it from the request (ChattingActivity.loadInviteStatus)
        com.pridania.secretchat.beans.contact.FriendInfoModel invitee = new com.pridania.secretchat.beans.contact.FriendInfoModel();
        invitee.userId = carol.id;
        invitee.nickName = "carol";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreeGroupMemberActivity.class);
        intent.putExtra("groupId", g.id);
        intent.putExtra("invitedId", bob.id);
        intent.putExtra("dataList", new java.util.ArrayList<>(Arrays.asList(invitee)));
        intent.putExtra("delList", new java.util.ArrayList<>());
        intent.putExtra("type", 0);
        final AgreeGroupMemberActivity screen = Robolectric.buildActivity(AgreeGroupMemberActivity.class, intent).setup().get();
        ListView members = (ListView) screen.findViewById(R.id.listView);
        tapShown(members.getChildAt(members.getChildCount() - 1).findViewById(R.id.btn));
        waitFor("the refusal shown", 10000, () -> screen.getString(R.string.invider_error)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!g.members.contains(carol.id));
        assertTrue(!screen.isFinishing());
    }
}
