package com.pridania.secretchat.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.contact.activity.MetalkToAddFriendActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** The contacts part's jobs, through its screens, against the server stand-in. */
public class ContactJobsTest extends AppTestCase {

    /** A user signed in on this device, as the app stores it after a login. */
    private State.User signIn(String account) {
        State state = backend.state();
        State.User me = state.addUser(account, "secret1");
        State.Session session = state.newSession(me.id, "device");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", session.token);
        return me;
    }

    @Test
    public void sendFriendRequestToAFoundUser() throws Exception {
        State.User me = signIn("alice");
        State.User bob = backend.state().addUser("bob", "secret2");
        // the search result's "add" opens the request screen with the user's id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkToAddFriendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", bob.id);
        intent.putExtras(bundle);
        final Activity screen = Robolectric.buildActivity(MetalkToAddFriendActivity.class, intent).setup().get();
        screen.findViewById(R.id.top_view).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the request screen to close", 10000, screen::isFinishing);
        assertEquals(1, backend.state().friendRequests.size());
        State.FriendRequest request = backend.state().friendRequests.values().iterator().next();
        assertEquals(me.id, request.fromId);
        assertEquals(bob.id, request.toId);
        assertEquals("pending", request.status);
    }

    @Test
    public void sendingAnEmptyNoteLeavesTheScreenFree() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "secret2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkToAddFriendActivity.class);
        intent.putExtra("id", bob.id);
        final Activity screen = Robolectric.buildActivity(MetalkToAddFriendActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("");
        screen.findViewById(R.id.top_view).findViewById(R.id.right_layout_textview).performClick();
        // the user is asked for a note, and no loading dialog stays over the screen
        assertEquals(screen.getString(R.string.request_message), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, backend.state().friendRequests.size());
    }
}
