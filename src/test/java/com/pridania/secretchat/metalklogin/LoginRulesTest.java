package com.pridania.secretchat.metalklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.metalklogin.view.MetalkPasswordLockView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LoginEndpoints;
import server.State;

/** The rules the login and registration jobs rest on: what the screens and the server refuse. */
public class LoginRulesTest extends AppTestCase {

    @Test
    public void loginRefusesAShortPasswordOnTheScreenAndAWrongOneAtTheServer() throws Exception {
        synchronized (backend.state()) {
            State.User u = backend.state().addUser("+8613800000003", StringHandler.md5("secret123"));
            u.phone = "+8613800000003";
            u.props.put("countryCode", "+86");
            u.props.put("cellphone", "13800000003");
        }
        Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        type(login, R.id.edit_area_code, "86");
        type(login, R.id.ed_phone, "13800000003");

        // fewer than 5 characters: refused before anything is sent
        type(login, R.id.ed_phone_pwd, "abc");
        tapShown(login.findViewById(R.id.btn_login));
        waitFor("a moment", 500, () -> true);
        assertFalse(backend.requests().toString().contains("verifyAccount"));

        // a wrong password: the server refuses it and the user is told so, staying on the login screen
        type(login, R.id.ed_phone_pwd, "wrongpass");
        tapShown(login.findViewById(R.id.btn_login));
        final String told = login.getString(R.string.sync_password_erro);
        waitFor("the wrong-password message", 10000, () -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anIdThatIsNotRegisteredOffersRegistration() throws Exception {
        Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        tapShown(login.findViewById(R.id.tv_login_by_way));
        type(login, R.id.ed_metalk_id, "nobody42");
        type(login, R.id.ed_metalk_id_pwd, "secret123");
        tapShown(login.findViewById(R.id.btn_login));
        final String told = login.getString(R.string.account_does_not_exist);
        waitFor("the not-registered question", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && told.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText())));
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.sOK));
        Intent toRegist = LoginJobsTest.nextStarted(MetalkRegistActivity.class);
        assertEquals("", toRegist.getStringExtra("country_code"));
        assertEquals("nobody42", toRegist.getStringExtra("user_phone"));
    }

    @Test
    public void aWrongRegisterCodeMakesNoAccount() throws Exception {
        Activity regist = Robolectric.buildActivity(MetalkRegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkRegistActivity.class).putExtra("type", "0"))
                .setup().get();
        type(regist, R.id.edit_area_code, "86");
        type(regist, R.id.ed_phone, "13800000004");
        tapShown(regist.findViewById(R.id.btn_regist));
        waitFor("the code screen", 10000,
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MetalkGetPhoneCodeActivity.class.getName(), toCode.getComponent().getClassName());
        String code = LoginEndpoints.lastCode(backend.state(), "register", "+8613800000004");
        assertNotNull(code);

        Activity codeScreen = Robolectric.buildActivity(MetalkGetPhoneCodeActivity.class, toCode).setup().get();
        type(codeScreen, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        tapShown(codeScreen.findViewById(R.id.bt_submit));
        final String told = codeScreen.getString(R.string.verification_code_failed);
        waitFor("the wrong-code message", 10000, () -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(backend.state().findUser("+8613800000004"));
    }

    @Test
    public void fiveWrongPatternsAtStartUpSignTheUserOutAndClearHisPatterns() throws Exception {
        final State.User u = user("13800000020");
        final String token;
        synchronized (backend.state()) {
            u.props.put("gesture.common", StringHandler.md5("3678"));
            token = backend.state().newSession(u.id, "device").token;
        }
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", token);
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("gesturePasswordCommon", true);
        SharedPrefsHelper.putValue("customGesturePwd", StringHandler.md5("3678"));
        Activity start = Robolectric.buildActivity(MetalkStartSafePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkStartSafePasswordActivity.class).putExtra("type", 0))
                .setup().get();
        MetalkPasswordLockView lock = start.findViewById(R.id.passwordLock);
        for (int i = 0; i < 5; i++) {
            LoginJobsTest.draw(lock, 0, 1, 2, 5);
        }
        LoginJobsTest.nextStarted(MetalkLoginActivity.class);
        assertFalse(SharedPrefsHelper.getValue("isLogin", true));
        waitFor("the patterns cleared on the server", 10000, () -> {
            synchronized (backend.state()) {
                return !u.props.containsKey("gesture.common") && backend.state().userForToken(token) == null;
            }
        });
    }

    @Test
    public void thePatternLockNeedsTheSameDrawingTwice() throws Exception {
        final State.User u = user("13800000021");
        synchronized (backend.state()) {
            SharedPrefsHelper.putValue("token", backend.state().newSession(u.id, "device").token);
        }
        SharedPrefsHelper.putValue("userId", u.id);
        Activity protect = Robolectric.buildActivity(MetalkPasswordProtectedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkPasswordProtectedActivity.class).putExtra("type", 0))
                .setup().get();
        MetalkPasswordLockView lock = protect.findViewById(R.id.passwordLock);
        LoginJobsTest.draw(lock, 0, 1, 2, 5, 8);
        LoginJobsTest.draw(lock, 6, 7, 8, 5, 2);
        assertEquals(protect.getString(R.string.pattern_lock_error),
                String.valueOf(((TextView) protect.findViewById(R.id.tip)).getText()));
        waitFor("a moment", 500, () -> true);
        assertFalse(backend.requests().toString().contains("updateGesture"));
        assertNull(u.props.get("gesture.common"));
    }

    @Test
    public void theNewDeviceCheckRefusesAnEmailThatIsNotTheUsers() throws Exception {
        State.User u = user("13800000022");
        synchronized (backend.state()) {
            u.props.put("verifyEmail", "dora@example.com");
        }
        Activity ways = LoginJobsTest.newDeviceLogin(backend.state(), "13800000022", "secret123");
        tapShown(ways.findViewById(R.id.rl_email_verify));
        Activity email = Robolectric.buildActivity(MetalkVerifyEmailActivity.class,
                LoginJobsTest.nextStarted(MetalkVerifyEmailActivity.class)).setup().get();
        type(email, R.id.edit_email, "eve@example.com");
        tapShown(email.findViewById(R.id.btn_next));
        waitFor("the refusal", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(email.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(LoginEndpoints.lastCode(backend.state(), "authentication", "eve@example.com"));
        assertNull(LoginEndpoints.lastCode(backend.state(), "authentication", "dora@example.com"));
    }

    /** A user registered by phone (+86) with the password secret123. */
    private State.User user(String number) {
        synchronized (backend.state()) {
            State.User u = backend.state().addUser("+86" + number, StringHandler.md5("secret123"));
            u.phone = "+86" + number;
            u.props.put("countryCode", "+86");
            u.props.put("cellphone", number);
            return u;
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
