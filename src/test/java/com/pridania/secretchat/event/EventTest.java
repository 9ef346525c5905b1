package com.pridania.secretchat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.event.activity.MetalkEventDetailActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.State;

/** The event list tab and an event's detail, against the server stand-in. */
public class EventTest extends AppTestCase {



    private State.User signIn() {
        State state = backend.state();
        State.User u = state.addUser("alice", "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    private State.Event addEvent(String creatorId, String title) {
        State state = backend.state();
        State.Event e = new State.Event();
        e.id = state.newId();
        e.creatorId = creatorId;
        e.title = title;
        e.startTime = System.currentTimeMillis() + 86400000L;
        e.props.put("status:" + creatorId, "1");
        state.events.put(e.id, e);
        return e;
    }

    private Activity eventTab() throws Exception {
        final Activity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_event).performClick();
        waitFor("the event in the list", 10000, () -> {
            TextView title = (TextView) main.findViewById(R.id.tv_event_title);
            return title != null && title.isShown() && "Picnic".contentEquals(title.getText());
        });
        return main;
    }

    @Test
    public void openingAnEventShowsItsDetail() throws Exception {
        State.User u = signIn();
        addEvent(u.id, "Picnic");
        Activity main = eventTab();
        // the user taps the event's text in its row
        tapShown((View) main.findViewById(R.id.tv_event_title).getParent());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(MetalkEventDetailActivity.class.getName(), open.getComponent().getClassName());
        final Activity detail = Robolectric.buildActivity(MetalkEventDetailActivity.class, open).setup().get();
        waitFor("the event's detail", 10000, () -> {
            TextView title = (TextView) detail.findViewById(R.id.tv_event_title);
            return title != null && "Picnic".contentEquals(title.getText())
                    && backend.requests().toString().contains("api/getEventUser");
        });
    }
}
