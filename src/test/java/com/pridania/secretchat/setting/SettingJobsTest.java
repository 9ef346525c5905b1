package com.pridania.secretchat.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalklogin.MetalkGetEmailCodeActivity;
import com.pridania.secretchat.metalklogin.MetalkGetPhoneCodeActivity;
import com.pridania.secretchat.metalklogin.MetalkLoginActivity;
import com.pridania.secretchat.metalklogin.MetalkSetLoginPasswordActivity;
import com.pridania.secretchat.metalklogin.MetalkVerifyPhoneActivity;
import com.pridania.secretchat.setting.activity.MetalkSetLoginActivity;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.dynamic.activity.DynamicJuBaoActivity;
import com.pridania.secretchat.setting.activity.CompainsSelectPicActivity;
import com.pridania.secretchat.setting.activity.MetalkAboutUsActivity;
import com.pridania.secretchat.setting.activity.MetalkAccountSafeActivity;
import com.pridania.secretchat.setting.activity.MetalkFuzhuActivity;
import com.pridania.secretchat.setting.activity.MetalkVersionDetailActivity;
import com.pridania.secretchat.setting.activity.MetalkVoiceSelectActivity;
import com.pridania.secretchat.setting.activity.SetTextSizeActivity;
import com.pridania.secretchat.setting.activity.MetalkNotificationActivity;
import com.pridania.secretchat.setting.activity.MetalkSetSafeQuestionActivity;
import com.pridania.secretchat.setting.activity.MetalkSetVerificationEmailActivity;
import com.pridania.secretchat.setting.activity.MetalkSetVerificationPhoneActivity;
import com.pridania.secretchat.setting.activity.MetalkSetYinSiActivity;
import com.pridania.secretchat.setting.activity.MetalkSheBeiLockActivity;
import com.pridania.secretchat.setting.activity.MetalkVerifyPswActivity;
import com.pridania.secretchat.setting.activity.SeleteQuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.LoginEndpoints;
import server.State;

/** The settings part's jobs, against the server stand-in. */
public class SettingJobsTest extends AppTestCase {

    static State.User signIn(State state) {
        State.User u = state.addUser("cat@example.com", StringHandler.md5("secret1"));
        State.Session s = state.newSession(u.id, "device-1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    @Test
    public void privacySwitchIsKeptByServer() throws Exception {
        final State.User u = signIn(backend.state());
        // as MetalkSetFragment starts it: no extras
        MetalkSetYinSiActivity activity = Robolectric.buildActivity(MetalkSetYinSiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkSetYinSiActivity.class)).setup().get();
        final SwitchCompat search = activity.findViewById(R.id.sw_cellphone_search);

        search.performClick();

        waitFor("setting saved", 10000, () -> "1".equals(u.props.get("setting.cellphoneSearch")));
        waitFor("switch stays on", 2000, search::isChecked);
    }

    @Test
    public void settingsTabOpensNotificationsWhereASwitchTurnedOffIsKeptByServer() throws Exception {
        final State.User u = signIn(backend.state());
        // what a login stores: the user's settings row, messages notified
        PersonSettingModel settings = new PersonSettingModel();
        settings.receiveMsgNotice = 1;
        ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(), u.id, settings);
        org.robolectric.android.controller.ActivityController<MetalkMainActivity> screen = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        MetalkMainActivity main = screen.get();
        main.findViewById(R.id.main_tab_setting).performClick();
        waitFor("the settings tab", 3000, () -> main.findViewById(R.id.rl_notification) != null);
        tapShown(main.findViewById(R.id.rl_notification));

        Activity notes = Robolectric.buildActivity(MetalkNotificationActivity.class,
                nextStarted(MetalkNotificationActivity.class)).setup().get();
        final SwitchCompat receive = notes.findViewById(R.id.sw_receive_msg_notice);
        assertTrue(receive.isChecked());
        receive.performClick();
        waitFor("setting saved", 10000, () -> "2".equals(u.props.get("setting.receiveMsgNotice")));
        waitFor("kept on the phone", 5000, () -> ChatDatabaseDao.getUserSettings(
                UserDatabaseManager.getInstance().getReadDatabase(), u.id).receiveMsgNotice == 2);
        assertFalse(receive.isChecked());
        screen.pause().stop().destroy();
    }

    @Test
    public void settingsTabLogsOutAfterTheUserConfirms() throws Exception {
        final State.User u = signIn(backend.state());
        final String token = SharedPrefsHelper.getValue("token", "");
        org.robolectric.android.controller.ActivityController<MetalkMainActivity> screen = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        MetalkMainActivity main = screen.get();
        main.findViewById(R.id.main_tab_setting).performClick();
        waitFor("the settings tab", 3000, () -> main.findViewById(R.id.btn_exit) != null);
        tapShown(main.findViewById(R.id.btn_exit));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MyAlertDialog && ask.isShowing());
        ask.findViewById(R.id.sOK).performClick();

        nextStarted(MetalkLoginActivity.class);
        assertFalse(SharedPrefsHelper.getValue("isLogin", true));
        assertTrue(main.isFinishing());
        synchronized (backend.state()) {
            assertTrue(backend.state().userForToken(token) == null);
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void securityQuestionsAreSetFromAccountSafety() throws Exception {
        final State.User u = signIn(backend.state());
        Activity safe = accountSafe();
        assertEquals(safe.getString(R.string.account_safe_not_set), text(safe, R.id.tv_safe_question));
        tapShown(safe.findViewById(R.id.rl_safe_question));
        final Activity set = Robolectric.buildActivity(MetalkSetSafeQuestionActivity.class,
                nextStarted(MetalkSetSafeQuestionActivity.class)).setup().get();
        int[] rows = {R.id.rl_1, R.id.rl_2, R.id.rl_3};
        for (final int row : rows) {
            // the screen offers the server's questions in three groups of five
            waitFor("the question group", 10000, () -> {
                tapShown(set.findViewById(row));
                return shadowOf(set).peekNextStartedActivityForResult() != null;
            });
            ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
            Activity select = Robolectric.buildActivity(SeleteQuestionActivity.class, pick.intent).setup().get();
            ListView list = select.findViewById(R.id.listView);
            list.getAdapter().getView(1, null, list).findViewById(R.id.layout).performClick();
            shadowOf(set).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        }
        assertEquals("What is your mother's maiden name?", text(set, R.id.que1));
        ((EditText) set.findViewById(R.id.an1)).setText("Smith");
        ((EditText) set.findViewById(R.id.an2)).setText("Ford");
        ((EditText) set.findViewById(R.id.an3)).setText("Pizza");
        tapShown(set.findViewById(R.id.btn_submit));
        waitFor("the questions on the server", 10000, () -> {
            synchronized (backend.state()) {
                return "Pizza".equals(u.props.get("safeQuestion.3.answer"));
            }
        });
        assertEquals("q2", u.props.get("safeQuestion.1.id"));
        assertEquals("q7", u.props.get("safeQuestion.2.id"));
        assertEquals("q12", u.props.get("safeQuestion.3.id"));
        assertTrue(SharedPrefsHelper.getValue("safeQuestion", false));
    }

    @Test
    public void verificationEmailIsSetWithTheMailedCode() throws Exception {
        final State.User u = signIn(backend.state());
        Activity safe = accountSafe();
        tapShown(safe.findViewById(R.id.rl_verify_email));
        Activity set = Robolectric.buildActivity(MetalkSetVerificationEmailActivity.class,
                nextStarted(MetalkSetVerificationEmailActivity.class)).setup().get();
        ((EditText) set.findViewById(R.id.edit_email)).setText("cat.safe@example.com");
        tapShown(set.findViewById(R.id.bt_user_phone));

        Activity code = Robolectric.buildActivity(MetalkGetEmailCodeActivity.class,
                nextStarted(MetalkGetEmailCodeActivity.class)).setup().get();
        String sent = LoginEndpoints.lastCode(backend.state(), "resetVerifyEmail", "cat.safe@example.com");
        ((EditText) code.findViewById(R.id.edit_code)).setText(sent);
        code.findViewById(R.id.bt_submit).performClick();
        waitFor("the e-mail on the server", 10000, () -> {
            synchronized (backend.state()) {
                return "cat.safe@example.com".equals(u.props.get("verifyEmail"));
            }
        });
        waitFor("the screen closes", 5000, code::isFinishing);
        assertTrue(SharedPrefsHelper.getValue("verifyEmail", false));
    }

    @Test
    public void securityPhoneIsSetWithTheSmsCode() throws Exception {
        final State.User u = signIn(backend.state());
        Activity code = securityPhoneCodeScreen("13911112222");
        String sent = LoginEndpoints.lastCode(backend.state(), "resetSecurityMobile", "+8613911112222");
        ((EditText) code.findViewById(R.id.edit_code)).setText(sent);
        code.findViewById(R.id.bt_submit).performClick();
        waitFor("the phone on the server", 10000, () -> {
            synchronized (backend.state()) {
                return "+8613911112222".equals(u.props.get("securityCellphone"));
            }
        });
        waitFor("the screen closes", 5000, code::isFinishing);
    }

    @Test
    public void securityPhoneIsSetWithACodeSentAgainAfterTheCountdown() throws Exception {
        final State.User u = signIn(backend.state());
        Activity code = securityPhoneCodeScreen("13911113333");
        final String first = LoginEndpoints.lastCode(backend.state(), "resetSecurityMobile", "+8613911113333");
        // the user waits out the countdown and asks for the code again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(125));
        tapShown(code.findViewById(R.id.btn_get_code));
        waitFor("the code sent again", 10000, () -> {
            String sent = LoginEndpoints.lastCode(backend.state(), "resetSecurityMobile", "+8613911113333");
            return sent != null && !sent.equals(first);
        });
        ((EditText) code.findViewById(R.id.edit_code)).setText(
                LoginEndpoints.lastCode(backend.state(), "resetSecurityMobile", "+8613911113333"));
        code.findViewById(R.id.bt_submit).performClick();
        waitFor("the phone on the server", 10000, () -> {
            synchronized (backend.state()) {
                return "+8613911113333".equals(u.props.get("securityCellphone"));
            }
        });
    }

    @Test
    public void loginPasswordIsChangedAfterTheOldOneIsChecked() throws Exception {
        final State.User u = signIn(backend.state());
        Activity safe = accountSafe();
        tapShown(safe.findViewById(R.id.rl_login_password));
        Activity verify = Robolectric.buildActivity(MetalkVerifyPswActivity.class,
                nextStarted(MetalkVerifyPswActivity.class)).setup().get();
        ((EditText) verify.findViewById(R.id.ed_phone_pwd)).setText("secret1");
        tapShown(verify.findViewById(R.id.btn_login));

        Activity password = Robolectric.buildActivity(MetalkSetLoginPasswordActivity.class,
                nextStarted(MetalkSetLoginPasswordActivity.class)).setup().get();
        ((EditText) password.findViewById(R.id.ed_one_pwd)).setText("better22");
        ((EditText) password.findViewById(R.id.ed_two_pwd)).setText("better22");
        password.findViewById(R.id.btn_sure).performClick();
        waitFor("the new password on the server", 10000, () -> {
            synchronized (backend.state()) {
                return StringHandler.md5("better22").equals(u.password);
            }
        });
    }

    @Test
    public void deviceLockListsTheUsersDevicesIsTurnedOnAndRemovesOne() throws Exception {
        final State.User u = signIn(backend.state());
        synchronized (backend.state()) {
            backend.state().newSession(u.id, "tablet-2");
        }
        Activity safe = accountSafe();
        tapShown(safe.findViewById(R.id.rl_device_lock));
        Activity lock = Robolectric.buildActivity(MetalkSheBeiLockActivity.class,
                nextStarted(MetalkSheBeiLockActivity.class)).setup().get();
        final ListView devices = lock.findViewById(R.id.listview);
        waitFor("the two devices", 10000, () -> devices.getAdapter() != null && devices.getAdapter().getCount() == 2);
        SwitchCompat on = lock.findViewById(R.id.btn_shebeisuo);
        assertFalse(on.isChecked());
        on.performClick();
        waitFor("the lock on the server", 10000, () -> "1".equals(u.props.get("setting.deviceLock")));

        // the user removes the tablet: its sessions end and it leaves the list
        for (int i = 0; i < devices.getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            if ("tablet-2".contentEquals(((TextView) row.findViewById(R.id.phone_name)).getText())) {
                row.findViewById(R.id.layout).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
        waitFor("one device left", 10000, () -> devices.getAdapter().getCount() == 1);
        synchronized (backend.state()) {
            for (State.Session s : backend.state().sessions.values()) {
                assertFalse("tablet-2".equals(s.deviceId));
            }
        }
    }

    @Test
    public void notificationVoiceIsChosenAndKeptByServer() throws Exception {
        final State.User u = signIn(backend.state());
        // the host plays the bell it previews (Robolectric's player needs to be told the sound's length)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity notes = Robolectric.buildActivity(MetalkNotificationActivity.class).setup().get();
        notes.findViewById(R.id.rl_voice).performClick();
        Activity voices = Robolectric.buildActivity(MetalkVoiceSelectActivity.class,
                nextStarted(MetalkVoiceSelectActivity.class)).setup().get();
        ListView list = voices.findViewById(R.id.listview);
        // the bell in use is ticked; the user picks another
        View pager = null;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Pager".contentEquals(((TextView) row.findViewById(R.id.area_item_text)).getText())) {
                pager = row;
            }
        }
        assertTrue("the list offers the pager bell", pager != null);
        pager.performClick();
        voices.findViewById(R.id.titleView).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the bell on the server", 10000, () -> "pager.wav".equals(u.props.get("setting.globalBell")));
        waitFor("kept on the phone", 5000, () -> "pager.wav".equals(SharedPrefsHelper.getValue("defaultVoice", "")));
        assertTrue(voices.isFinishing());
    }

    @Test
    public void accessibilityEarpieceSwitchAndTextSizeWithItsPreview() throws Exception {
        signIn(backend.state());
        Activity help = Robolectric.buildActivity(MetalkFuzhuActivity.class).setup().get();
        SwitchCompat earpiece = help.findViewById(R.id.sw_ting_tong);
        assertFalse(earpiece.isChecked());
        earpiece.performClick();
        assertTrue(SharedPrefsHelper.getValue("ting_tong", false));

        help.findViewById(R.id.rl_text_size).performClick();
        SetTextSizeActivity size = Robolectric.buildActivity(SetTextSizeActivity.class,
                nextStarted(SetTextSizeActivity.class)).setup().get();
        waitFor("the preview", 2000, () -> true);
        final TextView preview = size.findViewById(R.id.tv_dynamic_content);
        final float before = preview.getTextSize();
        // the user drags the bar to the largest size and lets go
        SeekBar bar = size.findViewById(R.id.seekbar);
        bar.setProgress(95);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(100, bar.getProgress());
        assertEquals(1.25f, SharedPrefsHelper.getValue("detail_font_size", 1.0f), 0.001f);
        waitFor("the preview grows", 2000, () -> preview.getTextSize() > before);
    }

    @Test
    public void aboutChecksForANewVersionAndListsTheVersions() throws Exception {
        signIn(backend.state());
        synchronized (backend.state()) {
            backend.state().config.latestVersion = "99.0";
            backend.state().config.apkFileId = backend.state().storeFile("meTalk.apk",
                    "application/vnd.android.package-archive", new byte[]{1, 2, 3}, null).id;
        }
        Activity about = Robolectric.buildActivity(MetalkAboutUsActivity.class).setup().get();
        assertTrue(text(about, R.id.tv_version_detail).startsWith("v"));
        about.findViewById(R.id.check_version).performClick();
        waitFor("the new-version question", 10000, () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(about.getString(R.string.metalk_release_new_version),
                String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        about.findViewById(R.id.version_detail).performClick();
        Activity versions = Robolectric.buildActivity(MetalkVersionDetailActivity.class,
                nextStarted(MetalkVersionDetailActivity.class)).setup().get();
        assertTrue(((ListView) versions.findViewById(R.id.listview)).getCount() > 0);
    }

    @Test
    public void loginPhoneIsChangedAfterTheSecurityPhoneIsChecked() throws Exception {
        final State.User u = signIn(backend.state());
        synchronized (backend.state()) {
            u.phone = "+8613800000111";
            u.props.put("countryCode", "+86");
            u.props.put("cellphone", "13800000111");
            u.props.put("securityCellphone", "+8613900000111");
        }
        SharedPrefsHelper.putValue("cellphone", "13800000111");
        SharedPrefsHelper.putValue("securityCellphone", true);
        Activity safe = accountSafe();
        assertEquals("13800000111", text(safe, R.id.tv_login_mobile));
        safe.findViewById(R.id.rl_login_mobile).performClick();
        Activity verify = Robolectric.buildActivity(MetalkVerifyPhoneActivity.class,
                nextStarted(MetalkVerifyPhoneActivity.class)).setup().get();
        ((EditText) verify.findViewById(R.id.edit_area_code)).setText("86");
        ((EditText) verify.findViewById(R.id.ed_phone)).setText("13900000111");
        verify.findViewById(R.id.btn_next).performClick();

        // the login settings screen takes the new number and asks for its SMS code
        Activity newNumber = Robolectric.buildActivity(MetalkSetLoginActivity.class,
                nextStarted(MetalkSetLoginActivity.class)).setup().get();
        ((EditText) newNumber.findViewById(R.id.edit_area_code)).setText("86");
        ((EditText) newNumber.findViewById(R.id.ed_phone)).setText("13700000111");
        newNumber.findViewById(R.id.btn_next).performClick();
        Activity code = Robolectric.buildActivity(MetalkGetPhoneCodeActivity.class,
                nextStarted(MetalkGetPhoneCodeActivity.class)).setup().get();
        ((EditText) code.findViewById(R.id.edit_code)).setText(
                LoginEndpoints.lastCode(backend.state(), "resetLoginMobile", "+8613700000111"));
        code.findViewById(R.id.bt_submit).performClick();
        waitFor("the new login phone on the server", 10000, () -> {
            synchronized (backend.state()) {
                return "+8613700000111".equals(u.phone);
            }
        });
        waitFor("the code screen closes", 5000, code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
    }

    @Test
    public void aComplaintCarriesAPicturePickedFromThePhone() throws Exception {
        final State.User me = signIn(backend.state());
        State.User other;
        synchronized (backend.state()) {
            other = backend.state().addUser("spammer@example.com", "x");
        }
        // the phone's gallery holds one picture
        final java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery(picture.getPath()));
        // the report screen, as a moment's "report" item opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicJuBaoActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("beenComplainedUser", other.id);
        intent.putExtra("accordingId", "m1");
        Activity report = Robolectric.buildActivity(DynamicJuBaoActivity.class, intent).setup().get();
        GridView pictures = report.findViewById(R.id.gridview);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(CompainsSelectPicActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(CompainsSelectPicActivity.class, toPicker.intent).setup().get();
        final GridView gallery = picker.findViewById(R.id.gridview);
        waitFor("the gallery", 5000, () -> gallery.getAdapter().getCount() == 1);
        gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.imageview).performClick();
        picker.findViewById(R.id.topbar).findViewById(R.id.right_layout_textview).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(report).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, pictures.getAdapter().getCount());

        final ListView reasons = report.findViewById(R.id.listview);
        waitFor("the complaint reasons", 15000, () -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).findViewById(R.id.layout).performClick();
        report.findViewById(R.id.topview).findViewById(R.id.right_layout_textview).performClick();
        waitFor("the complaint sent", 15000, report::isFinishing);
        java.util.Map<String, String> row;
        synchronized (backend.state()) {
            java.util.Map<String, java.util.Map<String, String>> complaints =
                    backend.state().table("profile.complaint", java.util.LinkedHashMap.class);
            assertEquals(1, complaints.size());
            row = complaints.values().iterator().next();
        }
        assertEquals(me.id, row.get("userId"));
        assertTrue("the picture's address goes with the complaint: " + row.get("url"), !row.get("url").isEmpty());
    }

    /** The phone's media store: its pictures, by path. */
    static final class Gallery extends android.content.ContentProvider {
        final String[] paths;

        Gallery(String... paths) {
            this.paths = paths;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_data", "mime_type", "date_modified"});
            for (String p : paths) {
                c.addRow(new Object[]{p, "image/png", 1L});
            }
            return c;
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

    /** The account safety screen, as MetalkSetFragment opens it. */
    private static Activity accountSafe() {
        return Robolectric.buildActivity(MetalkAccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkAccountSafeActivity.class)).setup().get();
    }

    /** Opens the security phone row from account safety, sends the number after +86 and gives the code screen. */
    private static Activity securityPhoneCodeScreen(String phone) throws Exception {
        Activity safe = accountSafe();
        tapShown(safe.findViewById(R.id.rl_security_phone));
        Activity set = Robolectric.buildActivity(MetalkSetVerificationPhoneActivity.class,
                nextStarted(MetalkSetVerificationPhoneActivity.class)).setup().get();
        ((EditText) set.findViewById(R.id.edit_area_code)).setText("86");
        ((EditText) set.findViewById(R.id.ed_phone)).setText(phone);
        tapShown(set.findViewById(R.id.bt_user_phone));
        return Robolectric.buildActivity(MetalkGetPhoneCodeActivity.class,
                nextStarted(MetalkGetPhoneCodeActivity.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** Waits for the app to start the given screen and gives its intent. */
    static Intent nextStarted(final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), 15000, () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
