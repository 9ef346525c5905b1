package com.pridania.secretchat.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.GetFriendListRequestModel;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.activity.SetDynamicActivity;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;
import server.State;

/** A friend's events set aside: the list the server keeps, and a friend added to it. */
public class MomentOptionsTest extends AppTestCase {

    @Test
    public void aFriendAddedToTheNotReceivedListIsKeptByTheServer() throws Exception {
        // a new process has no friend cache yet (a static one, kept by earlier tests' users)
        com.pridania.secretchat.dynamic.FriendInfoCache.instance = null;
        State.User me = backend.state().addUser("+6593330001", "pw");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", backend.state().newSession(me.id, "device1").token);
        SharedPrefsHelper.putValue("pricyModel", "0");
        State.User anna = backend.state().addUser("+6593330002", "pw");
        anna.nickname = "Anna";
        final State.User bert = backend.state().addUser("+6593330003", "pw");
        bert.nickname = "Bert";
        backend.state().befriend(me.id, anna.id);
        backend.state().befriend(me.id, bert.id);
        syncFriends(me.id);
        final Set<String> notReceived = notReceivedOf(me);
        notReceived.add(anna.id);

        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDynamicActivity.class);
        intent.putExtra("type", "not_receive_event");
        ActivityController<SetDynamicActivity> controller = Robolectric.buildActivity(SetDynamicActivity.class, intent).setup();
        SetDynamicActivity options = controller.get();
        final ListView list = (ListView) options.findViewById(R.id.listView);
        waitFor("the list the server keeps", 10000, () -> names(list).equals("Anna "));

        // add: the friend picker, Bert chosen and confirmed
        options.findViewById(R.id.top_view).findViewById(R.id.right_layout_imageview).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.text1).performClick();
        Intent pick = shadowOf(options).getNextStartedActivity();
        assertEquals(SelectFriendActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("add_not_receive_event", pick.getStringExtra("type"));
        Activity picker = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        final ListView friends = (ListView) picker.findViewById(R.id.listView);
        waitFor("the friends", 10000, () -> friends.getAdapter().getCount() >= 2);
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            TextView name = (TextView) friends.getAdapter().getView(i, null, friends).findViewById(R.id.multiple_contacts_nickname_textview);
            if (name != null && "Bert".contentEquals(name.getText())) {
                friends.getAdapter().getView(i, null, friends).findViewById(R.id.multiple_contacts_linearlayout).performClick();
            }
        }
        picker.findViewById(R.id.top_view).findViewById(R.id.right_layout_textview).performClick();
        waitFor("Bert on the server's list", 10000, () -> notReceived.contains(bert.id));

        // back on the options: the list as the server now keeps it
        controller.pause().resume();
        waitFor("both listed", 10000, () -> names(list).equals("Anna Bert "));
    }

    private static String names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.multiple_contacts_nickname_textview);
            names.append(name.getText()).append(' ');
        }
        return names.toString();
    }

    /** The user's list on the server (CommonEndpoints: table "common.privacy", key userId/list). */
    @SuppressWarnings("unchecked")
    private Set<String> notReceivedOf(State.User user) {
        Map<String, Set<String>> table = backend.state().table("common.privacy", LinkedHashMap.class);
        Set<String> ids = new LinkedHashSet<String>();
        table.put(user.id + "/notReceiveHimEvent", ids);
        return ids;
    }

    /** The contact list's pull of the friend list (ContactListFragment.fetchFriendList), stored locally. */
    private void syncFriends(final String userId) throws Exception {
        final AtomicReference<GetFriendListRequestModel> reply = new AtomicReference<GetFriendListRequestModel>();
        APIService.getFriendList(new Observer<GetFriendListRequestModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(GetFriendListRequestModel model) {
                reply.set(model);
            }
        }, userId);
        waitFor("the friend list", 10000, () -> reply.get() != null);
        for (FriendInfoModel f : reply.get().data.friendsList) {
            f.PyFirst = PinyinUtil.getInstance().getFirstChar(f.nickName);
        }
        ChatDatabaseDao.saveFriends(UserDatabaseManager.getInstance().getWriteDatabase(), userId,
                reply.get().data.friendsList, reply.get().data.blackList);
    }
}
