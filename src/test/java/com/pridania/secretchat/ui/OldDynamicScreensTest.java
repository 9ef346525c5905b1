package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The older dynamic, tag, report and feedback screens (ui/), against the server stand-in. */
public class OldDynamicScreensTest extends AppTestCase {

    /** A user of the server, signed in on this device as the older screens read it (profile and token). */
    private State.User signIn(String account) {
        State.User user = backend.state().addUser(account, "secret");
        user.nickname = account;
        State.Session session = backend.state().newSession(user.id, "device");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(account);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDatabase(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    private State.Moment post(State.User author, String text) {
        State.Moment m = new State.Moment();
        m.id = backend.state().newId();
        m.userId = author.id;
        m.content = text;
        m.time = backend.state().now();
        m.props.put("type", "1");
        m.props.put("showType", "1");
        backend.state().moments.put(m.id, m);
        return m;
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1))
                .getText().toString();
    }

    @Test
    public void friendsDynamicsListsTheFriendsPosts() throws Exception {
        State.User me = signIn("+8613800000001");
        State.User friend = backend.state().addUser("+8613800000002", "secret");
        friend.nickname = "Ann";
        backend.state().befriend(me.id, friend.id);
        post(friend, "hello from Ann");
        State.User stranger = backend.state().addUser("+8613800000003", "secret");
        post(stranger, "not for me");

        final DynamicActivity screen = Robolectric.buildActivity(DynamicActivity.class, new Intent()).setup().get();
        waitFor("the friends' dynamics", 15000, () -> screen.adapter.getCount() == 1);
        ListView list = (ListView) screen.findViewById(R.id.dynamic_listview);
        assertEquals("Ann: hello from Ann", rowText(list, list.getHeaderViewsCount()));
        assertEquals(1, ContactDao.queryDynamicList(DatabaseManager.getInstance().getReadableDatabase(), me.id, me.id).size());
    }
}
