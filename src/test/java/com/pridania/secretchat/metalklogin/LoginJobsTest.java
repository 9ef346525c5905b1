package com.pridania.secretchat.metalklogin;

import static org.junit.Assert.assertEquals;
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
import com.pridania.secretchat.beans.login.AreaAndPhone;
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
        regist.findViewById(R.id.btn_regist).performClick();
        final Intent toCode = nextStarted(MetalkGetPhoneCodeActivity.class);

        String code = LoginEndpoints.lastCode(backend.state(), "register", "+8613800000000");
        assertNotNull(code);
        Activity codeScreen = Robolectric.buildActivity(MetalkGetPhoneCodeActivity.class, toCode).setup().get();
        type(codeScreen, R.id.edit_code, code);
        codeScreen.findViewById(R.id.bt_submit).performClick();
        Intent toPassword = nextStarted(MetalkSetLoginPasswordActivity.class);

        Activity password = Robolectric.buildActivity(MetalkSetLoginPasswordActivity.class, toPassword).setup().get();
        type(password, R.id.ed_one_pwd, "secret123");
        type(password, R.id.ed_two_pwd, "secret123");
        password.findViewById(R.id.btn_sure).performClick();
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
        login.findViewById(R.id.btn_login).performClick();
        Intent toCheck = nextStarted(MetalkCheckCodeActivity.class);

        // the check screen fetches the picture code when it opens; the user reads it off the picture
        Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class, toCheck).setup().get();
        waitFor("the picture code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "login", "+8613800000001") != null);
        type(check, R.id.ed_code, LoginEndpoints.lastCode(backend.state(), "login", "+8613800000001"));
        check.findViewById(R.id.btn_check).performClick();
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
        forget.findViewById(R.id.btn_login).performClick();
        Intent toQuestions = nextStarted(MetalkVerifyQuestionActivity.class);

        final Activity questions = Robolectric.buildActivity(MetalkVerifyQuestionActivity.class, toQuestions).setup().get();
        waitFor("the user's questions", 10000, () ->
                "In which city were you born?".equals(text(questions, R.id.tv3)));
        assertEquals("What is the name of your first school?", text(questions, R.id.tv1));
        type(questions, R.id.an1, "North School");
        type(questions, R.id.an2, "Rex");
        type(questions, R.id.an3, "Shanghai");
        questions.findViewById(R.id.btn_submit).performClick();
        Intent toPassword = nextStarted(MetalkSetLoginPasswordActivity.class);

        Activity password = Robolectric.buildActivity(MetalkSetLoginPasswordActivity.class, toPassword).setup().get();
        type(password, R.id.ed_one_pwd, "newpass22");
        type(password, R.id.ed_two_pwd, "newpass22");
        password.findViewById(R.id.btn_sure).performClick();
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
        login.findViewById(R.id.btn_login).performClick();
        Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class,
                nextStarted(MetalkCheckCodeActivity.class)).setup().get();
        waitFor("the picture code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "login", "+8613800000005") != null);
        type(check, R.id.ed_code, LoginEndpoints.lastCode(backend.state(), "login", "+8613800000005"));
        check.findViewById(R.id.btn_check).performClick();

        // this device is new to the server: the user picks the security questions
        Activity ways = Robolectric.buildActivity(MetalkLoginVerificationActivity.class,
                nextStarted(MetalkLoginVerificationActivity.class)).setup().get();
        ways.findViewById(R.id.bt_user_safe).performClick();
        final Activity questions = Robolectric.buildActivity(MetalkVerifyQuestionActivity.class,
                nextStarted(MetalkVerifyQuestionActivity.class)).setup().get();
        waitFor("the user's questions", 10000, () -> "What was your childhood nickname?".equals(text(questions, R.id.tv3)));
        type(questions, R.id.an1, "Smith");
        type(questions, R.id.an2, "Dune");
        type(questions, R.id.an3, "Bo");
        questions.findViewById(R.id.btn_submit).performClick();
        nextStarted(MetalkMainActivity.class);
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void loginFromANewDeviceIsVerifiedByTheSecurityPhone() throws Exception {
        State.User u = phoneUser("13800000006", "secret123");
        synchronized (backend.state()) {
            u.props.put("securityCellphone", "+8613900000006");
        }
        Activity ways = newDeviceLogin("13800000006", "secret123");
        ways.findViewById(R.id.bt_user_phone).performClick();
        Activity phone = Robolectric.buildActivity(MetalkVerifyPhoneActivity.class,
                nextStarted(MetalkVerifyPhoneActivity.class)).setup().get();
        type(phone, R.id.edit_area_code, "86");
        type(phone, R.id.ed_phone, "13900000006");
        phone.findViewById(R.id.btn_next).performClick();

        // the code screen asks the server to send an SMS to the security phone when it opens
        Activity code = Robolectric.buildActivity(MetalkGetPhoneCodeActivity.class,
                nextStarted(MetalkGetPhoneCodeActivity.class)).setup().get();
        waitFor("the SMS code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "authentication", "+8613900000006") != null);
        type(code, R.id.edit_code, LoginEndpoints.lastCode(backend.state(), "authentication", "+8613900000006"));
        code.findViewById(R.id.bt_submit).performClick();
        nextStarted(MetalkMainActivity.class);
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void loginFromANewDeviceIsVerifiedByTheVerificationEmail() throws Exception {
        State.User u = phoneUser("13800000007", "secret123");
        synchronized (backend.state()) {
            u.props.put("verifyEmail", "dora@example.com");
        }
        Activity ways = newDeviceLogin("13800000007", "secret123");
        assertEquals(View.VISIBLE, ways.findViewById(R.id.rl_email_verify).getVisibility());
        ways.findViewById(R.id.rl_email_verify).performClick();
        Activity email = Robolectric.buildActivity(MetalkVerifyEmailActivity.class,
                nextStarted(MetalkVerifyEmailActivity.class)).setup().get();
        type(email, R.id.edit_email, "dora@example.com");
        email.findViewById(R.id.btn_next).performClick();

        // the e-mail code screen asks the server to mail a code when it opens
        Activity code = Robolectric.buildActivity(MetalkGetEmailCodeActivity.class,
                nextStarted(MetalkGetEmailCodeActivity.class)).setup().get();
        waitFor("the e-mail code", 10000,
                () -> LoginEndpoints.lastCode(backend.state(), "authentication", "dora@example.com") != null);
        type(code, R.id.edit_code, LoginEndpoints.lastCode(backend.state(), "authentication", "dora@example.com"));
        code.findViewById(R.id.bt_submit).performClick();
        nextStarted(MetalkMainActivity.class);
        assertEquals(u.id, backend.state().userForToken(SharedPrefsHelper.getValue("token", "")).id);
    }

    @Test
    public void theAreaPickerGivesTheCountryCodeToTheRegistrationScreen() throws Exception {
        Activity regist = Robolectric.buildActivity(MetalkRegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkRegistActivity.class).putExtra("type", "0"))
                .setup().get();
        regist.findViewById(R.id.rl_select_country).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(regist).getNextStartedActivityForResult();
        assertEquals(SelectAreaNumActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(SelectAreaNumActivity.class, toPicker.intent).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        int position = -1;
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if ("United Kingdom".equals(((AreaAndPhone) list.getItemAtPosition(i)).getArea())) {
                position = i;
            }
        }
        assertTrue("the picker lists the United Kingdom", position > 0);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertTrue(picker.isFinishing());
        shadowOf(regist).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("44", text(regist, R.id.edit_area_code));
        assertEquals("United Kingdom", text(regist, R.id.tv_select_area_name));
        type(regist, R.id.ed_phone, "7700900123");
        regist.findViewById(R.id.btn_regist).performClick();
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
        ad.findViewById(R.id.iv_loginad_ad).performClick();
        Intent web = nextStarted(com.pridania.secretchat.common.activity.WebViewActivity.class);
        assertEquals(backend.url() + "ad", web.getStringExtra("url"));
        ad.findViewById(R.id.tv_loginad_time).performClick();
        nextStarted(MetalkMainActivity.class);
        assertTrue(ad.isFinishing());
    }

    /** Logs in with the picture code from a device the server doesn't know; gives the screen of ways to verify. */
    private Activity newDeviceLogin(String number, String password) throws Exception {
        Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        type(login, R.id.edit_area_code, "86");
        type(login, R.id.ed_phone, number);
        type(login, R.id.ed_phone_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
        Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class,
                nextStarted(MetalkCheckCodeActivity.class)).setup().get();
        waitFor("the picture code", 10000, () -> LoginEndpoints.lastCode(backend.state(), "login", "+86" + number) != null);
        type(check, R.id.ed_code, LoginEndpoints.lastCode(backend.state(), "login", "+86" + number));
        check.findViewById(R.id.btn_check).performClick();
        return Robolectric.buildActivity(MetalkLoginVerificationActivity.class,
                nextStarted(MetalkLoginVerificationActivity.class)).setup().get();
    }

    /** A phone user signed in on this device, as a login leaves the prefs. */
    private State.User signedIn(String number) {
        State.User u = phoneUser(number, "secret123");
        synchronized (backend.state()) {
            SharedPrefsHelper.putValue("token", backend.state().newSession(u.id, "device").token);
        }
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("isLogin", true);
        return u;
    }

    /** Draws a pattern through the given dots (0..8, row by row) with the finger. */
    private static void draw(MetalkPasswordLockView lock, int... dots) throws Exception {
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
    private State.User phoneUser(String number, String password) {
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
    private static Intent nextStarted(final Class<?> screen) throws Exception {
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
