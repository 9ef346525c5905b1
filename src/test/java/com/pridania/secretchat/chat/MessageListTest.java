package com.pridania.secretchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The message list tab: the conversations stored on the phone, newest first; a row opens its chat. */
public class MessageListTest extends AppTestCase {

    /** A user signed in as the app stores it after a login (MetalkCheckCodeActivity). */
    static State.User signIn(State state, String account) {
        State.User u = state.addUser(account, "x");
        State.Session s = state.newSession(u.id, "device");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    /** A one-to-one conversation (chatType 100) as the message layer stores it. */
    static void conversation(String id, String name, long time, String lastText) {
        SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
        ChatDatabaseDao.insertAllUser(db, id, "0", "", "", name, name, "1", "0", "0");
        ChatDatabaseDao.saveMessageListItem(db, id, String.valueOf(time), "200", "100", "1", lastText, "m" + id);
    }

    @Test
    public void messageListShowsConversationsNewestFirstAndOpensTheChat() throws Exception {
        signIn(backend.state(), "alice");
        long now = System.currentTimeMillis();
        conversation("u-bob", "Bob", now - 60000, "see you");
        conversation("u-carol", "Carol", now - 1000, "hello there");

        ActivityController<MetalkMainActivity> controller = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        final MetalkMainActivity main = controller.get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.message_list_recyclerview);
        waitFor("two conversations", 8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.getChildCount() >= 2);
        View first = list.getChildAt(0);
        assertEquals("Carol", text(first, R.id.message_list_name_textview));
        assertEquals("hello there", text(first, R.id.message_list_last_message_textview));
        assertEquals("Bob", text(list.getChildAt(1), R.id.message_list_name_textview));

        // tapping the newest row opens its chat, as the app starts it
        tapShown(first);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        ChatBundle bundle = (ChatBundle) chat.getSerializableExtra("chatBundle");
        assertEquals("u-carol", bundle.id);
        final Activity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        waitFor("the chat screen", 3000, () -> true);
        assertEquals("Carol", ((TextView) chatting.findViewById(R.id.middle_layout_textview)).getText().toString());
        controller.pause().stop().destroy();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
