package com.pridania.secretchat.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.contact.GetFriendListRequestModel;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.newui.map.SelectLocationActivity;
import com.pridania.secretchat.ui.view.MapRequestInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;
import server.State;

/** The common screens: a web page, friends to select, a place picked on the map. */
public class CommonScreensTest extends AppTestCase {

    @Test
    public void webPageScreenOpensThePageTheServerServes() throws Exception {
        State.StoredFile page = backend.state().storeFile("notice.html", "text/html",
                "<html><body>Notice</body></html>".getBytes("UTF-8"), null);
        String url = page.url(backend.url());
        // as a link clicked in a chat opens it (framework.helper.UrlClickSpan)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = (WebView) screen.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(true, webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void selectFriendsListsTheUsersFriends() throws Exception {
        State.User me = signIn("+6591110001");
        Activity screen = groupPickerWithAnnaAndBert(me, "+6591110002", "+6591110003");
        ListView list = (ListView) screen.findViewById(R.id.listView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.multiple_contacts_nickname_textview);
            if (name != null) {
                names.append(name.getText()).append(' ');
            }
        }
        assertEquals("Anna Bert ", names.toString());
    }

    @Test
    public void aGroupOfFriendsWithoutPicturesGetsAGroupPicture() throws Exception {
        final State.User me = signIn("+6591110011");
        // "start a group chat" with both friends, none of whom has a picture
        Activity screen = groupPickerWithAnnaAndBert(me, "+6591110012", "+6591110013");
        ListView list = (ListView) screen.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.multiple_contacts_nickname_textview) != null) {
                row.findViewById(R.id.multiple_contacts_linearlayout).performClick();
            }
        }
        screen.findViewById(R.id.top_view).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the group made", 10000, () -> !backend.state().groups.isEmpty());
        final String groupId = backend.state().groups.keySet().iterator().next();

        // the group's picture is built from the members' default pictures and kept for the list
        waitFor("the group's picture", 10000, () -> {
            GroupListBean group = ChatDatabaseDao.getGroupBasicInfo(UserDatabaseManager.getInstance().getReadDatabase(), me.id, groupId);
            return group != null && group.groupIcon != null && !group.groupIcon.isEmpty()
                    && new java.io.File(group.groupIcon).exists();
        });
    }

    @Test
    public void pickALocationOnTheMapReturnsIt() throws Exception {
        PoiSearch.clearPlaces();
        PoiSearch.addPlace(new PoiItem("p1", new LatLonPoint(1.2840, 103.8510), "Raffles Place", "1 Raffles Place"));
        PoiSearch.addPlace(new PoiItem("p2", new LatLonPoint(1.2860, 103.8530), "Merlion Park", "1 Fullerton Rd"));
        try {

            // as the moment editor's location button opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocationActivity.class);
            intent.putExtra("location", (MapRequestInfo) null);
            Activity screen = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
            AMapLocation here = new AMapLocation("lbs");
            here.setLatitude(1.2845);
            here.setLongitude(103.8515);
            LocationManagerProxy.setLocation(here);

            final RecyclerView places = (RecyclerView) screen.findViewById(R.id.map_show_location_recyclerview);
            waitFor("the nearby places", 10000, () -> places.getAdapter() != null && places.getAdapter().getItemCount() == 2);
            places.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            places.layout(0, 0, 480, 800);
            places.findViewHolderForAdapterPosition(1).itemView.performClick();
            screen.findViewById(R.id.titleView).findViewById(R.id.rl_right1).performClick();

            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            MapRequestInfo picked = (MapRequestInfo) shadowOf(screen).getResultIntent().getSerializableExtra("location");
            assertEquals("Merlion Park", picked.title);
            assertEquals(1.2860, picked.latitude, 1e-6);
        } finally {
            PoiSearch.clearPlaces();
        }
    }

    /** The "start a group chat" picker, opened from the contact list's menu once Anna and Bert are synced as friends, both listed. */
    private Activity groupPickerWithAnnaAndBert(State.User me, String annaPhone, String bertPhone) throws Exception {
        State.User anna = backend.state().addUser(annaPhone, "pw");
        anna.nickname = "Anna";
        State.User bert = backend.state().addUser(bertPhone, "pw");
        bert.nickname = "Bert";
        backend.state().befriend(me.id, anna.id);
        backend.state().befriend(me.id, bert.id);
        syncFriends(me.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFriendActivity.class);
        intent.putExtra("type", "createGroup");
        Activity screen = Robolectric.buildActivity(SelectFriendActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // the search header and the footer are rows too: wait for both friends
        waitFor("the friends listed", 10000, () -> list.getAdapter().getCount() >= 4);
        return screen;
    }

    /** A signed-in user as the login leaves one: a server session, its id and token stored. */
    private State.User signIn(String phone) {
        State.User me = backend.state().addUser(phone, "pw");
        State.Session session = backend.state().newSession(me.id, "device1");
        SharedPrefsHelper.putValue("userId", me.id);
        SharedPrefsHelper.putValue("token", session.token);
        SharedPrefsHelper.putValue("pricyModel", "0");
        return me;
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
        assertEquals(200, reply.get().code);
        List<FriendInfoModel> friends = reply.get().data.friendsList;
        for (FriendInfoModel f : friends) {
            f.PyFirst = PinyinUtil.getInstance().getFirstChar(f.nickName);
        }
        ChatDatabaseDao.saveFriends(UserDatabaseManager.getInstance().getWriteDatabase(), userId,
                friends, reply.get().data.blackList);
    }
}
