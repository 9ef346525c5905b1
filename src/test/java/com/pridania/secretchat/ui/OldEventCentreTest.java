package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.replace.activity.EventNewDetailActivity;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * The older event centre (ui.fragment.EventCenterFragment on ui.MainActivity's events tab) and the
 * event details it opens (replace.activity.EventNewDetailActivity), under the older Application.
 * Text is measured as on a device (native graphics), so the banner over the list keeps its real
 * height and the rows below it are where a user sees them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class OldEventCentreTest extends AppTestCase {

    private ServiceController<MQTTService> pushService;

    @After
    public void stopPushService() throws Exception {
        OldViewsTest.stopPushService(pushService);
    }

    /** A new process has none of the older tab pages yet. */
    @Before
    public void noOldTabPages() {
        FragmentFactory.recycle();
    }

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn(String phone, String nickname) throws Exception {
        State.User user = backend.state().addUser("+86" + phone, PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + phone;
        user.nickname = nickname;
        State.Session session = backend.state().newSession(user.id, netlib.util.PhoneUtil.getIMEI(RuntimeEnvironment.getApplication()));
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName("86" + phone);
        info.setNickName(nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new ScreenRunner().grantManifestPermissions();
        return user;
    }

    /**
     * creator's event, sent as its ui.CreateEvent sends it (command=createEvent), with the friend
     * invited and the zone picked on CreateEvent's zone list; the server pushes it to the friend.
     */
    private static String createEvent(State.User creator, State.User invited, String title, long startsIn) throws Exception {
        long start = System.currentTimeMillis() + startsIn;
        String id = "my_" + start;
        OldViewsTest.command("command=createEvent&userId=" + creator.id + "&eventId=" + id + "&title=" + title
                + "&content=Bring+bread&address=Lake+park&startTime=" + start + "&endTime=" + (start + 3600000L)
                + "&timeZone=" + URLEncoder.encode("北京", "UTF-8") + "&friendIds=" + invited.id + "&type=0");
        return id;
    }

    /** The shown row of the list whose first line reads text, or null. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = (TextView) list.getChildAt(i).findViewById(android.R.id.text1);
            if (line != null && line.getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the event's row in the centre and opens the details screen it starts. */
    private EventNewDetailActivity open(MainActivity main, ListView list, String title) throws Exception {
        View row = row(list, title);
        assertNotNull(title + " listed", row);
        tapShown(row);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventNewDetailActivity.class.getName(), next.getComponent().getClassName());
        final EventNewDetailActivity screen = Robolectric.buildActivity(EventNewDetailActivity.class, next).setup().get();
        final TextView shown = (TextView) screen.findViewById(R.id.title);
        waitFor(title + "'s details", 15000, () -> title.equals(shown.getText().toString()));
        assertOnScreen(screen.findViewById(R.id.top_bar));
        assertOnScreen(shown);
        assertEquals("Lake park", ((TextView) screen.findViewById(R.id.address_text)).getText().toString());
        assertOnScreen(screen.findViewById(R.id.start_time_text));
        shownText(screen.findViewById(R.id.nick_name_text), "Ann");
        shownText(screen.findViewById(R.id.timezone_text), "北京 time zone");
        return screen;
    }

    private static void shownText(View view, String text) {
        assertEquals(text, ((TextView) view).getText().toString());
        assertOnScreen(view);
    }

    @Test
    public void theInvitedFriendOpensBothEventsAndJoinsOne() throws Exception {
        State.User bob = signIn("13800000611", "Bob");
        State.User ann = backend.state().addUser("+8613800000612", "x");
        ann.nickname = "Ann";
        // Bob's push service runs, as his sign-in started it; Ann makes two events on her device
        pushService = Robolectric.buildService(MQTTService.class).create().startCommand(0, 1);
        waitFor("Bob's push service to subscribe", 15000, () -> backend.broker().subscribed(bob.id));
        final String picnic = createEvent(ann, bob, "Picnic", 3600000L);
        final String walkId = createEvent(ann, bob, "Walk", 7200000L);
        final SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
        waitFor("both pushed events fetched onto Bob's device", 15000,
                () -> ContactDao.hasEvent(db, bob.id, picnic) && ContactDao.hasEvent(db, bob.id, walkId));
        final State.Event walk = backend.state().events.get(walkId);
        Map<String, String> comment = new LinkedHashMap<String, String>();
        comment.put("from", ann.id);
        comment.put("nickName", "Ann");
        comment.put("content", "See you there");
        List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
        comments.add(comment);
        backend.state().table("uiDetail.comments", LinkedHashMap.class).put(walk.id, comments);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        tapShown(main.findViewById(R.id.tab_three));
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.event_center_list);
        waitFor("both events listed", 15000, () -> row(list, "Picnic") != null && row(list, "Walk") != null);
        shownText(main.findViewById(R.id.event_center_nickname), "Ann");
        shownText(main.findViewById(R.id.event_center_time_zone), "北京 time zone");

        open(main, list, "Picnic").finish();
        EventNewDetailActivity screen = open(main, list, "Walk");
        final View join = screen.findViewById(R.id.join_yes_button);
        assertEquals("Join", ((TextView) join).getText().toString());
        tapShown(join);

        waitFor("the server to count Bob in", 15000, () -> "1".equals(walk.props.get("state_" + bob.id)));
        assertTrue(walk.participants.contains(bob.id));
        final ListView joined = (ListView) ((ViewGroup) screen.findViewById(R.id.tab_content_layout)).findViewById(R.id.common_listview);
        waitFor("Bob in the Joined list", 15000, () -> row(joined, "Bob  yes") != null);
        assertEquals("Joined( 2 / 2 )", ((TextView) screen.findViewById(R.id.joined_text)).getText().toString());
        assertOnScreen(row(joined, "Bob  yes"));

        tapShown(screen.findViewById(R.id.comment_tab_layout));
        final ListView commented = (ListView) ((ViewGroup) screen.findViewById(R.id.tab_content_layout)).findViewById(R.id.common_listview);
        waitFor("Ann's comment", 15000, () -> row(commented, "Ann: See you there") != null);
        assertNotEquals(screen.getString(R.string.cPadTip), ShadowToast.getTextOfLatestToast());
    }
}
