package com.pridania.secretchat.setting;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.setting.activity.MetalkSetYinSiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The settings part's jobs, against the server stand-in. */
public class SettingJobsTest extends AppTestCase {

    static State.User signIn(State state) {
        State.User u = state.addUser("cat@example.com", "secret1");
        State.Session s = state.newSession(u.id, "device-1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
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
}
