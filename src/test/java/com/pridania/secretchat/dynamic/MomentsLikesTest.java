package com.pridania.secretchat.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** Likes on a post's detail, through the app's screen against the server stand-in. */
public class MomentsLikesTest extends AppTestCase {

    @Test
    public void likeAFriendsPostAndTakeItBack() throws Exception {
        State state = backend.state();
        final State.User me = state.addUser("moments_liker", "secret1");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", state.newSession(me.id, "test-device").token);
        State.User friend = state.addUser("moments_liked", "secret1");
        state.befriend(me.id, friend.id);
        final State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = friend.id;
        m.content = "My new bike";
        m.time = state.now();
        m.props.put("type", "1");
        m.props.put("showType", "0");
        state.moments.put(m.id, m);

        // the post's detail, as a row of the moments tab opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MetalkDynamicDetailActivity.class);
        open.putExtra("type", "1");
        open.putExtra("dynamicId", m.id);
        final Activity detail = Robolectric.buildActivity(MetalkDynamicDetailActivity.class, open).setup().get();
        final TextView likes = (TextView) detail.findViewById(R.id.tv_like);
        final String none = detail.getString(R.string.like) + " 0";
        waitFor("the post's detail", 15000, () -> none.equals(likes.getText().toString()));

        // like: the server counts it, the screen shows one like
        detail.findViewById(R.id.rl_edit_like).performClick();
        final String one = detail.getString(R.string.like) + " 1";
        waitFor("one like on the screen", 15000, () -> one.equals(likes.getText().toString()));
        assertTrue(m.likes.contains(me.id));
        assertTrue(detail.findViewById(R.id.rl_edit_like).isSelected());

        // a second tap takes it back
        detail.findViewById(R.id.rl_edit_like).performClick();
        waitFor("no like on the screen", 15000, () -> none.equals(likes.getText().toString()));
        assertEquals(0, m.likes.size());
    }
}
