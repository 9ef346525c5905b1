package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.ScreenRunner;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.State;

/** The older chat settings screens, opened from the older chat's title bar: their switches are kept on the server. */
@Config(application = BaseApplication.class)
public class OldChatSettingsTest extends AppTestCase {

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn() throws Exception {
        State.User user = backend.state().addUser("+8613800000061",
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, netlib.util.PhoneUtil.getIMEI(RuntimeEnvironment.getApplication()));
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(user.account);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        new ScreenRunner().grantManifestPermissions();
        return user;
    }

    /** The chat's settings, as the older chat's title-bar icon opens them. */
    private <T extends Activity> T openSettings(String id, String name, String type, Class<T> screen) {
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("nickName", name);
        ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        tapShown(chatting.titleBar.findViewById(R.id.right));
        Intent next = shadowOf(chatting).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The group's settings with their members loaded, scrolled down to the switches. The screen
     * loads the group twice as it opens; a user acts once both answers have set the switches.
     */
    private ChatDetailGroupActivity groupSettings(State.Group g) throws Exception {
        final ChatDetailGroupActivity screen = openSettings(g.id, g.name, "group", ChatDetailGroupActivity.class);
        java.lang.reflect.Field requests = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        requests.setAccessible(true);
        final java.util.Set<?> loading = (java.util.Set<?>) requests.get(netlib.net.VolleyManager.getIntance(screen).getNormalQueue());
        waitFor("the group's settings", 10000, () -> screen.isDataLoaded && loading.isEmpty());
        ListView list = (ListView) screen.findViewById(R.id.group_member_like);
        list.setSelection(list.getCount() - 1);
        return screen;
    }

    /** The settings the one-to-one chat's screen saw answered as done (it tells the open chat so). */
    private static int answered() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += i.getIntExtra("mqtt_broadcast_pridania_push_type_key", 0) == 45 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void groupSwitchesAreKeptForTheMember() throws Exception {
        State.User me = signIn();
        State.User bob = backend.state().addUser("+8613900000062", "x");
        final State.Group g = group(bob, "Anglers", me);

        ChatDetailGroupActivity screen = groupSettings(g);
        CompoundButton save = screen.findViewById(R.id.save_to_contact);
        CompoundButton nickNames = screen.findViewById(R.id.showNickName);
        assertFalse(save.isChecked());
        assertTrue(nickNames.isChecked());
        tapShown(save);
        waitFor("saved to the contacts", 10000, () -> "1".equals(g.props.get(me.id + ".isSave")));
        tapShown(nickNames);
        waitFor("the names hidden", 10000, () -> "0".equals(g.props.get("isShowName")));

        ChatDetailGroupActivity again = groupSettings(g);
        assertTrue(((CompoundButton) again.findViewById(R.id.save_to_contact)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.showNickName)).isChecked());
    }

    /**
     * On Android 7 and later (the app's target) a file address handed to another app ends the app:
     * the group avatar's camera gets a content address for the photo's file.
     */
    @Test
    public void theGroupAvatarsCameraGetsAPlaceToSaveThePhoto() throws Exception {
        State.User me = signIn();
        State.User bob = backend.state().addUser("+8613900000064", "x");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        State.Group g = group(bob, "Anglers", me);
        ChatDetailGroupActivity screen = openSettings(g.id, g.name, "group", ChatDetailGroupActivity.class);
        android.os.StrictMode.VmPolicy policy = android.os.StrictMode.getVmPolicy();
        android.os.StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        try {
            tapShown(screen.findViewById(R.id.avatar_row));
            tapShown(OldSecureChannelScreensTest.button(screen.pictureDialog.getWindow().getDecorView(), "Camera"));
        } finally {
            android.os.StrictMode.setVmPolicy(policy);
        }
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // the camera app saves its photo there, and the screen crops it from its own path
        try (java.io.OutputStream photo = screen.getContentResolver().openOutputStream(output)) {
            photo.write(new byte[] {1, 2, 3});
        }
        org.junit.Assert.assertArrayEquals(new byte[] {1, 2, 3},
                java.nio.file.Files.readAllBytes(new java.io.File(screen.cameraImagePath).toPath()));
    }

    /** Bob, my friend on the server and among my contacts, as the older contact list's fetch stores him. */
    private State.User contactBob(State.User me, String phone) {
        State.User bob = backend.state().addUser(phone, "x");
        bob.nickname = "Bob";
        backend.state().befriend(me.id, bob.id);
        ContactModel contact = new ContactModel();
        contact.setId(bob.id);
        contact.setNickName("Bob");
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), me.id, contact);
        return bob;
    }

    @Test
    public void friendSwitchesAreKeptForTheFriend() throws Exception {
        State.User me = signIn();
        State.User bob = contactBob(me, "+8613900000063");
        final State.Friend entry = backend.state().friendsOf(me.id).get(bob.id);

        ChatDetailPersonActivity screen = openSettings(bob.id, "Bob", "simple", ChatDetailPersonActivity.class);
        CompoundButton notify = screen.findViewById(R.id.mute_switch);
        CompoundButton block = screen.findViewById(R.id.recive_switch);
        assertTrue(notify.isChecked());
        assertFalse(block.isChecked());
        tapShown(notify);
        waitFor("notifications off", 10000, () -> "0".equals(entry.props.get("msgNotify")) && answered() == 1);
        tapShown(block);
        tapShown(OldSecureChannelScreensTest.button(screen.blockDialog.getWindow().getDecorView(), screen.getString(R.string.contact_block_dlg_btn_confirm)));
        waitFor("his messages blocked", 10000, () -> "1".equals(entry.props.get("isInBlack")) && answered() == 2);

        ChatDetailPersonActivity again = openSettings(bob.id, "Bob", "simple", ChatDetailPersonActivity.class);
        assertFalse(((CompoundButton) again.findViewById(R.id.mute_switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.recive_switch)).isChecked());
    }

    @Test
    public void cancellingTheBlockLeavesTheFriendUnblocked() throws Exception {
        State.User me = signIn();
        State.User bob = contactBob(me, "+8613900000065");
        final State.Friend entry = backend.state().friendsOf(me.id).get(bob.id);

        ChatDetailPersonActivity screen = openSettings(bob.id, "Bob", "simple", ChatDetailPersonActivity.class);
        CompoundButton block = screen.findViewById(R.id.recive_switch);
        tapShown(block);
        tapShown(OldSecureChannelScreensTest.button(screen.blockDialog.getWindow().getDecorView(), screen.getString(android.R.string.cancel)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(block.isChecked());
        // the next change the server takes keeps him unblocked here too
        tapShown(screen.findViewById(R.id.mute_switch));
        waitFor("notifications off", 10000, () -> "0".equals(entry.props.get("msgNotify")) && answered() == 1);
        ChatDetailPersonActivity again = openSettings(bob.id, "Bob", "simple", ChatDetailPersonActivity.class);
        assertFalse(((CompoundButton) again.findViewById(R.id.recive_switch)).isChecked());
    }
}
