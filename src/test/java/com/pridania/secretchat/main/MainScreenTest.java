package com.pridania.secretchat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.metalklogin.MetalkCheckCodeActivity;
import com.pridania.secretchat.metalklogin.MetalkLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.LoginEndpoints;
import server.State;

/** The main screen of a signed-in user, and its ten tabs. */
public class MainScreenTest extends AppTestCase {

    /** A user signed in as the app stores it after a login (MetalkCheckCodeActivity). */
    static State.User signIn(State state, String account) {
        State.User u = state.addUser(account, "x");
        u.phone = "13800000000";
        State.Session s = state.newSession(u.id, "device");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
        SharedPrefsHelper.putValue("isLogin", true);
        SharedPrefsHelper.putValue("countryCode", "86");
        SharedPrefsHelper.putValue("cellphone", u.phone);
        return u;
    }

    @Test
    public void mainScreenOpensAndEachTabShows() throws Exception {
        signIn(backend.state(), "alice");
        ActivityController<MetalkMainActivity> controller = Robolectric.buildActivity(MetalkMainActivity.class).setup();
        final MetalkMainActivity main = controller.get();
        waitFor("the message tab", 5000, () -> main.getCurrentTab() == MetalkMainActivity.TAB_MESSAGE);

        int[] tabs = {R.id.main_tab_message, R.id.main_tab_contact, R.id.main_tab_dynamic, R.id.main_tab_event,
                R.id.main_tab_explore, R.id.main_tab_home, R.id.main_tab_shop, R.id.main_tab_tools,
                R.id.main_tab_me, R.id.main_tab_setting};
        int[] pages = {104, 107, 100, 101, 102, 109, 105, 108, 103, 106};
        for (int i = 0; i < tabs.length; i++) {
            android.view.View tab = main.findViewById(tabs[i]);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue("tab " + pages[i] + " is whole on the screen without scrolling",
                    tab.getGlobalVisibleRect(seen) && seen.width() == tab.getWidth() && seen.height() == tab.getHeight());
            tapShown(tab);
            waitFor("tab " + pages[i], 3000, () -> true);
            assertEquals(pages[i], main.getCurrentTab());
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("tab" + pages[i]);
            assertTrue("tab " + pages[i] + " shows", shown != null && shown.isVisible() && shown.getView() != null
                    && shown.getView().isShown());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            final View page = shown.getView();
            try {
                waitFor("tab " + pages[i] + "'s entries to show their words", 5000, () -> blankEntry(page) == null);
            } catch (AssertionError e) {
                assertEquals("tab " + pages[i] + ": an entry that shows no word", null, blankEntry(page));
            }
        }
        controller.pause().stop().destroy();
    }

    /** The first entry on the page that a user can tap and that shows no word or picture of its own, or null. */
    static String blankEntry(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view.hasOnClickListeners() && !(view.getWidth() > 0 && view.getHeight() > 0 && showsSomething(view))) {
            return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String blank = blankEntry(((android.view.ViewGroup) view).getChildAt(i));
                if (blank != null) {
                    return blank;
                }
            }
        }
        return null;
    }

    private static boolean showsSomething(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                || view.getBackground() != null && !(view instanceof android.view.ViewGroup)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void afterALoginTheMeTabShowsTheNameFromTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final State state = backend.state();
        synchronized (state) {
            State.User u = state.addUser("+8613800000021", StringHandler.md5("secret123"));
            u.phone = "+8613800000021";
            u.nickname = "Alice Tan";
            u.props.put("countryCode", "+86");
            u.props.put("cellphone", "13800000021");
        }
        // the login screen, then the picture code read off the picture
        final Activity login = Robolectric.buildActivity(MetalkLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_area_code)).setText("86");
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000021");
        ((EditText) login.findViewById(R.id.ed_phone_pwd)).setText("secret123");
        tapShown(login.findViewById(R.id.btn_login));
        waitFor("the picture-code screen", 10000, () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        final Activity check = Robolectric.buildActivity(MetalkCheckCodeActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the picture code", 10000, () -> LoginEndpoints.lastCode(state, "login", "+8613800000021") != null);
        ((EditText) check.findViewById(R.id.ed_code)).setText(LoginEndpoints.lastCode(state, "login", "+8613800000021"));
        tapShown(check.findViewById(R.id.btn_check));
        waitFor("the main screen", 10000, () -> shadowOf(check).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(check).getNextStartedActivity();
        assertEquals(MetalkMainActivity.class.getName(), toMain.getComponent().getClassName());

        // the Me tab shows the name the server holds
        final MetalkMainActivity main = Robolectric.buildActivity(MetalkMainActivity.class, toMain).setup().get();
        tapShown(main.findViewById(R.id.main_tab_me));
        final View me = main.getSupportFragmentManager().findFragmentByTag("tab" + MetalkMainActivity.TAB_ME).getView();
        waitFor("the user's name", 10000, () -> me.findViewById(R.id.tv_user_name) != null
                && "Alice Tan".contentEquals(((TextView) me.findViewById(R.id.tv_user_name)).getText()));
        assertOnScreen(me.findViewById(R.id.tv_user_name));
    }
}
