package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.tools.activity.MetalkWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** The tools part's jobs, against the server stand-in. */
public class WalletJobsTest extends AppTestCase {

    static State.User signIn(State state) {
        State.User u = state.addUser("bob@example.com", "secret1");
        State.Session s = state.newSession(u.id, "device-1");
        SharedPrefsHelper.putValue("userId", u.id);
        SharedPrefsHelper.putValue("token", s.token);
        return u;
    }

    @Test
    public void walletShowsBalanceFromServer() throws Exception {
        State.User u = signIn(backend.state());
        backend.state().walletOf(u.id + "#rmb").payPassword = null;
        backend.state().book(u.id + "#rmb", "recharge", 1250, "seed");
        backend.state().walletOf(u.id).payPassword = "123456";

        MetalkWalletActivity activity = Robolectric.buildActivity(MetalkWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkWalletActivity.class)).setup().get();
        final TextView balance = activity.findViewById(R.id.tv_yu_e);

        final String expected = activity.getString(R.string.rmb_with_number, "12.50");
        waitFor("balance shown", 10000, () -> expected.equals(balance.getText().toString()));
    }
}
