package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * The older friend screens (ui/): the forward picker, the private friend picker and
 * list, a friend's settings and the login by id, against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldFriendScreensTest extends AppTestCase {

    /** The older Application keeps itself in a static field: later tests (under MeTalkApplication) must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A user of the server, signed in on this device as the older screens read it (profile and token). */
    private State.User signIn(String phone) throws Exception {
        State.User user = backend.state().addUser(phone, "secret");
        user.phone = phone;
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, netlib.util.PhoneUtil.getIMEI(RuntimeEnvironment.getApplication()));
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(phone);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDatabase(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new ScreenRunner().grantManifestPermissions();
        return user;
    }

    /** A friend of me on the server and in this device's contacts, under privacy model ("0" normal, "1" private). */
    private State.User friend(State.User me, String phone, String name, String model) {
        State.User friend = backend.state().addUser(phone, "x");
        friend.nickname = name;
        backend.state().befriend(me.id, friend.id);
        ContactModel contact = new ContactModel();
        contact.setId(friend.id);
        contact.setClientId(me.id);
        contact.setNickName(name);
        contact.setPyf(name.substring(0, 1));
        contact.setType(1);
        contact.setModel(model);
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDatabase(), contact, me.id);
        return friend;
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return null;
    }

    @Test
    public void forwardATextToAPickedFriend() throws Exception {
        State.User me = signIn("+8613900300001");
        State.User bob = friend(me, "+8613900300002", "Bob", "0");
        Intent intent = new Intent().putExtra("type", 1).putExtra("msg", "hello Bob");
        final SelectFriendActivity screen = Robolectric.buildActivity(SelectFriendActivity.class, intent).setup().get();
        waitFor("the contacts", 15000, () -> screen.friendAdapter.getCount() == 1);
        ListView list = (ListView) screen.findViewById(R.id.logList);
        View row = screen.friendAdapter.getView(0, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        button(confirm.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok)).performClick();
        waitFor("the message on the server", 15000, () -> backend.state().messages.values().stream()
                .anyMatch(m -> me.id.equals(m.fromId) && bob.id.equals(m.toId)));
    }

    @Test
    public void sendAListOfFilesToAPickedConversation() throws Exception {
        State.User me = signIn("+8613900300041");
        State.User bob = friend(me, "+8613900300042", "Bob", "0");
        com.pridania.secretchat.service.model.ChatModel hello = new com.pridania.secretchat.service.model.ChatModel();
        hello.setClientId(bob.id);
        hello.setChatFrom(bob.id);
        hello.setNickName("Bob");
        hello.setMsgType("text");
        hello.setMsg("hi");
        hello.setMsgID("m-bob-1");
        hello.setRead(true);
        ContactDao.saveMessage(DatabaseManager.getInstance().getWritableDatabase(), hello, me.id);
        java.io.File notes = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        java.io.FileOutputStream out = new java.io.FileOutputStream(notes);
        out.write("meeting notes for Bob".getBytes());
        out.close();
        java.util.ArrayList<String> files = new java.util.ArrayList<String>();
        files.add(notes.getPath());
        Intent intent = new Intent().putExtra("type", 4).putExtra("file", files);
        final SelectFriendNewActivity screen = Robolectric.buildActivity(SelectFriendNewActivity.class, intent).setup().get();
        waitFor("the conversations", 15000, () -> screen.searchAdapter.getCount() == 1);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        View row = screen.searchAdapter.getView(0, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        waitFor("the file message on the server", 15000, () -> backend.state().messages.values().stream()
                .anyMatch(m -> me.id.equals(m.fromId) && bob.id.equals(m.toId) && "file".equals(m.type)));
        waitFor("the picker to close", 15000, screen::isFinishing);
    }

    @Test
    public void pickFriendsAndMakeThemPrivate() throws Exception {
        State.User me = signIn("+8613900300011");
        State.User bob = friend(me, "+8613900300012", "Bob", "0");
        State.User cat = friend(me, "+8613900300013", "Cat", "0");
        final SelectPrivateFriendActivity screen = Robolectric.buildActivity(SelectPrivateFriendActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        assertEquals(2, screen.adapter.getCount());
        ListView list = (ListView) screen.findViewById(R.id.lv_select_contact_list);
        screen.adapter.getView(0, null, list).performClick();
        screen.adapter.getView(1, null, list).performClick();
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the picker to close", 15000, screen::isFinishing);
        assertEquals("1", backend.state().friendsOf(me.id).get(bob.id).props.get("model"));
        assertEquals("1", backend.state().friendsOf(me.id).get(cat.id).props.get("model"));
        assertEquals(2, ContactDao.queryContacts(DatabaseManager.getInstance().getDatabase(), me.id, false, "1").size());
        assertEquals(0, ContactDao.queryContacts(DatabaseManager.getInstance().getDatabase(), me.id, false, "0").size());
    }

    @Test
    public void privateFriendListOpensAFriendsSettings() throws Exception {
        State.User me = signIn("+8613900300021");
        State.User bob = friend(me, "+8613900300022", "Bob", "1");
        friend(me, "+8613900300023", "Cat", "0");
        final MyPrivateFriendActivity screen = Robolectric.buildActivity(MyPrivateFriendActivity.class).setup().get();
        assertEquals(1, screen.contactAdapter.getCount());
        ListView list = (ListView) screen.findViewById(R.id.contact_listview);
        View row = screen.contactAdapter.getView(0, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        Intent settings = nextStarted(FriendDataSetActivity.class);
        assertNotNull(settings);
        assertEquals(bob.id, settings.getStringExtra("id"));
        assertTrue(settings.getBooleanExtra("IsPrivateFriend", false));
    }

    /** The settings screen of my private friend bob, opened as the private friend list opens it. */
    private FriendDataSetActivity settingsOf(State.User bob) {
        UserInfoModel bobInfo = new UserInfoModel();
        bobInfo.setId(bob.id);
        bobInfo.setNickName("Bob");
        bobInfo.setDynamicMy("0");
        bobInfo.setDynamicFriend("0");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDatabase(), bobInfo);
        Intent intent = new Intent().putExtra("id", bob.id).putExtra("nickName", "Bob").putExtra("icon", "")
                .putExtra("isIcon", 0).putExtra("IsPrivateFriend", true);
        return Robolectric.buildActivity(FriendDataSetActivity.class, intent).setup().get();
    }

    @Test
    public void friendSettingsPutTheFriendOnTheBlacklist() throws Exception {
        State.User me = signIn("+8613900300031");
        State.User bob = friend(me, "+8613900300032", "Bob", "1");
        final FriendDataSetActivity screen = settingsOf(bob);
        tapShown(screen.findViewById(R.id.blacklist_switch));
        waitFor("the blacklist on the server", 15000,
                () -> "1".equals(backend.state().friendsOf(me.id).get(bob.id).props.get("isInBlack")));
        waitFor("the screen to go back to the private friends", 15000, screen::isFinishing);
        assertTrue(ContactDao.isInBlacklist(DatabaseManager.getInstance().getReadableDatabase(), me.id, bob.id));
        assertNotNull(nextStarted(MyPrivateFriendActivity.class));
        // the next contact sync answers Bob from the blacklist (type -3), not as a friend
        Robolectric.buildService(com.pridania.secretchat.service.ContactsService.class).create().startCommand(0, 1);
        waitFor("Bob from the synced blacklist", 15000, () -> ContactDao.getContact(
                DatabaseManager.getInstance().getReadableDatabase(), me.id, bob.id).getType() == -3);
        assertTrue(ContactDao.isInBlacklist(DatabaseManager.getInstance().getReadableDatabase(), me.id, bob.id));
    }

    @Test
    public void friendSettingsTakeTheFriendOffTheBlacklist() throws Exception {
        State.User me = signIn("+8613900300033");
        State.User bob = friend(me, "+8613900300034", "Bob", "1");
        backend.state().friendsOf(me.id).get(bob.id).props.put("isInBlack", "1");
        ContactDao.setBlacklisted(DatabaseManager.getInstance().getWritableDatabase(), true, bob.id, me.id);
        final FriendDataSetActivity screen = settingsOf(bob);
        tapShown(screen.findViewById(R.id.blacklist_switch));
        waitFor("Bob off the blacklist on the server", 15000,
                () -> "0".equals(backend.state().friendsOf(me.id).get(bob.id).props.get("isInBlack")));
    }

    @Test
    public void loginByIdSignsInAndOpensTheMainScreen() throws Exception {
        new ScreenRunner().grantManifestPermissions();
        State.User user = backend.state().addUser("h3login", PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        final LoginNewByIdActivity login = Robolectric.buildActivity(LoginNewByIdActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        final Map<String, String> captchas = backend.state().table("login.captcha", LinkedHashMap.class);
        waitFor("the picture code", 15000, () -> !captchas.isEmpty());
        ((EditText) login.findViewById(R.id.login_name_edit)).setText("h3login");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret");
        ((EditText) login.findViewById(R.id.auth_code_edit)).setText(captchas.values().iterator().next());
        tapShown(login.findViewById(R.id.login_btn));
        final Intent[] main = new Intent[1];
        waitFor("the main screen to be started", 15000, () -> (main[0] = nextStarted(MainActivity.class)) != null);
        assertTrue(backend.state().sessions.values().stream().anyMatch(s -> user.id.equals(s.userId)));
    }

    @Test
    public void loginByIdRefusesAnEmptyFieldAndAWrongPictureCode() throws Exception {
        new ScreenRunner().grantManifestPermissions();
        backend.state().addUser("h3login2", PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        final LoginNewByIdActivity login = Robolectric.buildActivity(LoginNewByIdActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        final Map<String, String> captchas = backend.state().table("login.captcha", LinkedHashMap.class);
        waitFor("the picture code", 15000, () -> !captchas.isEmpty());
        // the screen's start-up requests: the picture code, then its picture
        waitFor("the picture code's picture fetched", 15000,
                () -> backend.requests().stream().anyMatch(r -> r.startsWith("GET /files/")));
        int requests = backend.requests().size();
        tapShown(login.findViewById(R.id.login_btn));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.authcode_null),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backend.requests().size());
        ((EditText) login.findViewById(R.id.login_name_edit)).setText("h3login2");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret");
        ((EditText) login.findViewById(R.id.auth_code_edit)).setText("wrong");
        tapShown(login.findViewById(R.id.login_btn));
        waitFor("the wrong code notice", 15000, () -> login.tipDialog.isShowing());
        assertEquals("", ((EditText) login.findViewById(R.id.auth_code_edit)).getText().toString());
        assertTrue(backend.state().sessions.isEmpty());
    }
}
