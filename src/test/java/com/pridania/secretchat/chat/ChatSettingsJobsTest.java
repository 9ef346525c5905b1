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
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The chat settings part's jobs (friend and group settings and the screens they open). */
public class ChatSettingsJobsTest extends AppTestCase {

    private State.User me;

    private State.User signIn(String account) {
        State state = backend.state();
        me = state.addUser(account, "secret1");
        State.Session session = state.newSession(me.id, "device");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", session.token);
        SharedPrefsHelper.putValue("pricyModel", "0");
        return me;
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

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that `from` started last, from the intent it built. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void back(Activity from, Activity child) {
        Intent started = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The group's settings as the chat screen opens them. */
    private MeTalkChattingGroupSettingActivity groupSettings(State.Group g) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkChattingGroupSettingActivity.class);
        intent.putExtra("groupId", g.id);
        intent.putExtra("groupType", 101);
        final MeTalkChattingGroupSettingActivity settings = open(MeTalkChattingGroupSettingActivity.class, intent);
        final int count = g.members.size();
        waitFor("the group's members", 10000, () -> text(settings, R.id.tv_member_count).contains("" + count));
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickRight(Activity a, int topViewId) {
        a.findViewById(topViewId).findViewById(R.id.right_layout_textview).performClick();
    }

    /** The rows a member picker shows (nickname of each, ticked or not), tapping those named. */
    private static void tick(ListView list, List<String> names) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView nick = row.findViewById(R.id.multiple_contacts_nickname_textview);
            if (nick != null && names.contains(nick.getText().toString())) {
                row.findViewById(R.id.multiple_contacts_linearlayout).performClick();
            }
        }
    }

    @Test
    public void renameAGroup() throws Exception {
        signIn("alice");
        State.Group g = group("old name", me, backend.state().addUser("bob", "x"));
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        assertEquals("old name", text(settings, R.id.tv_group_name));
        settings.findViewById(R.id.group_name_layout).performClick();
        MeTalkChattingGroupNameActivity editor = follow(settings, MeTalkChattingGroupNameActivity.class);
        assertEquals("old name", ((EditText) editor.findViewById(R.id.chatting_group_name_edittext)).getText().toString());
        ((EditText) editor.findViewById(R.id.chatting_group_name_edittext)).setText("Hiking club");
        clickRight(editor, R.id.chatting_group_name_topview);
        assertTrue(editor.isFinishing());
        back(settings, editor);
        waitFor("the new name on the server", 10000, () -> "Hiking club".equals(g.name));
        waitFor("the new name shown", 5000, () -> "Hiking club".equals(text(settings, R.id.tv_group_name)));
    }

    @Test
    public void addAMemberToAGroup() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        State.User carol = backend.state().addUser("carol", "x");
        backend.state().befriend(me.id, bob.id);
        backend.state().befriend(me.id, carol.id);
        // the friends as the contact tab's sync stores them on the device
        List<FriendInfoModel> friends = new ArrayList<>();
        for (State.User u : Arrays.asList(bob, carol)) {
            FriendInfoModel f = new FriendInfoModel();
            f.userId = u.id;
            f.nickName = u.nickname;
            f.PyFirst = u.nickname.substring(0, 1).toUpperCase();
            f.model = "0";
            f.isInBlack = "0";
            friends.add(f);
        }
        ChatDatabaseDao.saveFriends(UserDatabaseManager.getInstance().getWriteDatabase(), me.id, friends, new ArrayList<FriendInfoModel>());
        State.Group g = group("club", me, bob);
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        settings.findViewById(R.id.add_member_layout).performClick();
        final MeTalkOperationGroupMemberActivity picker = follow(settings, MeTalkOperationGroupMemberActivity.class);
        final ListView list = picker.findViewById(R.id.multiple_contacts_listview);
        waitFor("the friends to pick from", 10000, () -> list.getAdapter().getCount() >= 2);
        tick(list, Arrays.asList("carol"));
        clickRight(picker, R.id.multiple_contacts_topview);
        waitFor("the picker to close", 10000, picker::isFinishing);
        assertTrue(g.members.contains(carol.id));
        back(settings, picker);
        waitFor("three members shown", 10000, () -> text(settings, R.id.tv_member_count).contains("3"));
    }

    @Test
    public void removeAMemberFromAGroup() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        State.User carol = backend.state().addUser("carol", "x");
        State.Group g = group("club", me, bob, carol);
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        settings.findViewById(R.id.drop_member_layout).performClick();
        final MeTalkOperationGroupMemberActivity picker = follow(settings, MeTalkOperationGroupMemberActivity.class);
        final ListView list = picker.findViewById(R.id.multiple_contacts_listview);
        waitFor("the members to pick from", 10000, () -> list.getAdapter().getCount() == 3);
        tick(list, Arrays.asList("bob"));
        clickRight(picker, R.id.multiple_contacts_topview);
        waitFor("the picker to close", 10000, picker::isFinishing);
        assertEquals(Arrays.asList(me.id, carol.id), new ArrayList<>(g.members));
        back(settings, picker);
        waitFor("two members shown", 10000, () -> text(settings, R.id.tv_member_count).contains("2"));
    }
}
