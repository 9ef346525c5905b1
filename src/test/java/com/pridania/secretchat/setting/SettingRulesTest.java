package com.pridania.secretchat.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.setting.activity.MetalkSetSafeQuestionActivity;
import com.pridania.secretchat.setting.activity.MetalkSetVerificationEmailActivity;
import com.pridania.secretchat.setting.activity.MetalkVerifyPswActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LoginEndpoints;
import server.State;

/** The rules the settings jobs rest on: what the screens and the server refuse. */
public class SettingRulesTest extends AppTestCase {

    @Test
    public void aWrongCurrentPasswordOpensNoPasswordChange() throws Exception {
        final State.User u = SettingJobsTest.signIn(backend.state());
        Activity verify = Robolectric.buildActivity(MetalkVerifyPswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkVerifyPswActivity.class).putExtra("type", "resetLoginPassword"))
                .setup().get();
        ((EditText) verify.findViewById(R.id.ed_phone_pwd)).setText("guess123");
        verify.findViewById(R.id.btn_login).performClick();
        final String told = verify.getString(R.string.sync_password_erro);
        waitFor("the wrong-password message", 10000, () -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(StringHandler.md5("secret1"), u.password);
    }

    @Test
    public void securityQuestionsAreNotSentUntilAllThreeAreChosen() throws Exception {
        final State.User u = SettingJobsTest.signIn(backend.state());
        Activity set = Robolectric.buildActivity(MetalkSetSafeQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkSetSafeQuestionActivity.class).putExtra("type", "setsafequestion"))
                .setup().get();
        ((EditText) set.findViewById(R.id.an1)).setText("Smith");
        set.findViewById(R.id.btn_submit).performClick();
        assertEquals(set.getString(R.string.please_select) + "1" + set.getString(R.string.select_security_question),
                ShadowToast.getTextOfLatestToast());
        waitFor("a moment", 500, () -> true);
        assertFalse(backend.requests().toString().contains("setQuestion"));
        assertNull(u.props.get("safeQuestion.1.id"));
    }

    @Test
    public void aMalformedVerificationEmailGetsNoCode() throws Exception {
        SettingJobsTest.signIn(backend.state());
        Activity set = Robolectric.buildActivity(MetalkSetVerificationEmailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkSetVerificationEmailActivity.class).putExtra("type", "setsafeemail"))
                .setup().get();
        ((EditText) set.findViewById(R.id.edit_email)).setText("cat.example.com");
        set.findViewById(R.id.bt_user_phone).performClick();
        assertEquals(set.getString(R.string.invalid_email_format_Please_try_again), ShadowToast.getTextOfLatestToast());
        waitFor("a moment", 500, () -> true);
        assertFalse(backend.requests().toString().contains("getEmailVerifyCode"));
        assertNull(LoginEndpoints.lastCode(backend.state(), "resetVerifyEmail", "cat.example.com"));
    }
}
