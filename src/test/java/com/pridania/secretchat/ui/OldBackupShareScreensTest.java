package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.fragment.DocViewFragment;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/**
 * The older backup, recovery, share, article and document screens (ui/), run under the
 * older generation's own Application, against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldBackupShareScreensTest extends AppTestCase {

    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn(String account) {
        State.User user = backend.state().addUser(account, "secret");
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(account);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDatabase(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    private static ChatModel message(String id, String from, String text) {
        ChatModel m = new ChatModel();
        m.setMsgID(id);
        m.setChatFrom(from);
        m.setMsgType("text");
        m.setMsg(text);
        m.setTime(String.valueOf(System.currentTimeMillis()));
        return m;
    }

    private static int storedMessages(String clientId) {
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT COUNT(*) FROM chatMessage WHERE clientId = ?", new String[]{clientId});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> backups() {
        return backend.state().table("oldBackup.backups", LinkedHashMap.class);
    }

    /** A backup of the user's on the server: the messages as the app writes them, with the password given. */
    private Map<String, String> seedBackup(State.User user, String password, ChatModel... messages) {
        byte[] bytes = new Gson().toJson(messages).getBytes(StandardCharsets.UTF_8);
        State.StoredFile file = backend.state().storeFile("backup.json", "application/json", bytes, user.id);
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("id", file.id);
        row.put("userId", user.id);
        row.put("downloadURL", System.getProperty("secretchat.server") + "files/" + file.id);
        row.put("model", "Pixel");
        row.put("createTime", String.valueOf(file.time));
        row.put("size", String.valueOf(bytes.length));
        row.put("linesAmount", String.valueOf(messages.length));
        row.put("havePw", password.isEmpty() ? "0" : "1");
        row.put("password", password);
        backups().put(file.id, row);
        return row;
    }

    private static void type(Activity keypad, String digits) {
        for (char d : digits.toCharArray()) {
            // the field touch views carry the tags 1 to 3 too; the keys are the buttons
            findButton(keypad.getWindow().getDecorView(), String.valueOf(d)).performClick();
        }
    }

    private static View findButton(View root, String tag) {
        if (root instanceof Button && tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findButton(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(Activity screen, int id) {
        long now = SystemClock.uptimeMillis();
        ((View.OnTouchListener) screen).onTouch(screen.findViewById(id),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The confirm button of the dialog showing last. */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        assertTrue(dialog.isShowing());
        findButtonText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok))
                .performClick();
    }

    private static View findButtonText(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findButtonText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void keypadBacksUpTheMessagesWithTheNewPassword() throws Exception {
        State.User me = signIn("+8613800000041");
        ContactDao.saveChatMessage(DatabaseManager.getInstance().getDatabase(), message("m1", "friend-1", "hello"), me.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordKeyboardActivity.class).putExtra("type", 0);
        final PasswordKeyboardActivity screen = Robolectric.buildActivity(PasswordKeyboardActivity.class, intent).setup().get();

        type(screen, "2580");
        touch(screen, R.id.field_touch_2);
        type(screen, "2580");
        assertEquals("****", ((EditText) screen.findViewById(R.id.create_field_2)).getText().toString());
        tapShown(screen.findViewById(R.id.row4));
        confirmLatestDialog();

        waitFor("the backup on the server", 15000, () -> !backups().isEmpty());
        Map<String, String> row = backups().values().iterator().next();
        assertEquals(me.id, row.get("userId"));
        assertEquals("2580", row.get("password"));
        assertEquals("1", row.get("linesAmount"));
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void keypadRestoresABackupWithItsPassword() throws Exception {
        State.User me = signIn("+8613800000042");
        Map<String, String> backup = seedBackup(me, "1397", message("r1", "friend-1", "one"), message("r2", "friend-1", "two"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordKeyboardActivity.class)
                .putExtra("type", 1).putExtra("url", backup.get("downloadURL")).putExtra("password", "1397");
        final PasswordKeyboardActivity screen = Robolectric.buildActivity(PasswordKeyboardActivity.class, intent).setup().get();

        type(screen, "1111");
        tapShown(screen.findViewById(R.id.row4));
        assertEquals(0, storedMessages(me.id));
        confirmLatestDialog(); // "wrong password": the field is cleared
        type(screen, "1397");
        tapShown(screen.findViewById(R.id.row4));

        waitFor("the messages restored", 15000, () -> storedMessages(me.id) == 2);
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void recoveryListsTheBackupsAndImportsOne() throws Exception {
        State.User me = signIn("+8613800000043");
        seedBackup(me, "", message("s1", "friend-1", "one"), message("s2", "friend-1", "two"), message("s3", "friend-2", "three"));
        final SmartRecoveryDataActivity screen = Robolectric.buildActivity(SmartRecoveryDataActivity.class, new Intent()).setup().get();

        final ListView list = (ListView) screen.findViewById(R.id.contact_list);
        waitFor("the backup listed", 15000, () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pixel", ((TextView) row.findViewById(android.R.id.text1)).getText().toString().split(" ")[0]);
        assertEquals("3 messages", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(row, 0, 0);
        confirmLatestDialog();
        waitFor("the messages imported", 15000, () -> storedMessages(me.id) == 3);
    }

    @Test
    public void recoveryDeletesABackup() throws Exception {
        State.User me = signIn("+8613800000048");
        seedBackup(me, "", message("d1", "friend-1", "one"));
        Map<String, String> old = seedBackup(me, "", message("d2", "friend-1", "two"));
        final SmartRecoveryDataActivity screen = Robolectric.buildActivity(SmartRecoveryDataActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.contact_list);
        waitFor("the backups listed", 15000, () -> list.getAdapter().getCount() == 2);

        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        confirmLatestDialog();
        waitFor("the backup gone from the server", 15000, () -> !backups().containsKey(old.get("id")));
        assertEquals(1, backups().size());
        // the server's answer reaches the screen after the server has dropped it
        waitFor("the screen to say it is done", 15000, () -> list.getAdapter().getCount() == 1
                && RuntimeEnvironment.getApplication().getString(R.string.smart_recovery_done)
                        .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareScreenSharesTheDynamicToMyDynamics() throws Exception {
        State.User me = signIn("+8613800000044");
        State.User friend = backend.state().addUser("+8613800000045", "secret");
        backend.state().befriend(me.id, friend.id);
        State.Moment post = new State.Moment();
        post.id = backend.state().newId();
        post.userId = friend.id;
        post.content = "a fine day";
        post.time = backend.state().now();
        post.props.put("type", "0");
        backend.state().moments.put(post.id, post);
        DynamicDetailModel model = new Gson().fromJson(
                "{\"id\":\"" + post.id + "\",\"type\":0,\"content\":\"a fine day\",\"userIcon\":\"\"}", DynamicDetailModel.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDynamicActivity.class).putExtra("model", model);
        final ShareDynamicActivity screen = Robolectric.buildActivity(ShareDynamicActivity.class, intent).setup().get();
        assertEquals("a fine day", ((TextView) screen.findViewById(R.id.share_dynamic_content_text)).getText().toString());
        ((EditText) screen.findViewById(R.id.share_dynamic_content_edit)).setText("look at this");
        tapShown(screen.findViewById(R.id.topbar).findViewById(R.id.right_text));

        waitFor("the sharing dynamic on the server", 15000, () -> backend.state().moments.values().stream()
                .anyMatch(m -> post.id.equals(m.props.get("shareContent"))));
        State.Moment shared = backend.state().moments.values().stream()
                .filter(m -> post.id.equals(m.props.get("shareContent"))).findFirst().get();
        assertEquals(me.id, shared.userId);
        assertEquals("look at this", shared.content);
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void articleScreenPublishesTheArticle() throws Exception {
        State.User me = signIn("+8613800000046");
        final SendExpActivity screen = Robolectric.buildActivity(SendExpActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.send_exp_titleEdit)).setText("Spring");
        EditText content = (EditText) screen.findViewById(R.id.send_exp_content);
        content.setText("The trees are green again.");
        content.setSelection(content.length()); // the cursor after the words typed
        // a picture picked (the picker hands its file over by push 210) goes in at the cursor
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "tree.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent picked = new Intent("mqtt_broadcast_pridania_intent_filter")
                .putExtra("mqtt_broadcast_pridania_push_type_key", 210)
                .putStringArrayListExtra("data", new java.util.ArrayList<String>(java.util.Arrays.asList(picture.getPath())));
        screen.sendBroadcast(picked);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, screen.imagePaths.size());
        tapShown(screen.findViewById(R.id.send_exp_titlebar).findViewById(R.id.right_text));

        waitFor("the article on the server", 15000, () -> backend.state().moments.values().stream()
                .anyMatch(m -> me.id.equals(m.userId)));
        State.Moment article = backend.state().moments.values().stream().filter(m -> me.id.equals(m.userId)).findFirst().get();
        assertEquals(1, article.images.size());
        State.StoredFile uploaded = backend.state().files.get(article.images.get(0));
        assertNotNull(uploaded);
        assertTrue(article.content, article.content.startsWith("The trees are green again.\n<img src=\""
                + uploaded.url(System.getProperty("secretchat.server")) + "\""));
        assertEquals("2", article.props.get("type"));
        assertEquals("Spring", article.props.get("subject"));
        waitFor("the screen to close", 15000, screen::isFinishing);
    }

    @Test
    public void saveDocumentShowsTheDocumentsAndOpensMyUploads() throws Exception {
        signIn("+8613800000047");
        final SaveDocActivity screen = Robolectric.buildActivity(SaveDocActivity.class, new Intent()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DocViewFragment);

        tapShown(screen.findViewById(R.id.my_upload_doc));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyFilesNetActivity.class.getName(), next.getComponent().getClassName());
    }
}
