package com.pridania.secretchat.metalklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.GetFriendListRequestModel;
import com.pridania.secretchat.beans.login.AreaAndPhone;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.contact.activity.SyncContactsActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.metalklogin.view.MetalkPasswordLockView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.LoginEndpoints;
import server.State;

/** The jobs of login and registration, through the screens as the app opens them, against the server stand-in. */
public class LoginJobsTest extends AppTestCase {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void registerByPhoneWithTheSmsCodeAndAPassword() throws Exception {
        // the login screen's "register" link opens the registration screen with type 0
        Activity regist = Robolectric.buildActivity(MetalkRegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkRegistActivity.class).putExtra("type", "0"))
                .setup().get();
        type(regist, R.id.edit_area_code, "86");
        type(regist, R.id.ed_phone, "13800000000");
        tapShown(regist.findViewById(R.id.btn_regist));
        final Intent toCode = nextStarted(MetalkGetPhoneCodeActivity.class);

        String code = LoginEndpoints.lastCode(backend.state(), "register", "+8613800000000");
        assertNotNull(code);
        Activity codeScreen = Robolectric.buildActivity(MetalkGetPhoneCodeActivity.class, toCode).setup().get();
        type(codeScreen, R.id.edit_code, code);
        tapShown(codeScreen.findViewById(R.id.bt_submit));
        Intent toPassword = nextStarted(MetalkSetLoginPasswordActivity.class);

        Activity password = Robolectric.buildActivity(MetalkSetLoginPasswordActivity.class, toPassword).setup().get();
        type(password, R.id.ed_one_pwd, "secret123");
        type(password, R.id.ed_two_pwd, "secret123");
        tapShown(password.findViewById(R.id.btn_sure));
        nextStarted(SyncContactsActivity.class);

        State.User u = backend.state().findUser("+8613800000000");
        assertNotNull(u);
        assertEquals(StringHandler.md5("secret123"), u.password);
        assertEquals(u.id, SharedPrefsHelper.getValue("userId", ""));
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void loginWithPhoneAndPasswordThenThePictureCodeOpensTheMainScreen() throws Exception {
        State.User u = phoneUser("13800000001", "secret123");
        Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        type(login, R.id.edit_area_code, "86");
        type(login, R.id.ed_phone, "13800000001");
        type(login, R.id.ed_phone_pwd, "secret123");
        tapShown(login.findViewById(R.id.btn_login));
        Intent toCheck = nextStarted(MetalkCheckCodeActivity.class);

        // the check screen fetches the picture code when it opens; the user reads it off the picture
        Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class, toCheck).setup().get();
        waitFor("the picture code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "login", "+8613800000001") != null);
        type(check, R.id.ed_code, LoginEndpoints.lastCode(backend.state(), "login", "+8613800000001"));
        tapShown(check.findViewById(R.id.btn_check));
        nextStarted(MetalkMainActivity.class);

        assertEquals(u.id, SharedPrefsHelper.getValue("userId", ""));
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void forgottenPasswordIsResetAfterAnsweringTheSecurityQuestions() throws Exception {
        State.User u = phoneUser("13800000002", "oldpass1");
        synchronized (backend.state()) {
            String[][] qa = {{"q1", "North School"}, {"q3", "Rex"}, {"q4", "Shanghai"}};
            for (int i = 0; i < 3; i++) {
                u.props.put("safeQuestion." + (i + 1) + ".id", qa[i][0]);
                u.props.put("safeQuestion." + (i + 1) + ".answer", qa[i][1]);
            }
        }
        // the login screen's "forgot password" link, with the number typed there
        Activity forget = Robolectric.buildActivity(MetalkForgetPswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkForgetPswActivity.class)
                        .putExtra("type", "1").putExtra("code", "86").putExtra("phone", "13800000002"))
                .setup().get();
        tapShown(forget.findViewById(R.id.btn_login));
        Intent toQuestions = nextStarted(MetalkVerifyQuestionActivity.class);

        final Activity questions = Robolectric.buildActivity(MetalkVerifyQuestionActivity.class, toQuestions).setup().get();
        waitFor("the user's questions", 10000, () ->
                "In which city were you born?".equals(text(questions, R.id.tv3)));
        assertEquals("What is the name of your first school?", text(questions, R.id.tv1));
        type(questions, R.id.an1, "North School");
        type(questions, R.id.an2, "Rex");
        type(questions, R.id.an3, "Shanghai");
        tapShown(questions.findViewById(R.id.btn_submit));
        Intent toPassword = nextStarted(MetalkSetLoginPasswordActivity.class);

        Activity password = Robolectric.buildActivity(MetalkSetLoginPasswordActivity.class, toPassword).setup().get();
        type(password, R.id.ed_one_pwd, "newpass22");
        type(password, R.id.ed_two_pwd, "newpass22");
        tapShown(password.findViewById(R.id.btn_sure));
        waitFor("the new password on the server", 10000, () -> {
            synchronized (backend.state()) {
                return StringHandler.md5("newpass22").equals(u.password);
            }
        });
        nextStarted(MetalkLoginActivity.class);
    }

    @Test
    public void loginFromANewDeviceIsVerifiedBySecurityQuestions() throws Exception {
        State.User u = phoneUser("13800000005", "secret123");
        synchronized (backend.state()) {
            String[][] qa = {{"q2", "Smith"}, {"q5", "Dune"}, {"q6", "Bo"}};
            for (int i = 0; i < 3; i++) {
                u.props.put("safeQuestion." + (i + 1) + ".id", qa[i][0]);
                u.props.put("safeQuestion." + (i + 1) + ".answer", qa[i][1]);
            }
        }
        Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        type(login, R.id.edit_area_code, "86");
        type(login, R.id.ed_phone, "13800000005");
        type(login, R.id.ed_phone_pwd, "secret123");
        tapShown(login.findViewById(R.id.btn_login));
        Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class,
                nextStarted(MetalkCheckCodeActivity.class)).setup().get();
        waitFor("the picture code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "login", "+8613800000005") != null);
        type(check, R.id.ed_code, LoginEndpoints.lastCode(backend.state(), "login", "+8613800000005"));
        tapShown(check.findViewById(R.id.btn_check));

        // this device is new to the server: the user picks the security questions
        Activity ways = Robolectric.buildActivity(MetalkLoginVerificationActivity.class,
                nextStarted(MetalkLoginVerificationActivity.class)).setup().get();
        tapShown(ways.findViewById(R.id.bt_user_safe));
        final Activity questions = Robolectric.buildActivity(MetalkVerifyQuestionActivity.class,
                nextStarted(MetalkVerifyQuestionActivity.class)).setup().get();
        waitFor("the user's questions", 10000, () -> "What was your childhood nickname?".equals(text(questions, R.id.tv3)));
        type(questions, R.id.an1, "Smith");
        type(questions, R.id.an2, "Dune");
        type(questions, R.id.an3, "Bo");
        tapShown(questions.findViewById(R.id.btn_submit));
        nextStarted(MetalkMainActivity.class);
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void loginFromANewDeviceIsVerifiedByTheSecurityPhone() throws Exception {
        State.User u = phoneUser("13800000006", "secret123");
        synchronized (backend.state()) {
            u.props.put("securityCellphone", "+8613900000006");
        }
        Activity ways = newDeviceLogin(backend.state(), "13800000006", "secret123");
        tapShown(ways.findViewById(R.id.bt_user_phone));
        Activity phone = Robolectric.buildActivity(MetalkVerifyPhoneActivity.class,
                nextStarted(MetalkVerifyPhoneActivity.class)).setup().get();
        type(phone, R.id.edit_area_code, "86");
        type(phone, R.id.ed_phone, "13900000006");
        tapShown(phone.findViewById(R.id.btn_next));

        // the code screen asks the server to send an SMS to the security phone when it opens
        Activity code = Robolectric.buildActivity(MetalkGetPhoneCodeActivity.class,
                nextStarted(MetalkGetPhoneCodeActivity.class)).setup().get();
        waitFor("the SMS code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "authentication", "+8613900000006") != null);
        type(code, R.id.edit_code, LoginEndpoints.lastCode(backend.state(), "authentication", "+8613900000006"));
        tapShown(code.findViewById(R.id.bt_submit));
        nextStarted(MetalkMainActivity.class);
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void loginFromANewDeviceIsVerifiedByTheVerificationEmail() throws Exception {
        State.User u = phoneUser("13800000007", "secret123");
        synchronized (backend.state()) {
            u.props.put("verifyEmail", "dora@example.com");
        }
        Activity ways = newDeviceLogin(backend.state(), "13800000007", "secret123");
        assertEquals(View.VISIBLE, ways.findViewById(R.id.rl_email_verify).getVisibility());
        tapShown(ways.findViewById(R.id.rl_email_verify));
        Activity email = Robolectric.buildActivity(MetalkVerifyEmailActivity.class,
                nextStarted(MetalkVerifyEmailActivity.class)).setup().get();
        type(email, R.id.edit_email, "dora@example.com");
        tapShown(email.findViewById(R.id.btn_next));

        // the e-mail code screen asks the server to mail a code when it opens
        Activity code = Robolectric.buildActivity(MetalkGetEmailCodeActivity.class,
                nextStarted(MetalkGetEmailCodeActivity.class)).setup().get();
        waitFor("the e-mail code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "authentication", "dora@example.com") != null);
        type(code, R.id.edit_code, LoginEndpoints.lastCode(backend.state(), "authentication", "dora@example.com"));
        tapShown(code.findViewById(R.id.bt_submit));
        nextStarted(MetalkMainActivity.class);
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void theNewDeviceCheckSwitchesFromEmailToPhoneInTheOtherWaysDialog() throws Exception {
        State.User u = phoneUser("13800000011", "secret123");
        synchronized (backend.state()) {
            u.props.put("verifyEmail", "dora@example.com");
            u.props.put("securityCellphone", "+8613900000011");
        }
        Activity ways = newDeviceLogin(backend.state(), "13800000011", "secret123");
        tapShown(ways.findViewById(R.id.rl_email_verify));
        Activity email = Robolectric.buildActivity(MetalkVerifyEmailActivity.class,
                nextStarted(MetalkVerifyEmailActivity.class)).setup().get();
        tapShown(email.findViewById(R.id.rl_verify_other));
        android.app.Dialog other = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(other.isShowing());
        // no security questions: that way is refused
        tapShown(other.findViewById(R.id.text1));
        assertEquals(email.getString(R.string.no_verify_question), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tapShown(email.findViewById(R.id.rl_verify_other));
        tapShown(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.text3));
        Intent toPhone = nextStarted(MetalkVerifyPhoneActivity.class);
        assertEquals("authentication", toPhone.getStringExtra("type"));
        assertTrue(email.isFinishing());
    }

    @Test
    public void theAreaPickerGivesTheCountryCodeToTheRegistrationScreen() throws Exception {
        Activity regist = Robolectric.buildActivity(MetalkRegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkRegistActivity.class).putExtra("type", "0"))
                .setup().get();
        tapShown(regist.findViewById(R.id.rl_select_country));
        ShadowActivity.IntentForResult toPicker = shadowOf(regist).getNextStartedActivityForResult();
        assertEquals(SelectAreaNumActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(SelectAreaNumActivity.class, toPicker.intent).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        int found = -1;
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if ("United Kingdom".equals(((AreaAndPhone) list.getItemAtPosition(i)).getArea())) {
                found = i;
            }
        }
        final int position = found;
        assertTrue("the picker lists the United Kingdom", position > 0);
        // the user scrolls the list to the row and taps it where it is laid out on the screen
        list.setSelection(position);
        waitFor("the row laid out", 3000, () -> list.getFirstVisiblePosition() <= position
                && position <= list.getLastVisiblePosition());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertOnScreen(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertTrue(picker.isFinishing());
        shadowOf(regist).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("44", text(regist, R.id.edit_area_code));
        assertEquals("United Kingdom", text(regist, R.id.tv_select_area_name));
        type(regist, R.id.ed_phone, "7700900123");
        tapShown(regist.findViewById(R.id.btn_regist));
        nextStarted(MetalkGetPhoneCodeActivity.class);
        assertNotNull(LoginEndpoints.lastCode(backend.state(), "register", "+447700900123"));
    }

    @Test
    public void passwordProtectionSetsTheDrawnPatternOnTheServer() throws Exception {
        final State.User u = signedIn("13800000008");
        // type 0: set the pattern lock
        Activity protect = Robolectric.buildActivity(MetalkPasswordProtectedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkPasswordProtectedActivity.class).putExtra("type", 0))
                .setup().get();
        MetalkPasswordLockView lock = protect.findViewById(R.id.passwordLock);
        draw(lock, 0, 1, 2, 5, 8);
        assertEquals(protect.getString(R.string.password_lock_onemore), text(protect, R.id.tip));
        draw(lock, 0, 1, 2, 5, 8);
        waitFor("the pattern on the server", 10000, () -> {
            synchronized (backend.state()) {
                return StringHandler.md5("01258").equals(u.props.get("gesture.common"));
            }
        });
        waitFor("the pattern kept on the phone", 5000, () -> SharedPrefsHelper.getValue("gesturePasswordCommon", false));
    }

    @Test
    public void passwordProtectionIsChangedAfterTheOldPatternThenTurnedOff() throws Exception {
        final State.User u = signedIn("13800000012");
        synchronized (backend.state()) {
            u.props.put("gesture.common", StringHandler.md5("0124"));
        }
        SharedPrefsHelper.putValue("gesturePasswordCommon", true);
        SharedPrefsHelper.putValue("customGesturePwd", StringHandler.md5("0124"));
        // type 2: change the pattern, the old one first
        Activity change = Robolectric.buildActivity(MetalkPasswordProtectedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkPasswordProtectedActivity.class).putExtra("type", 2))
                .setup().get();
        MetalkPasswordLockView lock = change.findViewById(R.id.passwordLock);
        draw(lock, 0, 1, 2, 4);
        waitFor("the ask for the new pattern", 10000,
                () -> change.getString(R.string.password_changelock_tip1).equals(text(change, R.id.tip)));
        draw(lock, 2, 4, 6, 7, 8);
        draw(lock, 2, 4, 6, 7, 8);
        waitFor("the new pattern on the server", 10000, () -> {
            synchronized (backend.state()) {
                return StringHandler.md5("24678").equals(u.props.get("gesture.common"));
            }
        });

        // type 1: turn it off with the pattern
        Activity off = Robolectric.buildActivity(MetalkPasswordProtectedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkPasswordProtectedActivity.class).putExtra("type", 1))
                .setup().get();
        draw((MetalkPasswordLockView) off.findViewById(R.id.passwordLock), 2, 4, 6, 7, 8);
        waitFor("the pattern off on the server", 10000, () -> {
            synchronized (backend.state()) {
                return !u.props.containsKey("gesture.common");
            }
        });
        waitFor("the screen closes", 10000, off::isFinishing);
        assertFalse(SharedPrefsHelper.getValue("gesturePasswordCommon", true));
    }

    @Test
    public void privacyModeGetsItsOwnPatternAndTheFriendsItShows() throws Exception {
        final State.User u = signedIn("13800000013");
        final State.User anna;
        synchronized (backend.state()) {
            u.props.put("gesture.common", StringHandler.md5("0124"));
            anna = backend.state().addUser("+6591110012", "pw");
            anna.nickname = "Anna";
            backend.state().befriend(u.id, anna.id);
        }
        SharedPrefsHelper.putValue("gesturePasswordCommon", true);
        SharedPrefsHelper.putValue("customGesturePwd", StringHandler.md5("0124"));
        keepFriendsOnThePhone(u.id);
        // type 4: set the privacy pattern
        Activity protect = Robolectric.buildActivity(MetalkPasswordProtectedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkPasswordProtectedActivity.class).putExtra("type", 4))
                .setup().get();
        MetalkPasswordLockView lock = protect.findViewById(R.id.passwordLock);
        draw(lock, 3, 4, 5, 8);
        draw(lock, 3, 4, 5, 8);
        ShadowActivity.IntentForResult toFriends = shadowOf(protect).getNextStartedActivityForResult();
        assertEquals(SelectFriendActivity.class.getName(), toFriends.intent.getComponent().getClassName());

        // the user picks the friends that only this pattern shows
        Activity friends = Robolectric.buildActivity(SelectFriendActivity.class, toFriends.intent).setup().get();
        final ListView list = friends.findViewById(R.id.listView);
        final int[] row = new int[1];
        waitFor("Anna listed", 10000, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                android.widget.TextView name = v.findViewById(R.id.multiple_contacts_nickname_textview);
                if (name != null && "Anna".contentEquals(name.getText())) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.setSelection(row[0]);
        waitFor("Anna's row laid out", 3000, () -> list.getFirstVisiblePosition() <= row[0] && row[0] <= list.getLastVisiblePosition());
        tapShown(list.getChildAt(row[0] - list.getFirstVisiblePosition()).findViewById(R.id.multiple_contacts_linearlayout));
        tapShown(friends.findViewById(R.id.top_view).findViewById(R.id.right_layout_textview));
        waitFor("the privacy pattern on the server", 10000, () -> {
            synchronized (backend.state()) {
                return StringHandler.md5("3458").equals(u.props.get("gesture.privacy"));
            }
        });
        assertEquals(anna.id, u.props.get("gesture.privacyFriends"));
        assertEquals(StringHandler.md5("0124"), u.props.get("gesture.common"));
        assertTrue(SharedPrefsHelper.getValue("gesturePasswordPrivacy", false));
    }

    /** The user's friends kept on the phone, as the contact list keeps them after loading them. */
    private void keepFriendsOnThePhone(String userId) throws Exception {
        final java.util.concurrent.atomic.AtomicReference<GetFriendListRequestModel> reply =
                new java.util.concurrent.atomic.AtomicReference<GetFriendListRequestModel>();
        APIService.getFriendList(new rx.Observer<GetFriendListRequestModel>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            public void onNext(GetFriendListRequestModel model) {
                reply.set(model);
            }
        }, userId);
        waitFor("the friend list", 10000, () -> reply.get() != null);
        for (FriendInfoModel f : reply.get().data.friendsList) {
            f.PyFirst = PinyinUtil.getInstance().getFirstChar(f.nickName);
        }
        ChatDatabaseDao.saveFriends(UserDatabaseManager.getInstance().getWriteDatabase(), userId,
                reply.get().data.friendsList, reply.get().data.blackList);
    }

    @Test
    public void theStartUpSafePasswordOpensTheMainScreenWithTheRightPattern() throws Exception {
        signedIn("13800000009");
        SharedPrefsHelper.putValue("gesturePasswordCommon", true);
        SharedPrefsHelper.putValue("customGesturePwd", StringHandler.md5("3678"));
        // as the launcher opens it for a signed-in user with a pattern lock: type 0
        Activity start = Robolectric.buildActivity(MetalkStartSafePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkStartSafePasswordActivity.class).putExtra("type", 0))
                .setup().get();
        MetalkPasswordLockView lock = start.findViewById(R.id.passwordLock);
        draw(lock, 0, 1, 2, 5);
        assertTrue(text(start, R.id.left).contains("4"));
        assertEquals(1, (int) SharedPrefsHelper.getValue("GesturePswErrorCount", 0));
        draw(lock, 3, 6, 7, 8);
        nextStarted(MetalkMainActivity.class);
        assertEquals("0", SharedPrefsHelper.getValue("pricyModel", ""));
    }

    @Test
    public void theAutoLoginAdShowsItsCountdownAndSkipsToTheMainScreen() throws Exception {
        signedIn("13800000010");
        SharedPrefsHelper.putValue("advertisingImageUrl", "");
        SharedPrefsHelper.putValue("advertisingInfoUrl", backend.url() + "ad");
        Activity ad = Robolectric.buildActivity(MetalkAutoLoginAdActivity.class).setup().get();
        waitFor("the countdown", 3000, () -> text(ad, R.id.tv_loginad_time).endsWith(ad.getString(R.string.skip)));
        tapShown(ad.findViewById(R.id.iv_loginad_ad));
        Intent web = nextStarted(com.pridania.secretchat.common.activity.WebViewActivity.class);
        assertEquals(backend.url() + "ad", web.getStringExtra("url"));
        tapShown(ad.findViewById(R.id.tv_loginad_time));
        nextStarted(MetalkMainActivity.class);
        assertTrue(ad.isFinishing());
    }

    /** Logs in with the picture code from a device the server doesn't know; gives the screen of ways to verify. */
    static Activity newDeviceLogin(State state, String number, String password) throws Exception {
        Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        type(login, R.id.edit_area_code, "86");
        type(login, R.id.ed_phone, number);
        type(login, R.id.ed_phone_pwd, password);
        tapShown(login.findViewById(R.id.btn_login));
        Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class,
                nextStarted(MetalkCheckCodeActivity.class)).setup().get();
        waitFor("the picture code", 10000, () -> LoginEndpoints.lastCode(state, "login", "+86" + number) != null);
        type(check, R.id.ed_code, LoginEndpoints.lastCode(state, "login", "+86" + number));
        tapShown(check.findViewById(R.id.btn_check));
        return Robolectric.buildActivity(MetalkLoginVerificationActivity.class,
                nextStarted(MetalkLoginVerificationActivity.class)).setup().get();
    }

    /** A phone user signed in on this device, as a login leaves the prefs. */
    State.User signedIn(String number) {
        State.User u = phoneUser(number, "secret123");
        synchronized (backend.state()) {
            SharedPrefsHelper.putValue("token", backend.state().newSession(u.id, "device").token);
        }
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    /** Draws a pattern through the given dots (0..8, row by row) with the finger. */
    static void draw(MetalkPasswordLockView lock, int... dots) throws Exception {
        assertTrue(lock.getWidth() > 0);
        lock.draw(new Canvas(Bitmap.createBitmap(lock.getWidth(), lock.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        lock.getLocationOnScreen(at);
        int[] ids = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8, R.id.img_9};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            View dot = lock.findViewById(ids[dots[i]]);
            int[] d = new int[2];
            dot.getLocationOnScreen(d);
            float x = d[0] - at[0] + dot.getWidth() / 2f, y = d[1] - at[1] + dot.getHeight() / 2f;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        waitFor("the pattern to be read", 5000, () -> true);
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((android.widget.TextView) a.findViewById(id)).getText());
    }

    /** A user registered by phone (+86 number) with the given password, as the server keeps it. */
    State.User phoneUser(String number, String password) {
        State state = backend.state();
        synchronized (state) {
            State.User u = state.addUser("+86" + number, StringHandler.md5(password));
            u.phone = "+86" + number;
            u.props.put("countryCode", "+86");
            u.props.put("cellphone", number);
            return u;
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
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
        assertTrue(found[0] != null);
        return found[0];
    }
}
