package com.pridania.secretchat.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.contact.activity.MetalkNewFriendActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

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
}
