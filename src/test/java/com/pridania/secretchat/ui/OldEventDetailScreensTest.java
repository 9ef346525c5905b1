package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.activity.ExploreDetailActivity;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.view.Event_botton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.OldEventReturnEndpoints;
import server.State;

/**
 * The older event and explore screens (ui/EventHeadActivity,
 * ui/EventReturnBackActivity, ui/EventDetailActivity, ui/view/Event_botton,
 * replace/activity/ExploreDetailActivity), under the older Application, against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldEventDetailScreensTest extends AppTestCase {

    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn(String phone, String nickname) {
        State.User user = backend.state().addUser("+86" + phone, "secret");
        user.phone = "+86" + phone;
        user.nickname = nickname;
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName("86" + phone);
        info.setNickName(nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    private State.Event event(State.User creator, String title) {
        State.Event e = new State.Event();
        e.id = backend.state().newId();
        e.creatorId = creator.id;
        e.title = title;
        e.content = "";
        e.place = "Lake park";
        e.startTime = System.currentTimeMillis() + 3600000L;
        e.endTime = e.startTime + 3600000L;
        backend.state().events.put(e.id, e);
        return e;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The button of the dialog's view tree that shows text. */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void eventHeadListsTheHostsEventsAndJoinsOne() throws Exception {
        State.User me = signIn("13800000101", "Ann");
        State.User host = backend.state().addUser("+8613800000102", "secret");
        State.Event picnic = event(host, "Picnic");
        EventModel stored = new EventModel();
        stored.setEvent_id(picnic.id);
        stored.setTitle("Picnic");
        stored.setCreateuserid(host.id);
        ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), me.id, stored, "", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventHeadActivity.class);
        intent.putExtra("userid", host.id);

        EventHeadActivity screen = Robolectric.buildActivity(EventHeadActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lvCommentList);
        waitFor("the host's event to be listed", 15000, () -> screen.adapter.getCount() == 1);
        View row = screen.adapter.getView(0, null, list);
        assertEquals("Picnic", text(row, android.R.id.text1));
        assertEquals("Not joined", text(row, android.R.id.text2));

        row.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        button(ask.getWindow().getDecorView(), screen.getString(android.R.string.ok)).performClick();

        waitFor("the server to count the account in", 15000, () -> picnic.participants.contains(me.id));
        waitFor("the row to show it", 15000,
                () -> "Joined".equals(text(screen.adapter.getView(0, null, list), android.R.id.text2)));
    }

    @Test
    public void returnBackShowsTheAnswersAndCommentsOnTheAccountsEvents() throws Exception {
        State.User me = signIn("13800000111", "Ann");
        State.User bob = backend.state().addUser("+8613800000112", "secret");
        bob.nickname = "Bob";
        State.Event picnic = event(me, "Picnic");
        picnic.participants.add(bob.id);
        picnic.props.put("state_" + bob.id, "1");
        Map<String, String> comment = new LinkedHashMap<String, String>();
        comment.put("from", bob.id);
        comment.put("nickName", "Bob");
        comment.put("content", "Count me in");
        List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
        comments.add(comment);
        backend.state().table("uiDetail.comments", LinkedHashMap.class).put(picnic.id, comments);

        EventReturnBackActivity screen = Robolectric.buildActivity(EventReturnBackActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.event_return_back_list_view);
        waitFor("the event's answers to be listed", 15000, () -> screen.adapter.getCount() == 1);
        final View row = screen.adapter.getView(0, null, list);
        assertEquals("1 joined, 0 declined, 1 comments", text(row, android.R.id.text2));
        waitFor("the event's title from the server", 15000, () -> "Picnic".equals(text(row, android.R.id.text1)));

        list.performItemClick(row, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob joined", list.getAdapter().getItem(0));
        assertEquals("Bob: Count me in", list.getAdapter().getItem(1));
    }

    @Test
    public void exploreDetailLoadsThePageAndSharesItWithAPickedFriend() throws Exception {
        State.User me = signIn("13800000121", "Ann");
        State.User bob = backend.state().addUser("+8613800000122", "secret");
        ExploreModel model = new ExploreModel();
        model.setExploreId("x1");
        model.setSubject("Night market guide");
        model.setWebUrl("http://127.0.0.1:9/explore/x1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreDetailActivity.class);
        intent.putExtra("model", model);

        ExploreDetailActivity screen = Robolectric.buildActivity(ExploreDetailActivity.class, intent).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.exp_webView);
        assertEquals("http://127.0.0.1:9/explore/x1/metalk/" + me.id, shadowOf(web).getLastLoadedUrl());

        tapShown(screen.findViewById(R.id.right));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectFriendNewActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", bob.id).putExtra("type", "single"));

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Night market guide", ((TextView) ask.findViewById(R.id.share_select_subject)).getText().toString());
        ((EditText) ask.findViewById(R.id.share_select_message)).setText("look at this");
        tapShown(ask.findViewById(R.id.share_select_send));

        waitFor("the share to reach the server", 15000, () -> !OldEventReturnEndpoints.exploreShares(backend.state()).isEmpty());
        Map<String, String> share = OldEventReturnEndpoints.exploreShares(backend.state()).get(0);
        assertEquals(me.id, share.get("userId"));
        assertEquals(bob.id, share.get("toId"));
        assertEquals("x1", share.get("exploreId"));
        assertEquals("look at this", share.get("content"));
    }

    private static Intent eventDetail(String eventId) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.pridania.secretchat.ui.EventDetailActivity");
        intent.putExtra("event_id", eventId);
        return intent;
    }

    @Test
    public void eventDetailShowsTheServersEventAndTakesTheInviteesYes() throws Exception {
        State.User me = signIn("13800000141", "Ann");
        State.User host = backend.state().addUser("+8613800000142", "secret");
        State.Event picnic = event(host, "Picnic");
        picnic.participants.add(me.id);

        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class, eventDetail(picnic.id)).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.event_title);
        waitFor("the server's event to be shown", 15000, () -> "Picnic".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llCancelGet).getVisibility());
        waitFor("the details page", 15000, () -> screen.findViewById(R.id.event_info_address) != null);
        assertEquals("Lake park", text(screen.getWindow().getDecorView(), R.id.event_info_address));

        tapShown(screen.findViewById(R.id.rbYesJoin));
        waitFor("the server to take the answer", 15000, () -> "1".equals(picnic.props.get("state_" + me.id)));
        assertTrue(picnic.participants.contains(me.id));
    }

    @Test
    public void eventDetailLetsTheCreatorDeleteTheEvent() throws Exception {
        State.User me = signIn("13800000151", "Ann");
        State.Event picnic = event(me, "Picnic");

        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class, eventDetail(picnic.id)).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.event_title);
        waitFor("the server's event to be shown", 15000, () -> "Picnic".equals(title.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.llCancelGet).getVisibility());

        tapShown(screen.findViewById(R.id.right));
        assertTrue(screen.creatorPanel.isShowing());
        screen.creatorPanel.getContentView().findViewById(R.id.event_owner_delete).performClick();

        waitFor("the event to be gone from the server", 15000, () -> !backend.state().events.containsKey(picnic.id));
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void eventBottomBarTogglesItsPanelAndSendsTheTypedText() throws Exception {
        signIn("13800000131", "Ann");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Event_botton bar = new Event_botton(host, null);
        host.setContentView(bar);
        final List<String> sent = new ArrayList<String>();
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("text"));
            }
        }, new IntentFilter("com.pridania.secretchat.event_botton_send"));

        View panel = bar.findViewById(R.id.emoji_view_pager);
        assertEquals(View.GONE, ((View) panel.getParent().getParent()).getVisibility());
        bar.findViewById(R.id.emoji_button).performClick();
        assertTrue(bar.panelVisible);
        assertEquals(View.VISIBLE, ((View) panel.getParent().getParent()).getVisibility());

        EditText edit = (EditText) bar.findViewById(R.id.chat_edit);
        edit.setText(" see you there ");
        bar.findViewById(R.id.send_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("see you there", sent.get(0));
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, ((View) panel.getParent().getParent()).getVisibility());
    }
}
