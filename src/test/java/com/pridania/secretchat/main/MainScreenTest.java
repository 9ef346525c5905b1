package com.pridania.secretchat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
        }
        controller.pause().stop().destroy();
    }
}
