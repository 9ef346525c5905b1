package com.pridania.secretchat.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.MeTalkChattingGroupSettingActivity;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkGroupListActivity;
import com.pridania.secretchat.contact.activity.MetalkMaybeKnowActivity;
import com.pridania.secretchat.contact.activity.AddContactsActivity;
import com.pridania.secretchat.contact.activity.MetalkContactADinfoActivity;
import com.pridania.secretchat.contact.activity.MetalkNewFriendActivity;
import com.pridania.secretchat.contact.activity.MetalkSecureChannelMessagelListActivity;
import com.pridania.secretchat.contact.activity.MetalkToAddFriendActivity;
import com.pridania.secretchat.contact.activity.MetalkUserMoreInfoActivity;
import com.pridania.secretchat.contact.activity.MetalkSecureChannellListActivity;
import com.pridania.secretchat.contact.activity.ShareInviteFriendActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** More of the contacts part's jobs: accepting a request, the contact tab. */
public class ContactMoreJobsTest extends AppTestCase {

    private State.User signIn(String account) {
        State state = backend.state();
        State.User me = state.addUser(account, "secret1");
        State.Session session = state.newSession(me.id, "device");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", session.token);
        return me;
    }

    @Test
    public void acceptAFriendRequest() throws Exception {
        State.User me = signIn("alice");
        State.User bob = backend.state().addUser("bob", "secret2");
        State.FriendRequest r = new State.FriendRequest();
        r.id = backend.state().newId();
        r.fromId = bob.id;
        r.toId = me.id;
        r.message = "hello";
        backend.state().friendRequests.put(r.id, r);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkNewFriendActivity.class);
        final Activity screen = Robolectric.buildActivity(MetalkNewFriendActivity.class, intent).setup().get();
        final ListView list = screen.findViewById(R.id.listView);
        waitFor("the request to be listed", 10000, () -> list.getAdapter().getCount() == 1);
        tapShown(onScreenRow(list, 0).findViewById(R.id.tv_add));
        waitFor("the screen to close", 10000, screen::isFinishing);
        assertTrue(backend.state().areFriends(me.id, bob.id));
        assertEquals("accepted", r.status);
        // the chat with the new friend opens
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** The main screen's contact tab after the user pulled it down (a sync with the server). */
    private ListView contactTab(MetalkMainActivity main) throws Exception {
        tapShown(main.findViewById(R.id.main_tab_contact));
        waitFor("the contact tab", 3000, () -> main.getSupportFragmentManager().findFragmentByTag("tab107") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab107").getView();
        ((PullToRefreshLayout) tab.findViewById(R.id.pull_to_refresh)).autoRefresh();
        return tab.findViewById(R.id.listView);
    }

    /** The row at the adapter position as the list lays it out on the screen, scrolled to as a user would. */
    static View onScreenRow(final ListView list, final int position) throws Exception {
        list.setSelection(position);
        waitFor("the row laid out", 3000, () -> list.getFirstVisiblePosition() <= position
                && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of view textId in each row of the list (the rows between its headers and footers). */
    private static List<String> shown(ListView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return names;
    }

    @Test
    public void contactTabListsTheFriendsFromTheServer() throws Exception {
        State.User me = signIn("alice");
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("pricyModel", "0");
        State.User zoe = backend.state().addUser("zoe", "secret2");
        State.User bob = backend.state().addUser("bob", "secret3");
        backend.state().befriend(me.id, zoe.id);
        backend.state().befriend(me.id, bob.id);
        final MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        final ListView list = contactTab(main);
        // sorted by initial
        waitFor("the friends to be listed", 10000, () -> shown(list, R.id.user_nick).equals(Arrays.asList("bob", "zoe")));
        // the rows are laid out on the screen, left of the narrow index strip
        assertOnScreen(onScreenRow(list, list.getHeaderViewsCount()).findViewById(R.id.user_nick));
        View index = main.findViewById(R.id.multiple_contacts_sidebar);
        assertOnScreen(index);
        assertTrue(index.getWidth() < list.getWidth() / 4 && index.getHeight() == list.getHeight());
    }

    @Test
    public void aContactsDetailAndMoreInfoAndTheChat() throws Exception {
        State.User me = signIn("alice");
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("pricyModel", "0");
        State.User bob = backend.state().addUser("bob", "secret3");
        bob.props.put("sign", "out running");
        backend.state().befriend(me.id, bob.id);
        final MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        final ListView list = contactTab(main);
        waitFor("bob listed", 10000, () -> shown(list, R.id.user_nick).equals(Arrays.asList("bob")));
        tapShown(onScreenRow(list, list.getHeaderViewsCount()).findViewById(R.id.layout));
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MetalkContactDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        final MetalkContactDetailActivity detail = Robolectric.buildActivity(MetalkContactDetailActivity.class, detailIntent).setup().get();
        final TextView name = detail.findViewById(R.id.tv_user_name);
        // the card as the server gave it (saved on the device, where "more" reads it)
        final TextView sign = detail.findViewById(R.id.tv_user_detail);
        waitFor("bob's card", 10000, () -> "bob".contentEquals(name.getText()) && "out running".contentEquals(sign.getText()));
        // more about bob
        tapShown(detail.findViewById(R.id.tv_more_info));
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(MetalkUserMoreInfoActivity.class.getName(), more.getComponent().getClassName());
        final MetalkUserMoreInfoActivity info = Robolectric.buildActivity(MetalkUserMoreInfoActivity.class, more).setup().get();
        waitFor("bob's name and id", 10000, () -> "bob".contentEquals(((TextView) info.findViewById(R.id.tv_name)).getText())
                && "bob".contentEquals(((TextView) info.findViewById(R.id.tv_appid)).getText()));
        // and a chat with him
        tapShown(detail.findViewById(R.id.rl_chat));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void groupListOpensASavedGroupsChat() throws Exception {
        State.User me = signIn("alice");
        State.User bob = backend.state().addUser("bob", "secret3");
        State.Group g = new State.Group();
        g.id = backend.state().newId();
        g.name = "Runners";
        g.ownerId = me.id;
        g.members.add(me.id);
        g.members.add(bob.id);
        g.props.put(me.id + ".isSave", "1");
        backend.state().groups.put(g.id, g);
        // the device keeps the group as its settings screen read it from the server
        Intent settingsIntent = new Intent(RuntimeEnvironment.getApplication(), MeTalkChattingGroupSettingActivity.class);
        settingsIntent.putExtra("groupId", g.id);
        settingsIntent.putExtra("groupType", 101);
        final MeTalkChattingGroupSettingActivity settings = Robolectric.buildActivity(MeTalkChattingGroupSettingActivity.class, settingsIntent).setup().get();
        waitFor("the group read", 10000, () -> "Runners".contentEquals(((TextView) settings.findViewById(R.id.tv_group_name)).getText()));
        // the contact tab's "groups" row opens the saved groups
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkGroupListActivity.class);
        intent.putExtra("type", "saveGroup");
        final MetalkGroupListActivity groups = Robolectric.buildActivity(MetalkGroupListActivity.class, intent).setup().get();
        final ListView list = groups.findViewById(R.id.listView);
        // the name with its member count
        waitFor("the saved group", 10000, () -> shown(list, R.id.tv_group_name).equals(Arrays.asList("Runners(2)")));
        tapShown(onScreenRow(list, list.getHeaderViewsCount()).findViewById(R.id.layout));
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void peopleYouMayKnowAreFriendsOfFriends() throws Exception {
        State.User me = signIn("alice");
        State.User bob = backend.state().addUser("bob", "secret3");
        State.User carol = backend.state().addUser("carol", "secret4");
        backend.state().addUser("dave", "secret5");
        backend.state().befriend(me.id, bob.id);
        backend.state().befriend(bob.id, carol.id);
        final MetalkMaybeKnowActivity screen = Robolectric.buildActivity(MetalkMaybeKnowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkMaybeKnowActivity.class)).setup().get();
        final ListView list = screen.findViewById(R.id.listView);
        waitFor("carol suggested", 10000, () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("carol", ((TextView) row.findViewById(R.id.user_nick)).getText().toString());
    }

    @Test
    public void inviteAFriendByMessageWithAShortLink() throws Exception {
        signIn("alice");
        final ShareInviteFriendActivity screen = Robolectric.buildActivity(ShareInviteFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareInviteFriendActivity.class)).setup().get();
        waitFor("the short link made", 10000, () -> !backend.state().table("contacts.shortUrls", java.util.LinkedHashMap.class).isEmpty());
        final long made = System.currentTimeMillis();
        waitFor("its reply handled", 5000, () -> System.currentTimeMillis() - made > 500);
        tapShown(screen.findViewById(R.id.rl_message));
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("/s/"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void secureChannelsListedByLetter() throws Exception {
        signIn("alice");
        java.util.Map<String, java.util.Map<String, String>> channels =
                backend.state().table("contacts.secureChannels", java.util.LinkedHashMap.class);
        for (String name : Arrays.asList("Zeta news", "Alpha bank")) {
            java.util.Map<String, String> c = new java.util.LinkedHashMap<>();
            c.put("channelName", name);
            c.put("isAd", "0");
            channels.put(backend.state().newId(), c);
        }
        final MetalkSecureChannellListActivity screen = Robolectric.buildActivity(MetalkSecureChannellListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkSecureChannellListActivity.class)).setup().get();
        final ListView list = screen.findViewById(R.id.listview);
        waitFor("the channels by letter", 10000, () -> shown(list, R.id.name).equals(Arrays.asList("Alpha bank", "Zeta news")));
    }

    @Test
    public void searchAUserAndOpenTheRequestScreen() throws Exception {
        signIn("alice");
        State.User bob = backend.state().addUser("bob", "secret3");
        final AddContactsActivity screen = Robolectric.buildActivity(AddContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddContactsActivity.class)).setup().get();
        EditText box = screen.findViewById(R.id.et_search_str);
        box.setText("bob");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = screen.findViewById(R.id.listView);
        waitFor("bob found", 10000, () -> shown(list, R.id.name).equals(Arrays.asList("bob")));
        tapShown(onScreenRow(list, list.getHeaderViewsCount()).findViewById(R.id.is_add));
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(MetalkToAddFriendActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(bob.id, add.getExtras().getString("id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void secureChannelMessagesShowTheServersBanners() throws Exception {
        signIn("alice");
        List<String> banners = backend.state().table("contacts.secureChannelBanners", ArrayList.class);
        banners.add("http://127.0.0.1/b1.png");
        banners.add("http://127.0.0.1/b2.png");
        final MetalkSecureChannelMessagelListActivity screen = Robolectric.buildActivity(MetalkSecureChannelMessagelListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkSecureChannelMessagelListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        final View head = list.getAdapter().getView(0, null, list);
        final android.support.v4.view.ViewPager pager = head.findViewById(R.id.viewPager);
        waitFor("two banners", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, head.findViewById(R.id.circle).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdChannelsPastMessages() throws Exception {
        signIn("alice");
        java.util.Map<String, String> c = new java.util.LinkedHashMap<>();
        c.put("channelName", "Deals");
        c.put("isAd", "1");
        String channelId = backend.state().newId();
        backend.state().table("contacts.secureChannels", java.util.LinkedHashMap.class).put(channelId, c);
        List<java.util.Map<String, String>> messages = new ArrayList<>();
        for (String title : Arrays.asList("Spring sale", "New shop")) {
            java.util.Map<String, String> m = new java.util.LinkedHashMap<>();
            m.put("id", backend.state().newId());
            m.put("title", title);
            m.put("content", "http://127.0.0.1/" + title.length());
            m.put("time", String.valueOf(backend.state().now()));
            messages.add(m);
        }
        backend.state().table("contacts.secureChannelMessages", java.util.LinkedHashMap.class).put(channelId, messages);
        // as the explore page's ad channel tab opens a channel
        SecureChannelModel channel = new SecureChannelModel();
        channel.channelId = channelId;
        channel.channelName = "Deals";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkContactADinfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        intent.putExtras(bundle);
        intent.putExtra("IsHistory", 1);
        final MetalkContactADinfoActivity screen = Robolectric.buildActivity(MetalkContactADinfoActivity.class, intent).setup().get();
        final android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.listView);
        waitFor("the channel's two messages", 10000, () -> list.getAdapter().getItemCount() == 2);
    }

    // ---- rules the jobs rest on

    @Test
    public void aBlankSearchAsksForWordsAndSendsNothing() throws Exception {
        signIn("alice");
        final AddContactsActivity screen = Robolectric.buildActivity(AddContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddContactsActivity.class)).setup().get();
        EditText box = screen.findViewById(R.id.et_search_str);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("a moment", 1000, () -> true);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(screen.getString(R.string.check_search_str),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertTrue(backend.requests().stream().noneMatch(r -> r.contains("searchFriend")));
    }

    /**
     * The phone's file forwarded (as the file manager's forward hands a file over) through the
     * forward screen's "existing groups" to the group Runners (a group of type 2, which the device
     * keeps as its settings screen read it): the question whether to send it there.
     */
    private android.app.Dialog forwardToAGroup(java.io.File file) throws Exception {
        State.User me = signIn("alice");
        State.Group g = group(me, "Runners", backend.state().addUser("bob", "secret3"));
        g.props.put("groupType", "2");
        Intent settingsIntent = new Intent(RuntimeEnvironment.getApplication(), MeTalkChattingGroupSettingActivity.class);
        settingsIntent.putExtra("groupId", g.id);
        settingsIntent.putExtra("groupType", 102);
        final MeTalkChattingGroupSettingActivity settings = Robolectric.buildActivity(MeTalkChattingGroupSettingActivity.class, settingsIntent).setup().get();
        waitFor("the group read", 10000, () -> "Runners".contentEquals(((TextView) settings.findViewById(R.id.tv_group_name)).getText()));
        Activity files = Robolectric.buildActivity(Activity.class).setup().get();
        com.pridania.secretchat.framework.helper.FileManager.forward(files,
                new com.pridania.secretchat.beans.tools.FileModel(file, com.pridania.secretchat.framework.helper.FileManager.PDF));
        Activity forward = Robolectric.buildActivity(com.pridania.secretchat.chat.activity.MeTalkForwardActivity.class,
                shadowOf(files).getNextStartedActivity()).setup().get();
        tapShown(forward.findViewById(R.id.metalk_forward_exists_textView));
        final MetalkGroupListActivity groups = Robolectric.buildActivity(MetalkGroupListActivity.class,
                shadowOf(forward).getNextStartedActivityForResult().intent).setup().get();
        final ListView list = groups.findViewById(R.id.listView);
        waitFor("the group", 10000, () -> shown(list, R.id.tv_group_name).equals(Arrays.asList("Runners(2)")));
        tapShown(onScreenRow(list, list.getHeaderViewsCount()).findViewById(R.id.layout));
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void aForwardToAGroupWhoseFileCannotGoUpSaysItFailed() throws Exception {
        java.io.File file = com.pridania.secretchat.chat.ChatJobsTest.phoneFile("plan.pdf");
        android.app.Dialog sure = forwardToAGroup(file);
        assertTrue(file.delete()); // the file was deleted from the phone meanwhile
        tapShown(sure.findViewById(R.id.cancel)); // "ensure"
        waitFor("the failure said", 15000, () -> RuntimeEnvironment.getApplication().getString(R.string.forward_failed)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.state().messages.isEmpty());
    }

    @Test
    public void aFileForwardedToAGroupGoesWithTheAddressItWasUploadedTo() throws Exception {
        android.app.Dialog sure = forwardToAGroup(com.pridania.secretchat.chat.ChatJobsTest.phoneFile("plan.pdf"));
        tapShown(sure.findViewById(R.id.cancel)); // "ensure"
        waitFor("the server to hold the forwarded file", 15000, () -> !backend.state().messages.isEmpty());
        State.Message held = backend.state().messages.values().iterator().next();
        assertEquals("210", held.type);
        String url = new com.google.gson.JsonParser().parse(held.props.get("body")).getAsJsonObject().get("fileUrl").getAsString();
        assertTrue(url, url.startsWith(System.getProperty("secretchat.server") + "oss/"));
    }
}
