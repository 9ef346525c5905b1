package com.pridania.secretchat.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pridania.secretchat.AppTestCase;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.tools.activity.MetalkWalletActivity;

import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.pridania.secretchat.tools.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void rechargeStaysUnpaidThroughPaymentStandIn() throws Exception {
        final State.User u = signIn(backend.state());
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("rmb", true)).setup().get();
        ((EditText) activity.findViewById(R.id.money_input)).setText("60");
        tapShown(activity.findViewById(R.id.btn_recharge));

        waitFor("order created", 10000, () -> backend.requests().toString().contains("createOrder"));
        final long answered = System.currentTimeMillis() + 2000;
        waitFor("the payment stand-in's answer", 5000, () -> System.currentTimeMillis() > answered);
        assertEquals(0, backend.state().walletOf(u.id + "#rmb").balance);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatRowWhenTheBalanceDidNotLoad() throws Exception {
        signIn(backend.state());
        SharedPrefsHelper.putValue("token", "a-token-the-server-no-longer-knows");
        MetalkWalletActivity activity = Robolectric.buildActivity(MetalkWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MetalkWalletActivity.class)).setup().get();
        waitFor("the balance refused", 10000, () -> ShadowToast.shownToastCount() > 0);

        tapShown(activity.findViewById(R.id.ll_wechat));
        assertFalse(activity.isFinishing());
    }
}
