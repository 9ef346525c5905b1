package com.pridania.secretchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.OldSecureChannelEndpoints;
import server.State;

/**
 * The older account, security, reminder, contact note and sign-up code screens of ui/ (A to L),
 * under the older Application, against the server stand-in.
 */
@Config(application = BaseApplication.class)
public class OldScreensAToLTest extends AppTestCase {

    private static final String PHONE = "13800000009";

    /** The older Application and the account database it opened must not reach later tests. */
    @After
    public void forgetTheOlderApplication() throws Exception {
        java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        java.lang.reflect.Field db = com.pridania.secretchat.metalkdb.UserDatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        Object open = db.get(null);
        if (open != null) {
            ((com.pridania.secretchat.metalkdb.UserDatabaseManager) open).close();
        }
        db.set(null, null);
        java.lang.reflect.Field user = com.pridania.secretchat.metalkdb.UserDatabaseManager.class.getDeclaredField("userId");
        user.setAccessible(true);
        user.set(null, null);
    }

    private static String encoded(String password) {
        return PasswordEncoder.encode(CipherUtil.encrypt(password.getBytes()));
    }

    /** The account signed in on this device, as the older login leaves it (info, password and token stored). */
    private State.User signIn() {
        State.User user = backend.state().addUser("+86" + PHONE, encoded("secret"));
        user.phone = "+86" + PHONE;
        user.nickname = "Ann";
        State.Session session = backend.state().newSession(user.id, "device-1");
        UserInfoModel info = new UserInfoModel();
        info.setId(user.id);
        info.setLoginName("86" + PHONE);
        info.setNickName(user.nickname);
        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserId(), info);
        ContactDao.saveLoginAccount(DatabaseManager.getInstance().getWritableDatabase(), "86" + PHONE, "secret");
        AccountUtil.saveToken(RuntimeEnvironment.getApplication(), session.token);
        return user;
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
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

    private static void done(Activity screen, int topBarId) {
        tapShown(((TopBarTitleView) screen.findViewById(topBarId)).findViewById(R.id.right_text));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // ---- one test per screen job

    @Test
    public void accountSecurityShowsThatALockPasswordIsSet() throws Exception {
        State.User me = signIn();
        me.props.put("gesturePassword", "1235");
        final AccountSecurityActivity screen = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        waitFor("the password state", 10000, () -> screen.hasPassword);
        assertEquals(screen.getString(2131165413), screen.statusText.getText().toString());
    }

    @Test
    public void securityQuestionsAlreadySetAreShown() throws Exception {
        State.User me = signIn();
        me.props.put("safeQuestion.1.id", "q1");
        me.props.put("safeQuestion.2.id", "q4");
        me.props.put("safeQuestion.3.id", "q9");
        AlreadyHasQuestionActivity screen = Robolectric.buildActivity(AlreadyHasQuestionActivity.class).setup().get();
        final TextView third = (TextView) screen.findViewById(R.id.tv_question3);
        waitFor("the questions", 10000, () -> third.getText().length() > 0);
        assertEquals("What is the name of your first school?",
                ((TextView) screen.findViewById(R.id.tv_question1)).getText().toString());
        assertEquals("In which street did you grow up?", third.getText().toString());
    }

    @Test
    public void eventReminderIsKeptByTheServer() throws Exception {
        State.User me = signIn();
        State.Event event = new State.Event();
        event.id = backend.state().newId();
        event.creatorId = me.id;
        event.title = "Lunch";
        backend.state().events.put(event.id, event);
        Intent start = intent(AlertActivity.class).putExtra("position", "1").putExtra("type", "0")
                .putExtra("event_id", event.id).putExtra("starttime", "1700000000000");
        final AlertActivity screen = Robolectric.buildActivity(AlertActivity.class, start).setup().get();
        screen.wheelView.setCurrentItem(4);
        assertEquals(screen.getString(R.string.str_alert_one_hour), screen.selectedText.getText().toString());
        done(screen, R.id.top_bar);
        waitFor("the screen closed", 10000, screen::isFinishing);
        assertEquals("3600", event.props.get("alertTime." + me.id));
        assertEquals(screen.getString(R.string.str_alert_one_hour), shadowOf(screen).getResultIntent().getStringExtra("tixing"));
    }

    @Test
    public void eventReminderOfOneDayIsKeptAsOneDay() throws Exception {
        State.User me = signIn();
        State.Event event = new State.Event();
        event.id = backend.state().newId();
        event.creatorId = me.id;
        event.title = "Lunch";
        backend.state().events.put(event.id, event);
        Intent start = intent(AlertActivity.class).putExtra("position", "1").putExtra("type", "0")
                .putExtra("event_id", event.id).putExtra("starttime", "1700000000000");
        final AlertActivity screen = Robolectric.buildActivity(AlertActivity.class, start).setup().get();
        screen.wheelView.setCurrentItem(screen.options.indexOf("1 day before"));
        assertEquals("1 day before", screen.selectedText.getText().toString());
        done(screen, R.id.top_bar);
        waitFor("the screen closed", 10000, screen::isFinishing);
        assertEquals("86400", event.props.get("alertTime." + me.id));
    }

    @Test
    public void chosenAreaBecomesTheProfileLocation() throws Exception {
        final State.User me = signIn();
        Intent start = intent(AreaSelectionActivity.class).putExtra("info", "");
        final AreaSelectionActivity screen = Robolectric.buildActivity(AreaSelectionActivity.class, start).setup().get();
        String area = screen.areaAdapter.items.get(0);
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.lv_area);
        screen.areaAdapter.getView(0, null, list).performClick();
        waitFor("the screen closed", 10000, screen::isFinishing);
        assertEquals(area, me.props.get("location"));
        assertEquals(area, shadowOf(screen).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void passwordIsChanged() throws Exception {
        State.User me = signIn();
        ChangepwdActivity screen = Robolectric.buildActivity(ChangepwdActivity.class).setup().get();
        type(screen, R.id.old_password, "secret");
        type(screen, R.id.new_password1, "better1");
        type(screen, R.id.new_password2, "better1");
        done(screen, R.id.topbartitleview);
        waitFor("the success dialog", 10000, () -> screen.successDialog.isShowing());
        assertEquals(encoded("better1"), me.password);
    }

    @Test
    public void securityPhoneIsChangedWithItsCode() throws Exception {
        final State.User me = signIn();
        final ChangeSecurityPhoneActivity screen = Robolectric.buildActivity(ChangeSecurityPhoneActivity.class).setup().get();
        type(screen, R.id.areacode_edit, "86");
        type(screen, R.id.phone_edit, "13900000001");
        tapShown(screen.findViewById(R.id.zh_btn));
        waitFor("a code sent", 10000, () -> OldSecureChannelEndpoints.phoneCodes(backend.state()).containsKey("+8613900000001"));
        type(screen, R.id.code_edit, OldSecureChannelEndpoints.phoneCodes(backend.state()).get("+8613900000001"));
        tapShown(screen.findViewById(R.id.reg_btn));
        waitFor("the new security phone", 10000, () -> "+8613900000001".equals(me.props.get("securityCellphone")));
        waitFor("the success dialog", 10000, () -> screen.alertDialog.isShowing());
        assertEquals("+8613900000001", AccountUtil.c(screen));
    }

    @Test
    public void shownPhoneIsHandedBack() throws Exception {
        signIn();
        ChangeShowPhoneActivity screen = Robolectric.buildActivity(ChangeShowPhoneActivity.class).setup().get();
        type(screen, R.id.areacode_edit, "86");
        type(screen, R.id.extra_edit, "13900000002");
        done(screen, 2131427532);
        assertTrue(screen.isFinishing());
        assertEquals("+8613900000002", shadowOf(screen).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void codeSentToTheSecurityPhoneOpensThePasswordChange() throws Exception {
        State.User me = signIn();
        me.props.put("securityCellphone", "+8613900000003");
        AccountUtil.saveSecurityPhone(RuntimeEnvironment.getApplication(), "+8613900000003");
        ChangepwdSMSVerifyExceptionActivity screen = Robolectric.buildActivity(ChangepwdSMSVerifyExceptionActivity.class,
                intent(ChangepwdSMSVerifyExceptionActivity.class).putExtra("type", "alter")).setup().get();
        tapShown(screen.findViewById(R.id.resend_btn));
        waitFor("a code sent", 10000, () -> OldSecureChannelEndpoints.phoneCodes(backend.state()).containsKey("+8613900000003"));
        type(screen, R.id.authcode_edit, OldSecureChannelEndpoints.phoneCodes(backend.state()).get("+8613900000003"));
        tapShown(screen.findViewById(R.id.complete_button));
        assertNotNull(nextStarted(ChangepwdActivity.class, 10000));
        assertFalse("the code is spent", OldSecureChannelEndpoints.phoneCodes(backend.state()).containsKey("+8613900000003"));
    }

    @Test
    public void contactNoteIsSavedForTheFriend() throws Exception {
        State.User me = signIn();
        State.User bob = backend.state().addUser("+8613900000004", "x");
        bob.nickname = "Bob";
        backend.state().befriend(me.id, bob.id);
        Intent start = intent(ContactnoteSetActivity.class).putExtra("id", bob.id).putExtra("nickName", "Bob")
                .putExtra("isBlack", false);
        ContactnoteSetActivity screen = Robolectric.buildActivity(ContactnoteSetActivity.class, start).setup().get();
        assertEquals("Bob", screen.remarkEdit.getText().toString());
        screen.remarkEdit.setText("Uncle Bob");
        done(screen, R.id.friendAddSet);
        waitFor("the screen closed", 10000, screen::isFinishing);
        assertEquals("Uncle Bob", backend.state().friendsOf(me.id).get(bob.id).remark);
    }

    @Test
    public void nameSearchedFromTheContactsTabListsThePeopleFound() throws Exception {
        com.pridania.secretchat.ui.util.FragmentFactory.recycle();
        signIn();
        backend.state().addUser("+8613900000012", "x").nickname = "Bobby";
        new com.pridania.secretchat.ScreenRunner().grantManifestPermissions();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        tapShown(main.get().findViewById(R.id.tab_two));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapShown(main.get().findViewById(R.id.title_bar).findViewById(R.id.left));
        AddContactsActivity screen = Robolectric.buildActivity(AddContactsActivity.class,
                nextStarted(AddContactsActivity.class, 5000)).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.search_input);
        input.setText("Bob");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        final android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.list);
        waitFor("the person found", 10000, () -> list.getChildCount() == 1);
        assertEquals("Bobby", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void signUpCodeLeadsToSettingThePassword() throws Exception {
        String code = OldSecureChannelEndpoints.sendCode(backend.state(), "+86" + PHONE);
        Intent start = intent(LoginGetCodeActivity.class).putExtra("phoneStr", PHONE).putExtra("numStr", "86")
                .putExtra("cancelreturn", "");
        final LoginGetCodeActivity screen = Robolectric.buildActivity(LoginGetCodeActivity.class, start).setup().get();
        assertEquals("+86 " + PHONE, ((TextView) screen.findViewById(R.id.login_send_phone_format)).getText().toString());
        type(screen, R.id.login_send_send_verification_code, code);
        waitFor("next enabled", 5000, () -> screen.nextButton.isEnabled());
        tapShown(screen.nextButton);
        Intent next = nextStarted(LoginSetPassWordActivity.class, 10000);
        assertEquals(code, next.getStringExtra("authCode"));
        assertEquals(PHONE, next.getStringExtra("phoneStr"));
    }

    @Test
    public void strangersProfileIsShownAndAddOpensTheRequest() throws Exception {
        signIn();
        State.User bob = backend.state().addUser("+8613900000007", "x");
        bob.nickname = "Bob";
        bob.props.put("sign", "Out fishing");
        bob.props.put("location", "Lisbon");
        final DetailDataActivity screen = Robolectric.buildActivity(DetailDataActivity.class,
                intent(DetailDataActivity.class).putExtra("id", bob.id)).setup().get();
        waitFor("the profile", 10000, () -> screen.userInfo != null);
        assertEquals("Bob", screen.nickNameView.getText().toString());
        assertEquals("Out fishing", screen.signView.getText().toString());
        assertEquals("Lisbon", screen.locationView.getText().toString());
        screen.findViewById(R.id.addFriend).performClick();
        assertEquals(bob.id, nextStarted(AddFriendActivity.class, 5000).getStringExtra("id"));
    }

    /** The confirm button of a TipDialog. */
    private static void confirm(android.app.Dialog dialog) {
        android.view.View found = find(dialog.getWindow().getDecorView(), dialog.getContext().getString(android.R.string.ok));
        assertNotNull(found);
        found.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void groupDetailsListTheMembersAndQuitLeavesTheGroup() throws Exception {
        State.User me = signIn();
        State.User bob = backend.state().addUser("+8613900000008", "x");
        bob.nickname = "Bob";
        State.User cat = backend.state().addUser("+8613900000010", "x");
        cat.nickname = "Cat";
        final State.Group g = group(bob, "Anglers", me, cat);
        final ChatDetailGroupActivity screen = Robolectric.buildActivity(ChatDetailGroupActivity.class,
                intent(ChatDetailGroupActivity.class).putExtra("id", g.id).putExtra("nickName", "Anglers")).setup().get();
        waitFor("the members", 10000, () -> screen.isDataLoaded);
        assertEquals("Anglers", screen.groupNameView.getText().toString());
        assertEquals("Bob", screen.creatorId);
        assertFalse(screen.isCreator);

        java.lang.reflect.Field quit = ChatDetailGroupActivity.class.getDeclaredField("quitButton");
        quit.setAccessible(true);
        // the quit button is the list's footer: scrolled to as a user would
        android.widget.ListView members = (android.widget.ListView) screen.findViewById(R.id.group_member_like);
        members.setSelection(members.getCount() - 1);
        tapShown(((android.view.View) quit.get(screen)));
        confirm(screen.exitDialog);
        waitFor("out of the group", 10000, () -> !g.members.contains(me.id));
        assertNotNull(nextStarted(MainActivity.class, 10000));
        assertTrue(g.members.contains(cat.id));
    }

    @Test
    public void notificationSwitchIsKept() throws Exception {
        signIn();
        GeneralSettingsActivity screen = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        android.widget.CompoundButton notify = screen.findViewById(R.id.message_notification_switch);
        assertTrue(notify.isChecked());
        notify.setChecked(false);
        assertFalse(ContactDao.isNotifyEnabled(DatabaseManager.getInstance().getReadableDatabase(), "+86" + PHONE));
        GeneralSettingsActivity again = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        assertFalse(((android.widget.CompoundButton) again.findViewById(R.id.message_notification_switch)).isChecked());
    }

    private static byte[] png() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void avatarIsShownFromTheServer() throws Exception {
        State.User me = signIn();
        State.StoredFile file = backend.state().storeFile("a.png", "image/png", png(), me.id);
        String url = file.url(backend.url());
        final AvatarShowActivity screen = Robolectric.buildActivity(AvatarShowActivity.class,
                intent(AvatarShowActivity.class).putExtra("path", url)).setup().get();
        final android.widget.ImageView avatar = (android.widget.ImageView) screen.findViewById(R.id.img_avatar_show);
        waitFor("the picture", 10000, () -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap() != null
                && ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8);
        avatar.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clippedPictureIsShownAndHandedBack() throws Exception {
        signIn();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        java.nio.file.Files.write(picture.toPath(), png());
        final ClipActivity screen = Robolectric.buildActivity(ClipActivity.class,
                intent(ClipActivity.class).putExtra("image-path", picture.getPath())).setup().get();
        waitFor("the picture", 10000, () -> screen.clipView.getDrawable() != null);
        tapShown(screen.findViewById(R.id.confirm_btn));
        assertEquals(picture.getPath(), shadowOf(screen).getResultIntent().getStringExtra("data"));
    }

    private static com.pridania.secretchat.service.model.FuJianModel attachment(String name) {
        com.pridania.secretchat.service.model.FuJianModel f = new com.pridania.secretchat.service.model.FuJianModel();
        f.setName(name);
        f.setPath("/sdcard/" + name);
        return f;
    }

    @Test
    public void attachmentIsRemovedFromTheEventsList() throws Exception {
        signIn();
        java.util.ArrayList<com.pridania.secretchat.service.model.FuJianModel> files =
                new java.util.ArrayList<com.pridania.secretchat.service.model.FuJianModel>();
        files.add(attachment("plan.pdf"));
        files.add(attachment("map.jpg"));
        EventFujianActivity screen = Robolectric.buildActivity(EventFujianActivity.class,
                intent(EventFujianActivity.class).putExtra("allpath", files)).setup().get();
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.lvChattingList);
        assertEquals(2, list.getAdapter().getCount());
        done(screen, R.id.topBar);
        list.performItemClick(null, 0, 0);
        tapShown(screen.findViewById(R.id.tvConfirm));
        assertEquals(1, list.getAdapter().getCount());
        tapShown(((TopBarTitleView) screen.findViewById(R.id.topBar)).findViewById(R.id.left));
        @SuppressWarnings("unchecked")
        java.util.List<com.pridania.secretchat.service.model.FuJianModel> left =
                (java.util.List<com.pridania.secretchat.service.model.FuJianModel>) shadowOf(screen).getResultIntent()
                        .getSerializableExtra("allpath");
        assertEquals(1, left.size());
        assertEquals("map.jpg", left.get(0).getName());
    }

    @Test
    public void eventAddressOpensInTheMapApp() throws Exception {
        signIn();
        android.content.pm.PackageInfo maps = new android.content.pm.PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new android.content.pm.ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        EventAddressActivity screen = Robolectric.buildActivity(EventAddressActivity.class,
                intent(EventAddressActivity.class).putExtra("address", "Rua Augusta 1, Lisbon")).setup().get();
        assertEquals("Rua Augusta 1, Lisbon", ((TextView) screen.findViewById(R.id.ac_create_city_edit)).getText().toString());
        tapShown(screen.findViewById(R.id.ac_create_city_edit));
        assertNotNull(screen.mapDialog);
        tapShown(screen.mapDialog.findViewById(R.id.btn_gmap));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", opened.getPackage());
        assertTrue(opened.getDataString().endsWith("?q=" + android.net.Uri.encode("Rua Augusta 1, Lisbon")));
    }

    @Test
    public void typedAddressIsHandedBack() throws Exception {
        signIn();
        EditAddressActivity screen = Robolectric.buildActivity(EditAddressActivity.class,
                intent(EditAddressActivity.class).putExtra("address", "Old street")).setup().get();
        assertEquals("Old street", screen.addressEdit.getText().toString());
        screen.addressEdit.setText(" New street 2 ");
        done(screen, R.id.title_geo);
        assertEquals("New street 2", shadowOf(screen).getResultIntent().getStringExtra("address"));
    }

    /** This screen is of the newer generation (MeTalkScreenLockActivity): it runs under the app's own Application. */
    @Test
    @Config(application = com.pridania.secretchat.base.MeTalkApplication.class)
    public void placePickedOnTheMapIsSentBack() throws Exception {
        com.amap.api.services.poisearch.PoiSearch.addPlace(new com.amap.api.services.core.PoiItem("p1",
                new com.amap.api.services.core.LatLonPoint(31.2400, 121.4900), "The Bund", "Zhongshan Road 1"));
        com.amap.api.location.AMapLocation here = new com.amap.api.location.AMapLocation("gps");
        here.setLatitude(31.2397);
        here.setLongitude(121.4998);
        here.setCity("Shanghai");
        try {
            com.amap.api.location.LocationManagerProxy.setLocation(here);
            final GeMapActivity screen = Robolectric.buildActivity(GeMapActivity.class, intent(GeMapActivity.class)).setup().get();
            final android.widget.ListView places = (android.widget.ListView) screen.findViewById(R.id.listView);
            waitFor("the places nearby", 10000, () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
            places.getAdapter().getView(0, null, places).performClick();
            done(screen, R.id.titleView);
            waitFor("the place sent back", 10000, screen::isFinishing);
            Intent result = shadowOf(screen).getResultIntent();
            assertEquals("Zhongshan Road 1", result.getStringExtra("addrees"));
            assertEquals(31.24, Double.parseDouble(result.getStringExtra("lat")), 0.0001);
            assertTrue(new java.io.File(result.getStringExtra("path")).length() > 0);
        } finally {
            com.amap.api.services.poisearch.PoiSearch.clearPlaces();
            com.amap.api.location.LocationManagerProxy.setLocation(null);
        }
    }

    @Test
    public void finishedSignUpOpensTheMainScreen() throws Exception {
        signIn();
        LoginFinishActivity screen = Robolectric.buildActivity(LoginFinishActivity.class).setup().get();
        tapShown(screen.findViewById(R.id.login_finish_complete));
        assertNotNull(nextStarted(MainActivity.class, 5000));
        assertTrue(screen.isFinishing());
    }

    // ---- rules the screens check

    @Test
    public void passwordChangeRules() throws Exception {
        State.User me = signIn();
        ChangepwdActivity screen = Robolectric.buildActivity(ChangepwdActivity.class).setup().get();
        int before = backend.requests().size();
        // an empty field is refused
        type(screen, R.id.old_password, "secret");
        done(screen, R.id.topbartitleview);
        assertEquals(screen.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
        // the repeat must match
        type(screen, R.id.new_password1, "better1");
        type(screen, R.id.new_password2, "better2");
        done(screen, R.id.topbartitleview);
        assertEquals(screen.getString(R.string.two_passwords_not_match), ShadowToast.getTextOfLatestToast());
        // a wrong old password is refused
        type(screen, R.id.old_password, "wrong");
        type(screen, R.id.new_password2, "better1");
        done(screen, R.id.topbartitleview);
        assertEquals(screen.getString(R.string.password_wrong_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("nothing was sent", before, backend.requests().size());
        assertEquals(encoded("secret"), me.password);
    }

    @Test
    public void wrongCodesAreRefused() throws Exception {
        State.User me = signIn();
        // a wrong code leaves the security phone as it was and empties the field
        final ChangeSecurityPhoneActivity phoneScreen = Robolectric.buildActivity(ChangeSecurityPhoneActivity.class).setup().get();
        type(phoneScreen, R.id.areacode_edit, "86");
        type(phoneScreen, R.id.phone_edit, "13900000005");
        tapShown(phoneScreen.findViewById(R.id.zh_btn));
        waitFor("a code sent", 10000, () -> OldSecureChannelEndpoints.phoneCodes(backend.state()).containsKey("+8613900000005"));
        String sent = OldSecureChannelEndpoints.phoneCodes(backend.state()).get("+8613900000005");
        type(phoneScreen, R.id.code_edit, sent.equals("111111") ? "222222" : "111111");
        tapShown(phoneScreen.findViewById(R.id.reg_btn));
        waitFor("the wrong code dialog", 10000, () -> phoneScreen.alertDialog.isShowing());
        assertEquals("", phoneScreen.authCodeEdit.getText().toString());
        assertNull(me.props.get("securityCellphone"));

        // a wrong sign-up code keeps the user on the code screen, its field emptied
        String code = OldSecureChannelEndpoints.sendCode(backend.state(), "+8613900000006");
        Intent start = intent(LoginGetCodeActivity.class).putExtra("phoneStr", "13900000006").putExtra("numStr", "86");
        final LoginGetCodeActivity codeScreen = Robolectric.buildActivity(LoginGetCodeActivity.class, start).setup().get();
        type(codeScreen, R.id.login_send_send_verification_code, code.equals("111111") ? "222222" : "111111");
        tapShown(codeScreen.nextButton);
        waitFor("the field emptied", 10000, () -> codeScreen.codeInput.getText().length() == 0);
        assertFalse(codeScreen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        signIn();
        int before = backend.requests().size();
        // an empty sign-up code
        Intent start = intent(LoginGetCodeActivity.class).putExtra("phoneStr", "13900000006").putExtra("numStr", "86");
        LoginGetCodeActivity codeScreen = Robolectric.buildActivity(LoginGetCodeActivity.class, start).setup().get();
        tapShown(codeScreen.nextButton);
        assertEquals(codeScreen.getString(R.string.check_error), ShadowToast.getTextOfLatestToast());
        // a shown phone without its number
        ChangeShowPhoneActivity showScreen = Robolectric.buildActivity(ChangeShowPhoneActivity.class).setup().get();
        type(showScreen, R.id.areacode_edit, "86");
        done(showScreen, 2131427532);
        assertFalse(showScreen.isFinishing());
        // a security phone without its code
        ChangeSecurityPhoneActivity phoneScreen = Robolectric.buildActivity(ChangeSecurityPhoneActivity.class).setup().get();
        type(phoneScreen, R.id.areacode_edit, "86");
        type(phoneScreen, R.id.phone_edit, "13900000011");
        tapShown(phoneScreen.findViewById(R.id.reg_btn));
        assertEquals("nothing was sent", before, backend.requests().size());
    }
}
