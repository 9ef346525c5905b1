package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.replace.activity.SafeMsgVertifyActivity;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.OldSecureChannelEndpoints;
import server.State;

/**
 * The older secure channel screens (the channels, the public-number chats, one channel's
 * messages) and the older phone verification, under the older Application, against the server
 * stand-in.
 */
@Config(application = BaseApplication.class)
public class OldSecureChannelScreensTest extends AppTestCase {

    private static final String PHONE = "13800000002";

    /** The older Application keeps itself in a static field: later tests must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn() {
        State.User user = backend.state().addUser("+86" + PHONE,
                PasswordEncoder.encode(CipherUtil.encrypt("secret".getBytes())));
        user.phone = "+86" + PHONE;
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName(user.phone);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    /** The button showing the text in the dialog's views (OldChatSettingsTest's dialogs too). */
    static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void secureChannelsAreListedAndOneIsFollowed() throws Exception {
        final State.User me = signIn();
        OldSecureChannelEndpoints.addChannel(backend.state(), "c1", "Daily news", "The news of the day");
        OldSecureChannelEndpoints.addChannel(backend.state(), "c2", "Weather", "Rain or shine");
        final SecureChannelAcitivity screen = Robolectric.buildActivity(SecureChannelAcitivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.channel_list);
        waitFor("the channels", 15000, () -> screen.listAdapter.getCount() == 2);
        View row = screen.listAdapter.getView(0, null, list);
        assertEquals("Daily news", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        row.performClick();
        Dialog ask = screen.alertDialog;
        assertTrue(ask.isShowing());
        button(ask.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok)).performClick();

        waitFor("the channel followed", 15000, () -> OldSecureChannelEndpoints.followers(backend.state()).contains(me.id + "/c1")
                && screen.listAdapter.getItem(0).getIsLook() == 1);
        View followed = screen.listAdapter.getView(0, null, list);
        assertEquals(screen.getString(R.string.channel_followed),
                ((TextView) followed.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void secureChannelsBannerShowsThePictureStoredOnTheServer() throws Exception {
        signIn();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(12, 6, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        State.StoredFile stored = backend.state().storeFile("banner.png", "image/png", png.toByteArray(), null);
        backend.state().table("contacts.secureChannelBanners", java.util.ArrayList.class).add(stored.url(backend.url()));
        final SecureChannelAcitivity screen = Robolectric.buildActivity(SecureChannelAcitivity.class).setup().get();
        waitFor("the banner's picture", 15000, () -> screen.bannerPager.getChildCount() == 1
                && ((ImageView) screen.bannerPager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        android.graphics.Bitmap shown = ((BitmapDrawable) ((ImageView) screen.bannerPager.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(12, shown.getWidth());
        assertEquals(6, shown.getHeight());
    }

    @Test
    public void publicNumberChatsShowTheNewestMessageAndOpenTheChannel() throws Exception {
        State.User me = signIn();
        OldSecureChannelEndpoints.addChannel(backend.state(), "c1", "Daily news", "The news of the day");
        OldSecureChannelEndpoints.followers(backend.state()).add(me.id + "/c1");
        OldSecureChannelEndpoints.addChannelMessage(backend.state(), "c1", "m1", "Monday", 1000L);
        OldSecureChannelEndpoints.addChannelMessage(backend.state(), "c1", "m2", "Tuesday", 2000L);
        final SecureMsgListActivity screen = Robolectric.buildActivity(SecureMsgListActivity.class).setup().get();
        waitFor("the chat of the channel", 15000, () -> screen.adapter.getCount() == 1
                && screen.adapter.getItem(0).getUnreadCount() == 2);
        assertEquals("Tuesday", screen.adapter.getItem(0).getTitle());

        ListView list = (ListView) screen.findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SecureMsgAcitivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1", opened.getStringExtra("channelid"));
        assertEquals("Daily news", opened.getStringExtra("channelname"));
    }

    @Test
    public void channelMessagesPushedShowNewestPageThenOlder() throws Exception {
        State.User me = signIn();
        OldSecureChannelEndpoints.addChannel(backend.state(), "c1", "Daily news", "The news of the day");
        OldSecureChannelEndpoints.followers(backend.state()).add(me.id + "/c1");
        for (int i = 1; i <= 7; i++) {
            OldSecureChannelEndpoints.addChannelMessage(backend.state(), "c1", "m" + i, "News " + i, i * 1000L);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecureMsgAcitivity.class)
                .putExtra("channelid", "c1").putExtra("channelname", "Daily news");
        final SecureMsgAcitivity screen = Robolectric.buildActivity(SecureMsgAcitivity.class, intent).setup().get();
        assertEquals(0, screen.adapter.getItemCount());

        // the push service tells the open screens of a new channel message
        Intent push = new Intent("mqtt_broadcast_pridania_intent_filter")
                .putExtra("mqtt_broadcast_pridania_push_type_key", 151).putExtra("securemsgid", "m7");
        screen.sendBroadcast(push);
        waitFor("the newest page", 15000, () -> screen.adapter.getItemCount() == 5);
        assertEquals("News 7", screen.adapter.getItem(4).getTitle());
        assertEquals("News 3", screen.adapter.getItem(0).getTitle());

        screen.loadMoreMessages();
        assertEquals(7, screen.adapter.getItemCount());
        assertEquals("News 1", screen.adapter.getItem(0).getTitle());
    }

    @Test
    public void phoneVerificationMakesItTheSecurityPhone() throws Exception {
        State.User me = signIn();
        String tel = "13900000003";
        String code = OldSecureChannelEndpoints.sendCode(backend.state(), tel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeMsgVertifyActivity.class)
                .putExtra("type", "modifySecurity").putExtra("tel", tel);
        final SafeMsgVertifyActivity screen = Robolectric.buildActivity(SafeMsgVertifyActivity.class, intent).setup().get();
        assertEquals("139000****0003", ((TextView) screen.findViewById(R.id.tip_phone_txt)).getText().toString());
        final Button send = (Button) screen.findViewById(R.id.send_btn);
        assertTrue(!send.isClickable());

        ((EditText) screen.findViewById(R.id.verify_edit)).setText(code);
        waitFor("the button to submit", 5000, send::isClickable);
        send.performClick();
        waitFor("the security phone changed", 15000, () -> tel.equals(me.props.get("securityCellphone")));
        waitFor("the screen to close", 5000, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
