package com.pridania.secretchat.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.contact.activity.MetalkNewFriendActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** More of the contacts part's jobs: accepting a request, the contact tab. */
public class ContactMoreJobsTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User me = state.addUser(account, "secret1");
        State.Session session = state.newSession(me.id, "device");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", session.token);
        return me;
    }

    @Test
    public void acceptAFriendRequest() throws Exception {
        State.User me = signIn("alice");
        State.User bob = backend.state().addUser("bob", "secret2");
        State.FriendRequest r = new State.FriendRequest();
        r.id = backend.state().newId();
        r.fromId = bob.id;
        r.toId = me.id;
        r.message = "hello";
        backend.state().friendRequests.put(r.id, r);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkNewFriendActivity.class);
        final Activity screen = Robolectric.buildActivity(MetalkNewFriendActivity.class, intent).setup().get();
        final ListView list = screen.findViewById(R.id.listView);
        waitFor("the request to be listed", 10000, () -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_add).performClick();
        waitFor("the screen to close", 10000, screen::isFinishing);
        assertTrue(backend.state().areFriends(me.id, bob.id));
        assertEquals("accepted", r.status);
        // the chat with the new friend opens
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void contactTabListsTheFriendsFromTheServer() throws Exception {
        State.User me = signIn("alice");
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("pricyModel", "0");
        State.User zoe = backend.state().addUser("zoe", "secret2");
        State.User bob = backend.state().addUser("bob", "secret3");
        backend.state().befriend(me.id, zoe.id);
        backend.state().befriend(me.id, bob.id);
        final MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_contact).performClick();
        waitFor("the contact tab", 3000, () -> main.getSupportFragmentManager().findFragmentByTag("tab107") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab107").getView();
        // the user pulls the list down: it syncs with the server
        ((PullToRefreshLayout) tab.findViewById(R.id.pull_to_refresh)).autoRefresh();
        final ListView list = tab.findViewById(R.id.listView);
        waitFor("the friends to be listed", 10000, () -> list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.user_nick)).getText().toString());
        }
        // sorted by initial
        assertEquals(Arrays.asList("bob", "zoe"), names);
    }
}
