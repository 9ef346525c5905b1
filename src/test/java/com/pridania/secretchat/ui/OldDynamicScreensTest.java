package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.ui.FlowTag.TagCloudLayout;
import com.pridania.secretchat.replace.activity.DynamicEventPersonActivity;
import com.pridania.secretchat.ui.view.ComplaintItemView;
import com.pridania.secretchat.ui.view.SendExp_botton;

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
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the feedback on the server", 15000, () -> !table("old.feedback").isEmpty());
        Map<String, String> row = table("old.feedback").values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals("The list does not scroll", row.get("content"));
        assertEquals("ann@example.org", row.get("contactInfo"));
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    /** Taps the add cell of a screen's picture grid and picks the phone's one picture there, as a user does. */
    private static void pickPicture(Activity screen, GridView grid, String picture) throws Exception {
        com.pridania.secretchat.common.MediaPickTest.PhoneMedia.pictures.clear();
        com.pridania.secretchat.common.MediaPickTest.PhoneMedia.pictures.add(picture);
        Robolectric.setupContentProvider(com.pridania.secretchat.common.MediaPickTest.PhoneMedia.class, android.provider.MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        tapWhereShown(grid.getChildAt(grid.getChildCount() - 1)); // the add cell
        org.robolectric.shadows.ShadowActivity.IntentForResult toPicker = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(CompainsSelectPicActivity.class, toPicker.intent).setup().get();
        final GridView pictures = (GridView) picker.findViewById(R.id.g_picwall);
        waitFor("the phone's pictures", 15000, () -> pictures.getChildCount() == 1);
        tapWhereShown(pictures.getChildAt(0));
        tapShown(picker.findViewById(R.id.right_text)); // Done
        Shadows.shadowOf(screen).receiveResult(toPicker.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
    }

    @Test
    public void feedbackWhosePictureCannotBeUploadedSaysSo() throws Exception {
        signIn("+8613800000012");
        String lake = com.pridania.secretchat.common.MediaPickTest.photo("lake.png", 0xff0000ff);
        final Activity screen = Robolectric.buildActivity(FeedbackProblemActivity.class, new Intent()).setup().get();
        pickPicture(screen, (GridView) screen.findViewById(R.id.image_grid), lake);
        ((EditText) screen.findViewById(R.id.feedback_edit)).setText("The list does not scroll");
        assertTrue(new java.io.File(lake).delete()); // the picture was deleted from the phone meanwhile
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the failure said", 15000, () -> screen.getString(R.string.upload_fail)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(table("old.feedback").isEmpty());
    }

    @Test
    public void feedbackIsSentAfterItsPictureIsTakenOff() throws Exception {
        signIn("+8613800000013");
        String lake = com.pridania.secretchat.common.MediaPickTest.photo("lake.png", 0xff0000ff);
        final Activity screen = Robolectric.buildActivity(FeedbackProblemActivity.class, new Intent()).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.image_grid);
        pickPicture(screen, grid, lake);
        assertOnScreen(grid);
        assertEquals(lake, grid.getChildAt(0).getContentDescription().toString());
        tapWhereShown(grid.getChildAt(0)); // takes the picture off again
        ((EditText) screen.findViewById(R.id.feedback_edit)).setText("The list does not scroll");
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the feedback on the server", 15000, () -> !table("old.feedback").isEmpty());
        assertEquals("The list does not scroll", table("old.feedback").values().iterator().next().get("content"));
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
        tapShown(first.findViewById(R.id.item_layout));
        ((EditText) screen.findViewById(R.id.content)).setText("Sends me the same advert every day");
        tapShown(screen.findViewById(R.id.submit_btn));
        waitFor("the report on the server", 15000, () -> !table("old.complaints").isEmpty());
        Map<String, String> row = table("old.complaints").values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals(other.id, row.get("target"));
        assertEquals("1,", row.get("types"));
    }

    @Test
    public void reportWhosePictureCannotBeUploadedSaysSo() throws Exception {
        signIn("+8613800000023");
        State.User other = backend.state().addUser("+8613800000024", "secret");
        String lake = com.pridania.secretchat.common.MediaPickTest.photo("lake.png", 0xff0000ff);
        Intent intent = new Intent().putExtra("id", other.id).putExtra("complainType", "1");
        final ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class, intent).setup().get();
        waitFor("the report types", 15000, () -> firstOf(screen.complaintView, ComplaintItemView.class) != null);
        tapShown(firstOf(screen.complaintView, ComplaintItemView.class).findViewById(R.id.item_layout));
        pickPicture(screen, (GridView) screen.findViewById(R.id.g_picwall), lake);
        ((EditText) screen.findViewById(R.id.content)).setText("Sends me the same advert every day");
        assertTrue(new java.io.File(lake).delete()); // the picture was deleted from the phone meanwhile
        tapShown(screen.findViewById(R.id.submit_btn));
        waitFor("the failure said", 15000, () -> screen.getString(R.string.upload_fail)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(table("old.complaints").isEmpty());
    }

    @Test
    public void reportsAddCellOpensThePickerWhoseFirstPictureComesBack() throws Exception {
        signIn("+8613800000025");
        String lake = com.pridania.secretchat.common.MediaPickTest.photo("lake.png", 0xff0000ff);
        com.pridania.secretchat.common.MediaPickTest.PhoneMedia.pictures.clear();
        com.pridania.secretchat.common.MediaPickTest.PhoneMedia.pictures.add(lake);
        Robolectric.setupContentProvider(com.pridania.secretchat.common.MediaPickTest.PhoneMedia.class, android.provider.MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("id", "x").putExtra("complainType", "1");
        ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.g_picwall);
        tapWhereShown(grid.getChildAt(0)); // the add cell
        org.robolectric.shadows.ShadowActivity.IntentForResult toPicker = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertTrue("the add cell answers the tap", toPicker != null);
        assertEquals(CompainsSelectPicActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(CompainsSelectPicActivity.class, toPicker.intent).setup().get();
        final GridView pictures = (GridView) picker.findViewById(R.id.g_picwall);
        waitFor("the phone's pictures", 15000, () -> pictures.getChildCount() == 1);
        tapWhereShown(pictures.getChildAt(0));
        tapShown(picker.findViewById(R.id.right_text)); // Done
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(screen).receiveResult(toPicker.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        assertOnScreen(grid.getChildAt(0));
        assertEquals(lake, grid.getChildAt(0).getContentDescription().toString());
        assertEquals(2, grid.getChildCount()); // the picture, then the add cell
    }

    @Test
    public void reportOfFewerThanTenCharactersIsRefused() throws Exception {
        signIn("+8613800000031");
        Intent intent = new Intent().putExtra("id", "x").putExtra("complainType", "1");
        final ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.content)).setText("too short");
        tapShown(screen.findViewById(R.id.submit_btn));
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
        tapShown(screen.findViewById(R.id.right_text));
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

    /** A friend (type 1) of the account as the device keeps it. */
    private void keepFriend(String clientId, String id, String nickName) {
        ContactModel c = new ContactModel();
        c.setId(id);
        c.setNickName(nickName);
        c.setPyf(nickName.substring(0, 1));
        c.setType(1);
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDatabase(), clientId, c);
    }

    @Test
    public void friendPickerSearchesPicksAndHandsTheFriendsBack() throws Exception {
        State.User me = signIn("+8613800000071");
        keepFriend(me.id, "f1", "Ann");
        keepFriend(me.id, "f2", "Bob");
        DynamicSelectFriendActivity screen = Robolectric.buildActivity(DynamicSelectFriendActivity.class, new Intent()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.contact_list_view);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.edit_text_search)).setText("Bo");
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(1, screen.selectedAdapter.getCount());
        tapShown(screen.findViewById(R.id.right_text));
        assertTrue(screen.isFinishing());
        assertEquals("f2", Shadows.shadowOf(screen).getResultIntent().getStringExtra("friendid"));
    }

    @Test
    public void hidingMyDynamicsFromAFriendIsKeptWithTheContact() throws Exception {
        State.User me = signIn("+8613800000081");
        keepFriend(me.id, "f1", "Ann");
        Intent intent = new Intent().putExtra("type", 1);
        SetFriendDynamicActivity screen = Robolectric.buildActivity(SetFriendDynamicActivity.class, intent).setup().resume().get();
        ListView list = (ListView) screen.findViewById(R.id.create_chat_ListView);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ContactModel kept = ContactDao.getContacts(DatabaseManager.getInstance().getReadableDatabase(), me.id, 1).get(0);
        assertEquals("1", kept.getDynamicMy());
    }

    @Test
    public void personalCenterShowsTheFriendAndTheirPosts() throws Exception {
        State.User me = signIn("+8613800000091");
        State.User friend = backend.state().addUser("+8613800000092", "secret");
        friend.nickname = "Ann";
        backend.state().befriend(me.id, friend.id);
        keepFriend(me.id, friend.id, "Ann");
        post(friend, "first trip");
        post(me, "mine, not Ann's");
        Intent intent = new Intent().putExtra("id", friend.id);
        final DynamicEventPersonActivity screen = Robolectric.buildActivity(DynamicEventPersonActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_content);
        final TextView name = (TextView) list.findViewById(R.id.tv_name);
        waitFor("the friend's posts", 15000, () -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 1 && "Ann".equals(name.getText().toString()));
        assertEquals("Ann: first trip", rowText(list, list.getHeaderViewsCount()));
    }

    @Test
    public void expressionBarOpensItsPanelAndSendsTheDeleteKey() throws Exception {
        android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        SendExp_botton bar = new SendExp_botton(host);
        host.setContentView(bar);
        assertEquals(View.GONE, bar.getPanelVisibility());
        tapShown(bar.findViewById(R.id.imgEmoticonIcon));
        assertEquals(View.VISIBLE, bar.getPanelVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.imgKeyboardIcon).getVisibility());
        tapShown(bar.findViewById(R.id.btnDelete));
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1) == 22).findFirst().orElse(null);
        assertEquals("[del_btn_nor]", sent.getStringExtra("emoj"));
        tapShown(bar.findViewById(R.id.imgKeyboardIcon));
        assertEquals(View.GONE, bar.getPanelVisibility());
    }

    @Test
    public void commentIsAddedToTheFriendsDynamic() throws Exception {
        State.User me = signIn("+8613800000101");
        State.User friend = backend.state().addUser("+8613800000102", "secret");
        backend.state().befriend(me.id, friend.id);
        final State.Moment m = post(friend, "our trip");
        Intent intent = new Intent().putExtra("id", m.id).putExtra("toNickname", "Ann");
        CommentDynamicActivity screen = Robolectric.buildActivity(CommentDynamicActivity.class, intent).setup().get();
        tapShown(screen.findViewById(R.id.right_text));
        ((EditText) screen.findViewById(R.id.et_sendmessage)).setText("Looks great");
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the comment on the server", 15000, () -> !m.comments.isEmpty());
        assertEquals("Looks great", m.comments.get(0).content);
        assertEquals(me.id, m.comments.get(0).userId);
        assertEquals(1, m.comments.size());
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void tappedEmoticonGoesIntoTheComment() throws Exception {
        signIn("+8613800000103");
        Intent intent = new Intent().putExtra("id", "1").putExtra("toNickname", "Ann");
        CommentDynamicActivity screen = Robolectric.buildActivity(CommentDynamicActivity.class, intent).setup().get();
        tapShown(screen.findViewById(R.id.imgEmoticonIcon));
        assertOnScreen(screen.findViewById(R.id.pager_chat_expression)); // the panel opened on screen
        tapWhereShown(((GridView) screen.findViewById(R.id.expression)).getChildAt(0));
        final EditText comment = (EditText) screen.findViewById(R.id.et_sendmessage);
        waitFor("the emoticon in the comment", 15000, () -> "[Smile]".equals(comment.getText().toString()));
    }

    @Test
    public void textAndPictureArePublished() throws Exception {
        State.User me = signIn("+8613800000111");
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putStringArrayListExtra("imagelist",
                new java.util.ArrayList<String>(Arrays.asList(picture.getPath())));
        final SendTextPicActivity screen = Robolectric.buildActivity(SendTextPicActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.content_edit)).setText("At the lake");
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("the dynamic on the server", 15000, () -> !backend.state().moments.isEmpty());
        State.Moment m = backend.state().moments.values().iterator().next();
        assertEquals(me.id, m.userId);
        assertEquals("At the lake", m.content);
        assertEquals(1, m.images.size());
        assertTrue(backend.state().files.containsKey(m.images.get(0)));
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void nothingToPublishIsRefused() throws Exception {
        signIn("+8613800000121");
        SendTextPicActivity screen = Robolectric.buildActivity(SendTextPicActivity.class, new Intent()).setup().get();
        tapShown(screen.findViewById(R.id.right_text));
        waitFor("a while", 1000, () -> true);
        assertTrue(backend.state().moments.isEmpty());
        assertTrue(!screen.isFinishing());
    }
}
