package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.State;

/** A friend's profile opened from the older main screen's Contacts tab (ui.DetailDataActivity, type 1). */
@Config(application = BaseApplication.class)
public class OldFriendProfileTest extends AppTestCase {

    @Test
    public void friendsProfileShowsTheNameAndOpensTheChat() throws Exception {
        FragmentFactory.recycle();
        // signed in as the older login leaves it, with one friend on the server
        final State.User me = backend.state().addUser("+8613800000451", PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        me.phone = me.account;
        me.nickname = "Ann";
        State.Session session = backend.state().newSession(me.id, netlib.util.PhoneUtil.getIMEI(RuntimeEnvironment.getApplication()));
        UserInfoModel info = new UserInfoModel();
        info.setId(me.id);
        info.setLoginName(me.phone);
        info.setNickName(me.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new ScreenRunner().grantManifestPermissions();
        final State.User friend = backend.state().addUser("+8613800000452", "x");
        friend.nickname = "Bob";
        backend.state().befriend(me.id, friend.id);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
        // the main screen's start stores the friends, as OldMainScreensTest.contactsTabShowsTheFriendsStoredAtTheStart waits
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
        assertNotNull(chat);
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
}
