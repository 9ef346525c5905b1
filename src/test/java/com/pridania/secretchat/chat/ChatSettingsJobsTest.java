package com.pridania.secretchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import net.sqlcipher.database.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The rows a member picker shows on the screen (nickname of each, ticked or not), tapping those named. */
    private static void tick(ListView list, List<String> names) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nick = row.findViewById(R.id.multiple_contacts_nickname_textview);
            if (nick != null && names.contains(nick.getText().toString())) {
                tapShown(row.findViewById(R.id.multiple_contacts_linearlayout));
            }
        }
    }

    /** The row of a RecyclerView that shows text in view textId, once laid out. */
    private static View row(final RecyclerView list, final int textId, final String text) throws Exception {
        final View[] found = new View[1];
        waitFor("a row showing " + text, 10000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                if (t != null && text.contentEquals(t.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void clickLatestDialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sOK).performClick();
    }

    /** A text message of a chat, as the device stores one it has sent or received. */
    private static void storedText(String conversation, String from, String to, int chatType, String text) throws Exception {
        ChatModel chat = new ChatModel(new BaseMsgBean(from, to, conversation, UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), chatType, 200, System.currentTimeMillis()), text);
        ChatManager.getInstance().saveMessage(chat, "{\"content\":\"" + text + "\"}");
    }

    @Test
    public void renameAGroup() throws Exception {
        signIn("alice");
        State.Group g = group("old name", me, backend.state().addUser("bob", "x"));
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        assertEquals("old name", text(settings, R.id.tv_group_name));
        tapShown(settings.findViewById(R.id.group_name_layout));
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
        tapShown(settings.findViewById(R.id.add_member_layout));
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
        tapShown(settings.findViewById(R.id.drop_member_layout));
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

    @Test
    public void friendChatSettingsPinTheChat() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkChattingFriendsSettingActivity.class);
        intent.putExtra("chatBundle", new ChatBundle("bob", bob.id, 100));
        MeTalkChattingFriendsSettingActivity settings = open(MeTalkChattingFriendsSettingActivity.class, intent);
        assertEquals("bob", text(settings, R.id.tv_name));
        tapShown(((CompoundButton) settings.findViewById(R.id.chatting_top_switch)));
        ChattingUserModel stored = ChatDatabaseDao.getChatSettings(UserDatabaseManager.getInstance().getReadDatabase(), bob.id);
        assertEquals("1", stored.isTop);
    }

    @Test
    public void groupMessageBell() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.setting_bell_layout));
        MeTalkChattingBellActivity bells = follow(settings, MeTalkChattingBellActivity.class);
        tapShown(row(bells.findViewById(R.id.chatting_bell_recyclerview), R.id.chatting_bell_name_textview, "电铃声音"));
        clickRight(bells, R.id.chatting_bell_topview);
        waitFor("the bell screen to close", 10000, bells::isFinishing);
        assertEquals("bell.wav", g.props.get(me.id + ".bell"));
        back(settings, bells);
    }

    @Test
    public void chatBackground() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.setting_background_layout));
        final MeTalkChattingBackgroundActivity screen = follow(settings, MeTalkChattingBackgroundActivity.class);
        final RecyclerView grid = screen.findViewById(R.id.chatting_background_recyclerview);
        // the user scrolls down to the fifth picture and picks it
        grid.scrollToPosition(4);
        waitFor("the backgrounds", 10000, () -> grid.findViewHolderForAdapterPosition(4) != null);
        tapShown(grid.findViewHolderForAdapterPosition(4).itemView);
        clickRight(screen, R.id.chatting_background_topview);
        waitFor("the background screen to close", 10000, screen::isFinishing);
        ChattingUserModel stored = ChatDatabaseDao.getChatSettings(UserDatabaseManager.getInstance().getReadDatabase(), g.id);
        assertEquals(String.valueOf(R.mipmap.backgroup_4), stored.bgImagePath);
    }

    @Test
    public void currentDisplayTextIsConfirmedAndAnEmptyOneRefused() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.setting_current_display_layout));
        MeTalkChattingCurrentDisplayActivity screen = follow(settings, MeTalkChattingCurrentDisplayActivity.class);
        clickRight(screen, R.id.chatting_current_display_topview);
        assertEquals(screen.getString(R.string.correct_settings_for_the_current_chat), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.chatting_current_display_edittext)).setText("Weekend plans");
        clickRight(screen, R.id.chatting_current_display_topview);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aConfirmedPreviewTextIsKeptForTheChat() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.setting_current_display_layout));
        MeTalkChattingCurrentDisplayActivity screen = follow(settings, MeTalkChattingCurrentDisplayActivity.class);
        ((EditText) screen.findViewById(R.id.chatting_current_display_edittext)).setText("Weekend plans");
        clickRight(screen, R.id.chatting_current_display_topview);
        assertTrue(screen.isFinishing());
        // kept where the message list reads the chat's preview text
        ChattingUserModel stored = ChatDatabaseDao.getChatSettings(UserDatabaseManager.getInstance().getReadDatabase(), g.id);
        assertEquals("Weekend plans", stored.defaultMsg);
    }

    @Test
    public void theChatsPreviewTextOpensInItsFieldAndUnchangedIsRefused() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.setting_current_display_layout));
        MeTalkChattingCurrentDisplayActivity first = follow(settings, MeTalkChattingCurrentDisplayActivity.class);
        ((EditText) first.findViewById(R.id.chatting_current_display_edittext)).setText("Weekend plans");
        clickRight(first, R.id.chatting_current_display_topview);
        assertTrue(first.isFinishing());
        back(settings, first);
        // opened again: the text set before, which confirmed unchanged is refused
        tapShown(settings.findViewById(R.id.setting_current_display_layout));
        MeTalkChattingCurrentDisplayActivity again = follow(settings, MeTalkChattingCurrentDisplayActivity.class);
        assertEquals("Weekend plans", text(again, R.id.chatting_current_display_edittext));
        clickRight(again, R.id.chatting_current_display_topview);
        assertEquals(again.getString(R.string.correct_settings_for_the_current_chat), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void filesSentInTheChat() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        State.Group g = group("club", me, bob);
        ChatModel file = new ChatModel(new BaseMsgBean(bob.id, g.id, g.id, UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), 101, 210, System.currentTimeMillis()), "minutes.pdf");
        ChatManager.getInstance().saveMessage(file, "{\"fileName\":\"minutes.pdf\"}");
        storedText(g.id, bob.id, g.id, 101, "not a file");
        MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.setting_file_layout));
        final MeTalkChattingFileActivity screen = follow(settings, MeTalkChattingFileActivity.class);
        final ExpandableListView list = screen.findViewById(R.id.chatting_file_expandablelistview);
        waitFor("one day of files", 10000, () -> list.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void searchTheChatLog() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        storedText(bob.id, bob.id, me.id, 100, "see you at the lake");
        storedText(bob.id, me.id, bob.id, 100, "the lake at noon");
        storedText(bob.id, me.id, bob.id, 100, "unrelated");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkChattingFriendsSettingActivity.class);
        intent.putExtra("chatBundle", new ChatBundle("bob", bob.id, 100));
        MeTalkChattingFriendsSettingActivity settings = open(MeTalkChattingFriendsSettingActivity.class, intent);
        tapShown(settings.findViewById(R.id.search_layout));
        MeTalkSearchRecordActivity search = follow(settings, MeTalkSearchRecordActivity.class);
        EditText box = search.findViewById(R.id.et_search_str);
        box.setText("lake");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String found = search.getString(R.string.related_message, 2);
        View result = row(search.findViewById(R.id.chatting_search_record_recyclerview), R.id.chatting_search_record_msg_textview, found);
        // the chat's row opens its matching messages
        tapShown(result.findViewById(R.id.ll_item));
        MeTalkChattingSearchRecordActivity detail = follow(search, MeTalkChattingSearchRecordActivity.class);
        ListView messages = detail.findViewById(R.id.listview);
        assertEquals(2, messages.getAdapter().getCount());
        assertTrue(((String) messages.getAdapter().getItem(0)).contains("lake"));
    }

    @Test
    public void nameTheChatMemo() throws Exception {
        signIn("alice");
        File memo = File.createTempFile("memo", ".zip");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkChattingMemoActivity.class);
        intent.putExtra("memoPath", memo.getAbsolutePath());
        MeTalkChattingMemoActivity screen = open(MeTalkChattingMemoActivity.class, intent);
        EditText name = screen.findViewById(R.id.chatting_memo_edittext);
        name.setText("_bad name");
        clickRight(screen, R.id.chatting_memo_topview);
        assertFalse(screen.isFinishing());
        name.setText("trip_plan");
        clickRight(screen, R.id.chatting_memo_topview);
        assertTrue(screen.isFinishing());
        File saved = (File) shadowOf(screen).getResultIntent().getSerializableExtra("record_title");
        assertEquals("trip_plan.zip", saved.getName());
        assertTrue(saved.exists());
        assertFalse(memo.exists());
    }

    @Test
    public void groupRemark() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.group_remark_layout));
        MeTalkChattingGroupNameActivity editor = follow(settings, MeTalkChattingGroupNameActivity.class);
        ((EditText) editor.findViewById(R.id.chatting_group_name_edittext)).setText("Family");
        clickRight(editor, R.id.chatting_group_name_topview);
        back(settings, editor);
        waitFor("the remark on the server", 10000, () -> "Family".equals(g.props.get("groupMark")));
        waitFor("the remark shown", 5000, () -> "Family".equals(text(settings, R.id.tv_group_remark)));
    }

    @Test
    public void groupAnnouncement() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.announcement_layout));
        EditGroupAnnouncementActivity editor = follow(settings, EditGroupAnnouncementActivity.class);
        View done = editor.findViewById(R.id.top_view).findViewById(R.id.rl_right1);
        done.performClick();
        ((EditText) editor.findViewById(R.id.edit_content)).setText("Meet on Sunday");
        assertTrue("finish can be tapped", done.isEnabled());
        done.performClick();
        clickLatestDialogOk();
        assertTrue(editor.isFinishing());
        back(settings, editor);
        assertEquals("Meet on Sunday", text(settings, R.id.tv_announcement));
    }

    @Test
    public void handOverTheGroup() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        State.Group g = group("club", me, bob);
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.group_power_layout));
        final MeTalkChattingGroupPowerActivity power = follow(settings, MeTalkChattingGroupPowerActivity.class);
        tapShown(row(power.findViewById(R.id.chatting_group_power_recyclerview), R.id.chatting_group_power_name_textview, "bob"));
        clickRight(power, R.id.chatting_group_power_topview);
        waitFor("the power screen to close", 10000, power::isFinishing);
        assertEquals(bob.id, g.ownerId);
        back(settings, power);
        waitFor("the owner's rows hidden", 10000, () -> !settings.findViewById(R.id.group_power_layout).isShown());
    }

    @Test
    public void groupManagerInviteCheck() throws Exception {
        signIn("alice");
        State.Group g = group("club", me, backend.state().addUser("bob", "x"));
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.group_manager_layout));
        ActivityChatGroupManager manager = follow(settings, ActivityChatGroupManager.class);
        tapShown(((CompoundButton) manager.findViewById(R.id.check_add_switch)));
        waitFor("the invite check on the server", 10000, () -> "1".equals(g.props.get("inviteValidate")));
    }

    @Test
    public void businessMessageListShowsOnlyBusinessChats() throws Exception {
        signIn("alice");
        SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
        long now = System.currentTimeMillis();
        ChatDatabaseDao.insertAllUser(db, "u-shop", "0", "", "", "Shop", "Shop", "1", "0", "0");
        ChatDatabaseDao.saveMessageListItem(db, "u-shop", String.valueOf(now), "200", "102", "1", "your order", "m1");
        ChatDatabaseDao.insertAllUser(db, "u-bob", "0", "", "", "Bob", "Bob", "1", "0", "0");
        ChatDatabaseDao.saveMessageListItem(db, "u-bob", String.valueOf(now), "200", "100", "1", "hi", "m2");
        // as the message list's merged business row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTalkBisMessageListActivity.class);
        intent.putExtra("chatBundle", new ChatBundle(RuntimeEnvironment.getApplication().getString(R.string.nd_tier_contact_chat), "102", 102));
        final MeTalkBisMessageListActivity screen = open(MeTalkBisMessageListActivity.class, intent);
        final RecyclerView list = screen.findViewById(R.id.bis_message_list_recyclerview);
        row(list, R.id.message_list_name_textview, "Shop");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void chatLogHeaderOpensTheBusinessList() throws Exception {
        signIn("alice");
        final MeTalkChattingLogActivity screen = open(MeTalkChattingLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeTalkChattingLogActivity.class));
        final RecyclerView list = screen.findViewById(R.id.chatting_log_show_recyclerview);
        waitFor("the log rows", 10000, () -> list.getChildCount() > 1);
        assertEquals(11, list.getAdapter().getItemCount());
        tapShown(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(MeTalkBisMessageListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAFriendToAGroupWithANote() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        State.User carol = backend.state().addUser("carol", "x");
        State.Group g = group("club", me, bob);
        FriendInfoModel picked = new FriendInfoModel();
        picked.userId = carol.id;
        picked.nickName = carol.nickname;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddFriendToGroupCase.class);
        intent.putExtra("groupId", g.id);
        intent.putExtra("newMemberId", carol.id);
        intent.putExtra("tempList", new ArrayList<>(Arrays.asList(picked)));
        final ActivityAddFriendToGroupCase screen = open(ActivityAddFriendToGroupCase.class, intent);
        ((EditText) screen.findViewById(R.id.ed_content)).setText("carol runs with us");
        assertEquals(screen.getString(R.string.send), ((TextView) screen.findViewById(R.id.topView)
                .findViewById(R.id.right_layout_textview)).getText().toString());
        clickRight(screen, R.id.topView);
        waitFor("the screen to close", 10000, screen::isFinishing);
        assertTrue(g.members.contains(carol.id));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    // ---- rules the jobs rest on

    @Test
    public void anEmptyGroupNameIsRefusedAndTheOldOneStays() throws Exception {
        signIn("alice");
        State.Group g = group("old name", me, backend.state().addUser("bob", "x"));
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        tapShown(settings.findViewById(R.id.group_name_layout));
        MeTalkChattingGroupNameActivity editor = follow(settings, MeTalkChattingGroupNameActivity.class);
        ((EditText) editor.findViewById(R.id.chatting_group_name_edittext)).setText("   ");
        clickRight(editor, R.id.chatting_group_name_topview);
        back(settings, editor);
        waitFor("the server's refusal shown", 10000, () -> ShadowToast.getLatestToast() != null);
        assertEquals("old name", g.name);
        assertEquals("old name", text(settings, R.id.tv_group_name));
    }

    @Test
    public void onlyTheOwnerSeesPowerAndManager() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "x");
        State.Group g = group("club", bob, me);
        final MeTalkChattingGroupSettingActivity settings = groupSettings(g);
        assertFalse(settings.findViewById(R.id.group_power_layout).isShown());
        assertFalse(settings.findViewById(R.id.group_manager_layout).isShown());
        assertTrue(settings.findViewById(R.id.group_name_layout).isShown());
    }
}
