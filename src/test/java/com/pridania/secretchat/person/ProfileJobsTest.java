package com.pridania.secretchat.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The profile part's jobs, against the server stand-in. */
public class ProfileJobsTest extends AppTestCase {

    /** A user signed in as the app keeps him after a login: userId and token in the prefs. */
    static State.User signIn(State state) {
        State.User u = state.addUser("ann@example.com", "secret1");
        u.nickname = "Ann";
        State.Session s = state.newSession(u.id, "device-1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
        return u;
    }

    /** The edit screen as MyProfileFragment starts it: the profile model in "userModel". */
    static MetalkSetPersonInfoActivity openEditInfo(State.User u) {
        PersonInfoModel model = new PersonInfoModel();
        model.userId = u.id;
        model.nickName = u.nickname;
        model.sign = "hello";
        Bundle bundle = new Bundle();
        bundle.putSerializable("userModel", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalkSetPersonInfoActivity.class);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(MetalkSetPersonInfoActivity.class, intent).setup().get();
    }

    /** Types a text into the edit screen the row opens and comes back with it. */
    static void editRow(Activity activity, int rowId, String text) {
        activity.findViewById(rowId).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.pridania.secretchat.event.activity.MetalkEditEventActivity", edit.getComponent().getClassName());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", text));
    }

    @Test
    public void editNicknameIsKeptByServerAndShown() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity activity = openEditInfo(u);
        final TextView nick = activity.findViewById(R.id.tv_user_nickName);
        assertEquals("Ann", nick.getText().toString());

        editRow(activity, R.id.rl_nick_name, "Annie");

        waitFor("nickname saved", 10000, () -> "Annie".equals(u.nickname));
        waitFor("nickname shown", 5000, () -> "Annie".equals(nick.getText().toString()));
    }

    @Test
    public void editSignIsKeptByServerAndShown() throws Exception {
        final State.User u = signIn(backend.state());
        final MetalkSetPersonInfoActivity activity = openEditInfo(u);
        final TextView sign = activity.findViewById(R.id.tv_user_sign);

        editRow(activity, R.id.rl_sign, "At the sea");

        waitFor("sign saved", 10000, () -> "At the sea".equals(u.props.get("sign")));
        waitFor("sign shown", 5000, () -> "At the sea".equals(sign.getText().toString()));
    }
}
