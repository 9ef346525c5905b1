package com.pridania.secretchat.metalklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.contact.activity.SyncContactsActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
