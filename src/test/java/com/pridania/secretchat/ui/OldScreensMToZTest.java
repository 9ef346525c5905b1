package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.pridania.secretchat.ui.view.Switch;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.BotherStatusHelper;
import com.pridania.secretchat.ui.view.PasswordLockView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.OldAccountEndpoints;
import server.State;

/**
 * The older screens of ui/ (M-Z) and replace/ that no other test opened, each opened as
 * its callers open it, under the older generation's own Application, against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldScreensMToZTest extends AppTestCase {

    /** The older Application keeps itself in a static field: later tests must not see this one. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The account signed in on this device, as the older login leaves it (its info and token stored). */
    private State.User signIn(String phone, String nickname) {
        State.User user = backend.state().addUser("+86" + phone, "secret");
        user.phone = "+86" + phone;
        user.nickname = nickname;
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName("86" + phone);
        info.setNickName(nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), info);
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The next started activity of the given class, running the looper until it comes. */
    private static Intent nextStarted(final Class<? extends Activity> type, long timeoutMillis) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", timeoutMillis, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && started[0] == null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The button of a view tree that shows text. */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void messageInformKeepsTheNotifySwitch() throws Exception {
        State.User me = signIn("13800000101", "Ann");
        MessageInformActivity screen = Robolectric.buildActivity(MessageInformActivity.class, intent(MessageInformActivity.class)).setup().get();
        Switch notify = (Switch) screen.findViewById(R.id.notification_switch);
        notify.setChecked(!notify.isChecked());
        assertEquals(String.valueOf(notify.isChecked()),
                ContactDao.getNotifySetting(DatabaseManager.getInstance().getDatabase(), me.id));
    }

    @Test
    public void myFilesOpensTheLocalFiles() throws Exception {
        signIn("13800000102", "Ann");
        MyFilesActivity screen = Robolectric.buildActivity(MyFilesActivity.class, intent(MyFilesActivity.class)).setup().get();
        tapShown(screen.findViewById(R.id.local_documents_layout));
        assertNotNull(nextStarted(MyFilesDetailsActivity.class, 2000));
    }

    @Test
    public void newFriendListsTheRequestAndAcceptsIt() throws Exception {
        State.User me = signIn("13800000103", "Ann");
        State.User bob = backend.state().addUser("+8613800000104", "x");
        bob.nickname = "Bob";
        State.FriendRequest request = new State.FriendRequest();
        request.id = backend.state().newId();
        request.fromId = bob.id;
        request.toId = me.id;
        backend.state().friendRequests.put(request.id, request);

        final NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class, intent(NewFriendActivity.class)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.contact_listview);
        waitFor("Bob's request listed", 15000, () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        button(row, screen.getString(R.string.confirm)).performClick();
        waitFor("the request accepted", 15000, () -> list.getAdapter().getCount() == 0);
        assertTrue(backend.state().areFriends(me.id, bob.id));
    }

    @Test
    public void newsToBotherKeepsTheChosenMode() throws Exception {
        signIn("13800000105", "Ann");
        NewsToBotherActivity screen = Robolectric.buildActivity(NewsToBotherActivity.class, intent(NewsToBotherActivity.class)).setup().get();
        tapShown(screen.findViewById(R.id.at_me_third_ly));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.at_me_iv_third).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.at_me_iv_first).getVisibility());
        assertEquals(2, BotherStatusHelper.getStatus(screen));
    }

    @Test
    public void passwordLockSwitchAsksForANewPassword() throws Exception {
        signIn("13800000106", "Ann");
        PasswordLockActivity screen = Robolectric.buildActivity(PasswordLockActivity.class, intent(PasswordLockActivity.class)).setup().get();
        ((Switch) screen.findViewById(R.id.password_switch)).setChecked(true);
        assertEquals(1, nextStarted(PasswordProtectedActivity.class, 2000).getIntExtra("type", -1));
    }

    @Test
    public void passwordProtectedSetsTheDrawnPasswordOnTheServer() throws Exception {
        final State.User me = signIn("13800000107", "Ann");
        final PasswordProtectedActivity screen = Robolectric.buildActivity(PasswordProtectedActivity.class,
                intent(PasswordProtectedActivity.class).putExtra("type", 1)).setup().get();
        PasswordLockView lock = (PasswordLockView) screen.findViewById(R.id.password_set_view);
        java.lang.reflect.Field f = PasswordLockView.class.getDeclaredField("finishListener");
        f.setAccessible(true);
        PasswordLockView.OnFinishListener drawn = (PasswordLockView.OnFinishListener) f.get(lock);
        drawn.onFinish("12589", 0, 0);
        assertEquals(screen.getString(R.string.draw_password_again), screen.hintText.getText().toString());
        drawn.onFinish("12589", 0, 0);
        waitFor("the password kept by the server", 15000, () -> me.props.containsKey("gesturePassword"));
    }

    @Test
    public void searchFriendFindsTheUserOnTheServer() throws Exception {
        signIn("13800000108", "Ann");
        State.User bob = backend.state().addUser("+8613800000109", "x");
        bob.nickname = "Bobby";
        final SearchFriendActivity screen = Robolectric.buildActivity(SearchFriendActivity.class, intent(SearchFriendActivity.class)).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.searchInputText);
        input.setText("Bobby");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) screen.findViewById(R.id.searchResultList);
        waitFor("Bobby found", 15000, () -> list.getAdapter().getCount() == 1);
        assertEquals(bob.id, screen.resultAdapter.getItem(0).getId());
    }

    @Test
    public void verifyInvitationCodeShowsTheCodesOwner() throws Exception {
        State.User owner = backend.state().addUser("+8613800000110", "x");
        owner.nickname = "Carol";
        OldAccountEndpoints.InviteCode code = new OldAccountEndpoints.InviteCode();
        code.code = "123456";
        code.userId = owner.id;
        code.createdAt = System.currentTimeMillis();
        invites().put(owner.id, code);

        VerifyInvitationCodeActivity screen = Robolectric.buildActivity(VerifyInvitationCodeActivity.class,
                intent(VerifyInvitationCodeActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_vercode)).setText("123456");
        tapShown(screen.findViewById(R.id.bt_get_nextstep));
        Intent shown = nextStarted(ShowInvitationCodeActivity.class, 15000);

        signIn("13800000111", "Ann");
        ShowInvitationCodeActivity show = Robolectric.buildActivity(ShowInvitationCodeActivity.class, shown).setup().get();
        assertEquals("Carol", ((TextView) show.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("123456", ((TextView) show.findViewById(R.id.tvInvitationCode)).getText().toString());
        tapShown(show.findViewById(R.id.btnAccept));
        assertEquals("123456", nextStarted(SignInNewActivity.class, 2000).getStringExtra("code"));
    }

    @SuppressWarnings("unchecked")
    private java.util.Map<String, OldAccountEndpoints.InviteCode> invites() {
        return backend.state().table("oldAccount.inviteCodes", java.util.LinkedHashMap.class);
    }

    @Test
    public void walletSetPasswordKeepsTheTwiceTypedPassword() throws Exception {
        final State.User me = signIn("13800000112", "Ann");
        WalletSetPasswordActivity screen = Robolectric.buildActivity(WalletSetPasswordActivity.class,
                intent(WalletSetPasswordActivity.class).putExtra("type", "2")).setup().get();
        View root = screen.getWindow().getDecorView();
        for (int round = 0; round < 2; round++) {
            for (char c : "246810".toCharArray()) {
                root.findViewWithTag(String.valueOf(c)).performClick();
            }
        }
        waitFor("the payment password kept", 15000, () -> backend.state().wallets.get(me.id) != null
                && "246810".equals(backend.state().wallets.get(me.id).payPassword));
        waitFor("the screen closed", 5000, screen::isFinishing);
    }

    @Test
    public void selectAGroupListsTheJoinedGroups() throws Exception {
        State.User me = signIn("13800000113", "Ann");
        group(me, "Hikers");
        final SelectAGroupActivity screen = Robolectric.buildActivity(SelectAGroupActivity.class, intent(SelectAGroupActivity.class)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.logList);
        waitFor("the group listed", 15000, () -> list.getAdapter().getCount() == 1);
        assertEquals("Hikers", screen.groups.get(0).getGroupName());
    }

    @Test
    public void payWayShowsTheChosenWay() throws Exception {
        signIn("13800000114", "Ann");
        com.pridania.secretchat.replace.activity.PayWayActivity screen = Robolectric.buildActivity(
                com.pridania.secretchat.replace.activity.PayWayActivity.class).setup().get();
        java.lang.reflect.Field last = screen.getClass().getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(screen, 0L);
        screen.findViewById(R.id.paypal).performClick();
        assertEquals("paypal", lastToast());
    }

    @Test
    public void personCenterKeepsTheChosenDutyOnTheServer() throws Exception {
        final State.User me = signIn("13800000115", "Ann");
        PersonCenterSetActivity screen = Robolectric.buildActivity(PersonCenterSetActivity.class, intent(PersonCenterSetActivity.class)).setup().get();
        tapShown(screen.findViewById(R.id.duty_row));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PersonSetDutyActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", "Teacher"));
        final TextView duty = (TextView) screen.findViewById(R.id.duty_view);
        waitFor("the duty shown", 15000, () -> "Teacher".equals(duty.getText().toString()));
        assertEquals("Teacher", me.props.get("duty"));
    }

    @Test
    public void personSetDutyListsTheDutiesAndOpensTheChosenOnesFunctions() throws Exception {
        signIn("13800000116", "Ann");
        PersonSetDutyActivity screen = Robolectric.buildActivity(PersonSetDutyActivity.class,
                intent(PersonSetDutyActivity.class).putExtra("duty", "")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_list_view);
        assertTrue(screen.dutyAdapter.getCount() > 1);
        View first = screen.dutyAdapter.getView(0, null, list);
        assertEquals("Information technology", ((TextView) first).getText().toString());
        first.performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PersonSetDutyTwoActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("model"));
    }

    @Test
    public void eventNewDetailShowsTheServersEvent() throws Exception {
        com.pridania.secretchat.replace.activity.EventNewDetailActivity screen = openPicnicOf(signIn("13800000117", "Ann"));
        assertEquals("Lake park", ((TextView) screen.findViewById(R.id.address_text)).getText().toString());
    }

    @Test
    public void eventNewDetailDeletesTheCreatorsEvent() throws Exception {
        final com.pridania.secretchat.replace.activity.EventNewDetailActivity screen = openPicnicOf(signIn("13800000128", "Ann"));
        final View edit = screen.findViewById(R.id.top_bar).findViewById(R.id.right);
        waitFor("the creator's action", 15000, () -> edit.isShown() && edit.getWidth() > 0);
        tapShown(edit);
        button(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(android.R.string.ok)).performClick();
        waitFor("the screen to close", 15000, screen::isFinishing);
        assertTrue(!backend.state().events.containsKey(screen.getIntent().getStringExtra("event_id")));
        assertTrue(!screen.getString(R.string.cPadTip).equals(lastToast()));
    }

    /** replace's event detail screen, opened on a picnic at Lake park that creator holds on the server, once it shows. */
    private com.pridania.secretchat.replace.activity.EventNewDetailActivity openPicnicOf(State.User creator) throws Exception {
        State.Event e = new State.Event();
        e.id = backend.state().newId();
        e.creatorId = creator.id;
        e.title = "Picnic";
        e.content = "Bring bread";
        e.place = "Lake park";
        e.startTime = System.currentTimeMillis() + 3600000L;
        e.endTime = e.startTime + 3600000L;
        backend.state().events.put(e.id, e);
        com.pridania.secretchat.replace.activity.EventNewDetailActivity screen = Robolectric.buildActivity(
                com.pridania.secretchat.replace.activity.EventNewDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pridania.secretchat.replace.activity.EventNewDetailActivity.class)
                        .putExtra("event_id", e.id)).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.title);
        waitFor("the event shown", 15000, () -> "Picnic".equals(title.getText().toString()));
        return screen;
    }

    @Test
    public void selectOneFriendReturnsTheTappedContact() throws Exception {
        State.User me = signIn("13800000118", "Ann");
        com.pridania.secretchat.service.model.ContactModel bob = new com.pridania.secretchat.service.model.ContactModel();
        bob.setId("u-bob");
        bob.setNickName("Bob");
        bob.setType(1);
        bob.setModel(com.pridania.secretchat.ui.util.DeviceUtil.getDeviceType());
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), bob, me.id);
        SelectOneFriendActivity screen = Robolectric.buildActivity(SelectOneFriendActivity.class, intent(SelectOneFriendActivity.class)).setup().get();
        assertEquals(1, screen.contactAdapter.getCount());
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        screen.contactAdapter.getView(0, null, list).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("u-bob", shadowOf(screen).getResultIntent().getStringExtra("chatid"));
    }

    @Test
    public void signInSendsAnSmsCodeAndAsksForIt() throws Exception {
        SignInNewActivity screen = Robolectric.buildActivity(SignInNewActivity.class, intent(SignInNewActivity.class)
                .putExtra("cancelreturn", "3").putExtra("type", 1).putExtra("code", "123456")).setup().get();
        ((EditText) screen.findViewById(R.id.etCountryCode)).setText("86");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13800000119");
        tapShown(screen.findViewById(R.id.btnNext));
        Intent asked = nextStarted(LoginGetCodeActivity.class, 15000);
        assertEquals("13800000119", asked.getStringExtra("phoneStr"));
        assertNotNull(server.OldSecureChannelEndpoints.phoneCodes(backend.state()).get("+8613800000119"));
    }

    @Test
    public void secondLoginSignsTheSavedAccountInAgain() throws Exception {
        final State.User me = backend.state().addUser("+8613800000120",
                com.pridania.secretchat.ui.util.PasswordEncoder.encode(
                        com.pridania.secretchat.crypto.CipherUtil.encrypt("secret".getBytes())));
        me.phone = "+8613800000120";
        UserInfoModel saved = new UserInfoModel();
        saved.setId(me.id);
        saved.setLoginName("8613800000120");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), saved);
        new com.pridania.secretchat.ScreenRunner().grantManifestPermissions();

        SecondLoginNewActivity screen = Robolectric.buildActivity(SecondLoginNewActivity.class,
                intent(SecondLoginNewActivity.class).putExtra("type", 1)).setup().get();
        assertEquals("+86138****0120", ((TextView) screen.findViewById(R.id.acct_tv)).getText().toString());
        @SuppressWarnings("unchecked")
        final java.util.Map<String, String> captchas = backend.state().table("login.captcha", java.util.LinkedHashMap.class);
        waitFor("the picture code", 15000, () -> !captchas.isEmpty());
        ((EditText) screen.findViewById(R.id.password)).setText("secret");
        ((EditText) screen.findViewById(R.id.authcode_input)).setText(captchas.values().iterator().next());
        tapShown(screen.findViewById(R.id.login_btn));
        assertNotNull(nextStarted(MainActivity.class, 15000));
        assertTrue("a session on the server",
                backend.state().sessions.values().stream().anyMatch(x -> me.id.equals(x.userId)));
    }

    @Test
    public void secondLoginRefusesAWrongPassword() throws Exception {
        final State.User me = backend.state().addUser("+8613800000121",
                com.pridania.secretchat.ui.util.PasswordEncoder.encode(
                        com.pridania.secretchat.crypto.CipherUtil.encrypt("secret".getBytes())));
        UserInfoModel saved = new UserInfoModel();
        saved.setId(me.id);
        saved.setLoginName("8613800000121");
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDb(), saved);
        SecondLoginNewActivity screen = Robolectric.buildActivity(SecondLoginNewActivity.class,
                intent(SecondLoginNewActivity.class)).setup().get();
        @SuppressWarnings("unchecked")
        final java.util.Map<String, String> captchas = backend.state().table("login.captcha", java.util.LinkedHashMap.class);
        waitFor("the picture code", 15000, () -> !captchas.isEmpty());
        ((EditText) screen.findViewById(R.id.password)).setText("wrong");
        ((EditText) screen.findViewById(R.id.authcode_input)).setText(captchas.values().iterator().next());
        tapShown(screen.findViewById(R.id.login_btn));
        final java.lang.reflect.Field reply = SecondLoginNewActivity.class.getDeclaredField("user");
        reply.setAccessible(true);
        waitFor("the refusal", 15000, () -> ((com.pridania.secretchat.beans.base.BaseModel) reply.get(screen)).getCode() == 4100);
        assertTrue(backend.state().sessions.values().stream().noneMatch(x -> me.id.equals(x.userId)));
    }

    @Test
    public void startSafePasswordOpensTheAppOnTheRightGesture() throws Exception {
        final State.User me = signIn("13800000122", "Ann");
        me.password = com.pridania.secretchat.ui.util.PasswordEncoder.encode(
                com.pridania.secretchat.crypto.CipherUtil.encrypt("secret".getBytes()));
        me.props.put("gesturePassword", "12589");
        ContactDao.savePassword(DatabaseManager.getInstance().getWritableDb(), "+8613800000122", "secret");
        final StartSafePasswordActivity screen = Robolectric.buildActivity(StartSafePasswordActivity.class,
                intent(StartSafePasswordActivity.class).putExtra("type", 6)).setup().get();
        waitFor("the stored gesture", 15000, () -> "12589".equals(screen.savedPassword));
        java.lang.reflect.Field f = PasswordLockView.class.getDeclaredField("finishListener");
        f.setAccessible(true);
        PasswordLockView.OnFinishListener drawn = (PasswordLockView.OnFinishListener) f.get(screen.passwordLockView);
        drawn.onFinish("1258", 0, 0);
        assertEquals(screen.getString(R.string.password_wrong_hint), screen.hintText.getText().toString());
        drawn.onFinish("12589", 0, 0);
        assertNotNull(nextStarted(MainActivity.class, 15000));
        assertTrue("a new session on the server", backend.state().sessions.values().stream()
                .filter(x -> me.id.equals(x.userId)).count() == 2);
    }

    @Test
    public void smsVerifyExceptionLetsTheAccountInWithTheSentCode() throws Exception {
        signIn("13800000123", "Ann");
        AccountUtil.saveSecurityPhone(RuntimeEnvironment.getApplication(), "+8613900000123");
        final SMSVerifyExceptionActivity screen = Robolectric.buildActivity(SMSVerifyExceptionActivity.class,
                intent(SMSVerifyExceptionActivity.class).putExtra("type", 1).putExtra("loginName", "8613800000123")).setup().get();
        tapShown(screen.findViewById(R.id.resend_button));
        final java.util.Map<String, String> sent = server.OldSecureChannelEndpoints.phoneCodes(backend.state());
        waitFor("the code sent", 15000, () -> sent.containsKey("+8613900000123"));

        final EditText code = (EditText) screen.findViewById(R.id.code_input);
        code.setText("000000".equals(sent.get("+8613900000123")) ? "111111" : "000000");
        tapShown(screen.findViewById(R.id.fragment_next_button));
        waitFor("the wrong code refused", 15000, () -> code.getText().length() == 0);
        tapShown(screen.findViewById(R.id.fragment_next_button)); // closes the refusal

        code.setText(sent.get("+8613900000123"));
        tapShown(screen.findViewById(R.id.fragment_next_button));
        assertNotNull(nextStarted(MainActivity.class, 15000));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void securityQuestionsAreAskedAndTheAnswersChecked() throws Exception {
        State.User me = signIn("13800000124", "Ann");
        String[] ids = {"q1", "q3", "q4"};
        String[] questions = {"What is the name of your first school?", "What was the name of your first pet?",
                "In which city were you born?"};
        String[] answers = {"Elm", "Rex", "Ely"};
        for (int i = 0; i < 3; i++) {
            me.props.put("safeQuestion." + (i + 1) + ".id", ids[i]);
            me.props.put("safeQuestion." + (i + 1) + ".answer", answers[i]);
        }
        final SecurityActivity screen = Robolectric.buildActivity(SecurityActivity.class, intent(SecurityActivity.class)
                .putExtra("type", 0).putExtra("loginName", "8613800000124")).setup().get();
        final TextView first = (TextView) screen.findViewById(R.id.question1);
        waitFor("the questions shown", 15000, () -> questions[0].equals(first.getText().toString()));
        assertEquals(questions[2], ((TextView) screen.findViewById(R.id.question3)).getText().toString());

        final EditText a1 = (EditText) screen.findViewById(R.id.answer1);
        a1.setText("Oak");
        ((EditText) screen.findViewById(R.id.answer2)).setText("Rex");
        ((EditText) screen.findViewById(R.id.answer3)).setText("Ely");
        tapShown(screen.topBar.findViewById(R.id.right_text));
        waitFor("the wrong answer refused", 15000, () -> a1.getText().length() == 0);

        a1.setText("Elm");
        ((EditText) screen.findViewById(R.id.answer2)).setText("Rex");
        ((EditText) screen.findViewById(R.id.answer3)).setText("Ely");
        tapShown(screen.topBar.findViewById(R.id.right_text));
        waitFor("the success dialog", 15000, () -> screen.dialog.isShowing());
        assertEquals(2, screen.failCount);
    }

    @Test
    public void setSecurityQuestionsKeepsTheChosenQuestionsAndAnswers() throws Exception {
        final State.User me = signIn("13800000125", "Ann");
        final SetSecurityQuestionActivity screen = Robolectric.buildActivity(SetSecurityQuestionActivity.class,
                intent(SetSecurityQuestionActivity.class).putExtra("isMainAcitivity", true)).setup().get();
        waitFor("the questions offered", 15000, () -> screen.questionGroup3.size() == 5);
        java.lang.reflect.Field list = com.pridania.secretchat.ui.view.QuestionPickerDialog.class.getDeclaredField("listView");
        list.setAccessible(true);
        int[] buttons = {R.id.security_question1, R.id.security_question2, R.id.security_question3};
        for (int i = 0; i < 3; i++) {
            tapShown(screen.findViewById(buttons[i]));
            ((ListView) list.get(screen.questionPicker)).performItemClick(null, 1, 1);
        }
        assertEquals("What was the make of your first car?",
                ((Button) screen.findViewById(R.id.security_question2)).getText().toString());
        ((EditText) screen.findViewById(R.id.password_new)).setText("Elm");
        ((EditText) screen.findViewById(R.id.password_new1)).setText("Rex");
        ((EditText) screen.findViewById(R.id.password_new2)).setText("Ely");
        tapShown(screen.topBar.findViewById(R.id.right_text));
        assertNotNull(nextStarted(MainActivity.class, 15000));
        assertEquals("q2", me.props.get("safeQuestion.1.id"));
        assertEquals("q7", me.props.get("safeQuestion.2.id"));
        assertEquals("q12", me.props.get("safeQuestion.3.id"));
        assertEquals("Rex", me.props.get("safeQuestion.2.answer"));
    }

    @Test
    public void personSetAddressReturnsTheFoundAndChosenArea() throws Exception {
        signIn("13800000126", "Ann");
        PersonSetAddressActivity screen = Robolectric.buildActivity(PersonSetAddressActivity.class,
                intent(PersonSetAddressActivity.class).putExtra("data", "")).setup().get();
        ((EditText) screen.findViewById(R.id.input_label_edit)).setText("France");
        assertEquals(1, screen.areaAdapter.getCount());
        screen.areaAdapter.getView(0, null, (ViewGroup) screen.findViewById(R.id.area_list_view)).performClick();
        tapShown(screen.topBar.findViewById(R.id.right_text));
        assertTrue(screen.isFinishing());
        assertEquals("法国", shadowOf(screen).getResultIntent().getStringExtra("data"));
    }

    /** The person center's region: a region tapped in the picker and confirmed is kept by the server. */
    @Test
    public void aRegionChosenInThePickerIsKeptByTheServer() throws Exception {
        final State.User me = signIn("13800000263", "Ann");
        PersonCenterSetActivity screen = Robolectric.buildActivity(PersonCenterSetActivity.class, intent(PersonCenterSetActivity.class)).setup().get();
        tapShown(screen.findViewById(R.id.location_row));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        final PersonSetAddressActivity picker = Robolectric.buildActivity(PersonSetAddressActivity.class, asked).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.area_list_view);
        tapWhereShown(list.getChildAt(1)); // the first region, under the search header
        tapWhereShown(picker.topBar.findViewById(R.id.right_text));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the server keeps it", 15000, () -> "中国".equals(me.props.get("location")));
    }

    @Test
    public void pictureViewerOpensOnTheTappedPicture() throws Exception {
        State.User me = signIn("13800000127", "Ann");
        java.util.ArrayList<com.pridania.secretchat.service.model.ChatModel> pictures =
                new java.util.ArrayList<com.pridania.secretchat.service.model.ChatModel>();
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            urls[i] = backend.state().storeFile("p" + i + ".png", "image/png", new byte[] {1, 2, 3}, me.id).url(backend.url());
            com.pridania.secretchat.service.model.ChatModel picture = new com.pridania.secretchat.service.model.ChatModel();
            picture.setMsgType("image");
            picture.setMsg(urls[i]);
            picture.setMsgID(urls[i]);
            pictures.add(picture);
        }
        MyJsonImageDetailActivity screen = Robolectric.buildActivity(MyJsonImageDetailActivity.class,
                intent(MyJsonImageDetailActivity.class).putExtra("data", pictures).putExtra("id", urls[1])).setup().get();
        assertEquals("2/2", screen.pageCounter.getText().toString());
        tapShown(screen.findViewById(R.id.close_button));
        assertTrue(screen.isFinishing());
    }

    /** The older person center's nickname editor: the new nickname is kept by the server and shown. */
    @Test
    public void aNewNicknameIsKeptByTheServer() throws Exception {
        final State.User me = signIn("13800000262", "Ann");
        PersonCenterSetActivity screen = Robolectric.buildActivity(PersonCenterSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonCenterSetActivity.class)).setup().get();
        tapShown(screen.findViewById(R.id.nickname_row));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        final PersonSetNicknameActivity editor = Robolectric.buildActivity(PersonSetNicknameActivity.class, asked).setup().get();
        ((EditText) editor.findViewById(R.id.id_edit_input)).setText("Bella");
        tapShown(editor.findViewById(R.id.right_text));

        waitFor("the server keeps it", 15000, () -> "Bella".equals(me.nickname));
        waitFor("the editor closes", 5000, editor::isFinishing);
        shadowOf(screen).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Bella", ((TextView) screen.findViewById(R.id.nickname_view)).getText().toString());
    }

    /** The older feedback screen with a picture: the server keeps the picture and the feedback its address. */
    @Test
    @SuppressWarnings("unchecked")
    public void theFeedbacksPictureIsKeptAndItsAddressSent() throws Exception {
        signIn("13800000261", "Ann");
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity screen = Robolectric.buildActivity(FeedbackProblemActivity.class, new Intent()).setup().get();
        android.widget.GridView grid = screen.findViewById(R.id.image_grid);
        tapShown(grid.getChildAt(0)); // the "add" cell
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data",
                new java.util.ArrayList<String>(java.util.Arrays.asList(picture.getPath()))));
        ((EditText) screen.findViewById(R.id.feedback_edit)).setText("The list does not scroll");
        tapShown(screen.findViewById(R.id.right_text));

        java.util.Map<String, java.util.Map<String, String>> feedback = backend.state().table("old.feedback", java.util.LinkedHashMap.class);
        waitFor("the feedback on the server", 15000, () -> !feedback.isEmpty());
        String url = feedback.values().iterator().next().get("url");
        assertTrue(url, url.matches("http://[^,]+/files/[^/,]+"));
        State.StoredFile kept = backend.state().files.get(url.substring(url.lastIndexOf('/') + 1));
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), kept.bytes);
    }
}
