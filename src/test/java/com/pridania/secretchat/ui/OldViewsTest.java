package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * The older views and fragments (ui/fragment, ui/view, ui/widget, the wheels and the tag cloud)
 * where the screens show them, run under the older generation's own Application.
 */
@Config(application = BaseApplication.class)
public class OldViewsTest extends AppTestCase {

    /** The older Application keeps itself in a static field: later tests must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        stopPushService(pushService);
        pushService = null;
        // the older main screen's tabs opened the account database with no new-generation login
        // (userId ""), which that manager never drops on a later login: drop it here
        java.lang.reflect.Field db = com.pridania.secretchat.metalkdb.UserDatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        Object open = db.get(null);
        if (open != null) {
            ((com.pridania.secretchat.metalkdb.UserDatabaseManager) open).close();
        }
        db.set(null, null);
        java.lang.reflect.Field user = com.pridania.secretchat.metalkdb.UserDatabaseManager.class.getDeclaredField("userId");
        user.setAccessible(true);
        user.set(null, null);
    }

    private org.robolectric.android.controller.ServiceController<com.pridania.secretchat.service.MQTTService> pushService;

    /** The push service started by a test leaves the broker and stops. */
    static void stopPushService(org.robolectric.android.controller.ServiceController<com.pridania.secretchat.service.MQTTService> pushService)
            throws Exception {
        if (pushService != null) {
            java.lang.reflect.Field client = com.pridania.secretchat.service.MQTTService.class.getDeclaredField("mqttClient");
            client.setAccessible(true);
            org.eclipse.paho.client.mqttv3.MqttClient mqtt = (org.eclipse.paho.client.mqttv3.MqttClient) client.get(pushService.get());
            if (mqtt != null && mqtt.isConnected()) {
                mqtt.disconnectForcibly(1000);
            }
            pushService.destroy();
        }
    }

    private static final String PHONE = "13800001101";

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn() throws Exception {
        State.User user = backend.state().addUser("+86" + PHONE,
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + PHONE;
        user.nickname = "Ann";
        // the device id the older login sends
        State.Session session = backend.state().newSession(user.id, netlib.util.PhoneUtil.getIMEI(RuntimeEnvironment.getApplication()));
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName("86" + PHONE);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new com.pridania.secretchat.ScreenRunner().grantManifestPermissions();
        return user;
    }

    /** The folder of the signed-in account's memos, as the file box names it. */
    private static String memoFolder() {
        return LibIOUtil.getMemoPath(RuntimeEnvironment.getApplication(), "+86" + PHONE);
    }

    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file box as the tools open it, on its local tab, page 0 memos, 1 documents, 2 pictures. */
    private static MyFileKuActivity openLocalPage(int page) {
        MyFileKuActivity box = Robolectric.buildActivity(MyFileKuActivity.class, new android.content.Intent()).setup().get();
        tapShown(box.findViewById(R.id.tv_tab_local));
        tapShown(box.findViewById(page == 0 ? R.id.tab_all : page == 1 ? R.id.tab_docs : R.id.tab_pics));
        idle();
        return box;
    }

    /** The row of a child in an expandable list, tapped as the user taps it. */
    private static void tapChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, flat, child);
    }

    private static String childText(ExpandableListView list, int group, int child) {
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    /** Picking on, the picked files deleted with the bottom bar's delete. */
    private static void deletePicked(MyFileKuActivity box) {
        assertTrue(box.findViewById(R.id.file_delete_bt).isEnabled());
        tapShown(box.findViewById(R.id.file_delete_bt));
        idle();
    }

    @Test
    public void memoPageListsTheMemosAndDropsADeletedOne() throws Exception {
        signIn();
        File memo = new File(memoFolder(), "trip.zip");
        write(new File(memo, "trip.zip"), 300);
        write(new File(memo, "plan.pdf"), 200);

        MyFileKuActivity box = openLocalPage(0);
        ExpandableListView list = (ExpandableListView) box.findViewById(R.id.elistview_file_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("trip.zip", childText(list, 0, 0));

        // picking on (the pages' receivers hear 135), the memo picked and deleted (they hear 126)
        tapShown(box.findViewById(R.id.select_all_bt));
        idle();
        tapChild(list, 0, 0);
        deletePicked(box);
        assertFalse(memo.exists());
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void documentPageListsTheDocumentsByKindAndDropsADeletedOne() throws Exception {
        signIn();
        File base = new File(LibIOUtil.getMetalkPath(RuntimeEnvironment.getApplication()));
        File doc = write(new File(base, "report.docx"), 100);
        write(new File(base, "budget.xls"), 100);

        MyFileKuActivity box = openLocalPage(1);
        final ExpandableListView list = (ExpandableListView) box.findViewById(R.id.listView);
        waitFor("the documents", 15000, () -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("report.docx", childText(list, 0, 0));
        assertEquals("budget.xls", childText(list, 1, 0));

        tapShown(box.findViewById(R.id.select_all_bt));
        idle();
        tapChild(list, 0, 0);
        deletePicked(box);
        assertFalse(doc.exists());
        waitFor("the page to drop the document", 15000, () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("budget.xls", childText(list, 0, 0));
    }

    @Test
    public void picturePageListsTheMemoPicturesAndDropsADeletedOne() throws Exception {
        signIn();
        File picture = png(new File(memoFolder(), "beach.png"));
        png(new File(new File(memoFolder(), "album"), "hill.jpg"));

        MyFileKuActivity box = openLocalPage(2);
        final ExpandableListView list = (ExpandableListView) box.findViewById(R.id.pic_grid);
        // group 1: the memo folder's pictures
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        tapShown(box.findViewById(R.id.select_all_bt));
        idle();
        list.expandGroup(1);
        int beach = "beach.png".equals(childText(list, 1, 0)) ? 0 : 1;
        list.getExpandableListAdapter().getChildView(1, beach, false, null, list).performClick();
        deletePicked(box);
        assertFalse(picture.exists());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("hill.jpg", childText(list, 1, 0));
    }

    @Test
    @Config(application = com.pridania.secretchat.base.MeTalkApplication.class)
    public void birthdayIsPickedOnTheDateWheels() throws Exception {
        // signed in as the newer login leaves it; the profile edit screen as the profile page opens it
        final State.User me = backend.state().addUser("ann@example.com", "secret1");
        me.nickname = "Ann";
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("userId", me.id);
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("token", backend.state().newSession(me.id, "device-1").token);
        com.pridania.secretchat.beans.contact.PersonInfoModel model = new com.pridania.secretchat.beans.contact.PersonInfoModel();
        model.userId = me.id;
        model.nickName = me.nickname;
        android.content.Intent edit = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity.class).putExtra("userModel", model);
        com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity info = Robolectric.buildActivity(
                com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity.class, edit).setup().get();
        info.findViewById(R.id.rl_birth).performClick();
        android.app.Dialog wheels = ShadowDialog.getLatestDialog();
        assertTrue(wheels.isShowing());
        // the year wheel turned to 1990, the month wheel to May, the day wheel to the 20th
        WheelView year = (WheelView) wheels.findViewById(R.id.year);
        for (int i = 0; i < year.getAdapter().getItemsCount(); i++) {
            if ("1990".equals(year.getAdapter().getItem(i))) {
                year.setCurrentItem(i);
            }
        }
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(4);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(19);
        assertEquals("1990/05/20", ((TextView) wheels.findViewById(R.id.time_tv)).getText().toString());
        tapShown(wheels.findViewById(R.id.confirm));
        waitFor("the birthday on the server", 15000, () -> "1990/05/20".equals(me.props.get("birthday")));
        final TextView birth = (TextView) info.findViewById(R.id.tv_user_birth);
        waitFor("the birthday shown", 5000, () -> "1990/05/20".equals(birth.getText().toString()));
        assertFalse(wheels.isShowing());
    }

    /** Opens a row's screen and comes back from it with the given answer. */
    private static void answer(android.app.Activity screen, int rowId, Class<?> opened, android.content.Intent data) {
        tapShown(screen.findViewById(rowId));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(opened.getName(), started.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(started.intent, android.app.Activity.RESULT_OK, data);
    }

    /** The picker dialog the row opened: the day and hour turned, then OK. */
    private static void pickTime(android.app.Activity screen, int rowId, int year, int month, int day, int hour) {
        tapShown(screen.findViewById(rowId));
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.view.ViewGroup wheels = (android.view.ViewGroup) picker.findViewById(android.R.id.custom).getParent();
        android.widget.DatePicker date = find(wheels, android.widget.DatePicker.class);
        if (year > 0) {
            date.updateDate(year, month, day);
        }
        find(wheels, android.widget.TimePicker.class).setHour(hour);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The new-event screen as the events tab opens it, its title, place, invitee (Bob) and zone answered. */
    private CreateEvent newEvent(State.User me) {
        State.User friend = backend.state().addUser("+8613800001102", "secret");
        com.pridania.secretchat.service.model.ContactModel contact = new com.pridania.secretchat.service.model.ContactModel();
        contact.setId(friend.id);
        contact.setNickName("Bob");
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), me.id, contact);
        CreateEvent screen = Robolectric.buildActivity(CreateEvent.class).setup().get();
        answer(screen, R.id.titleLayout, com.pridania.secretchat.replace.activity.SetEventContentActivity.class,
                new android.content.Intent().putExtra("type", "1").putExtra("title", "Picnic"));
        answer(screen, R.id.addressLayout, EditAddressNewActivity.class,
                new android.content.Intent().putExtra("address", "Lake park").putExtra("lay", "1.3").putExtra("lon", "103.8"));
        answer(screen, R.id.friendLayout, EventInviteeGroup.class,
                new android.content.Intent().putExtra("type", "3").putExtra("friendid", friend.id));
        answer(screen, R.id.timeZoneLayout, TimePartActivity.class, new android.content.Intent()
                .putExtra("title_th", "Beijing").putExtra("timediff", "GMT+08:00").putExtra("timepart", "Beijing"));
        return screen;
    }

    @Test
    public void eventTimesArePickedOnTheDateAndTimePicker() throws Exception {
        State.User me = signIn();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        CreateEvent screen = newEvent(me);

        // the start: 15 March next year, 9 o'clock; the end picker opens an hour after it, turned to 11
        pickTime(screen, R.id.startTimeLayout, year, 2, 15, 9);
        assertEquals(year + "-03-15 09:00", ((TextView) screen.findViewById(R.id.startTimeText)).getText().toString());
        pickTime(screen, R.id.endTimeLayout, 0, 0, 0, 11);
        assertEquals(year + "-03-15 11:00", ((TextView) screen.findViewById(R.id.endTimeText)).getText().toString());

        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the event on the server", 15000, () -> !backend.state().events.isEmpty());
        State.Event event = backend.state().events.values().iterator().next();
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.clear();
        start.set(year, 2, 15, 9, 0);
        assertEquals(start.getTimeInMillis(), event.startTime);
        assertEquals(start.getTimeInMillis() + 2 * 3600000L, event.endTime);
    }

    /** A form command of the older protocol, sent as another device sends it. */
    static void command(String form) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                new java.net.URL(System.getProperty("secretchat.server") + "action").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    @Test
    public void contactsTabShowsTheFriendWhoAgreedOverThePush() throws Exception {
        State.User me = signIn();
        State.User bob = backend.state().addUser("+8613800001103", "x");
        bob.nickname = "Bob";
        State.FriendRequest asked = new State.FriendRequest();
        asked.id = backend.state().newId();
        asked.fromId = me.id;
        asked.toId = bob.id;
        backend.state().friendRequests.put(asked.id, asked);

        com.pridania.secretchat.ui.util.FragmentFactory.recycle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        tapShown(main.findViewById(R.id.tab_two));
        idle();
        final TextView count = (TextView) main.findViewById(R.id.contact_list_number);
        startPushService(me);

        // Bob agrees on his device; the server tells the asker over MQTT and the tab reloads
        command("command=agreeFriendRequest&userId=" + bob.id + "&friendId=" + me.id);
        waitFor("Bob in the contacts", 15000, () -> "1".equals(count.getText().toString()));
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.contact_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Bob", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    /** The push service, as the loading screen starts it, listening on the account's topics. */
    private void startPushService(State.User me) throws Exception {
        pushService = Robolectric.buildService(com.pridania.secretchat.service.MQTTService.class).create().startCommand(0, 1);
        waitFor("the push service to subscribe", 15000, () -> backend.broker().subscribed(me.id));
    }

    @Test
    public void exploreTabShowsATopicAddedOverThePush() throws Exception {
        State.User me = signIn();
        server.ExploreEndpoints.addTopic(backend.state(), "Tea of the hills", "2026-12-01");

        com.pridania.secretchat.ui.util.FragmentFactory.recycle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        tapShown(main.findViewById(R.id.old_home_explore_tab));
        idle();
        com.pridania.secretchat.ui.fragment.ExplorFragment page = (com.pridania.secretchat.ui.fragment.ExplorFragment)
                main.currentFragment.getChildFragmentManager().findFragmentByTag("2");
        final android.widget.ListView list = (android.widget.ListView) page.getView().findViewById(R.id.explore_list);
        waitFor("the first topic", 15000, () -> rows(list) == 1);
        startPushService(me);

        // the operators publish a second topic; the server tells the account over MQTT
        server.ExploreEndpoints.Topic added = server.ExploreEndpoints.addTopic(backend.state(), "River walk", "2026-12-02");
        backend.state().push(me.id, "{\"type\":\"exploreAdd\",\"exploreMsg\":{\"exploreId\":\"" + added.id
                + "\",\"subject\":\"River walk\",\"date\":\"2026-12-02\"}}");
        waitFor("the pushed topic in the list", 15000, () -> rows(list) == 2);
    }

    private static int rows(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void personalTabShowsTheVipTimeChangedOverThePush() throws Exception {
        State.User me = signIn();
        // a paid account whose VIP runs to the start of 2027
        UserInfoModel info = ContactDao.getUserInfo(DatabaseManager.getInstance().getReadableDb());
        info.setIsFree(1);
        info.setVip(1);
        info.setVipEndTime("2027-01-01");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);

        com.pridania.secretchat.ui.util.FragmentFactory.recycle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        tapShown(main.findViewById(R.id.tab_four));
        idle();
        final TextView vip = (TextView) main.findViewById(R.id.textview_vip);
        assertEquals("2027-01-01", vip.getText().toString());
        startPushService(me);

        // the VIP was extended: the server tells the account over MQTT and the tab shows it
        backend.state().push(me.id, "{\"type\":\"vipChange\",\"vip\":1,\"endTime\":\"2028-06-30\"}");
        waitFor("the new VIP time", 15000, () -> "2028-06-30".equals(vip.getText().toString()));
    }

    @Test
    public void eventsTabShowsTheEventJustCreated() throws Exception {
        State.User me = signIn();
        com.pridania.secretchat.ui.util.FragmentFactory.recycle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        tapShown(main.findViewById(R.id.tab_three));
        idle();
        final android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.event_center_list);
        assertEquals(0, rows(list));

        // the new event saved: the screen tells the tab (229), which shows it
        CreateEvent screen = newEvent(me);
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        pickTime(screen, R.id.startTimeLayout, year, 5, 1, 10);
        pickTime(screen, R.id.endTimeLayout, 0, 0, 0, 12);
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the new event in the tab", 15000, () -> rows(list) == 1);
        waitFor("the event on the server", 15000, () -> !backend.state().events.isEmpty());
    }

    @Test
    public void messagesTabShowsAMessagePushedWhileItIsOpen() throws Exception {
        State.User me = signIn();
        State.User bob = backend.state().addUser("+8613800001104", "x");
        bob.nickname = "Bob";
        backend.state().befriend(me.id, bob.id);

        com.pridania.secretchat.ui.util.FragmentFactory.recycle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        tapShown(main.findViewById(R.id.tab_one));
        idle();
        final android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.list);
        assertEquals(0, rows(list));
        startPushService(me);

        // Bob writes; the server pushes the new message on the account's login topic
        State.Message m = backend.state().addMessage(bob.id, me.id, null, "text", "are you there?");
        backend.state().push("86" + PHONE, "{\"type\":\"newMessage\",\"msgId\":\"" + m.id + "\",\"senderId\":\"" + bob.id + "\"}");
        waitFor("Bob's conversation in the tab", 15000, () -> rows(list) == 1);
    }

    @Test
    @Config(application = com.pridania.secretchat.base.MeTalkApplication.class)
    public void rewardDeadlineIsPickedOnTheDateWheels() throws Exception {
        State.User me = backend.state().addUser("ann@example.com", "secret1");
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("userId", me.id);
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("token", backend.state().newSession(me.id, "device-1").token);
        // the reward dynamic's screen, as the moments page's publish menu opens it
        android.app.Activity screen = Robolectric.buildActivity(
                com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinSendActivity.class).setup().get();
        screen.findViewById(R.id.ll_set_endtime).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View wheels = popup.getContentView();
        int next = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        WheelView year = (WheelView) wheels.findViewById(R.id.year);
        for (int i = 0; i < year.getAdapter().getItemsCount(); i++) {
            if (String.valueOf(next).equals(year.getAdapter().getItem(i))) {
                year.setCurrentItem(i);
            }
        }
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(9);
        tapShown(wheels.findViewById(R.id.btnSubmit));
        assertEquals(next + "-03-10", ((TextView) screen.findViewById(R.id.tv_set_endtime)).getText().toString());
        assertFalse(popup.isShowing());
    }
}
