package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        info.setLoginName(user.phone);
        info.setNickName(nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new ScreenRunner().grantManifestPermissions();
        return user;
    }

    /**
     * An event as the server keeps one that ui.CreateEvent saved, with the friend invited, and as the
     * push service stores it on the friend's device when told of it.
     */
    private State.Event event(State.User creator, State.User invited, String title, long startsIn) {
        State.Event e = new State.Event();
        e.id = backend.state().newId();
        e.creatorId = creator.id;
        e.title = title;
        e.content = "Bring bread";
        e.place = "Lake park";
        e.startTime = System.currentTimeMillis() + startsIn;
        e.endTime = e.startTime + 3600000L;
        e.participants.add(invited.id);
        e.props.put("model", "0");
        backend.state().events.put(e.id, e);
        EventModel stored = new EventModel();
        stored.setEvent_id(e.id);
        stored.setTitle(title);
        stored.setAddress(e.place);
        stored.setCreateuserid(creator.id);
        stored.setType("0");
        stored.setStart_time(String.valueOf(e.startTime));
        stored.setTime_beijing_start(String.valueOf(e.startTime));
        stored.setEnd_time(String.valueOf(e.endTime));
        ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), invited.id, stored, "", "0");
        return e;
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
        return screen;
    }

    @Test
    public void theInvitedFriendOpensBothEventsAndJoinsOne() throws Exception {
        State.User bob = signIn("13800000611", "Bob");
        State.User ann = backend.state().addUser("+8613800000612", "x");
        ann.nickname = "Ann";
        event(ann, bob, "Picnic", 3600000L);
        State.Event walk = event(ann, bob, "Walk", 7200000L);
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
