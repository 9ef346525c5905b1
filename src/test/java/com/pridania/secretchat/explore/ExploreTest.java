package com.pridania.secretchat.explore;

import android.app.Activity;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.ExploreEndpoints;
import server.State;

/** The explore tab, against the server stand-in. */
public class ExploreTest extends AppTestCase {



    @Test
    public void exploreTabShowsTheNewestTopic() throws Exception {
        State state = backend.state();
        State.User u = state.addUser("alice", "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        ExploreEndpoints.addTopic(state, "Old news", "2026-11-01");
        ExploreEndpoints.addTopic(state, "Best coffee", "2026-12-01");

        final Activity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_explore).performClick();
        waitFor("the topic", 10000, () -> {
            TextView topic = (TextView) main.findViewById(R.id.tv_topic_detail);
            return topic != null && topic.isShown() && "Best coffee".contentEquals(topic.getText());
        });
    }
}
