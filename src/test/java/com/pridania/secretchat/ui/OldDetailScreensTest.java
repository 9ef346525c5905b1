package com.pridania.secretchat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.adapter.ImageGridAdapter;
import com.pridania.secretchat.ui.view.ComplaintView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/** The older dynamic detail screen and the picture picker and editor (ui/), against the server stand-in. */
public class OldDetailScreensTest extends AppTestCase {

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
        m.props.put("type", "0");
        m.props.put("showType", "0");
        backend.state().moments.put(m.id, m);
        return m;
    }

    /** The list item of the feed as the feed's item listener hands it on ("detail" and "dynamicid"). */
    private static Intent fromFeed(State.Moment m, State.User author) {
        DynamicDetailModel d = new DynamicDetailModel();
        d.setId(m.id);
        d.setUserId(author.id);
        d.setNickName(author.nickname);
        d.setUserIcon("");
        d.setContent(m.content);
        d.setType(0);
        if (!m.images.isEmpty()) {
            d.setType(1);
            d.setImages(String.join(",", m.images));
        }
        d.setDate(String.valueOf(m.time));
        return new Intent().putExtra("detail", d).putExtra("dynamicid", m.id);
    }

    /** The author's post of text and two pictures, as the feed's item hands it to the detail. */
    private Intent picturePost(State.User author) {
        State.Moment m = post(author, "At the lake");
        m.images.add("lake1");
        m.images.add("lake2");
        m.props.put("type", "1");
        return fromFeed(m, author);
    }

    @Test
    public void picturePostsFirstPictureOpensTheViewer() throws Exception {
        State.User me = signIn("+8613700000001");
        DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, picturePost(me)).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.imagelist);
        tapWhereShown(grid.getChildAt(0));
        Intent viewer = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MyJsonImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ImageGridAdapter.imageUrl("lake1"), viewer.getStringExtra("id"));
    }

    @Test
    public void reportFromThePostsMoreSendsTheTickedSecondReason() throws Exception {
        State.User me = signIn("+8613700000011");
        State.User ann = backend.state().addUser("+8613700000012", "secret");
        ann.nickname = "Ann";
        backend.state().befriend(me.id, ann.id);
        Intent post = picturePost(ann);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, post).setup().get();
        tapShown(detail.findViewById(R.id.more));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        waitFor("the menu", 5000, () -> menu.getChildCount() == 3);
        tapWhereShown(menu.getChildAt(2)); // Report
        Intent toReport = Shadows.shadowOf(detail).getNextStartedActivity();

        ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class, toReport).setup().get();
        final ComplaintView reasons = screen.complaintView;
        waitFor("the report's reasons", 15000, () -> reasons.findViewById(R.id.main_layout) != null
                && ((ViewGroup) reasons.findViewById(R.id.main_layout)).getChildCount() == 5);
        ViewGroup list = (ViewGroup) reasons.findViewById(R.id.main_layout);
        tapWhereShown(list.getChildAt(1).findViewById(R.id.item_layout)); // Fraud
        assertOnScreen(((GridView) screen.findViewById(R.id.g_picwall)).getChildAt(0)); // the add cell
        ((EditText) screen.findViewById(R.id.content)).setText("Copies my pictures and asks for money");
        tapShown(screen.findViewById(R.id.submit_btn));
        waitFor("the report on the server", 15000, () -> !complaints().isEmpty());
        Map<String, String> row = complaints().values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals(post.getStringExtra("dynamicid"), row.get("target"));
        assertEquals("2,", row.get("types"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> complaints() {
        return backend.state().table("old.complaints", LinkedHashMap.class);
    }

    @Test
    public void detailShowsTheDynamicItsCountsAndWhoUpvoted() throws Exception {
        State.User me = signIn("+8613900000001");
        State.User ann = backend.state().addUser("+8613900000002", "secret");
        ann.nickname = "Ann";
        State.User bob = backend.state().addUser("+8613900000003", "secret");
        bob.nickname = "Bob";
        backend.state().befriend(me.id, ann.id);
        State.Moment m = post(ann, "hello from Ann");
        m.likes.add(bob.id);

        final DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, fromFeed(m, ann)).setup().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.nickname)).getText().toString());
        assertEquals("hello from Ann", ((TextView) screen.findViewById(R.id.detail)).getText().toString());
        waitFor("the upvoters", 15000, () -> screen.upvoteAdapter.getCount() == 1);
        assertEquals("Bob", ((TextView) screen.upvoteAdapter.getView(0, null, null)).getText().toString());
        waitFor("the server's counts", 15000, () -> screen.upvoteTab.getText().toString().equals("Likes(1)"));
    }

    @Test
    public void upvoteAndCollectFromADynamicOpenedByItsId() throws Exception {
        State.User me = signIn("+8613900000011");
        State.User ann = backend.state().addUser("+8613900000012", "secret");
        ann.nickname = "Ann";
        backend.state().befriend(me.id, ann.id);
        State.Moment m = post(ann, "a notice's dynamic");

        Intent intent = new Intent().putExtra("dynamicid", m.id);
        final DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        waitFor("the dynamic", 15000, () -> "a notice's dynamic".equals(((TextView) screen.findViewById(R.id.detail)).getText().toString()));

        tapShown(screen.findViewById(R.id.upvote));
        waitFor("the upvote on the server", 15000, () -> m.likes.contains(me.id));
        waitFor("the upvote on the screen", 15000, () -> screen.upvoteButton.isSelected());
        assertEquals("Likes(1)", screen.upvoteTab.getText().toString());

        tapShown(screen.findViewById(R.id.collection));
        waitFor("the collection on the server", 15000, () -> !collections().isEmpty());
        Map<String, String> row = collections().values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals(m.id, row.get("dynamicId"));
        waitFor("the collection's id", 15000, () -> !screen.collectionId.equals(""));
        tapShown(screen.findViewById(R.id.collection));
        waitFor("the collection dropped", 15000, () -> collections().isEmpty());
    }

    @Test
    public void commentsTabListsTheComments() throws Exception {
        State.User me = signIn("+8613900000021");
        State.Moment m = post(me, "my own dynamic");
        State.Comment c = new State.Comment();
        c.id = backend.state().newId();
        c.userId = me.id;
        c.content = "first!";
        c.time = backend.state().now();
        m.comments.add(c);

        final DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, fromFeed(m, me)).setup().get();
        tapShown(screen.findViewById(R.id.dynamic_comment));
        waitFor("the comments", 15000, () -> screen.commentAdapter.getCount() == 1);
        assertTrue(((TextView) screen.commentAdapter.getView(0, null, null)).getText().toString().endsWith(": first!"));
    }

    @Test
    public void ownerDeletesTheDynamic() throws Exception {
        State.User me = signIn("+8613900000031");
        State.Moment m = post(me, "to be deleted");
        final DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, fromFeed(m, me)).setup().get();
        TextView owner = (TextView) screen.findViewById(R.id.owner_management);
        assertEquals("Delete post", owner.getText().toString());
        tapShown(owner);
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        clickOk(tip.getWindow().getDecorView());
        waitFor("the dynamic gone from the server", 15000, () -> !backend.state().moments.containsKey(m.id));
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a phone: a missing file gives none
    public void videoPostsVideoIsFetchedForItsPlayer() throws Exception {
        State.User me = signIn("+8613900000041");
        State.User ann = backend.state().addUser("+8613900000042", "secret");
        ann.nickname = "Ann";
        backend.state().befriend(me.id, ann.id);
        // Ann's video in the object store; a video dynamic's content is the video's address
        byte[] video = {0, 0, 0, 8, 'm', 'd', 'a', 't'};
        String url = backend.url() + "secretchat-files/dynamic/" + ann.id + "/harbour.mp4";
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "video/mp4");
        put.getOutputStream().write(video);
        assertEquals(200, put.getResponseCode());
        State.Moment m = post(ann, url);
        m.props.put("type", "3");
        Intent intent = fromFeed(m, ann);
        DynamicDetailModel d = (DynamicDetailModel) intent.getSerializableExtra("detail");
        d.setType(3);
        intent.putExtra("detail", d);

        final DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        assertOnScreen(screen.videoView);
        waitFor("the video's player", 15000, () -> screen.videoPlayer != null);
        assertArrayEquals(video, Files.readAllBytes(new File(screen.videoPlayer.getPath()).toPath()));
    }

    private static boolean clickOk(android.view.View v) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(v.getContext().getString(android.R.string.ok))) {
            v.performClick();
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickOk(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone's pictures as the media store lists them. */
    public static class FakeMediaStore extends android.content.ContentProvider {
        static final java.util.List<String> paths = new java.util.ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void pickerHandsTheChosenPicturesToThePostScreen() throws Exception {
        signIn("+8613900000041");
        String photo = picture("holiday.jpg");
        FakeMediaStore.paths.clear();
        FakeMediaStore.paths.add(photo);
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final java.util.List<Intent> pushes = new java.util.ArrayList<Intent>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                pushes.add(intent);
            }
        }, new android.content.IntentFilter("mqtt_broadcast_pridania_intent_filter"));

        Intent intent = new Intent().putStringArrayListExtra("imagelist", new java.util.ArrayList<String>());
        final SendExpSelectPicActivity screen = Robolectric.buildActivity(SendExpSelectPicActivity.class, intent).setup().get();
        waitFor("the phone's pictures", 15000, () -> screen.picAdapter.getCount() == 2);
        android.view.ViewGroup cell = (android.view.ViewGroup) screen.picAdapter.getView(1, null, null);
        ((android.widget.CheckBox) cell.getChildAt(1)).setChecked(true);
        assertEquals(java.util.Arrays.asList(photo), screen.selectedPaths);
        assertEquals("Choose pictures(1)", ((TextView) screen.topBar.findViewById(R.id.right_text)).getText().toString());

        tapShown(screen.topBar.findViewById(R.id.left));
        waitFor("the pictures handed on", 5000, () -> !pushes.isEmpty());
        assertEquals(210, pushes.get(0).getIntExtra("mqtt_broadcast_pridania_push_type_key", -1));
        assertEquals(java.util.Arrays.asList(photo), pushes.get(0).getStringArrayListExtra("data"));
        assertTrue(screen.isFinishing());
    }

    /** The picture editor opened on one picture, with the tile that adds more after it. */
    private static EditSelectPicActivity pictureEditor(String photo) {
        java.util.ArrayList<String> paths = new java.util.ArrayList<String>(java.util.Arrays.asList(photo, EditSelectPicActivity.addImageMarker));
        Intent intent = new Intent().putStringArrayListExtra("data", paths).putExtra("defaultNumber", 9);
        return Robolectric.buildActivity(EditSelectPicActivity.class, intent).setup().get();
    }

    @Test
    public void editorTurnsAPictureAndHandsTheEditedListBack() throws Exception {
        signIn("+8613900000051");
        final EditSelectPicActivity screen = pictureEditor(picture("turn.jpg"));
        assertEquals(1, screen.chatModels.size());

        screen.onRotateRight(null);
        assertEquals(90, screen.chatModels.get(0).degree);
        waitFor("the turned picture written", 15000, () -> !screen.editing);

        tapShown(screen.topBar.findViewById(R.id.left));
        assertTrue(screen.isFinishing());
        java.util.ArrayList<String> back = (java.util.ArrayList<String>) org.robolectric.Shadows.shadowOf(screen)
                .getResultIntent().getSerializableExtra("reset_select_pic_key");
        assertEquals(1, back.size());
        assertFalse(back.contains(EditSelectPicActivity.addImageMarker));
        assertTrue(new java.io.File(back.get(0)).exists());
    }

    @Test
    public void backWhileTheEditPanelIsOpenClosesOnlyThePanel() throws Exception {
        signIn("+8613900000061");
        final EditSelectPicActivity screen = pictureEditor(picture("panel.jpg"));

        tapShown(screen.topBar.findViewById(R.id.right_text));
        waitFor("the edit panel", 5000, () -> screen.bottomPanel.isShown());
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        waitFor("the edit panel closed", 5000, () -> !screen.bottomPanel.isShown());
        assertFalse(screen.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> collections() {
        return backend.state().table("dynamicCollections", LinkedHashMap.class);
    }
}
