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

/** The explore tab and commenting on its topic, against the server stand-in. */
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

    @Test
    public void commentOnTheTopicFromItsDetail() throws Exception {
        State state = backend.state();
        State.User u = state.addUser("topic_reader", "pw1234");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", state.newSession(u.id, "dev").token);
        SharedPrefsHelper.putValue("isLogin", true);
        final ExploreEndpoints.Topic topic = ExploreEndpoints.addTopic(state, "Best coffee", "2026-12-01");

        final Activity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_explore).performClick();
        waitFor("the topic", 10000, () -> {
            TextView t = (TextView) main.findViewById(R.id.tv_topic_detail);
            return t != null && t.isShown() && "Best coffee".contentEquals(t.getText());
        });
        main.findViewById(R.id.rl_top_banner).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.pridania.secretchat.explore.activity.MeTalkTopicDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(com.pridania.secretchat.explore.activity.MeTalkTopicDetailActivity.class, open).setup().get();

        tapShown(detail.findViewById(R.id.iv_like));
        android.view.View bar = detail.findViewById(R.id.botton);
        ((android.widget.EditText) bar.findViewById(R.id.edit)).setText("Try the flat white at Nylon");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        bar.findViewById(R.id.send_msg).performClick();
        waitFor("the comment on the server", 10000, () -> topic.comments.size() == 1);
        org.junit.Assert.assertEquals("Try the flat white at Nylon", topic.comments.get(0)[2]);
        org.junit.Assert.assertEquals(u.id, topic.comments.get(0)[1]);
    }
}
