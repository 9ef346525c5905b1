package com.pridania.secretchat.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.contact.activity.MetalkToAddFriendActivity;
import com.pridania.secretchat.contact.activity.SyncContactsActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.contact.activity.MetalkTwoContactDetailActivity;
import com.pridania.secretchat.dynamic.activity.CommentSelectFriendActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.MessageSocket;
import server.State;

/** The contacts jobs of the phone book sync and a second-degree contact's card. */
public class ContactSyncJobsTest extends AppTestCase {

    /** The phone's address book: a name and a number a row. */
    public static class PhoneBook extends ContentProvider {
        static final String[][] ROWS = {{"Bob Phone", "555 0101"}, {"Carol Phone", "555-0102"}, {"Dave Phone", "555 0103"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] row : ROWS) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private State.User signIn(String account) {
        State state = backend.state();
        State.User me = state.addUser(account, "secret1");
        me.nickname = account;
        me.phone = "5550100";
        State.Session session = state.newSession(me.id, "device");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", session.token);
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("pricyModel", "0");
        SharedPrefsHelper.putValue("cellphone", me.phone);
        return me;
    }

    /** Each row's name and state text, in the order shown. */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.user_nick)).getText().toString().trim() + "|"
                    + ((TextView) row.findViewById(R.id.state)).getText());
        }
        return rows;
    }

    @Test
    public void syncThePhoneBookShowsWhoUsesTheApp() throws Exception {
        final State state = backend.state();
        final State.User alice = signIn("alice");
        State.User bob = state.addUser("bob", "x");
        bob.phone = "5550101";
        State.User carol = state.addUser("carol", "x");
        carol.phone = "5550102";
        carol.nickname = "Carol";
        state.befriend(alice.id, carol.id);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        final MessageSocket socket = backend.backend().socket();
        final MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        waitFor("the app's message socket", 15000, () -> socket.online(state, alice.id));
        // the contact tab's add button
        tapShown(main.findViewById(R.id.main_tab_contact));
        waitFor("the contact tab", 3000, () -> main.getSupportFragmentManager().findFragmentByTag("tab107") != null);
        tapShown(main.getSupportFragmentManager().findFragmentByTag("tab107").getView().findViewById(R.id.add_contacts_friend_btn));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SyncContactsActivity.class.getName(), intent.getComponent().getClassName());
        final SyncContactsActivity screen = Robolectric.buildActivity(SyncContactsActivity.class, intent).setup().get();

        // the user allows reading the phone book
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.sOK));
        final ListView list = screen.findViewById(R.id.listView);
        // bob uses the app (add), dave doesn't (invite), carol is a friend already
        waitFor("the phone book sorted by the server's answer", 15000, () -> shown(list).equals(Arrays.asList(
                "Bob Phone|" + screen.getString(R.string.add_new),
                "Dave Phone|" + screen.getString(R.string.select_user_syncontact),
                "Carol Phone ( Carol )|")));
        assertEquals(Integer.valueOf(1), SharedPrefsHelper.getValue("contactStatus", 0));

        // adding bob opens the friend request to him
        tapShown(ContactMoreJobsTest.onScreenRow(list, list.getHeaderViewsCount()).findViewById(R.id.state));
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(MetalkToAddFriendActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(bob.id, add.getStringExtra("id"));
    }

    @Test
    public void inviteAPhoneContactWhoIsNotOnTheAppBySms() throws Exception {
        final State state = backend.state();
        final State.User alice = signIn("alice");
        // the user allowed the sync before: the screen reads the phone book at once
        SharedPrefsHelper.putValue("contactStatus", 1);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final MessageSocket socket = backend.backend().socket();
        Robolectric.buildActivity(MetalkMainActivity.class).setup();
        waitFor("the app's message socket", 15000, () -> socket.online(state, alice.id));
        final SyncContactsActivity screen = Robolectric.buildActivity(SyncContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SyncContactsActivity.class)).setup().get();
        final ListView list = screen.findViewById(R.id.listView);
        waitFor("the three numbers to invite", 15000, () -> shown(list).size() == 3);
        TextView right = screen.findViewById(R.id.top_view).findViewById(R.id.right_layout_textview);

        // nobody ticked: the screen asks to pick someone and sends nothing
        right.performClick();
        assertEquals(screen.getString(R.string.please_check_yao_qing_ren), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // tick dave, then invite: a text message to his number with the invite link
        View dave = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("Dave Phone", ((TextView) dave.findViewById(R.id.user_nick)).getText().toString());
        dave.findViewById(R.id.state).performClick();
        assertEquals(screen.getString(R.string.invited) + "(1)", right.getText().toString());
        right.performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555 0103", Uri.decode(sms.getDataString()));
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("/Invitation/index/n/"));
    }

    private static DynamicUserInfoModel person(State.User u) {
        DynamicUserInfoModel p = new DynamicUserInfoModel();
        p.setUserId(u.id);
        p.setNickName(u.nickname);
        return p;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSecondDegreeContactsCardFromTheirPost() throws Exception {
        State state = backend.state();
        signIn("alice");
        State.User bob = state.addUser("bob", "x");
        State.User carol = state.addUser("carol", "x");
        carol.props.put("sign", "trail runner");
        state.befriend(state.findUser("alice").id, bob.id);
        state.befriend(bob.id, carol.id);
        State.Moment m = new State.Moment();
        m.id = state.newId();
        m.userId = carol.id;
        m.content = "hill repeats today";
        m.time = state.now();
        m.props.put("type", "1");
        m.props.put("showType", "0");
        state.moments.put(m.id, m);
        // carol's post in the feed, known through bob (a second-degree post, dataType 2): the
        // feed's avatar tap (DynamicRecylerviewAdapter) opens her card this way
        MetalkDynamicModel post = new MetalkDynamicModel();
        post.setDynamicId(m.id);
        post.setDataType("2");
        post.setUser(person(carol));
        post.setUserDatas(new ArrayList<>(Arrays.asList(person(bob))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkTwoContactDetailActivity.class);
        intent.putExtra("friendId", carol.id);
        intent.putExtra("secondtype", 1);
        intent.putExtra("dynamicModel", post);
        final MetalkTwoContactDetailActivity card = Robolectric.buildActivity(MetalkTwoContactDetailActivity.class, intent)
                .setup().get();

        final android.support.v7.widget.RecyclerView list = card.findViewById(R.id.listView);
        waitFor("her sign from the server", 10000, () -> card.findViewById(R.id.tv_user_detail) != null
                && "trail runner".contentEquals(((TextView) card.findViewById(R.id.tv_user_detail)).getText()));
        waitFor("her post", 10000, () -> ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 1);
        assertEquals(card.getString(R.string.requesting_introducer), ((TextView) card.findViewById(R.id.tv_addfrend)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_addfriend).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.ll_isfriend).getVisibility());

        // asking an introducer: pick among the friends in common
        tapShown(card.findViewById(R.id.ll_addfriend));
        Intent pick = shadowOf(card).getNextStartedActivity();
        assertEquals(CommentSelectFriendActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(carol.id, pick.getStringExtra("secondId"));
        assertEquals(bob.id, ((List<DynamicUserInfoModel>) pick.getSerializableExtra("model")).get(0).getUserId());
    }
}
