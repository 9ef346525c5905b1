package com.pridania.secretchat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.event.activity.EventSettingActivity;
import com.pridania.secretchat.event.activity.MetalkEventUserActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.LinkedHashMap;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The event settings for one friend: his event notices turned off. */
public class EventNoticeSettingTest extends AppTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void untickingHisEventNoticesIsKeptByTheServerAndThePhone() throws Exception {
        State state = backend.state();
        final State.User me = state.addUser("notice_me", "pw1234");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", state.newSession(me.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        final State.User alice = state.addUser("notice_alice", "pw1234");
        FriendInfoModel friend = new FriendInfoModel(); // as the friend list sync stores her
        friend.userId = alice.id;
        friend.nickName = "Alice";
        friend.notReceiveHimEvent = "0";
        friend.notReceiveHimEventNotice = "101";
        ChatDatabaseDao.insertFriendInfo(UserDatabaseManager.getInstance().getWriteDatabase(), me.id, friend);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkEventUserActivity.class).putExtra("senderUserId", alice.id);
        Activity events = Robolectric.buildActivity(MetalkEventUserActivity.class, open).setup().get();
        tapShown(events.findViewById(R.id.right_layout_textview));
        Intent asked = shadowOf(events).getNextStartedActivityForResult().intent;
        assertEquals(EventSettingActivity.class.getName(), asked.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(EventSettingActivity.class, asked).setup().get();
        final CheckBox notice = settings.findViewById(R.id.cb_event_notice);
        assertTrue(notice.isChecked());
        tapShown(notice);

        waitFor("the server keeps it", 10000, () -> {
            Set<String> off = (Set<String>) state.table("common.privacy", LinkedHashMap.class).get(me.id + "/notReceiveHimEventNotice");
            return off != null && off.contains(alice.id);
        });
        waitFor("the phone keeps it", 10000, () -> "100".equals(ChatDatabaseDao.getNotReceiveHimEventState(
                UserDatabaseManager.getInstance().getReadDatabase(), me.id, alice.id).notReceiveHimEventNotice));
        assertFalse(notice.isChecked());
    }
}
