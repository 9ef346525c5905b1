package com.pridania.secretchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.base.MetalkMainActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.tools.activity.FileManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.robolectric.shadows.ShadowActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.MessageSocket;
import server.State;

/** The chat screen's jobs against the message server's socket (server.MessageSocket). */
public class ChatJobsTest extends AppTestCase {

    /** A friend as the contact sync stores it, so the chat screen knows the other side. */
    static State.User friend(State state, String account, String name) {
        State.User u = state.addUser(account, "x");
        u.nickname = name;
        ChatDatabaseDao.insertAllUser(UserDatabaseManager.getInstance().getWriteDatabase(), u.id, "0", "", "", name, name,
                "1", "0", "0");
        return u;
    }

    private ActivityController<ChattingActivity> chatScreen;

    /** The chat with the user, started as the message list starts it. */
    ChattingActivity openChat(State.User with) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra("chatBundle", new ChatBundle(with.nickname, with.id, 100));
        chatScreen = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        return chatScreen.get();
    }

    /** The user leaves the chat (it is no longer the conversation on screen). */
    @After
    public void leaveChat() {
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
    }

    /** The message the chat screen shows last. */
    static ChatModel lastShown(ChattingActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        return n == 0 ? null : (ChatModel) list.getAdapter().getItem(n - 1);
    }

    static State.Message lastHeld(State state) {
        State.Message last = null;
        for (State.Message m : state.messages.values()) {
            last = m;
        }
        return last;
    }

    @Test
    public void sendTextReachesTheServerAndTheChatShowsItSent() throws Exception {
        final State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        final ChattingActivity chat = openChat(bob);

        ((EditText) chat.findViewById(R.id.multiple_keyboard_edittext)).setText("hello bob");
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton7));

        waitFor("the server to hold the message", 15000, () -> lastHeld(state) != null);
        State.Message held = lastHeld(state);
        assertEquals("hello bob", held.content);
        assertEquals(alice.id, held.fromId);
        assertEquals(bob.id, held.toId);
        waitFor("the chat to show it sent", 5000, () -> lastShown(chat) != null && lastShown(chat).sendState == 1);
        assertEquals("hello bob", lastShown(chat).msg);
        assertEquals(held.id, lastShown(chat).s_msgId);
    }

    @Test
    public void longPressASentMessageAndDeleteIt() throws Exception {
        final State state = backend.state();
        MessageListTest.signIn(state, "alice");
        final ChattingActivity chat = openChat(friend(state, "bob", "Bob"));
        ((EditText) chat.findViewById(R.id.multiple_keyboard_edittext)).setText("delete me");
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton7));
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        waitFor("the chat to show it sent", 15000, () -> lastShown(chat) != null && lastShown(chat).sendState == 1
                && list.getChildCount() > 0);

        // a long press on the message opens its menu; the user taps the word "Delete"
        int last = list.getChildCount() - 1;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(last), list.getFirstVisiblePosition() + last, 0);
        TextView delete = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.chatting_dialog_delete_textview);
        assertEquals(chat.getString(R.string.delete), delete.getText().toString());
        tapShown(delete);
        waitFor("the message to leave the chat", 10000, () -> lastShown(chat) == null);
    }

    @Test
    public void messagesPushedByTheServerShowInTheListWithTheirUnreadCount() throws Exception {
        final State state = backend.state();
        final State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        final MessageSocket socket = backend.backend().socket();
        final MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class).setup().get();
        waitFor("the app's message socket", 15000, () -> socket.online(state, alice.id));

        // bob's two messages, handed to alice as the server hands a new message to its receiver
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.message_list_recyclerview);
        String[] texts = {"are you there?", "call me"};
        for (int i = 0; i < texts.length; i++) {
            synchronized (state) {
                assertTrue(socket.deliver(state, state.addMessage(bob.id, alice.id, null, "200", texts[i]), alice));
            }
            final String unread = String.valueOf(i + 1);
            waitFor("bob's conversation with " + unread + " unread", 10000, () -> list.getChildCount() > 0
                    && unread.equals(text(list.getChildAt(0), R.id.message_list_unread_count_textview)));
        }
        View row = list.getChildAt(0);
        assertEquals("Bob", text(row, R.id.message_list_name_textview));
        assertEquals("call me", text(row, R.id.message_list_last_message_textview));
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_list_unread_count_textview).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sendPictureUploadsItAndTheServerHoldsItsAddress() throws Exception {
        final State state = backend.state();
        MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        final ChattingActivity chat = openChat(bob);
        File picture = new File(chat.getCacheDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // the picture button opens the media picker; it answers with the picked picture
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton3));
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        MeTalkMediaBundle media = (MeTalkMediaBundle) picker.intent.getSerializableExtra("media_type");
        media.paths.add(MeTalkMediaOperation.newImageOperation(picture.getPath(), true));
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_type", media));

        waitFor("the server to hold the picture", 15000, () -> lastHeld(state) != null && lastHeld(state).props.get("body") != null);
        State.Message held = lastHeld(state);
        assertEquals("201", held.type);
        String url = new JsonParser().parse(held.props.get("body")).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.endsWith(".png") && !url.equals(picture.toURI().toString()));
        waitFor("the chat to show it sent", 5000, () -> lastShown(chat).sendState == 1 && url.equals(lastShown(chat).url));
    }

    @Test
    public void sendFileUploadsItAndTheServerHoldsItsName() throws Exception {
        final State state = backend.state();
        MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        final ChattingActivity chat = openChat(bob);
        File doc = new File(chat.getCacheDir(), "plan.txt");
        Files.write(doc.toPath(), "the plan".getBytes("UTF-8"));

        // more -> file opens the file manager to pick; it answers with the checked files
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton6));
        android.widget.GridView more = (android.widget.GridView) ((android.view.ViewGroup) chat.findViewById(
                R.id.multiple_keyboard_container_layout)).getChildAt(0);
        more.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(FileManagerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<FileModel> files = new ArrayList<FileModel>();
        files.add(new FileModel(doc, 1));
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("files", files));

        waitFor("the server to hold the file", 15000, () -> lastHeld(state) != null);
        State.Message held = lastHeld(state);
        assertEquals("210", held.type);
        JsonObject body = new JsonParser().parse(held.props.get("body")).getAsJsonObject();
        assertEquals(body.toString(), "plan.txt", body.get("fileName").getAsString());
        waitFor("the chat to show it sent", 5000, () -> lastShown(chat).sendState == 1);
    }

    @Test
    public void burnAfterReadingModeSendsABurnText() throws Exception {
        final State state = backend.state();
        MessageListTest.signIn(state, "alice");
        // a full (VIP) account, as the app stores it after the purchase push (afterBuyVip)
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("vipInfo", "{\"isVip\":\"true\"}");
        State.User bob = friend(state, "bob", "Bob");
        final ChattingActivity chat = openChat(bob);

        // send with an empty field switches to burn-after-reading; then a text is sent as such
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton7));
        assertEquals(View.GONE, chat.findViewById(R.id.multiple_keyboard_radiobutton6).getVisibility());
        ((EditText) chat.findViewById(R.id.multiple_keyboard_edittext)).setText("read me once");
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton7));

        waitFor("the server to hold the message", 15000, () -> lastHeld(state) != null);
        assertEquals("300", lastHeld(state).type);
        assertEquals("read me once", lastHeld(state).content);
        waitFor("the chat to show it sent", 5000, () -> lastShown(chat).sendState == 1);
        assertEquals(300, lastShown(chat).m_type);
    }

    @Test
    public void messagePushedOverMqttIsFetchedStoredAndCountedUnread() throws Exception {
        final State state = backend.state();
        // the user as the older login stores it, which the push service reads
        final State.User alice = state.addUser("alice", "x");
        State.Session session = state.newSession(alice.id, "device");
        com.pridania.secretchat.service.model.UserInfoModel me = new com.pridania.secretchat.service.model.UserInfoModel();
        me.setId(alice.id);
        me.setLoginName(alice.account);
        com.pridania.secretchat.service.db.ContactDao.saveUserInfo(
                com.pridania.secretchat.service.db.DatabaseManager.getInstance().getWritableDb(), me);
        com.pridania.secretchat.service.request.AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        State.User bob = state.addUser("bob", "x");

        // the push service, started as SelectMQTTServiceRecive starts it, connects to the broker
        Robolectric.buildService(com.pridania.secretchat.service.MQTTService.class).create().startCommand(0, 1);
        waitFor("the push service to subscribe", 15000, () -> backend.broker().subscribed(alice.account));

        // bob's message; alice has no message socket open, so the server pushes it over MQTT
        final State.Message m;
        synchronized (state) {
            m = state.addMessage(bob.id, alice.id, null, "200", "over the push");
            assertTrue(!backend.backend().socket().deliver(state, m, alice));
        }
        waitFor("the app to fetch and confirm it", 15000, () -> m.props.containsKey("received." + alice.id));
        android.database.sqlite.SQLiteDatabase db = com.pridania.secretchat.service.db.DatabaseManager.getInstance().getReadableDb();
        java.util.List<com.pridania.secretchat.service.model.ChatModel> sessions =
                com.pridania.secretchat.service.db.ContactDao.getSessionList(db, alice.id);
        assertEquals(1, sessions.size());
        assertEquals(bob.id, sessions.get(0).getChatFrom());
        assertEquals("over the push", sessions.get(0).getMsg());
        assertEquals(1, com.pridania.secretchat.service.db.ContactDao.getUnreadMessageCount(db, alice.id, "0"));
    }

    /**
     * With Android 14's check of receivers registered at run time, the push service still starts
     * and hears its own broadcast of a fetched message: its notice shows.
     */
    @Test
    public void pushServiceStartsAndHearsItsOwnBroadcastUnderReceiverExportChecks() throws Exception {
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            messagePushedOverMqttIsFetchedStoredAndCountedUnread();
            final android.app.NotificationManager notices = (android.app.NotificationManager)
                    RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            waitFor("the message's notice", 15000, () -> shadowOf(notices).getAllNotifications().stream().anyMatch(n ->
                    String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("over the push")));
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    private ActivityController<com.pridania.secretchat.chat.activity.MeTalkForwardActivity> forwardScreen(State.StoredFile stored) throws Exception {
        return forwardScreen(new FileModel(false, stored.id, stored.url(backend.backend().url()), 10, "report.pdf", 1));
    }

    /** The forward screen as the file manager's forward (FileManager.forward) opens it with the file, its recent conversations listed. */
    private ActivityController<com.pridania.secretchat.chat.activity.MeTalkForwardActivity> forwardScreen(FileModel file) throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        com.pridania.secretchat.framework.helper.FileManager.forward(detail, file);
        ActivityController<com.pridania.secretchat.chat.activity.MeTalkForwardActivity> shown =
                Robolectric.buildActivity(com.pridania.secretchat.chat.activity.MeTalkForwardActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        final ListView list = (ListView) shown.get().findViewById(R.id.metalk_forward_listview);
        waitFor("the recent conversations", 5000, () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return shown;
    }

    @Test
    public void forwardAFileToAConversation() throws Exception {
        final State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        MessageListTest.conversation(bob.id, "Bob", System.currentTimeMillis(), "hi");
        State.StoredFile stored = state.storeFile("report.pdf", "application/pdf", "the report".getBytes("UTF-8"), alice.id);
        String url = stored.url(backend.backend().url());

        final com.pridania.secretchat.chat.activity.MeTalkForwardActivity screen = forwardScreen(stored).get();
        final ListView list = (ListView) screen.findViewById(R.id.metalk_forward_listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        android.app.Dialog sure = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Button ensure = (Button) sure.findViewById(R.id.cancel);
        assertEquals(screen.getString(R.string.ensure), ensure.getText().toString());
        ensure.performClick();

        waitFor("the server to hold the forwarded file", 15000, () -> lastHeld(state) != null);
        State.Message held = lastHeld(state);
        assertEquals("210", held.type);
        assertEquals(bob.id, held.toId);
        JsonObject body = new JsonParser().parse(held.props.get("body")).getAsJsonObject();
        assertEquals(url, body.get("fileUrl").getAsString());
        assertEquals("report.pdf", body.get("fileName").getAsString());
        waitFor("the forward screen to close", 5000, screen::isFinishing);
    }

    @Test
    public void forwardListShowsEachConversationOnceAfterComingBack() throws Exception {
        final State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        MessageListTest.conversation(bob.id, "Bob", System.currentTimeMillis(), "hi");
        State.StoredFile stored = state.storeFile("report.pdf", "application/pdf", "the report".getBytes("UTF-8"), alice.id);
        ActivityController<com.pridania.secretchat.chat.activity.MeTalkForwardActivity> shown = forwardScreen(stored);
        final com.pridania.secretchat.chat.activity.MeTalkForwardActivity screen = shown.get();
        final ListView list = (ListView) screen.findViewById(R.id.metalk_forward_listview);

        // the user opens "existing groups", a chat with carol comes in meanwhile, and the user backs out
        tapShown(screen.findViewById(R.id.metalk_forward_exists_textView));
        shown.pause().stop();
        MessageListTest.conversation(friend(state, "carol", "Carol").id, "Carol", System.currentTimeMillis(), "hello");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shown.restart().resume();
        waitFor("the conversations loaded again", 5000, () -> list.getAdapter().getCount() >= list.getHeaderViewsCount() + 2);
        assertEquals(list.getHeaderViewsCount() + 2, list.getAdapter().getCount());
    }

    /** The received burn message m's bubble once the chat shows it: it reads "click to read". */
    private static TextView unreadBurnBubble(final ChattingActivity chat, final State.Message m) throws Exception {
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        waitFor("the burn message in the chat", 10000, () -> lastShown(chat) != null && m.id.equals(lastShown(chat).s_msgId)
                && list.getChildCount() > 0);
        TextView bubble = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.new_chatting_left_content);
        assertEquals(chat.getString(R.string.click_to_read), bubble.getText().toString());
        return bubble;
    }

    @Test
    public void receivedBurnMessageIsReadOnceInThePreviewThenBurnt() throws Exception {
        final State state = backend.state();
        final State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        final MessageSocket socket = backend.backend().socket();
        Robolectric.buildActivity(MetalkMainActivity.class).setup();
        waitFor("the app's message socket", 15000, () -> socket.online(state, alice.id));
        final ChattingActivity chat = openChat(bob);

        final State.Message m;
        synchronized (state) {
            m = state.addMessage(bob.id, alice.id, null, "300", "secret words");
            m.props.put("body", "{\"content\":\"secret words\"}");
            assertTrue(socket.deliver(state, m, alice));
        }
        TextView bubble = unreadBurnBubble(chat, m);

        // a tap opens the preview with the words and tells the server it was read
        tapShown(bubble);
        ShadowActivity.IntentForResult preview = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(com.pridania.secretchat.chat.activity.PreviewMsgActivity.class.getName(),
                preview.intent.getComponent().getClassName());
        Activity reading = Robolectric.buildActivity(com.pridania.secretchat.chat.activity.PreviewMsgActivity.class,
                preview.intent).setup().get();
        assertEquals("secret words", ((TextView) reading.findViewById(R.id.preview_msg_textview)).getText().toString());
        waitFor("the server to mark it read", 5000, () -> m.read);

        // closing the preview starts the countdown; then the message is gone from the chat
        tapShown(reading.findViewById(R.id.preview_msg_textview));
        shadowOf(chat).receiveResult(preview.intent, shadowOf(reading).getResultCode(), shadowOf(reading).getResultIntent());
        waitFor("the message to burn", 20000, () -> lastShown(chat) == null || !m.id.equals(lastShown(chat).s_msgId));
    }

    @Test
    public void pickAnEmoticonAndSendItInTheText() throws Exception {
        final State state = backend.state();
        MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        final ChattingActivity chat = openChat(bob);

        // the face button opens the expression panel; its first page holds the small emoticons
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton5));
        waitFor("the emoticon page", 5000, () -> chat.findViewById(R.id.emotion_gridview) != null
                && ((android.view.ViewGroup) chat.findViewById(R.id.emotion_gridview)).getChildCount() > 0);
        android.widget.GridView faces = (android.widget.GridView) chat.findViewById(R.id.emotion_gridview);
        View cell = faces.getChildAt(0);
        float finger = 32 * chat.getResources().getDisplayMetrics().density;
        assertTrue("a cell a finger can tap", cell.getWidth() >= finger && cell.getHeight() >= finger);
        tapWhereShown(cell);
        EditText text = (EditText) chat.findViewById(R.id.multiple_keyboard_edittext);
        String face = text.getText().toString();
        assertTrue(face, face.startsWith("[") && face.endsWith("]"));
        text.append(" hi");
        tapShown(chat.findViewById(R.id.multiple_keyboard_radiobutton7));

        waitFor("the server to hold the message", 15000, () -> lastHeld(state) != null);
        assertEquals(face + " hi", lastHeld(state).content);
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        waitFor("the chat to show it sent", 5000, () -> lastShown(chat).sendState == 1 && list.getChildCount() > 0);
        // the bubble shows the emoticon as its picture
        CharSequence bubble = ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.new_chatting_right_content)).getText();
        assertEquals(face + " hi", bubble.toString());
        assertTrue("the emoticon's picture in the bubble", bubble instanceof android.text.Spanned
                && ((android.text.Spanned) bubble).getSpans(0, face.length(), android.text.style.ImageSpan.class).length == 1);
    }

    /** A file the user keeps on the phone. */
    public static File phoneFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("docs"), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "the plan".getBytes("UTF-8"));
        return file;
    }

    @Test
    public void receivedBurnVoiceIsPlayedOnceThenBurnt() throws Exception {
        final State state = backend.state();
        final State.User alice = MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        final MessageSocket socket = backend.backend().socket();
        Robolectric.buildActivity(MetalkMainActivity.class).setup();
        waitFor("the app's message socket", 15000, () -> socket.online(state, alice.id));
        final ChattingActivity chat = openChat(bob);

        // the host plays the voice it is given (Robolectric's player needs to be told its length)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        String url = state.storeFile("note.amr", "audio/amr", "#!AMR\n".getBytes("US-ASCII"), bob.id).url(backend.url());
        final State.Message m;
        synchronized (state) {
            m = state.addMessage(bob.id, alice.id, null, "302", "");
            m.props.put("body", "{\"url\":\"" + url + "\",\"duration\":2}");
            assertTrue(socket.deliver(state, m, alice));
        }
        TextView bubble = unreadBurnBubble(chat, m);

        // a tap plays the voice and tells the server it was heard
        tapShown(bubble);
        android.media.MediaPlayer player = com.pridania.secretchat.chat.helper.VoicePlayer.getInstance().getMediaPlayer();
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(url), shadowOf(player).getDataSource());
        waitFor("the server to mark it read", 5000, () -> m.read);

        // once it has played the countdown runs; then the message is gone from the chat
        waitFor("the message to burn", 20000, () -> lastShown(chat) == null || !m.id.equals(lastShown(chat).s_msgId));
    }

    @Test
    public void aForwardWhoseFileCannotGoUpSaysItFailed() throws Exception {
        final State state = backend.state();
        MessageListTest.signIn(state, "alice");
        State.User bob = friend(state, "bob", "Bob");
        MessageListTest.conversation(bob.id, "Bob", System.currentTimeMillis(), "hi");
        File file = phoneFile("plan.pdf");

        final com.pridania.secretchat.chat.activity.MeTalkForwardActivity screen = forwardScreen(
                new FileModel(file, com.pridania.secretchat.framework.helper.FileManager.PDF)).get();
        assertTrue(file.delete()); // the file was deleted from the phone meanwhile
        final ListView list = (ListView) screen.findViewById(R.id.metalk_forward_listview);
        tapWhereShown(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
        tapShown(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel)); // "ensure"
        waitFor("the failure said", 15000, () -> screen.getString(R.string.forward_failed)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(state.messages.isEmpty());
    }

    /**
     * The phone's file forwarded (as forwardScreen opens it) to the friend Bob, picked under the
     * forward screen's "create new": the question whether to send it to him.
     */
    private android.app.Dialog forwardToAPickedFriend(File file) throws Exception {
        final State state = backend.state();
        State.User alice = MessageListTest.signIn(state, "alice");
        com.pridania.secretchat.framework.helper.SharedPrefsHelper.putValue("pricyModel", "0");
        State.User bob = friend(state, "bob", "Bob");
        MessageListTest.conversation(bob.id, "Bob", System.currentTimeMillis(), "hi");
        com.pridania.secretchat.beans.contact.FriendInfoModel f = new com.pridania.secretchat.beans.contact.FriendInfoModel();
        f.userId = bob.id;
        f.nickName = "Bob";
        f.model = "0";
        f.PyFirst = "B";
        ChatDatabaseDao.saveFriends(UserDatabaseManager.getInstance().getWriteDatabase(), alice.id,
                new ArrayList<>(java.util.Arrays.asList(f)), new ArrayList<>());
        Activity forward = forwardScreen(new FileModel(file, com.pridania.secretchat.framework.helper.FileManager.PDF)).get();
        tapShown(forward.findViewById(R.id.metalk_forward_create_textView));
        Activity picker = Robolectric.buildActivity(com.pridania.secretchat.common.activity.SelectFriendActivity.class,
                shadowOf(forward).getNextStartedActivityForResult().intent).setup().get();
        final ListView friends = (ListView) picker.findViewById(R.id.listView);
        final View[] bobsRow = new View[1];
        waitFor("Bob listed", 10000, () -> {
            for (int i = 0; i < friends.getChildCount(); i++) {
                TextView name = (TextView) friends.getChildAt(i).findViewById(R.id.multiple_contacts_nickname_textview);
                if (name != null && "Bob".contentEquals(name.getText())) {
                    bobsRow[0] = friends.getChildAt(i).findViewById(R.id.multiple_contacts_linearlayout);
                }
            }
            return bobsRow[0] != null;
        });
        tapShown(bobsRow[0]);
        tapShown(picker.findViewById(R.id.top_view).findViewById(R.id.right_layout_textview));
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void aForwardToAPickedFriendWhoseFileCannotGoUpSaysItFailed() throws Exception {
        File file = phoneFile("plan.pdf");
        android.app.Dialog sure = forwardToAPickedFriend(file);
        assertTrue(file.delete()); // the file was deleted from the phone meanwhile
        tapShown(sure.findViewById(R.id.cancel)); // "ensure"
        waitFor("the failure said", 15000, () -> RuntimeEnvironment.getApplication().getString(R.string.forward_failed)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.state().messages.isEmpty());
    }

    @Test
    public void aFileForwardedToAPickedFriendGoesWithTheAddressItWasUploadedTo() throws Exception {
        android.app.Dialog sure = forwardToAPickedFriend(phoneFile("plan.pdf"));
        tapShown(sure.findViewById(R.id.cancel)); // "ensure"
        waitFor("the server to hold the forwarded file", 15000, () -> lastHeld(backend.state()) != null);
        State.Message held = lastHeld(backend.state());
        assertEquals("210", held.type);
        String url = new JsonParser().parse(held.props.get("body")).getAsJsonObject().get("fileUrl").getAsString();
        assertTrue(url, url.startsWith(System.getProperty("secretchat.server") + "oss/"));
    }
}
