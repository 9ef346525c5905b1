package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.fragment.ContactsFragment;
import com.pridania.secretchat.ui.fragment.DynamicFragment;
import com.pridania.secretchat.ui.fragment.EventCenterFragment;
import com.pridania.secretchat.ui.fragment.ExplorFragment;
import com.pridania.secretchat.ui.fragment.MessageListFragment;
import com.pridania.secretchat.ui.fragment.PersonalCenterFragment;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.State;

/**
 * The older main screen (ui.MainActivity) and its tab pages (ui/fragment), run under the older
 * generation's own Application (ui.BaseApplication), against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldMainScreensTest extends AppTestCase {

    private static final String PHONE = "13800000021";

    /** A new process has none of the older tab pages yet. */
    @Before
    public void noOldTabPages() {
        FragmentFactory.recycle();
    }

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn() throws Exception {
        State.User user = backend.state().addUser("+86" + PHONE,
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + PHONE;
        user.nickname = "Ann";
        // the device id the older login sends
        State.Session session = backend.state().newSession(user.id, netlib.util.PhoneUtil.getIMEI(RuntimeEnvironment.getApplication()));
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(user.phone);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new ScreenRunner().grantManifestPermissions();
        return user;
    }

    private State.User friendOf(State.User me, String phone, String name) {
        State.User friend = backend.state().addUser("+86" + phone, "x");
        friend.nickname = name;
        backend.state().befriend(me.id, friend.id);
        return friend;
    }

    /** The main screen as the loading and login screens open it. */
    private ActivityController<MainActivity> openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void homeTabShowsTheFriendsDynamicsOnPull() throws Exception {
        State.User me = signIn();
        State.User friend = friendOf(me, "13800000022", "Bob");
        State.Moment m = new State.Moment();
        m.id = backend.state().newId();
        m.userId = friend.id;
        m.content = "hello from Bob";
        m.time = backend.state().now();
        m.props.put("type", "1");
        m.props.put("showType", "1");
        backend.state().moments.put(m.id, m);

        ActivityController<MainActivity> main = openMain();
        assertTrue(main.get().currentFragment instanceof com.pridania.secretchat.ui.fragment.HomePageFragment);
        // the home tab shows the moments page (tag "13") inside it
        final DynamicFragment page = (DynamicFragment) main.get().currentFragment.getChildFragmentManager()
                .findFragmentByTag("13");
        final ListView list = (ListView) page.getView().findViewById(R.id.dynamic_list_view);
        page.onRefresh();
        waitFor("the friend's dynamic", 15000, () -> rows(list) == 1);
        assertTrue(backend.requests().contains("POST /dynamic/list"));
        main.pause().stop().destroy();
    }

    @Test
    public void messagesTabFetchesTheMessagesWaitingOnTheServer() throws Exception {
        State.User me = signIn();
        State.User friend = friendOf(me, "13800000023", "Bob");
        final State.Message waiting = backend.state().addMessage(friend.id, me.id, null, "text", "are you there?");

        ActivityController<MainActivity> main = openMain();
        tapShown(main.get().findViewById(R.id.tab_one));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().currentFragment instanceof MessageListFragment);
        final ListView list = (ListView) main.get().findViewById(R.id.list);
        waitFor("the friend's conversation", 15000, () -> waiting.read && rows(list) == 1);
        main.pause().stop().destroy();
    }

    @Test
    public void messagesTabFetchesEveryPageOfTheMessagesWaitingOnTheServer() throws Exception {
        State.User me = signIn();
        State.User friend = friendOf(me, "13800000023", "Bob");
        State.User other = friendOf(me, "13800000025", "Carol");
        for (int i = 0; i < 20; i++) {
            backend.state().addMessage(friend.id, me.id, null, "text", "message " + i);
        }
        final State.Message last = backend.state().addMessage(other.id, me.id, null, "text", "are you there?");

        ActivityController<MainActivity> main = openMain();
        tapShown(main.get().findViewById(R.id.tab_one));
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.get().findViewById(R.id.list);
        // Carol's message is on the second page; each friend has a conversation of their own
        waitFor("both friends' conversations", 15000, () -> last.read && rows(list) == 2
                && "are you there?".equals(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                        .findViewById(android.R.id.text2)).getText().toString()));
        main.pause().stop().destroy();
    }

    @Test
    public void contactsTabListsTheFriendsOnPull() throws Exception {
        State.User me = signIn();
        friendOf(me, "13800000024", "Bob");

        ActivityController<MainActivity> main = openMain();
        tapShown(main.get().findViewById(R.id.tab_two));
        shadowOf(Looper.getMainLooper()).idle();
        final ContactsFragment page = (ContactsFragment) main.get().currentFragment;
        final TextView count = (TextView) main.get().findViewById(R.id.contact_list_number);
        page.onRefresh();
        waitFor("the friend in the list", 15000, () -> "1".equals(count.getText().toString()));
        ListView list = (ListView) main.get().findViewById(R.id.contact_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void contactsTabShowsTheFriendsStoredAtTheStart() throws Exception {
        final State.User me = signIn();
        final State.User friend = friendOf(me, "13800000027", "Bob");
        group(me, "Hikers");

        ActivityController<MainActivity> main = openMain();
        // the main screen's start stores the friends and the groups joined, with no pull
        waitFor("the friend and the group stored", 15000,
                () -> ContactDao.getContact(DatabaseManager.getInstance().getDatabase(), me.id, friend.id) != null
                        && ContactDao.getGroups(DatabaseManager.getInstance().getDatabase(), me.id).size() == 1);
        tapShown(main.get().findViewById(R.id.tab_two));
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.get().findViewById(R.id.contact_list);
        waitFor("the friend in the list", 15000, () -> shows(list, "Bob"));
        main.pause().stop().destroy();
    }

    @Test
    public void friendsProfileFromTheContactsTabShowsTheNameAndOpensTheChat() throws Exception {
        final State.User me = signIn();
        final State.User friend = friendOf(me, "13800000028", "Bob");
        ActivityController<MainActivity> main = openMain();
        waitFor("the friend stored", 15000,
                () -> ContactDao.getContact(DatabaseManager.getInstance().getDatabase(), me.id, friend.id) != null);
        tapShown(main.get().findViewById(R.id.tab_two));
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.get().findViewById(R.id.contact_list);
        waitFor("the friend's row", 15000, () -> rowOf(list, "Bob") != null);
        tapWhereShown(rowOf(list, "Bob"));

        DetailDataActivity profile = Robolectric.buildActivity(DetailDataActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) profile.findViewById(R.id.pc_name);
        waitFor("the friend's name", 15000, () -> "Bob".equals(name.getText().toString()));
        tapShown(profile.findViewById(R.id.chatBtn));
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.id, chat.getStringExtra("id"));
        assertEquals("Bob", chat.getStringExtra("nickName"));
        main.pause().stop().destroy();
    }

    /** The row of the list shown on screen that reads name, or null. */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(android.R.id.text1);
            if (text instanceof TextView && name.equals(((TextView) text).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(ListView list, String name) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
            if (text != null && name.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Signed in as an account of that sex (0 male, 1 female), on the server and on this device. */
    private State.User signInAs(String sex) throws Exception {
        State.User me = signIn();
        me.props.put("sex", sex);
        ContactDao.updateMySex(DatabaseManager.getInstance().getWritableDb(), sex, me.id);
        return me;
    }

    @Test
    public void personalTabShowsTheAccountAndStoresTheGenderChosen() throws Exception {
        State.User me = signInAs("1");

        ActivityController<MainActivity> main = openMain();
        tapShown(main.get().findViewById(R.id.tab_four));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().currentFragment instanceof PersonalCenterFragment);
        assertEquals(me.id, ((TextView) main.get().findViewById(R.id.account_name)).getText().toString());
        tapShown(main.get().findViewById(R.id.tv_genderdit));
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        SexSelectionActivity choice = Robolectric.buildActivity(SexSelectionActivity.class, started.intent).setup().get();
        tapShown(choice.findViewById(R.id.sex_selection_maleItem));
        tapShown(choice.findViewById(R.id.create_chat_TopBarTitleView).findViewById(R.id.right_text));
        waitFor("the choice to close", 15000, choice::isFinishing);
        assertEquals("0", me.props.get("sex"));
        shadowOf(main.get()).receiveResult(started.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("Male", ((TextView) main.get().findViewById(R.id.tv_gender)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void personalTabShowsAMaleAccountAsMaleAndTicksMaleInTheChoice() throws Exception {
        signInAs("0");

        ActivityController<MainActivity> main = openMain();
        tapShown(main.get().findViewById(R.id.tab_four));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Male", ((TextView) main.get().findViewById(R.id.tv_gender)).getText().toString());
        tapShown(main.get().findViewById(R.id.tv_genderdit));
        SexSelectionActivity choice = Robolectric.buildActivity(SexSelectionActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertTrue(choice.findViewById(R.id.sex_selection_maleCheck).getVisibility() == View.VISIBLE);
        assertTrue(choice.findViewById(R.id.sex_selection_femaleCheck).getVisibility() == View.GONE);
        main.pause().stop().destroy();
    }

    @Test
    public void mainScreenAsksAnAccountWithoutSecurityQuestionsToSetThem() throws Exception {
        signIn();

        final ActivityController<MainActivity> main = openMain();
        waitFor("the security info notice", 15000, () -> main.get().safeInfoDialog.isShowing());
        View notice = main.get().safeInfoDialog.getWindow().getDecorView();
        assertNotNull(shown(notice, main.get().getString(R.string.safe_info_message)));
        shown(notice, main.get().getString(android.R.string.ok)).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SetSecurityQuestionActivity.class.getName(), next.getComponent().getClassName());
        main.pause().stop().destroy();
    }

    /** The text view (or button) of a view tree that shows text, or null. */
    private static TextView shown(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addFriendSendsTheRequestWithItsText() throws Exception {
        State.User me = signIn();
        State.User other = backend.state().addUser("+8613800000025", "x");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class).putExtra("id", other.id);
        final AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.search_input)).setText("Hi, I am Ann");
        tapShown(screen.findViewById(R.id.top_bar).findViewById(R.id.right_text));
        waitFor("the screen to close", 15000, screen::isFinishing);
        State.FriendRequest sent = backend.state().friendRequests.values().iterator().next();
        assertEquals(me.id, sent.fromId);
        assertEquals(other.id, sent.toId);
        assertEquals("Hi, I am Ann", sent.message);
    }

    @Test
    public void settingsLogoutEndsTheSession() throws Exception {
        final State.User me = signIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapShown(screen.findViewById(R.id.setting_logout));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        waitFor("the session to end", 15000,
                () -> backend.state().sessions.values().stream().noneMatch(s -> me.id.equals(s.userId)));
    }

    @Test
    public void eventsTabListsTheAccountsComingEventsOnPull() throws Exception {
        State.User me = signIn();
        State.Event e = new State.Event();
        e.id = backend.state().newId();
        e.creatorId = me.id;
        e.title = "Picnic";
        e.content = "In the park";
        e.place = "Park";
        e.startTime = System.currentTimeMillis() + 86400000L;
        e.endTime = e.startTime + 3600000L;
        backend.state().events.put(e.id, e);

        ActivityController<MainActivity> main = openMain();
        tapShown(main.get().findViewById(R.id.tab_three));
        shadowOf(Looper.getMainLooper()).idle();
        final EventCenterFragment page = (EventCenterFragment) main.get().currentFragment;
        final ListView list = (ListView) main.get().findViewById(R.id.event_center_list);
        page.onRefresh();
        waitFor("the coming event", 15000, () -> rows(list) == 1);
        main.pause().stop().destroy();
    }

    @Test
    public void exploreTabListsTheTopics() throws Exception {
        signIn();
        server.ExploreEndpoints.addTopic(backend.state(), "Tea of the hills", "2026-12-01");

        ActivityController<MainActivity> main = openMain();
        tapShown(main.get().findViewById(R.id.old_home_explore_tab));
        shadowOf(Looper.getMainLooper()).idle();
        final ExplorFragment page = (ExplorFragment) main.get().currentFragment.getChildFragmentManager()
                .findFragmentByTag("2");
        final ListView list = (ListView) page.getView().findViewById(R.id.explore_list);
        waitFor("the topic", 15000, () -> rows(list) == 1);
        main.pause().stop().destroy();
    }

    @Test
    public void chatDetailLoadsTheFriendsProfile() throws Exception {
        State.User me = signIn();
        State.User friend = friendOf(me, "13800000026", "Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailPersonActivity.class)
                .putExtra("id", friend.id).putExtra("nickName", "Bob");
        final ChatDetailPersonActivity screen = Robolectric.buildActivity(ChatDetailPersonActivity.class, intent).setup().get();
        waitFor("the friend's profile", 15000, () -> screen.friendInfo != null && friend.id.equals(screen.friendInfo.getId()));
        assertEquals("Bob", screen.friendInfo.getNickName());
    }

    @Test
    public void messagesTabMakesAGroupOfTwoTickedFriends() throws Exception {
        final State.User me = signIn();
        final State.User bob = friendOf(me, "13800000029", "Bob");
        final State.User cat = friendOf(me, "13800000030", "Cat");
        ActivityController<MainActivity> main = openMain();
        waitFor("the friends stored", 15000, () -> ContactDao.getContact(DatabaseManager.getInstance().getDatabase(), me.id, bob.id) != null
                && ContactDao.getContact(DatabaseManager.getInstance().getDatabase(), me.id, cat.id) != null);
        tapShown(main.get().findViewById(R.id.tab_one));
        shadowOf(Looper.getMainLooper()).idle();
        tapShown(main.get().findViewById(R.id.title_bar).findViewById(R.id.right));
        tapShown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_create_group));
        SelectFriendCreatActivity picker = Robolectric.buildActivity(SelectFriendCreatActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.select_contact_listview);
        for (String name : new String[] {"Bob", "Cat"}) { // each row as the picker opens, unscrolled
            View row = null;
            for (int i = 0; row == null && i < list.getChildCount(); i++) {
                Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                if (item instanceof com.pridania.secretchat.service.model.ContactModel
                        && name.equals(((com.pridania.secretchat.service.model.ContactModel) item).getNickName())) {
                    row = list.getChildAt(i);
                }
            }
            assertNotNull(name + "'s row on the picker", row);
            tapWhereShown(row);
        }
        assertEquals(0, list.getFirstVisiblePosition());
        tapShown(picker.findViewById(R.id.select_contact_top_bar).findViewById(R.id.right_text));
        waitFor("the group made and the screen closed", 15000, () -> picker.isFinishing() && backend.state().groups.size() == 1);
        State.Group made = backend.state().groups.values().iterator().next();
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(me.id, bob.id, cat.id)), made.members);
        assertEquals("Bob,Cat", ContactDao.getContact(DatabaseManager.getInstance().getDatabase(), me.id, made.id).getGroupName());
        // the group, made with no name, reads "Group chat" in the Contacts tab's Groups
        tapShown(main.get().findViewById(R.id.tab_two));
        shadowOf(Looper.getMainLooper()).idle();
        tapShown(main.get().findViewById(R.id.entry_group));
        SelectAGroupActivity groups = Robolectric.buildActivity(SelectAGroupActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) groups.findViewById(R.id.logList);
        waitFor("the group listed", 15000, () -> rows.getChildCount() == 1);
        assertEquals("Group chat", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        main.pause().stop().destroy();
    }
}
