package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.ui.FlowTag.TagCloudLayout;
import com.pridania.secretchat.ui.view.ComplaintItemView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> table(String name) {
        return backend.state().table(name, LinkedHashMap.class);
    }

    private static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Dynamics the older screens loaded before, with their tags, as the device keeps them. */
    private void keepDynamicWithTags(String clientId, String id, String tags) {
        DynamicDetailModel d = new Gson().fromJson("{\"id\":\"" + id + "\",\"tags\":\"" + tags + "\",\"date\":\"1\"}",
                DynamicDetailModel.class);
        ContactDao.saveDynamicList(DatabaseManager.getInstance().getWritableDatabase(), clientId, Arrays.asList(d));
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        State.User me = signIn("+8613800000011");
        Activity screen = Robolectric.buildActivity(FeedbackProblemActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_edit)).setText("The list does not scroll");
        ((EditText) screen.findViewById(R.id.contact_edit)).setText("ann@example.org");
        screen.findViewById(R.id.right_text).performClick();
        waitFor("the feedback on the server", 15000, () -> !table("old.feedback").isEmpty());
        Map<String, String> row = table("old.feedback").values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals("The list does not scroll", row.get("content"));
        assertEquals("ann@example.org", row.get("contactInfo"));
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void reportShowsTheTypesAndSendsTheReport() throws Exception {
        State.User me = signIn("+8613800000021");
        State.User other = backend.state().addUser("+8613800000022", "secret");
        Intent intent = new Intent().putExtra("id", other.id).putExtra("complainType", "1");
        final ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class, intent).setup().get();
        waitFor("the report types", 15000, () -> firstOf(screen.complaintView, ComplaintItemView.class) != null);
        ComplaintItemView first = firstOf(screen.complaintView, ComplaintItemView.class);
        assertEquals("Spam", ((TextView) first.findViewById(R.id.text_complaint)).getText().toString());
        first.findViewById(R.id.item_layout).performClick();
        ((EditText) screen.findViewById(R.id.content)).setText("Sends me the same advert every day");
        screen.findViewById(R.id.submit_btn).performClick();
        waitFor("the report on the server", 15000, () -> !table("old.complaints").isEmpty());
        Map<String, String> row = table("old.complaints").values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals(other.id, row.get("target"));
        assertEquals("1,", row.get("types"));
    }

    @Test
    public void reportOfFewerThanTenCharactersIsRefused() throws Exception {
        signIn("+8613800000031");
        Intent intent = new Intent().putExtra("id", "x").putExtra("complainType", "1");
        final ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.content)).setText("too short");
        screen.findViewById(R.id.submit_btn).performClick();
        waitFor("a while", 1000, () -> true);
        assertTrue(table("old.complaints").isEmpty());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void tagEditorStoresTheNewTagsOfACollection() throws Exception {
        State.User me = signIn("+8613800000041");
        keepDynamicWithTags(me.id, "d1", "work,trip");
        Map<String, String> collection = new LinkedHashMap<String, String>();
        collection.put("userId", me.id);
        collection.put("dynamicId", "d1");
        collection.put("tags", "work");
        table("dynamicCollections").put("c1", collection);
        Intent intent = new Intent().putExtra("tags", "work").putExtra("collectionId", "c1");
        final FlowTagActivity screen = Robolectric.buildActivity(FlowTagActivity.class, intent).setup().get();
        TagCloudLayout all = (TagCloudLayout) screen.findViewById(R.id.tags_all_cloud);
        assertEquals(2, all.getChildCount());
        all.getChildAt(1).performClick();
        screen.findViewById(R.id.right_text).performClick();
        waitFor("the tags on the server", 15000, () -> "work,trip".equals(collection.get("tags")));
        waitFor("the screen to close", 15000, screen::isFinishing);
        assertEquals("work,trip", Shadows.shadowOf(screen).getResultIntent().getStringExtra("tags"));
    }

    @Test
    public void tagListShowsEachTagWithItsCountAndHandsThePickedOneBack() throws Exception {
        State.User me = signIn("+8613800000051");
        keepDynamicWithTags(me.id, "d1", "work,trip");
        keepDynamicWithTags(me.id, "d2", "work");
        SetTagActivity screen = Robolectric.buildActivity(SetTagActivity.class, new Intent()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.tag_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("work(2)", rowText(list, 0));
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("trip", Shadows.shadowOf(screen).getResultIntent().getStringExtra("tag"));
    }

    @Test
    public void dynamicNoticesShowWhoLikedAndCommented() throws Exception {
        State.User me = signIn("+8613800000061");
        ContactDao.saveNotice(DatabaseManager.getInstance().getWritableDatabase(), me.id, "d1", "0", "u2", "0", "1",
                "Ann", "Our trip", "", "1", me.id, "0");
        ContactDao.saveNotice(DatabaseManager.getInstance().getWritableDatabase(), me.id, "d1", "2", "u3", "0", "1",
                "Bob", "Our trip", "", "1", me.id, "0");
        DynamicMsgActivity screen = Robolectric.buildActivity(DynamicMsgActivity.class, new Intent()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.msg_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Our trip", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        String who = ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
        assertTrue(who, who.contains("Ann (1)") && who.contains("Bob (1)"));
    }
}
