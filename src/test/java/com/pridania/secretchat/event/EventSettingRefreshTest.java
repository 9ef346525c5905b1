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
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.event.activity.EventSettingActivity;
import com.pridania.secretchat.event.activity.MetalkEventUserActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;

import java.util.LinkedHashMap;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** A friend's event settings after the contact list is pulled down (a sync with the server). */
public class EventSettingRefreshTest extends AppTestCase {

    /** The contact tab pulled down, once the friend list the server gave is stored. */
    private static void pullDownContacts(MetalkMainActivity main) throws Exception {
        tapShown(main.findViewById(R.id.main_tab_contact));
        waitFor("the contact tab", 3000, () -> main.getSupportFragmentManager().findFragmentByTag("tab107") != null);
        final PullToRefreshLayout pull = main.getSupportFragmentManager().findFragmentByTag("tab107").getView()
                .findViewById(R.id.pull_to_refresh);
        pull.autoRefresh();
        assertEquals(PullToRefreshLayout.REFRESHING, pull.getState());
        waitFor("the friend list stored", 15000, () -> pull.getState() == PullToRefreshLayout.INIT);
        assertEquals(PullToRefreshLayout.SUCCEED, pull.getLastResult());
    }

    /** The settings screen as the friend's event list opens it. */
    private static Activity settingsFor(State.User friend) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkEventUserActivity.class).putExtra("senderUserId", friend.id);
        Activity events = Robolectric.buildActivity(MetalkEventUserActivity.class, open).setup().get();
        tapShown(events.findViewById(R.id.right_layout_textview));
        Intent asked = shadowOf(events).getNextStartedActivityForResult().intent;
        assertEquals(EventSettingActivity.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(EventSettingActivity.class, asked).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hisEventSettingsStayAsSetAfterAPullDownOfTheContacts() throws Exception {
        State state = backend.state();
        final State.User me = state.addUser("refresh_me", "pw1234");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", state.newSession(me.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("pricyModel", "0");
        final State.User alice = state.addUser("refresh_alice", "pw1234");
        alice.nickname = "Alice";
        state.befriend(me.id, alice.id);
        MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        pullDownContacts(main);

        // neither her events nor their notices
        Activity settings = settingsFor(alice);
        CheckBox reject = settings.findViewById(R.id.cb_not_receive_event);
        CheckBox notice = settings.findViewById(R.id.cb_event_notice);
        assertFalse(reject.isChecked());
        assertTrue(notice.isChecked());
        tapShown(reject);
        waitFor("the server keeps the first", 10000, () -> ((Set<String>) state.table("common.privacy", LinkedHashMap.class)
                .getOrDefault(me.id + "/notReceiveHimEvent", new java.util.HashSet<String>())).contains(alice.id));
        tapShown(notice);
        waitFor("the phone keeps both", 10000, () -> "100".equals(ChatDatabaseDao.getNotReceiveHimEventState(
                UserDatabaseManager.getInstance().getReadDatabase(), me.id, alice.id).notReceiveHimEventNotice));

        // the contacts pulled down again: the settings read as they were set
        pullDownContacts(main);
        settings = settingsFor(alice);
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_not_receive_event)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_event_notice)).isChecked());
    }
}
